package com.zalbevex.androidlib.parm;

/**
 * Holds one value of its declared type. Each accessor checks that type first, and only double can
 * be read back.
 */
public class ValueChannel extends Channel {

	private int intValue;
	private double doubleValue;
	private String stringValue;
	
	public ValueChannel(int valueType){
		super(valueType);
	}
	
	@Override
	public double getDouble(){
		checkValueType(1);
		return doubleValue;
	}
	
	@Override
	public void setInt(int value){
		checkValueType(0);
		intValue = value;
		
	}
	
	@Override
	public void setDouble(double value){
		checkValueType(1);
		doubleValue = value;		
	}
	
	@Override
	public void setString(String value){
		checkValueType(2);
		stringValue = value;		
	}
}
