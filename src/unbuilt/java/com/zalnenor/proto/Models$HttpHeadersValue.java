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

public final class Models$HttpHeadersValue extends GeneratedMessageLite<Models$HttpHeadersValue, Models$HttpHeadersValue.Builder> implements MessageLiteOrBuilder {
  public static final Models$HttpHeadersValue DEFAULT_INSTANCE;
  public static volatile Parser<Models$HttpHeadersValue> PARSER;
  public static final int VALUES_FIELD_NUMBER = 1;
  public Internal.ProtobufList<String> values_ = GeneratedMessageLite.emptyProtobufList();

  public List<String> getValuesList() {
    return this.values_;
  }

  public int getValuesCount() {
    return this.values_.size();
  }

  public String getValues(int index) {
    return this.values_.get(index);
  }

  public ByteString getValuesBytes(int index) {
    return ByteString.copyFromUtf8(this.values_.get(index));
  }

  private void ensureValuesIsMutable() {
    Internal.ProtobufList<String> tmp = this.values_;
    if (!tmp.isModifiable()) {
      this.values_ = GeneratedMessageLite.mutableCopy(tmp);
    }
  }

  private void setValues(int index, String value) {
    Objects.requireNonNull(value);
    ensureValuesIsMutable();
    this.values_.set(index, value);
  }

  private void addValues(String value) {
    Objects.requireNonNull(value);
    ensureValuesIsMutable();
    this.values_.add(value);
  }

  private void addAllValues(Iterable<String> values) {
    ensureValuesIsMutable();
    AbstractMessageLite.addAll(values, this.values_);
  }

  private void clearValues() {
    this.values_ = GeneratedMessageLite.emptyProtobufList();
  }

  private void addValuesBytes(ByteString value) {
    Objects.requireNonNull(value);
    AbstractMessageLite.checkByteStringIsUtf8(value);
    ensureValuesIsMutable();
    this.values_.add(value.toStringUtf8());
  }

  public static Models$HttpHeadersValue parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Models$HttpHeadersValue parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Models$HttpHeadersValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Models$HttpHeadersValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Models$HttpHeadersValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Models$HttpHeadersValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Models$HttpHeadersValue parseFrom(InputStream input) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Models$HttpHeadersValue parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Models$HttpHeadersValue parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static Models$HttpHeadersValue parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Models$HttpHeadersValue parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Models$HttpHeadersValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static Builder newBuilder(Models$HttpHeadersValue prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  // Answers the protobuf-lite runtime's requests for instances, builders, schema and parser.
  @Override // com.google.protobuf.GeneratedMessageLite
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new Models$HttpHeadersValue();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        Object[] objects = {"values_"};
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u021a", objects);
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        Parser<Models$HttpHeadersValue> tmpPsr = PARSER;
        if (tmpPsr == null) {
          synchronized (Models$HttpHeadersValue.class) {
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

  public static Models$HttpHeadersValue getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<Models$HttpHeadersValue> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  static {
    Models$HttpHeadersValue defaultInstance = new Models$HttpHeadersValue();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(Models$HttpHeadersValue.class, defaultInstance);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<Models$HttpHeadersValue, Builder> implements MessageLiteOrBuilder {
    public Builder() {
      super(Models$HttpHeadersValue.DEFAULT_INSTANCE);
    }

    public Builder addAllValues(Iterable<String> values) {
      copyOnWrite();
      ((Models$HttpHeadersValue) this.instance).addAllValues(values);
      return this;
    }
  }
}
