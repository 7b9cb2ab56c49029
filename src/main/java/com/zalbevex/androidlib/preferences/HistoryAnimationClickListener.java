/*
 * Click handler for tiles in download state 1 or 2, set on both the icon and the tile; it opens
 * the preference's downloading dialog for the captured name.
 */
package com.zalbevex.androidlib.preferences;

import android.view.View;

class HistoryAnimationClickListener implements View.OnClickListener {

	private final String animationName;
	final AnimationTileAdapter adapter;

	HistoryAnimationClickListener(AnimationTileAdapter adapter,
			String animationName) {
		this.adapter = adapter;
		this.animationName = animationName;
	}



	@Override
	public void onClick(View view) {
	    adapter.preference.showDownloadingDialog(animationName);
	}
		
}
