/*
 * Builds a horizontal gradient from opaque mid grey to the view's hue at full saturation and
 * value. The hue is read from the view on every resize.
 */
package com.zalbevex.androidlib.widget;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

class SaturationShaderFactory extends ShapeDrawable.ShaderFactory {
	
	final SaturationSelectView selectView;
	
	SaturationShaderFactory(SaturationSelectView view){
		super();
		this.selectView = view;
	}
	
	@Override
	public Shader resize(int width, int height) {
		return new LinearGradient(0, 0,
				width, 0,
				new int[] { Color.parseColor("#FF808080"),
						Color.HSVToColor(new float[] { selectView.hue, 1f, 1f }) },
				new float[]{0f,1f}, Shader.TileMode.REPEAT);
	}
}
