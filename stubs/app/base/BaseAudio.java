/*
 * Stand-in for the skeleton runtime's SkeletonRenderer: draws a posed skeleton's attachments
 * through a batch; nothing is shown, each attachment is one draw.
 */
package app.base;

import Batches.ShaderBatch;
import Batches.SpriteBatch;
import anim.DirectionEvent;
import anim.PlaybackState;

public class BaseAudio {
    private int drawn;

    public void renderSpriteBatch(SpriteBatch batch, PlaybackState skeleton) {
        render(skeleton);
    }

    public void renderShaderBatch(ShaderBatch batch, PlaybackState skeleton) {
        render(skeleton);
    }

    private void render(PlaybackState skeleton) {
        for (DirectionEvent slot : skeleton.getLayers()) {
            if (slot.getContent() != null) drawn++;
        }
    }
}
