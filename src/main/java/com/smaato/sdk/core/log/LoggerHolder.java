/*
 * Keeps one process-wide Logger, created lazily under double-checked locking on the class.
 * initialize builds a release-mode composite logger wrapping a console logger at the given level,
 * and only the first successful call has any effect. getLogger logs an error and falls back to the
 * WARNING default if nothing was initialized first.
 */
package com.smaato.sdk.core.log;

import android.util.Log;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;

final class LoggerHolder {

    /**
     * Volatile so the unlocked null check sees only a fully built logger.
     */
    private static volatile Logger logger;

    public static final LogLevel defaultLogLevel = LogLevel.WARNING;

    private LoggerHolder() {
    }

    @NonNull
    public static Logger getLogger() {
        if (logger == null) {
            synchronized (LoggerHolder.class) {
                if (logger == null) {
                    Log.e(LoggerHolder.class.getName(), "Logger was not initialized! Going to initialize with a default console log level");
                    initialize(defaultLogLevel);
                }
            }
        }

        return logger;
    }

    public static void initialize(@NonNull LogLevel consoleLogLevel) {
        Objects.requireNonNull(consoleLogLevel);

        if (logger == null) {
            synchronized (LoggerHolder.class) {
                // A second check inside the lock stops two racing threads from each building a
                // logger.
                if (logger == null) {
                    final CompositeLogger.BuildType buildType = CompositeLogger.BuildType.RELEASE;

                    CompositeLogger compositeLogger = new CompositeLogger(buildType);
                    compositeLogger.addLogger(new ConsoleLogger(consoleLogLevel));

                    logger = compositeLogger;
                }
            }
        }
    }
}
