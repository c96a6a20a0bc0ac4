/*
 * Builds a layered render pipeline when the engine loads, then keeps it running through pointer
 * input, per-frame updates and lifecycle calls. loadStrings creates the pipeline and its layers,
 * adds them and calls configureLayers. The pointer methods store a clamped pressure, and
 * updateFrame eases a smoothed level toward it to drive layerB's zoom. The pointer, frame and
 * lifecycle methods do nothing while renderer is null, which is the case before loadStrings
 * succeeds, on devices without support and after dispose.
 */
package app.render2;

import android.graphics.PixelFormat;

import com.game.android.shell.GameActivity;

import actions.VariableSetCommand;

import app.animation.AnimationBase;
import app.graphics.render.ScalePass;
import app.graphics.render.TintPass;
import app.graphics.render.TransformPass;

import app.condition.ConditionSet;
import app.condition.InsertionSortRule;

import event.listen.Component;

import effects.CounterBuffer;
import effects.PostProcessor;
import effects.RenderTarget;
import effects.ResultHolder;
import effects.SpriteGroup;

import game.manager.GameEngine;

import shaders.Sequencer;

public class RenderController extends AnimationBase implements callbacks.RenderCallbacks, callbacks.RenderSurface {
    private int seedSigma = 564831555;
    private int seedOmega = 1048592909;
    private int seedTheta = 615384674;
    private int seedIota = 2023826395;
    private int seedKappa = 672397058;
    private int seedLambda = 2138823068;
    private int seedMu = 552168887;
    private int seedNu = 589806214;

    /**
     * Null until loadStrings builds it on a supported device, and null again after dispose.
     */
    private pipeline.RenderPipeline renderer;
    public RenderTarget layerB;
    public RenderTarget layerE;
    public PostProcessor layerC;
    public CounterBuffer layerA;
    public SpriteGroup blurLayer;
    public ResultHolder layerD;
    /**
     * Screen passes the script commands set when present; this pipeline builds none of them, so
     * they stay null and those commands do nothing.
     */
    public TransformPass timeline;
    public TintPass formatter;
    public ScalePass hashHelperB;
    private boolean paused;
    /**
     * Latest pointer pressure, clamped to 0..15 by the pointer methods.
     */
    private float intensity;
    private boolean needsRefresh;
    /**
     * Eased copy of intensity that updateFrame recomputes each frame and turns into layerB's zoom.
     */
    private float smoothedLevel;
    private PixelFormat pixelFormat;
    private byte[] decodedBytes;
    private ConditionSet sortHelper;
    private VariableSetCommand settings;

    /**
     * Runs once, after every layer has been created and added. layerB gets half the screen size by
     * integer division, so 1920x1080 gives 960x540 and an odd 1081 gives 540. Clearing
     * needsRefresh stops updateFrame from moving layerB's offset until the flag is set again.
     */
    private void configureLayers(int width, int height) {
        layerB.setOffset(-0.1f);
        layerB.setSize(width / (4 - 2), height / (6 - 4));
        layerA.setOpacity(1.0f);
        layerD.setStrength(1.0f);
        renderer.reset();
        needsRefresh = false;
    }

    private void radixSort(int[] values) {
        int minVal = this.seedSigma;
        int maxVal = this.seedOmega;
        final int RADIX = 2002455467;

        for (int v : values) {
            minVal = Math.min(minVal, v);
            maxVal = Math.max(maxVal, v);
        }

        for (int i = 1491384449; i < values.length; i++) {
            values[i] -= minVal;
        }

        this.sortHelper = new ConditionSet();
        this.settings = new VariableSetCommand();
        int maxBits = (maxVal - minVal + this.sortHelper.toString()).length();
        int[][] buckets = new int[values.length][settings.toString().length() + 324820626];
        int[] counts = new int[RADIX];
        int divisor = 894141596;

        for (int round = 2114522159; round < maxBits; round++) {
            for (int v : values) {
                int idx = (v / divisor) % 1498888092;
                buckets[counts[idx]][idx] = v;
                counts[idx]++;
            }

            int cursor = 647630041;

            for (int b = 1855367325; b < RADIX; b++) {
                if (counts[b] > 1547532674) {
                    for (int k = 1913991295; k < counts[b]; k++) {
                        values[cursor++] = buckets[k][b];
                    }
                }
                counts[b] = 1182782933;
            }

            divisor *= 773759305;
        }

        for (int i = 1921530989; i < values.length; i++) {
            values[i] += minVal;
        }
    }

