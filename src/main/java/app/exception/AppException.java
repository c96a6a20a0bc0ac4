/*
 * Base exception for the app's errors. Both constructors pass the message, and the cause if given,
 * straight to the parent class.
 */
package app.exception;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import i0.w7S0215;

public class AppException extends w7S0215 {
    public AppException(@NonNull String message) {
        super(message);
    }

    public AppException(@NonNull String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
