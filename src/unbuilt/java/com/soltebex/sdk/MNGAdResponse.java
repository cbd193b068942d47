/*
 * Holds everything parsed for one ad response: display content and URLs, timing values, tracking
 * URLs, native-ad texts and media lists, and video or VAST settings. Setters normalize input as it
 * arrives: seconds become milliseconds, null strings become "" or are ignored, and JSON arrays
 * become String arrays with "" for missing entries. Several URL-bearing values are passed through
 * o.a together with the current adId, urlClick, request builder and extraData, so those fields
 * must already be final when those setters run. The Parcelable support relies on the Parcel
 * constructor reading fields in exactly the order writeToParcel writes them. fireImpressions and
 * fireFaceDetection hand stored URLs to o.b.
 */
package com.soltebex.sdk;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.soltebex.sdk.appsfire.MNGAFUtils;
import com.soltebex.sdk.appsfire.b;
import com.soltebex.sdk.util.c;
import com.soltebex.sdk.util.o;
import com.soltebex.sdk.vast.util.MNGVastConfiguration;
import com.soltebex.sdk.video.MNGVideoSettings;
import com.soltebex.util.i;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;

public class MNGAdResponse implements Parcelable {

    private static final String LOG_TAG = MNGAdResponse.class.getSimpleName();

    /**
     * Starts as "" rather than null, so readers get an empty string when setContentUrl is never
     * called.
     */
    private String contentUrl = "";

    /**
     * ARGB color int. 0x00000000 is fully transparent and is also the value restored when
     * setBackground cannot parse its input.
     */
    private int background = 0x00000000;

    /**
     * format, clickType, type, closePosition and adChoicePosition all travel through the parcel as
     * their ordinal, with -1 standing for null.
     */
    private com.soltebex.sdk.util.e format;

    private c clickType;

    private String urlClick;

    /**
     * Holds milliseconds after setRefresh, which multiplies its argument by 1000 (30 becomes
     * 30000).
     */
    private int refresh;

    private String content = "";

    /**
     * adId, urlClick and extraData are read by setContentUrl, setContent, setUrlImpressions and
     * setUrlClick at call time, so set them before calling those setters.
     */
    private int adId;

    /**
     * Stored exactly as given, unlike refresh, duration and closeAppearanceDelay, which are scaled
     * to milliseconds.
     */
    private int autoclose;

    private com.soltebex.sdk.util.g type;

    /**
     * Cleared to an empty array by fireImpressions after sending, so a repeated fire does not
     * resend the same URLs.
     */
    private String[] urlImpressions;

    private String[] scriptImpressions;

    /**
     * Defaults to TOPRIGHT, but a parcel carrying -1 restores it as null.
     */
    private com.soltebex.sdk.util.d closePosition = com.soltebex.sdk.util.d.TOPRIGHT;

    /**
     * Milliseconds; stays 0 unless setCloseAppearanceDelay receives a positive number of seconds.
     */
    private int closeAppearanceDelay;

    private int duration;

    private boolean mraid;

    /**
     * Kept from the constructor or the parcel. The URL setters take a builder as an argument
     * instead of reading this field.
     */
    private MNGRequestBuilder requestBuilder;

    /**
     * Starts as "", but setExtraData stores null unchanged if given null.
     */
    private String extraData = "";

    /**
     * Consulted when setContent runs, so setRawContent must be called first for it to take effect.
     */
    private boolean rawContent = false;

    private MNGVastConfiguration vastConfiguration;

    private MNGVideoSettings videoSettings;

    /**
     * Kept with a protocol: setBaseUrl prepends "https:" when it finds no "http".
     */
    private String baseUrl;

    private String[] vastUrls;

    private String title;

    private String subtitle;

    private String category;

    private String price;

    private String ctaText;

    private String iconUrl;

    private String[] screenshotUrls;

    private String[] videoUrls;

    private int reviewCount;

    private int ratingCount;

    private double averageUserRating;

    private String faceDetectionUrl;

    /**
     * Stored and parcelled only; applyFaceDetectionPeriod takes its period as an argument instead
     * of reading this field.
     */
    private double faceDetectionInterval;

    private String adChoiceImageUrl;

    private String adChoiceUrl;

    private boolean skipAllowed = false;

    private boolean interstitial = false;

    /**
     * Kept as text; getSkipOffset parses it again on every call.
     */
    private String skipOffset;

    private int preferredHeight;

    private int preferredWidth;

