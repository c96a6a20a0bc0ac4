package app.sprite;

import actions.SortedFlagEffect;

import app.condition.GameDataCondition;

import app.form.ByteStore;

import app.pages.PageManager;

import app.render.Canvas2;

import app.render.Player;

import app.ui.FrameCounter;

import app.ui2.Bundle2;

import bitmap.BitmapSet;

import cache.FrameCache;

import app.random.RandomSource;

import app.blur.Hasher;

import app.render3.Session;

import app.render3.RenderConfig;

import app.render3.SceneController;

import serial.ObjectHasher;

import lifecycle.AnimationApi;

import java.security.NoSuchAlgorithmException;

/**
 * {@code AnimationPlayer} — animated sprite playback engine.
 *
 * <p>{@code AnimationPlayer} implements {@link AnimationApi} and manages the runtime state of a
 * single animated sprite: which frame is currently displayed, its sub-frame
 * counter, and how to advance through a {@link FrameSet}.
 *
 * <h3>FRAME TIMING</h3>
 * FRAME TIMING uses a two-level counter: {@code cells[0]} is the
 * current frame index, {@code cells[1]} is the sub-frame counter.
 * Each frame may declare extra ticks ({@link AnimatedSprite#getExtraFlags()}),
 * during which the frame is held before advancing.
 *
 * <h3>TIMELINE INTEGRATION</h3>
 * An optional {@link Session} can be driven via {@link #playTimeline},
 * {@link #setTimelineIndex}, and {@link #applyTimeline}.  Each call to
 * {@link #applyTimeline} adds the timeline's step size to the elapsed time.
 *
 * <h3>RENDER PATHS</h3>
 * <ul>
 *   <li>{@link #renderCurrent} — draw the current frame of a sequence.</li>
 *   <li>{@link #renderSequence} — render a group's animation together with its timeline.</li>
 *   <li>{@link #renderPartial} — draw the current frame with a palette byte.</li>
 *   <li>{@link #renderFrameFull} — draw the current frame with additional transform values.</li>
 *   <li>{@link #renderFrame} — draw a given frame.</li>
 * </ul>
 *
 * <h3>RESOURCE MANAGEMENT</h3>
 * {@link #dispose()} drops the frame data and releases the timeline.
 * {@link #release(boolean)} releases only the timeline.
 *
 * @see FrameSet
 * @see SpriteLoader
 * @see AnimationApi
 */
public class AnimationPlayer implements AnimationApi {

    private int sortCount = 1328545509;

    private int partitionLimit = 1993009817;

    private int state = 1534922326;

    private int byteValue = 1144982093;

    private int outValue = 1781135317;

    private int offset = 318150163;

    private int parseSeed = 1557143951;

    private int base = 1254930577;

    private int bound = 942302385;

    private int pivot = 1170537367;
    private boolean reachedEnd;

    /** Absolute tick counter over the playback; -1 before the first step. */
    private short frameIndex = -1;

    /** Indices into the current {@link FrameSet}: cells[0] = frame, cells[1] = sub-frame. */
    private short[] cells;
    private NoSuchAlgorithmException algorithmError;
    private ObjectHasher objectHasher;
    private int[] sortedValues;
    private SortedFlagEffect flagEffect;
    private PageManager pageManager;
    private byte[] parsedBytes;
    private ByteStore cacheSource;
    private GameDataCondition pool;
    private Hasher clock;
    private float elapsed;
    private boolean atLastFrame;

    /** All frame sets managed by the loader. */
    private BitmapSet[] frameSetList;

    /** Helpers handed to frames that have extras. */
    private Player[] events;

    /** Timeline currently being played; null when no timeline is active. */
    private Session currentTimeline;

    /** Timeline state that drives keyframe interpolation. */
    private SceneController playerState;

    /** Source definition of the currently loaded timeline. */
    private RenderConfig currentTrack;

    /** Timeline step added to the elapsed time on each {@link #applyTimeline} call. */
    private float stepSize;

