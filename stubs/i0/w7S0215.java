/*
 * Stand-in for the Firebase SDK's base exception (FirebaseException), under the obfuscated name
 * app.exception.AppException extends: a checked exception with a message and an optional cause.
 */
package i0;

public class w7S0215 extends Exception {

    public w7S0215(String message) {
        super(message);
    }

    public w7S0215(String message, Throwable cause) {
        super(message, cause);
    }
}