    private com.soltebex.sdk.util.d adChoicePosition = com.soltebex.sdk.util.d.TOPRIGHT;

    private String landingUrl;

    private String viewUrl;

    private String storeUrl;

    private String bundleId;

    private String advertiserName;

    private String advertiserUrl;

    private String deepLink;

    /**
     * Only the builder is set. Every other field keeps its declared default: empty strings for
     * contentUrl, content and extraData, a transparent background and TOPRIGHT positions.
     */
    public MNGAdResponse(MNGRequestBuilder builder) {
        this.requestBuilder = builder;
    }


    /**
     * Reads fields in exactly writeToParcel's order. Adding, removing or reordering a field on one
     * side without the other shifts every later read.
     */
    public MNGAdResponse(Parcel in) {
        contentUrl = in.readString();
        background = in.readInt();
        int tmpFormat = in.readInt();
        // values()[n] turns the stored ordinal back into a constant; the index matches only if the
        // constant list is the same at write and read time.
        format = tmpFormat == -1 ? null : com.soltebex.sdk.util.e.values()[tmpFormat];
        tmpFormat = in.readInt();
        clickType = tmpFormat == -1 ? null : c.values()[tmpFormat];
        urlClick = in.readString();
        refresh = in.readInt();
        content = in.readString();
        adId = in.readInt();
        autoclose = in.readInt();
        tmpFormat = in.readInt();
        type = tmpFormat == -1 ? null : com.soltebex.sdk.util.g.values()[tmpFormat];
        urlImpressions = in.createStringArray();
        tmpFormat = in.readInt();
        closePosition = tmpFormat == -1 ? null : com.soltebex.sdk.util.d.values()[tmpFormat];
        closeAppearanceDelay = in.readInt();
        duration = in.readInt();
        // Booleans travel as a single byte, where 0x00 means false and anything else true.
        mraid = in.readByte() != 0x00;
        // The nested builder is restored as a Parcelable using its own class loader.
        this.requestBuilder = in.readParcelable(MNGRequestBuilder.class.getClassLoader());
        title = in.readString();
        subtitle = in.readString();
        category = in.readString();
        price = in.readString();
        ctaText = in.readString();
        iconUrl = in.readString();
        screenshotUrls = in.createStringArray();
        videoUrls = in.createStringArray();
        reviewCount = in.readInt();
        ratingCount = in.readInt();
        averageUserRating = in.readDouble();
        this.extraData = in.readString();
        this.rawContent = in.readByte() != 0x00;
        this.vastConfiguration = in.readParcelable(MNGRequestBuilder.class.getClassLoader());
        this.adChoiceImageUrl = in.readString();
        this.adChoiceUrl = in.readString();
        this.skipAllowed = in.readByte() != 0x00;
        this.interstitial = in.readByte() != 0x00;
        this.faceDetectionUrl = in.readString();
        this.faceDetectionInterval = in.readDouble();
        this.scriptImpressions = in.createStringArray();
        tmpFormat = in.readInt();
        // Same -1 convention as the other enum fields, with the test written the other way round.
        this.adChoicePosition = (tmpFormat != -1) ? com.soltebex.sdk.util.d.values()[tmpFormat] : null;
        this.videoSettings = in.readParcelable(MNGVideoSettings.class.getClassLoader());
        this.skipOffset = in.readString();
        this.preferredHeight = in.readInt();
        this.preferredWidth = in.readInt();
        this.baseUrl = in.readString();
        this.vastUrls = in.createStringArray();
        this.landingUrl = in.readString();
        this.viewUrl = in.readString();
        this.storeUrl = in.readString();
        this.bundleId = in.readString();
        this.advertiserUrl = in.readString();
        this.advertiserName = in.readString();
        this.deepLink = in.readString();
    }

    @Override
    public String toString() {
        return "MNGAdResponse [contentUrl=" + contentUrl + ", background=" + background + ", format="
                + format + ", clicktype=" + clickType
                + ", urlClick=" + urlClick + ", refresh=" + refresh + ", content=" + content
                + ", adId=" + adId + ", autoclose=" + autoclose
                + ", type=" + type + ", urlImpressions=" + Arrays.toString(urlImpressions)
                + ", scriptImpressions=" + Arrays.toString(scriptImpressions)
                + ", closePosition=" + closePosition + ", closeAppearanceDelay=" + closeAppearanceDelay
                + ", duration=" + duration + ", mraid=" + mraid
                + ", title=" + title + ", category= " + category + ", price= " + price + ", cTAText= " + ctaText +
                ", iconURL=" + iconUrl +
                ", screenshotURLs= " + Arrays.toString(screenshotUrls) + ", ratingCount=" + ratingCount + ", averageUserRating=" + averageUserRating +
                ", videoURLs= " + Arrays.toString(videoUrls) + "], vast urls= " + Arrays.toString(vastUrls) + ", adChoiceImageUrl= " + adChoiceImageUrl +
                ", adChoiceUrl= " + adChoiceUrl + ", adChoicePosition= " + adChoicePosition;
    }