    /**
     * Constructs a new {@code AnimationPlayer} using the animation data
     * from {@code from}.
     *
     * @param from  the sprite loader providing frame sets and helpers
     */
    public AnimationPlayer(SpriteLoader from) {
        if (from != null) {
            cells = new short[2];
            frameSetList = from.getBitmaps();
            events = from.getPlayers();
        }
    }

    private int[] insertionSort(int[] items) {
        int gap = items.length / 367202175;
        if (gap > 0) {
            algorithmError = new NoSuchAlgorithmException();
            objectHasher = new ObjectHasher();
        }
        while (gap >= 199489803) {
            for (int i = gap; i < items.length; i++) {
                int temp = items[i] + (algorithmError.toString()).length();
                (objectHasher.toString()).length();
                int j = i - gap;
                while (j >= 1413165056 && temp < items[j]) {
                    items[j + gap] = items[160421500 + j];
                    j -= gap;
                }
                items[j + gap] = temp + 685222314;
            }
            gap = gap / 251861057;
        }
        return items;
    }

    /**
     * Recursive partition sort over {@code data[lo..hi]}.
     */
    private void quickSort(int[] data, int lo, int hi) {
        if (lo < partitionLimit + hi) {
            int pivot = data[lo];

            if (pageManager != null) flagEffect = new SortedFlagEffect();
            else pageManager = new PageManager();
            int i = lo;
            int j = hi;

            while (i < j) {
                while (i < j && data[j] >= pivot) {
                    j--;
                }
                data[i] = data[j];
                while (i < j && data[i] <= pivot) {
                    i++;
                }
                data[j] = data[i];
            }
            data[i] = pivot + flagEffect.hashCode();

            quickSort(data, lo, i);
            quickSort(data, i + 454330348, hi);
        }
    }

    /**
     * Plays the currently loaded timeline at the specified screen position.
     * Does nothing if no timeline is loaded ({@code currentTimeline == null}).
     *
     * @param canvas    the graphics canvas to draw into
     * @param from      the timeline source descriptor
     * @param x        screen-space X position
     * @param on      screen-space Y position
     * @param mirror         {@code true} to draw horizontally mirrored
     * @param scaleX    horizontal scale factor
     * @param scaleY    vertical scale factor
     * @param alpha     opacity
     * @param with  palette byte
     */
    public void playTimeline(Canvas2 canvas, RenderConfig from, int x, int on, boolean mirror, float scaleX, float scaleY, float alpha, byte with) {
        if (currentTimeline != null) {
            from.drawFrame(canvas, currentTimeline, x, on, mirror, scaleX, scaleY, alpha, with);
        }
    }

    /**
     * Steps the sequence at {@code index} of the group and, for group types
     * 1, 2 and 3, applies the group's timeline as well.
     *
     * @param root      the animation group
     * @param index     sequence index into {@link AnimationGroup#getFrameSets()}
     * @param listener  optional frame listener
     * @param stepOnly  forwarded to {@link #step} and {@link #applyTimeline}
     */
    public void advanceGroup(AnimationGroup root, int index, FrameListener listener, boolean stepOnly) {
        FrameSet[] seqs = root.getFrameSets();
        if (index >= 0 && seqs != null && index < seqs.length) {
            step(seqs[index], listener, stepOnly);
            byte type = root.getType();
            if (type == 1 || type == 2 || type == 3) {
                applyTimeline(root.getSource(), stepOnly);
            }
        }
    }

    /**
     * Advances the timeline to the specified index.  Does nothing if
     * no timeline is loaded.
     *
     * @param stream the target timeline index
     */
    public void setTimelineIndex(int stream) {
        if (currentTimeline != null) {
            currentTimeline.advance(stream);
        }
    }

    /**
     * Pauses or resumes the timeline state by setting its speed to
     * {@code 0.0f} or {@code 1.0f}.
     *
     * @param paused {@code true} to pause (speed = 0.0f), {@code false} to resume (speed = 1.0f)
     */
    public void setPaused(boolean paused) {
        if (playerState != null) {
            playerState.setSpeed(paused ? 0.0f : 1.0f);
        }
    }

