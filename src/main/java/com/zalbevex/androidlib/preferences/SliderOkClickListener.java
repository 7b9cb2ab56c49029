package com.zalbevex.androidlib.preferences;

import android.app.AlertDialog;
import android.view.View;

class SliderOkClickListener implements View.OnClickListener {

	final SliderPreference preference;

	SliderOkClickListener(SliderPreference sliderpreference) {
		preference = sliderpreference;
	}

	@Override
	public void onClick(View view) {
	  // Persists the progress field, while the change listener receives the seek bar's current
	  // value.
	  if (preference.shouldPersist())
              preference.persistInt(preference.progress);
          preference.callChangeListener(preference.seekBar.getProgress());
	  ((AlertDialog) preference.getDialog()).dismiss();
	}
	
	
}
