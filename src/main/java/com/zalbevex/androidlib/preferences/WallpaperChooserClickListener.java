/*
 * Click handler that shows a long toast naming this app, from the app_name string, as the entry to
 * pick, then starts the system live wallpaper chooser with the preference's context.
 */
package com.zalbevex.androidlib.preferences;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalbevex.androidlib.R;

class WallpaperChooserClickListener implements View.OnClickListener {

	final SharePreference preference;

	WallpaperChooserClickListener(SharePreference preference) {
		this.preference = preference;
	}



	@Override
	public void onClick(View view) {
	     // The hint tells the user which entry to pick in the chooser.
	     Toast.makeText(preference.getContext(), "Choose '"
		      + preference.getContext().getString(R.string.app_name)
		      + "' from the list to set it as your wallpaper.", Toast.LENGTH_LONG)
			   .show();
	     // An implicit intent with only the chooser action; if no activity handles it,
	     // startActivity throws ActivityNotFoundException.
	     Intent intent = new Intent();
	     intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
             preference.getContext().startActivity(intent);
        }
	
	
}
