/*
 * Click handler for the help dialog's learn-more button: it opens the stored help URI with a view
 * intent started from the given context, leaving the choice of app to the system.
 */
package com.zalbevex.androidlib.wallpaper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class HelpDialogListener implements DialogInterface.OnClickListener {
    final WallpaperSettingsActivity settings;
    private final Uri helpUri;
    private final Context context;

    HelpDialogListener(WallpaperSettingsActivity settings, Uri helpUri, Context context) {
        this.settings = settings;
        this.helpUri = helpUri;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
        context.startActivity(intent);
    }
}
