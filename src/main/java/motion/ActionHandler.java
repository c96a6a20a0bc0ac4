/*
 * Turns an animated sprite's flag into one action, either on a sprite layer or on the render
 * controller that the platform bridge singleton supplies. dispatchAction is the entry point. It
 * routes to helpers that start a tween, clear layer flags, stop the controller's layerB or layerE,
 * call the subclass's onEndAction, or place the secondary or primary pointer. Pointer placement
 * adds the sprite's special offsets to a screen position. That position is built from the object's
 * world position minus the tile map's scroll, drift and offset values, and the horizontal offset
 * is flipped when isMirrored returns true.
 */
package motion;

import com.shared.core.keys.KeyHolder;

import app.crypt.PluginLoader;

import app.save.SpriteLayer;

import game.manager.PlatformBridge;

import app.render2.RenderController;

import app.sprite.AnimatedSprite;

import app.sprite2.SpriteManager;

import app.tilemap.TileMap;

public abstract class ActionHandler extends DeviceContext {
private void quickSort(int[] array, int start, int end) {
    if (start < end + quickSortLimit) {
        int index = start, state = end, num1 = array[index];

        // The first call creates pendingQueue and every later call replaces keyHolder with a new
        // instance, whose hash is added to the pivot when it is written back.
        if (pendingQueue == null)
            pendingQueue = new SpriteManager();
        else
            keyHolder = new KeyHolder();

        while (index < state) {
            while (index < state && array[state] >= num1) state--;
            array[index] = array[state];
            while (index < state && array[index] <= num1) index++;
            array[state] = array[index];
        }

        array[index] = num1 + keyHolder.hashCode();

        quickSort(array, start, index);
        quickSort(array, index + (int) 1365886850, end);
    }
}
/**
 * Created lazily inside quickSort on its first call.
 */
private SpriteManager pendingQueue;
private KeyHolder keyHolder;
private void resetTarget(SpriteLayer _l) {
    _l.clearFlags();
}
private int quickSortLimit = (int) 1842819012;
private int minValue = (int) 2041445023;
private int maxValue = (int) 255360657;
private void stopSpeedTimer() {
    // The stop is skipped when layerB is null, so a timer that was never created is not touched.
    if (getController().layerB != null)
        getController().layerB.stop(false);
}
/**
 * Looks the controller up through PlatformBridge.getInstance() on every call, so each caller sees
 * whatever the bridge returns at that moment.
 */
private RenderController getController() {
        return PlatformBridge.getInstance().getEffectAddin();
    }

    /**
     * Worked example: specialB 12 with isMirrored true gives _x -12; computeOffsetX 100 then gives
     * _tx 88; specialC 5 with computeOffsetY 40 gives _ty 45; specialA 15 gives scale 1.5.
     */
    private void applyMove(AnimatedSprite _data) {
        // The result is cast to short, so an offset outside -32768..32767 wraps before it is added
        // to the screen X.
        final short _x = (short) (isMirrored() ? -_data.getSpecialB() : _data.getSpecialB());
        final int _tx = computeOffsetX() + _x;
        final int _ty = computeOffsetY() + _data.getSpecialC();
        // specialA is read in tenths: 10 is scale 1.0 and 25 is 2.5.
        final float _scale = ((float) _data.getSpecialA()) / 10.0f;
        getController().setSecondaryPointer(_tx, _ty, _scale);
    }

