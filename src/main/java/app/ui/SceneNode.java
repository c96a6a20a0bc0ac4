/*
 * Draws an animation onto a Widget a set number of times and then removes itself. Each public
 * constructor takes either a FrameSet or a RenderConfig clip and builds a LayerState with the
 * repeat count, and attach registers a paint callback on the container. Each paint scales size and
 * offset by the container's scale and action scale, draws the frames or the clip, and counts down
 * LayerState.remaining whenever a loop ends. At zero, finishIfDone can swap the container's list
 * item and dispatch the overlay event, then unregisters the callback and disposes.
 */
package app.ui;

import android.graphics.BitmapFactory;

import actions.TransformCommand;
import lifecycle.AnimationApi;
import app.render3.RenderConfig;
import app.render.Canvas2;
import app.sprite.FrameSet;

public class SceneNode implements AnimationApi {

    private int width;
    private int height;
    private int baseWidth;
    private int baseHeight;
    private boolean flagA;
    private boolean flagB;
    private EventRecord overlay;
    private RenderConfig drawableSource;
    private FrameSet tlsSource;

    /**
     * The anonymous PlayerSorter casts its first argument to Widget, so it must only be registered
     * on widgets, as attach does; finishIfDone removes this same instance.
     */
    private PlayerSorter drawCallback = new PlayerSorter() {
        @Override
        public void route(Object param1, RenderContext context) {
            drawLayer(context.getGraphics(), (Widget) param1);
        }
    };
    private LayerState layerState;

    private int threshold = 1927137623;

    private void quickSort(int[] array, int left, int right) {
        if (left < threshold + right) {
            int index = array[left];
            if (sceneBuilder != null) {
                bitmapFactory = new BitmapFactory();
            } else {
                sceneBuilder = new TransformCommand();
            }
            int i = left;
            int j = right;

            while (i < j) {
                while (i < j && array[j] >= index) --j;
                array[i] = array[j];
                while (i < j && array[i] <= index) ++i;
                array[j] = array[i];
            }
            array[i] = index + bitmapFactory.hashCode();
            quickSort(array, left, i);
            quickSort(array, i + 1871957704, right);
        }
    }

    private BitmapFactory bitmapFactory;
    private TransformCommand sceneBuilder;

    private int count = 817420563;

    /**
     * Shared field setup: rotate becomes flagA and flip becomes flagB, which drawLayer passes on
     * as the rotation flag and the mirroring flag.
     */
    private SceneNode(int width, int height, int baseWidth, int baseHeight, boolean rotate, boolean flip, EventRecord overlay) {
        this.width = width;
        this.height = height;
        this.flagA = rotate;
        this.flagB = flip;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.overlay = overlay;
    }

    public SceneNode(FrameSet tlsSource, int repeat, int width, int height, int baseWidth, int baseHeight, boolean rotate, boolean flip, EventRecord overlay) {
        this(width, height, baseWidth, baseHeight, rotate, flip, overlay);

        // Repeat counts below 1 become 1, so a frame-set node always plays at least one loop; for
        // example repeat 0 gives remaining 1.
        int index = repeat < 1 ? 1 : repeat;

        this.tlsSource = tlsSource;
        this.layerState = new LayerState(tlsSource.getLoader());
        // listener is null and flipped is true here; the FrameSet's loader backs the LayerState.
        this.layerState.setup(index, true, null);
    }

    public SceneNode(RenderConfig clipSource, int index, int timelineIndex, int repeat, int width, int height, int baseWidth, int baseHeight, boolean rotate, boolean flip, EventRecord overlay) {
        this(width, height, baseWidth, baseHeight, rotate, flip, overlay);

        this.drawableSource = clipSource;
        this.layerState = new LayerState(null);
        // Clip nodes pass repeat without clamping, so repeat 0 leaves lastIndex 0; drawLayer then
        // skips the countdown and the node keeps drawing until disposed elsewhere.
        this.layerState.setup(repeat, true, null);
        this.layerState.switchTo(clipSource);
        // Positions playback at index, applies timelineIndex only when it is 0 or more, then
        // resets the state.
        this.layerState.seek(index, false);

        if (timelineIndex > -1) {
            this.layerState.setTimelineIndex(timelineIndex);
        }

        layerState.reset();
    }

