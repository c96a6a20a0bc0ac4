/*
 * Frees the off-screen targets that post-processing passes hand back.
 */
package app.graphics.render;

import glutils.FrameBuffer;

final class RenderTargets {
    static void release(FrameBuffer target) {
        if (target != null) {
            target.dispose();
        }
    }

    private RenderTargets() {
    }
}
