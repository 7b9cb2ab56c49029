/*
 * Click handler for tiles in download state 0, set on both the icon and the tile; it opens the
 * preference's download dialog for the captured animation name.
 */
package com.zalbevex.androidlib.preferences;

import android.view.View;

class DownloadAnimationClickListener implements View.OnClickListener {

	final AnimationTileAdapter adapter;
	private final String animationName;


	DownloadAnimationClickListener(AnimationTileAdapter adapter,
			String animationName) {
		this.adapter = adapter;
		this.animationName = animationName;
	}

	@Override
	public void onClick(View view) {
		adapter.preference.showDownloadDialog(animationName);
	}

}