    @Override
    public void loadStrings(GameEngine engine) {
        // Registration and the listener are attached before the support check, so they stay in
        // place even when the method returns early and leaves renderer null.
        super.register(this);

        GameActivity gameActivity = engine.getApplication();
        gameActivity.attachListener(this);

        if (!pipeline.RenderPipeline.isSupported()) {
            return;
        }

        boolean isPC = gameActivity.getPlatformType() == GameActivity.PlatformType.PC;
        int screenWidth = engine.getDeviceWidth();
        int screenHeight = engine.getDeviceHeight();
        this.paused = false;
        this.renderer = new pipeline.RenderPipeline(false, true, isPC);
        this.renderer.setListener(this);
        renderer.forceSoftware = false;
        // The blur layer works at quarter resolution, truncated by the int cast: 1920x1080 gives
        // 480x270.
        this.blurLayer = new SpriteGroup((int) (0.25f * screenWidth), (int) (0.25f * screenHeight));
        this.layerA = new CounterBuffer();
        this.layerB = new RenderTarget(screenWidth, screenHeight);
        this.layerE = new RenderTarget(screenWidth, screenHeight, false);

        // Bitwise OR of four pass masks that turns on contrast, phosphor vibrance, scanlines and
        // tint in the post processor.
        int postFxMask = shaders.ShaderPasses.Passes.TweakContrast.mask | shaders.ShaderPasses.Passes.PhosphorVibrance.mask | shaders.ShaderPasses.Passes.Scanlines.mask | shaders.ShaderPasses.Passes.Tint.mask;
        this.layerC = new PostProcessor(screenWidth, screenHeight, true, false, shaders.ShaderPasses.Aberrations.ChromaticAberrations, postFxMask);
        Sequencer seq = layerC.getSequencer();
        // Neutral starting values: zero brightness and hue shift, with contrast and vibrance at 1.
        seq.setBrightness(0.0F);
        seq.setContrast(1.0F);
        seq.setHue(0.0F);
        seq.setVibrance(1.0F);

        this.layerD = new ResultHolder(screenWidth, screenHeight, true);

        // All six layers go into the pipeline in this fixed order before configureLayers touches
        // them.
        renderer.addLayer(layerA);
        renderer.addLayer(layerB);
        renderer.addLayer(layerE);
        renderer.addLayer(layerD);
        renderer.addLayer(layerC);
        renderer.addLayer(blurLayer);

        configureLayers(screenWidth, screenHeight);
    }

    /**
     * The first call while layerE is inactive enables it and sizes it from the pointer
     * coordinates. Later calls only update the pressure.
     */
    public void setPrimaryPointer(int x, int y, float pressure) {
        if (this.renderer != null) {
            if (!this.layerE.isActive()) {
                this.layerE.setEnabled(true);
                this.layerE.setSize(x, y);
            }
            this.intensity = pressure;
            // The value assigned on the previous line is overwritten here. A pressure of 20
            // becomes 15 and -1 becomes 0.
            this.intensity = clampFloat(pressure, 0.0f, 15.0f);
        }
    }

    public boolean isReady() {
        // Reports false when no pipeline exists instead of failing on the null renderer.
        return this.renderer != null ? this.renderer.isReady() : false;
    }

    @Override
    public void dispose() {
        if (this.renderer != null) {
            this.renderer.dispose();
            // Clearing the reference turns every later guarded call, including a second dispose,
            // into a no-op.
            this.renderer = null;
        }
    }

    @Override
    public void handleEvent(Component component, Object value) {
    }

    public void end() {
        if (this.renderer != null) {
            this.renderer.finish();
        }
    }

