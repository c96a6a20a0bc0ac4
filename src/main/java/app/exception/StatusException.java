/*
 * An AppException that carries a numeric status code along with its message.
 */
package app.exception;

import androidx.annotation.NonNull;

public class StatusException extends AppException {
    private final int statusCode;

    public StatusException(int statusCode, @NonNull String message) {
        super(message);
        this.statusCode = statusCode;
    }

}
