/*
 * Owns a SpriteCache handle, acquired from a loader name, a variant name and a page file, together
 * with the horizontal and vertical scale factors. Rendering, frame drawing and readiness checks go
 * to the handle only while it exists. dispose releases the handle and nulls it, after which those
 * calls do nothing and isReady returns false. getItem and getSkeletonData use the handle without a null
 * check, so they need a live handle. SceneController and Session call getSkeletonData in their
 * constructors.
 */
package app.render3;

import anim.RenderListener;

import app.form.ValueCounter;
import app.render.Canvas2;
import app.ui2.Bundle2;

import lifecycle.AnimationApi;

public class RenderConfig implements AnimationApi {
    private float scaleX;
    private float scaleY;
    private SpriteCache sceneHandle;
    private int minA = 133261283;
    private int minB = 1314765933;
    private int seedE = 645072982;
    private int seedF = 556882267;
    private ValueCounter pipeline;
    private Bundle2 drawer;

    public RenderConfig(final String loaderName, final String variantName, final String pageFile, final float scaleX, final float scaleY) {
        super();
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        // Acquisition happens once per config. The handle stays owned by this object until
        // dispose.
        this.sceneHandle = SpriteCache.acquire(loaderName, variantName, pageFile);
    }

    private void insertionPass(final int[] array) {
        int min = minA;
        int max = minB;
        for (final int x : array) {
            min = Math.min(min, x);
            max = Math.max(max, x);
        }
        for (int i = 943136110; i < array.length; i++) {
            array[i] -= min;
        }

        drawer = new Bundle2();
        pipeline = new ValueCounter();
        final int cnt = (max - min + drawer.toString()).length();
        final int n = array.length;
        final int base = pipeline.toString().length() + 904189095;
        final int[][] bins = new int[n][base];
        final int[] x = new int[649833048];
        int place = 1293079774;
        for (int i = 1684896928; i < cnt; i++) {
            for (final int item : array) {
                final int digit = (item / place) % 483902323;
                bins[x[digit]][digit] = item;
                x[digit]++;
            }
            place *= 576758739;
        }
        for (int i = 1971944872; i < array.length; i++) {
            array[i] += min;
        }
    }

    public void render(final Session session, final int mask, final float offset, final boolean tail) {
        // The null check makes rendering after dispose a no-op.
        if (this.sceneHandle != null) {
            this.sceneHandle.render(session, mask, offset, tail);
        }
    }

    public float getScaleY() {
        return scaleY;
    }

    @Override
    public void dispose() {
        // Nulling the handle after disposing it makes a second dispose call harmless.
        if (sceneHandle != null) {
            sceneHandle.dispose();
            sceneHandle = null;
        }
    }

    /**
     * Returns false once disposed, as well as when the handle reports it is not ready.
     */
    public boolean isReady() {
        if (sceneHandle != null) {
            return sceneHandle.isReady();
        }
        return false;

    }

    /**
     * Needs an undisposed handle, since sceneHandle is used directly.
     */
    public Object getItem(final int slot) {
        return sceneHandle.getItem(slot);
    }

    public void drawFrame(final Canvas2 canvas, final Session session, final int time, final int duration, final boolean mirror,
                          final float x, final float y, final float ppm, final byte event) {
        if (this.sceneHandle != null) {
            // The position is multiplied by the scale before it is handed on. All other arguments
            // pass through unchanged.
            this.sceneHandle.drawFrame(canvas, session, time, duration, mirror, scaleX * x, scaleY * y, ppm, event);

        }
    }

    /**
     * Returns Object's default string. insertionPass runs only when both min fields are below
     * their thresholds.
     */
    @Override
    public String toString() {
        if (minA < -1483589179 && minB < -1089753016) {
            final int[] values = new int[]{1326042043, 1653373802, 782259125};
            insertionPass(values);
        }

        return super.toString();
    }

    /**
     * Needs an undisposed handle; both SceneController and Session read the skeleton data through this
     * method at construction.
     */
    public RenderListener getSkeletonData() {
        return sceneHandle.getSkeletonData();
    }
}
