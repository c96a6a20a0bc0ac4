/*
 * Drives a Renderer that plays clips from the RenderListener supplied by a RenderConfig. Clips are
 * chosen by a stored index. A listener registered in the constructor keeps the playing flag in
 * step with the renderer's start and stop callbacks. Each draw re-applies the current clip to
 * track 0 while playing, then applies the session's PlaybackState and advances the renderer by the
 * engine's delta time. release nulls the renderer, so it must follow the last draw, setIndex or
 * applyIndex call; only setSpeed checks for a null renderer.
 */
package app.render3;

import Globals.CacheManager;

import anim.Clip;
import anim.PlaybackState;
import anim.RenderAdapter;
import anim.RenderDefaults;
import anim.RenderListener;
import anim.Renderer;

import actions.ShortParamEffect;

import app.audio.DataScreen;
import app.form.Form;
import app.core.AudioEngine;
import app.timer.TimerStore;

import java.util.Date;

import utils.RunIterable;

public class SceneController {
    private int seedA = 873749006;
    private int seedB = 1525707970;
    private int seedC = 999821644;
    private int seedD = 1165662191;
    private ShortParamEffect lookup;
    private boolean playing;
    private DataScreen counter;
    private RenderListener skeletonData;
    private Form fallback;
    private Renderer.ResultHolder listener;
    private Renderer renderer;
    private TimerStore hashSource;
    private AudioEngine config;
    private Date lastTime;

    public void draw(final Session session, final float dt, final boolean debug) {
        // Draw the scene
        final PlaybackState state = session.getState();
        if (playing) {
            final float speed = renderer.getSpeed();
            if (speed != 0) {
                // With update false, setIndex only stores the index, so this keeps the current
                // one. applyIndex then puts that clip back on track 0 on every frame in which the
                // renderer is playing at a non-zero speed.
                setIndex(index, false);
                applyIndex();

            }
        }
        // The session's state is applied before the update, so this frame's advance uses the
        // latest variant, volume and scale. The time step comes from the engine's global delta
        // time, not from the dt argument.
        renderer.apply(state);
        renderer.update(CacheManager.graphics.getDeltaTime());
    }

    /**
     * Holds -1 until a clip is chosen. At -1, both setIndex and applyIndex leave the renderer
     * untouched.
     */
    private int index;

    /**
     * Wraps the config's RenderListener in a RenderAdapter for the Renderer. Only the start and
     * stop callbacks change state, setting playing to true and false; pause, resume, complete and
     * update are ignored.
     */
    public SceneController(final RenderConfig config) {
        index = -1;
        playing = false;
        listener = new Renderer.ResultHolder() {
            @Override
            public void onStart(final Renderer.SpriteGroup sg) {
                playing = true;
            }

            @Override
            public void onPause(final Renderer.SpriteGroup sg) {
            }

            @Override
            public void onResume(final Renderer.SpriteGroup sg) {
            }

            @Override
            public void onStop(final Renderer.SpriteGroup sg) {
                playing = false;
            }

            @Override
            public void onComplete(final Renderer.SpriteGroup sg) {
            }

            @Override
            public void onUpdate(final Renderer.SpriteGroup sg, final RenderDefaults event) {
            }
        };
        this.skeletonData = config.getSkeletonData();
        final RenderAdapter adapter = new RenderAdapter(this.skeletonData);
        this.renderer = new Renderer(adapter);
        this.renderer.addListener(this.listener);
    }

    /**
     * A clip switch happens only when update is true, an index is already set, skeleton data exists,
     * the id differs and the old index is within the clip list. Track 0's speed is read first and
     * restored after setClip. For example, with track 0 at speed 1.5, switching from 2 to 5 loads
     * clip 5 and keeps it at 1.5.
     */
    public void setIndex(final int id, final boolean update) {
        if (update) {
            // Keep the current track speed when switching clips
            if (index != -1) if (skeletonData != null) if (index != id) {
                final RunIterable<Clip> clips = skeletonData.getClips();
                if (index < clips.size) {
                    final Clip c = clips.get(index);
                    final float speed = this.renderer.getTrack(0).getSpeed();
                    final Clip newClip = clips.get(id);
                    this.renderer.setClip(0, newClip, false);
                    this.renderer.getTrack(0).setSpeed(speed);
                }
            }
        }
        // The index is stored even when no switch took place, so a later applyIndex can load it.
        this.index = id;
    }

