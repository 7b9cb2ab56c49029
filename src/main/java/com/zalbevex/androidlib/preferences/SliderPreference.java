/*
 * Dialog preference holding an int. The dialog view is a seek bar started at the persisted value,
 * with its moves tracked in progress. The positive button is handed to SliderOkClickListener once
 * the dialog is showing.
 */
package com.zalbevex.androidlib.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * An int preference set with a seek bar in its dialog.
 */
public class SliderPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	SeekBar seekBar;

	/** Follows the seek bar; persisted by the OK button. */
	int progress;

	public SliderPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		// Without a persisted value, the current progress field is used, which is 0 at first.
		progress = getPersistedInt(progress);
		seekBar = new SeekBar(getContext());
		seekBar.setProgress(progress);
		// Registered after setProgress, so that initial set does not pass through
		// onProgressChanged.
		seekBar.setOnSeekBarChangeListener(this);
		return seekBar;
	}

	@Override
	protected void showDialog(Bundle state) {
		// getButton returns the button only after the dialog is shown, hence this runs after
		// super.showDialog; the new listener takes over the positive button's click.
		super.showDialog(state);
		((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				new SliderOkClickListener(this));
	}

	@Override
	public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
		progress = value;
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

	/**
	 * These overrides change nothing but let classes in this package call the protected methods.
	 */
	@Override
	protected boolean shouldPersist() {
		return super.shouldPersist();
	}

	@Override
	protected boolean persistInt(int value) {
		return super.persistInt(value);
	}

	@Override
	protected boolean callChangeListener(Object newValue) {
		return super.callChangeListener(newValue);
	}
}
