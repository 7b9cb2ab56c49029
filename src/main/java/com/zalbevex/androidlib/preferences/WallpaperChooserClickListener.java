package com.zalbevex.androidlib.preferences;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalbevex.androidlib.R;

class WallpaperChooserClickListener implements View.OnClickListener {

	final SharePreference preference;

	WallpaperChooserClickListener(SharePreference sharepreference) {
		preference = sharepreference;
	}



	@Override
	public void onClick(View view) {
	     // Duration 1 is Toast.LENGTH_LONG; the hint tells the user which entry to pick in the
	     // chooser.
	     Toast.makeText(preference.getContext(), (new StringBuilder()).append("Choose '")
		      .append(preference.getContext().getString(R.string.app_name)).append(
			   "' from the list to set it as your wallpaper.").toString(), 1)
			   .show();
	     Intent intent = new Intent();
	     // Starts the system live wallpaper chooser from the preference's context, with no
	     // FLAG_ACTIVITY_NEW_TASK added.
	     intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
             preference.getContext().startActivity(intent);
        }
	
	
}
