/*
 * Dialog button handler for a news item: it opens the named package's store page, using the task's
 * settings activity as the context.
 */
package com.zalbevex.androidlib.wallpaper;

import android.content.DialogInterface;

/**
 * Opens the store page of the package a news item names.
 */
class PlayStoreClickListener implements DialogInterface.OnClickListener {
    final NewsLoadTask task;
    private final String packageName;

    PlayStoreClickListener(NewsLoadTask task, String packageName) {
        this.task = task;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BuyClickListener.openStorePage(task.settings, packageName);
    }
}
