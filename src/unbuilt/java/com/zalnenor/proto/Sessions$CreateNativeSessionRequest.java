package com.zalnenor.proto;

import com.zalnenor.android.min.CustomUserGender;
import com.zalnenor.android.min.DeviceFormat;
import com.zalnenor.android.min.DevicePlatform;
import com.zalnenor.android.min.VerificationService;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

public final class Sessions$CreateNativeSessionRequest extends GeneratedMessageLite<Sessions$CreateNativeSessionRequest, Sessions$CreateNativeSessionRequest.Builder> implements MessageLiteOrBuilder {
    public static final int APP_BUNDLE_ID_FIELD_NUMBER = 1;
    public static final Sessions$CreateNativeSessionRequest DEFAULT_INSTANCE;
    public static volatile Parser<Sessions$CreateNativeSessionRequest> PARSER;
    public String appBundleId_ = "";
    public static final int APP_NAME_FIELD_NUMBER = 2;
    public String appName_ = "";
    public static final int APP_VERSION_CODE_FIELD_NUMBER = 28;
    public static final int APP_VERSION_FIELD_NUMBER = 27;
    public String appVersionCode_ = "";
    public String appVersion_ = "";
    public static final int CUSTOM_USER_AGE_FIELD_NUMBER = 15;
    public static final int CUSTOM_USER_GENDER_FIELD_NUMBER = 16;
    public static final int CUSTOM_USER_ID_FIELD_NUMBER = 17;
    public int customUserAge_;
    public int customUserGender_;
    public String customUserId_ = "";
    public static final int DEVICE_ANDROID_ID_FIELD_NUMBER = 18;
    public static final int DEVICE_APPLE_IDFA_FIELD_NUMBER = 3;
    public static final int DEVICE_FORMAT_FIELD_NUMBER = 4;
    public static final int DEVICE_GOOGLE_ADID_FIELD_NUMBER = 5;
    public static final int DEVICE_IOS_ID_FIELD_NUMBER = 32;
    public static final int DEVICE_LANGUAGES_FIELD_NUMBER = 6;
    public static final int DEVICE_LIMIT_AD_TRACKING_FIELD_NUMBER = 38;
    public static final int DEVICE_MODEL_ID_FIELD_NUMBER = 23;
    public static final int DEVICE_MODEL_NAME_FIELD_NUMBER = 24;
    public static final int DEVICE_OS_VERSION_FIELD_NUMBER = 7;
    public static final int DEVICE_PLATFORM_FIELD_NUMBER = 8;
    public static final int DEVICE_SCREEN_HEIGHT_FIELD_NUMBER = 34;
    public static final int DEVICE_SCREEN_WIDTH_FIELD_NUMBER = 35;
    public String deviceAndroidId_ = "";
    public String deviceAppleIdfa_ = "";
    public int deviceFormat_;
    public String deviceGoogleAdid_ = "";
    public String deviceIosId_ = "";
    public Internal.ProtobufList<String> deviceLanguages_ = GeneratedMessageLite.emptyProtobufList();
    public boolean deviceLimitAdTracking_;
    public String deviceModelId_ = "";
    public String deviceModelName_ = "";
    public String deviceOsVersion_ = "";
    public int devicePlatform_;
    public int deviceScreenHeight_;
    public int deviceScreenWidth_;
    public static final int INSTALL_UUID_FIELD_NUMBER = 9;
    public String installUuid_ = "";
    public static final int MEDIA_MIMES_FIELD_NUMBER = 37;
    public Internal.ProtobufList<String> mediaMimes_ = GeneratedMessageLite.emptyProtobufList();
    public static final int PREVIOUS_SESSION_ID_FIELD_NUMBER = 12;
    public static final int PUBLISHER_ID_FIELD_NUMBER = 13;
    public static final int SDK_VERSION_FIELD_NUMBER = 14;
    public static final int SIM_CARRIER_HNI_FIELD_NUMBER = 20;
    public static final int SIM_CARRIER_NAME_FIELD_NUMBER = 21;
    public static final int SIM_IMEI_FIELD_NUMBER = 22;
    public static final int SIM_PHONE_NUMBER_FIELD_NUMBER = 29;
    public String previousSessionId_ = "";
    public String publisherId_ = "";
    public String sdkVersion_ = "";
    public String simCarrierHni_ = "";
    public String simCarrierName_ = "";
    public String simImei_ = "";
    public String simPhoneNumber_ = "";
    public static final int USER_AGENT_NATIVE_FIELD_NUMBER = 30;
    public static final int USER_AGENT_WEBVIEW_FIELD_NUMBER = 31;
    public static final int USER_FACEBOOK_ID_FIELD_NUMBER = 19;
    public static final int USER_GOOGLE_EMAIL_FIELD_NUMBER = 33;
    public String userAgentNative_ = "";
    public String userAgentWebview_ = "";
    public String userFacebookId_ = "";
    public String userGoogleEmail_ = "";
    public Internal.ProtobufList<String> vastExtensions_ = GeneratedMessageLite.emptyProtobufList();
    public static final int VAST_EXTENSIONS_FIELD_NUMBER = 39;
    public String vastVersionMax_ = "";
    public static final int VAST_VERSION_MAX_FIELD_NUMBER = 40;
    public String vastVersionMin_ = "";
    public static final int VAST_VERSION_MIN_FIELD_NUMBER = 41;
    public int verificationServicesMemoizedSerializedSize;
    public Internal.IntList verificationServices_ = GeneratedMessageLite.emptyIntList();
    public static final Internal.ListAdapter.Converter<Integer, VerificationService> verificationServices_converter_ = new Internal.ListAdapter.Converter<Integer, VerificationService>() {

        @Override // com.google.protobuf.Internal.ListAdapter.Converter
        public VerificationService convert(Integer number) {
            VerificationService result = VerificationService.forNumber(number.intValue());
            return result == null ? VerificationService.UNRECOGNIZED : result;
        }
    };
    public static final int VERIFICATION_SERVICES_FIELD_NUMBER = 36;
    public static final int WLAN_BSSID_FIELD_NUMBER = 25;
    public static final int WLAN_SSID_FIELD_NUMBER = 26;
    public String wlanBssid_ = "";
    public String wlanSsid_ = "";

