/*
 * Holds the banner's appearance options: two on/off switches, four colour resource ids and one
 * background drawable resource id. BannerAdView treats a zero colour or background as unset and
 * fills in its defaults. Parceling writes the seven ints in a fixed order, and CREATOR reads them
 * back in the same order.
 */
package com.jalsaro.componentad.banner.api;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerConfig implements Parcelable {
    /**
     * Compared with SdkConstants.SWITCH_OFF to hide the ad-choice badge; the close switch works
     * the same way.
     */
    private int mAdChoiceSwitch;
    /**
     * The colour fields hold color resource ids, not ARGB values, because BannerAdView resolves
     * them with getColor.
     */
    private int mAppNameColor;
    private int mAppDescColor;
    private int mButtonBgColor;
    private int mButtonTextColor;
    private int mCloseButtonSwitch;
    private int mMainBgRes;

    public int getAdChoiceSwitch() {
        return mAdChoiceSwitch;
    }

    public void setAdChoiceSwitch(int adChoiceSwitch) {
        this.mAdChoiceSwitch = adChoiceSwitch;
    }


    public int getAppNameColor() {
        return mAppNameColor;
    }

    public void setAppNameColor(int appNameColor) {
        this.mAppNameColor = appNameColor;
    }

    public int getAppDescColor() {
        return mAppDescColor;
    }

    public void setAppDescColor(int appDescColor) {
        this.mAppDescColor = appDescColor;
    }

    public int getButtonBgColor() {
        return mButtonBgColor;
    }

    public void setButtonBgColor(int buttonBgColor) {
        this.mButtonBgColor = buttonBgColor;
    }

    public int getButtonTextColor() {
        return mButtonTextColor;
    }

    public void setButtonTextColor(int buttonTextColor) {
        this.mButtonTextColor = buttonTextColor;
    }

    public int getCloseButtonSwitch() {
        return mCloseButtonSwitch;
    }

    public void setCloseButtonSwitch(int closeButtonSwitch) {
        this.mCloseButtonSwitch = closeButtonSwitch;
    }

    public int getMainBackgroundRes() {
        return mMainBgRes;
    }

    public void setMainBackgroundRes(int backgroundRes) {
        this.mMainBgRes = backgroundRes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in createFromParcel; a new field has to be added
        // at the same position on both sides.
        dest.writeInt(mAdChoiceSwitch);
        dest.writeInt(mAppNameColor);
        dest.writeInt(mAppDescColor);
        dest.writeInt(mButtonBgColor);
        dest.writeInt(mButtonTextColor);
        dest.writeInt(mCloseButtonSwitch);
        dest.writeInt(mMainBgRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BannerConfig> CREATOR = new Parcelable.Creator<BannerConfig>() {
        @Override
        public BannerConfig createFromParcel(Parcel in) {
            // Fields are filled directly from the parcel, so a zero read here still means use the
            // default when the banner renders.
            BannerConfig config = new BannerConfig();
            config.mAdChoiceSwitch = in.readInt();
            config.mAppNameColor = in.readInt();
            config.mAppDescColor = in.readInt();
            config.mButtonBgColor = in.readInt();
            config.mButtonTextColor = in.readInt();
            config.mCloseButtonSwitch = in.readInt();
            config.mMainBgRes = in.readInt();
            return config;
        }

        @Override
        public BannerConfig[] newArray(int size) {
            return new BannerConfig[size];
        }
    };
}
