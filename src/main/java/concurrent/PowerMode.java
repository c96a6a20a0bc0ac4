package concurrent;

/**
 * Configures what kind of mode to create the ExecutorService in.
 */
public enum PowerMode {
    LOW_POWER,

    HIGH_SPEED
}
