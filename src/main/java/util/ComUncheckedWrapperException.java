/*
 * An unchecked exception; BridgedGameActivity only creates one for its debug description.
 */
package util;

public class ComUncheckedWrapperException extends RuntimeException {
}
