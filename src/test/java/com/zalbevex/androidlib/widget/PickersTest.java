/*
 * Checks the hue and saturation pickers: moving their seek bars must report the new value to the
 * listener, tint the preview and recolour the gradient. apply reads a ColorMatrixColorFilter back
 * as numbers so that a filter can be checked on one sample colour, and hueFilter is checked
 * directly at 0 and 120 degrees.
 */
package com.zalbevex.androidlib.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.widget.SeekBar;

import com.zalbevex.androidlib.R;
import com.zalbevex.androidlib.util.ColorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Test
    public void hueViewTurnsProgressIntoHueAndTintsItsPreview() {
        ColorDrawable preview = new ColorDrawable(0xffff0000);
        HueSelectView view = new HueSelectView(RuntimeEnvironment.getApplication(), preview);
        int[] told = new int[1];
        view.setOnHueChangedListener(hue -> told[0] = hue);

        ((SeekBar) view.findViewById(R.id.seekBar)).setProgress(50);
        // Progress 50 becomes hue 180, and the same value reaches the listener.
        assertEquals(180, view.getHue());
        assertEquals(180, told[0]);
        // At hue 180 the preview's filter leaves (200, 40, 40) as it is, the same result
        // hueFilter(0) gives below; the tolerance of 0.5 allows for float rounding.
        assertArrayEquals(new float[] { 200, 40, 40 }, apply(preview.getColorFilter(), 200, 40, 40), 0.5f);

        ((SeekBar) view.findViewById(R.id.seekBar)).setProgress(0);
        assertEquals(0, told[0]);
    }

    @Test
    public void hueFilterTurnsHuesByItsAngle() {
        assertArrayEquals(new float[] { 200, 40, 40 }, apply(ColorUtil.hueFilter(0), 200, 40, 40), 0.5f);
        float[] turned = apply(ColorUtil.hueFilter(120), 200, 40, 40);
        // At 120 degrees a colour led by red comes out led by green.
        assertTrue(turned[1] > turned[0] && turned[1] > turned[2]);
    }

    @Test
    public void saturationViewTellsItsListener() {
        SaturationSelectView view = new SaturationSelectView(RuntimeEnvironment.getApplication(), 30, 120);
        int[] told = new int[1];
        view.setOnSaturationChangedListener(saturation -> told[0] = saturation);

        ((SeekBar) view.findViewById(R.id.seekBar)).setProgress(80);
        assertEquals(80, told[0]);
        assertEquals(80, view.getSaturation());

        // the bar's gradient follows a new hue
        ShapeDrawable bar = (ShapeDrawable) ((SeekBar) view.findViewById(R.id.seekBar)).getProgressDrawable();
        // A 100 by 10 size is given before the hue changes, so the gradient read below is built
        // for real bounds.
        bar.setBounds(0, 0, 100, 10);
        view.setHue(240);
        // mColorLongs is the gradient's private array of colours as packed longs; Color.toArgb
        // turns the second one back into an int, which must be pure blue for hue 240.
        long[] colors = ReflectionHelpers.getField(bar.getPaint().getShader(), "mColorLongs");
        assertEquals(Color.BLUE, Color.toArgb(colors[1]));
    }

    /** The red, green and blue that the filter's colour matrix makes of a colour. */
    private static float[] apply(ColorFilter filter, float red, float green, float blue) {
        // The matrix is 4 by 5 and row-major, so each output channel is a*R + b*G + c*B + d*A + e.
        // Each of the first three rows is used, skipping the alpha column and adding the offset;
        // for example, the identity row for red, 1 0 0 0 0, returns red unchanged. Results are not
        // clamped to 0..255.
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(matrix);
        float[] m = matrix.getArray();
        float[] out = new float[3];
        for (int row = 0; row < 3; row++) {
            out[row] = m[row * 5] * red + m[row * 5 + 1] * green + m[row * 5 + 2] * blue + m[row * 5 + 4];
        }
        return out;
    }
}
