/*
 * Turns a visible offset into a white color whose alpha runs from 255 at offset 0 down to 0 at
 * offset 1.
 */
package com.evverel.utils;

import android.graphics.Color;

public class ColorUtils {
	
	
	public static int getOpacityForVisibleOffset(float visibleOffset) {
		
		float alphaFloat = ((float) 255 - visibleOffset * 255);
		return Color.argb((int) alphaFloat, 255, 255, 255);
	}
}
