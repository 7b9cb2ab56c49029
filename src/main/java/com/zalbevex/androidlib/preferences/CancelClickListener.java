package com.zalbevex.androidlib.preferences;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final SelectAnimationPreference preference;

    CancelClickListener(SelectAnimationPreference selectanimationpreference) {
        preference = selectanimationpreference;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // cancel() rather than dismiss() so any OnCancelListener on the dialog also runs.
        dialoginterface.cancel();
    }
}
