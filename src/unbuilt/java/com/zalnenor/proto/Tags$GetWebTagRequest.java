package com.zalnenor.proto;

import com.zalnenor.android.min.AdType;
import com.zalnenor.android.min.CustomUserGender;
import com.zalnenor.android.min.DeviceOrientation;
import com.zalnenor.android.min.DevicePlatform;
import com.zalnenor.android.min.PlacementContext;
import com.zalnenor.android.min.VerificationService;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Tags$GetWebTagRequest extends GeneratedMessageLite<Tags$GetWebTagRequest, Tags$GetWebTagRequest.GetWebTagRequestBuilder> implements MessageLiteOrBuilder {
    public static final int AD_TYPE_FIELD_NUMBER = 1;
    public static final int APP_BUNDLE_ID_FIELD_NUMBER = 16;
    public static final int APP_HYBRID_FIELD_NUMBER = 18;
    public static final int APP_NAME_FIELD_NUMBER = 19;
    public static final int AUTORELOAD_FIELD_NUMBER = 2;
    public static final int BROWSER_FINGERPRINT_FIELD_NUMBER = 3;
    public static final int CLIENT_REQUEST_CYCLE_ID_FIELD_NUMBER = 14;
    public static final int CONNECTIVITY_FIELD_NUMBER = 21;
    public static final int CONSENT_IABTCF_FIELD_NUMBER = 35;
    public static final int CUSTOM_PARAMETERS_FIELD_NUMBER = 4;
    public static final int CUSTOM_USER_AGE_FIELD_NUMBER = 5;
    public static final int CUSTOM_USER_GENDER_FIELD_NUMBER = 6;
    public static final int CUSTOM_USER_ID_FIELD_NUMBER = 7;
    public static final Tags$GetWebTagRequest DEFAULT_INSTANCE;
    public static final int DEVICE_ADID_FIELD_NUMBER = 17;
    public static final int DEVICE_LIMIT_AD_TRACKING_FIELD_NUMBER = 34;
    public static final int DEVICE_ORIENTATION_FIELD_NUMBER = 33;
    public static final int DEVICE_PLATFORM_FIELD_NUMBER = 20;
    public static final int DEVICE_SCREEN_HEIGHT_FIELD_NUMBER = 30;
    public static final int DEVICE_SCREEN_WIDTH_FIELD_NUMBER = 31;
    public static final int FRAME_HEIGHT_FIELD_NUMBER = 28;
    public static final int FRAME_WIDTH_FIELD_NUMBER = 29;
    public static final int GDPR_FIELD_NUMBER = 36;
    public static final int MEDIA_MIMES_FIELD_NUMBER = 23;
    public static final int PAGE_URL_FIELD_NUMBER = 8;
    public static volatile Parser<Tags$GetWebTagRequest> PARSER;
    public static final int PLACEMENT_CONTEXT_FIELD_NUMBER = 24;
    public static final int PLACEMENT_ID_FIELD_NUMBER = 9;
    public static final int PREVIOUS_TAG_ID_FIELD_NUMBER = 10;
    public static final int PREVIOUS_TAG_SUCCESS_FIELD_NUMBER = 11;
    public static final int PUBLISHER_ID_FIELD_NUMBER = 12;
    public static final int SDK_VERSION_FIELD_NUMBER = 13;
    public static final int SESSION_ID_FIELD_NUMBER = 15;
    public static final int VAST_EXTENSIONS_FIELD_NUMBER = 25;
    public static final int VAST_VERSION_MAX_FIELD_NUMBER = 26;
    public static final int VAST_VERSION_MIN_FIELD_NUMBER = 27;
    public static final Internal.ListAdapter.Converter<Integer, VerificationService> verificationServices_converter_;
    public static final int VERIFICATION_SERVICES_FIELD_NUMBER = 22;
    public int adType_;
    public boolean appHybrid_;
    public boolean autoreload_;
    public int connectivity_;
    public int customUserAge_;
    public int customUserGender_;
    public MapFieldLite<String, String> customParameters_ = MapFieldLite.emptyMapField();
    public String customUserId_ = "";
    public String pageUrl_ = "";
    public String placementId_ = "";
    public String previousTagId_ = "";
    public boolean previousTagSuccess_;
    public String publisherId_ = "";
    public String sdkVersion_ = "";
    public String clientRequestCycleId_ = "";
    public String sessionId_ = "";
    public String appBundleId_ = "";
    public String deviceAdid_ = "";
    public String appName_ = "";
    public int devicePlatform_;
    public int frameHeight_;
    public int frameWidth_;
    public int deviceScreenHeight_;
    public Internal.IntList verificationServices_ = emptyIntList();
    public int verificationServicesMemoizedSerializedSize;
    public Internal.ProtobufList<String> mediaMimes_ = emptyProtobufList();
    public int placementContext_;
    public Internal.ProtobufList<String> vastExtensions_ = emptyProtobufList();
    public String vastVersionMax_ = "";
    public String vastVersionMin_ = "";
    public int deviceScreenWidth_;
    public String browserFingerprint_ = "";
    public int deviceOrientation_;
    public boolean deviceLimitAdTracking_;
    public String consentIabtcf_ = "";
    public boolean gdpr_;

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Tags$GetWebTagRequest();
            case NEW_BUILDER:
                return new GetWebTagRequestBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0#\0\0\u0001$#\u0001\u0003\0\u0001\f\u0002\u0007\u0003\u0208\u00042\u0005\u0004\u0006\f\u0007\u0208\b\u0208\t\u0208\n\u0208\u000b\u0007\f\u0208\r\u0208\u000e\u0208\u000f\u0208\u0010\u0208\u0011\u0208\u0012\u0007\u0013\u0208\u0014\f\u0015\u0004\u0016,\u0017\u021a\u0018\f\u0019\u021a\u001a\u0208\u001b\u0208\u001c\u0004\u001d\u0004\u001e\u0004\u001f\u0004!\f\"\u0007#\u0208$\u0007", new Object[]{"adType_", "autoreload_", "browserFingerprint_", "customParameters_", CustomParametersDefaultEntry.defaultEntry, "customUserAge_", "customUserGender_", "customUserId_", "pageUrl_", "placementId_", "previousTagId_", "previousTagSuccess_", "publisherId_", "sdkVersion_", "clientRequestCycleId_", "sessionId_", "appBundleId_", "deviceAdid_", "appHybrid_", "appName_", "devicePlatform_", "connectivity_", "verificationServices_", "mediaMimes_", "placementContext_", "vastExtensions_", "vastVersionMax_", "vastVersionMin_", "frameHeight_", "frameWidth_", "deviceScreenHeight_", "deviceScreenWidth_", "deviceOrientation_", "deviceLimitAdTracking_", "consentIabtcf_", "gdpr_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Tags$GetWebTagRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Tags$GetWebTagRequest.class) {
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

    public static final class CustomParametersDefaultEntry {
        public static final MapEntryLite<String, String> defaultEntry;

        static {
            WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
            defaultEntry = MapEntryLite.newDefaultInstance(fieldType, "", fieldType, "");
        }
    }

    static {
        // Unknown enum numbers are reported as UNRECOGNIZED instead of null.
        verificationServices_converter_ = new Internal.ListAdapter.Converter<Integer, VerificationService>() {
            @Override // com.google.protobuf.Internal.ListAdapter.Converter
            public VerificationService convert(Integer num) {
                VerificationService service = VerificationService.forNumber(num.intValue());
                return service == null ? VerificationService.UNRECOGNIZED : service;
            }
        };
        Tags$GetWebTagRequest getWebTagRequest = new Tags$GetWebTagRequest();
        DEFAULT_INSTANCE = getWebTagRequest;
        GeneratedMessageLite.registerDefaultInstance(Tags$GetWebTagRequest.class, getWebTagRequest);
    }

    private Map<String, String> getMutableCustomParametersMap() {
        return internalGetMutableCustomParameters();
    }

    private MapFieldLite<String, String> internalGetCustomParameters() {
        return this.customParameters_;
    }

    private MapFieldLite<String, String> internalGetMutableCustomParameters() {
        if (!this.customParameters_.isMutable()) {
            this.customParameters_ = this.customParameters_.mutableCopy();
        }
        return this.customParameters_;
    }

    @Deprecated
    public Map<String, String> getCustomParameters() {
        return getCustomParametersMap();
    }

    public int getCustomParametersCount() {
        return internalGetCustomParameters().size();
    }

    public boolean containsCustomParameters(String str) {
        Objects.requireNonNull(str);
        return internalGetCustomParameters().containsKey(str);
    }

    public Map<String, String> getCustomParametersMap() {
        return Collections.unmodifiableMap(internalGetCustomParameters());
    }

    public String getCustomParametersOrDefault(String key, String defaultValue) {
        Objects.requireNonNull(key);
        MapFieldLite<String, String> internalGetCustomParameters = internalGetCustomParameters();
        return internalGetCustomParameters.containsKey(key) ? internalGetCustomParameters.get(key) : defaultValue;
    }

    public String getCustomParametersOrThrow(String str) {
        Objects.requireNonNull(str);
        MapFieldLite<String, String> internalGetCustomParameters = internalGetCustomParameters();
        if (internalGetCustomParameters.containsKey(str)) {
            return internalGetCustomParameters.get(str);
        }
        throw new IllegalArgumentException();
    }

    public int getAdTypeValue() {
        return this.adType_;
    }

    private void setAdType(AdType adType) {
        Objects.requireNonNull(adType);
        this.adType_ = adType.getNumber();
    }

    private void clearAdType() {
        this.adType_ = 0;
    }

    public AdType getAdType() {
        AdType adType = AdType.forNumber(this.adType_);
        return adType == null ? AdType.UNRECOGNIZED : adType;
    }

    private void setAdTypeValue(int value) {
        this.adType_ = value;
    }

    public boolean getAutoreload() {
        return this.autoreload_;
    }

    private void setAutoreload(boolean value) {
        this.autoreload_ = value;
    }

    private void clearAutoreload() {
        this.autoreload_ = false;
    }

    public String getBrowserFingerprint() {
        return this.browserFingerprint_;
    }

    public ByteString getBrowserFingerprintBytes() {
        return ByteString.copyFromUtf8(this.browserFingerprint_);
    }

    private void setBrowserFingerprint(String str) {
        Objects.requireNonNull(str);
        this.browserFingerprint_ = str;
    }

    private void clearBrowserFingerprint() {
        this.browserFingerprint_ = getDefaultInstance().getBrowserFingerprint();
    }

    private void setBrowserFingerprintBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        this.browserFingerprint_ = byteString.toStringUtf8();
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

    private void setCustomUserGender(CustomUserGender customUserGender) {
        Objects.requireNonNull(customUserGender);
        this.customUserGender_ = customUserGender.getNumber();
    }

    private void setCustomUserGenderValue(int value) {
        this.customUserGender_ = value;
    }

    private void clearCustomUserGender() {
        this.customUserGender_ = 0;
    }

    public CustomUserGender getCustomUserGender() {
        CustomUserGender customUserGender = CustomUserGender.forNumber(this.customUserGender_);
        return customUserGender == null ? CustomUserGender.UNRECOGNIZED : customUserGender;
    }

    public String getCustomUserId() {
        return this.customUserId_;
    }

    public ByteString getCustomUserIdBytes() {
        return ByteString.copyFromUtf8(this.customUserId_);
    }

    private void setCustomUserId(String str) {
        Objects.requireNonNull(str);
        this.customUserId_ = str;
    }

    private void clearCustomUserId() {
        this.customUserId_ = getDefaultInstance().getCustomUserId();
    }

    private void setCustomUserIdBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        this.customUserId_ = byteString.toStringUtf8();
    }

    public String getPageUrl() {
        return this.pageUrl_;
    }

    public ByteString getPageUrlBytes() {
        return ByteString.copyFromUtf8(this.pageUrl_);
    }

    private void setPageUrl(String str) {
        Objects.requireNonNull(str);
        this.pageUrl_ = str;
    }

    private void clearPageUrl() {
        this.pageUrl_ = getDefaultInstance().getPageUrl();
    }

    private void setPageUrlBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        this.pageUrl_ = byteString.toStringUtf8();
    }

    public String getPlacementId() {
        return this.placementId_;
    }

    public ByteString getPlacementIdBytes() {
        return ByteString.copyFromUtf8(this.placementId_);
    }

    private void setPlacementId(String str) {
        Objects.requireNonNull(str);
        this.placementId_ = str;
    }

    private void clearPlacementId() {
        this.placementId_ = getDefaultInstance().getPlacementId();
    }

    private void setPlacementIdBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        this.placementId_ = byteString.toStringUtf8();
    }

    public String getPreviousTagId() {
        return this.previousTagId_;
    }

    public ByteString getPreviousTagIdBytes() {
        return ByteString.copyFromUtf8(this.previousTagId_);
    }

    private void setPreviousTagId(String str) {
        Objects.requireNonNull(str);
        this.previousTagId_ = str;
    }

    private void clearPreviousTagId() {
        this.previousTagId_ = getDefaultInstance().getPreviousTagId();
    }

    private void setPreviousTagIdBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        this.previousTagId_ = byteString.toStringUtf8();
    }

    public boolean getPreviousTagSuccess() {
        return this.previousTagSuccess_;
    }

    private void setPreviousTagSuccess(boolean value) {
        this.previousTagSuccess_ = value;
    }

    private void clearPreviousTagSuccess() {
        this.previousTagSuccess_ = false;
    }

    public String getPublisherId() {
        return this.publisherId_;
    }

    public ByteString getPublisherIdBytes() {
        return ByteString.copyFromUtf8(this.publisherId_);
    }

    private void setPublisherId(String str) {
        Objects.requireNonNull(str);
        this.publisherId_ = str;
    }

    private void clearPublisherId() {
        this.publisherId_ = getDefaultInstance().getPublisherId();
    }

    private void setPublisherIdBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        this.publisherId_ = byteString.toStringUtf8();
    }

    public String getSdkVersion() {
        return this.sdkVersion_;
    }

    public ByteString getSdkVersionBytes() {
        return ByteString.copyFromUtf8(this.sdkVersion_);
    }

    private void setSdkVersion(String str) {
        Objects.requireNonNull(str);
        this.sdkVersion_ = str;
    }

    private void clearSdkVersion() {
        this.sdkVersion_ = getDefaultInstance().getSdkVersion();
    }

    private void setSdkVersionBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        this.sdkVersion_ = byteString.toStringUtf8();
    }

    public String getClientRequestCycleId() {
        return this.clientRequestCycleId_;
    }

    public ByteString getClientRequestCycleIdBytes() {
        return ByteString.copyFromUtf8(this.clientRequestCycleId_);
    }

    private void setClientRequestCycleId(String str) {
        Objects.requireNonNull(str);
        this.clientRequestCycleId_ = str;
    }

    private void clearClientRequestCycleId() {
        this.clientRequestCycleId_ = getDefaultInstance().getClientRequestCycleId();
    }

    private void setClientRequestCycleIdBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        this.clientRequestCycleId_ = byteString.toStringUtf8();
    }

    public String getSessionId() {
        return this.sessionId_;
    }

    public ByteString getSessionIdBytes() {
        return ByteString.copyFromUtf8(this.sessionId_);
    }

    private void setSessionId(String str) {
        Objects.requireNonNull(str);
        this.sessionId_ = str;
    }

    private void clearSessionId() {
        this.sessionId_ = getDefaultInstance().getSessionId();
    }

    private void setSessionIdBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        this.sessionId_ = byteString.toStringUtf8();
    }

    public String getAppBundleId() {
        return this.appBundleId_;
    }

    public ByteString getAppBundleIdBytes() {
        return ByteString.copyFromUtf8(this.appBundleId_);
    }

    private void setAppBundleId(String str) {
        Objects.requireNonNull(str);
        this.appBundleId_ = str;
    }

    private void clearAppBundleId() {
        this.appBundleId_ = getDefaultInstance().getAppBundleId();
    }

    private void setAppBundleIdBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        this.appBundleId_ = byteString.toStringUtf8();
    }

    public String getDeviceAdid() {
        return this.deviceAdid_;
    }

    public ByteString getDeviceAdidBytes() {
        return ByteString.copyFromUtf8(this.deviceAdid_);
    }

    private void setDeviceAdid(String str) {
        Objects.requireNonNull(str);
        this.deviceAdid_ = str;
    }

    private void clearDeviceAdid() {
        this.deviceAdid_ = getDefaultInstance().getDeviceAdid();
    }

    private void setDeviceAdidBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        this.deviceAdid_ = byteString.toStringUtf8();
    }

    public boolean getAppHybrid() {
        return this.appHybrid_;
    }

    private void setAppHybrid(boolean value) {
        this.appHybrid_ = value;
    }

    private void clearAppHybrid() {
        this.appHybrid_ = false;
    }

    public String getAppName() {
        return this.appName_;
    }

    public ByteString getAppNameBytes() {
        return ByteString.copyFromUtf8(this.appName_);
    }

    private void setAppName(String str) {
        Objects.requireNonNull(str);
        this.appName_ = str;
    }

    private void clearAppName() {
        this.appName_ = getDefaultInstance().getAppName();
    }

    private void setAppNameBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        this.appName_ = byteString.toStringUtf8();
    }

    public int getDevicePlatformValue() {
        return this.devicePlatform_;
    }

    private void setDevicePlatform(DevicePlatform devicePlatform) {
        Objects.requireNonNull(devicePlatform);
        this.devicePlatform_ = devicePlatform.getNumber();
    }

    private void setDevicePlatformValue(int value) {
        this.devicePlatform_ = value;
    }

    private void clearDevicePlatform() {
        this.devicePlatform_ = 0;
    }

    public DevicePlatform getDevicePlatform() {
        DevicePlatform devicePlatform = DevicePlatform.forNumber(this.devicePlatform_);
        return devicePlatform == null ? DevicePlatform.UNRECOGNIZED : devicePlatform;
    }

    public int getConnectivity() {
        return this.connectivity_;
    }

    private void setConnectivity(int value) {
        this.connectivity_ = value;
    }

    private void clearConnectivity() {
        this.connectivity_ = 0;
    }

    public List<VerificationService> getVerificationServicesList() {
        return new Internal.ListAdapter<>(this.verificationServices_, verificationServices_converter_);
    }

    public int getVerificationServicesCount() {
        return this.verificationServices_.size();
    }

    public VerificationService getVerificationServices(int i) {
        return verificationServices_converter_.convert(Integer.valueOf(this.verificationServices_.getInt(i)));
    }

    private void ensureVerificationServicesIsMutable() {
        if (!this.verificationServices_.isModifiable()) {
            this.verificationServices_ = GeneratedMessageLite.mutableCopy(this.verificationServices_);
        }
    }

    private void setVerificationServices(int i, VerificationService verificationService) {
        Objects.requireNonNull(verificationService);
        ensureVerificationServicesIsMutable();
        this.verificationServices_.setInt(i, verificationService.getNumber());
    }

    private void addVerificationServices(VerificationService verificationService) {
        Objects.requireNonNull(verificationService);
        ensureVerificationServicesIsMutable();
        this.verificationServices_.addInt(verificationService.getNumber());
    }

    private void addAllVerificationServices(Iterable<? extends VerificationService> iterable) {
        ensureVerificationServicesIsMutable();
        for (VerificationService verificationService : iterable) {
            this.verificationServices_.addInt(verificationService.getNumber());
        }
    }

    private void clearVerificationServices() {
        this.verificationServices_ = emptyIntList();
    }

    public List<Integer> getVerificationServicesValueList() {
        return this.verificationServices_;
    }

    public int getVerificationServicesValue(int i) {
        return this.verificationServices_.getInt(i);
    }

    private void setVerificationServicesValue(int i, int value) {
        ensureVerificationServicesIsMutable();
        this.verificationServices_.setInt(i, value);
    }

    private void addVerificationServicesValue(int value) {
        ensureVerificationServicesIsMutable();
        this.verificationServices_.addInt(value);
    }

    private void addAllVerificationServicesValue(Iterable<Integer> iterable) {
        ensureVerificationServicesIsMutable();
        for (Integer num : iterable) {
            this.verificationServices_.addInt(num.intValue());
        }
    }

    public List<String> getMediaMimesList() {
        return this.mediaMimes_;
    }

    public int getMediaMimesCount() {
        return this.mediaMimes_.size();
    }

    public String getMediaMimes(int i) {
        return this.mediaMimes_.get(i);
    }

    public ByteString getMediaMimesBytes(int i) {
        return ByteString.copyFromUtf8(this.mediaMimes_.get(i));
    }

    private void ensureMediaMimesIsMutable() {
        if (!this.mediaMimes_.isModifiable()) {
            this.mediaMimes_ = GeneratedMessageLite.mutableCopy(this.mediaMimes_);
        }
    }

    private void setMediaMimes(int i, String str) {
        Objects.requireNonNull(str);
        ensureMediaMimesIsMutable();
        this.mediaMimes_.set(i, str);
    }

    private void addMediaMimes(String str) {
        Objects.requireNonNull(str);
        ensureMediaMimesIsMutable();
        this.mediaMimes_.add(str);
    }

    private void addAllMediaMimes(Iterable<String> iterable) {
        ensureMediaMimesIsMutable();
        AbstractMessageLite.addAll(iterable, this.mediaMimes_);
    }

    private void clearMediaMimes() {
        this.mediaMimes_ = emptyProtobufList();
    }

    private void addMediaMimesBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        ensureMediaMimesIsMutable();
        this.mediaMimes_.add(byteString.toStringUtf8());
    }

    public int getPlacementContextValue() {
        return this.placementContext_;
    }

    private void setPlacementContext(PlacementContext placementContext) {
        Objects.requireNonNull(placementContext);
        this.placementContext_ = placementContext.getNumber();
    }

    private void setPlacementContextValue(int value) {
        this.placementContext_ = value;
    }

    private void clearPlacementContext() {
        this.placementContext_ = 0;
    }

    public PlacementContext getPlacementContext() {
        PlacementContext placementContext = PlacementContext.forNumber(this.placementContext_);
        return placementContext == null ? PlacementContext.UNRECOGNIZED : placementContext;
    }

    public List<String> getVastExtensionsList() {
        return this.vastExtensions_;
    }

    public int getVastExtensionsCount() {
        return this.vastExtensions_.size();
    }

    public String getVastExtensions(int i) {
        return this.vastExtensions_.get(i);
    }

    public ByteString getVastExtensionsBytes(int i) {
        return ByteString.copyFromUtf8(this.vastExtensions_.get(i));
    }

    private void ensureVastExtensionsIsMutable() {
        if (!this.vastExtensions_.isModifiable()) {
            this.vastExtensions_ = GeneratedMessageLite.mutableCopy(this.vastExtensions_);
        }
    }

    private void setVastExtensions(int i, String str) {
        Objects.requireNonNull(str);
        ensureVastExtensionsIsMutable();
        this.vastExtensions_.set(i, str);
    }

    private void addVastExtensions(String str) {
        Objects.requireNonNull(str);
        ensureVastExtensionsIsMutable();
        this.vastExtensions_.add(str);
    }

    private void addAllVastExtensions(Iterable<String> iterable) {
        ensureVastExtensionsIsMutable();
        AbstractMessageLite.addAll(iterable, this.vastExtensions_);
    }

    private void clearVastExtensions() {
        this.vastExtensions_ = emptyProtobufList();
    }

    private void addVastExtensionsBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        ensureVastExtensionsIsMutable();
        this.vastExtensions_.add(byteString.toStringUtf8());
    }

    public String getVastVersionMax() {
        return this.vastVersionMax_;
    }

    public ByteString getVastVersionMaxBytes() {
        return ByteString.copyFromUtf8(this.vastVersionMax_);
    }

    private void setVastVersionMax(String str) {
        Objects.requireNonNull(str);
        this.vastVersionMax_ = str;
    }

    private void clearVastVersionMax() {
        this.vastVersionMax_ = getDefaultInstance().getVastVersionMax();
    }

    private void setVastVersionMaxBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        this.vastVersionMax_ = byteString.toStringUtf8();
    }

    public String getVastVersionMin() {
        return this.vastVersionMin_;
    }

    public ByteString getVastVersionMinBytes() {
        return ByteString.copyFromUtf8(this.vastVersionMin_);
    }

    private void setVastVersionMin(String str) {
        Objects.requireNonNull(str);
        this.vastVersionMin_ = str;
    }

    private void clearVastVersionMin() {
        this.vastVersionMin_ = getDefaultInstance().getVastVersionMin();
    }

    private void setVastVersionMinBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        this.vastVersionMin_ = byteString.toStringUtf8();
    }

    public int getFrameHeight() {
        return this.frameHeight_;
    }

    private void setFrameHeight(int value) {
        this.frameHeight_ = value;
    }

    private void clearFrameHeight() {
        this.frameHeight_ = 0;
    }

    public int getFrameWidth() {
        return this.frameWidth_;
    }

    private void setFrameWidth(int value) {
        this.frameWidth_ = value;
    }

    private void clearFrameWidth() {
        this.frameWidth_ = 0;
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

    public int getDeviceOrientationValue() {
        return this.deviceOrientation_;
    }

    private void setDeviceOrientation(DeviceOrientation deviceOrientation) {
        Objects.requireNonNull(deviceOrientation);
        this.deviceOrientation_ = deviceOrientation.getNumber();
    }

    private void setDeviceOrientationValue(int value) {
        this.deviceOrientation_ = value;
    }

    private void clearDeviceOrientation() {
        this.deviceOrientation_ = 0;
    }

    public DeviceOrientation getDeviceOrientation() {
        DeviceOrientation deviceOrientation = DeviceOrientation.forNumber(this.deviceOrientation_);
        return deviceOrientation == null ? DeviceOrientation.UNRECOGNIZED : deviceOrientation;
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

    public String getConsentIabtcf() {
        return this.consentIabtcf_;
    }

    public ByteString getConsentIabtcfBytes() {
        return ByteString.copyFromUtf8(this.consentIabtcf_);
    }

    private void setConsentIabtcf(String str) {
        Objects.requireNonNull(str);
        this.consentIabtcf_ = str;
    }

    private void clearConsentIabtcf() {
        this.consentIabtcf_ = getDefaultInstance().getConsentIabtcf();
    }

    private void setConsentIabtcfBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        checkByteStringIsUtf8(byteString);
        this.consentIabtcf_ = byteString.toStringUtf8();
    }

    public boolean getGdpr() {
        return this.gdpr_;
    }

    private void setGdpr(boolean value) {
        this.gdpr_ = value;
    }

    private void clearGdpr() {
        this.gdpr_ = false;
    }

    public static Tags$GetWebTagRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Tags$GetWebTagRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Tags$GetWebTagRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Tags$GetWebTagRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Tags$GetWebTagRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Tags$GetWebTagRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static Tags$GetWebTagRequest parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Tags$GetWebTagRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Tags$GetWebTagRequest parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Tags$GetWebTagRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Tags$GetWebTagRequest parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Tags$GetWebTagRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static GetWebTagRequestBuilder newBuilder() {
        return (GetWebTagRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static GetWebTagRequestBuilder newBuilder(Tags$GetWebTagRequest getWebTagRequest) {
        return (GetWebTagRequestBuilder) DEFAULT_INSTANCE.createBuilder(getWebTagRequest);
    }

    public static final class GetWebTagRequestBuilder extends GeneratedMessageLite.Builder<Tags$GetWebTagRequest, GetWebTagRequestBuilder> implements MessageLiteOrBuilder {
        public GetWebTagRequestBuilder() {
            super(Tags$GetWebTagRequest.DEFAULT_INSTANCE);
        }
    }

    public static Tags$GetWebTagRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Tags$GetWebTagRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
