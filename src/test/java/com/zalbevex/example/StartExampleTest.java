/*
 * Runs StartExample's report and checks that it names the preview hand-off, the animation
 * preference, the premium unlock label and the news dialog's text.
 */
package com.zalbevex.example;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartExampleTest {

    @Test
    public void startReportsThePreviewTheSettingsAndTheNews() throws Exception {
        // The whole report is the failure message of each check, so a missing line shows what was
        // printed instead.
        String report = StartExample.report();
        assertTrue(report, report.contains("starts android.service.wallpaper.CHANGE_LIVE_WALLPAPER for "
                + "com.zalbevex.example/.ExampleWallpaperService, then finishes"));
        assertTrue(report, report.contains("SelectAnimationPreference 'anim_pending': Animation"));
        assertTrue(report, report.contains("unlock button: Unlock Premium"));
        assertTrue(report, report.contains("News dialog: New: Waves Full - Every animation, no locks."));
    }
}
