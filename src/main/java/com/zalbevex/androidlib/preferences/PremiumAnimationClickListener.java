/*
 * Tile click handler for bundled premium animations, used while the preference's premium flag is
 * false; it opens the preference's premium dialog for the captured animation name.
 */
package com.zalbevex.androidlib.preferences;

import android.view.View;

class PremiumAnimationClickListener implements View.OnClickListener {

        private final String animationName;
        final AnimationTileAdapter adapter;

    PremiumAnimationClickListener(AnimationTileAdapter adapter, String animationName) {
            this.adapter = adapter;
            this.animationName = animationName;
    }

    @Override
    public void onClick(View view) {
        adapter.preference.showPremiumDialog(animationName);
    }
	
	
}
