/*
 * Drives the example app without a device and collects a text report. It creates the launch
 * activity and reads the preview intent that activity starts. It then opens the settings screen
 * once to warm up and starts the news server for a second opening. From that second screen it
 * lists the preferences, the unlock button text and any news dialog. The settings screen must be
 * set up while the server runs, since its news request completes during setup.
 */
package com.zalbevex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalbevex.androidlib.wallpaper.WallpaperLaunchActivity;
import com.zalbevex.news.NewsServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The README's start: runs the example app under Robolectric, the Android host here, with the news
 * stand-in serving example/news, and prints what its launch activity and settings screen show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Printing is the whole test; it asserts nothing.
        System.out.println(report());
    }

    public static String report() throws Exception {
        StringBuilder out = new StringBuilder();
        WallpaperLaunchActivity launch = Robolectric.buildActivity(WallpaperLaunchActivity.class).create().get();
        // Pops the intent that onCreate started; if none was started this is null and the next
        // line throws NullPointerException.
        Intent preview = shadowOf(launch).getNextStartedActivity();
        ComponentName wallpaper = preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        out.append("Launch activity: starts ").append(preview.getAction()).append(" for ")
                .append(wallpaper.flattenToShortString()).append(launch.isFinishing() ? ", then finishes\n" : "\n");

        // the news task runs at once, so its dialog is up when the screen has opened; a first screen,
        // opened before the news stand-in is up, loads the classes, so that the news comes within
        // the one second that NewsLoadTask allows
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(ExampleSettingsActivity.class).setup().pause().stop().destroy();
        // The port is read from the http.proxyPort system property.
        HttpServer news = NewsServer.start(new File("example/news"), Integer.getInteger("http.proxyPort"));
        ActivityController<ExampleSettingsActivity> controller;
        try {
            controller = Robolectric.buildActivity(ExampleSettingsActivity.class).setup();
        } finally {
            // The server stops even if setup throws. Afterwards it is no longer needed, because
            // the synchronous executor already finished the news task inside setup.
            news.stop(0);
        }
        ExampleSettingsActivity settings = controller.get();
        out.append("Settings screen:\n");
        ListAdapter preferences = settings.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < preferences.getCount(); i++) {
            // Items come back as Objects in list order. Each line gives the class, the quoted key
            // and, after a colon, the title, or nothing when the title is null.
            Preference preference = (Preference) preferences.getItem(i);
            out.append("  ").append(preference.getClass().getSimpleName()).append(" '").append(preference.getKey())
                    .append("'").append(preference.getTitle() == null ? "" : ": " + preference.getTitle()).append('\n');
        }
        TextView unlock = (TextView) settings.findViewById(R.id.button_unlock);
        out.append("  unlock button: ").append(unlock.getText()).append('\n');
        // Null when no alert dialog has been shown; then no news line is written.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            out.append("News dialog: ").append(shadowOf(dialog).getTitle()).append(" - ")
                    .append(shadowOf(dialog).getMessage()).append('\n');
        }
        // Ends the screen's lifecycle before the report is returned.
        controller.pause().stop().destroy();
        return out.toString();
    }
}
