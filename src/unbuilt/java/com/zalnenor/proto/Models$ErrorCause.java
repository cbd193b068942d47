package com.zalnenor.proto;

import com.zalnenor.android.min.ErrorCauseOrBuilder;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class Models$ErrorCause extends GeneratedMessageLite<Models$ErrorCause, Models$ErrorCause.Builder> implements ErrorCauseOrBuilder {
  public static final int MESSAGE_FIELD_NUMBER = 1;
  public static final Models$ErrorCause DEFAULT_INSTANCE;
  public static volatile Parser<Models$ErrorCause> PARSER;
  public static final int RAW_FIELD_NUMBER = 2;
  public String message_ = "";
  public String raw_ = "";

  public String getMessage() {
    return this.message_;
  }

  public ByteString getMessageBytes() {
    return ByteString.copyFromUtf8(this.message_);
  }

  private void setMessage(String value) {
    Objects.requireNonNull(value);
    this.message_ = value;
  }

  private void clearMessage() {
    this.message_ = getDefaultInstance().getMessage();
  }

  private void setMessageBytes(ByteString value) {
    Objects.requireNonNull(value);
    AbstractMessageLite.checkByteStringIsUtf8(value);
    this.message_ = value.toStringUtf8();
  }

  public String getRaw() {
    return this.raw_;
  }

  public ByteString getRawBytes() {
    return ByteString.copyFromUtf8(this.raw_);
  }

  private void setRaw(String value) {
    Objects.requireNonNull(value);
    this.raw_ = value;
  }

  private void clearRaw() {
    this.raw_ = getDefaultInstance().getRaw();
  }

  private void setRawBytes(ByteString value) {
    Objects.requireNonNull(value);
    AbstractMessageLite.checkByteStringIsUtf8(value);
    this.raw_ = value.toStringUtf8();
  }

  public static Models$ErrorCause parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Models$ErrorCause parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Models$ErrorCause parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Models$ErrorCause parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Models$ErrorCause parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Models$ErrorCause parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Models$ErrorCause parseFrom(InputStream input) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Models$ErrorCause parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Models$ErrorCause parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static Models$ErrorCause parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Models$ErrorCause parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Models$ErrorCause parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static Builder newBuilder(Models$ErrorCause prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  // Answers the protobuf-lite runtime's requests for instances, builders, schema and parser.
  @Override // com.google.protobuf.GeneratedMessageLite
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new Models$ErrorCause();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        Object[] objects = {"message_", "raw_"};
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0208", objects);
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        Parser<Models$ErrorCause> tmpPsr = PARSER;
        if (tmpPsr == null) {
          synchronized (Models$ErrorCause.class) {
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

  public static Models$ErrorCause getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<Models$ErrorCause> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  static {
    Models$ErrorCause defaultInstance = new Models$ErrorCause();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(Models$ErrorCause.class, defaultInstance);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<Models$ErrorCause, Builder> implements ErrorCauseOrBuilder {
    public Builder() {
      super(Models$ErrorCause.DEFAULT_INSTANCE);
    }

    public Builder setMessage(String message) {
      copyOnWrite();
      ((Models$ErrorCause) this.instance).setMessage(message);
      return this;
    }

    public Builder setRaw(String rawValue) {
      copyOnWrite();
      ((Models$ErrorCause) this.instance).setRaw(rawValue);
      return this;
    }
  }
}
