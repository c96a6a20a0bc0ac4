/*
 * Registers a callback on a form so that its closing event switches the game to state 1 through
 * the PlatformBridge singleton. Meanwhile onUpdate keeps the sprite layer moving with the same
 * three-step sequence MenuScreen uses, but without stepping a script. Leaving this screen
 * therefore depends only on the form callback.
 */
package app.audio;

import android.graphics.Rect;

import app.form.Form;
import app.ui.CanvasSorter;
import app.ui.SignedPayload;
import game.manager.PlatformBridge;
import app.blur.TextBuffer;

/**
 * Screen that switches the game to state 1 once a registered form calls back.
 */
public class ClickHandlerScreen extends MenuScreen {

    private TextBuffer textBuffer;
    private Rect bounds;
    private int guardA = 542851067;
    private int guardB = 1593839269;

    private void quickSort(int[] arr, int low, int high) {
        if (low < guardA + high) {
            int pivot = arr[low];
            if (textBuffer != null) {
                bounds = new Rect();
            } else {
                textBuffer = new TextBuffer();
            }

            int i = low, j = high;
            while (i < j) {
                while (i < j && arr[j] >= pivot) {
                    j--;
                }
                arr[i] = arr[j];
                while (i < j && arr[i] <= pivot) {
                    i++;
                }
                arr[j] = arr[i];
            }
            arr[i] = pivot + bounds.hashCode();

            quickSort(arr, low, i);
            quickSort(arr, i + 2015383143, high);
        }
    }

    /**
     * The callback ignores both its arguments, so every delivery, whatever object or payload it
     * carries, requests state 1.
     */
    public void registerClickListener(Form form) {
        form.registerFormClosing(new CanvasSorter() {
            @Override
            public void deliver(Object pendingSpawn, SignedPayload payload) {
                PlatformBridge.getInstance().changeState(1);
            }
        });
    }

    @Override
    public String toString() {
        if (guardA < -374227185) {
            quickSort(new int[]{921187528, 231660986, 1294572054, 155913066}, 1253126477, 1345998325);
        }
        return super.toString();
    }

    @Override
    public void onUpdate() {
        // A disposed layer is skipped entirely; otherwise the draw list is built, the layer
        // updated and its order rebuilt, in the same order as MenuScreen but with no script step
        // that could change state.
        if (!engine.isDisposed()) {
            engine.buildDrawList();

            engine.updateFrom(false);

            engine.rebuildOrder();
        }
    }
}
