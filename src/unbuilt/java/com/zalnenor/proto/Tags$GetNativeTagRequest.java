package com.zalnenor.proto;

import java.util.Map;

public  final class Tags$GetNativeTagRequest extends
        com.google.protobuf.GeneratedMessageLite<
                Tags$GetNativeTagRequest, Tags$GetNativeTagRequest.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
    public Tags$GetNativeTagRequest() {
        customParameters_ = com.google.protobuf.MapFieldLite.emptyMapField();
        appId_ = "";
        clientRequestCycleId_ = "";
        consentIabtcf_ = "";
        contentUrl_ = "";
        placementId_ = "";
        previousTagId_ = "";
        publisherId_ = "";
        sessionId_ = "";
    }
    public static final int AD_TYPE_FIELD_NUMBER = 1;
    public int adType_;
    public int getAdTypeValue() {
        return adType_;
    }
    public com.zalnenor.android.min.AdType getAdType() {
        com.zalnenor.android.min.AdType result = com.zalnenor.android.min.AdType.forNumber(adType_);
        return result == null ? com.zalnenor.android.min.AdType.UNRECOGNIZED : result;
    }
    private void setAdTypeValue(int value) {
        this.adType_ = value;
    }
    private void setAdType(com.zalnenor.android.min.AdType value) {
        if (value == null) {
            throw new NullPointerException();
        }
        adType_ = value.getNumber();

    }
    private void clearAdType() {

        adType_ = 0;
    }

    public static final int APP_ID_FIELD_NUMBER = 2;
    public String appId_;
    /**
     * <code>string app_id = 2;</code>
     */
    public String getAppId() {
        return appId_;
    }
    /**
     * <code>string app_id = 2;</code>
     */
    public com.google.protobuf.ByteString
    getAppIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(appId_);
    }
    /**
     * <code>string app_id = 2;</code>
     */
    private void setAppId(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        appId_ = value;
    }
    /**
     * <code>string app_id = 2;</code>
     */
    private void clearAppId() {

        appId_ = getDefaultInstance().getAppId();
    }
    /**
     * <code>string app_id = 2;</code>
     */
    private void setAppIdBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        appId_ = value.toStringUtf8();

    }

    public static final int AUTORELOAD_FIELD_NUMBER = 3;
    public boolean autoreload_;
    /**
     * <code>bool autoreload = 3;</code>
     */
    public boolean getAutoreload() {
        return autoreload_;
    }
    /**
     * <code>bool autoreload = 3;</code>
     */
    private void setAutoreload(boolean value) {

        autoreload_ = value;
    }
    /**
     * <code>bool autoreload = 3;</code>
     */
    private void clearAutoreload() {

        autoreload_ = false;
    }

    public static final int CONNECTIVITY_FIELD_NUMBER = 4;
    public int connectivity_;
    public int getConnectivity() {
        return connectivity_;
    }
    private void setConnectivity(int value) {

        connectivity_ = value;
    }
    private void clearConnectivity() {

        connectivity_ = 0;
    }

    public static final int GEOLOCATION_ACCURACY_FIELD_NUMBER = 5;
    public double geolocationAccuracy_;
    /**
     * <code>double geolocation_accuracy = 5;</code>
     */
    public double getGeolocationAccuracy() {
        return geolocationAccuracy_;
    }
    /**
     * <code>double geolocation_accuracy = 5;</code>
     */
    private void setGeolocationAccuracy(double value) {

        geolocationAccuracy_ = value;
    }
    /**
     * <code>double geolocation_accuracy = 5;</code>
     */
    private void clearGeolocationAccuracy() {

        geolocationAccuracy_ = 0D;
    }

    public static final int GEOLOCATION_LATITUDE_FIELD_NUMBER = 6;
    public double geolocationLatitude_;
    /**
     * <code>double geolocation_latitude = 6;</code>
     */
    public double getGeolocationLatitude() {
        return geolocationLatitude_;
    }
    /**
     * <code>double geolocation_latitude = 6;</code>
     */
    private void setGeolocationLatitude(double value) {

        geolocationLatitude_ = value;
    }
    /**
     * <code>double geolocation_latitude = 6;</code>
     */
    private void clearGeolocationLatitude() {

        geolocationLatitude_ = 0D;
    }

    public static final int GEOLOCATION_LONGITUDE_FIELD_NUMBER = 7;
    public double geolocationLongitude_;
    /**
     * <code>double geolocation_longitude = 7;</code>
     */
    public double getGeolocationLongitude() {
        return geolocationLongitude_;
    }
    /**
     * <code>double geolocation_longitude = 7;</code>
     */
    private void setGeolocationLongitude(double value) {

        geolocationLongitude_ = value;
    }
    /**
     * <code>double geolocation_longitude = 7;</code>
     */
    private void clearGeolocationLongitude() {

        geolocationLongitude_ = 0D;
    }

    public static final int PLACEMENT_ID_FIELD_NUMBER = 8;
    public String placementId_;
    /**
     * <code>string placement_id = 8;</code>
     */
    public String getPlacementId() {
        return placementId_;
    }
    /**
     * <code>string placement_id = 8;</code>
     */
    public com.google.protobuf.ByteString
    getPlacementIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(placementId_);
    }
    /**
     * <code>string placement_id = 8;</code>
     */
    private void setPlacementId(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        placementId_ = value;
    }
    /**
     * <code>string placement_id = 8;</code>
     */
    private void clearPlacementId() {

        placementId_ = getDefaultInstance().getPlacementId();
    }
    /**
     * <code>string placement_id = 8;</code>
     */
    private void setPlacementIdBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        placementId_ = value.toStringUtf8();

    }

    public static final int PREVIOUS_TAG_ID_FIELD_NUMBER = 9;
    public String previousTagId_;
    /**
     * <code>string previous_tag_id = 9;</code>
     */
    public String getPreviousTagId() {
        return previousTagId_;
    }
    /**
     * <code>string previous_tag_id = 9;</code>
     */
    public com.google.protobuf.ByteString
    getPreviousTagIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(previousTagId_);
    }
    /**
     * <code>string previous_tag_id = 9;</code>
     */
    private void setPreviousTagId(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        previousTagId_ = value;
    }
    /**
     * <code>string previous_tag_id = 9;</code>
     */
    private void clearPreviousTagId() {

        previousTagId_ = getDefaultInstance().getPreviousTagId();
    }
    /**
     * <code>string previous_tag_id = 9;</code>
     */
    private void setPreviousTagIdBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        previousTagId_ = value.toStringUtf8();

    }

    public static final int PREVIOUS_TAG_SUCCESS_FIELD_NUMBER = 10;
    public boolean previousTagSuccess_;
    /**
     * <code>bool previous_tag_success = 10;</code>
     */
    public boolean getPreviousTagSuccess() {
        return previousTagSuccess_;
    }
    /**
     * <code>bool previous_tag_success = 10;</code>
     */
    private void setPreviousTagSuccess(boolean value) {

        previousTagSuccess_ = value;
    }
    /**
     * <code>bool previous_tag_success = 10;</code>
     */
    private void clearPreviousTagSuccess() {

        previousTagSuccess_ = false;
    }

    public static final int PUBLISHER_ID_FIELD_NUMBER = 11;
    public String publisherId_;
    /**
     * <code>string publisher_id = 11;</code>
     */
    public String getPublisherId() {
        return publisherId_;
    }
    /**
     * <code>string publisher_id = 11;</code>
     */
    public com.google.protobuf.ByteString
    getPublisherIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(publisherId_);
    }
    /**
     * <code>string publisher_id = 11;</code>
     */
    private void setPublisherId(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        publisherId_ = value;
    }
    /**
     * <code>string publisher_id = 11;</code>
     */
    private void clearPublisherId() {

        publisherId_ = getDefaultInstance().getPublisherId();
    }
    /**
     * <code>string publisher_id = 11;</code>
     */
    private void setPublisherIdBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        publisherId_ = value.toStringUtf8();

    }

    public static final int SESSION_ID_FIELD_NUMBER = 12;
    public String sessionId_;
    /**
     * <code>string session_id = 12;</code>
     */
    public String getSessionId() {
        return sessionId_;
    }
    /**
     * <code>string session_id = 12;</code>
     */
    public com.google.protobuf.ByteString
    getSessionIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(sessionId_);
    }
    /**
     * <code>string session_id = 12;</code>
     */
    private void setSessionId(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        sessionId_ = value;
    }
    /**
     * <code>string session_id = 12;</code>
     */
    private void clearSessionId() {

        sessionId_ = getDefaultInstance().getSessionId();
    }
    /**
     * <code>string session_id = 12;</code>
     */
    private void setSessionIdBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        sessionId_ = value.toStringUtf8();

    }

    public static final int CUSTOM_PARAMETERS_FIELD_NUMBER = 13;
    public static final class CustomParametersDefaultEntryHolder {
        public static final com.google.protobuf.MapEntryLite<
                String, String> defaultEntry =
                com.google.protobuf.MapEntryLite
                        .<String, String>newDefaultInstance(
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "",
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "");
    }
    public com.google.protobuf.MapFieldLite<
            String, String> customParameters_;
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetCustomParameters() {
        return customParameters_;
    }
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetMutableCustomParameters() {
        if (!customParameters_.isMutable()) {
            customParameters_ = customParameters_.mutableCopy();
        }
        return customParameters_;
    }

    /**
     * <code>map&lt;string, string&gt; custom_parameters = 13;</code>
     */
    public int getCustomParametersCount() {
        return internalGetCustomParameters().size();
    }
    /**
     * <code>map&lt;string, string&gt; custom_parameters = 13;</code>
     */
    public boolean containsCustomParameters(
            String key) {
        if (key == null) { throw new NullPointerException(); }
        return internalGetCustomParameters().containsKey(key);
    }
    /**
     * Use {@link #getCustomParametersMap()} instead.
     */
    @Deprecated
    public java.util.Map<String, String> getCustomParameters() {
        return getCustomParametersMap();
    }
    /**
     * <code>map&lt;string, string&gt; custom_parameters = 13;</code>
     */
    public java.util.Map<String, String> getCustomParametersMap() {
        return java.util.Collections.unmodifiableMap(
                internalGetCustomParameters());
    }
    /**
     * <code>map&lt;string, string&gt; custom_parameters = 13;</code>
     */
    public String getCustomParametersOrDefault(
            String key,
            String defaultValue) {
        if (key == null) { throw new NullPointerException(); }
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetCustomParameters();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; custom_parameters = 13;</code>
     */
    public String getCustomParametersOrThrow(
            String key) {
        if (key == null) { throw new NullPointerException(); }
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetCustomParameters();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    private java.util.Map<String, String>
    getMutableCustomParametersMap() {
        return internalGetMutableCustomParameters();
    }

    public static final int CLIENT_REQUEST_CYCLE_ID_FIELD_NUMBER = 14;
    public String clientRequestCycleId_;
    /**
     * <code>string client_request_cycle_id = 14;</code>
     */
    public String getClientRequestCycleId() {
        return clientRequestCycleId_;
    }
    /**
     * <code>string client_request_cycle_id = 14;</code>
     */
    public com.google.protobuf.ByteString
    getClientRequestCycleIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(clientRequestCycleId_);
    }
    /**
     * <code>string client_request_cycle_id = 14;</code>
     */
    private void setClientRequestCycleId(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        clientRequestCycleId_ = value;
    }
    /**
     * <code>string client_request_cycle_id = 14;</code>
     */
    private void clearClientRequestCycleId() {

        clientRequestCycleId_ = getDefaultInstance().getClientRequestCycleId();
    }
    /**
     * <code>string client_request_cycle_id = 14;</code>
     */
    private void setClientRequestCycleIdBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        clientRequestCycleId_ = value.toStringUtf8();

    }

    public static final int PLACEMENT_CONTEXT_FIELD_NUMBER = 15;
    public int placementContext_;
    public int getPlacementContextValue() {
        return placementContext_;
    }
    public com.zalnenor.android.min.PlacementContext getPlacementContext() {
        com.zalnenor.android.min.PlacementContext result = com.zalnenor.android.min.PlacementContext.forNumber(placementContext_);
        return result == null ? com.zalnenor.android.min.PlacementContext.UNRECOGNIZED : result;
    }
    private void setPlacementContextValue(int value) {
        this.placementContext_ = value;
    }
    private void setPlacementContext(com.zalnenor.android.min.PlacementContext value) {
        if (value == null) {
            throw new NullPointerException();
        }
        placementContext_ = value.getNumber();

    }
    private void clearPlacementContext() {

        placementContext_ = 0;
    }

    public static final int DEVICE_ORIENTATION_FIELD_NUMBER = 16;
    public int deviceOrientation_;
    public int getDeviceOrientationValue() {
        return deviceOrientation_;
    }
    public com.zalnenor.android.min.DeviceOrientation getDeviceOrientation() {
        com.zalnenor.android.min.DeviceOrientation result = com.zalnenor.android.min.DeviceOrientation.forNumber(deviceOrientation_);
        return result == null ? com.zalnenor.android.min.DeviceOrientation.UNRECOGNIZED : result;
    }
    private void setDeviceOrientationValue(int value) {
        this.deviceOrientation_ = value;
    }
    private void setDeviceOrientation(com.zalnenor.android.min.DeviceOrientation value) {
        if (value == null) {
            throw new NullPointerException();
        }
        deviceOrientation_ = value.getNumber();

    }
    private void clearDeviceOrientation() {

        deviceOrientation_ = 0;
    }

    public static final int CONTENT_URL_FIELD_NUMBER = 17;
    public String contentUrl_;
    /**
     * <code>string content_url = 17;</code>
     */
    public String getContentUrl() {
        return contentUrl_;
    }
    /**
     * <code>string content_url = 17;</code>
     */
    public com.google.protobuf.ByteString
    getContentUrlBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(contentUrl_);
    }
    /**
     * <code>string content_url = 17;</code>
     */
    private void setContentUrl(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        contentUrl_ = value;
    }
    /**
     * <code>string content_url = 17;</code>
     */
    private void clearContentUrl() {

        contentUrl_ = getDefaultInstance().getContentUrl();
    }
    /**
     * <code>string content_url = 17;</code>
     */
    private void setContentUrlBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        contentUrl_ = value.toStringUtf8();

    }

    public static final int CONSENT_IABTCF_FIELD_NUMBER = 18;
    public String consentIabtcf_;
    /**
     * <code>string consent_iabtcf = 18;</code>
     */
    public String getConsentIabtcf() {
        return consentIabtcf_;
    }
    /**
     * <code>string consent_iabtcf = 18;</code>
     */
    public com.google.protobuf.ByteString
    getConsentIabtcfBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(consentIabtcf_);
    }
    /**
     * <code>string consent_iabtcf = 18;</code>
     */
    private void setConsentIabtcf(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        consentIabtcf_ = value;
    }
    /**
     * <code>string consent_iabtcf = 18;</code>
     */
    private void clearConsentIabtcf() {

        consentIabtcf_ = getDefaultInstance().getConsentIabtcf();
    }
    /**
     * <code>string consent_iabtcf = 18;</code>
     */
    private void setConsentIabtcfBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        consentIabtcf_ = value.toStringUtf8();

    }

    public static final int GDPR_FIELD_NUMBER = 19;
    public boolean gdpr_;
    /**
     * <code>bool gdpr = 19;</code>
     */
    public boolean getGdpr() {
        return gdpr_;
    }
    /**
     * <code>bool gdpr = 19;</code>
     */
    private void setGdpr(boolean value) {

        gdpr_ = value;
    }
    /**
     * <code>bool gdpr = 19;</code>
     */
    private void clearGdpr() {

        gdpr_ = false;
    }

    public static com.zalnenor.proto.Tags$GetNativeTagRequest parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static com.zalnenor.proto.Tags$GetNativeTagRequest parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.zalnenor.proto.Tags$GetNativeTagRequest parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static com.zalnenor.proto.Tags$GetNativeTagRequest parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.zalnenor.proto.Tags$GetNativeTagRequest parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static com.zalnenor.proto.Tags$GetNativeTagRequest parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.zalnenor.proto.Tags$GetNativeTagRequest parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static com.zalnenor.proto.Tags$GetNativeTagRequest parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.zalnenor.proto.Tags$GetNativeTagRequest parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.zalnenor.proto.Tags$GetNativeTagRequest parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.zalnenor.proto.Tags$GetNativeTagRequest parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static com.zalnenor.proto.Tags$GetNativeTagRequest parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.zalnenor.proto.Tags$GetNativeTagRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    com.zalnenor.proto.Tags$GetNativeTagRequest, Builder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setAdType(com.zalnenor.android.min.AdType value) {
            copyOnWrite();
            instance.setAdType(value);
            return this;
        }

        /**
         * <code>string app_id = 2;</code>
         * @param value The appId to set.
         */

        public Builder setAppId(
                java.lang.String value) {
            copyOnWrite();
            instance.setAppId(value);
            return this;
        }

        public Builder putAllCustomParameters(
                Map<String, String> values) {
            copyOnWrite();
            instance.getMutableCustomParametersMap().putAll(values);
            return this;
        }

        /**
         * <code>bool autoreload = 3;</code>
         * @param value The autoreload to set.
         */

        public Builder setAutoreload(boolean value) {
            copyOnWrite();
            instance.setAutoreload(value);
            return this;
        }

        public Builder setConnectivity(int value) {
            copyOnWrite();
            instance.setConnectivity(value);
            return this;
        }

        /**
         * <code>double geolocation_accuracy = 5;</code>
         * @param value The geolocationAccuracy to set.
         */

        public Builder setGeolocationAccuracy(double value) {
            copyOnWrite();
            instance.setGeolocationAccuracy(value);
            return this;
        }

        /**
         * <code>double geolocation_latitude = 6;</code>
         * @param value The geolocationLatitude to set.
         */

        public Builder setGeolocationLatitude(double value) {
            copyOnWrite();
            instance.setGeolocationLatitude(value);
            return this;
        }

        /**
         * <code>double geolocation_longitude = 7;</code>
         * @param value The geolocationLongitude to set.
         */

        public Builder setGeolocationLongitude(double value) {
            copyOnWrite();
            instance.setGeolocationLongitude(value);
            return this;
        }

        /**
         * <code>string placement_id = 8;</code>
         * @param value The placementId to set.
         */

        public Builder setPlacementId(
                java.lang.String value) {
            copyOnWrite();
            instance.setPlacementId(value);
            return this;
        }

        /**
         * <code>string previous_tag_id = 9;</code>
         * @param value The previousTagId to set.
         */

        public Builder setPreviousTagId(
                java.lang.String value) {
            copyOnWrite();
            instance.setPreviousTagId(value);
            return this;
        }

        /**
         * <code>bool previous_tag_success = 10;</code>
         * @param value The previousTagSuccess to set.
         */

        public Builder setPreviousTagSuccess(boolean value) {
            copyOnWrite();
            instance.setPreviousTagSuccess(value);
            return this;
        }

        /**
         * <code>string publisher_id = 11;</code>
         * @param value The publisherId to set.
         */

        public Builder setPublisherId(
                java.lang.String value) {
            copyOnWrite();
            instance.setPublisherId(value);
            return this;
        }

        /**
         * <code>string session_id = 12;</code>
         * @param value The sessionId to set.
         */

        public Builder setSessionId(
                java.lang.String value) {
            copyOnWrite();
            instance.setSessionId(value);
            return this;
        }

        /**
         * <code>string client_request_cycle_id = 14;</code>
         * @param value The clientRequestCycleId to set.
         */

        public Builder setClientRequestCycleId(
                java.lang.String value) {
            copyOnWrite();
            instance.setClientRequestCycleId(value);
            return this;
        }

        public Builder setPlacementContext(com.zalnenor.android.min.PlacementContext value) {
            copyOnWrite();
            instance.setPlacementContext(value);
            return this;
        }

        public Builder setDeviceOrientation(com.zalnenor.android.min.DeviceOrientation value) {
            copyOnWrite();
            instance.setDeviceOrientation(value);
            return this;
        }

        /**
         * <code>string consent_iabtcf = 18;</code>
         * @param value The consentIabtcf to set.
         */

        public Builder setConsentIabtcf(
                java.lang.String value) {
            copyOnWrite();
            instance.setConsentIabtcf(value);
            return this;
        }

        /**
         * <code>bool gdpr = 19;</code>
         * @param value The gdpr to set.
         */

        public Builder setGdpr(boolean value) {
            copyOnWrite();
            instance.setGdpr(value);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new com.zalnenor.proto.Tags$GetNativeTagRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "adType_",
                        "appId_",
                        "autoreload_",
                        "connectivity_",
                        "geolocationAccuracy_",
                        "geolocationLatitude_",
                        "geolocationLongitude_",
                        "placementId_",
                        "previousTagId_",
                        "previousTagSuccess_",
                        "publisherId_",
                        "sessionId_",
                        "customParameters_",
                        CustomParametersDefaultEntryHolder.defaultEntry,
                        "clientRequestCycleId_",
                        "placementContext_",
                        "deviceOrientation_",
                        "contentUrl_",
                        "consentIabtcf_",
                        "gdpr_",
                };
                String info =
                        "\u0000\u0013\u0000\u0000\u0001\u0013\u0013\u0001\u0000\u0000\u0001\f\u0002\u0208" +
                                "\u0003\u0007\u0004\u0004\u0005\u0000\u0006\u0000\u0007\u0000\b\u0208\t\u0208\n\u0007\u000b" +
                                "\u0208\f\u0208\r2\u000e\u0208\u000f\f\u0010\f\u0011\u0208\u0012\u0208\u0013\u0007";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<com.zalnenor.proto.Tags$GetNativeTagRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (com.zalnenor.proto.Tags$GetNativeTagRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<com.zalnenor.proto.Tags$GetNativeTagRequest>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    public static final com.zalnenor.proto.Tags$GetNativeTagRequest DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new com.zalnenor.proto.Tags$GetNativeTagRequest();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                com.zalnenor.proto.Tags$GetNativeTagRequest.class, DEFAULT_INSTANCE);
    }

    public static com.zalnenor.proto.Tags$GetNativeTagRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static volatile com.google.protobuf.Parser<com.zalnenor.proto.Tags$GetNativeTagRequest> PARSER;

    public static com.google.protobuf.Parser<com.zalnenor.proto.Tags$GetNativeTagRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
