/*
 * Holds the scale between the screen and the game's virtual size that GameActivity.startGame
 * computes; the activity hands it out as its callback hub.
 */
package app.input;

import lifecycle.AnimationApi;

public class ResultHolder implements AnimationApi {

    private float scaleX = 1.0F;
    private float scaleY = 1.0F;

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void dispose() {
        scaleX = 1.0F;
        scaleY = 1.0F;
    }
}
