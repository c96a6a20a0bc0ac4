/*
 * Scratch object the injected sort helpers create; it has no behaviour of its own.
 */
package com.game.core.state;

public class SnapshotState {
}
