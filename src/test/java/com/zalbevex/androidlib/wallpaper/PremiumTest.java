/*
 * Checks the premium and full-version paths of the settings screen: buying through the billing
 * class, the help dialog when the store can't be reached, and the toasts and unlock button that
 * follow licence answers. Each test opens a fresh TestSettingsActivity, and tapTile drives the
 * animation picker through its preference dialog and grid. PlayStoreBilling keeps its state in
 * static fields, so a test that changes that state must put it back.
 */
package com.zalbevex.androidlib.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.DialogPreference;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBilling;
import com.google.android.vending.licensing.Policy;
import com.zalbevex.androidlib.ScreenTest;
import com.zalbevex.androidlib.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PremiumTest extends ScreenTest {

    @Test
    public void boughtPremiumUnlocksTheScreen() {
        TestSettingsActivity settings = TestSettingsActivity.open(1, null);
        TextView unlock = settings.unlockButton();

        unlock.performClick();
        // The click only records the request and nothing answers it, so the button stays visible
        // and tile 1 is still locked: tapping it opens a dialog titled "stars" and the stored
        // animation stays "waves".
        assertEquals("premium", PlayStoreBilling.lastRequested());
        assertEquals(View.VISIBLE, unlock.getVisibility());
        assertEquals("stars", tapTile(settings, 1));
        assertEquals("waves", prefs().getString("anim_pending", null));

        // The source is paused first so that the check below shows the purchase itself resumes it.
        settings.source.setPaused(true);
        // markBought only calls a connected client, so the screen must have connected while
        // opening; after this the button hides and tile 1 is saved as the animation.
        PlayStoreBilling.markBought("premium");
        assertEquals(View.GONE, unlock.getVisibility());
        assertFalse(settings.source.isPaused());
        tapTile(settings, 1);
        assertEquals("stars", prefs().getString("anim_pending", null));
    }

    @Test
    public void unreachableStoreOffersHelp() {
        // reachable must be false before open so that the screen's connect fails; the finally
        // restores it even if opening throws, because the flag is static and would carry into
        // later tests.
        PlayStoreBilling.setReachable(false);
        TestSettingsActivity settings;
        try {
            settings = TestSettingsActivity.open(1, null);
        } finally {
            PlayStoreBilling.setReachable(true);
        }
        AlertDialog help = latestDialog();
        assertEquals(settings.getString(R.string.cannot_connect_title), shadowOf(help).getTitle());
        assertEquals(settings.getString(R.string.cannot_connect_message), shadowOf(help).getMessage());

        // The negative button opens the help page through a view intent.
        press(help, DialogInterface.BUTTON_NEGATIVE);
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://wallpapers.example/help?hl=en", page.getDataString());

        // The store is reachable again by now, yet another unlock click still shows a
        // cannot-connect dialog, and it is a new dialog rather than the one just dismissed.
        press(help, DialogInterface.BUTTON_POSITIVE);
        settings.unlockButton().performClick();
        assertNotSame(help, latestDialog());
        assertEquals(settings.getString(R.string.cannot_connect_title), shadowOf(latestDialog()).getTitle());
    }

    @Test
    public void fullVersionFollowsTheLicenceCheck() {
        // Type 2 with a full-version package runs a licence check while opening; the
        // LicenseChecker in this build always refuses with NOT_LICENSED, which gives the first
        // toast.
        TestSettingsActivity settings = TestSettingsActivity.open(2, "com.zalbevex.example");
        assertEquals("License check failed, disabling premium features.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, settings.unlockButton().getVisibility());

        // A callback built directly on the same activity stands in for later answers: RETRY hides
        // the button, and an application error shows it again with its code.
        LicenseCheckCallback callback = new LicenseCheckCallback(settings);
        callback.dontAllow(Policy.RETRY);
        // The toast and visibility are read only after idle(), so any work the callback hands to
        // the main thread has run.
        idle();
        assertEquals("License check failed, retrying later.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.unlockButton().getVisibility());

        callback.applicationError(5);
        idle();
        assertEquals("License checking error: 5", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, settings.unlockButton().getVisibility());
    }

    /** Taps a tile in the animation dialog; returns the title of the dialog that opens, if any. */
    private static String tapTile(TestSettingsActivity settings, int position) {
        DialogPreference preference = (DialogPreference) settings.getPreferenceScreen().findPreference("anim_pending");
        click(settings, preference);
        AlertDialog animations = (AlertDialog) preference.getDialog();
        GridView grid = find(animations.getWindow().getDecorView(), GridView.class);
        // The adapter builds a new tile view for the position, and the click goes to that view's
        // own listener.
        grid.getAdapter().getView(position, null, grid).performClick();
        AlertDialog opened = latestDialog();
        // This compares identity, not equality: if the latest dialog is still the picker, no new
        // dialog opened and null is returned.
        return opened == animations ? null : shadowOf(opened).getTitle().toString();
    }
}
