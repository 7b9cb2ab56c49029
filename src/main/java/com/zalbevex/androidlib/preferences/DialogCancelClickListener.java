/*
 * Dialog button handler that cancels its dialog, so any cancel listener runs before the dialog is
 * dismissed.
 */
package com.zalbevex.androidlib.preferences;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener {

	final SelectAnimationPreference preference;

	DialogCancelClickListener(SelectAnimationPreference preference) {
		this.preference = preference;
	}



    @Override
    public void onClick(DialogInterface dialog, int which) {
	    dialog.cancel();
	}
	
	
}
