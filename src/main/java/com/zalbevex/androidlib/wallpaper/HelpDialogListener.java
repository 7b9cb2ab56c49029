package com.zalbevex.androidlib.wallpaper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class HelpDialogListener implements DialogInterface.OnClickListener {
    final WallpaperSettingsActivity settings;
    private final Uri helpUri;
    private final Context context;

    HelpDialogListener(WallpaperSettingsActivity activity, Uri uri, Context ctx) {
        settings = activity;
        helpUri = uri;
        context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.intent.action.VIEW", helpUri);
        context.startActivity(intent);
    }
}
