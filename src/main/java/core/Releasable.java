/*
 * Marks an object that can be released; it declares no members of its own.
 */
package core;

public interface Releasable {
}
