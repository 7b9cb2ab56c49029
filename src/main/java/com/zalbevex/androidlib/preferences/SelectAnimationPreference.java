/*
 * Replaces the list preference's dialog with a three-column grid of tiles made by
 * AnimationTileAdapter. It also supplies the follow-up dialogs for downloading, deleting and
 * premium animations. The adapter exists only once a dialog has been prepared, so refreshTiles
 * does nothing before that. The ThemeManager made in the constructor is the one DownloadReceiver
 * uses to finish downloads.
 */
package com.zalbevex.androidlib.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.GridView;

import com.zalbevex.androidlib.R;

/**
 * A list preference whose dialog shows its entries as a grid of animation tiles.
 */
public class SelectAnimationPreference extends ListPreference {

	final ThemeManager themeManager;

	/** Whether the user has unlocked premium. */
	boolean premium;

	AnimationTileAdapter adapter;

	public SelectAnimationPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		themeManager = new ThemeManager(context);
	}

	public ThemeManager getThemeManager() {
		return themeManager;
	}

	public void setPremium(boolean premium) {
		this.premium = premium;
	}

	/**
	 * Rebinds the tiles of an open dialog, so they show the current download states.
	 */
	public void refreshTiles() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// A new adapter is made for each dialog from the current entries, replacing the previous
		// one.
		adapter = new AnimationTileAdapter(this, getContext(), R.layout.selectanimation_gridtile, 0, getEntries());
		GridView grid = new GridView(getContext());
		grid.setNumColumns(3);
		grid.setAdapter(adapter);
		builder.setView(grid);
		// Removes the OK button. super is not called here, so ListPreference's own dialog setup
		// does not run.
		builder.setPositiveButton(null, null);
	}

	/**
	 * These overrides change nothing but let other classes in this package call them, since a
	 * protected method declared here is visible to its package.
	 */
	@Override
	protected boolean persistString(String value) {
		return super.persistString(value);
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		return super.getPersistedString(defaultReturnValue);
	}

	void showDownloadDialog(final String name) {
		new AlertDialog.Builder(getContext()).setTitle(name).setMessage("Download this animation?")
				.setPositiveButton("Download", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Queues the download and records its id, then explains that the tile can
						// be chosen only once the animation is on the device.
						themeManager.startDownload(name);
						showDownloadingDialog(name);
					}
				}).setNegativeButton(android.R.string.cancel, new CancelClickListener(this)).show();
	}

	void showDownloadingDialog(String name) {
		AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(name)
				.setMessage("The animation is downloading; it can be chosen once it is on the device.")
				.setPositiveButton(android.R.string.ok, new CancelClickListener(this)).create();
		// The listener is attached before show, so it runs for this showing.
		dialog.setOnShowListener(new RefreshOnShowListener(this));
		dialog.show();
	}

	void showDeleteDialog(final String name) {
		new AlertDialog.Builder(getContext()).setTitle(name).setMessage("Delete this animation from the device?")
				.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						themeManager.deleteAnimation(name);
						// Rebinds an open grid so the deleted animation's tile shows its new
						// state.
						refreshTiles();
					}
				}).setNegativeButton(android.R.string.cancel, new CancelClickListener(this)).show();
	}

	void showPremiumDialog(String name) {
		new AlertDialog.Builder(getContext()).setTitle(name)
				.setMessage("This is a premium animation. Apply it as a preview, or apply it and unlock premium.")
				.setPositiveButton("Apply and buy", new ApplyAnimationWithCallbackClickListener(this, name))
				.setNeutralButton("Apply without buying", new ApplyAnimationNoCallbackClickListener(this, name))
				.setNegativeButton(android.R.string.cancel, new CancelClickListener(this)).show();
	}
}
