/*
 * Holds eleven public static int fields with no methods; each starts at 0, and any code may
 * overwrite it.
 */
package app.config;

public final class StringRes {
    public static int seedValue;
    public static int tokenRate;
    public static int stepSize;
    public static int rampSteps;
    public static int holdTime;
    public static int cooldown;
    public static int peakLevel;
    public static int loopCount;
    public static int startDelay;
    public static int endDelay;
    public static int stepCount;
}
