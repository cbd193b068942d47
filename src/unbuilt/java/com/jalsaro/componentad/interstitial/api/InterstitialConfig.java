package com.jalsaro.componentad.interstitial.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain holder of interstitial styling values that can be passed in a Parcel; every field is an
 * int and defaults to 0 until set.
 */
public class InterstitialConfig implements Parcelable {

	private int mAdChoiceSwitch;
	private int mAppNameColor;
	private int mAppDescColor;
	private int mButtonBgColor;
	private int mButtonTextColor;
	private int mMainBgRes;

	public int getAdChoiceSwitch() {
		return mAdChoiceSwitch;
	}

	public void setAdChoiceSwitch(int adChoiceSwitch) {
		mAdChoiceSwitch = adChoiceSwitch;
	}

	public int getAppNameColor() {
		return mAppNameColor;
	}

	public void setAppNameColor(int appNameColor) {
		mAppNameColor = appNameColor;
	}

	public int getAppDescColor() {
		return mAppDescColor;
	}

	public void setAppDescColor(int appDescColor) {
		mAppDescColor = appDescColor;
	}

	public int getButtonBgColor() {
		return mButtonBgColor;
	}

	public void setButtonBgColor(int buttonBgColor) {
		mButtonBgColor = buttonBgColor;
	}

	public int getButtonTextColor() {
		return mButtonTextColor;
	}

	public void setButtonTextColor(int buttonTextColor) {
		mButtonTextColor = buttonTextColor;
	}

	public int getMainBackgroundRes() {
		return mMainBgRes;
	}

	public void setMainBackgroundRes(int mainBgRes) {
		mMainBgRes = mainBgRes;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// Field order here must match createFromParcel exactly, since values are read back by
		// position; adding a field means adding it at the same spot in both.
		dest.writeInt(mAdChoiceSwitch);
		dest.writeInt(mAppNameColor);
		dest.writeInt(mAppDescColor);
		dest.writeInt(mButtonBgColor);
		dest.writeInt(mButtonTextColor);
		dest.writeInt(mMainBgRes);
	}

	public static final Creator<InterstitialConfig> CREATOR = new Creator<InterstitialConfig>() {

		@Override
		public InterstitialConfig createFromParcel(Parcel source) {
			InterstitialConfig parmars = new InterstitialConfig();
			// Reads in the same order writeToParcel wrote; a mismatch would silently swap values
			// rather than fail.
			parmars.mAdChoiceSwitch = source.readInt();
			parmars.mAppNameColor = source.readInt();
			parmars.mAppDescColor = source.readInt();
			parmars.mButtonBgColor = source.readInt();
			parmars.mButtonTextColor = source.readInt();
			parmars.mMainBgRes = source.readInt();
			return parmars;
		}

		@Override
		public InterstitialConfig[] newArray(int size) {
			return new InterstitialConfig[size];
		}
	};
}
