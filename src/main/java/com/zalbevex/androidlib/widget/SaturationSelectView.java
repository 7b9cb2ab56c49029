/*
 * Vertical layout, reusing the hue view's layout, whose seek bar track fades from grey to the
 * current hue at full saturation. The bar's progress is the saturation, and every change goes to
 * the listener. setHue rebuilds the gradient when the hue changes.
 */
package com.zalbevex.androidlib.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.zalbevex.androidlib.R;

public class SaturationSelectView extends LinearLayout {

	OnSaturationChangedListener saturationListener;

	private SeekBar seekBar;

	/**
	 * Package-private so SaturationShaderFactory can read it on each resize.
	 */
	int hue;
	private ShapeDrawable.ShaderFactory shaderFactory;

	public SaturationSelectView(Context context, int saturation, int hue) {
		super(context);

		this.hue = hue;
		
		// Created before the drawable so that resize can read the hue set above.
		shaderFactory = new SaturationShaderFactory(this);
		
		setOrientation(LinearLayout.VERTICAL);

		View child = inflate(context, R.layout.hueselectview, null);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		addView(child, layoutParams);

		ShapeDrawable seekDrawable = new ShapeDrawable(
				new RoundRectShape(new float[] { 5, 5, 5, 5, 5, 5, 5, 5 },
						null, null));

		seekDrawable.setShaderFactory(shaderFactory);

		seekBar = (SeekBar) child.findViewById(R.id.seekBar);
		// Set before the listener is attached, so the initial saturation is not reported.
		seekBar.setProgress(saturation);
		seekBar.setProgressDrawable(seekDrawable);

		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (saturationListener != null) {
					saturationListener.onSaturationChanged(progress);
				}
			}
		});

	}

	public void setOnSaturationChangedListener(
			OnSaturationChangedListener listener) {
		this.saturationListener = listener;
	}

	public int getHue() {
		return hue;
	}

	/**
	 * Rebuilds the gradient and redraws only when the hue actually changes.
	 */
	public void setHue(int hue) {
		if(hue != this.hue){
			this.hue = hue;
			ShapeDrawable seekDrawable = (ShapeDrawable) seekBar.getProgressDrawable();
			// Changing the hue does not resize the drawable, so the shader is rebuilt here from
			// the drawable's current bounds.
			seekDrawable.getPaint().setShader(shaderFactory.resize(seekDrawable.getBounds().width(), seekDrawable.getBounds().height()));
			seekBar.invalidate();
		}
		
	}

	/**
	 * The bar holds the saturation, and no separate copy is kept.
	 */
	public int getSaturation() {
		return seekBar.getProgress();
	}

}
