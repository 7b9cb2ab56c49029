/*
 * Icon click handler for a non-bundled animation in download state 3; it opens the preference's
 * delete dialog for the name captured when the tile was bound.
 */
package com.zalbevex.androidlib.preferences;

import android.view.View;

class DeleteAnimationClickListener implements View.OnClickListener {

	final AnimationTileAdapter adapter;
	private final String animationName;

	DeleteAnimationClickListener(AnimationTileAdapter adapter,
			String animationName) {
		this.adapter = adapter;
		this.animationName = animationName;
	}

	@Override
	public void onClick(View view) {
		adapter.preference.showDeleteDialog(animationName);
	}

}
