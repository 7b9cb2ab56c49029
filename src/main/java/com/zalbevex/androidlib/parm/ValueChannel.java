/*
 * Channel that stores a directly set value in the field that matches its type. Every setter and
 * getDouble call checkValueType first.
 */
package com.zalbevex.androidlib.parm;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueChannel extends Channel {

	/**
	 * Only the field matching the value type is ever written. The others keep 0, 0.0 or null.
	 */
	private int intValue;
	private double doubleValue;
	private String stringValue;
	
	public ValueChannel(int valueType){
		super(valueType);
	}
	
	/**
	 * Reads "valueType" and the "value" of that type, e.g. {"type": "ValueChannel",
	 * "valueType": 1, "value": 0.5}.
	 */
	public ValueChannel(JSONObject json) throws JSONException {
		this(json.getInt("valueType"));
		if(getValueType() == 0){
			setInt(json.getInt("value"));
		}else if(getValueType() == 1){
			setDouble(json.getDouble("value"));
		}else{
			setString(json.getString("value"));
		}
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
