package com.zalnenor.proto;

import com.zalnenor.android.min.SafeFrameAccess;
import com.zalnenor.android.min.UserSyncOrBuilder;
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

public final class Tags$GetWebTagResponse extends GeneratedMessageLite<Tags$GetWebTagResponse, Tags$GetWebTagResponse.Builder> implements MessageLiteOrBuilder {
    public static final Tags$GetWebTagResponse DEFAULT_INSTANCE;
    public static final int GROUP_PLACEMENT_IDS_FIELD_NUMBER = 3;
    public static final int MAX_BITRATE_FIELD_NUMBER = 9;
    public static final int MAX_WRAPPER_DEPTH_FIELD_NUMBER = 10;
    public static volatile Parser<Tags$GetWebTagResponse> PARSER = null;
    public static final int PLACEMENT_GROUP_ID_FIELD_NUMBER = 4;
    public static final int REPORTING_SHOULD_SAMPLE_FIELD_NUMBER = 6;
    public static final int SAFE_FRAME_ACCESS_FIELD_NUMBER = 8;
    public static final int TAG_FIELD_NUMBER = 1;
    public static final int TAG_REQUEST_ID_FIELD_NUMBER = 2;
    public static final int TRACKING_CONFIG_FIELD_NUMBER = 5;
    public static final int USER_SYNCS_FIELD_NUMBER = 7;
    public int maxBitrate_;
    public int maxWrapperDepth_;
    public boolean reportingShouldSample_;
    public int safeFrameAccess_;
    public Models$Tag tag_;
    public Models$TrackingConfig trackingConfig_;
    public Internal.ProtobufList<String> groupPlacementIds_ = GeneratedMessageLite.emptyProtobufList();
    public String placementGroupId_ = "";
    public String tagRequestId_ = "";
    public Internal.ProtobufList<Models$UserSync> userSyncs_ = GeneratedMessageLite.emptyProtobufList();

    private void setUserSyncs(int index, Models$UserSync.Builder builder) {
        ensureUserSyncsIsMutable();
        this.userSyncs_.set(index, builder.build());
    }

    public static Tags$GetWebTagResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeTag(Models$Tag tag) {
        Objects.requireNonNull(tag);
        Models$Tag current = this.tag_;
        if (current == null || current == Models$Tag.getDefaultInstance()) {
            this.tag_ = tag;
        } else {
            this.tag_ = Models$Tag.newBuilder(this.tag_).mergeFrom(tag).buildPartial();
        }
    }

