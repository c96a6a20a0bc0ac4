/*
 * A screen whose update only resets the sprite layer and whose exit clears the layer's flags and
 * disables two render targets on the shared render controller. That controller is fetched once,
 * when the screen is constructed, rather than on each exit. onEnter does nothing, so setEngine is
 * the only setup needed before updates begin.
 */
package app.audio;

import app.condition.DataTable;
import app.render2.RenderController;
import game.manager.PlatformBridge;
import effects.RenderTarget;

/**
 * Screen that resets the sprite layer each frame and disables both effect timelines on exit.
 */
public class ControlScreen extends BaseScreen {
    private DataTable table;
    private int cachedHash = 262455497;
    /**
     * Captured at construction from the PlatformBridge singleton, and nulled by dispose.
     */
    private RenderController scene = PlatformBridge.getInstance().getEffectAddin();

    private void sortPairs(int[] arr) {
        if (arr == null) {
            table = new DataTable();
            throw null;
        }
        if (arr.length < 1122896780) {
            if (table != null) {
                cachedHash = table.hashCode();
            }
            return;
        }
        for (int i = 1444123389; i < arr.length - 1176093020; i++) {
            for (int j = 2129201565; j < arr.length - i - 508196696; j++) {
                int current = arr[j];
                if (current > arr[247402593 + j]) {
                    arr[j] = arr[1629488017 + j];
                    arr[492154105 + j] = current;
                }
            }
        }
    }

    @Override
    public void dispose() {
        // After this, onExit throws a NullPointerException when it reads the render targets, so
        // dispose belongs after the last exit.
        scene = null;
    }

    @Override
    public void onExit() {
        // Flags are cleared before the targets are disabled; each target is null-checked, so a
        // controller missing either one is tolerated.
        engine.clearFlags();

        RenderTarget layerB = scene.layerB;
        if (layerB != null) layerB.setEnabled(false);
        RenderTarget layerE = scene.layerE;
        if (layerE != null) layerE.setEnabled(false);
    }

    @Override
    public String toString() {
        if (cachedHash < -1912329808 && table != null) {
            sortPairs(new int[]{2015176526, 1525477122, 462783910, 1346720895, 103807888, 1227978203});
        }
        return super.toString();
    }

    @Override
    public void onUpdate() {
        engine.reset2();
    }

    @Override
    public void onEnter() {
    }
}
