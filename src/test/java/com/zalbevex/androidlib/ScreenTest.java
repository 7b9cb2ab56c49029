/*
 * Shared helpers for screen tests. After each simulated tap they idle the main looper, so posted
 * work runs before the test checks results. They also find views and dialogs and read the default
 * preferences. After each test the billing singleton is destroyed, so the next test connects
 * afresh.
 */
package com.zalbevex.androidlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.zalbevex.androidlib.billing.BillingManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Base of the tests that run the example's screens under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /**
     * getInstance makes a client if none exists, so this also works when no screen made one.
     */
    @After
    public void endBilling() {
        // the billing client outlives a screen that a test leaves undestroyed
        BillingManager.getInstance(RuntimeEnvironment.getApplication()).destroy();
    }

    /** Taps the preference in its screen's list. */
    protected static void click(PreferenceActivity activity, Preference preference) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        ListAdapter items = screen.getRootAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i) == preference) {
                // Matched by identity; the loop does not stop, so a preference listed twice is
                // clicked twice.
                screen.onItemClick(null, null, i, 0);
            }
        }
        idle();
    }

    protected static void idle() {
        // Runs the tasks due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a dialog's button, whose handler runs on the main looper. */
    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** The first view of that type in the tree. */
    protected static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first, parents before children, so the first match in layout order wins;
        // returns null when there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
