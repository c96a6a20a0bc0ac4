package app.retry;

public final class RetryConfig extends
        com.google.protobuf.GeneratedMessageLite<
                RetryConfig, RetryConfig.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
    private RetryConfig() {
    }
    private RetryPolicy retryPolicy_;
    /**
     * <pre>
     * 重试策略
     * </pre>
     */
    public RetryPolicy getRetryPolicy() {
        return retryPolicy_ == null ? RetryPolicy.getDefaultInstance() : retryPolicy_;
    }
    /**
     * <pre>
     * 重试策略
     * </pre>
     */
    private void setRetryPolicy(RetryPolicy value) {
        value.getClass();
        retryPolicy_ = value;
    }

    private TimeoutPolicy timeoutPolicy_;
    /**
     * <pre>
     * 超时策略
     * </pre>
     */
    public TimeoutPolicy getTimeoutPolicy() {
        return timeoutPolicy_ == null ? TimeoutPolicy.getDefaultInstance() : timeoutPolicy_;
    }
    /**
     * <pre>
     * 超时策略
     * </pre>
     */
    private void setTimeoutPolicy(TimeoutPolicy value) {
        value.getClass();
        timeoutPolicy_ = value;
    }

    public static RetryConfig.Builder newBuilder() {
        return (RetryConfig.Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    RetryConfig, RetryConfig.Builder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * 重试策略
         * </pre>
         */
        public Builder setRetryPolicy(RetryPolicy value) {
            copyOnWrite();
            ((RetryConfig)instance).setRetryPolicy(value);
            return this;
        }

        /**
         * <pre>
         * 超时策略
         * </pre>
         */
        public Builder setTimeoutPolicy(TimeoutPolicy value) {
            copyOnWrite();
            ((RetryConfig)instance).setTimeoutPolicy(value);
            return this;
        }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke,
            Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE: {
                return new RetryConfig();
            }
            case NEW_BUILDER: {
                return new RetryConfig.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "retryPolicy_",
                        "timeoutPolicy_",
                };
                String info =
                        "";
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<RetryConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (RetryConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<RetryConfig>(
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

    private static volatile com.google.protobuf.Parser<RetryConfig> PARSER;

    private static final RetryConfig DEFAULT_INSTANCE;
    static {
        RetryConfig defaultInstance = new RetryConfig();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                RetryConfig.class, defaultInstance);
    }

    public static RetryConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
