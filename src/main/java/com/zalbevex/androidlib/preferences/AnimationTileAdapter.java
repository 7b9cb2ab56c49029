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

/**
 * Builds one grid tile per animation: thumbnail, selection border, premium badge, and click
 * handlers chosen by download state.
 */
class AnimationTileAdapter extends ArrayAdapter {

    final SelectAnimationPreference preference;

    public AnimationTileAdapter(SelectAnimationPreference selectanimationpreference,
            Context context, int i, int j, CharSequence acharsequence[]) {
        super(context, i, j, acharsequence);
        preference = selectanimationpreference;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        LinearLayout linearlayout = (LinearLayout) view;
        if (linearlayout == null)
            linearlayout = (LinearLayout) ((LayoutInflater) getContext()
                    .getSystemService("layout_inflater")).inflate(
                    R.layout.selectanimation_gridtile, viewgroup, false);
        // Used as an index into the entry values; ArrayAdapter's default item id equals the
        // position.
        int j = (int) getItemId(i);
        String s = String.valueOf(preference.getEntryValues()[j]);
        // Looks up "<name>_thumb", e.g. "waves" gives "waves_thumb"; id 0 means no such drawable
        // and the background is left unchanged.
        int k = GLResources.getResourceId((new StringBuilder(String.valueOf(s))).append(
                "_thumb").toString(), "drawable");
        if (k != 0) {
            Log.d("SelectAnimationPreference", "created animdrawable for " + s);
            linearlayout.setBackgroundDrawable(getContext().getResources()
                    .getDrawable(k));
        }
        RelativeLayout relativelayout = (RelativeLayout) linearlayout
                .findViewById(R.id.frame);
        // Every tile's border is set either way, so a recycled view never keeps another tile's
        // selected state.
        if (preference.getPersistedString("").equals(s))
            relativelayout.setBackgroundResource(R.drawable.tileborder_selected);
        else
            relativelayout.setBackgroundResource(R.drawable.tileborder_unselected);
        ImageView imageview = (ImageView) linearlayout
                .findViewById(R.id.icon);
        ImageView imageview1 = (ImageView) linearlayout
                .findViewById(R.id.premium);
        // Only download state 3 makes the tile selectable; the premium handler below can replace
        // this listener.
        if (preference.themeManager.getDownloadState(s) == 3)
            linearlayout.setOnClickListener(new SelectTileClickListener(this,
                    relativelayout, s));
        imageview1.setVisibility(preference.themeManager.isPremium(s) ? 0 : 4);
        if (!preference.themeManager.isBundled(s)) {
            // States 0 and 1-2 take over both icon and tile clicks; state 3 only changes the icon.
            // Other values leave the icon as it was. A recycled bundled tile had it hidden.
            imageview.setVisibility(0);
            switch (preference.themeManager.getDownloadState(s)) {
            case 0:
                imageview.setImageResource(R.drawable.ic_action_download);
                DownloadAnimationClickListener downloadanimationclicklistener = new DownloadAnimationClickListener(
                        this, s);
                imageview.setOnClickListener(downloadanimationclicklistener);
                linearlayout.setOnClickListener(downloadanimationclicklistener);
                break;

            case 1:
            case 2:
                imageview
                        .setImageResource(android.R.drawable.ic_menu_recent_history);
                HistoryAnimationClickListener historyanimationclicklistener = new HistoryAnimationClickListener(
                        this, s);
                imageview.setOnClickListener(historyanimationclicklistener);
                linearlayout.setOnClickListener(historyanimationclicklistener);
                break;

            case 3:
                imageview.setImageResource(R.drawable.ic_action_delete);
                DeleteAnimationClickListener deleteanimationclicklistener = new DeleteAnimationClickListener(
                        this, s);
                imageview.setOnClickListener(deleteanimationclicklistener);
                // Only the icon deletes; tapping the tile still uses the select listener set
                // above.
                break;
            }
        } else {
            // Bundled animations need no download controls, so the icon is hidden.
            imageview.setVisibility(4);
            // Without premium, tapping a bundled premium tile opens the premium dialog instead of
            // selecting it.
            if (!preference.premium && preference.themeManager.isPremium(s))
                linearlayout.setOnClickListener(new PremiumAnimationClickListener(
                        this, s));
        }
        return linearlayout;
    }

}
