/*
 * Loads a news item off the UI thread and shows it as a dialog at most once. The background step
 * downloads the JSON at the URL passed to execute, and then its icon. onPostExecute passes the
 * result to showNews, which shows the dialog only if showing was requested, the item's id is newer
 * than the last one shown, and the whole load took at most one second.
 */
package com.zalbevex.androidlib.wallpaper;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class NewsLoadTask extends AsyncTask {
    private final boolean showNews;
    final WallpaperSettingsActivity settings;
    private long startTime;
    /**
     * Set on the background thread and shown in the dialog; null if the icon failed.
     */
    private Bitmap icon;

    NewsLoadTask(WallpaperSettingsActivity activity, boolean show) {
        super();
        settings = activity;
        showNews = show;
    }

    @Override
    protected Object doInBackground(Object... o) {
        return fetchNewsInfo((String) o[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        JSONObject newsInfo = (JSONObject)result;
        showNews(newsInfo);
    }

    protected JSONObject fetchNewsInfo(String... params) {
        startTime = System.nanoTime();

        String url = params[0];
        String json;
        JSONObject newsInfo;
        try {
            json = WallpaperSettingsActivity.readUrl(url);
            newsInfo = new JSONObject(json);
            String iconPath = newsInfo.getString("icon");
            icon = settings.loadIcon(url + "/" + iconPath);
        } catch(JSONException je) {
            newsInfo = null;
        }
        catch(IOException ioe) {
            newsInfo = null;
        }

        return newsInfo;
    }

    protected void showNews(JSONObject newsInfo) {
        if (newsInfo != null && showNews) {
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(settings);
            final int lastNewsId = sp.getInt("settings_lastnewsid", 0);
            // optInt gives 0 for a missing id, and 0 never exceeds the stored id, which defaults
            // to 0, so such items are skipped.
            final int newsId = newsInfo.optInt("id");
            if (newsId <= lastNewsId) {
                Log.d("WallpaperSettings", "news item already displayed, skipping");
                return;
            }

            final long maxAge = 1000000000; // 1 second
            // Example: a load taking 1.2 s gives an age of 1,200,000,000 ns, which is above the
            // limit, so nothing is shown.
            final long age = System.nanoTime() - startTime;
            if (age > maxAge) {
                Log.d("WallpaperSettings", "news took too long to load, not showing");
                return;
            }

            try {
                AlertDialog.Builder newsDialogBuilder = new AlertDialog.Builder(settings);
                newsDialogBuilder.setTitle(newsInfo.getString("title"));
                if (icon != null) {
                    newsDialogBuilder.setIcon(new BitmapDrawable(icon));
                }
                newsDialogBuilder.setMessage(newsInfo.getString("text"));

                final String linkPackage = newsInfo.optString("linkpackage");
                if (!linkPackage.equals("")) {
                    newsDialogBuilder.setPositiveButton("Go to Play Store", new PlayStoreClickListener(this, linkPackage));
                }
                newsDialogBuilder.setNegativeButton("No Thanks", null);
                newsDialogBuilder.show();
                // Saved only after the dialog is shown, so an item that failed on a missing title
                // or text can be tried again on a later load.
                sp.edit().putInt("settings_lastnewsid", newsId).apply();
            }
            catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }
}
