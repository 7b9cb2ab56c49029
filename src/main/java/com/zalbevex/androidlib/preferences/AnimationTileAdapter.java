/*
 * Builds the grid tiles shown by SelectAnimationPreference, one per entry, each tied to the
 * animation name stored at the same index in the preference's entry values. Every getView call
 * reads the preference's persisted value, its premium flag and its themeManager to set the
 * thumbnail, selected or unselected border, premium badge and action icon. It attaches one of the
 * small listener classes to the icon or the whole tile, and those listeners call back into the
 * preference through the adapter's preference field.
 */
package com.zalbevex.androidlib.preferences;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalbevex.androidlib.R;
import com.zalbevex.androidlib.util.GLResources;

class AnimationTileAdapter extends ArrayAdapter {

    /**
     * Source of entry values, the persisted selection, the premium flag and the themeManager;
     * every tile listener reaches the preference through this field.
     */
    final SelectAnimationPreference preference;

    public AnimationTileAdapter(SelectAnimationPreference preference,
            Context context, int resource, int textViewResourceId, CharSequence[] entries) {
        super(context, resource, textViewResourceId, entries);
        this.preference = preference;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled tile is reused as it is, so every property set below must be set again on
        // each bind, or it keeps the value from its last position.
        LinearLayout tile = (LinearLayout) convertView;
        if (tile == null)
            tile = (LinearLayout) ((LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.selectanimation_gridtile, parent, false);
        // ArrayAdapter.getItemId returns the position itself, so position 2 reads entry value 2;
        // entries and entry values must have the same order.
        int entryIndex = (int) getItemId(position);
        String animationName = String.valueOf(preference.getEntryValues()[entryIndex]);
        // The thumbnail drawable is found by name, for example "waves" looks up "waves_thumb"; an
        // id of 0 means no such drawable and leaves the background unchanged.
        int thumbId = GLResources.getResourceId(animationName + "_thumb", "drawable");
        if (thumbId != 0) {
            Log.d("SelectAnimationPreference", "created animdrawable for " + animationName);
            tile.setBackgroundDrawable(getContext().getResources()
                    .getDrawable(thumbId));
        }
        RelativeLayout frame = (RelativeLayout) tile
                .findViewById(R.id.frame);
        // A tile is drawn as selected only when its name equals the persisted string exactly.
        if (preference.getPersistedString("").equals(animationName))
            frame.setBackgroundResource(R.drawable.tileborder_selected);
        else
            frame.setBackgroundResource(R.drawable.tileborder_unselected);
        ImageView icon = (ImageView) tile
                .findViewById(R.id.icon);
        ImageView premiumBadge = (ImageView) tile
                .findViewById(R.id.premium);
        // A download state of 3 makes a tile click select that animation and close the dialog.
        if (preference.themeManager.getDownloadState(animationName) == 3)
            tile.setOnClickListener(new SelectTileClickListener(this,
                    frame, animationName));
        // INVISIBLE rather than GONE keeps the badge's space, so the tile layout does not shift.
        premiumBadge.setVisibility(preference.themeManager.isPremium(animationName) ? View.VISIBLE : View.INVISIBLE);
        if (!preference.themeManager.isBundled(animationName)) {
            // States 0 and 1-2 take over both icon and tile clicks; state 3 only changes the icon.
            // Other values leave the icon as it was. A recycled bundled tile had it hidden.
            icon.setVisibility(View.VISIBLE);
            switch (preference.themeManager.getDownloadState(animationName)) {
            case 0:
                icon.setImageResource(R.drawable.ic_action_download);
                DownloadAnimationClickListener downloadListener = new DownloadAnimationClickListener(
                        this, animationName);
                icon.setOnClickListener(downloadListener);
                tile.setOnClickListener(downloadListener);
                break;

            case 1:
            case 2:
                icon
                        .setImageResource(android.R.drawable.ic_menu_recent_history);
                HistoryAnimationClickListener historyListener = new HistoryAnimationClickListener(
                        this, animationName);
                icon.setOnClickListener(historyListener);
                tile.setOnClickListener(historyListener);
                break;

            case 3:
                icon.setImageResource(R.drawable.ic_action_delete);
                icon.setOnClickListener(new DeleteAnimationClickListener(this, animationName));
                break;
            }
        } else {
            // Bundled animations have no download action, so the icon is hidden; premium ones are
            // locked behind the premium dialog until the preference's premium flag is set.
            icon.setVisibility(View.INVISIBLE);
            if (!preference.premium && preference.themeManager.isPremium(animationName))
                tile.setOnClickListener(new PremiumAnimationClickListener(
                        this, animationName));
        }
        return tile;
    }

}
