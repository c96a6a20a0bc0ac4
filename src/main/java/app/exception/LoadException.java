/*
 * An AppException for load failures. It takes a message and an optional cause, which may be null.
 */
package app.exception;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LoadException extends AppException {
    public LoadException(@NonNull String message) {
        super(message);
    }

    public LoadException(@NonNull String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