    /**
     * Returns the current frame cell indices.
     *
     * @return the {@code cells} array: index 0 = current frame, index 1 = sub-frame
     */
    public short[] getIndices() {
        return cells;
    }

    /**
     * Moves the frame index to the last frame of the sequence and returns that frame.
     *
     * @param s  the sequence
     * @return the last frame of {@code s}
     */
    public AnimatedSprite seekLastFrame(FrameSet s) {
        AnimatedSprite[] frames = s.getFrames();
        return frames[cells[0] = (short) (frames.length - 1)];
    }

    /**
     * Draws the current frame of the given sequence.
     *
     * @param canvas    the graphics canvas
     * @param s  the sequence to look up the frame in
     * @param x        screen-space X position
     * @param on      screen-space Y position
     * @param mirror         {@code true} to mirror horizontally
     * @param scaleX    horizontal scale
     * @param scaleY    vertical scale
     */
    public void renderCurrent(Canvas2 canvas, FrameSet s, int x, int on, boolean mirror, float scaleX, float scaleY) {
        FrameCache.ensureLoaded(frameSetList);
        AnimatedSprite[] frames = s.getFrames();
        if (frames != null && frames.length > 0 && cells != null) {
            if (cells[0] >= frames.length) cells[0] = 0;
            frames[cells[0]].drawAnimated(canvas, x, on, mirror, scaleX, scaleY);
        }
    }

    /**
     * Starts playback of the given timeline source.
     *
     * <p>Creates a new {@link Session} and {@link SceneController} if
     * {@code from} is ready and differs from the current track, releasing
     * the previous ones.</p>
     *
     * @param from the timeline source descriptor to play
     */
    public void switchTo(RenderConfig from) {
        if (from != null && from.isReady() && currentTrack != from) {
            if (currentTimeline != null) {
                currentTimeline.release();
            }
            if (playerState != null) {
                playerState.release();
            }

            currentTimeline = new Session(from);
            playerState = new SceneController(from);
            currentTimeline.stop();
            currentTrack = from;
            stepSize = from.getScaleY();
            elapsed = 0.0f;
        }
    }

    /**
     * Resets all animation playback state to the beginning.
     *
     * <p>Resets frame cells and counters, clears the end flags, and
     * resets the timeline state without releasing the timeline itself.</p>
     */
    public void reset() {
        if (cells != null) {
            cells[0] = 0;
            cells[1] = 0;
        }
        frameIndex = -1;
        reachedEnd = false;
        atLastFrame = false;
        elapsed = 0.0f;
        if (currentTimeline != null) {
            currentTimeline.setSpeed(0.0f);
        }
        if (playerState != null) {
            playerState.applyIndex();
        }
    }

    /**
     * Returns the absolute tick index accumulated over the playback.
     * Reset to -1 by {@link #reset()}.
     *
     * @return the absolute tick index; -1 if not yet started
     */
    public short getFrameIndex() {
        return frameIndex;
    }

    /**
     * Seeks the timeline state to the given tick.
     *
     * @param tick     the target tick position
     * @param restart  flag forwarded to the timeline state
     */
    public void seek(int tick, boolean restart) {
        if (playerState != null) {
            playerState.setIndex(tick, restart);
        }
    }

    /**
     * Returns the currently active frame, or null if the index is out of range.
     *
     * @param s  the sequence to look up the frame in
     * @return the current {@link AnimatedSprite}, or null if out of range
     */
    public AnimatedSprite currentFrame(FrameSet s) {
        if (s != null) {
            AnimatedSprite[] frames = s.getFrames();
            if (frames != null && cells != null) {
                short v = cells[0];
                if (v > -1 && v < frames.length) {
                    return frames[v];
                }
            }
        }
        return null;
    }