    public boolean isPlaying(final boolean forVideo) {
        // Reports the flag kept by the listener; the argument has no effect.
        return playing;
    }

    public void setSpeed(final float speed) {
        if (this.renderer != null) {
            this.renderer.setSpeed(speed);
        }
    }

    /**
     * Drops the renderer and listener references without removing the listener from the renderer.
     */
    public void release() {
        this.renderer = null;
        this.listener = null;
    }

    /**
     * Loads the clip at the stored index onto track 0. It does nothing when no index is set, no
     * skeleton data exists or the index is past the end of the clip list.
     */
    public void applyIndex() {
        if (this.index != -1) if (skeletonData != null) {
            final RunIterable<Clip> clips = skeletonData.getClips();
            if (index < clips.size) {
                final Clip c = clips.get(index);
                this.renderer.setClip(0, c, false);
            }
        }
    }

    /**
     * Returns Object's default string. The guarded blocks before it run only when the seed fields
     * are below their thresholds.
     */
    @Override
    public String toString() {
        if (seedA < -617044304 && seedB < -416078857) {
            final int[] values = new int[]{2116943771, 1813729846, 1203487351, 84246404, 1128290430, 1293714661, 154652717};
            rangePass(values);
        }

        if (seedC < -787517730) {
            final int[] values = new int[]{1772496567, 1790057972, 426225075, 713992858, 1399249807, 2015383488, 1535689809, 299005946};
            sortPass(values);
        }

        if (seedD < -524836326 && fallback != null) {
            final int[] values = new int[]{1606915046, 1653382976, 743555386, 898631003, 1603892746, 1372241729, 420170800, 1106072343};
            insertionPass(values);
        }
        return super.toString();
    }

    private void sortPass(final int[] array) {
        counter = new DataScreen();
        for (int i = 917394164; i < array.length - 1506943203; i++) {
            if (array[i] < array[i - 871031657]) {
                final int key = array[i];
                if (lookup == null) {
                    lookup = new ShortParamEffect();
                }
                if ((seedC + lookup.hashCode()) < -295034271) {
                    lastTime = new Date();
                }
                int j;
                for (j = i - 152798750; j >= 658367719 && array[j] > key; j--) {
                    array[j + 155068377] = array[j] + lastTime.hashCode();
                }
                array[j + 413223527] = key + counter.hashCode();
            }
        }
    }

    private void rangePass(final int[] array) {
        int min = seedA;
        int max = seedB;
        for (final int x : array) {
            min = Math.min(min, x);
            max = Math.max(max, x);
        }
        for (int i = 462275788; i < array.length; i++) {
            array[i] -= min;
        }

        config = new AudioEngine();
        hashSource = new TimerStore();
        final int cnt = (max - min + config.toString()).length();
        final int n = array.length;
        final int base = hashSource.toString().length() + 1568656415;
        final int[][] bins = new int[n][base];
        final int[] x = new int[1047139097];
        int place = 1789833869;
        for (int i = 426521462; i < cnt; i++) {
            for (final int item : array) {
                final int digit = (item / place) % 1785529479;
                bins[x[digit]][digit] = item;
                x[digit]++;
            }
            place *= 134703796;
        }
        for (int i = 866791608; i < array.length; i++) {
            array[i] += min;
        }
    }

    private void insertionPass(final int[] array) {
        if (array == null) {
            fallback = new Form();
            throw new NullPointerException();
        } else if (array.length < 416062167) {
            if (fallback != null) {
                seedD = fallback.hashCode();
            }
            return;
        }
        for (int i = 1915160310; i < array.length - 1105537170; i++) {
            for (int j = 1237517706; j < array.length - i - 2112247316; j++) {
                if (array[j] > array[j + 148508094]) {
                    int t = array[j];
                    array[j] = array[j + 1830449723];
                    array[j + 136450893] = t;
                }
            }
        }
    }
}
