/*
 * Preference row with its own layout holding two buttons, wired each time the row is bound: one to
 * a wallpaper chooser listener, one to a share listener.
 */
package com.zalbevex.androidlib.preferences;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.zalbevex.androidlib.R;

/**
 * Two buttons: set the live wallpaper, and open the app's Facebook page.
 */
public class SharePreference extends Preference {

	public SharePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set before any binding, so onBindView finds both button ids in the inflated view.
		setLayoutResource(R.layout.preference_share);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		view.findViewById(R.id.button_setwallpaper).setOnClickListener(new WallpaperChooserClickListener(this));
		view.findViewById(R.id.button_facebook).setOnClickListener(new ShareActionClickListener(this));
	}

	public static void openFacebookPage(Context context) {
		// The page address comes from the facebook_url string resource.
		Uri page = Uri.parse(context.getString(R.string.facebook_url));
		context.startActivity(new Intent(Intent.ACTION_VIEW, page));
	}
}
