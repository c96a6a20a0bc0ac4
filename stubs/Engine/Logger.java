/*
 * Stand-in for the engine's application logger.
 */
package Engine;

import android.util.Log;

public class Logger {
    public void log(String tag, String message) {
        Log.i(tag, message);
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }
}
