/*
 * Base exception for the app's errors. Both constructors pass the message, and the cause if given,
 * straight to the parent class.
 */
package app.exception;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import i0.FirebaseException;

public class AppException extends FirebaseException {
    public AppException(@NonNull String message) {
        super(message);
    }

    public AppException(@NonNull String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
