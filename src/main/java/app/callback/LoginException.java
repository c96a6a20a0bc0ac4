/*
 * Unchecked exception type with no added fields or constructors.
 */
package app.callback;

public class LoginException extends RuntimeException {
}
