package com.google.protobuf;

import java.util.List;

/**
 * Thrown when a message is missing required fields.
 */
public class MissingFieldsException extends RuntimeException {
  private static final long serialVersionUID = -7466929953374883507L;

  private final List<String> missingFields;

  public MissingFieldsException(MessageLite parser) {
    super("Message was missing required fields.  (Lite runtime could " +
          "not determine which fields were missing).");
    missingFields = null;
  }

  /**
   * Converts a MissingFieldsException to an InvalidProtocolBufferException.
   */
  public InvalidProtocolBufferException toInvalidProtocolBufferException() {
    return new InvalidProtocolBufferException(getMessage());
  }
}
