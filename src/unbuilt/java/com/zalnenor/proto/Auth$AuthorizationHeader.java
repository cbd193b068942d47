package com.zalnenor.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;

import java.util.Objects;

    public final class Auth$AuthorizationHeader extends
            com.google.protobuf.GeneratedMessageLite<
                    Auth$AuthorizationHeader, Auth$AuthorizationHeader.AuthorizationHeaderBuilder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        public Auth$AuthorizationHeader() {
            signature_ = com.google.protobuf.ByteString.EMPTY;
            nonce_ = com.google.protobuf.ByteString.EMPTY;
            publisherId_ = "";
        }
        public static final int TIMESTAMP_FIELD_NUMBER = 4;
        public long timestamp_;

        public long getTimestamp() {
            return timestamp_;
        }

        private void setTimestamp(long value) {

            timestamp_ = value;
        }

        private void clearTimestamp() {

            timestamp_ = 0L;
        }

        public static final int NONCE_FIELD_NUMBER = 1;
        public com.google.protobuf.ByteString nonce_;

        public com.google.protobuf.ByteString getNonce() {
            return nonce_;
        }

        private void setNonce(com.google.protobuf.ByteString value) {
            Objects.requireNonNull(value);
            nonce_ = value;
        }

        private void clearNonce() {

            nonce_ = getDefaultInstance().getNonce();
        }

        public static final int SIGNATURE_FIELD_NUMBER = 2;
        public com.google.protobuf.ByteString signature_;

        public com.google.protobuf.ByteString getSignature() {
            return signature_;
        }

        private void setSignature(com.google.protobuf.ByteString value) {
            Objects.requireNonNull(value);
            signature_ = value;
        }

        private void clearSignature() {

            signature_ = getDefaultInstance().getSignature();
        }

        public static final int PUBLISHER_ID_FIELD_NUMBER = 3;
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


    public static Auth$AuthorizationHeader parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Auth$AuthorizationHeader parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Auth$AuthorizationHeader parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Auth$AuthorizationHeader parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Auth$AuthorizationHeader parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Auth$AuthorizationHeader parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Auth$AuthorizationHeader parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Auth$AuthorizationHeader parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Auth$AuthorizationHeader parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Auth$AuthorizationHeader parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Auth$AuthorizationHeader parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Auth$AuthorizationHeader parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AuthorizationHeaderBuilder newBuilder() {
        return (AuthorizationHeaderBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static AuthorizationHeaderBuilder newBuilder(Auth$AuthorizationHeader prototype) {
        return (AuthorizationHeaderBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class AuthorizationHeaderBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Auth$AuthorizationHeader, AuthorizationHeaderBuilder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        public AuthorizationHeaderBuilder() {
            super(DEFAULT_INSTANCE);
        }


        public AuthorizationHeaderBuilder setTimestamp(long value) {
            copyOnWrite();
            ((Auth$AuthorizationHeader) instance).setTimestamp(value);
            return this;
        }

        public AuthorizationHeaderBuilder setNonce(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            ((Auth$AuthorizationHeader) instance).setNonce(value);
            return this;
        }

        public AuthorizationHeaderBuilder setSignature(com.google.protobuf.ByteString value) {
            copyOnWrite();
            ((Auth$AuthorizationHeader) instance).setSignature(value);
            return this;
        }

        public AuthorizationHeaderBuilder setPublisherId(
                java.lang.String value) {
            copyOnWrite();
            ((Auth$AuthorizationHeader) instance).setPublisherId(value);
            return this;
        }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new com.zalnenor.proto.Auth$AuthorizationHeader();
            }
            case NEW_BUILDER: {
                return new AuthorizationHeaderBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // Field names in the order the lite runtime's layout descriptor refers to them
                java.lang.Object[] objects = {"nonce_", "signature_", "publisherId_", "timestamp_"};
                java.lang.String info =
                        "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\n\u0002" +
                                "\n\u0003\u0208\u0004\u0002";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<com.zalnenor.proto.Auth$AuthorizationHeader> parser = PARSER;
                if (parser == null) {
                    synchronized (com.zalnenor.proto.Auth$AuthorizationHeader.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<com.zalnenor.proto.Auth$AuthorizationHeader>(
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


    public static final com.zalnenor.proto.Auth$AuthorizationHeader DEFAULT_INSTANCE;
    static {
        com.zalnenor.proto.Auth$AuthorizationHeader defaultInstance = new com.zalnenor.proto.Auth$AuthorizationHeader();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                com.zalnenor.proto.Auth$AuthorizationHeader.class, defaultInstance);
    }

    public static com.zalnenor.proto.Auth$AuthorizationHeader getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static volatile com.google.protobuf.Parser<Auth$AuthorizationHeader> PARSER;

    public static com.google.protobuf.Parser<Auth$AuthorizationHeader> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
