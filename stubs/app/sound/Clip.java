/*
 * Stand-in for the engine's Music: a streamed piece that plays, pauses and loops.
 */
package app.sound;

public interface Clip {
    void play();

    void pause();

    void stop();

    boolean isPlaying();

    void setLooping(boolean looping);

    void setVolume(float volume);

    void dispose();
}
