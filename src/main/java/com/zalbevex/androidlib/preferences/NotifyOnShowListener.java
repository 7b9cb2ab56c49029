package com.zalbevex.androidlib.preferences;

import android.content.DialogInterface;

class NotifyOnShowListener implements DialogInterface.OnShowListener {

    final SelectAnimationPreference preference;

    NotifyOnShowListener(SelectAnimationPreference selectanimationpreference) {
        preference = selectanimationpreference;
    }

    @Override
    public void onShow(DialogInterface dialoginterface) {
        // Rebinds every tile when the dialog opens, so borders and icons reflect current state.
        preference.adapter.notifyDataSetChanged();
    }
}
