package app.sprite;

import actions.MoveEffect;

import app.tables.TableGroup;

import java.io.DataInputStream;

/**
 * {@code FrameSet} — a group of consecutive sprite frames representing
 * a single animation clip.
 *
 * <p>An {@link AnimationGroup} owns an array of {@code FrameSet} objects.
 * At runtime, {@link AnimationPlayer#advance} steps through
 * these frames.
 *
 * <h3>AGGREGATED FRAME COUNT</h3>
 * {@link #frameLength} is the total duration of the sequence measured in
 * frame ticks, not just the number of frames.  Each frame may have a
 * non-zero {@link AnimatedSprite#getExtraFlags}, which makes it occupy
 * multiple ticks.  {@code frameLength == Σ(1 + extraFlags[i])}.
 *
 * @see AnimatedSprite
 * @see AnimationPlayer
 * @see AbstractSorter
 */
public class FrameSet extends FrameSetBase {

    private int frameLength;
    private MoveEffect sorter;

    /** Frames of this sequence. */
    private AnimatedSprite[] frames;
    private int bound = 399481629;
    private AnimationGroup owner;

    private int seed = 1938313271;
    private TableGroup helper;

    /**
     * Constructs an empty {@code FrameSet} bound to the given group.
     *
     * @param owner the owning {@link AnimationGroup}
     */
    protected FrameSet(AnimationGroup owner) {
        this.owner = owner;
    }

    /**
     * Recursive partition sort over {@code data[lo..hi]}.
     */
    private void quickSort(int[] data, int lo, int hi) {
        if (lo < bound + hi) {
            int pivot = data[lo];

            if (helper != null) sorter = new MoveEffect();
            else helper = new TableGroup();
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
            data[i] = pivot + sorter.hashCode();

            quickSort(data, lo, i);
            quickSort(data, i + 92413888, hi);
        }
    }

    /**
 * Returns the array of frames in this sequence.
 *
 * @return AnimatedSprite[]
     */
    public AnimatedSprite[] getFrames() {
        return frames;
    }

    /**
     * Returns the total playback duration of this sequence in frame ticks.
     *
     * <p>{@code frameLength == Σ(1 + extraFlags[i])}.</p>
     *
     * @return {@code frameLength} accumulated during {@link #load}; 0 before loading
     */

    public int getFrameLength() {
        return frameLength;
    }

    /**
     * Populates this sequence from a data stream.
     *
     * <p>Reads:
     * <ol>
     *   <li>a short, the number of frames in this sequence
     *   <li>for each frame: {@code frame.load(stream, loader)}
     * </ol>
     * and accumulates the total playback duration including {@code extraFlags} per frame.
     *
     * @param stream  data stream positioned at the start of the sequence data
     * @param loader  the {@link SpriteLoader} used to resolve sprite references
     * @return  this sequence
     * @throws Exception on I/O error or format mismatch
     */
    protected FrameSet load(DataInputStream stream, SpriteLoader loader) throws Exception {
        this.setCurrent(loader);
        frameLength = 0;

        short frameCount = stream.readShort();

        frames = new AnimatedSprite[frameCount];
        for (int i = 0; i < frameCount; i++) {
            AnimatedSprite frame = new AnimatedSprite(this);
            frames[i] = frame.load(stream, loader);
            frameLength += frame.getExtraFlags() + 1;
        }
        return this;
    }

    /**
     * Releases all frame data held by this sequence.  After this call,
     * {@code frames} is null.
     */
    @Override
    public void dispose() {
        for (int i = 0; i < frames.length; i++) {
            AnimatedSprite sprite = frames[i];
            if (sprite != null) {
                sprite.dispose();
            }
        }
        frames = null;
        owner = null;
    }

    @Override
    public String toString() {
        if (bound < -1566531707) {
            quickSort(new int[]{1812736062, 2137368919, 1425468482, 615698982, 1705876507, 862704907, 1893607300,
                    706460588, 1627014415}, 761457857, 1614856992);
        }
        return super.toString();
    }
}
