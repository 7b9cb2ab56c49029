/*
 * Dialog button handler that makes the named animation current in the theme manager, persists it
 * as the preference value and closes the preference dialog, without any purchase step.
 */
package com.zalbevex.androidlib.preferences;

import android.content.DialogInterface;

class ApplyAnimationNoCallbackClickListener implements DialogInterface.OnClickListener {
	
	

	
	private final String animationName;
	final SelectAnimationPreference preference;

	ApplyAnimationNoCallbackClickListener(SelectAnimationPreference preference, String animationName) {
		this.preference = preference;
		this.animationName = animationName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		preference.getThemeManager().setCurrentAnimation(animationName);
            preference.persistString(animationName);
	    // The animation is already current and stored before the dialog closes.
	    preference.getDialog().dismiss();
	}
	
	
}
