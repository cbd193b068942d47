package com.zalnenor.proto;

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

public final class Tags$GetNativeTagResponse extends GeneratedMessageLite<Tags$GetNativeTagResponse, Tags$GetNativeTagResponse.Builder> implements MessageLiteOrBuilder {
    public static final int GROUP_PLACEMENT_IDS_FIELD_NUMBER = 3;
    public static final int MAX_BITRATE_FIELD_NUMBER = 7;
    public static final int MAX_WRAPPER_DEPTH_FIELD_NUMBER = 8;
    public static final int PLACEMENT_GROUP_ID_FIELD_NUMBER = 4;
    public static final int REPORTING_SHOULD_SAMPLE_FIELD_NUMBER = 6;
    public static final int TAG_FIELD_NUMBER = 1;
    public static final int TAG_REQUEST_ID_FIELD_NUMBER = 2;
    public static final int TRACKING_CONFIG_FIELD_NUMBER = 5;
    public static final Tags$GetNativeTagResponse DEFAULT_INSTANCE;
    public static volatile Parser<Tags$GetNativeTagResponse> PARSER;
    public int maxBitrate_;
    public int maxWrapperDepth_;
    public boolean reportingShouldSample_;
    public Models$Tag tag_;
    public Models$TrackingConfig trackingConfig_;
    public Internal.ProtobufList<String> groupPlacementIds_ = GeneratedMessageLite.emptyProtobufList();
    public String tagRequestId_ = "";
    public String placementGroupId_ = "";

    private void addAllGroupPlacementIds(Iterable<String> iterable) {
        ensureGroupPlacementIdsIsMutable();
        AbstractMessageLite.addAll(iterable, this.groupPlacementIds_);
    }

    private void addGroupPlacementIds(String str) {
        Objects.requireNonNull(str);
        ensureGroupPlacementIdsIsMutable();
        this.groupPlacementIds_.add(str);
    }

