package com.zalbevex.androidlib.preferences;

import android.view.View;

class SliderOkClickListener implements View.OnClickListener {

	final SliderPreference preference;

	SliderOkClickListener(SliderPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View view) {
	  // Persists the progress field unless the change listener, told that value, refuses it.
	  if (preference.callChangeListener(preference.progress) && preference.shouldPersist())
              preference.persistInt(preference.progress);
	  preference.getDialog().dismiss();
	}
	
	
}
