/*
 * Lazily created process-wide holder of a single double value. create succeeds only once. get
 * builds the default instance with value 24 when nothing was created first.
 */
package com.zalbevex.androidlib.parm;

public class GlobalContext {

	private static GlobalContext instance;
	
	private static double defaultValue = 24d;
	
	private double initialValue;
	private double value;
	
	
	public GlobalContext(double initialValue){
		this.initialValue = initialValue;
		this.value = initialValue;
		
	}
	
	public double getValue(){
		return value;
	}
	
	public static GlobalContext create(double initialValue){
		// A second create throws, including one after get has already made the default.
		if(instance != null){
			throw new RuntimeException("Global Context has already been created");
		}
		instance = new GlobalContext(initialValue);
		return instance;
	}
	
	public static GlobalContext createDefault(){
		return GlobalContext.create(defaultValue);
	}
	
	
	public static GlobalContext get(){
		if(instance == null){
			createDefault();
		}
		return instance;
	}
	
}
