/*
 * Dialog button handler that cancels the dialog it belongs to, which runs any cancel listener and
 * then dismisses it.
 */
package com.zalbevex.androidlib.preferences;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final SelectAnimationPreference preference;

    CancelClickListener(SelectAnimationPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
