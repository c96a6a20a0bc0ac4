package app.retry;

public  final class DeviceInfo extends
    com.google.protobuf.GeneratedMessageLite<DeviceInfo, DeviceInfo.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
  private DeviceInfo() {}
  private StaticDeviceInfo staticDeviceInfo_;
  private void setStaticDeviceInfo(StaticDeviceInfo value) { if (value == null)  { throw new NullPointerException(); } staticDeviceInfo_ = value; }
  private DynamicDeviceInfo dynamicDeviceInfo_;
  private void setDynamicDeviceInfo(DynamicDeviceInfo value) { if (value == null)  { throw new NullPointerException(); } dynamicDeviceInfo_ = value; }
  @Override
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DeviceInfo();
      }
      case NEW_BUILDER: {
        return new DeviceInfo.Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "staticDeviceInfo_",
            "dynamicDeviceInfo_",
          };
          String info =
              "";
          return newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<DeviceInfo> parser = PARSER;
        if (parser == null) {
          synchronized (DeviceInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

  public static DeviceInfo.Builder newBuilder() {
    return (DeviceInfo.Builder) DEFAULT_INSTANCE.F318();
  }
  
  private static final DeviceInfo DEFAULT_INSTANCE;
  static {
    DeviceInfo defaultInstance = new DeviceInfo();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        DeviceInfo.class, defaultInstance);
  }
  
  private static volatile com.google.protobuf.Parser<DeviceInfo> PARSER;
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        DeviceInfo, Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    public Builder setStaticDeviceInfo(StaticDeviceInfo value) {
       gs8312();
      ((DeviceInfo) QpX314).setStaticDeviceInfo(value);
      return this;
    }


    public Builder setDynamicDeviceInfo(DynamicDeviceInfo value) {
       gs8312();
      ((DeviceInfo) QpX314).setDynamicDeviceInfo(value);
      return this;
    }


    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }

}
