/*
 * Enumerates the three colors a debug shader can be switched between.
 */
package com.zalbevex.androidlib.opengl;

public enum DebugColor {
	RED, GREEN, WHITE
}
