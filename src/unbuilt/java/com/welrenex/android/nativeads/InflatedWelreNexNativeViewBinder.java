/*
 * Adds a layout View, set within the package, to the base binder's ids.
 */
package com.welrenex.android.nativeads;

import android.view.View;

public class InflatedWelreNexNativeViewBinder extends BaseWelreNexNativeViewBinder {
	View layout;
	
	public View getLayout() {
		return layout;
	}
}
