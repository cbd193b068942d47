package com.zalnenor.proto;

import com.zalnenor.android.min.AdType;
import com.zalnenor.android.min.ErrorCauseOrBuilder;
import com.zalnenor.android.min.ErrorReason;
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

public final class Models$NativeEvent extends GeneratedMessageLite<Models$NativeEvent, Models$NativeEvent.Builder> implements MessageLiteOrBuilder {
    public static final int AD_TYPE_FIELD_NUMBER = 9;
    public static final int APP_IOS_RECEIPT_FIELD_NUMBER = 16;
    public static final int CLIENT_CREATED_AT_FIELD_NUMBER = 25;
    public static final int CLIENT_REQUEST_CYCLE_ID_FIELD_NUMBER = 24;
    public static final int CONNECTIVITY_FIELD_NUMBER = 17;
    public static final int CONSENT_IABTCF_FIELD_NUMBER = 34;
    public static final int CREATIVE_DURATION_FIELD_NUMBER = 20;
    public static final int CUSTOM_LABEL_FIELD_NUMBER = 10;
    public static final int CUSTOM_REVENUE_CURRENCY_FIELD_NUMBER = 12;
    public static final int CUSTOM_REVENUE_FIELD_NUMBER = 11;
    public static final Models$NativeEvent DEFAULT_INSTANCE;
    public static final int ERROR_CAUSES_FIELD_NUMBER = 33;
    public static final int ERROR_MESSAGE_FIELD_NUMBER = 1;
    public static final int ERROR_REASON_FIELD_NUMBER = 2;
    public static final int GDPR_FIELD_NUMBER = 35;
    public static final int GEOLOCATION_ACCURACY_FIELD_NUMBER = 13;
    public static final int GEOLOCATION_LATITUDE_FIELD_NUMBER = 14;
    public static final int GEOLOCATION_LONGITUDE_FIELD_NUMBER = 15;
    public static final int HTTP_HEADERS_FIELD_NUMBER = 26;
    public static final int HTTP_STATUS_CODE_FIELD_NUMBER = 27;
    public static final int KLASS_FIELD_NUMBER = 3;
    public static final int MEDIA_FILE_TYPE_FIELD_NUMBER = 19;
    public static final int OFFSET_FIELD_NUMBER = 23;
    public static final int ORIGINAL_URL_FIELD_NUMBER = 28;
    public static volatile Parser<Models$NativeEvent> PARSER;
    public static final int PAYLOAD_FIELD_NUMBER = 29;
    public static final int PLACEMENT_GROUP_ID_FIELD_NUMBER = 18;
    public static final int PLACEMENT_ID_FIELD_NUMBER = 4;
    public static final int REPORTING_SHOULD_SAMPLE_FIELD_NUMBER = 32;
    public static final int REWIRED_KLASS_FIELD_NUMBER = 8;
    public static final int SESSION_ID_FIELD_NUMBER = 5;
    public static final int TAG_ID_FIELD_NUMBER = 6;
    public static final int TAG_REQUEST_ID_FIELD_NUMBER = 7;
    public static final int TRACKER_KLASS_FIELD_NUMBER = 31;
    public static final int URL_FIELD_NUMBER = 30;
    public static final int VISIBLE_FIELD_NUMBER = 21;
    public static final int VISIBLE_UPDATED_AT_FIELD_NUMBER = 22;
    public int adType_;
    public long clientCreatedAt_;
    public int connectivity_;
    public int creativeDuration_;
    public int customRevenue_;
    public int errorReason_;
    public boolean gdpr_;
    public double geolocationAccuracy_;
    public double geolocationLatitude_;
    public double geolocationLongitude_;
    public MapFieldLite<String, Models$HttpHeadersValue> httpHeaders_ = MapFieldLite.emptyMapField();
    public int httpStatusCode_;

    public int offset_;

    public boolean reportingShouldSample_;

    public long visibleUpdatedAt_;

