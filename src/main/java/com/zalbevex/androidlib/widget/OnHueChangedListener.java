/*
 * Callback receiving the hue in degrees computed by HueSelectView.
 */
package com.zalbevex.androidlib.widget;

public interface OnHueChangedListener {
	
	public void onHueChanged(int hue);

}
