package com.zalbevex.androidlib.preferences;

import android.content.DialogInterface;

import com.zalbevex.androidlib.wallpaper.WallpaperSettingsActivity;

/**
 * Like the no-callback variant, but calls purchasePremium on the host activity once the animation
 * is saved.
 */
class ApplyAnimationWithCallbackClickListener implements DialogInterface.OnClickListener {
	
	

	private final String animationName;
	final SelectAnimationPreference preference;

	ApplyAnimationWithCallbackClickListener(SelectAnimationPreference selectanimationpreference, String s) {
            preference = selectanimationpreference;
            animationName = s;
        }




	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
            preference.getThemeManager().setCurrentAnimation(animationName);
            preference.persistString(animationName);

            // The context must be a WallpaperSettingsActivity, otherwise ClassCastException is
            // thrown before the dialog is dismissed.
            WallpaperSettingsActivity wallpapersettingsactivity = (WallpaperSettingsActivity) preference
			     .getContext();
            wallpapersettingsactivity.purchasePremium();
            preference.getDialog().dismiss();
	}
	
	
}
