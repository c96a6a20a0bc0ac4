/*
 * Supplies the current time in milliseconds through a replaceable interface.
 */
package app.clock;

/**
 * Interface providing time.
 */

public interface Clock {
    long currentTimeMillis();
}
