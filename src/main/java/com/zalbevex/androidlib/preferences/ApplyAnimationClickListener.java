/*
 * Dialog button handler that makes the named animation current in the theme manager, stores it as
 * the preference value, then calls purchasePremium on the hosting activity and closes the
 * preference dialog.
 */
package com.zalbevex.androidlib.preferences;

import android.content.DialogInterface;

import com.zalbevex.androidlib.wallpaper.WallpaperSettingsActivity;

class ApplyAnimationClickListener implements DialogInterface.OnClickListener {

    private final String animationName;
    final SelectAnimationPreference preference;

    ApplyAnimationClickListener(SelectAnimationPreference preference, String animationName) {
        this.preference = preference;
        this.animationName = animationName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preference.getThemeManager().setCurrentAnimation(animationName);
        preference.persistString(animationName);
        ((WallpaperSettingsActivity) preference.getContext()).purchasePremium();
        preference.getDialog().dismiss();
    }


}
