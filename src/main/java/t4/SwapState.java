/*
 * Scratch object the injected sort helpers of PlayerInventory create; it has no behaviour of its own.
 */
package t4;

public class SwapState {
}
