/*
 * The frame timing the engine asks for: the interval between frames in milliseconds (set from the
 * frame rate) and the handler that paces them.
 */
package app.input;

import app.timing.FrameHandler;

public final class FrameControl {

    private static FrameHandler handler;
    private static int frameInterval = 16;

    public static void setHandler(FrameHandler frameHandler) {
        handler = frameHandler;
    }

    public static void setFrameInterval(int milliseconds) {
        frameInterval = milliseconds;
    }

    public static int getFrameInterval() {
        return frameInterval;
    }
}
