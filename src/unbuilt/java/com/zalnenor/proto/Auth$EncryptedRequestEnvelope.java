package com.zalnenor.proto;

import com.google.protobuf.GeneratedMessageLite;

import java.util.Objects;

    public final class Auth$EncryptedRequestEnvelope extends
            com.google.protobuf.GeneratedMessageLite<
                    Auth$EncryptedRequestEnvelope, Auth$EncryptedRequestEnvelope.EncryptedRequestEnvelopeBuilder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        public Auth$EncryptedRequestEnvelope() {
            nonce_ = com.google.protobuf.ByteString.EMPTY;
            payload_ = com.google.protobuf.ByteString.EMPTY;
        }
        public static final int TIMESTAMP_FIELD_NUMBER = 3;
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

        public static final int PAYLOAD_FIELD_NUMBER = 2;
        public com.google.protobuf.ByteString payload_;

        public com.google.protobuf.ByteString getPayload() {
            return payload_;
        }

        private void setPayload(com.google.protobuf.ByteString value) {
            Objects.requireNonNull(value);
            payload_ = value;
        }

        private void clearPayload() {

            payload_ = getDefaultInstance().getPayload();
    }


    public static Auth$EncryptedRequestEnvelope parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Auth$EncryptedRequestEnvelope parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Auth$EncryptedRequestEnvelope parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Auth$EncryptedRequestEnvelope parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Auth$EncryptedRequestEnvelope parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Auth$EncryptedRequestEnvelope parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Auth$EncryptedRequestEnvelope parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Auth$EncryptedRequestEnvelope parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Auth$EncryptedRequestEnvelope parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Auth$EncryptedRequestEnvelope parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Auth$EncryptedRequestEnvelope parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Auth$EncryptedRequestEnvelope parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EncryptedRequestEnvelopeBuilder newBuilder() {
        return (EncryptedRequestEnvelopeBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static EncryptedRequestEnvelopeBuilder newBuilder(Auth$EncryptedRequestEnvelope prototype) {
        return (EncryptedRequestEnvelopeBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class EncryptedRequestEnvelopeBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Auth$EncryptedRequestEnvelope, EncryptedRequestEnvelopeBuilder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        public EncryptedRequestEnvelopeBuilder() {
            super(DEFAULT_INSTANCE);
        }


        public EncryptedRequestEnvelopeBuilder setTimestamp(long value) {
            copyOnWrite();
            ((Auth$EncryptedRequestEnvelope) instance).setTimestamp(value);
            return this;
        }

        public EncryptedRequestEnvelopeBuilder setNonce(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            ((Auth$EncryptedRequestEnvelope) instance).setNonce(value);
            return this;
        }

        public EncryptedRequestEnvelopeBuilder setPayload(com.google.protobuf.ByteString value) {
            copyOnWrite();
            ((Auth$EncryptedRequestEnvelope) instance).setPayload(value);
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
                return new com.zalnenor.proto.Auth$EncryptedRequestEnvelope();
            }
            case NEW_BUILDER: {
                return new EncryptedRequestEnvelopeBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // Field names in the order the lite runtime's layout descriptor refers to them
                java.lang.Object[] objects = {"nonce_", "payload_", "timestamp_"};
                java.lang.String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\n\u0002" +
                                "\n\u0003\u0002";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<com.zalnenor.proto.Auth$EncryptedRequestEnvelope> parser = PARSER;
                if (parser == null) {
                    synchronized (com.zalnenor.proto.Auth$EncryptedRequestEnvelope.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<com.zalnenor.proto.Auth$EncryptedRequestEnvelope>(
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


    public static final com.zalnenor.proto.Auth$EncryptedRequestEnvelope DEFAULT_INSTANCE;
    static {
        com.zalnenor.proto.Auth$EncryptedRequestEnvelope defaultInstance = new com.zalnenor.proto.Auth$EncryptedRequestEnvelope();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                com.zalnenor.proto.Auth$EncryptedRequestEnvelope.class, defaultInstance);
    }

    public static com.zalnenor.proto.Auth$EncryptedRequestEnvelope getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static volatile com.google.protobuf.Parser<Auth$EncryptedRequestEnvelope> PARSER;

    public static com.google.protobuf.Parser<Auth$EncryptedRequestEnvelope> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
