/*
 * An empty final class with no members, so it cannot be subclassed.
 */
package app.battle;

public final class Constants {}
