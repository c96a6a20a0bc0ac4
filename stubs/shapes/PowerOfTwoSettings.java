/*
 * Stand-in for the engine's texture setting that asks for power-of-two sized images.
 */
package shapes;

public final class PowerOfTwoSettings {
    public static boolean powerOfTwo = false;

    private PowerOfTwoSettings() {
    }
}
