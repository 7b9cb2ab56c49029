package com.zalbevex.androidlib.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import com.zalbevex.example.ExampleSettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void launch() {
        ActivityController<WallpaperLaunchActivity> c = Robolectric.buildActivity(WallpaperLaunchActivity.class).create();
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        System.out.println("LAUNCH " + i + " " + i.getExtras());
    }
    @Test public void settings() {
        ActivityController<ExampleSettingsActivity> c = Robolectric.buildActivity(ExampleSettingsActivity.class).setup();
        ExampleSettingsActivity a = c.get();
        System.out.println("SETTINGS " + a.getPreferenceScreen().getPreferenceCount() + " " + a.getListView().getCount());
        c.pause().stop().destroy();
    }
}
