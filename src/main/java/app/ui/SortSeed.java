/*
 * Scratch object the injected sort helpers of PlayerInventory create; it has no behaviour of its own.
 */
package app.ui;

public class SortSeed {
}
