package app.sprite;

/**
 * Callback interface for sprite frame advancement events.
 * 
 * Allows external code to respond to frames with extras and to adjust
 * the frame delay during animation playback.
 */
public interface FrameListener {

    /**
     * Called when the player steps onto a frame that has extras.
     *
     * @param frame The current frame
     * @param isInit true if the player only steps without advancing
     */
    public void onFrame(AnimatedSprite frame, boolean isInit);

    /**
     * Returns the extra delay (in ticks) to apply before advancing
     * to the next frame. Added to the frame's base delay.
     *
     * @param frame The current frame being displayed
     * @return Additional delay in ticks
     */
    public int getExtraDelay(AnimatedSprite frame);
}
