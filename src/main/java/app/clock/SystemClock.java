/*
 * Clock that reads System.currentTimeMillis, exposed through one lazily created shared instance.
 */
package app.clock;

/**
 * {@link Clock} implementation that uses the default {@link System} clock.
 */

public class SystemClock implements Clock {

    private static SystemClock instance;

    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static SystemClock getInstance() {
        if (instance == null) {
            instance = new SystemClock();
        }
        return instance;
    }

    private SystemClock() {}

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

}
