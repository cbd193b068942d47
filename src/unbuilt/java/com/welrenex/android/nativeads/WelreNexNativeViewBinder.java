/*
 * Declares its own public layoutId, which hides the base field; getLayoutId returns this one.
 */
package com.welrenex.android.nativeads;

public class WelreNexNativeViewBinder extends BaseWelreNexNativeViewBinder {
	public Integer layoutId;

	@Override
	public Integer getLayoutId() {
		return layoutId;
	}

}
