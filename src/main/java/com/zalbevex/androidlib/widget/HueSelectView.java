/*
 * Vertical layout with a preview image above a seek bar drawn as a full hue rainbow. Moving the
 * bar turns progress into a hue in degrees, tints the preview with ColorUtil.hueFilter and
 * notifies the listener. setHue goes the other way, turning a hue into bar progress.
 */
package com.zalbevex.androidlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.zalbevex.androidlib.R;
import com.zalbevex.androidlib.util.ColorUtil;

public class HueSelectView extends LinearLayout implements
		OnSeekBarChangeListener {

	/**
	 * May be null. onProgressChanged then only updates the preview.
	 */
	private OnHueChangedListener hueListener;

	private SeekBar seekBar;

	private ImageView previewView;

	private int hue;
	
	private Drawable previewDrawable;

	public HueSelectView(Context context,Drawable previewDrawable) {
		super(context);
		
		setOrientation(LinearLayout.VERTICAL);

		// Inflated without a root and then added with explicit params, so it fills the width and
		// wraps its height.
		View child = inflate(context, R.layout.hueselectview, null);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		addView(child, layoutParams);

		// Searches this view's tree, which already holds the inflated child.
		previewView = (ImageView) findViewById(R.id.previewView);
		
		this.previewDrawable = previewDrawable;
		
		
		previewView.setImageDrawable(previewDrawable);

		ShapeDrawable seekDrawable = new ShapeDrawable(
				new RoundRectShape(new float[] { 5, 5, 5, 5, 5, 5, 5, 5 },
						null, null));

		// shaderFactory is a field initializer, so it is set before the constructor body runs and
		// is not null here.
		seekDrawable.setShaderFactory(shaderFactory);

		seekBar = (SeekBar) child.findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setProgressDrawable(seekDrawable);
	}

	/**
	 * resize receives the drawable's size, so the gradient spans the bar's full width.
	 */
	private ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {

		@Override
		public Shader resize(int width, int height) {

			final int[] cols = new int[7];
			// Stops at hues 0, 60, 120, 180, 240 and 300 degrees, at full saturation and value.
			for (int i = 0; i < 6; i++) {
				cols[i] = Color.HSVToColor(new float[] { (i * 60f), 1f, 1f });
			}
			// The last stop, at hue 360, is hue 0, so the bar ends on the colour it starts with.
			cols[6] = cols[0];

			// Stop positions are about i/6, so each 60 degree step covers a sixth of the width.
			return new LinearGradient(0, 0, width, 0, cols, new float[] { 0f,
					0.16666f, 0.3333f, 0.5f, 0.6666f, 0.8333f, 1f }, Shader.TileMode.REPEAT);
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// The factor 3.6 turns a progress of 0 to 100 into 0 to 360 degrees. For example, progress
		// 37 gives 133.2, truncated to 133.
		hue = progressToHue(progress);

		if(previewDrawable != null){
			// The offset makes hue 180 pass 0 to hueFilter. Progress 50 gives hue 180 and offset
			// 0.
			previewDrawable.setColorFilter(ColorUtil.hueFilter(hue - 180));
			previewView.invalidate();
		}
		
		if (hueListener != null) {
			hueListener.onHueChanged(hue);
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public void setOnHueChangedListener(OnHueChangedListener listener) {
		this.hueListener = listener;
	}

	public int getHue() {
		return hue;
	}

	/**
	 * When the progress changes, SeekBar calls onProgressChanged, which recomputes hue from the
	 * truncated progress and notifies the listener. For example, setHue(100) gives progress 27,
	 * and the stored hue becomes 97.
	 */
	public void setHue(int hue) {
		this.hue = hue;
		seekBar.setProgress(hueToProgress(hue));
		previewView.invalidate();
	}

	private int hueToProgress(int hue) {
		return (int) (hue / 3.6f);
	}

	private int progressToHue(int progress) {
		return (int) (3.6d * progress);
	}
}
