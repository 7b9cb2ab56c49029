/*
 * Base settings screen for a live wallpaper that shows a GL preview, the subclass's preferences
 * and an unlock button, and tracks whether premium features are unlocked. onCreate records the
 * build version, then initBilling sets up billing, preferences and the view before choosing the
 * first unlock state. Later changes arrive through updateUnlockState from a license check or a
 * "premium" purchase. onCreate also starts a news task that calls readUrl and loadIcon on a
 * background thread.
 */
package com.zalbevex.androidlib.wallpaper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalbevex.androidlib.R;
import com.zalbevex.androidlib.billing.BillingManager;
import com.zalbevex.androidlib.billing.ItemAddedListener;
import com.zalbevex.androidlib.preferences.SelectAnimationPreference;
import com.zalbevex.androidlib.util.GLResources;
import com.zalbevex.androidlib.util.LicenseHelper;
import com.zalbevex.androidlib.util.UrlBuilder;
import com.google.android.vending.licensing.LicenseCheckerCallback;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class WallpaperSettingsActivity extends PreferenceActivity {
    private static int lastVisitVersion;
    private static int cachedBuildVersion = -1; // -1 until the build version has been read once
    /**
     * Created in onCreate before initBilling; license callbacks post their runnables here, so it
     * must exist before a check starts.
     */
    Handler handler;
    BillingManager billing;
    protected ItemAddedListener billingListener;
    private GLSurfaceView glSurfaceView;
    private RendererDelegate renderer;
    SelectAnimationPreference animationPreference;
    private TextView unlockButton;
    private BroadcastReceiver downloadReceiver;
    private LicenseCheckerCallback licenseCallback;
    private Context appContext;
    /**
     * Set only when the stored version is older and isUpgrade agrees; the default isUpgrade
     * returns false.
     */
    private boolean upgraded = false;

    public WallpaperSettingsActivity() {
        billingListener = new PremiumItemListener(this);
        downloadReceiver = new DownloadReceiver(this);
        licenseCallback = new LicenseCheckCallback(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        appContext = this.getApplicationContext();

        handler = new Handler();

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        lastVisitVersion = sp.getInt("settings_lastvisitversion", 0);
        // This call also fills cachedBuildVersion, which the comparison below reads. Example: a
        // stored 5 and an installed 7 give 7 > 5, so isUpgrade(5, 7) decides upgraded.
        final int newVersion = getBuildVersion(this);
        if (cachedBuildVersion > lastVisitVersion) {
            // there is actually an upgrade
            upgraded = isUpgrade(lastVisitVersion, newVersion);
        }
        // Written on every visit, so the upgrade check fires only on the first start after the
        // version rises.
        sp.edit().putInt("settings_lastvisitversion", newVersion).apply();

        initBilling();

        // fetch online news and show it if necessary
        if (isLicenseCheckEnabled()) {
            if (!upgraded) {
                fetchNews(true);
            } else {
                // after an upgrade the news is fetched but not shown
                fetchNews(false);
            }
        }

        NotificationManager mgr = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification with id 0 posted by this app.
        mgr.cancel(0);
    }

    /**
     * Copies the URL's content stream to outputFile in 2048-byte chunks and returns true only when
     * the copy finished. Both streams are closed in finally, even when opening the file fails.
     */
    public static boolean downloadFile(String url, File outputFile) {
        boolean downloaded;

        try {
            URL u = new URL(url);
            InputStream is = (InputStream)u.getContent();
            byte[] buffer = new byte[2048];
            int length;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(outputFile);
                BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);
                while ((length = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, length);
                }
                bos.flush();
            } finally {
                is.close();
                if (fos != null) fos.close();
            }
            downloaded = true;
        }
        catch(MalformedURLException mue) {
            downloaded = false;
        }
        catch(IOException ioe) {
            // a truncated file would pass for the cached icon
            outputFile.delete();
            downloaded = false;
        }
        return downloaded;
    }

    /**
     * Returns the decoded icon, downloading it into the app's private "temp" directory only when
     * no file of that name is cached there. The cache name is the last path segment, so
     * "a/b/icon.png" is stored as "icon.png" and any later icon with that name reuses it. Returns
     * null on any failure.
     */
    public Bitmap loadIcon(String iconUrl) {
        Bitmap bmp = null;

        try {
            File cacheDir = appContext.getDir("temp", Context.MODE_PRIVATE);
            File iconFile = new File(iconUrl);
            File cachePath;
            String filename = iconFile.getName();
            cachePath = new File(cacheDir, filename);
            boolean iconExists = cachePath.exists();
            boolean iconAcquired = true;
            if (!cachePath.exists()) {
                iconAcquired = downloadFile(iconUrl, cachePath);
            }

            if (iconExists || iconAcquired) {
                InputStream is = new FileInputStream(cachePath);
                bmp = BitmapFactory.decodeStream(is);
                is.close();
            }
        }
        catch(MalformedURLException mue) {
        }
        catch(IOException ioe) {
        }

        return bmp;
    }

    /**
     * Performs a GET with 5-second connect and read timeouts and returns the body with every line
     * ending in "\n", so "a\r\nb" comes back as "a\nb\n". I/O errors, including an error status
     * raised by getInputStream, reach the caller.
     */
    static String readUrl(String url) throws IOException {
        String urlRead = null;
        BufferedReader reader = null;
        try {
            URL urlUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlUrl.openConnection();
            // This is a static setting and applies to every HttpURLConnection in the process, not
            // just this one.
            HttpURLConnection.setFollowRedirects(true);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            connection.getResponseCode();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder buf = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                buf.append(line + "\n");
            }
            urlRead = buf.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return urlRead;
    }

    public void fetchNews(boolean showNews) {
        String packageName = this.getApplicationContext().getPackageName();
        String url = "http://wallpapers.example/news/" + packageName;
        new NewsLoadTask(this, showNews).execute(url);
    }

    /**
     * Called only when the stored version is lower than the current one; returning true makes
     * onCreate fetch news without showing it.
     */
    protected boolean isUpgrade(int lastVersion, int newVersion) {
        return false;
    }

    /**
     * Reads versionCode once and keeps it in cachedBuildVersion for later calls. If the package
     * lookup fails it returns -1 and leaves the cache at -1, so the next call tries again.
     */
    public static int getBuildVersion(Context context) {
        int buildVersion;
        if (cachedBuildVersion == -1) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                buildVersion = pInfo.versionCode;
                cachedBuildVersion = buildVersion;
                Log.d("WallpaperSettings", "buildVersion: " + buildVersion);
            } catch (PackageManager.NameNotFoundException e) {
                buildVersion = -1;
                Log.d("WallpaperSettings", "buildVersion: failed, returning -1");
            }
        } else {
            buildVersion = cachedBuildVersion;
            Log.d("WallpaperSettings", "build version (cached): " + buildVersion);
        }
        return buildVersion;
    }

    /**
     * setupView must run before updateUnlockState, which uses the unlock button and renderer.
     * Unlock type 2 inside the full-version package starts unlocked and lets the license check
     * lock it again through licenseCallback; every other case starts locked.
     */
    private void initBilling() {
        billing = BillingManager.getInstance(this);
        billing.setCannotConnectListener(new BillingErrorListener(this));
        addPreferences();
        setupView();
        if (getUnlockType() == 2 && isFullVersionInstalled()) {
            updateUnlockState(true);
            LicenseHelper.init(this, getPublicKey());
            LicenseHelper.checkLicense(licenseCallback);
        } else {
            updateUnlockState(false);
        }
    }

    /**
     * Loads settings_share, then the subclass's preferences, into one screen. The "anim_pending"
     * preference's theme manager is set to premium here and on each resume, while the preference
     * itself follows updateUnlockState.
     */
    protected void addPreferences() {
        addPreferencesFromResource(R.xml.settings_share);
        addPreferencesFromResource(getPreferencesResource());

        animationPreference = (SelectAnimationPreference)getPreferenceScreen().findPreference("anim_pending");
        if (animationPreference != null) {
            animationPreference.getThemeManager().setPremium(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // billing is assigned only in initBilling, so it is null if onCreate ended before that
        // point.
        if (billing != null) {
            billing.destroy();
        }
        LicenseHelper.destroy();
    }

    public void purchasePremium() {
        billing.purchase("premium");
    }

    protected abstract WallpaperSource getWallpaperSource();
    protected abstract int getPreferencesResource();
    protected abstract int getLayoutId();

    /**
     * Inflates the subclass layout, which must hold the previewview GLSurfaceView and the
     * button_unlock TextView. The preview gets an OpenGL ES 2 context with GL error checks and
     * call logging. Type 1 sells "premium"; type 2 links to the full-version package and hides the
     * button inside it; type 0 hides the button; any other type throws.
     */
    protected void setupView() {
        setContentView(getLayoutId());

        glSurfaceView = (GLSurfaceView)findViewById(R.id.previewview);
        glSurfaceView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setEGLWindowSurfaceFactory(new RetryingWindowSurfaceFactory());
        renderer = new RendererDelegate(this);
        glSurfaceView.setRenderer(renderer);
        GLResources.init(getApplicationContext());

        unlockButton = (TextView)findViewById(R.id.button_unlock);
        if (unlockButton == null) {
            throw new RuntimeException("View button_unlock not found");
        }
        if (getUnlockType() == 1) {
            unlockButton.setText("Unlock Premium");
            unlockButton.setOnClickListener(new UnlockClickListener(this));
        } else if (getUnlockType() == 2) {
            final String fullVersionPackageName = getFullVersionPackageName();
            unlockButton.setText("Buy Full Version");
            unlockButton.setOnClickListener(new BuyClickListener(this, fullVersionPackageName));
            if (getPackageName().equals(fullVersionPackageName)) {
                unlockButton.setVisibility(View.GONE);
            }
        } else if (getUnlockType() != 0) {
            throw new RuntimeException("Invalid Unlock Type");
        } else {
            unlockButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (animationPreference != null) {
            animationPreference.getThemeManager().setPremium(true);
        }
        renderer.start();
        glSurfaceView.onResume();
        billing.addItemAddedListener(billingListener);
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Log.d("WallpaperSettings", "registered download receiver");
    }

    @Override
    protected void onPause() {
        super.onPause();
        glSurfaceView.onPause();
        renderer.stop();
        billing.removeItemAddedListener(billingListener);
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        Log.d("WallpaperSettings", "unregistered download receiver");
    }

    /**
     * Builds, but does not show, a non-cancelable warning dialog whose OK button only closes it
     * and whose learn-more button opens the help URL through HelpDialogListener.
     */
    protected Dialog createHelpDialog(int title, int message) {
        Uri helpUri = Uri.parse(UrlBuilder.build(getString(R.string.help_url)));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setIcon(android.R.drawable.stat_sys_warning).setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, null).setNegativeButton(R.string.learn_more, new HelpDialogListener(this, helpUri, this));
        return builder.create();
    }

    /**
     * Locked pauses the preview renderer and shows the unlock button, except for unlock type 0,
     * where the button stays hidden either way. Example: type 1 locked gives a paused preview and
     * a visible button. Needs setupView to have run, since it uses unlockButton directly.
     */
    protected void updateUnlockState(boolean unlocked) {
        if (renderer != null) {
            renderer.setPaused(!unlocked);
        }
        if (unlocked || getUnlockType() == 0) {
            unlockButton.setVisibility(View.GONE);
        } else {
            unlockButton.setVisibility(View.VISIBLE);
        }
        if (animationPreference != null) {
            animationPreference.setPremium(unlocked);
        }
    }

    /**
     * When false, onCreate fetches no news at all.
     */
    protected boolean isLicenseCheckEnabled() {
        return true;
    }

    /**
     * 0 hides the unlock button, 1 sells the "premium" in-app item, and 2 points to a separate
     * full-version package; setupView rejects any other value.
     */
    protected int getUnlockType() {
        return 1;
    }

    protected String getFullVersionPackageName() {
        throw new RuntimeException("getFullVersionPackageName() must be overridden");
    }

    protected boolean isFullVersionInstalled() {
        return getPackageName().equals(getFullVersionPackageName());
    }

    /**
     * Called only for unlock type 2 in the full-version package, to set up the license check.
     */
    protected String getPublicKey() {
        throw new RuntimeException("getPublicKey() must be overridden");
    }
}