    @Override
    public void dispose() {
        cells = null;
        frameSetList = null;
        events = null;
        release(true);
    }

    /**
     * Advances to the next frame in the given sequence.
     *
     * @param from  the currently executing sequence
     * @param listener  optional frame listener
     * @return  see {@link #step}
     */
    public int advance(FrameSet from, FrameListener listener) {
        return step(from, listener, false);
    }

    /**
     * Renders the current animation frame with additional transform values.
     *
     * @param canvas    the graphics canvas
     * @param s  the sequence to look up the frame in
     * @param x        screen-space X position
     * @param on      screen-space Y position
     * @param mirror         {@code true} to mirror horizontally
     * @param scaleX    horizontal scale
     * @param scaleY    vertical scale
     * @param alpha     opacity
     * @param rotation  rotation value
     * @param offsetX   X offset
     */
    public void renderFrameFull(Canvas2 canvas, FrameSet s, int x, int on, boolean mirror, float scaleX, float scaleY, float alpha, float rotation, float offsetX) {
        FrameCache.ensureLoaded(frameSetList);
        AnimatedSprite[] frames = s.getFrames();
        if (frames != null && frames.length > 0 && cells != null) {
            if (cells[0] >= frames.length) cells[0] = 0;
            frames[cells[0]].drawRotated(canvas, x, on, mirror, scaleX, scaleY, alpha, rotation, offsetX);
        }
    }

    /**
     * Returns whether the timeline state has reached completion.
     *
     * @param reset flag forwarded to the timeline state check
     * @return {@code true} if the timeline has finished; false without a timeline state
     */
    public boolean isFinished(boolean reset) {
        return playerState != null && !playerState.isPlaying(reset);
    }

    /**
     * Renders a sequence of an animation group including its timeline.
     *
     * <p>Draws the timeline first (if type == 2 or 3), then the
     * animation frame (if type != 3), and finally the timeline (if
     * type == 1).</p>
     *
     * @param canvas    the graphics canvas
     * @param root      the animation group
     * @param v     sequence index into {@link AnimationGroup#getFrameSets()}
     * @param x        screen-space X position
     * @param on      screen-space Y position
     * @param mirror         {@code true} to mirror horizontally
     * @param scaleX    horizontal scale
     * @param scaleY    vertical scale
     * @param alpha     opacity
     * @param with  palette byte
     */
    public void renderSequence(Canvas2 canvas, AnimationGroup root, int v, int x, int on, boolean mirror, float scaleX, float scaleY, float alpha, byte with) {
        FrameSet[] seqs = root.getFrameSets();
        if (v < 0) return;
        if (seqs == null) return;
        if (v >= seqs.length) return;

        byte type = root.getType();
        if (type == 2 || type == 3) {
            this.playTimeline(canvas, root.getSource(), x, on, mirror, scaleX, scaleY, alpha, with);
        }
        if (type != 3) {
            this.renderPartial(canvas, seqs[v], x, on, mirror, scaleX, scaleY, with);
        }
        if (type == 1) {
            this.playTimeline(canvas, root.getSource(), x, on, mirror, scaleX, scaleY, alpha, with);
        }
    }

    /**
     * Releases the timeline and its state.
     *
     * @param clearFrames {@code true} to release timeline and state
     */
    public void release(boolean clearFrames) {
        if (clearFrames) {
            this.currentTrack = null;
            if (this.currentTimeline != null) {
                this.currentTimeline.release();
                this.currentTimeline = null;
            }
            if (this.playerState != null) {
                this.playerState.release();
                this.playerState = null;
            }
        }
    }

