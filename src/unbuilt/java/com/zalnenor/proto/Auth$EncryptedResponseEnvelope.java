package com.zalnenor.proto;

import com.google.protobuf.GeneratedMessageLite;

import java.util.Objects;

    public final class Auth$EncryptedResponseEnvelope extends
            com.google.protobuf.GeneratedMessageLite<
                    Auth$EncryptedResponseEnvelope, Auth$EncryptedResponseEnvelope.EncryptedResponseEnvelopeBuilder> implements
            com.google.protobuf.MessageLiteOrBuilder {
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

        private void setPayload(
                com.google.protobuf.ByteString value) {
            Objects.requireNonNull(value);
            payload_ = value;
        }

        private void clearPayload() {

            payload_ = getDefaultInstance().getPayload();
        }

        public static final int SIGNATURE_FIELD_NUMBER = 3;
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


    public static Auth$EncryptedResponseEnvelope parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Auth$EncryptedResponseEnvelope parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Auth$EncryptedResponseEnvelope parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Auth$EncryptedResponseEnvelope parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Auth$EncryptedResponseEnvelope parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Auth$EncryptedResponseEnvelope parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Auth$EncryptedResponseEnvelope parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Auth$EncryptedResponseEnvelope parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Auth$EncryptedResponseEnvelope parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Auth$EncryptedResponseEnvelope parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Auth$EncryptedResponseEnvelope parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Auth$EncryptedResponseEnvelope parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EncryptedResponseEnvelopeBuilder newBuilder() {
        return (EncryptedResponseEnvelopeBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static EncryptedResponseEnvelopeBuilder newBuilder(Auth$EncryptedResponseEnvelope prototype) {
        return (EncryptedResponseEnvelopeBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class EncryptedResponseEnvelopeBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Auth$EncryptedResponseEnvelope, EncryptedResponseEnvelopeBuilder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        public EncryptedResponseEnvelopeBuilder() {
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
                return new com.zalnenor.proto.Auth$EncryptedResponseEnvelope();
            }
            case NEW_BUILDER: {
                return new EncryptedResponseEnvelopeBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // Field names in the order the lite runtime's layout descriptor refers to them
                java.lang.Object[] objects = {"nonce_", "payload_", "signature_", "timestamp_"};
                java.lang.String info =
                        "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\n\u0002" +
                                "\n\u0003\n\u0004\u0002";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<com.zalnenor.proto.Auth$EncryptedResponseEnvelope> parser = PARSER;
                if (parser == null) {
                    synchronized (com.zalnenor.proto.Auth$EncryptedResponseEnvelope.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<com.zalnenor.proto.Auth$EncryptedResponseEnvelope>(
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

    public Auth$EncryptedResponseEnvelope() {
        nonce_ = com.google.protobuf.ByteString.EMPTY;
        payload_ = com.google.protobuf.ByteString.EMPTY;
        signature_ = com.google.protobuf.ByteString.EMPTY;
    }
    public static final com.zalnenor.proto.Auth$EncryptedResponseEnvelope DEFAULT_INSTANCE;
    static {
        com.zalnenor.proto.Auth$EncryptedResponseEnvelope defaultInstance = new com.zalnenor.proto.Auth$EncryptedResponseEnvelope();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                com.zalnenor.proto.Auth$EncryptedResponseEnvelope.class, defaultInstance);
    }

    public static com.zalnenor.proto.Auth$EncryptedResponseEnvelope getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static volatile com.google.protobuf.Parser<Auth$EncryptedResponseEnvelope> PARSER;

    public static com.google.protobuf.Parser<Auth$EncryptedResponseEnvelope> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
