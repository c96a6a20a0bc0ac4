package app.retry;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import java.util.List;

public final class OptionsMessage extends
    GeneratedMessageLite<OptionsMessage, OptionsMessage.OptionsMessageBuilder> implements MessageLiteOrBuilder {
  private OptionsMessage() {
    options_ = emptyProtobufList();
  }

  private com.google.protobuf.Internal.ProtobufList<
      Option> options_;

  private void addAllOptions(Iterable<? extends Option> values) {
    ensureOptionsIsMutable();
    AbstractMessageLite.addAll(values, options_);
  }

  private void ensureOptionsIsMutable() {
    com.google.protobuf.Internal.ProtobufList<Option> list = options_;
    if (!list.isModifiable()) {
      options_ = GeneratedMessageLite.mutableCopy(list);
    }
  }

  public static OptionsMessageBuilder newBuilder() {
    return (OptionsMessageBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  /**
   * <pre>
   * The options
   * </pre>
   */
  public List<Option> getOptionsList() {
    return options_;
  }

  @Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "options_",
            Option.class,
          };
          String info =
              "";
          return newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<OptionsMessage> parser =
            PARSER;
        if (parser == null) {
          synchronized (OptionsMessage.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
    case NEW_BUILDER: {
      return new OptionsMessageBuilder();
    }
    case NEW_MUTABLE_INSTANCE: {
      return new OptionsMessage();
    }
  }
  throw new UnsupportedOperationException();
}


private static final OptionsMessage DEFAULT_INSTANCE;
static {
DEFAULT_INSTANCE = new OptionsMessage();
GeneratedMessageLite.registerDefaultInstance(
    OptionsMessage.class, DEFAULT_INSTANCE);
}

private static volatile com.google.protobuf.Parser<OptionsMessage> PARSER;

public static final class OptionsMessageBuilder extends
    GeneratedMessageLite.Builder<
      OptionsMessage, OptionsMessageBuilder> implements
      MessageLiteOrBuilder {
private OptionsMessageBuilder() {
  super(DEFAULT_INSTANCE);
}


/**
 * <pre>
 * The options
 * </pre>
 */
public List<Option> getOptionsList() {
  return java.util.Collections.unmodifiableList(
      ((OptionsMessage) instance).getOptionsList());
}


public OptionsMessageBuilder addAllOptions(
    Iterable<? extends Option> values) {
  copyOnWrite();
  ((OptionsMessage) instance).addAllOptions(values);
  return this;
}

}

}