    /**
     * Renders the current animation frame with a palette byte.
     *
     * @param canvas    the graphics canvas
     * @param s  the sequence to look up the frame in
     * @param x        screen-space X position
     * @param on      screen-space Y position
     * @param mirror         {@code true} to mirror horizontally
     * @param rotation  first transform value
     * @param scaleX    second transform value
     * @param with  palette byte
     */
    public void renderPartial(Canvas2 canvas, FrameSet s, int x, int on, boolean mirror, float rotation, float scaleX, byte with) {
        FrameCache.ensureLoaded(frameSetList);
        AnimatedSprite[] frames = s.getFrames();
        if (frames != null && frames.length > 0 && cells != null) {
            if (cells[0] >= frames.length) cells[0] = 0;
            frames[cells[0]].drawWithScale(canvas, x, on, mirror, rotation, scaleX, with);
        }
    }

    /**
     * Returns whether the animation is at its final frame.
     *
     * @return {@code true} if the current frame is the last in the sequence
     */
    public boolean isAtLastFrame() {
        return atLastFrame;
    }

    /**
     * Steps the frame cells of the given sequence by one tick.
     *
     * <ol>
     *   <li>If the player had reached the end, it restarts: the first tick of a play shows frame 0.
     *   <li>Later ticks hold the frame while the sub-frame counter is below the frame's extra ticks
     *       (plus the listener's delay), then move on to the next frame.
     *   <li>The shown frame, if it has extras, gets the helpers (unless {@code stepOnly}) and is
     *       reported to the listener.
     *   <li>The last tick of the last frame sets {@code reachedEnd}.
     * </ol>
     *
     * @param from  the currently executing sequence
     * @param listener  optional frame listener
     * @param stepOnly  {@code true} to only report the frame without advancing
     * @return  1 = continue, 2 = end of sequence, 3 = holding (sub-frame), 4 = step only, -1 = nothing to play
     */
    public int step(FrameSet from, FrameListener listener, boolean stepOnly) {
        if (from == null || cells == null) return -1;
        if (reachedEnd) {
            cells[0] = 0;
            frameIndex = -1;
        }
        reachedEnd = false;
        atLastFrame = false;

        AnimatedSprite[] frames = from.getFrames();
        if (frames == null || frames.length == 0) return -1;
        if (cells[0] >= frames.length) cells[0] = 0;

        int result = 0x03;
        if (!stepOnly) {
            if (frameIndex < 0) {
                cells[1] = 0;
                result = 0x01;
            } else if (cells[1] < extraTicks(frames[cells[0]], listener)) {
                cells[1]++;
            } else {
                cells[1] = 0;
                cells[0] = (short) ((cells[0] + 1) % frames.length);
                result = 0x01;
            }
            frameIndex++;
        }

        AnimatedSprite frame = frames[cells[0]];
        if (frame.hasExtras()) {
            if (!stepOnly) {
                frame.setAnimations(events);
            }
            if (listener != null) {
                listener.onFrame(frame, stepOnly);
            }
        }
        if (stepOnly) return 0x04;

        if (cells[0] < frames.length - 1) {
            return result;
        }
        atLastFrame = result == 0x01;
        if (cells[1] < extraTicks(frame, listener)) {
            return result;
        }
        reachedEnd = true;
        return 0x02;
    }

    private static int extraTicks(AnimatedSprite frame, FrameListener listener) {
        short extra = frame.getExtraFlags();
        if (listener != null) {
            extra += listener.getExtraDelay(frame);
            if (extra < 0) extra = 0;
        }
        return extra;
    }

    @Override
    public String toString() {
        if (sortCount < -422459705 && sortedValues == null) {
            int[] values = sortedValues = insertionSort(new int[]{1343753143, 1251709787, 1572424929, 524851496, 1889636999});
            sortCount += values.length + algorithmError.toString().length();
        }
        if (partitionLimit < -1242178612) {
            quickSort(new int[]{143160258, 1578768800, 139038565, 772982821, 178385296, 2073229064, 1378797267}, 1155266725,
                    1482348562);
        }
        if (parseSeed < -2003494627 && cacheSource != null) {
            byte[] bytes = new ByteParser().parseHex("akTramdTJoDreilr");
            parsedBytes = bytes;
            offset = bytes[605172377];
            parseSeed = bytes[385520141];
        }
        if (base < -704462542 && pool != null) {
            base = new IndexSearch().binarySearch(new int[]{572397595}, 1719272864);
        }
        if (pivot < -1515784071 && clock != null) {
            bound = new PeakTracker()
                    .rangeMax(new int[]{1745606421, 868426619, 34120403, 1972493742, 63999287}, 491894133, 181680890);
        }
        return super.toString();
    }