    private void drawLayer(Canvas2 graphics, Widget container) {
        int scaledWidth = width;
        int scaledHeight = height;

        // Offsets are base sizes scaled by both the widget scale and its action scale, divided by
        // 100; e.g. baseWidth 50, scaleX 2, actionScaleX 1 gives 1.0.
        final float offsetX = (baseWidth * container.getScaleX() * container.actionScaleX) / 100;
        final float offsetY = (baseHeight * container.getScaleY() * container.actionScaleY) / 100;

        // Size is rescaled only when a scale differs from 1, and the int cast truncates: width 45
        // at scale 1.5 gives 67.
        if (container.getScaleX() != 1 || container.getScaleY() != 1) {
            scaledWidth = (int) (width * container.getScaleX());
            scaledHeight = (int) (height * container.getScaleY());
        }

        if (tlsSource != null) {
            // A mirrored container inverts flagB, so a flipped node on a mirrored widget draws
            // unflipped.
            container.drawFrames(graphics, layerState, tlsSource, scaledWidth, scaledHeight, container.isMirrored() ? !flagB : flagB, offsetX, offsetY, flagA);
        } else if (drawableSource != null) {
            container.drawClip(graphics, layerState, drawableSource, scaledWidth, scaledHeight, container.isMirrored() ? !flagB : flagB, offsetX, offsetY, flagA);
        }

        // Counts down the remaining repeats once the animation reaches its end
        if (layerState.getLastIndex() > 0) {
            // Frame sets check for completion before counting, so the paint where remaining
            // reaches zero draws once more on the next paint and only then finishes; clips check
            // after counting and finish in the same paint.
            if (tlsSource != null && finishIfDone(container)) {
                return;
            }

            if (tlsSource != null && layerState.isReachedEnd()) {
                // The >0 guard keeps remaining from going below zero, so the ==0 check in
                // finishIfDone can still match.
                if (layerState.remaining > 0) {
                    layerState.remaining -= 1;
                }
            } else if (drawableSource != null && layerState.isFinished(false)) {
                if (layerState.remaining > 0) {
                    layerState.remaining -= 1;
                }
            }

            if (tlsSource == null && drawableSource != null) {
                finishIfDone(container);
            }
        }
    }

    private boolean finishIfDone(Widget container) {
        // Only an exact zero ends playback, so the -1 of an unset LayerState never does.
        if (layerState.remaining == 0) {
            if (overlay != null) {
                // The list item is set to EMPTY and the overlay event is sent only when an overlay
                // was given; the callback is removed and the node disposed either way.
                container.setListItem(ListItemBase.EMPTY);
                container.dispatchEvent(overlay);
            }

            container.removePaintListener(drawCallback);
            dispose();
            // After dispose, layerState is null, so the caller must stop touching it; the true
            // result tells drawLayer to return.
            return true;
        }

        return false;
    }

    @Override
    public void dispose() {
        overlay = null;
        drawCallback = null;
        // The owned LayerState is disposed before it is dropped, which also clears its remap
        // tables and listener.
        if (layerState != null) {
            layerState.dispose();
            layerState = null;
        }
        tlsSource = null;
        drawableSource = null;
    }

    public void attach(Widget container) {
        // Drawing starts with the container's next paint; finishIfDone removes the callback only
        // from the container passed to that paint.
        container.addPaintListener(drawCallback);
    }

    @Override
    public String toString() {
        if (threshold < -1261387386) {
            quickSort(new int[]{1519976248, 766762441}, 1210079464, 1815509648);
        }
        return super.toString();
    }
}