    public boolean visible_;
    public ByteString appIosReceipt_ = ByteString.EMPTY;
    public String clientRequestCycleId_ = "";
    public String consentIabtcf_ = "";
    public String customLabel_ = "";
    public String customRevenueCurrency_ = "";
    public Internal.ProtobufList<Models$ErrorCause> errorCauses_ = emptyProtobufList();
    public String errorMessage_ = "";
    public String klass_ = "";
    public String mediaFileType_ = "";
    public String originalUrl_ = "";
    public String payload_ = "";
    public String placementGroupId_ = "";
    public String placementId_ = "";
    public String rewiredKlass_ = "";
    public String sessionId_ = "";
    public String tagId_ = "";
    public String tagRequestId_ = "";
    public String trackerKlass_ = "";
    public String url_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<Models$NativeEvent, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(Models$NativeEvent.DEFAULT_INSTANCE);
        }

        public Builder setGeolocationAccuracy(double d) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setGeolocationAccuracy(d);
            return this;
        }

        public Builder setConnectivity(int i) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setConnectivity(i);
            return this;
        }

        public Builder setClientCreatedAt(long j) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setClientCreatedAt(j);
            return this;
        }

        public Builder setErrorReason(ErrorReason errorReason) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setErrorReason(errorReason);
            return this;
        }

        public Builder setAdType(AdType adType) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setAdType(adType);
            return this;
        }

        public Builder setPayloadBytes(ByteString byteString) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setPayloadBytes(byteString);
            return this;
        }

        public Builder addAllErrorCauses(Iterable<? extends Models$ErrorCause> values) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).addAllErrorCauses(values);
            return this;
        }

        public Builder setClientRequestCycleId(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setClientRequestCycleId(str);
            return this;
        }

        public Builder putAllHttpHeaders(Map<String, Models$HttpHeadersValue> map) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).getMutableHttpHeadersMap().putAll(map);
            return this;
        }

        public Builder setGdpr(boolean z) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setGdpr(z);
            return this;
        }

        public Builder setGeolocationLatitude(double d) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setGeolocationLatitude(d);
            return this;
        }

        public Builder setCreativeDuration(int i) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setCreativeDuration(i);
            return this;
        }

        public Builder setConsentIabtcf(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setConsentIabtcf(str);
            return this;
        }

        public Builder setReportingShouldSample(boolean z) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setReportingShouldSample(z);
            return this;
        }

        public Builder setGeolocationLongitude(double d) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setGeolocationLongitude(d);
            return this;
        }

        public Builder setCustomRevenue(int i) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setCustomRevenue(i);
            return this;
        }

        public Builder setCustomLabel(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setCustomLabel(str);
            return this;
        }

        public Builder setVisible(boolean z) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setVisible(z);
            return this;
        }

        public Builder setHttpStatusCode(int i) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setHttpStatusCode(i);
            return this;
        }

        public Builder setCustomRevenueCurrency(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setCustomRevenueCurrency(str);
            return this;
        }

        public Builder setOffset(int i) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setOffset(i);
            return this;
        }

        public Builder setErrorMessage(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setErrorMessage(str);
            return this;
        }

        public Builder setKlass(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setKlass(str);
            return this;
        }

        public Builder setMediaFileType(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setMediaFileType(str);
            return this;
        }

        public Builder setOriginalUrl(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setOriginalUrl(str);
            return this;
        }

        public Builder setPayload(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setPayload(str);
            return this;
        }

        public Builder setPlacementGroupId(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setPlacementGroupId(str);
            return this;
        }

        public Builder setPlacementId(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setPlacementId(str);
            return this;
        }

        public Builder setRewiredKlass(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setRewiredKlass(str);
            return this;
        }

        public Builder setSessionId(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setSessionId(str);
            return this;
        }

        public Builder setTagId(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setTagId(str);
            return this;
        }

        public Builder setTagRequestId(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setTagRequestId(str);
            return this;
        }

        public Builder setTrackerKlass(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setTrackerKlass(str);
            return this;
        }

        public Builder setUrl(String str) {
            copyOnWrite();
            ((Models$NativeEvent) this.instance).setUrl(str);
            return this;
        }
    }

    static {
        Models$NativeEvent createMessage = new Models$NativeEvent();
        DEFAULT_INSTANCE = createMessage;
        GeneratedMessageLite.registerDefaultInstance(Models$NativeEvent.class, createMessage);
    }

    private void addAllErrorCauses(Iterable<? extends Models$ErrorCause> values) {
        this.ensureErrorCausesIsMutable();
        AbstractMessageLite.addAll(values, this.errorCauses_);
    }

    private void addErrorCauses(int index, Models$ErrorCause.Builder builder) {
        this.ensureErrorCausesIsMutable();
        this.errorCauses_.add(index, builder.build());
    }

    private void addErrorCauses(int index, Models$ErrorCause errorCause) {
        Objects.requireNonNull(errorCause);
        this.ensureErrorCausesIsMutable();
        this.errorCauses_.add(index, errorCause);
    }

    private void addErrorCauses(Models$ErrorCause.Builder builder) {
        this.ensureErrorCausesIsMutable();
        this.errorCauses_.add(builder.build());
    }

    private void addErrorCauses(Models$ErrorCause errorCause) {
        Objects.requireNonNull(errorCause);
        this.ensureErrorCausesIsMutable();
        this.errorCauses_.add(errorCause);
    }

    private void clearAdType() {
        this.adType_ = 0;
    }

    private void clearAppIosReceipt() {
        this.appIosReceipt_ = getDefaultInstance().getAppIosReceipt();
    }

    private void clearClientCreatedAt() {
        this.clientCreatedAt_ = 0L;
    }

    private void clearClientRequestCycleId() {
        this.clientRequestCycleId_ = getDefaultInstance().getClientRequestCycleId();
    }

    private void clearConnectivity() {
        this.connectivity_ = 0;
    }

    private void clearConsentIabtcf() {
        this.consentIabtcf_ = getDefaultInstance().getConsentIabtcf();
    }

    private void clearCreativeDuration() {
        this.creativeDuration_ = 0;
    }

    private void clearCustomLabel() {
        this.customLabel_ = getDefaultInstance().getCustomLabel();
    }

    private void clearCustomRevenue() {
        this.customRevenue_ = 0;
    }

    private void clearCustomRevenueCurrency() {
        this.customRevenueCurrency_ = getDefaultInstance().getCustomRevenueCurrency();
    }

    private void clearErrorCauses() {
        this.errorCauses_ = emptyProtobufList();
    }

    private void clearErrorMessage() {
        this.errorMessage_ = getDefaultInstance().getErrorMessage();
    }

    private void clearErrorReason() {
        this.errorReason_ = 0;
    }

    private void clearGdpr() {
        this.gdpr_ = false;
    }

    private void clearGeolocationAccuracy() {
        this.geolocationAccuracy_ = 0.0;
    }

    private void clearGeolocationLatitude() {
        this.geolocationLatitude_ = 0.0;
    }

    private void clearGeolocationLongitude() {
        this.geolocationLongitude_ = 0.0;
    }

    private void clearHttpStatusCode() {
        this.httpStatusCode_ = 0;
    }

    private void clearKlass() {
        this.klass_ = getDefaultInstance().getKlass();
    }

    private void clearMediaFileType() {
        this.mediaFileType_ = getDefaultInstance().getMediaFileType();
    }

    private void clearOffset() {
        this.offset_ = 0;
    }

    private void clearOriginalUrl() {
        this.originalUrl_ = getDefaultInstance().getOriginalUrl();
    }

    private void clearPayload() {
        this.payload_ = getDefaultInstance().getPayload();
    }

    private void clearPlacementGroupId() {
        this.placementGroupId_ = getDefaultInstance().getPlacementGroupId();
    }

    private void clearPlacementId() {
        this.placementId_ = getDefaultInstance().getPlacementId();
    }

    private void clearReportingShouldSample() {
        this.reportingShouldSample_ = false;
    }

    private void clearRewiredKlass() {
        this.rewiredKlass_ = getDefaultInstance().getRewiredKlass();
    }

    private void clearSessionId() {
        this.sessionId_ = getDefaultInstance().getSessionId();
    }

    private void clearTagId() {
        this.tagId_ = getDefaultInstance().getTagId();
    }

    private void clearTagRequestId() {
        this.tagRequestId_ = getDefaultInstance().getTagRequestId();
    }

    private void clearTrackerKlass() {
        this.trackerKlass_ = getDefaultInstance().getTrackerKlass();
    }

    private void clearUrl() {
        this.url_ = getDefaultInstance().getUrl();
    }

    private void clearVisible() {
        this.visible_ = false;
    }

    private void clearVisibleUpdatedAt() {
        this.visibleUpdatedAt_ = 0L;
    }

    private void ensureErrorCausesIsMutable() {
        if (!this.errorCauses_.isModifiable()) {
            this.errorCauses_ = mutableCopy(this.errorCauses_);
        }
    }

    public static Models$NativeEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private Map<String, Models$HttpHeadersValue> getMutableHttpHeadersMap() {
        return this.internalGetMutableHttpHeaders();
    }

    private MapFieldLite<String, Models$HttpHeadersValue> internalGetHttpHeaders() {
        return this.httpHeaders_;
    }

    private MapFieldLite<String, Models$HttpHeadersValue> internalGetMutableHttpHeaders() {
        if (!this.httpHeaders_.isMutable()) {
            this.httpHeaders_ = this.httpHeaders_.mutableCopy();
        }
        return this.httpHeaders_;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Models$NativeEvent nativeEvent) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(nativeEvent);
    }

    public static Models$NativeEvent parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Models$NativeEvent parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Models$NativeEvent parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Models$NativeEvent parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Models$NativeEvent parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Models$NativeEvent parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static Models$NativeEvent parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Models$NativeEvent parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Models$NativeEvent parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Models$NativeEvent parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Models$NativeEvent parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$NativeEvent parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static Parser<Models$NativeEvent> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeErrorCauses(int index) {
        this.ensureErrorCausesIsMutable();
        this.errorCauses_.remove(index);
    }

    private void setAdType(AdType adType) {
        Objects.requireNonNull(adType);
        this.adType_ = adType.getNumber();
    }

    private void setAdTypeValue(int n) {
        this.adType_ = n;
    }

    private void setAppIosReceipt(ByteString byteString) {
        Objects.requireNonNull(byteString);
        this.appIosReceipt_ = byteString;
    }

    private void setClientCreatedAt(long l) {
        this.clientCreatedAt_ = l;
    }

    private void setClientRequestCycleId(String string) {
        Objects.requireNonNull(string);
        this.clientRequestCycleId_ = string;
    }

    private void setClientRequestCycleIdBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.clientRequestCycleId_ = byteString.toStringUtf8();
    }

    private void setConnectivity(int n) {
        this.connectivity_ = n;
    }

    private void setConsentIabtcf(String string) {
        Objects.requireNonNull(string);
        this.consentIabtcf_ = string;
    }

    private void setConsentIabtcfBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.consentIabtcf_ = byteString.toStringUtf8();
    }

    private void setCreativeDuration(int n) {
        this.creativeDuration_ = n;
    }

    private void setCustomLabel(String string) {
        Objects.requireNonNull(string);
        this.customLabel_ = string;
    }

    private void setCustomLabelBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.customLabel_ = byteString.toStringUtf8();
    }

    private void setCustomRevenue(int n) {
        this.customRevenue_ = n;
    }

    private void setCustomRevenueCurrency(String string) {
        Objects.requireNonNull(string);
        this.customRevenueCurrency_ = string;
    }

    private void setCustomRevenueCurrencyBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.customRevenueCurrency_ = byteString.toStringUtf8();
    }

    private void setErrorCauses(int index, Models$ErrorCause.Builder builder) {
        this.ensureErrorCausesIsMutable();
        this.errorCauses_.set(index, builder.build());
    }

    private void setErrorCauses(int index, Models$ErrorCause errorCause) {
        Objects.requireNonNull(errorCause);
        this.ensureErrorCausesIsMutable();
        this.errorCauses_.set(index, errorCause);
    }

    private void setErrorMessage(String string) {
        Objects.requireNonNull(string);
        this.errorMessage_ = string;
    }

    private void setErrorMessageBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.errorMessage_ = byteString.toStringUtf8();
    }

    private void setErrorReason(ErrorReason errorReason) {
        Objects.requireNonNull(errorReason);
        this.errorReason_ = errorReason.getNumber();
    }

    private void setErrorReasonValue(int n) {
        this.errorReason_ = n;
    }

    private void setGdpr(boolean value) {
        this.gdpr_ = value;
    }

    private void setGeolocationAccuracy(double d) {
        this.geolocationAccuracy_ = d;
    }

    private void setGeolocationLatitude(double d) {
        this.geolocationLatitude_ = d;
    }

    private void setGeolocationLongitude(double d) {
        this.geolocationLongitude_ = d;
    }

    private void setHttpStatusCode(int n) {
        this.httpStatusCode_ = n;
    }

    private void setKlass(String string) {
        Objects.requireNonNull(string);
        this.klass_ = string;
    }

    private void setKlassBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.klass_ = byteString.toStringUtf8();
    }

    private void setMediaFileType(String string) {
        Objects.requireNonNull(string);
        this.mediaFileType_ = string;
    }

    private void setMediaFileTypeBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.mediaFileType_ = byteString.toStringUtf8();
    }

    private void setOffset(int n) {
        this.offset_ = n;
    }

    private void setOriginalUrl(String string) {
        Objects.requireNonNull(string);
        this.originalUrl_ = string;
    }

    private void setOriginalUrlBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.originalUrl_ = byteString.toStringUtf8();
    }

    private void setPayload(String string) {
        Objects.requireNonNull(string);
        this.payload_ = string;
    }

    private void setPayloadBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.payload_ = byteString.toStringUtf8();
    }

    private void setPlacementGroupId(String string) {
        Objects.requireNonNull(string);
        this.placementGroupId_ = string;
    }

    private void setPlacementGroupIdBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.placementGroupId_ = byteString.toStringUtf8();
    }

    private void setPlacementId(String string) {
        Objects.requireNonNull(string);
        this.placementId_ = string;
    }

    private void setPlacementIdBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.placementId_ = byteString.toStringUtf8();
    }

    private void setReportingShouldSample(boolean value) {
        this.reportingShouldSample_ = value;
    }

    private void setRewiredKlass(String string) {
        Objects.requireNonNull(string);
        this.rewiredKlass_ = string;
    }

    private void setRewiredKlassBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.rewiredKlass_ = byteString.toStringUtf8();
    }

    private void setSessionId(String string) {
        Objects.requireNonNull(string);
        this.sessionId_ = string;
    }

    private void setSessionIdBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.sessionId_ = byteString.toStringUtf8();
    }

    private void setTagId(String string) {
        Objects.requireNonNull(string);
        this.tagId_ = string;
    }

    private void setTagIdBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.tagId_ = byteString.toStringUtf8();
    }

    private void setTagRequestId(String string) {
        Objects.requireNonNull(string);
        this.tagRequestId_ = string;
    }

    private void setTagRequestIdBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.tagRequestId_ = byteString.toStringUtf8();
    }

    private void setTrackerKlass(String string) {
        Objects.requireNonNull(string);
        this.trackerKlass_ = string;
    }

    private void setTrackerKlassBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.trackerKlass_ = byteString.toStringUtf8();
    }

    private void setUrl(String string) {
        Objects.requireNonNull(string);
        this.url_ = string;
    }

    private void setUrlBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.url_ = byteString.toStringUtf8();
    }

    private void setVisible(boolean value) {
        this.visible_ = value;
    }

    private void setVisibleUpdatedAt(long l) {
        this.visibleUpdatedAt_ = l;
    }

    public boolean containsHttpHeaders(String key) {
        Objects.requireNonNull(key);
        return this.internalGetHttpHeaders().containsKey(key);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Models$NativeEvent();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{"errorMessage_", "errorReason_", "klass_", "placementId_", "sessionId_", "tagId_", "tagRequestId_", "rewiredKlass_", "adType_", "customLabel_", "customRevenue_", "customRevenueCurrency_", "geolocationAccuracy_", "geolocationLatitude_", "geolocationLongitude_", "appIosReceipt_", "connectivity_", "placementGroupId_", "mediaFileType_", "creativeDuration_", "visible_", "visibleUpdatedAt_", "offset_", "clientRequestCycleId_", "clientCreatedAt_", "httpHeaders_", HttpHeadersEntryHolder.httpHeadersEntry, "httpStatusCode_", "originalUrl_", "payload_", "url_", "trackerKlass_", "reportingShouldSample_", "errorCauses_", Models$ErrorCause.class, "consentIabtcf_", "gdpr_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0#\0\0\u0001##\u0001\u0001\0\u0001\u0208\u0002\f\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208\t\f\n\u0208\u000b\u000b\f\u0208\r\0\u000e\0\u000f\0\u0010\n\u0011\u0004\u0012\u0208\u0013\u0208\u0014\u0004\u0015\u0007\u0016\u0002\u0017\u0004\u0018\u0208\u0019\u0002\u001a2\u001b\u0004\u001c\u0208\u001d\u0208\u001e\u0208\u001f\u0208 \u0007!\u001b\"\u0208#\u0007", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                // Lazily created parser, guarded by double-checked locking
                Parser<Models$NativeEvent> parser = PARSER;
                if (parser == null) {
                    synchronized (Models$NativeEvent.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public AdType getAdType() {
        AdType adType = AdType.forNumber(this.adType_);
        return adType == null ? AdType.UNRECOGNIZED : adType;
    }

    public int getAdTypeValue() {
        return this.adType_;
    }

    public ByteString getAppIosReceipt() {
        return this.appIosReceipt_;
    }

    public long getClientCreatedAt() {
        return this.clientCreatedAt_;
    }

    public String getClientRequestCycleId() {
        return this.clientRequestCycleId_;
    }

    public ByteString getClientRequestCycleIdBytes() {
        return ByteString.copyFromUtf8(this.clientRequestCycleId_);
    }

    public int getConnectivity() {
        return this.connectivity_;
    }

    public String getConsentIabtcf() {
        return this.consentIabtcf_;
    }

    public ByteString getConsentIabtcfBytes() {
        return ByteString.copyFromUtf8(this.consentIabtcf_);
    }

    public int getCreativeDuration() {
        return this.creativeDuration_;
    }

    public String getCustomLabel() {
        return this.customLabel_;
    }

    public ByteString getCustomLabelBytes() {
        return ByteString.copyFromUtf8(this.customLabel_);
    }

    public int getCustomRevenue() {
        return this.customRevenue_;
    }

    public String getCustomRevenueCurrency() {
        return this.customRevenueCurrency_;
    }

    public ByteString getCustomRevenueCurrencyBytes() {
        return ByteString.copyFromUtf8(this.customRevenueCurrency_);
    }

    public Models$ErrorCause getErrorCauses(int n) {
        return this.errorCauses_.get(n);
    }

    public int getErrorCausesCount() {
        return this.errorCauses_.size();
    }

    public List<Models$ErrorCause> getErrorCausesList() {
        return this.errorCauses_;
    }

    public ErrorCauseOrBuilder getErrorCausesOrBuilder(int n) {
        return this.errorCauses_.get(n);
    }

    public List<? extends ErrorCauseOrBuilder> getErrorCausesOrBuilderList() {
        return this.errorCauses_;
    }

    public String getErrorMessage() {
        return this.errorMessage_;
    }

    public ByteString getErrorMessageBytes() {
        return ByteString.copyFromUtf8(this.errorMessage_);
    }

    public ErrorReason getErrorReason() {
        ErrorReason errorReason = ErrorReason.forNumber(this.errorReason_);
        return errorReason == null ? ErrorReason.UNRECOGNIZED : errorReason;
    }

    public int getErrorReasonValue() {
        return this.errorReason_;
    }

    public boolean getGdpr() {
        return this.gdpr_;
    }

    public double getGeolocationAccuracy() {
        return this.geolocationAccuracy_;
    }

    public double getGeolocationLatitude() {
        return this.geolocationLatitude_;
    }

    public double getGeolocationLongitude() {
        return this.geolocationLongitude_;
    }

    @Deprecated
    public Map<String, Models$HttpHeadersValue> getHttpHeaders() {
        return this.getHttpHeadersMap();
    }

    public int getHttpHeadersCount() {
        return this.internalGetHttpHeaders().size();
    }

    public Map<String, Models$HttpHeadersValue> getHttpHeadersMap() {
        return Collections.unmodifiableMap(this.internalGetHttpHeaders());
    }

    public Models$HttpHeadersValue getHttpHeadersOrDefault(String key, Models$HttpHeadersValue defaultValue) {
        Objects.requireNonNull(key);
        MapFieldLite<String, Models$HttpHeadersValue> mapFieldLite = this.internalGetHttpHeaders();
        if (mapFieldLite.containsKey(key)) {
            return mapFieldLite.get(key);
        }
        return defaultValue;
    }

    public Models$HttpHeadersValue getHttpHeadersOrThrow(String key) {
        Objects.requireNonNull(key);
        MapFieldLite<String, Models$HttpHeadersValue> mapFieldLite = this.internalGetHttpHeaders();
        if (mapFieldLite.containsKey(key)) {
            return mapFieldLite.get(key);
        }
        throw new IllegalArgumentException();
    }

    public int getHttpStatusCode() {
        return this.httpStatusCode_;
    }

    public String getKlass() {
        return this.klass_;
    }

    public ByteString getKlassBytes() {
        return ByteString.copyFromUtf8(this.klass_);
    }

    public String getMediaFileType() {
        return this.mediaFileType_;
    }

    public ByteString getMediaFileTypeBytes() {
        return ByteString.copyFromUtf8(this.mediaFileType_);
    }

    public int getOffset() {
        return this.offset_;
    }

    public String getOriginalUrl() {
        return this.originalUrl_;
    }

    public ByteString getOriginalUrlBytes() {
        return ByteString.copyFromUtf8(this.originalUrl_);
    }

    public String getPayload() {
        return this.payload_;
    }

    public ByteString getPayloadBytes() {
        return ByteString.copyFromUtf8(this.payload_);
    }

    public String getPlacementGroupId() {
        return this.placementGroupId_;
    }

    public ByteString getPlacementGroupIdBytes() {
        return ByteString.copyFromUtf8(this.placementGroupId_);
    }

    public String getPlacementId() {
        return this.placementId_;
    }

    public ByteString getPlacementIdBytes() {
        return ByteString.copyFromUtf8(this.placementId_);
    }

    public boolean getReportingShouldSample() {
        return this.reportingShouldSample_;
    }

    public String getRewiredKlass() {
        return this.rewiredKlass_;
    }

    public ByteString getRewiredKlassBytes() {
        return ByteString.copyFromUtf8(this.rewiredKlass_);
    }

    public String getSessionId() {
        return this.sessionId_;
    }

    public ByteString getSessionIdBytes() {
        return ByteString.copyFromUtf8(this.sessionId_);
    }

    public String getTagId() {
        return this.tagId_;
    }

    public ByteString getTagIdBytes() {
        return ByteString.copyFromUtf8(this.tagId_);
    }

    public String getTagRequestId() {
        return this.tagRequestId_;
    }

    public ByteString getTagRequestIdBytes() {
        return ByteString.copyFromUtf8(this.tagRequestId_);
    }

    public String getTrackerKlass() {
        return this.trackerKlass_;
    }

    public ByteString getTrackerKlassBytes() {
        return ByteString.copyFromUtf8(this.trackerKlass_);
    }

    public String getUrl() {
        return this.url_;
    }

    public ByteString getUrlBytes() {
        return ByteString.copyFromUtf8(this.url_);
    }

    public boolean getVisible() {
        return this.visible_;
    }

    public long getVisibleUpdatedAt() {
        return this.visibleUpdatedAt_;
    }

    // Default map entry describing the string -> HttpHeadersValue layout of the httpHeaders field
    public static final class HttpHeadersEntryHolder {
        public static final MapEntryLite<String, Models$HttpHeadersValue> httpHeadersEntry;

        static {
            httpHeadersEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, Models$HttpHeadersValue.getDefaultInstance());
        }
    }
}
