package app.retry;

public final class Envelope extends com.google.protobuf.GeneratedMessageLite<Envelope, Envelope.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    private com.google.protobuf.ByteString content_ = com.google.protobuf.ByteString.EMPTY;

    private Envelope() {
    }
    private static final Envelope defaultInstance;
    static {
        defaultInstance = new Envelope();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Envelope.class, defaultInstance);
    }
    public static Envelope getDefaultInstance() {
        return defaultInstance;
    }

    private static volatile com.google.protobuf.Parser<Envelope> parser;

    public static Envelope parseFrom(final byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(defaultInstance, data);
    }

    @SuppressWarnings({"unchecked", "fallthrough", "boxing"})
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
            final com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            final java.lang.Object arg0, final java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Envelope();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                final java.lang.Object[] objects = new java.lang.Object[] {
                        "version_",
                        "content_",
                };
                final java.lang.String info = "";
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
                        defaultInstance, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<Envelope>
                        parser = Envelope.parser;
                if (parser == null) {
                    synchronized (Envelope.class) {
                        parser = Envelope.parser;
                        if (parser == null) {
                            parser =
                                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<
                                            Envelope>(defaultInstance);
                            Envelope.parser = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return java.lang.Byte.valueOf((byte)1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Envelope, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        private Builder() {
            super(defaultInstance);
        }
    }

}
