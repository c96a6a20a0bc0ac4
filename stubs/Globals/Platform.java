/*
 * Stand-in for the engine's Application interface: the running application's type, logging,
 * the render-thread queue and exit.
 */
package Globals;

import Engine.Graphics;

public interface Platform {
    enum Kind {
        Android, Desktop, HeadlessDesktop, WebGL, iOS
    }

    Kind getType();

    /** The graphics of this application. */
    Graphics getGraphics();

    /** Runs the runnable on the render thread before the next frame. */
    void postRunnable(Runnable runnable);

    void error(String tag, String message);

    void exit();
}
