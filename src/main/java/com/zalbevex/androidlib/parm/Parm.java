/*
 * Parameter holding channels of a single value type. The constructor creates one ValueChannel, and
 * getDouble reads channel 0.
 */
package com.zalbevex.androidlib.parm;

public class Parm {

	private Channel[] channels;

	private int valueType;

	private int channelCount;

	public Parm(int valueType) {

		
		channels = new Channel[] { new ValueChannel(valueType)};
		this.valueType = valueType;
		channelCount = 1;

	}

	public void setChannel(int index,Channel channel){
		// channelCount is set only to 1 in this class, so index 0 is the only index accepted.
		if(index >= channelCount){
			throw new IndexOutOfBoundsException(
					"Trying to access channel that doesn't exist.");
		}
		
		// Keeps every channel's type equal to the parm's type, so the typed reads through channel
		// 0 match.
		if(channel.getValueType() != valueType){
			throw new IllegalArgumentException("The supplied channel's valueType doesn't match this parms valueType");
		}else{
			channels[index] = channel;
		}
	}
	
	public void setDefault(int index, Object value){		
		
		if(channels[index] == null){
			channels[index] = new ValueChannel(0);			
		}
		
		// The cast picks the setter from the parm's type. For example, an Integer passed to a
		// double parm throws ClassCastException, which is rethrown with a clearer message. A null
		// value fails on unboxing and is not caught here.
		try {
			if(getValueType() == 1){
				channels[index].setDouble((Double) value);
			}else if(getValueType() == 0){
				channels[index].setInt((Integer) value);	
			}else if(getValueType() == 2){
				channels[index].setString((String) value);
			}
			
		} catch (ClassCastException e) {
			throw new RuntimeException(
					"The supplied default value's type doesn't match this parm's value type",
					e);
		}
		
	}

	public double getDouble() {
		return channels[0].getDouble();
	}
	
	public int getValueType(){
		return valueType;
	}
}
