/*
 * Declares an empty public final class with no fields or methods.
 */
package app.installations.compat;

public final class InstallationsMarker {}
