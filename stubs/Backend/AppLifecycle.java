/*
 * Stand-in for the Android backend's application base interface (what the live-wallpaper
 * application implements): runnable queues, lifecycle listeners, audio, input, context and window
 * manager, on top of the application interface.
 */
package Backend;

import Engine.Audio;
import Engine.Marker;
import Globals.Platform;
import android.content.Context;
import android.view.WindowManager;
import com.badlogic.gdx.backends.android.AndroidInput;
import utils.ListenerArray;
import utils.RunIterable;

public interface AppLifecycle extends Platform {
    /** Runnables posted for the next frame. */
    RunIterable<Runnable> getRunnables();

    /** Runnables being executed this frame. */
    RunIterable<Runnable> getExecutedRunnables();

    ListenerArray<Marker> getLifecycleListeners();

    Audio getAudio();

    AndroidInput getInput();

    Context getContext();

    WindowManager getWindowManager();

    void addLifecycleListener(Marker listener);

    void removeLifecycleListener(Marker listener);

    void log(String tag, String message);

    void m306();
}
