/*
 * Abstract source of a parameter value with a fixed type, where 0 means int, 1 means double and 2
 * means string, matching ValueChannel. The base getDouble and setters throw, so a subclass
 * overrides only the accessors it supports. fromJson creates a subclass by reflection from the
 * object's "type".
 */
package com.zalbevex.androidlib.parm;

import java.lang.reflect.Constructor;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Channel {

	private final int valueType;
	
	/**
	 * Throws unless a subclass overrides it. ValueChannel overrides it for type 1.
	 */
	public double getDouble(){throw new RuntimeException("Channel doesn't supports value type of double");}
	
	public Channel(int valueType){
		// Only 0, 1 and 2 are accepted, so subclasses can branch on these three values.
		if(valueType != 0 && valueType != 1 && valueType != 2){
			throw new IllegalArgumentException("invalid valueType");
		}
		this.valueType = valueType;
	}
	
	/**
	 * A type without a dot is resolved in this package, so "ValueChannel" becomes
	 * com.zalbevex.androidlib.parm.ValueChannel. The class needs a public constructor taking a
	 * JSONObject. Lookup and construction failures are rethrown unchecked.
	 */
	public static Channel fromJson(JSONObject obj) throws JSONException {
		
		
		String name = obj.getString("type");
		Class<Channel> clazz;
		try {
			if (name.indexOf('.') == -1) {
				clazz = (Class<Channel>) Class.forName(Channel.class
						.getPackage().getName() + "." + name);
			} else
				clazz = (Class<Channel>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}

		try {
			Constructor<Channel> ctor = clazz
					.getConstructor(JSONObject.class);
			return ctor.newInstance(obj);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	
	}
	public int getValueType(){
		return valueType;
	}
	
	/**
	 * The base setters all throw through rejectDirectSet. A channel accepts direct values only
	 * where a subclass overrides them.
	 */
	public void setInt(int value){
		rejectDirectSet();
	}
	
	public void setDouble(double value){
		rejectDirectSet();
	}
	
	public void setString(String value){
		rejectDirectSet();
	}
	
	private void rejectDirectSet(){
		throw new RuntimeException("Channel doesn't allow setting values directly");
	}
	
	/**
	 * ValueChannel calls this before each read and write. Asking a double channel for an int
	 * throws here.
	 */
	public void checkValueType(int valueType){
		if(valueType != this.valueType)
			throw new RuntimeException("Wrong value type for parameter");
	}
}