    private void mergeTrackingConfig(Models$TrackingConfig config) {
        Objects.requireNonNull(config);
        Models$TrackingConfig current = this.trackingConfig_;
        if (current == null || current == Models$TrackingConfig.getDefaultInstance()) {
            this.trackingConfig_ = config;
        } else {
            this.trackingConfig_ = Models$TrackingConfig.newBuilder(this.trackingConfig_).mergeFrom(config).buildPartial();
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Tags$GetWebTagResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Parser<Tags$GetWebTagResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeUserSyncs(int index) {
        ensureUserSyncsIsMutable();
        this.userSyncs_.remove(index);
    }

    private void setGroupPlacementIds(int index, String str) {
        Objects.requireNonNull(str);
        ensureGroupPlacementIdsIsMutable();
        this.groupPlacementIds_.set(index, str);
    }

    private void setUserSyncs(int index, Models$UserSync userSync) {
        Objects.requireNonNull(userSync);
        ensureUserSyncsIsMutable();
        this.userSyncs_.set(index, userSync);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Tags$GetWebTagResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\n\0\0\u0001\n\n\0\u0002\0\u0001\t\u0002\u0208\u0003\u021a\u0004\u0208\u0005\t\u0006\u0007\u0007\u001b\b\f\t\u0004\n\u0004", new Object[]{"tag_", "tagRequestId_", "groupPlacementIds_", "placementGroupId_", "trackingConfig_", "reportingShouldSample_", "userSyncs_", Models$UserSync.class, "safeFrameAccess_", "maxBitrate_", "maxWrapperDepth_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Tags$GetWebTagResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Tags$GetWebTagResponse.class) {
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

    public SafeFrameAccess getSafeFrameAccess() {
        SafeFrameAccess access;
        int value = this.safeFrameAccess_;
        if (value == 0) {
            access = SafeFrameAccess.Restricted;
        } else if (value != 1) {
            access = null;
        } else {
            access = SafeFrameAccess.Open;
        }
        return access == null ? SafeFrameAccess.UNRECOGNIZED : access;
    }

    public int getSafeFrameAccessValue() {
        return this.safeFrameAccess_;
    }

    public Models$Tag getTag() {
        Models$Tag tag = this.tag_;
        if (tag == null) {
            return Models$Tag.getDefaultInstance();
        }
        return tag;
    }

    public String getTagRequestId() {
        return this.tagRequestId_;
    }

    public ByteString getTagRequestIdBytes() {
        return ByteString.copyFromUtf8(this.tagRequestId_);
    }

    public Models$TrackingConfig getTrackingConfig() {
        Models$TrackingConfig config = this.trackingConfig_;
        if (config == null) {
            return Models$TrackingConfig.getDefaultInstance();
        }
        return config;
    }

    public Models$UserSync getUserSyncs(int index) {
        return this.userSyncs_.get(index);
    }

    public int getUserSyncsCount() {
        return this.userSyncs_.size();
    }

    public List<Models$UserSync> getUserSyncsList() {
        return this.userSyncs_;
    }

    public UserSyncOrBuilder getUserSyncsOrBuilder(int index) {
        return this.userSyncs_.get(index);
    }

    public List<? extends UserSyncOrBuilder> getUserSyncsOrBuilderList() {
        return this.userSyncs_;
    }

    public boolean hasTag() {
        if (this.tag_ != null) {
            return true;
        }
        return false;
    }

    public boolean hasTrackingConfig() {
        if (this.trackingConfig_ != null) {
            return true;
        }
        return false;
    }

    private void ensureGroupPlacementIdsIsMutable() {
        Internal.ProtobufList<String> protobufList = this.groupPlacementIds_;
        if (!protobufList.isModifiable()) {
            this.groupPlacementIds_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    private void ensureUserSyncsIsMutable() {
        Internal.ProtobufList<Models$UserSync> protobufList = this.userSyncs_;
        if (!protobufList.isModifiable()) {
            this.userSyncs_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    public static Builder newBuilder(Tags$GetWebTagResponse prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Tags$GetWebTagResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Tags$GetWebTagResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Tags$GetWebTagResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Tags$GetWebTagResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Tags$GetWebTagResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Tags$GetWebTagResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Tags$GetWebTagResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Tags$GetWebTagResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Tags$GetWebTagResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Tags$GetWebTagResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Tags$GetWebTagResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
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

    private void setSafeFrameAccess(SafeFrameAccess access) {
        Objects.requireNonNull(access);
        this.safeFrameAccess_ = access.getNumber();
    }

    private void setSafeFrameAccessValue(int value) {
        this.safeFrameAccess_ = value;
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

    private void setTrackingConfig(Models$TrackingConfig config) {
        Objects.requireNonNull(config);
        this.trackingConfig_ = config;
    }

    static {
        Tags$GetWebTagResponse defaultInstance = new Tags$GetWebTagResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Tags$GetWebTagResponse.class, defaultInstance);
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

    private void addUserSyncs(Models$UserSync.Builder builder) {
        ensureUserSyncsIsMutable();
        this.userSyncs_.add(builder.build());
    }

    private void addUserSyncs(int index, Models$UserSync userSync) {
        Objects.requireNonNull(userSync);
        ensureUserSyncsIsMutable();
        this.userSyncs_.add(index, userSync);
    }

    private void addAllUserSyncs(Iterable<? extends Models$UserSync> iterable) {
        ensureUserSyncsIsMutable();
        AbstractMessageLite.addAll(iterable, this.userSyncs_);
    }

    private void clearGroupPlacementIds() {
        this.groupPlacementIds_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addUserSyncs(Models$UserSync userSync) {
        Objects.requireNonNull(userSync);
        ensureUserSyncsIsMutable();
        this.userSyncs_.add(userSync);
    }

    private void addUserSyncs(int index, Models$UserSync.Builder builder) {
        ensureUserSyncsIsMutable();
        this.userSyncs_.add(index, builder.build());
    }

    private void addAllGroupPlacementIds(Iterable<String> iterable) {
        ensureGroupPlacementIdsIsMutable();
        AbstractMessageLite.addAll(iterable, this.groupPlacementIds_);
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

    private void clearPlacementGroupId() {
        this.placementGroupId_ = getDefaultInstance().getPlacementGroupId();
    }

    private void clearReportingShouldSample() {
        this.reportingShouldSample_ = false;
    }

    private void clearSafeFrameAccess() {
        this.safeFrameAccess_ = 0;
    }

    private void clearUserSyncs() {
        this.userSyncs_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearMaxBitrate() {
        this.maxBitrate_ = 0;
    }

    private void clearMaxWrapperDepth() {
        this.maxWrapperDepth_ = 0;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Tags$GetWebTagResponse, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(Tags$GetWebTagResponse.DEFAULT_INSTANCE);
        }
    }
}
