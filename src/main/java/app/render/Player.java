/*
 * Playback controls shared by both SoundPlayer backends, from start through close.
 */
package app.render;

public interface Player {
	public void start();
	public void setVolume(float level);
	public void setLoopCount(int count);
	public void stop();
	public void pause();
	public void resume();
	public boolean isPlaying();
	public void close();
}
