/*
 * On dialog show, it tells the preference's adapter that its data changed, so each visible tile
 * rebinds with the current selection and download state.
 */
package com.zalbevex.androidlib.preferences;

import android.content.DialogInterface;

class NotifyOnShowListener implements DialogInterface.OnShowListener {

    final SelectAnimationPreference preference;

    NotifyOnShowListener(SelectAnimationPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        preference.adapter.notifyDataSetChanged();
    }
}
