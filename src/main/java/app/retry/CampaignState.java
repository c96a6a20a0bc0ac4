package app.retry;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import java.util.List;

public final class CampaignState extends
    GeneratedMessageLite<CampaignState, CampaignState.CampaignStateBuilder> implements MessageLiteOrBuilder {
  private CampaignState() {
    loadedCampaigns_ = emptyProtobufList();
    shownCampaigns_ = emptyProtobufList();
  }

  private com.google.protobuf.Internal.ProtobufList<Campaign>
    loadedCampaigns_;
  /**
   * <pre>
   * loaded campaigns
   * </pre>
   */
  public List<Campaign> getLoadedCampaignsList() {
    return loadedCampaigns_;
  }

  private void ensureLoadedCampaignsIsMutable() {
    com.google.protobuf.Internal.ProtobufList<Campaign> list = loadedCampaigns_;
    if (!list.isModifiable()) {
      loadedCampaigns_ = GeneratedMessageLite.mutableCopy(list);
    }
  }

  private void addLoadedCampaign(Campaign value) {
    value.getClass();
    ensureLoadedCampaignsIsMutable();
    loadedCampaigns_.add(value);
  }

  private com.google.protobuf.Internal.ProtobufList<Campaign>
    shownCampaigns_;
  /**
   * <pre>
   * shown campaigns
   * </pre>
   */
  public List<Campaign> getShownCampaignsList() {
    return shownCampaigns_;
  }

  private void ensureShownCampaignsIsMutable() {
    com.google.protobuf.Internal.ProtobufList<Campaign> list = shownCampaigns_;
    if (!list.isModifiable()) {
      shownCampaigns_ = GeneratedMessageLite.mutableCopy(list);
    }
  }

  private void addShownCampaign(Campaign value) {
    value.getClass();
    ensureShownCampaignsIsMutable();
    shownCampaigns_.add(value);
  }

  public static CampaignStateBuilder newBuilder() {
    return (CampaignStateBuilder) DEFAULT_INSTANCE.createBuilder();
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
            "loadedCampaigns_",
            Campaign.class,
            "shownCampaigns_",
            Campaign.class,
          };
          String info =
              "";
          return newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<CampaignState> parser =
            PARSER;
        if (parser == null) {
          synchronized (CampaignState.class) {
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
      return new CampaignStateBuilder();
    }
    case NEW_MUTABLE_INSTANCE: {
      return new CampaignState();
    }
  }
  throw new UnsupportedOperationException();
}


private static final CampaignState DEFAULT_INSTANCE;
static {
DEFAULT_INSTANCE = new CampaignState();
GeneratedMessageLite.registerDefaultInstance(
    CampaignState.class, DEFAULT_INSTANCE);
}

private static volatile com.google.protobuf.Parser<CampaignState> PARSER;

public static final class CampaignStateBuilder extends
    GeneratedMessageLite.Builder<
      CampaignState, CampaignStateBuilder> implements
      MessageLiteOrBuilder {
private CampaignStateBuilder() {
  super(DEFAULT_INSTANCE);
}


/**
 * <pre>
 * loaded campaigns
 * </pre>
 */
public List<Campaign> getLoadedCampaignsList() {
  return java.util.Collections.unmodifiableList(
      ((CampaignState) instance).getLoadedCampaignsList());
}


public CampaignStateBuilder addLoadedCampaign(Campaign value) {
  copyOnWrite();
  ((CampaignState) instance).addLoadedCampaign(value);
  return this;
}

/**
 * <pre>
 * shown campaigns
 * </pre>
 */
public List<Campaign> getShownCampaignsList() {
  return java.util.Collections.unmodifiableList(
      ((CampaignState) instance).getShownCampaignsList());
}


public CampaignStateBuilder addShownCampaign(Campaign value) {
  copyOnWrite();
  ((CampaignState) instance).addShownCampaign(value);
  return this;
}

}

}
