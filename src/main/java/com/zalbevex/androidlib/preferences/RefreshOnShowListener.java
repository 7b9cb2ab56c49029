/*
 * On dialog show, it calls notifyDataSetChanged on the preference's adapter, so the grid redraws
 * its borders, badges and icons from current state.
 */
package com.zalbevex.androidlib.preferences;

import android.content.DialogInterface;

class RefreshOnShowListener implements DialogInterface.OnShowListener {

	final SelectAnimationPreference preference;

	RefreshOnShowListener(SelectAnimationPreference preference) {
	      this.preference = preference;
        }





	@Override
	public void onShow(DialogInterface dialog) {
	     preference.adapter.notifyDataSetChanged();
	}
	
	
}
