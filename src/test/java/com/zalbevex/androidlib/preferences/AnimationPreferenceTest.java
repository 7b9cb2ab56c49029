/*
 * Drives SelectAnimationPreference on the example settings screen through its dialog, a grid whose
 * adapter makes one tile per animation: waves, stars and clouds. Tiles are built straight from the
 * adapter and dialogs are answered with the ScreenTest helpers, so each test steps through
 * selection, the premium dialog or a DownloadManager download as a user would. Waves starts
 * selected and ready, stars is premium and locked, and clouds must first be downloaded.
 */
package com.zalbevex.androidlib.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.vending.billing.PlayStoreBilling;
import com.zalbevex.androidlib.R;
import com.zalbevex.androidlib.ScreenTest;
import com.zalbevex.example.ExampleSettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

public class AnimationPreferenceTest extends ScreenTest {

    /**
     * Adapter positions of the three tiles.
     */
    private static final int WAVES = 0;
    private static final int STARS = 1;
    private static final int CLOUDS = 2;

    private ExampleSettingsActivity settings;
    private SelectAnimationPreference preference;

    @Before
    public void openSettings() {
        // setup() takes the activity through create, start and resume, so its preference screen is
        // built.
        settings = Robolectric.buildActivity(ExampleSettingsActivity.class).setup().get();
        preference = (SelectAnimationPreference) settings.getPreferenceScreen().findPreference("anim_pending");
    }

    @Test
    public void tilesShowSelectionPremiumAndDownloadState() {
        View waves = tile(WAVES);
        assertEquals(R.drawable.tileborder_selected, resourceOf(waves.findViewById(R.id.frame).getBackground()));
        // Waves needs no download, so its premium badge and icon are hidden.
        assertEquals(View.INVISIBLE, waves.findViewById(R.id.premium).getVisibility());
        assertEquals(View.INVISIBLE, waves.findViewById(R.id.icon).getVisibility());

        View stars = tile(STARS);
        assertEquals(R.drawable.tileborder_unselected, resourceOf(stars.findViewById(R.id.frame).getBackground()));
        assertEquals(View.VISIBLE, stars.findViewById(R.id.premium).getVisibility());

        // waves' view, recycled for clouds, shows the download icon again
        ImageView cloudsIcon = (ImageView) tile(CLOUDS, waves).findViewById(R.id.icon);
        assertEquals(R.drawable.ic_action_download, resourceOf(cloudsIcon.getDrawable()));
        assertEquals(View.VISIBLE, cloudsIcon.getVisibility());
    }

    @Test
    public void tappingAnAvailableTileChoosesIt() {
        // Set to stars first, so the persisted waves below comes from the tap, and the closed
        // dialog from the choice.
        preference.setValue("stars");
        tile(WAVES).performClick();
        idle();
        assertEquals("waves", preference.getPersistedString(null));
        assertNull(preference.getDialog());
    }

    @Test
    public void premiumTileWhileLockedOffersThePremiumDialog() {
        tile(STARS).performClick();
        // Negative keeps waves and leaves the preference dialog open.
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("waves", preference.getPersistedString(null));
        assertTrue(preference.getDialog().isShowing());

        tile(STARS).performClick();
        // Neutral selects stars, also writing anim_current, makes no purchase request and closes
        // the dialog.
        press(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("stars", preference.getPersistedString(null));
        assertEquals("stars", prefs().getString("anim_current", null));
        assertNull(PlayStoreBilling.lastRequested());
        assertNull(preference.getDialog());

        preference.setValue("waves");
        tile(STARS).performClick();
        // Positive persists stars and asks billing for "premium".
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("stars", preference.getPersistedString(null));
        assertEquals("premium", PlayStoreBilling.lastRequested());
    }

    @Test
    public void animationIsDownloadedThenDeleted() throws Exception {
        ThemeManager themes = preference.getThemeManager();
        tile(CLOUDS).performClick();
        // Positive starts the download, the first request the DownloadManager shadow holds; its
        // URL is the animation name plus .zip under the package's folder.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals("http://wallpapers.example/animations/com.zalbevex.example/clouds.zip",
                shadowOf(request).getUri().toString());
        // A dialog titled with the animation's name then shows.
        assertEquals("clouds", shadowOf(latestDialog()).getTitle());

        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        // While running, the state is 2 and the tile shows a history icon, which opens a fresh
        // dialog when tapped.
        assertEquals(2, themes.getDownloadState("clouds"));
        ImageView icon = (ImageView) tile(CLOUDS).findViewById(R.id.icon);
        assertEquals(android.R.drawable.ic_menu_recent_history, resourceOf(icon.getDrawable()));
        AlertDialog downloading = latestDialog();
        icon.performClick();
        assertTrue(latestDialog() != downloading && latestDialog().isShowing());

        // The archive is written where the request saves before it is marked successful, and the
        // completion broadcast with id 0 makes the theme manager take it up; idle runs what that
        // posts.
        archive(new File(shadowOf(request).getDestination().getPath()));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        settings.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        // Downloaded is state 3 with the animation file present, and the tile's icon turns to
        // delete.
        assertEquals(3, themes.getDownloadState("clouds"));
        assertTrue(themes.getAnimationFile("clouds").isFile());
        View clouds = tile(CLOUDS);
        assertEquals(R.drawable.ic_action_delete, resourceOf(((ImageView) clouds.findViewById(R.id.icon)).getDrawable()));
        // Tapping the downloaded tile now selects it.
        clouds.performClick();
        assertEquals("clouds", preference.getPersistedString(null));

        clouds.findViewById(R.id.icon).performClick();
        // Confirming the delete returns the state to 0 and removes the file.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, themes.getDownloadState("clouds"));
        assertFalse(themes.getAnimationFile("clouds").exists());
    }

    private View tile(int position) {
        return tile(position, null);
    }

    /** Opens the preference's dialog if it is closed, and makes the tile at that position. */
    private View tile(int position, View recycled) {
        click(settings, preference);
        GridView grid = find(preference.getDialog().getWindow().getDecorView(), GridView.class);
        // The adapter builds the tile as the grid would, reusing recycled when given.
        return grid.getAdapter().getView(position, recycled, grid);
    }

    private static int resourceOf(android.graphics.drawable.Drawable drawable) {
        // The shadow reports the resource id a drawable was loaded from, to compare with
        // R.drawable values.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class));
    }

    /**
     * Writes a zip with a clouds folder holding a one-frame 32 by 32 descriptor in the sheet
     * format and four bytes for its frame image; afterwards only the file's presence is checked.
     */
    private static void archive(File file) throws Exception {
        // The destination's folders may not exist yet.
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("clouds/clouds.txt"));
            zip.write("clouds\n1\n32 32\nc 0 0 0 32 32 32 32 0 0\n".getBytes());
            zip.putNextEntry(new ZipEntry("clouds/clouds0.png"));
            zip.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        }
    }
}
