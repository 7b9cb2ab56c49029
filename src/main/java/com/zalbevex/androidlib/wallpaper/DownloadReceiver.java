/*
 * Broadcast receiver tied to a settings screen. On each download broadcast, it lets the animation
 * preference's ThemeManager finish the download and then rebinds the tiles.
 */
package com.zalbevex.androidlib.wallpaper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each finished download to the animation preference and refreshes its tiles.
 */
class DownloadReceiver extends BroadcastReceiver {
    final WallpaperSettingsActivity settings;

    DownloadReceiver(WallpaperSettingsActivity activity) {
        settings = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (settings.animationPreference != null) {
            // Gives -1 when the intent has no id; finishDownload acts only on ids that
            // startDownload recorded.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            settings.animationPreference.getThemeManager().finishDownload(downloadId);
            settings.animationPreference.refreshTiles();
        }
    }
}
