package com.zalnenor.proto;

import com.zalnenor.android.min.PlacementContext;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class Models$TrackingConfig extends GeneratedMessageLite<Models$TrackingConfig, Models$TrackingConfig.Builder> implements MessageLiteOrBuilder {
    public static final Models$TrackingConfig DEFAULT_INSTANCE;
    public static final int AUTOPLAY_FIELD_NUMBER = 1;
    public static final int CONTENT_URL_FIELD_NUMBER = 2;
    public static volatile Parser<Models$TrackingConfig> PARSER = null;
    public static final int PAGE_URL_FIELD_NUMBER = 3;
    public static final int PLACEMENT_CONTEXT_FIELD_NUMBER = 4;
    public boolean autoplay_;
    public int placementContext_;
    public String contentUrl_ = "";
    public String pageUrl_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<Models$TrackingConfig, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(Models$TrackingConfig.DEFAULT_INSTANCE);
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Models$TrackingConfig();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{"autoplay_", "contentUrl_", "pageUrl_", "placementContext_"};
                String info = "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0007\u0002\u0208\u0003\u0208\u0004\f";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Models$TrackingConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (Models$TrackingConfig.class) {
                        Parser<Models$TrackingConfig> existing = PARSER;
                        parser = existing;
                        if (existing == null) {
                            Parser<Models$TrackingConfig> defaultInstanceBasedParser = new GeneratedMessageLite.DefaultInstanceBasedParser<Models$TrackingConfig>(DEFAULT_INSTANCE);
                            parser = defaultInstanceBasedParser;
                            PARSER = defaultInstanceBasedParser;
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
            default:
        }
        throw new UnsupportedOperationException();
    }

    private void clearAutoplay() {
        this.autoplay_ = false;
    }

    private void clearContentUrl() {
        this.contentUrl_ = getDefaultInstance().getContentUrl();
    }

    private void clearPageUrl() {
        this.pageUrl_ = getDefaultInstance().getPageUrl();
    }

    private void clearPlacementContext() {
        this.placementContext_ = 0;
    }

    public static Models$TrackingConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Models$TrackingConfig prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Models$TrackingConfig parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$TrackingConfig parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$TrackingConfig parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$TrackingConfig parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$TrackingConfig parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$TrackingConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$TrackingConfig parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$TrackingConfig parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$TrackingConfig parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$TrackingConfig parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$TrackingConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$TrackingConfig parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<Models$TrackingConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAutoplay(boolean value) {
        this.autoplay_ = value;
    }

    private void setContentUrl(String value) {
        Objects.requireNonNull(value);
        this.contentUrl_ = value;
    }

    private void setContentUrlBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.contentUrl_ = value.toStringUtf8();
    }

    private void setPageUrl(String value) {
        Objects.requireNonNull(value);
        this.pageUrl_ = value;
    }

    private void setPageUrlBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.pageUrl_ = value.toStringUtf8();
    }

    private void setPlacementContext(PlacementContext value) {
        Objects.requireNonNull(value);
        this.placementContext_ = value.getNumber();
    }

    private void setPlacementContextValue(int value) {
        this.placementContext_ = value;
    }

    public boolean getAutoplay() {
        return this.autoplay_;
    }

    public String getContentUrl() {
        return this.contentUrl_;
    }

    public ByteString getContentUrlBytes() {
        return ByteString.copyFromUtf8(this.contentUrl_);
    }

    public String getPageUrl() {
        return this.pageUrl_;
    }

    public ByteString getPageUrlBytes() {
        return ByteString.copyFromUtf8(this.pageUrl_);
    }

    public PlacementContext getPlacementContext() {
        PlacementContext result = PlacementContext.forNumber(this.placementContext_);
        return result == null ? PlacementContext.UNRECOGNIZED : result;
    }

    public int getPlacementContextValue() {
        return this.placementContext_;
    }

    static {
        Models$TrackingConfig instance = new Models$TrackingConfig();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(Models$TrackingConfig.class, instance);
    }
}
