/*
 * Keeps named Parm objects and fills them from JSON. loadChannels looks up a parm that has already
 * been added, then builds its channel from the JSON entry of the same name. When there is no such
 * entry, it installs a constant value channel holding the default.
 */
package com.zalbevex.androidlib.opengl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalbevex.androidlib.parm.Channel;
import com.zalbevex.androidlib.parm.Parm;
import com.zalbevex.androidlib.parm.ValueChannel;

public class ParameterHolder {

	private Map parameters = new HashMap();

	public Parm getParm(String name) {
		/* if there is no parm with the given name => throw exception */
		if (this.parameters.get(name) == null) { throw new IllegalArgumentException("Parameter '" + name + "' doesn't exist"); }
		return (Parm) this.parameters.get(name);
	}

	public void addParm(String name, Parm parm) {
		// Replaces any parm already stored under the same name.
		this.parameters.put(name, parm);
	}

	/* creates channels and sets values defined as default and load them accordingly from json */
	protected void loadChannels(String name, JSONObject json, Object defaultValue) throws JSONException {
		// The parm must be added first, or getParm throws on either branch.
		if (json != null) {
			this.loadParameter(this.getParm(name), 0, json.optJSONObject(name), defaultValue);
		}
		else {
			this.getParm(name).setDefault(0, defaultValue);
		}
	}

	/**
	 * A missing entry installs a ValueChannel of the parm's type at channel 0, ignoring
	 * channelIndex; a present entry goes to channelIndex.
	 */
	private void loadParameter(Parm parm, int channelIndex, JSONObject json, Object defaultValue) throws JSONException {

		if (json == null) {
			parm.setChannel(0, new ValueChannel(parm.getValueType()));
			parm.setDefault(0, defaultValue);
		}
		else parm.setChannel(channelIndex, Channel.fromJson(json));
	}

}
