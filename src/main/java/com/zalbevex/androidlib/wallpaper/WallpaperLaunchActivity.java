/*
 * On creation it finds this package's single service that requires BIND_WALLPAPER, and stops with
 * a RuntimeException if there is none. It then reads the live wallpaper preview action and
 * component extra by reflection. When those fields exist, it opens the preview for that service;
 * otherwise it reads the service's wallpaper XML for a settings activity and starts that instead.
 * In both cases this activity finishes at once and never shows its own content.
 */
package com.zalbevex.androidlib.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.Window;

import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParser;

/**
 * An activity that opens the live wallpaper preview for this package's
 * wallpaper service.
 * <p>
 * Where the platform offers no such preview, it starts the settings activity
 * named in the "settingsActivity" attribute of the service's wallpaper XML
 * instead.
 */
public class WallpaperLaunchActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requested before any content is set, which requestWindowFeature requires.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    ServiceInfo info = findWallpaperService();
    if(info == null) {
      throw new RuntimeException("No wallpaper component found");
    }
    ComponentName whichWallpaper = new ComponentName(info.packageName, info.name);
    String extraLiveWallpaperComponent;
    String setWallpaperComponentIntent;
    // Looking the constants up by name lets the code run where WallpaperManager lacks them; a
    // missing field throws NoSuchFieldException, which sends control to the fallback below.
    try {
      final Field extraLiveWallpaperComponentField = 
        WallpaperManager.class.getField("EXTRA_LIVE_WALLPAPER_COMPONENT");
      extraLiveWallpaperComponent = (String)extraLiveWallpaperComponentField.get(WallpaperManager.class);
      final Field setWallpaperIntentField =
        WallpaperManager.class.getField("ACTION_CHANGE_LIVE_WALLPAPER");
      setWallpaperComponentIntent = (String)setWallpaperIntentField.get(WallpaperManager.class);
    } catch(Exception e) {
      // The service's "android.service.wallpaper" meta-data holds the resource id of its wallpaper
      // XML.
      String settings = findSettingsActivity(info.metaData.getInt("android.service.wallpaper"));
      if(settings == null) {
        throw new RuntimeException("Couldn't find wallpaper's settings activity");
      } else {
        Intent intent = new Intent();
        // The settings class name is resolved inside this package.
        intent.setComponent(new ComponentName(getPackageName(), settings));
        startActivity(intent);
        finish();
        return;
      }
    }

    Intent intent = new Intent(setWallpaperComponentIntent);
    // The extra carries the ComponentName of the wallpaper service, so the preview opens on this
    // wallpaper.
    intent.putExtra(extraLiveWallpaperComponent, whichWallpaper);
    startActivity(intent);
    finish();
  }

  public ServiceInfo findWallpaperService() {
    PackageInfo pi;
    try {
      pi = getPackageManager().getPackageInfo(getPackageName(),
          PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException(e);
    }
    ServiceInfo ret = null;
    // Only services guarded by BIND_WALLPAPER count; a second such service throws, and none leaves
    // the result null.
    for (ServiceInfo si : pi.services) {
      if(si.permission != null &&
         si.permission.equals(android.Manifest.permission.BIND_WALLPAPER)) {
        if(ret!=null)
          throw new RuntimeException("multiple wallpaper components found, not sure what to do.");
        ret = si;
      }
    }
    return ret;
  }

  private String findSettingsActivity(int wallpaperXmlResId) {
    XmlResourceParser parser = getResources().getXml(wallpaperXmlResId);
    try {
      int eventType = parser.getEventType();

      // Walks parser events until the first wallpaper start tag and returns its
      // android:settingsActivity attribute, which is null when that attribute is absent; the
      // finally block closes the parser on every path, including the early return.
      while (eventType != XmlPullParser.END_DOCUMENT) {
        if(eventType == XmlPullParser.START_TAG && parser.getName().equals("wallpaper")) {
          return parser.getAttributeValue("http://schemas.android.com/apk/res/android", "settingsActivity");
        }
        eventType = parser.next();
      }
    } catch(Exception e) {
      throw new RuntimeException(e);
    } finally {
      parser.close();
    }

    // Reached only when the XML has no wallpaper element.
    return null;
  }
}
