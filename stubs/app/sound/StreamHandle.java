/*
 * Stand-in for the engine's Sound: a short sound loaded in memory and played by stream id.
 */
package app.sound;

public interface StreamHandle {
    /** Starts a play at the volume and returns its stream id, or -1. */
    long play(float volume);

    long playLooped(float volume);

    void stop(long streamId);

    void setVolume(long streamId, float volume);

    void dispose();
}