    private void addGroupPlacementIdsBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        ensureGroupPlacementIdsIsMutable();
        this.groupPlacementIds_.add(byteString.toStringUtf8());
    }

    private void clearGroupPlacementIds() {
        this.groupPlacementIds_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearMaxBitrate() {
        this.maxBitrate_ = 0;
    }

    private void clearMaxWrapperDepth() {
        this.maxWrapperDepth_ = 0;
    }

    private void clearPlacementGroupId() {
        this.placementGroupId_ = getDefaultInstance().getPlacementGroupId();
    }

    private void clearReportingShouldSample() {
        this.reportingShouldSample_ = false;
    }

    private void clearTag() {
        this.tag_ = null;
    }

    private void clearTagRequestId() {
        this.tagRequestId_ = getDefaultInstance().getTagRequestId();
    }

    private void clearTrackingConfig() {
        this.trackingConfig_ = null;
    }

    private void ensureGroupPlacementIdsIsMutable() {
        if (!this.groupPlacementIds_.isModifiable()) {
            this.groupPlacementIds_ = GeneratedMessageLite.mutableCopy(this.groupPlacementIds_);
        }
    }

    public static Tags$GetNativeTagResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeTag(Models$Tag tag) {
        Objects.requireNonNull(tag);
        Models$Tag currentTag = this.tag_;
        this.tag_ = (currentTag == null || currentTag == Models$Tag.getDefaultInstance()) ? tag : Models$Tag.newBuilder(this.tag_).mergeFrom(tag).buildPartial();
    }

    private void mergeTrackingConfig(Models$TrackingConfig trackingConfig) {
        Objects.requireNonNull(trackingConfig);
        Models$TrackingConfig currentConfig = this.trackingConfig_;
        this.trackingConfig_ = (currentConfig == null || currentConfig == Models$TrackingConfig.getDefaultInstance()) ? trackingConfig : Models$TrackingConfig.newBuilder(this.trackingConfig_).mergeFrom(trackingConfig).buildPartial();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Tags$GetNativeTagResponse prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Tags$GetNativeTagResponse parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Tags$GetNativeTagResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Tags$GetNativeTagResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Tags$GetNativeTagResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Tags$GetNativeTagResponse parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Tags$GetNativeTagResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static Tags$GetNativeTagResponse parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Tags$GetNativeTagResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Tags$GetNativeTagResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Tags$GetNativeTagResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Tags$GetNativeTagResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static Tags$GetNativeTagResponse parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static Parser<Tags$GetNativeTagResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setGroupPlacementIds(int index, String str) {
        Objects.requireNonNull(str);
        ensureGroupPlacementIdsIsMutable();
        this.groupPlacementIds_.set(index, str);
    }

    private void setMaxBitrate(int value) {
        this.maxBitrate_ = value;
    }

    private void setMaxWrapperDepth(int value) {
        this.maxWrapperDepth_ = value;
    }

    private void setPlacementGroupId(String str) {
        Objects.requireNonNull(str);
        this.placementGroupId_ = str;
    }

    private void setPlacementGroupIdBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.placementGroupId_ = byteString.toStringUtf8();
    }

    private void setReportingShouldSample(boolean value) {
        this.reportingShouldSample_ = value;
    }

    private void setTag(Models$Tag.Builder builder) {
        this.tag_ = builder.build();
    }

    private void setTag(Models$Tag tag) {
        Objects.requireNonNull(tag);
        this.tag_ = tag;
    }

    private void setTagRequestId(String str) {
        Objects.requireNonNull(str);
        this.tagRequestId_ = str;
    }

    private void setTagRequestIdBytes(ByteString byteString) {
        Objects.requireNonNull(byteString);
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.tagRequestId_ = byteString.toStringUtf8();
    }

    private void setTrackingConfig(Models$TrackingConfig.Builder builder) {
        this.trackingConfig_ = builder.build();
    }

    private void setTrackingConfig(Models$TrackingConfig trackingConfig) {
        Objects.requireNonNull(trackingConfig);
        this.trackingConfig_ = trackingConfig;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Tags$GetNativeTagResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0001\u0000\u0001\t\u0002Ȉ\u0003Ț\u0004Ȉ\u0005\t\u0006\u0007\u0007\u0004\b\u0004", new Object[]{"tag_", "tagRequestId_", "groupPlacementIds_", "placementGroupId_", "trackingConfig_", "reportingShouldSample_", "maxBitrate_", "maxWrapperDepth_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Tags$GetNativeTagResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Tags$GetNativeTagResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public String getGroupPlacementIds(int index) {
        return this.groupPlacementIds_.get(index);
    }

    public ByteString getGroupPlacementIdsBytes(int index) {
        return ByteString.copyFromUtf8(this.groupPlacementIds_.get(index));
    }

    public int getGroupPlacementIdsCount() {
        return this.groupPlacementIds_.size();
    }

    public List<String> getGroupPlacementIdsList() {
        return this.groupPlacementIds_;
    }

    public int getMaxBitrate() {
        return this.maxBitrate_;
    }

    public int getMaxWrapperDepth() {
        return this.maxWrapperDepth_;
    }

    public String getPlacementGroupId() {
        return this.placementGroupId_;
    }

    public ByteString getPlacementGroupIdBytes() {
        return ByteString.copyFromUtf8(this.placementGroupId_);
    }

    public boolean getReportingShouldSample() {
        return this.reportingShouldSample_;
    }

    public Models$Tag getTag() {
        Models$Tag tag = this.tag_;
        return tag == null ? Models$Tag.getDefaultInstance() : tag;
    }

    public String getTagRequestId() {
        return this.tagRequestId_;
    }

    public ByteString getTagRequestIdBytes() {
        return ByteString.copyFromUtf8(this.tagRequestId_);
    }

    public Models$TrackingConfig getTrackingConfig() {
        Models$TrackingConfig trackingConfig = this.trackingConfig_;
        return trackingConfig == null ? Models$TrackingConfig.getDefaultInstance() : trackingConfig;
    }

    public boolean hasTag() {
        return this.tag_ != null;
    }

    public boolean hasTrackingConfig() {
        return this.trackingConfig_ != null;
    }

    static {
        Tags$GetNativeTagResponse defaultInstance = new Tags$GetNativeTagResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Tags$GetNativeTagResponse.class, defaultInstance);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Tags$GetNativeTagResponse, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(Tags$GetNativeTagResponse.DEFAULT_INSTANCE);
        }

        public Builder setTag(Models$Tag.Builder builder) {
            copyOnWrite();
            ((Tags$GetNativeTagResponse) this.instance).setTag(builder);
            return this;
        }
    }
}
