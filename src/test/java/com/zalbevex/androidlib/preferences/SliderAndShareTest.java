/*
 * Drives the example settings screen's slider and share row: the slider must persist and report
 * its value only when its dialog is confirmed, and the share buttons must start the wallpaper
 * chooser and the page view.
 */
package com.zalbevex.androidlib.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zalbevex.androidlib.ScreenTest;
import com.zalbevex.androidlib.R;
import com.zalbevex.example.ExampleSettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SliderAndShareTest extends ScreenTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own freshly set up
     * activity.
     */
    private final ExampleSettingsActivity settings = Robolectric.buildActivity(ExampleSettingsActivity.class).setup().get();

    @Test
    public void sliderPersistsItsValueOnOk() {
        SliderPreference slider = (SliderPreference) settings.getPreferenceScreen().findPreference("speed");
        Object[] changed = new Object[1];
        // The listener records the new value and accepts it by returning true.
        slider.setOnPreferenceChangeListener((preference, value) -> (changed[0] = value) != null);

        click(settings, slider);
        slider.seekBar.setProgress(70);
        // Confirming writes 70 to "speed", reports it to the listener and closes the dialog.
        press((android.app.AlertDialog) slider.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(70, prefs().getInt("speed", 0));
        assertEquals(70, changed[0]);
        assertNull(slider.getDialog());

        // Reopening starts the seek bar from the persisted 70.
        click(settings, slider);
        assertEquals(70, slider.seekBar.getProgress());
    }

    @Test
    public void shareButtonsOpenTheWallpaperChooserAndFacebook() {
        // The share row is the screen's first preference; its view is built with no recycled view.
        View share = settings.getPreferenceScreen().getPreference(0).getView(null, settings.getListView());

        // A toast names the wallpaper to pick before the chooser starts.
        share.findViewById(R.id.button_setwallpaper).performClick();
        assertEquals("Choose 'Waves Wallpaper' from the list to set it as your wallpaper.",
                ShadowToast.getTextOfLatestToast());
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
                shadowOf(settings).getNextStartedActivity().getAction());

        share.findViewById(R.id.button_facebook).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.facebook.com/wallpapers.example", page.getDataString());
    }
}
