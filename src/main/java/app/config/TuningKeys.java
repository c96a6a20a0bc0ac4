/*
 * Groups mutable public static int settings in a holder class that has no methods. Every field
 * starts at 0 until something assigns it. Nothing here is final or synchronized, so a value
 * written by one thread is not guaranteed to be visible to another thread without outside
 * synchronization.
 */
package app.config;

public final class TuningKeys {
    public static int tokenBudget;
    public static int channelCount;
    public static int channelIndex;

    public static int pollIntervalMs;
    public static int timeoutSeconds;
    public static int maxRetries;
    public static int retryDelayMs;
    public static int cacheSize;
    public static int batchCount;
    public static int threadCount;
    public static int queueDepth;
    public static int bufferLimit;
    public static int frameWidth;
    public static int frameHeight;
    public static int sampleRate;
    public static int sampleDepth;
    public static int pageSize;
    public static int gridSize;
    public static int tileSpacing;
    public static int laneCount;
    public static int laneWidth;
    public static int kernelSize;
    public static int maxSessions;
    public static int minSessions;
    public static int slotCount;
    public static int slotWidth;
    public static int slotHeight;
    public static int tokenRate;
}