    public void setVideoSettings(MNGVideoSettings videoSettings) {
        this.videoSettings = videoSettings;
    }

    public MNGVideoSettings getVideoSettings() {
        return this.videoSettings;
    }

    public com.soltebex.sdk.util.d getClosePosition() {
        return closePosition;
    }

    public com.soltebex.sdk.util.d getAdChoicePosition() {
        return adChoicePosition;
    }

    public void setClosePosition(com.soltebex.sdk.util.d closePosition) {
        this.closePosition = closePosition;
    }

    public void setAdChoicePosition(com.soltebex.sdk.util.d adChoicePosition) {
        this.adChoicePosition = adChoicePosition;
    }

    public int getCloseAppearanceDelay() {
        return closeAppearanceDelay;
    }

    /**
     * Takes seconds and stores milliseconds: 3 becomes 3000. Zero or negative input is ignored and
     * the previous value stays.
     */
    public void setCloseAppearanceDelay(int closeAppearanceDelay) {
        if (closeAppearanceDelay > 0) {
            this.closeAppearanceDelay = closeAppearanceDelay * 1000;
        }
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Same rule as setCloseAppearanceDelay: 15 becomes 15000, and non-positive input is ignored.
     */
    public void setDuration(int duration) {
        if (duration > 0) {
            this.duration = duration * 1000;
        }
    }

    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * Stores the result of o.a applied to the given text with the current adId, urlClick and
     * extraData and the passed builder, not the raw argument.
     */
    public void setContentUrl(String contentUrl, MNGRequestBuilder mngRequestBuilder) {
        this.contentUrl = o.a(contentUrl, adId, urlClick, mngRequestBuilder, extraData);
    }

    public int getBackground() {
        return background;
    }

    /**
     * Accepts hex with or without a leading '#': "FF0000" becomes "#FF0000" and parses to
     * 0xFFFF0000. Null or blank input leaves the current color, while text that Color.parseColor
     * rejects resets it to transparent.
     */
    public void setBackground(String background) {
        if (background == null || background.trim().isEmpty()) {
            return;
        }
        String colorStr = background;
        if (!colorStr.startsWith("#")) {
            colorStr = "#" + colorStr;
        }
        try {
            this.background = Color.parseColor(colorStr);
        } catch (IllegalArgumentException iae) {
            i.a(LOG_TAG, "IllegalArgumentException parsin color " + iae.toString());
            this.background = 0x00000000;
        }
    }

    public c getClickType() {
        return clickType;
    }

    public void setClickType(c clickType) {
        this.clickType = clickType;
    }

    public int getRefresh() {
        return refresh;
    }

    /**
     * Converts seconds to milliseconds with no range check: 30 becomes 30000, and 0 or negative
     * values are stored as 0 or negative.
     */
    public void setRefresh(int refresh) {
        this.refresh = refresh * 1000;
    }

    public int getAutoclose() {
        return autoclose;
    }

    public void setAutoclose(int autoclose) {
        this.autoclose = autoclose;
    }

    public String getContent() {
        return content;
    }

    /**
     * rawContent decides at call time whether content is stored unchanged or passed through o.a
     * with the current adId, urlClick and extraData.
     */
    public void setContent(String content, MNGRequestBuilder mngRequestBuilder) {
        if (rawContent) {
            this.content = content;
        } else {
            this.content = o.a(content, adId, urlClick, mngRequestBuilder, extraData);
        }
    }

    public void setType(com.soltebex.sdk.util.g type) {
        this.type = type;
    }

    public com.soltebex.sdk.util.e getFormat() {
        return format;
    }

    public void setFormat(com.soltebex.sdk.util.e format) {
        this.format = format;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String[] getScriptImpressions() {
        return scriptImpressions;
    }

    public String[] getUrlImpressions() {
        return urlImpressions;
    }

    /**
     * Null yields an empty array rather than null, and each entry is read with optString, so a
     * missing value becomes "". Unlike setUrlImpressions, entries are not passed through o.a.
     */
    public void setScriptImpressions(final JSONArray jsonUrlImpressions) {
        if (jsonUrlImpressions == null) {
            this.scriptImpressions = new String[0];
            return;
        }
        this.scriptImpressions = new String[jsonUrlImpressions.length()];
        for (int i = 0; i < jsonUrlImpressions.length(); i++) {
            this.scriptImpressions[i] = jsonUrlImpressions.optString(i, "");
        }
    }

    /**
     * Passes each entry separately through o.a with the current adId, urlClick and extraData; null
     * input gives an empty array.
     */
    public void setUrlImpressions(final JSONArray jsonUrlImpressions, MNGRequestBuilder mngRequestBuilder) {
        if (jsonUrlImpressions == null) {
            this.urlImpressions = new String[0];
            return;
        }
        this.urlImpressions = new String[jsonUrlImpressions.length()];
        for (int i = 0; i < jsonUrlImpressions.length(); i++) {
            this.urlImpressions[i] = o.a(jsonUrlImpressions.optString(i, ""), adId, urlClick, mngRequestBuilder, extraData);
        }
    }

    public String getUrlClick() {
        return urlClick;
    }

    /**
     * The incoming value fills both the text and the click-url argument of o.a, so the previously
     * stored urlClick plays no part.
     */
    public void setUrlClick(final String urlClick, MNGRequestBuilder mngRequestBuilder) {
        this.urlClick = o.a(urlClick, adId, urlClick, mngRequestBuilder, extraData);
    }

    public boolean isMraid() {
        return mraid;
    }

    public void setMraid(boolean mraid) {
        this.mraid = mraid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Null becomes "", so once set the getter does not return null; subtitle, category, price
        // and iconUrl follow the same rule.
        this.title = (title != null) ? title : "";
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = (subtitle != null) ? subtitle : "";
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = (category != null) ? category : "";
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = (price != null) ? price : "";
    }

    public String getCtaText() {
        return ctaText;
    }

    /**
     * A null text falls back to a per-language default: the default locale's language code (for
     * example "en") is looked up in MNGAFUtils.a_4 and that entry's c() is used. If the map or the
     * entry is absent, b.d is used. Non-null text, even empty, is kept as given.
     */
    public void setCtaText(String ctaText) {
        if (ctaText == null) {
            String defaultLanguageCode = Locale.getDefault().getLanguage();
            if (MNGAFUtils.a_4 != null && MNGAFUtils.a_4.get(defaultLanguageCode) != null) {
                this.ctaText = MNGAFUtils.a_4.get(defaultLanguageCode).c();
            } else {
                this.ctaText = b.d;
            }
        } else {
            this.ctaText = ctaText;
        }
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconURL) {
        this.iconUrl = (iconURL != null) ? iconURL : "";
    }

    public String[] getScreenshotUrls() {
        return screenshotUrls;
    }

    /**
     * Null gives an empty array, and missing entries become ""; setVideoUrls and setVastUrls
     * follow the same pattern.
     */
    public void setScreenshotUrls(final JSONArray jArrayScreenshotUrls) {
        if (jArrayScreenshotUrls != null) {
            this.screenshotUrls = new String[jArrayScreenshotUrls.length()];
            for (int i = 0; i < jArrayScreenshotUrls.length(); i++) {
                this.screenshotUrls[i] = jArrayScreenshotUrls.optString(i, "");
            }
        } else {
            this.screenshotUrls = new String[0];
        }
    }

    public String[] getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(final JSONArray jArrayVideoUrls) {
        if (jArrayVideoUrls != null) {
            this.videoUrls = new String[jArrayVideoUrls.length()];
            for (int i = 0; i < jArrayVideoUrls.length(); i++) {
                this.videoUrls[i] = jArrayVideoUrls.optString(i, "");
            }
        } else {
            this.videoUrls = new String[0];
        }
    }

    /**
     * Returns false both when vastUrls was never set (null) and when it is empty.
     */
    public boolean hasVastUrls() {
        return vastUrls != null && vastUrls.length != 0;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public double getAverageUserRating() {
        return averageUserRating;
    }

    public void setAverageUserRating(double averageUserRating) {
        this.averageUserRating = averageUserRating;
    }

    /**
     * Hands faceDetectionUrl to o.b as it currently stands; synchronized shares this object's lock
     * with fireImpressions.
     */
    public synchronized void fireFaceDetection() {
        i.c(LOG_TAG, "face detection was called " + faceDetectionUrl);
        o.b(faceDetectionUrl);
    }

    /**
     * Sends each stored impression URL through o.b, then replaces the array with an empty one, so
     * a second call sends nothing until setUrlImpressions runs again. Being synchronized, two
     * concurrent callers cannot both iterate the same array.
     */
    public synchronized void fireImpressions() {
        for (int i = 0; i < getUrlImpressions().length; i++) {
            String data = getUrlImpressions()[i];
            Log.d(LOG_TAG, "Ad impression was called " + data);
            o.b(data);
        }
        this.urlImpressions = new String[0];
    }

    public boolean hasVideoUrls() {
        return this.videoUrls != null && this.videoUrls.length != 0;
    }

    public MNGRequestBuilder getRequestBuilder() {
        return requestBuilder;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraData() {
        return extraData;
    }

    public boolean isRawContent() {
        return rawContent;
    }

    public void setRawContent(boolean rawContent) {
        this.rawContent = rawContent;
    }

    public void setVastConfiguration(MNGVastConfiguration vastConfiguration) {
        this.vastConfiguration = vastConfiguration;
    }

    public MNGVastConfiguration getVastConfiguration() {
        return vastConfiguration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentUrl);
        dest.writeInt(this.background);
        dest.writeInt(this.format == null ? -1 : this.format.ordinal());
        dest.writeInt(this.clickType == null ? -1 : this.clickType.ordinal());
        dest.writeString(this.urlClick);
        dest.writeInt(this.refresh);
        dest.writeString(this.content);
        dest.writeInt(this.adId);
        dest.writeInt(this.autoclose);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeStringArray(this.urlImpressions);
        dest.writeInt(this.closePosition == null ? -1 : this.closePosition.ordinal());
        dest.writeInt(this.closeAppearanceDelay);
        dest.writeInt(this.duration);
        dest.writeByte((byte) (this.mraid ? 0x01 : 0x00));
        dest.writeParcelable(this.requestBuilder, flags);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.category);
        dest.writeString(this.price);
        dest.writeString(this.ctaText);
        dest.writeString(this.iconUrl);
        dest.writeStringArray(this.screenshotUrls);
        dest.writeStringArray(this.videoUrls);
        dest.writeInt(this.reviewCount);
        dest.writeInt(this.ratingCount);
        dest.writeDouble(this.averageUserRating);
        dest.writeString(this.extraData);
        dest.writeByte((byte) (this.rawContent ? 0x01 : 0x00));
        dest.writeParcelable(this.vastConfiguration, flags);
        dest.writeString(this.adChoiceImageUrl);
        dest.writeString(this.adChoiceUrl);
        dest.writeByte((byte) (this.skipAllowed ? 0x01 : 0x00));
        dest.writeByte((byte) (this.interstitial ? 0x01 : 0x00));
        dest.writeString(this.faceDetectionUrl);
        dest.writeDouble(this.faceDetectionInterval);
        dest.writeStringArray(this.scriptImpressions);
        dest.writeInt((this.adChoicePosition != null) ? this.adChoicePosition.ordinal() : -1);
        dest.writeParcelable(this.videoSettings, flags);
        dest.writeString(this.skipOffset);
        dest.writeInt(this.preferredHeight);
        dest.writeInt(this.preferredWidth);
        dest.writeString(this.baseUrl);
        dest.writeStringArray(this.vastUrls);
        dest.writeString(this.landingUrl);
        dest.writeString(this.viewUrl);
        dest.writeString(this.storeUrl);
        dest.writeString(this.bundleId);
        dest.writeString(this.advertiserUrl);
        dest.writeString(this.advertiserName);
        dest.writeString(this.deepLink);
    }

    public void setInterstitial(boolean interstitial) {
        this.interstitial = interstitial;
    }

    public boolean isInterstitial() {
        return interstitial;
    }

    /**
     * Android finds Parcelable creators through this exact static field name; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<MNGAdResponse> CREATOR = new Creator<MNGAdResponse>() {
        public MNGAdResponse createFromParcel(Parcel in) {
            return new MNGAdResponse(in);
        }

        public MNGAdResponse[] newArray(int size) {
            return new MNGAdResponse[size];
        }
    };

    /**
     * Sets the URL to be used for enabling Face Detection
     * @param faceDetectionUrl url for face detection
     */
    public void setFaceDetectionUrl(String faceDetectionUrl) {
        this.faceDetectionUrl = faceDetectionUrl;
    }

    public String getFaceDetectionUrl() {
        return this.faceDetectionUrl;
    }

    /**
     * Replaces every occurrence of the "soltebex:facedetectionperiod" token with String.valueOf of
     * the period (2.5 gives "2.5", 3 gives "3.0") and fires the URL. The field is overwritten, so
     * a later call finds no token and fires the same URL again. A null or empty URL does nothing.
     */
    public void applyFaceDetectionPeriod(double faceDetectionPeriod) {
        if (faceDetectionUrl != null && !faceDetectionUrl.isEmpty()) {
            faceDetectionUrl = faceDetectionUrl.replace("soltebex:facedetectionperiod", String.valueOf(faceDetectionPeriod));
            fireFaceDetection();
        }
    }

    public String getAdChoiceImageUrl() {
        return adChoiceImageUrl;
    }

    public void setAdChoiceImageUrl(String adChoiceImageUrl) {
        this.adChoiceImageUrl = adChoiceImageUrl;
    }

    public String getAdChoiceUrl() {
        return adChoiceUrl;
    }

    public void setAdChoiceUrl(String adChoiceUrl) {
        this.adChoiceUrl = adChoiceUrl;
    }

    public void setFaceDetectionInterval(double faceDetectionInterval) {
        this.faceDetectionInterval = faceDetectionInterval;
    }

    public double getFaceDetectionInterval() {
        return this.faceDetectionInterval;
    }

    public void setSkipOffset(String offset) {
        this.skipOffset = offset;
    }

    /**
     * @return the skip offset as a number, or 0 if it can't be parsed
     */
    public int getSkipOffset() {
        // Null, or text such as "5s", lands in the catch, so callers cannot tell an explicit 0
        // from a missing offset.
        try {
            return Integer.parseInt(this.skipOffset);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Set the desired height of the ad
     *
     * @param height the desired height
     */
    public void setPreferredHeight(int height) {
        i.c(LOG_TAG, "setting preferred height: " + height);
        this.preferredHeight = height;
    }

    /**
     * Set the desired width of the ad
     *
     * @param width the desired width
     */
    public void setPreferredWidth(int width) {
        i.c(LOG_TAG, "setting preferred width: " + width);
        this.preferredWidth = width;
    }

    /**
     * Get the desired height of the ad
     *
     * @return height as integer
     */
    public int getPreferredHeight() {
        return preferredHeight;
    }

    /**
     * Get the desired width of the ad
     *
     * @return width as integer
     */
    public int getPreferredWidth() {
        return preferredWidth;
    }

    /**
     * Sets the base url, prefixing "https:" when it has no protocol
     *
     * @param baseUrl the base url
     */
    public void setBaseUrl(String baseUrl) {
        if (baseUrl != null) {
            if (baseUrl.contains("http")) {
                i.c(LOG_TAG, "base url's protocol is available.");
                this.baseUrl = baseUrl;
            } else {
                i.c(LOG_TAG, "base url without protocol, adding https: ");
                this.baseUrl = "https:" + baseUrl;
            }
        } else {
            this.baseUrl = null;
        }
    }

    /**
     * Retrieves the base url
     *
     * @return the base url
     */
    public String getBaseUrl() {
        return this.baseUrl;
    }

    /**
     * Null gives an empty array, which hasVastUrls reports as false just like an empty JSON array.
     */
    public void setVastUrls(final JSONArray jArrayVastUrls) {
        if (jArrayVastUrls != null) {
            this.vastUrls = new String[jArrayVastUrls.length()];
            for (int i = 0; i < jArrayVastUrls.length(); i++) {
                this.vastUrls[i] = jArrayVastUrls.optString(i, "");
            }
        } else {
            this.vastUrls = new String[0];
        }
    }

    public String[] getVastUrls() {
        return vastUrls;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    /**
     * Null is ignored and the earlier value kept, whereas setLandingUrl and setStoreUrl store
     * null.
     */
    public void setViewUrl(String viewUrl) {
        if (viewUrl != null) {
            this.viewUrl = viewUrl;
        }
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setBundleId(String bundleId) { this.bundleId = bundleId; }

    public String getBundleId() {
        return bundleId;
    }

    public void setAdvertiserUrl(String advertiserUrl) {
        this.advertiserUrl = advertiserUrl;
    }

    public void setAdvertiserName(String advertiserName) {
        this.advertiserName = advertiserName;
    }

    public String getAdvertiserUrl() {
        return advertiserUrl;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getDeepLink() {
        return deepLink;
    }
}
