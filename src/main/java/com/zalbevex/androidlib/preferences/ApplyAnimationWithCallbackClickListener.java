/*
 * Dialog button handler that makes the named animation current in the theme manager, persists it
 * as the preference value, calls purchasePremium on the hosting WallpaperSettingsActivity and then
 * closes the preference dialog.
 */
package com.zalbevex.androidlib.preferences;

import android.content.DialogInterface;

import com.zalbevex.androidlib.wallpaper.WallpaperSettingsActivity;

class ApplyAnimationWithCallbackClickListener implements DialogInterface.OnClickListener {
	
	

	private final String animationName;
	final SelectAnimationPreference preference;

	ApplyAnimationWithCallbackClickListener(SelectAnimationPreference preference, String animationName) {
            this.preference = preference;
            this.animationName = animationName;
        }




	@Override
	public void onClick(DialogInterface dialog, int which) {
            preference.getThemeManager().setCurrentAnimation(animationName);
            preference.persistString(animationName);

            ((WallpaperSettingsActivity) preference.getContext()).purchasePremium();
            // This runs only after purchasePremium returns; if the context is not a
            // WallpaperSettingsActivity, the cast throws first and the dialog stays open with the
            // animation already persisted.
            preference.getDialog().dismiss();
	}
	
	
}
