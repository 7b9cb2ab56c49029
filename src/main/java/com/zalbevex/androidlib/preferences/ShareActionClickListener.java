/*
 * Click handler that calls SharePreference's static openFacebookPage helper with the preference's
 * context; the clicked view is not used.
 */
package com.zalbevex.androidlib.preferences;

import android.view.View;

class ShareActionClickListener implements View.OnClickListener {

	final SharePreference preference;
		 
			 
        ShareActionClickListener(SharePreference preference) {
                this.preference = preference;
        }

        @Override
        public void onClick(View view) {
	           SharePreference.openFacebookPage(preference.getContext());
	}
	
	
}
