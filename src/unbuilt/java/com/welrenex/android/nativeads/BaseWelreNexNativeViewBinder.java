/*
 * Holds the resource ids a native ad layout binds to: public fields for title, text, icon, main
 * image, call to action and privacy icon, plus a package-private layout id. The values are
 * Integer, so any id left unset stays null.
 */
package com.welrenex.android.nativeads;

public abstract class BaseWelreNexNativeViewBinder {
	public Integer titleId, textId, iconImageId, mainImageId, callToActionId;
	Integer layoutId;
	public Integer privacyInformationIconImageId;

	public Integer getLayoutId() {
		return layoutId;
	}

	public Integer getTitleId() {
		return titleId;
	}

	public Integer getTextId() {
		return textId;
	}

	public Integer getIconImageId() {
		return iconImageId;
	}

	public Integer getMainImageId() {
		return mainImageId;
	}

	public Integer getCallToActionId() {
		return callToActionId;
	}
}
