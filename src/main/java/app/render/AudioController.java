/*
 * Switches device vibration on or off for the whole app and issues timed vibrations through the
 * system Vibrator that init fetches; on API level 27 (O_MR1) vibration is always refused, whatever
 * the flag says.
 */
package app.render;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.game.android.shell.GameActivity;

public final class AudioController {

    private static boolean enabled = true;

    private static Vibrator vibrator; //진동 관리

    /**
     * Relies on init having stored the Vibrator.
     */
    public static void vibrate(int milliseconds) {
        if (canVibrate()) vibrator.vibrate(milliseconds);
    }

    private static boolean canVibrate() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            return false;
        }
        return enabled;
    }

    public static void init(GameActivity activity) {
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }


    public static void setEnabled(boolean enabled) {
        AudioController.enabled = enabled;
    }

}