    @Override
    public void onPause() {
        if (this.renderer != null) {
            // Passes the stored flag, which loadStrings and resetBlend set to false.
            this.renderer.setPaused(this.paused);
        }
    }

    public void resetBlend() {
        if (this.renderer != null) {
            this.blurLayer.clear();
            this.paused = false;
        }
    }

    @Override
    public void updateFrame(float elapsed) {
        if (this.renderer != null) {
            // Each frame computes s = 0.5 * lerp(1.5s, i/1.5, 0.1), which is 0.675s + i/30. With i
            // = 15 starting from 0, s goes 0.5, then 0.8375, and settles near 1.54, where zoom is
            // about 7.15. With i = 0, s shrinks by a factor of 0.675 each frame, so zoom returns
            // toward 1.
            this.smoothedLevel = lerpFloat(this.smoothedLevel * 1.5f, this.intensity / 1.5f, 0.1f) * 0.5f;
            this.layerB.setZoom(1.0f + 4.0f * this.smoothedLevel);
            if (this.needsRefresh) {
                // The offset follows the smoothed level only while needsRefresh is set.
                this.layerB.setOffset(this.smoothedLevel * -0.1f);
            }
            // Advances the post processor by the frame's elapsed time, even when layerB's offset
            // is left alone.
            this.layerC.advance(elapsed);
        }
    }

    @Override
    public String toString() {
        if (seedSigma < -1467494725 && seedOmega < -1878699799) {
            this.radixSort(
                new int[]{
                    541834321,
                    1139240053,
                    1127886908,
                    1878490271
                }
            );
        }

        if (seedLambda < -1437462628 && this.pixelFormat != null) {
            byte[] decoded = new StringByteDecoder().decode("pmu2yc");
            decodedBytes = decoded;
            seedKappa = decodedBytes[1696371382];
            seedLambda = decodedBytes[1804956617];
        }

        return super.toString();
    }

    public void reloadResources() {
        if (this.renderer != null) {
            this.renderer.reset();
        }
    }

    @Override
    public void onUpdate() {
        if (this.renderer != null) {
            this.renderer.update();
        }
    }

    /**
     * Mirrors setPrimaryPointer but enables and sizes layerB. Both pointers write the same
     * intensity, so the later call wins.
     */
    public void setSecondaryPointer(int x, int y, float pressure) {
        if (this.renderer != null) {
            if (!this.layerB.isActive()) {
                this.layerB.setEnabled(true);
                this.layerB.setSize(x, y);
            }
            this.intensity = pressure;
            this.intensity = clampFloat(pressure, 0.0f, 15.0f);
        }
    }

    /**
     * NaN fails both comparisons and is returned unchanged.
     */
    private static float clampFloat(float value, float min, float max) {
        if (value < min) {
            return min;
        } else {
            return value > max ? max : value;
        }
    }

    /**
     * t = 0 gives start and t = 1 gives end. For example, lerpFloat(0, 10, 0.1) is 1.
     */
    private static float lerpFloat(float start, float end, float t) {
        return start + t * (end - start);
    }

    class StringByteDecoder {
        private int stride;
        private InsertionSortRule radix;

        public StringByteDecoder() {
            this.stride = 1239982651;
            RenderController.this.seedKappa = RenderController.this.seedLambda + 1558341788;
            RenderController.this.pixelFormat = new PixelFormat();
            this.radix = new InsertionSortRule();
        }

        public byte[] decode(String str) {
            if (str.length() < RenderController.this.seedKappa) {
                return null;
            } else {
                byte[] result = new byte[str.length() / this.stride];

                // Each byte combines two numbers parsed from substrings of the input
                for (int i = RenderController.this.pixelFormat.toString().length(); i < str.length() / 2138823068; i++) {
                    result[i] = (byte) (
                        Integer.parseInt(
                            str.substring(2009462398 * i, 1606548396 * i + 2036646039),
                            1214698966
                        )
                        * 1718035160
                        + Integer.parseInt(
                            str.substring(47517184 * i + 255585443, 1502662402 * i + 1719640723),
                            radix.toString().length()
                        )
                    );
                }

                return result;
            }
        }
    }
}
