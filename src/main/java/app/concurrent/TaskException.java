/*
 * Unchecked exception that carries a message and the underlying cause together.
 */
package app.concurrent;

public class TaskException extends RuntimeException {
    public TaskException(String message, Throwable cause) {
        super(message, cause);
    }
}
