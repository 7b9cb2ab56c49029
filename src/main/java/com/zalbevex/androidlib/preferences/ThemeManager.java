/*
 * Answers where an animation lives and drives its download life cycle. Bundled animations are raw
 * resources found through GLResources, and downloaded ones sit in files/animations/NAME. Downloads
 * in progress are remembered as DownloadManager ids in a private preferences file. startDownload
 * queues an archive and records its id; when it ends, finishDownload must get that id to unpack
 * the archive and drop the record, after which getDownloadState reports 3.
 */
package com.zalbevex.androidlib.preferences;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.zalbevex.androidlib.R;
import com.zalbevex.androidlib.util.GLResources;

/**
 * Knows where each animation is: bundled as a raw resource, downloaded into the app's files, or
 * downloading through DownloadManager. Download states: 0 not on the device, 1 pending, 2 running,
 * 3 on the device.
 */
public class ThemeManager {

	private final Context context;

	/** The DownloadManager id of each animation being downloaded, by name. */
	private final SharedPreferences downloads;

	/**
	 * Off until setPremium(true); while off, isPremium is false for every name.
	 */
	private boolean premium;

	public ThemeManager(Context context) {
		this.context = context;
		downloads = context.getSharedPreferences("animation_downloads", Context.MODE_PRIVATE);
	}

	/**
	 * Whether the app offers premium animations at all.
	 */
	public void setPremium(boolean premium) {
		this.premium = premium;
	}

	public boolean isPremium(String name) {
		return premium
				&& Arrays.asList(context.getResources().getStringArray(R.array.premium_animations)).contains(name);
	}

	public boolean isBundled(String name) {
		// Relies on GLResources.init having run.
		return GLResources.getResourceId(name, "raw") != 0;
	}

	/**
	 * The sprite-sheet descriptor of a downloaded animation, which GLSpriteSheet's File constructor
	 * loads; its frames lie beside it.
	 */
	public File getAnimationFile(String name) {
		// For example, "waves" gives files/animations/waves/waves.txt.
		return new File(new File(context.getFilesDir(), "animations/" + name), name + ".txt");
	}

	public int getDownloadState(String name) {
		// A bundled or unpacked animation counts as on the device, whatever download record
		// remains.
		if (isBundled(name) || getAnimationFile(name).exists()) {
			return 3;
		}
		long downloadId = downloads.getLong(name, -1);
		int status = downloadId == -1 ? 0 : queryStatus(downloadId);
		// DownloadManager's pending and running statuses are 1 and 2, so they come back as states
		// 1 and 2. Paused, failed, successful but not yet unpacked, or missing rows all fall back
		// to 0.
		if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING) {
			return status;
		}
		return 0;
	}

	/**
	 * Records the animation the wallpaper shows.
	 */
	public void setCurrentAnimation(String name) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("anim_current", name).apply();
	}

	/**
	 * Asks DownloadManager for the animation's archive, NAME.zip at the download address.
	 */
	public void startDownload(String name) {
		Uri uri = Uri.parse(context.getString(R.string.animation_download_url) + name + ".zip");
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setTitle(name);
		request.setDestinationUri(Uri.fromFile(getArchive(name)));
		long downloadId = getDownloadManager().enqueue(request);
		// A second download of the same name overwrites the earlier id.
		downloads.edit().putLong(name, downloadId).apply();
	}

	/**
	 * Takes a download that has ended: a successful one is unpacked into the animation's folder.
	 */
	public void finishDownload(long downloadId) {
		for (Map.Entry<String, ?> entry : downloads.getAll().entrySet()) {
			// Stored values are Longs from putLong and downloadId boxes to Long, so equals matches
			// only the exact id.
			if (!entry.getValue().equals(downloadId)) {
				continue;
			}
			String name = entry.getKey();
			// The record and the archive are removed whatever the outcome, so a failed download
			// returns to state 0.
			downloads.edit().remove(name).apply();
			File archive = getArchive(name);
			if (queryStatus(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
				try {
					unpack(archive, getAnimationFile(name).getParentFile());
				} catch (IOException e) {
					Log.e("ThemeManager", "couldn't unpack " + archive, e);
				}
			}
			archive.delete();
		}
	}

	public void deleteAnimation(String name) {
		// unpack writes only plain files into this folder, so deleting them leaves it empty for
		// folder.delete.
		File folder = getAnimationFile(name).getParentFile();
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		folder.delete();
	}

	private File getArchive(String name) {
		return new File(context.getExternalFilesDir(null), name + ".zip");
	}

	private DownloadManager getDownloadManager() {
		return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	private int queryStatus(long downloadId) {
		Cursor cursor = getDownloadManager().query(new DownloadManager.Query().setFilterById(downloadId));
		try {
			// Returns 0 when DownloadManager has no row for the id, for example a removed
			// download.
			return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Writes each file of the archive into the folder under its own name.
	 */
	private static void unpack(File archive, File folder) throws IOException {
		folder.mkdirs();
		ZipInputStream zip = new ZipInputStream(new FileInputStream(archive));
		try {
			byte[] buffer = new byte[4096];
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				if (entry.isDirectory()) {
					continue;
				}
				// Only the last name part is kept, so "frames/a/0001.png" is written as
				// folder/0001.png, and same-named entries overwrite each other.
				OutputStream out = new FileOutputStream(new File(folder, new File(entry.getName()).getName()));
				int read;
				// read returns -1 at the end of the current entry, not of the whole archive.
				while ((read = zip.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				out.close();
			}
		} finally {
			zip.close();
		}
	}
}
