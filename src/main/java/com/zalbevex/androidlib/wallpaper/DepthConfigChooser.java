/*
 * Asks EGL for at least 4-4-4 colour bits, and 16 depth bits when requested, but ranks matches by
 * closeness to 5-6-5 with no alpha.
 */
package com.zalbevex.androidlib.wallpaper;

public class DepthConfigChooser extends ComponentConfigChooser {
	public DepthConfigChooser(boolean depthBuffer) {
		super(4, 4, 4, 0, depthBuffer ? 16 : 0, 0);
		r_red = 5;
		r_green = 6;
		r_blue = 5;
	}
}
