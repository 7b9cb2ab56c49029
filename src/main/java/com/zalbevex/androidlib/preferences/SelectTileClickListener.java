/*
 * Tile click handler that marks the clicked tile's frame as selected, persists its animation name
 * as the preference value and closes the preference dialog.
 */
package com.zalbevex.androidlib.preferences;

import android.view.View;
import android.widget.RelativeLayout;

import com.zalbevex.androidlib.R;

class SelectTileClickListener implements View.OnClickListener {

	private final RelativeLayout tileLayout;
	private final String animationName;
	final AnimationTileAdapter adapter;

	SelectTileClickListener(AnimationTileAdapter adapter,
			RelativeLayout tileLayout, String animationName) {
		this.adapter = adapter;
		this.tileLayout = tileLayout;
		this.animationName = animationName;
	}

	@Override
	public void onClick(View view) {
		// Only this tile's border changes here; the other tiles get their borders from the
		// persisted value the next time they are bound.
		tileLayout.setBackgroundResource(R.drawable.tileborder_selected);
		adapter.preference.persistString(animationName);
		adapter.preference.getDialog().dismiss();
       	}

}
