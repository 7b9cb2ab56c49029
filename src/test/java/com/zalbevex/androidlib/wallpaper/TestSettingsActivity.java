/*
 * Lets the tests choose the unlock type, full-version package and upgrade answer for each activity
 * through intent extras, which the overridden hooks read back each time they are asked. build
 * gives an unstarted controller for tests that step through the lifecycle themselves, and open
 * runs setup to a resumed screen. The source fields expose the preview source to assertions.
 */
package com.zalbevex.androidlib.wallpaper;

import android.content.Intent;
import android.widget.TextView;

import com.zalbevex.androidlib.R;
import com.zalbevex.example.ExampleSettingsActivity;
import com.zalbevex.example.ExampleSource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The example's settings screen with the unlock type, full version package and upgrade that its
 * intent names, keeping the last preview source it made.
 */
public class TestSettingsActivity extends ExampleSettingsActivity {

    /**
     * The last source handed out; null until the screen first asks for one.
     */
    ExampleSource source;
    /**
     * Set by any source made here when it is destroyed and never cleared, so it stays true
     * afterwards.
     */
    boolean sourceDestroyed;

    /**
     * Absent extras fall back to the hooks' defaults: unlock type 1, no full-version package and
     * no upgrade.
     */
    static ActivityController<TestSettingsActivity> build(int unlockType, String fullVersion, boolean upgrade) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestSettingsActivity.class)
                .putExtra("unlockType", unlockType).putExtra("fullVersion", fullVersion).putExtra("upgrade", upgrade);
        return Robolectric.buildActivity(TestSettingsActivity.class, intent);
    }

    static TestSettingsActivity open(int unlockType, String fullVersion) {
        // setup() runs create, start, post-create, resume and visible, so the returned screen is
        // live.
        return build(unlockType, fullVersion, false).setup().get();
    }

    TextView unlockButton() {
        return (TextView) findViewById(R.id.button_unlock);
    }

    @Override
    protected int getUnlockType() {
        return getIntent().getIntExtra("unlockType", 1);
    }

    @Override
    protected String getFullVersionPackageName() {
        return getIntent().getStringExtra("fullVersion");
    }

    @Override
    protected boolean isUpgrade(int lastVersion, int newVersion) {
        // Both versions are ignored; only the extra decides.
        return getIntent().getBooleanExtra("upgrade", false);
    }

    @Override
    protected String getPublicKey() {
        // The LicenseChecker in this build discards the key, so any string passes.
        return "no key: the licensing stand-in refuses every check";
    }

    @Override
    protected WallpaperSource getWallpaperSource() {
        // Each call makes a new source and overwrites the field, so the field always holds the
        // most recent one.
        return source = new ExampleSource(this) {
            @Override
            public void destroy() {
                super.destroy();
                sourceDestroyed = true;
            }
        };
    }
}