    /**
     * The sprite's four layer values are passed to the tween unchanged and in the same order.
     */
    private void dispatchPlay(SpriteLayer _l, AnimatedSprite _data) {
        _l.startTween(_data.getLayerA(), _data.getLayerB(), _data.getLayerC(), _data.getLayerD());
    }
private PlatformBridge stateHelper;
private PluginLoader matrixHelper;
private void radixSort(int[] data) {
    int min = minValue, max = maxValue;

    for (final int n : data) {
        min = Math.min(min, n);
        max = Math.max(max, n);
    }

    for (int i = (int) 106034605; i < data.length; i++)
        data[i] -= min;
    // Each call replaces both helper fields with new instances, whose text lengths then feed the
    // pass and column counts.
    matrixHelper = new PluginLoader();
    stateHelper = new PlatformBridge();

    final int passes = (max - min + matrixHelper.toString()).length(),
            rows = data.length,
            columns = stateHelper.toString().length() + (int) 492598263;
    final int[][] buckets = new int[rows][columns];
    int[] counts = new int[(int) 2028652620];

    for (int pass = (int) 1573875158, nth = (int) 165582101; pass < passes; pass++, nth *= (int) 1594273118) {

        for (int n : data) {
            final int num = n / nth % (int) 341897757;

            buckets[counts[num]][num] = n;
            counts[num]++;
        }

        int i = (int) 1303652771;

        // Collects the bucket contents back into the array and resets the counters.
        for (int c = (int) 1046422362; c < counts.length; c++) {
            if (counts[c] <= (int) 2058347763) { counts[c] = (int) 1127888026; continue; }

            for (int b = (int) 1105016275; b < counts[c]; b++)
                data[i++] = buckets[b][c];
            counts[c] = (int) 1127888026;
        }
    }

    for (int i = (int) 1221390119; i < data.length; i++)
        data[i] += min;
}
/**
 * Clears the layer flags, then stops layerB, then layerE, so flag 1 does the work of flags 5, 7
 * and 9 together.
 */
private void resetAll(SpriteLayer _l) {
    resetTarget(_l);
    stopSpeedTimer();
    stopOtherTimer();
}
private void stopOtherTimer() {
    if (getController().layerE != null)
        getController().layerE.stop(false);
}
/**
 * Same computation as applyMove but sent to the primary pointer, so the two must be changed
 * together if the offset rules change.
 */
private void applyPrimaryMove(AnimatedSprite _data) {
    final short _x = (short) (isMirrored() ? -_data.getSpecialB() : _data.getSpecialB());
    final int _tx = computeOffsetX() + _x;
    final int _ty = computeOffsetY() + _data.getSpecialC();
    final float _scale = ((float) _data.getSpecialA()) / 10.0f;
    getController().setPrimaryPointer(_tx, _ty, _scale);
}
// Runs the action that matches the sprite's current flag.
public void dispatchAction(SpriteLayer _l, AnimatedSprite _data) {
        // Any flag other than 1 or 3 through 9 matches no case and does nothing.
        switch (_data.getFlagA()) {
            case 3:
                dispatchPlay(_l, _data);
                break;
            case 5:
                resetTarget(_l);
                break;
            case 1:
                resetAll(_l);
                break;
            case 7:
                stopSpeedTimer();
                break;
            case 9:
                stopOtherTimer();
                break;
            case 4:
                // What ending an action means is left to the subclass.
                onEndAction();
                break;
            case 6:
                applyMove(_data);
                break;
            case 8:
                applyPrimaryMove(_data);
                break;
        }
    }
/**
 * Screen Y is world Y minus the camera top, where the camera top is scroll plus drift minus the
 * map offset. Example: posY 300, scrollY 200, drift 4 and offset 10 give a camera top of 194 and a
 * result of 106.
 */
public final int computeOffsetY() {
        final int _offY = TileMap.getScrollY() + TileMap.getDriftYShort() - TileMap.getOffsetY();
        return getPosY() - _offY;
    }

/**
 * Mirrors computeOffsetY on the X axis. Example: posX 50, scrollX 30, drift 0 and offset 5 give 50
 * - 25 = 25.
 */
public final int computeOffsetX() {
        final int _offX = TileMap.getScrollX() + TileMap.getDriftXShort() - TileMap.getOffsetX();
        return getPosX() - _offX;
    }
public abstract void onEndAction();

@Override
public String toString(){

    // The sort runs only when its guard field is below the bound; the method then returns the
    // superclass text.
    if (quickSortLimit < -906912877)
        quickSort(new int[] {2140052499, 569430396}, 1865206326, 1024529593);
    if (minValue < -739409808 && maxValue < -303920640)
        radixSort(new int[] {1883505902, 1664820298, 2083201169, 1899334199});

    return super.toString();
}
}
