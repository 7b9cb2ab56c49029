/*
 * Serves news JSON from a temporary folder through NewsServer and opens the test settings screen
 * to see whether a news dialog shows. Each test writes the news file for the example package, the
 * server serves it and the icon beside it, and latestDialog tells whether the screen displayed it.
 */
package com.zalbevex.androidlib.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.zalbevex.androidlib.ScreenTest;
import com.zalbevex.news.NewsServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class NewsTest extends ScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started before each test and stopped after it.
     */
    private HttpServer server;

    @Before
    public void startNewsServer() throws Exception {
        // the news task runs at once, so the news is in before the screen shows
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // NewsServer serves the temporary folder, on the port named by the http.proxyPort system
        // property.
        server = NewsServer.start(folder.getRoot(), Integer.getInteger("http.proxyPort"));
        // The news entries name icon.png, which must sit beside the JSON.
        Files.copy(new File("example/news/news_icon.png").toPath(), new File(folder.getRoot(), "icon.png").toPath());
        // a first screen, while there is no news, loads the classes, so that the news comes within
        // the one second that NewsLoadTask allows
        TestSettingsActivity.open(1, null);
    }

    @After
    public void stopNewsServer() {
        server.stop(0);
    }

    @Test
    public void newsIsShownOnceWithItsStoreLink() throws Exception {
        news("{\"id\": 3, \"title\": \"New\", \"text\": \"Hello\", \"icon\": \"icon.png\", \"linkpackage\": \"com.zalbevex.other\"}");
        TestSettingsActivity settings = TestSettingsActivity.open(1, null);

        AlertDialog dialog = latestDialog();
        assertEquals("New", shadowOf(dialog).getTitle());
        assertEquals("Hello", shadowOf(dialog).getMessage());
        // The icon fetched from the server arrives as a bitmap.
        assertTrue(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Go to Play Store", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The store link is built from linkpackage.
        assertEquals("market://details?id=com.zalbevex.other", shadowOf(settings).getNextStartedActivity().getDataString());

        // With the dialog record cleared, a second screen for the same news id 3 shows nothing:
        // news is shown once.
        ShadowAlertDialog.reset();
        TestSettingsActivity.open(1, null);
        assertNull(latestDialog());
    }

    @Test
    public void noNewsAfterAnUpgradeOrFromBadJson() throws Exception {
        news("{\"id\": 4, \"title\": \"New\", \"text\": \"Hello\", \"icon\": \"icon.png\"}");
        prefs().edit().putInt("settings_lastvisitversion", 0).commit(); // last seen before this version
        // This screen, opened after an upgrade, shows no news.
        TestSettingsActivity.build(1, null, true).setup();
        assertNull(latestDialog());

        // Truncated JSON: the screen must open with no dialog and without failing.
        news("{\"id\": 5, \"title\": ");
        TestSettingsActivity.open(1, null);
        assertNull(latestDialog());
    }

    private void news(String json) throws Exception {
        // The file is named after the example package.
        Files.writeString(new File(folder.getRoot(), "com.zalbevex.example.json").toPath(), json);
    }
}