    public String getAppBundleId() {
        return this.appBundleId_;
    }

    public ByteString getAppBundleIdBytes() {
        return ByteString.copyFromUtf8(this.appBundleId_);
    }

    private void setAppBundleId(String value) {
        Objects.requireNonNull(value);
        this.appBundleId_ = value;
    }

    private void setAppBundleIdBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.appBundleId_ = value.toStringUtf8();
    }

    private void clearAppBundleId() {
        this.appBundleId_ = getDefaultInstance().getAppBundleId();
    }

    public String getAppName() {
        return this.appName_;
    }

    public ByteString getAppNameBytes() {
        return ByteString.copyFromUtf8(this.appName_);
    }

    private void setAppName(String value) {
        Objects.requireNonNull(value);
        this.appName_ = value;
    }

    private void setAppNameBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.appName_ = value.toStringUtf8();
    }

    private void clearAppName() {
        this.appName_ = getDefaultInstance().getAppName();
    }

    public String getDeviceAppleIdfa() {
        return this.deviceAppleIdfa_;
    }

    public ByteString getDeviceAppleIdfaBytes() {
        return ByteString.copyFromUtf8(this.deviceAppleIdfa_);
    }

    private void setDeviceAppleIdfa(String value) {
        Objects.requireNonNull(value);
        this.deviceAppleIdfa_ = value;
    }

    private void setDeviceAppleIdfaBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.deviceAppleIdfa_ = value.toStringUtf8();
    }

    private void clearDeviceAppleIdfa() {
        this.deviceAppleIdfa_ = getDefaultInstance().getDeviceAppleIdfa();
    }

    public int getDeviceFormatValue() {
        return this.deviceFormat_;
    }

    public DeviceFormat getDeviceFormat() {
        DeviceFormat result = DeviceFormat.forNumber(this.deviceFormat_);
        return result == null ? DeviceFormat.UNRECOGNIZED : result;
    }

    private void setDeviceFormatValue(int value) {
        this.deviceFormat_ = value;
    }

    private void setDeviceFormat(DeviceFormat value) {
        Objects.requireNonNull(value);
        this.deviceFormat_ = value.getNumber();
    }

    private void clearDeviceFormat() {
        this.deviceFormat_ = 0;
    }

    public String getDeviceGoogleAdid() {
        return this.deviceGoogleAdid_;
    }

    public ByteString getDeviceGoogleAdidBytes() {
        return ByteString.copyFromUtf8(this.deviceGoogleAdid_);
    }

    private void setDeviceGoogleAdid(String value) {
        Objects.requireNonNull(value);
        this.deviceGoogleAdid_ = value;
    }

    private void setDeviceGoogleAdidBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.deviceGoogleAdid_ = value.toStringUtf8();
    }

    private void clearDeviceGoogleAdid() {
        this.deviceGoogleAdid_ = getDefaultInstance().getDeviceGoogleAdid();
    }

    public List<String> getDeviceLanguagesList() {
        return this.deviceLanguages_;
    }

    public int getDeviceLanguagesCount() {
        return this.deviceLanguages_.size();
    }

    public String getDeviceLanguages(int index) {
        return this.deviceLanguages_.get(index);
    }

    public ByteString getDeviceLanguagesBytes(int index) {
        return ByteString.copyFromUtf8(this.deviceLanguages_.get(index));
    }

    private void ensureDeviceLanguagesIsMutable() {
        if (!this.deviceLanguages_.isModifiable()) {
            this.deviceLanguages_ = GeneratedMessageLite.mutableCopy(this.deviceLanguages_);
        }
    }

    private void setDeviceLanguages(int index, String value) {
        Objects.requireNonNull(value);
        ensureDeviceLanguagesIsMutable();
        this.deviceLanguages_.set(index, value);
    }

    private void addDeviceLanguages(String value) {
        Objects.requireNonNull(value);
        ensureDeviceLanguagesIsMutable();
        this.deviceLanguages_.add(value);
    }

    private void addAllDeviceLanguages(Iterable<String> values) {
        ensureDeviceLanguagesIsMutable();
        AbstractMessageLite.addAll(values, this.deviceLanguages_);
    }

    private void clearDeviceLanguages() {
        this.deviceLanguages_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addDeviceLanguagesBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureDeviceLanguagesIsMutable();
        this.deviceLanguages_.add(value.toStringUtf8());
    }

    public String getDeviceOsVersion() {
        return this.deviceOsVersion_;
    }

    public ByteString getDeviceOsVersionBytes() {
        return ByteString.copyFromUtf8(this.deviceOsVersion_);
    }

    private void setDeviceOsVersion(String value) {
        Objects.requireNonNull(value);
        this.deviceOsVersion_ = value;
    }

    private void setDeviceOsVersionBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.deviceOsVersion_ = value.toStringUtf8();
    }

    private void clearDeviceOsVersion() {
        this.deviceOsVersion_ = getDefaultInstance().getDeviceOsVersion();
    }

    public int getDevicePlatformValue() {
        return this.devicePlatform_;
    }

    public DevicePlatform getDevicePlatform() {
        DevicePlatform result = DevicePlatform.forNumber(this.devicePlatform_);
        return result == null ? DevicePlatform.UNRECOGNIZED : result;
    }

    private void setDevicePlatformValue(int value) {
        this.devicePlatform_ = value;
    }

    private void setDevicePlatform(DevicePlatform value) {
        Objects.requireNonNull(value);
        this.devicePlatform_ = value.getNumber();
    }

    private void clearDevicePlatform() {
        this.devicePlatform_ = 0;
    }

    public String getInstallUuid() {
        return this.installUuid_;
    }

    public ByteString getInstallUuidBytes() {
        return ByteString.copyFromUtf8(this.installUuid_);
    }

    private void setInstallUuid(String value) {
        Objects.requireNonNull(value);
        this.installUuid_ = value;
    }

    private void setInstallUuidBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.installUuid_ = value.toStringUtf8();
    }

    private void clearInstallUuid() {
        this.installUuid_ = getDefaultInstance().getInstallUuid();
    }

    public String getPreviousSessionId() {
        return this.previousSessionId_;
    }

    public ByteString getPreviousSessionIdBytes() {
        return ByteString.copyFromUtf8(this.previousSessionId_);
    }

    private void setPreviousSessionId(String value) {
        Objects.requireNonNull(value);
        this.previousSessionId_ = value;
    }

    private void setPreviousSessionIdBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.previousSessionId_ = value.toStringUtf8();
    }

    private void clearPreviousSessionId() {
        this.previousSessionId_ = getDefaultInstance().getPreviousSessionId();
    }

    public String getPublisherId() {
        return this.publisherId_;
    }

    public ByteString getPublisherIdBytes() {
        return ByteString.copyFromUtf8(this.publisherId_);
    }

    private void setPublisherId(String value) {
        Objects.requireNonNull(value);
        this.publisherId_ = value;
    }

    private void setPublisherIdBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.publisherId_ = value.toStringUtf8();
    }

    private void clearPublisherId() {
        this.publisherId_ = getDefaultInstance().getPublisherId();
    }

    public String getSdkVersion() {
        return this.sdkVersion_;
    }

    public ByteString getSdkVersionBytes() {
        return ByteString.copyFromUtf8(this.sdkVersion_);
    }

    private void setSdkVersion(String value) {
        Objects.requireNonNull(value);
        this.sdkVersion_ = value;
    }

    private void setSdkVersionBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.sdkVersion_ = value.toStringUtf8();
    }

    private void clearSdkVersion() {
        this.sdkVersion_ = getDefaultInstance().getSdkVersion();
    }

    public int getCustomUserAge() {
        return this.customUserAge_;
    }

    private void setCustomUserAge(int value) {
        this.customUserAge_ = value;
    }

    private void clearCustomUserAge() {
        this.customUserAge_ = 0;
    }

    public int getCustomUserGenderValue() {
        return this.customUserGender_;
    }

    public CustomUserGender getCustomUserGender() {
        CustomUserGender result = CustomUserGender.forNumber(this.customUserGender_);
        return result == null ? CustomUserGender.UNRECOGNIZED : result;
    }

    private void setCustomUserGenderValue(int value) {
        this.customUserGender_ = value;
    }

    private void setCustomUserGender(CustomUserGender value) {
        Objects.requireNonNull(value);
        this.customUserGender_ = value.getNumber();
    }

    private void clearCustomUserGender() {
        this.customUserGender_ = 0;
    }

    public String getCustomUserId() {
        return this.customUserId_;
    }

    public ByteString getCustomUserIdBytes() {
        return ByteString.copyFromUtf8(this.customUserId_);
    }

    private void setCustomUserId(String value) {
        Objects.requireNonNull(value);
        this.customUserId_ = value;
    }

    private void setCustomUserIdBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.customUserId_ = value.toStringUtf8();
    }

    private void clearCustomUserId() {
        this.customUserId_ = getDefaultInstance().getCustomUserId();
    }

    public String getDeviceAndroidId() {
        return this.deviceAndroidId_;
    }

    public ByteString getDeviceAndroidIdBytes() {
        return ByteString.copyFromUtf8(this.deviceAndroidId_);
    }

    private void setDeviceAndroidId(String value) {
        Objects.requireNonNull(value);
        this.deviceAndroidId_ = value;
    }

    private void setDeviceAndroidIdBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.deviceAndroidId_ = value.toStringUtf8();
    }

    private void clearDeviceAndroidId() {
        this.deviceAndroidId_ = getDefaultInstance().getDeviceAndroidId();
    }

    public String getUserFacebookId() {
        return this.userFacebookId_;
    }

    public ByteString getUserFacebookIdBytes() {
        return ByteString.copyFromUtf8(this.userFacebookId_);
    }

    private void setUserFacebookId(String value) {
        Objects.requireNonNull(value);
        this.userFacebookId_ = value;
    }

    private void setUserFacebookIdBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.userFacebookId_ = value.toStringUtf8();
    }

    private void clearUserFacebookId() {
        this.userFacebookId_ = getDefaultInstance().getUserFacebookId();
    }

    public String getSimCarrierHni() {
        return this.simCarrierHni_;
    }

    public ByteString getSimCarrierHniBytes() {
        return ByteString.copyFromUtf8(this.simCarrierHni_);
    }

    private void setSimCarrierHni(String value) {
        Objects.requireNonNull(value);
        this.simCarrierHni_ = value;
    }

    private void setSimCarrierHniBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.simCarrierHni_ = value.toStringUtf8();
    }

    private void clearSimCarrierHni() {
        this.simCarrierHni_ = getDefaultInstance().getSimCarrierHni();
    }

    public String getSimCarrierName() {
        return this.simCarrierName_;
    }

    public ByteString getSimCarrierNameBytes() {
        return ByteString.copyFromUtf8(this.simCarrierName_);
    }

    private void setSimCarrierName(String value) {
        Objects.requireNonNull(value);
        this.simCarrierName_ = value;
    }

    private void setSimCarrierNameBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.simCarrierName_ = value.toStringUtf8();
    }

    private void clearSimCarrierName() {
        this.simCarrierName_ = getDefaultInstance().getSimCarrierName();
    }

    public String getSimImei() {
        return this.simImei_;
    }

    public ByteString getSimImeiBytes() {
        return ByteString.copyFromUtf8(this.simImei_);
    }

    private void setSimImei(String value) {
        Objects.requireNonNull(value);
        this.simImei_ = value;
    }

    private void setSimImeiBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.simImei_ = value.toStringUtf8();
    }

    private void clearSimImei() {
        this.simImei_ = getDefaultInstance().getSimImei();
    }

    public String getDeviceModelId() {
        return this.deviceModelId_;
    }

    public ByteString getDeviceModelIdBytes() {
        return ByteString.copyFromUtf8(this.deviceModelId_);
    }

    private void setDeviceModelId(String value) {
        Objects.requireNonNull(value);
        this.deviceModelId_ = value;
    }

    private void setDeviceModelIdBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.deviceModelId_ = value.toStringUtf8();
    }

    private void clearDeviceModelId() {
        this.deviceModelId_ = getDefaultInstance().getDeviceModelId();
    }

    public String getDeviceModelName() {
        return this.deviceModelName_;
    }

    public ByteString getDeviceModelNameBytes() {
        return ByteString.copyFromUtf8(this.deviceModelName_);
    }

    private void setDeviceModelName(String value) {
        Objects.requireNonNull(value);
        this.deviceModelName_ = value;
    }

    private void setDeviceModelNameBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.deviceModelName_ = value.toStringUtf8();
    }

    private void clearDeviceModelName() {
        this.deviceModelName_ = getDefaultInstance().getDeviceModelName();
    }

    public String getWlanBssid() {
        return this.wlanBssid_;
    }

    public ByteString getWlanBssidBytes() {
        return ByteString.copyFromUtf8(this.wlanBssid_);
    }

    private void setWlanBssid(String value) {
        Objects.requireNonNull(value);
        this.wlanBssid_ = value;
    }

    private void setWlanBssidBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.wlanBssid_ = value.toStringUtf8();
    }

    private void clearWlanBssid() {
        this.wlanBssid_ = getDefaultInstance().getWlanBssid();
    }

    public String getWlanSsid() {
        return this.wlanSsid_;
    }

    public ByteString getWlanSsidBytes() {
        return ByteString.copyFromUtf8(this.wlanSsid_);
    }

    private void setWlanSsid(String value) {
        Objects.requireNonNull(value);
        this.wlanSsid_ = value;
    }

    private void setWlanSsidBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.wlanSsid_ = value.toStringUtf8();
    }

    private void clearWlanSsid() {
        this.wlanSsid_ = getDefaultInstance().getWlanSsid();
    }

    public String getAppVersion() {
        return this.appVersion_;
    }

    public ByteString getAppVersionBytes() {
        return ByteString.copyFromUtf8(this.appVersion_);
    }

    private void setAppVersion(String value) {
        Objects.requireNonNull(value);
        this.appVersion_ = value;
    }

    private void setAppVersionBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.appVersion_ = value.toStringUtf8();
    }

    private void clearAppVersion() {
        this.appVersion_ = getDefaultInstance().getAppVersion();
    }

    public String getAppVersionCode() {
        return this.appVersionCode_;
    }

    public ByteString getAppVersionCodeBytes() {
        return ByteString.copyFromUtf8(this.appVersionCode_);
    }

    private void setAppVersionCode(String value) {
        Objects.requireNonNull(value);
        this.appVersionCode_ = value;
    }

    private void setAppVersionCodeBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.appVersionCode_ = value.toStringUtf8();
    }

    private void clearAppVersionCode() {
        this.appVersionCode_ = getDefaultInstance().getAppVersionCode();
    }

    public String getSimPhoneNumber() {
        return this.simPhoneNumber_;
    }

    public ByteString getSimPhoneNumberBytes() {
        return ByteString.copyFromUtf8(this.simPhoneNumber_);
    }

    private void setSimPhoneNumber(String value) {
        Objects.requireNonNull(value);
        this.simPhoneNumber_ = value;
    }

    private void setSimPhoneNumberBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.simPhoneNumber_ = value.toStringUtf8();
    }

    private void clearSimPhoneNumber() {
        this.simPhoneNumber_ = getDefaultInstance().getSimPhoneNumber();
    }

    public String getUserAgentNative() {
        return this.userAgentNative_;
    }

    public ByteString getUserAgentNativeBytes() {
        return ByteString.copyFromUtf8(this.userAgentNative_);
    }

    private void setUserAgentNative(String value) {
        Objects.requireNonNull(value);
        this.userAgentNative_ = value;
    }

    private void setUserAgentNativeBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.userAgentNative_ = value.toStringUtf8();
    }

    private void clearUserAgentNative() {
        this.userAgentNative_ = getDefaultInstance().getUserAgentNative();
    }

    public String getUserAgentWebview() {
        return this.userAgentWebview_;
    }

    public ByteString getUserAgentWebviewBytes() {
        return ByteString.copyFromUtf8(this.userAgentWebview_);
    }

    private void setUserAgentWebview(String value) {
        Objects.requireNonNull(value);
        this.userAgentWebview_ = value;
    }

    private void setUserAgentWebviewBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.userAgentWebview_ = value.toStringUtf8();
    }

    private void clearUserAgentWebview() {
        this.userAgentWebview_ = getDefaultInstance().getUserAgentWebview();
    }

    public String getDeviceIosId() {
        return this.deviceIosId_;
    }

    public ByteString getDeviceIosIdBytes() {
        return ByteString.copyFromUtf8(this.deviceIosId_);
    }

    private void setDeviceIosId(String value) {
        Objects.requireNonNull(value);
        this.deviceIosId_ = value;
    }

    private void setDeviceIosIdBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.deviceIosId_ = value.toStringUtf8();
    }

    private void clearDeviceIosId() {
        this.deviceIosId_ = getDefaultInstance().getDeviceIosId();
    }

    public String getUserGoogleEmail() {
        return this.userGoogleEmail_;
    }

    public ByteString getUserGoogleEmailBytes() {
        return ByteString.copyFromUtf8(this.userGoogleEmail_);
    }

    private void setUserGoogleEmail(String value) {
        Objects.requireNonNull(value);
        this.userGoogleEmail_ = value;
    }

    private void setUserGoogleEmailBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.userGoogleEmail_ = value.toStringUtf8();
    }

    private void clearUserGoogleEmail() {
        this.userGoogleEmail_ = getDefaultInstance().getUserGoogleEmail();
    }

    public int getDeviceScreenHeight() {
        return this.deviceScreenHeight_;
    }

    private void setDeviceScreenHeight(int value) {
        this.deviceScreenHeight_ = value;
    }

    private void clearDeviceScreenHeight() {
        this.deviceScreenHeight_ = 0;
    }

    public int getDeviceScreenWidth() {
        return this.deviceScreenWidth_;
    }

    private void setDeviceScreenWidth(int value) {
        this.deviceScreenWidth_ = value;
    }

    private void clearDeviceScreenWidth() {
        this.deviceScreenWidth_ = 0;
    }

    public List<VerificationService> getVerificationServicesList() {
        return new Internal.ListAdapter<>(this.verificationServices_, verificationServices_converter_);
    }

    public int getVerificationServicesCount() {
        return this.verificationServices_.size();
    }

    public VerificationService getVerificationServices(int index) {
        return verificationServices_converter_.convert(Integer.valueOf(this.verificationServices_.getInt(index)));
    }

    private void ensureVerificationServicesIsMutable() {
        if (!this.verificationServices_.isModifiable()) {
            this.verificationServices_ = GeneratedMessageLite.mutableCopy(this.verificationServices_);
        }
    }

    private void setVerificationServices(int index, VerificationService value) {
        Objects.requireNonNull(value);
        ensureVerificationServicesIsMutable();
        this.verificationServices_.setInt(index, value.getNumber());
    }

    private void addVerificationServices(VerificationService value) {
        Objects.requireNonNull(value);
        ensureVerificationServicesIsMutable();
        this.verificationServices_.addInt(value.getNumber());
    }

    private void addAllVerificationServices(Iterable<? extends VerificationService> values) {
        ensureVerificationServicesIsMutable();
        for (VerificationService value : values) {
            this.verificationServices_.addInt(value.getNumber());
        }
    }

    private void clearVerificationServices() {
        this.verificationServices_ = GeneratedMessageLite.emptyIntList();
    }

    public List<Integer> getVerificationServicesValueList() {
        return this.verificationServices_;
    }

    public int getVerificationServicesValue(int index) {
        return this.verificationServices_.getInt(index);
    }

    private void setVerificationServicesValue(int index, int value) {
        ensureVerificationServicesIsMutable();
        this.verificationServices_.setInt(index, value);
    }

    private void addVerificationServicesValue(int value) {
        ensureVerificationServicesIsMutable();
        this.verificationServices_.addInt(value);
    }

    private void addAllVerificationServicesValue(Iterable<Integer> values) {
        ensureVerificationServicesIsMutable();
        for (Integer value : values) {
            this.verificationServices_.addInt(value.intValue());
        }
    }

    public String getMediaMimes(int index) {
        return this.mediaMimes_.get(index);
    }

    public ByteString getMediaMimesBytes(int index) {
        return ByteString.copyFromUtf8(this.mediaMimes_.get(index));
    }

    public int getMediaMimesCount() {
        return this.mediaMimes_.size();
    }

    public List<String> getMediaMimesList() {
        return this.mediaMimes_;
    }

    private void ensureMediaMimesIsMutable() {
        if (!this.mediaMimes_.isModifiable()) {
            this.mediaMimes_ = GeneratedMessageLite.mutableCopy(this.mediaMimes_);
        }
    }

    private void setMediaMimes(int index, String value) {
        Objects.requireNonNull(value);
        ensureMediaMimesIsMutable();
        this.mediaMimes_.set(index, value);
    }

    private void addMediaMimes(String value) {
        Objects.requireNonNull(value);
        ensureMediaMimesIsMutable();
        this.mediaMimes_.add(value);
    }

    private void addAllMediaMimes(Iterable<String> values) {
        ensureMediaMimesIsMutable();
        AbstractMessageLite.addAll(values, this.mediaMimes_);
    }

    private void clearMediaMimes() {
        this.mediaMimes_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addMediaMimesBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureMediaMimesIsMutable();
        this.mediaMimes_.add(value.toStringUtf8());
    }

    public boolean getDeviceLimitAdTracking() {
        return this.deviceLimitAdTracking_;
    }

    private void setDeviceLimitAdTracking(boolean value) {
        this.deviceLimitAdTracking_ = value;
    }

    private void clearDeviceLimitAdTracking() {
        this.deviceLimitAdTracking_ = false;
    }

    public String getVastExtensions(int index) {
        return this.vastExtensions_.get(index);
    }

    public ByteString getVastExtensionsBytes(int index) {
        return ByteString.copyFromUtf8(this.vastExtensions_.get(index));
    }

    public int getVastExtensionsCount() {
        return this.vastExtensions_.size();
    }

    public List<String> getVastExtensionsList() {
        return this.vastExtensions_;
    }

    private void ensureVastExtensionsIsMutable() {
        if (!this.vastExtensions_.isModifiable()) {
            this.vastExtensions_ = GeneratedMessageLite.mutableCopy(this.vastExtensions_);
        }
    }

    private void setVastExtensions(int index, String value) {
        Objects.requireNonNull(value);
        ensureVastExtensionsIsMutable();
        this.vastExtensions_.set(index, value);
    }

    private void addVastExtensions(String value) {
        Objects.requireNonNull(value);
        ensureVastExtensionsIsMutable();
        this.vastExtensions_.add(value);
    }

    private void addAllVastExtensions(Iterable<String> values) {
        ensureVastExtensionsIsMutable();
        AbstractMessageLite.addAll(values, this.vastExtensions_);
    }

    private void clearVastExtensions() {
        this.vastExtensions_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addVastExtensionsBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureVastExtensionsIsMutable();
        this.vastExtensions_.add(value.toStringUtf8());
    }

    public String getVastVersionMax() {
        return this.vastVersionMax_;
    }

    public ByteString getVastVersionMaxBytes() {
        return ByteString.copyFromUtf8(this.vastVersionMax_);
    }

    private void setVastVersionMax(String value) {
        Objects.requireNonNull(value);
        this.vastVersionMax_ = value;
    }

    private void setVastVersionMaxBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.vastVersionMax_ = value.toStringUtf8();
    }

    private void clearVastVersionMax() {
        this.vastVersionMax_ = getDefaultInstance().getVastVersionMax();
    }

    public String getVastVersionMin() {
        return this.vastVersionMin_;
    }

    public ByteString getVastVersionMinBytes() {
        return ByteString.copyFromUtf8(this.vastVersionMin_);
    }

    private void setVastVersionMin(String value) {
        Objects.requireNonNull(value);
        this.vastVersionMin_ = value;
    }

    private void setVastVersionMinBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.vastVersionMin_ = value.toStringUtf8();
    }

    private void clearVastVersionMin() {
        this.vastVersionMin_ = getDefaultInstance().getVastVersionMin();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Sessions$CreateNativeSessionRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"appBundleId_", "appName_", "deviceAppleIdfa_", "deviceFormat_", "deviceGoogleAdid_", "deviceLanguages_", "deviceOsVersion_", "devicePlatform_", "installUuid_", "previousSessionId_", "publisherId_", "sdkVersion_", "customUserAge_", "customUserGender_", "customUserId_", "deviceAndroidId_", "userFacebookId_", "simCarrierHni_", "simCarrierName_", "simImei_", "deviceModelId_", "deviceModelName_", "wlanBssid_", "wlanSsid_", "appVersion_", "appVersionCode_", "simPhoneNumber_", "userAgentNative_", "userAgentWebview_", "deviceIosId_", "userGoogleEmail_", "deviceScreenHeight_", "deviceScreenWidth_", "verificationServices_", "mediaMimes_", "deviceLimitAdTracking_", "vastExtensions_", "vastVersionMax_", "vastVersionMin_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000'\u0000\u0000\u0001)'\u0000\u0004\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\f\u0005\u0208\u0006\u021a\u0007\u0208\b\f\t\u0208\f\u0208\r\u0208\u000e\u0208\u000f\u0004\u0010\f\u0011\u0208\u0012\u0208\u0013\u0208\u0014\u0208\u0015\u0208\u0016\u0208\u0017\u0208\u0018\u0208\u0019\u0208\u001a\u0208\u001b\u0208\u001c\u0208\u001d\u0208\u001e\u0208\u001f\u0208 \u0208!\u0208\"\u0004#\u0004$,%\u021a&\u0007'\u021a(\u0208)\u0208", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Sessions$CreateNativeSessionRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Sessions$CreateNativeSessionRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        Sessions$CreateNativeSessionRequest defaultInstance = new Sessions$CreateNativeSessionRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Sessions$CreateNativeSessionRequest.class, defaultInstance);
    }

    public static Sessions$CreateNativeSessionRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Sessions$CreateNativeSessionRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Sessions$CreateNativeSessionRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Sessions$CreateNativeSessionRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<Sessions$CreateNativeSessionRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Sessions$CreateNativeSessionRequest, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE);
        }

        public Builder setAppBundleId(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setAppBundleId(value);
            return this;
        }

        public Builder setAppName(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setAppName(value);
            return this;
        }

        public Builder setDeviceFormat(DeviceFormat value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setDeviceFormat(value);
            return this;
        }

        public Builder setDeviceGoogleAdid(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setDeviceGoogleAdid(value);
            return this;
        }

        public Builder addDeviceLanguages(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).addDeviceLanguages(value);
            return this;
        }

        public Builder setDeviceOsVersion(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setDeviceOsVersion(value);
            return this;
        }

        public Builder setDevicePlatform(DevicePlatform value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setDevicePlatform(value);
            return this;
        }

        public Builder setInstallUuid(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setInstallUuid(value);
            return this;
        }

        public Builder setPreviousSessionId(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setPreviousSessionId(value);
            return this;
        }

        public Builder setPublisherId(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setPublisherId(value);
            return this;
        }

        public Builder setSdkVersion(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setSdkVersion(value);
            return this;
        }

        public Builder setCustomUserAge(int value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setCustomUserAge(value);
            return this;
        }

        public Builder setCustomUserGender(CustomUserGender value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setCustomUserGender(value);
            return this;
        }

        public Builder setCustomUserId(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setCustomUserId(value);
            return this;
        }

        public Builder setDeviceAndroidId(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setDeviceAndroidId(value);
            return this;
        }

        public Builder setUserFacebookId(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setUserFacebookId(value);
            return this;
        }

        public Builder setSimCarrierHni(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setSimCarrierHni(value);
            return this;
        }

        public Builder setSimCarrierName(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setSimCarrierName(value);
            return this;
        }

        public Builder setSimImei(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setSimImei(value);
            return this;
        }

        public Builder setDeviceModelId(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setDeviceModelId(value);
            return this;
        }

        public Builder setDeviceModelName(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setDeviceModelName(value);
            return this;
        }

        public Builder setWlanBssid(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setWlanBssid(value);
            return this;
        }

        public Builder setWlanSsid(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setWlanSsid(value);
            return this;
        }

        public Builder setAppVersion(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setAppVersion(value);
            return this;
        }

        public Builder setAppVersionCode(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setAppVersionCode(value);
            return this;
        }

        public Builder setSimPhoneNumber(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setSimPhoneNumber(value);
            return this;
        }

        public Builder setUserAgentNative(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setUserAgentNative(value);
            return this;
        }

        public Builder setUserAgentWebview(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setUserAgentWebview(value);
            return this;
        }

        public Builder setUserGoogleEmail(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setUserGoogleEmail(value);
            return this;
        }

        public Builder setDeviceScreenHeight(int value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setDeviceScreenHeight(value);
            return this;
        }

        public Builder setDeviceScreenWidth(int value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setDeviceScreenWidth(value);
            return this;
        }

        public Builder addVerificationServices(VerificationService value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).addVerificationServices(value);
            return this;
        }

        public Builder addAllMediaMimes(Iterable<String> values) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).addAllMediaMimes(values);
            return this;
        }

        public Builder setDeviceLimitAdTracking(boolean value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setDeviceLimitAdTracking(value);
            return this;
        }

        public Builder addVastExtensions(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).addVastExtensions(value);
            return this;
        }

        public Builder setVastVersionMax(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setVastVersionMax(value);
            return this;
        }

        public Builder setVastVersionMin(String value) {
            copyOnWrite();
            ((Sessions$CreateNativeSessionRequest) this.instance).setVastVersionMin(value);
            return this;
        }
    }
}