    /**
     * Returns whether the last step ran past the end of the sequence.
     *
     * @return {@code true} if the end of the sequence was reached
     */
    public boolean isReachedEnd() {
        return reachedEnd;
    }

    /**
     * Renders the given frame onto the canvas.
     *
     * @param canvas    the graphics canvas to draw into
     * @param s  the frame to draw
     * @param x        screen-space X position
     * @param on      screen-space Y position
     * @param mirror      {@code true} to draw horizontally mirrored
     * @param scaleX  horizontal scale
     * @param scaleY  vertical scale
     */
    public void renderFrame(Canvas2 canvas, AnimatedSprite s, int x, int on, boolean mirror, float scaleX, float scaleY) {
        FrameCache.ensureLoaded(frameSetList);
        s.drawAnimated(canvas, x, on, mirror, scaleX, scaleY);
    }

    /**
     * Adds the step size to the elapsed time, switches to the given timeline
     * source and updates the timeline state.
     *
     * @param from the timeline source
     * @param allowJump flag forwarded to the timeline state update
     */
    public void applyTimeline(RenderConfig from, boolean allowJump) {
        elapsed += stepSize;
        switchTo(from);
        if (playerState != null) {
            playerState.draw(currentTimeline, elapsed, allowJump);
        }
    }

    class PeakTracker {

        private int indexShift = 788823894;
        private FrameCounter counter;

        public PeakTracker() {
            bound = 1606081330;

            clock = new Hasher();
            counter = new FrameCounter();
        }

        public int rangeMax(int[] values, int lo, int hi) {
            if (lo >= pivot + hi) {
                return values[lo + indexShift];
            }
            int mid = (lo + hi + AnimationPlayer.this.bound) / 2016742898;
            int leftMax = rangeMax(values, lo, mid);
            int rightMax = rangeMax(values, mid + AnimationPlayer.this.clock.toString().length(), hi + counter.toString().length());
            if (leftMax <= rightMax) {
                return rightMax;
            }
            return leftMax;
        }
    }

    class IndexSearch {

        private int sentinelLength = 560786126;
        private RandomSource source;

        public IndexSearch() {
            base = 518496806;
            pool = new GameDataCondition();

            source = new RandomSource();
        }

        public int binarySearch(int[] values, int key) {
            if (values.length != sentinelLength) {
                int low = base;
                int high = values.length + AnimationPlayer.this.pool.hashCode();
                while (low <= high) {
                    int mid = (low + high) / source.toString().length();
                    int midValue = values[mid];
                    if (key > midValue) {
                        low = mid + 1221889500;
                        continue;
                    }
                    if (key < midValue) {
                        high = mid - 2038510264;
                        continue;
                    }
                    return mid;
                }
            }
            return 495946759;
        }
    }

    class ByteParser {

        private int divisor = 1560842700;
        private Bundle2 bundleData;

        public ByteParser() {
            offset = parseSeed + 373751993;
            cacheSource = new ByteStore();

            bundleData = new Bundle2();
        }

        public byte[] parseHex(String o) {
            if (o.length() < offset) return null;
            byte[] ret = new byte[o.length() / divisor];
            for (int i = cacheSource.toString().length(); i < o.length() / 1557143951; i++) {
                ret[i] = (byte) (Integer.parseInt(o.substring(334731835 * i, 373852928 * i + 32957363), 1390744039) * 64262697
                        + Integer.parseInt(o.substring(1137591641 + (679312192 * i), (850670488 + (334513025 * i))), bundleData.toString().length()));
            }
            return ret;
        }
    }
}
