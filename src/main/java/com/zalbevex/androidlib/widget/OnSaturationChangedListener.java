/*
 * Callback receiving the seek bar progress that SaturationSelectView reports.
 */
package com.zalbevex.androidlib.widget;

public interface OnSaturationChangedListener {
	public void onSaturationChanged(int saturation);
}
