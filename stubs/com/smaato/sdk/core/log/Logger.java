/*
 * Stand-in for the Smaato SDK's Logger: the type of the process-wide logger LoggerHolder keeps.
 */
package com.smaato.sdk.core.log;

public interface Logger {
}
