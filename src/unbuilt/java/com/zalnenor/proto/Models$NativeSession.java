package com.zalnenor.proto;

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

public final class Models$NativeSession extends GeneratedMessageLite<Models$NativeSession, Models$NativeSession.Builder> implements MessageLiteOrBuilder {
  public static final int APP_ID_FIELD_NUMBER = 2;
  public static final Models$NativeSession DEFAULT_INSTANCE;
  public static final int ID_FIELD_NUMBER = 1;
  public static volatile Parser<Models$NativeSession> PARSER = null;
  public static final int TTL_FIELD_NUMBER = 3;
  public String id_ = "";
  public String appId_ = "";
  public int ttl_;

  public String getId() {
    return this.id_;
  }

  public ByteString getIdBytes() {
    return ByteString.copyFromUtf8(this.id_);
  }

  private void setId(String value) {
    Objects.requireNonNull(value);
    this.id_ = value;
  }

  private void clearId() {
    this.id_ = getDefaultInstance().getId();
  }

  private void setIdBytes(ByteString value) {
    Objects.requireNonNull(value);
    AbstractMessageLite.checkByteStringIsUtf8(value);
    this.id_ = value.toStringUtf8();
  }

  public String getAppId() {
    return this.appId_;
  }

  public ByteString getAppIdBytes() {
    return ByteString.copyFromUtf8(this.appId_);
  }

  private void setAppId(String value) {
    Objects.requireNonNull(value);
    this.appId_ = value;
  }

  private void clearAppId() {
    this.appId_ = getDefaultInstance().getAppId();
  }

  private void setAppIdBytes(ByteString value) {
    Objects.requireNonNull(value);
    AbstractMessageLite.checkByteStringIsUtf8(value);
    this.appId_ = value.toStringUtf8();
  }

  public int getTtl() {
    return this.ttl_;
  }

  private void setTtl(int value) {
    this.ttl_ = value;
  }

  private void clearTtl() {
    this.ttl_ = 0;
  }

  public static Models$NativeSession parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Models$NativeSession parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Models$NativeSession parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Models$NativeSession parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Models$NativeSession parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Models$NativeSession parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Models$NativeSession parseFrom(InputStream input) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Models$NativeSession parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Models$NativeSession parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static Models$NativeSession parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Models$NativeSession parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Models$NativeSession parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static Builder newBuilder(Models$NativeSession prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  // Answers the protobuf-lite runtime's requests for instances, builders, schema and parser.
  @Override // com.google.protobuf.GeneratedMessageLite
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new Models$NativeSession();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        Object[] objects = {"id_", "appId_", "ttl_"};
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0004", objects);
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        Parser<Models$NativeSession> tmpPsr = PARSER;
        if (tmpPsr == null) {
          synchronized (Models$NativeSession.class) {
            tmpPsr = PARSER;
            if (tmpPsr == null) {
              tmpPsr = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              PARSER = tmpPsr;
            }
          }
        }
        return tmpPsr;
      case GET_MEMOIZED_IS_INITIALIZED:
        return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  public static Models$NativeSession getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<Models$NativeSession> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  static {
    Models$NativeSession defaultInstance = new Models$NativeSession();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(Models$NativeSession.class, defaultInstance);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<Models$NativeSession, Builder> implements MessageLiteOrBuilder {
    public Builder() {
      super(Models$NativeSession.DEFAULT_INSTANCE);
    }
  }
}
