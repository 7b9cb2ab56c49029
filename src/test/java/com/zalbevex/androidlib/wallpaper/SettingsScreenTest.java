/*
 * Drives the launcher and settings activities through Robolectric. The launcher must hand off to
 * the one live wallpaper service and then finish. The settings screen must build its preferences,
 * run its preview source and download receiver only between resume and pause, and label or hide
 * the unlock button by unlock type. The launch error cases edit the package info Robolectric keeps
 * for the app, and the helpers read back thrown messages and registered receivers.
 */
package com.zalbevex.androidlib.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.TextView;

import com.zalbevex.androidlib.ScreenTest;
import com.zalbevex.androidlib.preferences.SelectAnimationPreference;
import com.zalbevex.androidlib.preferences.SharePreference;
import com.zalbevex.androidlib.preferences.SliderPreference;
import com.zalbevex.example.ExampleWallpaperService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SettingsScreenTest extends ScreenTest {

    @Test
    public void launchOpensThePreviewOfTheWallpaperService() {
        // create() alone is enough, because the hand-off and the finish both happen while the
        // activity is created.
        WallpaperLaunchActivity launch = Robolectric.buildActivity(WallpaperLaunchActivity.class).create().get();

        Intent preview = shadowOf(launch).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(launch, ExampleWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void launchThrowsUnlessThereIsExactlyOneWallpaperService() {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // The copy keeps the first service's fields, its permission among them, so it counts as a
        // second wallpaper service.
        ServiceInfo second = new ServiceInfo(info.services[0]);
        second.name = "com.zalbevex.example.SecondService";
        info.services = new ServiceInfo[] { info.services[0], second };
        assertEquals("multiple wallpaper components found, not sure what to do.", launchError());

        // With the permission cleared on both services neither counts, and the error changes to
        // none found.
        second.permission = null;
        info.services[0].permission = null;
        assertEquals("No wallpaper component found", launchError());
    }

    @Test
    public void settingsScreenRunsItsPreviewAndDownloadReceiverWhileResumed() {
        // create().start() without resume: the preferences and the stored visit version already
        // exist, but there is no source or receiver yet.
        ActivityController<TestSettingsActivity> controller = TestSettingsActivity.build(1, null, false).create().start();
        TestSettingsActivity settings = controller.get();
        assertTrue(settings.getPreferenceScreen().getPreference(0) instanceof SharePreference);
        assertTrue(settings.getPreferenceScreen().findPreference("anim_pending") instanceof SelectAnimationPreference);
        assertTrue(settings.getPreferenceScreen().findPreference("speed") instanceof SliderPreference);
        // The visit version is stored during create; the default of 0 makes a missing key fail the
        // check.
        assertEquals(1, prefs().getInt("settings_lastvisitversion", 0));
        assertNull(settings.source);
        assertFalse(downloadReceiverRegistered());

        // resume asks getWallpaperSource for a source and registers the receiver for finished
        // downloads.
        controller.resume();
        assertFalse(settings.source.isPaused());
        assertTrue(downloadReceiverRegistered());
        // The renderer calls are made with null GL objects at 320 by 200; the test passes as long
        // as none of them throws.
        settings.source.onSurfaceCreated(null, null); // what the preview's GL thread runs
        settings.source.onSurfaceChanged(null, 320, 200);
        settings.source.onDrawFrame(null);

        // pause destroys the source, which shows in TestSettingsActivity's flag, and unregisters
        // the receiver.
        controller.pause();
        assertTrue(settings.sourceDestroyed);
        assertFalse(downloadReceiverRegistered());
        // The remaining lifecycle steps are run so that the activity reaches destroy.
        controller.stop().destroy();
    }

    @Test
    public void unlockButtonFollowsTheUnlockType() {
        // Type 0 hides the button, 1 labels it for premium, and 2 for the full version, whose
        // click opens the store page of the given package; any other type, such as 3, throws while
        // opening.
        assertEquals(View.GONE, TestSettingsActivity.open(0, null).unlockButton().getVisibility());

        TextView unlock = TestSettingsActivity.open(1, null).unlockButton();
        assertEquals("Unlock Premium", unlock.getText().toString());
        assertEquals(View.VISIBLE, unlock.getVisibility());

        TestSettingsActivity trial = TestSettingsActivity.open(2, "com.zalbevex.example.full");
        assertEquals("Buy Full Version", trial.unlockButton().getText().toString());
        trial.unlockButton().performClick();
        Intent store = shadowOf(trial).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zalbevex.example.full", store.getDataString());

        assertEquals("Invalid Unlock Type",
                assertThrows(RuntimeException.class, () -> TestSettingsActivity.open(3, null)).getMessage());
    }

    /**
     * Returns the message of the RuntimeException that creating the launcher throws; the call
     * fails the test if nothing is thrown.
     */
    private static String launchError() {
        return assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(WallpaperLaunchActivity.class).create()).getMessage();
    }

    /**
     * True while any receiver registered with the application listens for DownloadManager's
     * completion action; each call scans the list afresh.
     */
    private static boolean downloadReceiverRegistered() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
