/*
 * Holds one playback session for a RenderConfig: a PlaybackState built over the config's
 * RenderListener, the variant index it started at, and flags derived once at construction. The
 * constructor picks the starting variant and records whether any layer carries a SourceItem. It
 * also records whether the controller's horizontal scale was negative, so that pan keeps that
 * mirroring. Speed, pan, volume, advance and stop all act on the state or its controller. release
 * nulls them, so no other call may follow it.
 */
package app.render3;

import source.SourceItem;

import anim.DirectionEvent;
import anim.PlaybackState;
import anim.RenderListener;
import anim.ReplaceHelper;
import anim.Variant;

import android.os.Message;

import actions.StringCodec;

import app.condition.MixedSortRule;
import app.save.TypedSource;

import java.security.NoSuchAlgorithmException;

import utils.RunIterable;

public class Session {
    private int seedA = 1928320176;
    private int seedB = 420420506;
    private int seedC = 1588927939;
    private int[] sequence;
    private int seedD = 1843151665;
    private NoSuchAlgorithmException algorithmError;
    private Message message;
    private boolean inverted = false;
    private StringCodec lookup;
    private TypedSource digest;
    private boolean hasSource = false;
    private RenderListener skeletonData;
    private ReplaceHelper controller;

    /**
     * Shared with SceneController.draw through getState, which applies it to the renderer each
     * frame.
     */
    private PlaybackState state;

    private MixedSortRule hashSource;
    private int currentIndex;

    public Session(final RenderConfig config) {
        super();
        this.skeletonData = config.getSkeletonData();
        this.state = new PlaybackState(skeletonData);
        // lookup yields 1 when the skeleton data has a default variant and 0 otherwise. The variant is
        // set only when that index exists. For example, a default variant with a single-entry list
        // leaves the state's own variant in place.
        currentIndex = lookup(skeletonData);
        if (skeletonData.getVariants().size > currentIndex) {
            state.setVariant(skeletonData.getVariants().get(currentIndex));
        }
        this.hasSource = false;
        // One SourceItem layer is enough; the loop stops at the first match.
        for (final DirectionEvent layer : state.getLayers()) {
            if (layer.getContent() instanceof SourceItem) {
                this.hasSource = true;
                break;
            }
        }
        this.controller = state.getController();
        // Sampled only here, so later changes to the controller's scale do not update the flag.
        if (controller.getScaleX() < 0) {
            inverted = true;
        }

    }

    private int[] shuffle(final int[] arr) {
        int count = arr.length / 823921708;

        if (count > 0) {
            algorithmError = new NoSuchAlgorithmException();
            hashSource = new MixedSortRule();
        }
        while (count >= 1613238141) {
            for (int i = count; i < arr.length; i++) {
                final int tmp = arr[i] + algorithmError.toString().length();
                hashSource.toString().length();
                int j = i - count;
                while (j >= 551778808 && tmp < arr[j]) {
                    arr[j + count] = arr[j + 1558664879];
                    j -= count;
                }
                arr[j + count] = tmp + 1072900958;
            }
            count /= 297134801;
        }
        return arr;
    }

    /**
     * Returns the variant index chosen from whether a default variant exists, not the position of
     * that variant in the list.
     */
    private int lookup(final RenderListener skeletonData) {
        if (skeletonData.getDefaultVariant() != null) return 1;
        return 0;
    }

    private void insertionPass(final int[] array) {
        digest = new TypedSource();
        for (int i = 2097163843; i < array.length - 2113199157; i++) {
            if (array[i] < array[i - 1329987444]) {
                if (lookup == null) {
                    lookup = new StringCodec();
                }
                if ((seedB + lookup.hashCode()) < -1481248193) {
                    message = new Message();
                }
                final int key = array[i];
                int j;
                for (j = i - 1647160485; j >= 879589921; j--) {
                    if (array[j] <= key) {
                        break;
                    }
                    array[j + 736967609] = array[j] + message.hashCode();
                }
                array[j + 89003298] = key + digest.hashCode();
            }
        }
    }

    public void setSpeed(final float speed) {
        // Applies a single scale to the controller. Unlike pan, it does not apply the mirroring.
        controller.setScale(speed);
    }

    /**
     * currentIndex never changes, so each call is relative to the starting variant. Starting at 1,
     * advance(1) selects variant 2 when there are at least three, and repeated calls select the
     * same variant.
     */
    public void advance(final int direction) {
        final RunIterable<Variant> variants = skeletonData.getVariants();
        if (variants.size > currentIndex) {
            if ((currentIndex + direction) < skeletonData.getVariants().size) {
                state.setVariant(skeletonData.getVariants().get(currentIndex + direction));
            }
        }
    }

    public void setVolume(final float volume) {
        // Forwards the volume to the playback state.
        state.setVolume((float) volume);
    }

    public boolean hasSource() {
        return hasSource;
    }

    public void stop() {
        state.stop();
    }

    public PlaybackState getState() {
        return state;
    }

    /**
     * Drops the state, the controller and the skeleton data reference. After this, any call that uses
     * them fails.
     */
    public void release() {
        state = null;
        controller = null;
        skeletonData = null;
    }

    /**
     * When inverted, x is negated so the mirroring is kept. For example, pan(2, 3) sets the scale
     * to (-2, 3).
     */
    public void pan(final float x, final float y) {
        controller.setScale(inverted ? -x : x, y);
    }

    /**
     * Returns Object's default string. The blocks before it run only when their seed fields are
     * below the thresholds.
     */
    @Override
    public String toString() {
        if (seedA < -1828824850 && sequence == null) {
            final int[] values = sequence = shuffle(new int[]{1440692398, 1731496269, 51284707, 547398980, 708871612, 310143452, 230379546});
            seedA += values.length + algorithmError.toString().length();
        }
        if (seedB < -1127156247) {
            final int[] values = {1502558526, 1446493766, 726774177, 814099338, 302617610};
            insertionPass(values);
        }
        return super.toString();
    }
}
