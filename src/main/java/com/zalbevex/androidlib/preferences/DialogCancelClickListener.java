package com.zalbevex.androidlib.preferences;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener {

	final SelectAnimationPreference preference;

	DialogCancelClickListener(SelectAnimationPreference selectanimationpreference) {
		preference = selectanimationpreference;
	}



    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
	    // cancel() also fires the dialog's OnCancelListener, which dismiss() alone would skip.
	    dialoginterface.cancel();
	}
	
	
}
