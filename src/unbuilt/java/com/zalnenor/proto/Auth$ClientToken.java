package com.zalnenor.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;

import java.util.Objects;

    public final class Auth$ClientToken extends
            com.google.protobuf.GeneratedMessageLite<
                    Auth$ClientToken, Auth$ClientToken.ClientTokenBuilder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        public Auth$ClientToken() {
            clientSecret_ = "";
            publisherId_ = "";
        }
        public static final int CLIENT_SECRET_FIELD_NUMBER = 1;
        public java.lang.String clientSecret_;

        public java.lang.String getClientSecret() {
            return clientSecret_;
        }

        public com.google.protobuf.ByteString
        getClientSecretBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(clientSecret_);
        }

        private void setClientSecret(
                java.lang.String value) {
            Objects.requireNonNull(value);
            clientSecret_ = value;
        }

        private void clearClientSecret() {

            clientSecret_ = getDefaultInstance().getClientSecret();
        }

        private void setClientSecretBytes(
                com.google.protobuf.ByteString value) {
            Objects.requireNonNull(value);
            AbstractMessageLite.checkByteStringIsUtf8(value);
            clientSecret_ = value.toStringUtf8();
    }

        public static final int PUBLISHER_ID_FIELD_NUMBER = 2;
        public java.lang.String publisherId_;

        public java.lang.String getPublisherId() {
            return publisherId_;
        }

        public com.google.protobuf.ByteString
        getPublisherIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(publisherId_);
        }

        private void setPublisherId(
                java.lang.String value) {
            Objects.requireNonNull(value);
            publisherId_ = value;
        }

        private void clearPublisherId() {

            publisherId_ = getDefaultInstance().getPublisherId();
        }

        private void setPublisherIdBytes(
                com.google.protobuf.ByteString value) {
            Objects.requireNonNull(value);
            AbstractMessageLite.checkByteStringIsUtf8(value);
            publisherId_ = value.toStringUtf8();
    }


    public static Auth$ClientToken parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Auth$ClientToken parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Auth$ClientToken parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Auth$ClientToken parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Auth$ClientToken parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Auth$ClientToken parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Auth$ClientToken parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Auth$ClientToken parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Auth$ClientToken parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Auth$ClientToken parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Auth$ClientToken parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Auth$ClientToken parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ClientTokenBuilder newBuilder() {
        return (ClientTokenBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static ClientTokenBuilder newBuilder(Auth$ClientToken prototype) {
        return (ClientTokenBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class ClientTokenBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Auth$ClientToken, ClientTokenBuilder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        public ClientTokenBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new com.zalnenor.proto.Auth$ClientToken();
            }
            case NEW_BUILDER: {
                return new ClientTokenBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // Field names in the order the lite runtime's layout descriptor refers to them
                java.lang.Object[] objects = {"clientSecret_", "publisherId_"};
                java.lang.String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002" +
                                "\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<com.zalnenor.proto.Auth$ClientToken> parser = PARSER;
                if (parser == null) {
                    synchronized (com.zalnenor.proto.Auth$ClientToken.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<com.zalnenor.proto.Auth$ClientToken>(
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


    public static final com.zalnenor.proto.Auth$ClientToken DEFAULT_INSTANCE;
    static {
        com.zalnenor.proto.Auth$ClientToken defaultInstance = new com.zalnenor.proto.Auth$ClientToken();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                com.zalnenor.proto.Auth$ClientToken.class, defaultInstance);
    }

    public static com.zalnenor.proto.Auth$ClientToken getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static volatile com.google.protobuf.Parser<Auth$ClientToken> PARSER;

    public static com.google.protobuf.Parser<Auth$ClientToken> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
