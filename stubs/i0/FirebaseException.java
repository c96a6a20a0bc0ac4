/*
 * Stand-in for the Firebase SDK's base exception (FirebaseException), which
 * app.exception.AppException extends: a checked exception with a message and an optional cause.
 */
package i0;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }

    public FirebaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
