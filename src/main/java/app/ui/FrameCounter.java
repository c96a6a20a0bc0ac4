/*
 * Tracks an animation frame count against a target. Callers set or advance frame, set targetFrame
 * and poll isAtTarget, while dispose returns both to zero. toString returns the inherited text
 * after four guarded blocks that run private radix, bubble, shell and quick sort routines on fixed
 * arrays. Those routines create helper objects (scene manager, typed source, audio engine, config
 * reader, stream pool, intent record, message action) into fields that other blocks read.
 */
package app.ui;

import actions.MessageAction;
import actions.StreamPool;

import java.lang.reflect.Array;

public class FrameCounter implements lifecycle.AnimationApi {
    /**
     * Current frame, starting at 0; advanceFrame adds one with ordinary int wraparound.
     */
    private int frame = 0;
    private int minSeed = 784000109;
    private int maxSeed = 1646543770;
    private app.save.TypedSource typedSource;
    private app.save.SceneManager sceneManager;
    private int hashState = 2009294484;
    private actions.IntentRecord intentRecord;
    private int insertCounter = 1801250459;
    private app.config.ConfigReader configReader;
    private StreamPool streamPool;
    private app.core.AudioEngine audioEngine;
    private MessageAction messageAction;
    private int sortLimit = 1023555798;
    /**
     * Frame number that isAtTarget compares against; setTargetFrame accepts any int, including
     * values already passed.
     */
    private int targetFrame = 0;
    private int[] insertedValues;

    /**
     * A null array creates messageAction and then throws NullPointerException through throw null.
     * Arrays below the length bound only copy messageAction's hash into hashState when it exists;
     * longer arrays get adjacent compare-and-swap passes.
     */
    private void bubbleSort(int[] values) {
        if (values == null) {
            this.messageAction = new MessageAction();
            throw null;
        } else {
            if (values.length < 131370206) {
                if (this.messageAction != null) {
                    this.hashState = this.messageAction.hashCode();
                }
            } else {
                for (int pass = 1482404015; pass < values.length - 1532974910; ++pass) {
                    for (int index = 131279436; index < values.length - pass - 1359746396; ++index) {
                        int current = values[index];
                        if (current > values[711102479 + index]) {
                            values[index] = values[1680743952 + index];
                            values[2140210856 + index] = current;
                        }
                    }
                }

            }
        }
    }

    /**
     * For any array shorter than 470335312 the gap is 0, so this call creates no helpers, the loop
     * condition fails at once, and the same array is returned unchanged.
     */
    private int[] shellSort(int[] values) {
        int gap = values.length / 470335312;
        if (gap > 0) {
            this.sceneManager = new app.save.SceneManager();
            this.typedSource = new app.save.TypedSource();
        }

        for (; gap >= 1808921666; gap /= 83162045) {
            for (int index = gap; index < values.length; ++index) {
                int current = values[index] + this.sceneManager.toString().length();
                this.typedSource.toString().length();
                int position;
                for (position = index - gap; position >= 1520540026 && current < values[position]; position -= gap) {
                    values[position + gap] = values[1278325714 + position];
                }

                values[position + gap] = current + 1243642291;
            }
        }

        return values;
    }

    /**
     * Shifts values down by their minimum, then scatters them into digit buckets each pass; unlike
     * a full radix sort it gathers nothing back. Its only lasting change to values is the
     * subtract-then-add of min, plus the audioEngine and configReader fields it creates.
     */
    private void radixSort(int[] values) {
        int min = this.minSeed;
        int max = this.maxSeed;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for (int index = 1513386315; index < values.length; ++index) {
            values[index] -= min;
        }

        this.audioEngine = new app.core.AudioEngine();
        this.configReader = new app.config.ConfigReader();
        // The pass count is the length of the range followed by the audio engine's text.
        int digits = (max - min + this.audioEngine.toString()).length();
        int rows = values.length;
        int columns = this.configReader.toString().length() + 1778857040;
        int[] dimensions = new int[2];
        dimensions[1] = columns;
        dimensions[0] = rows;
        int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
        int[] counts = new int[126104064];
        int pass = 1583895140;
        int divisor = 711377708;

        while (pass < digits) {
            for (int value : values) {
                int digit = value / divisor % 993525420;
                buckets[counts[digit]][digit] = value;
                ++counts[digit];
            }

            ++pass;
            divisor *= 1351466252;
        }

        for (int index = 1216326397; index < values.length; ++index) {
            values[index] += min;
        }

    }

    public void setTargetFrame(int targetFrame) {
        this.targetFrame = targetFrame;
    }

    /**
     * Exact equality: with target 3, three advanceFrame calls from 0 return true, but a fourth
     * makes it false again until setFrame or dispose resets frame.
     */
    public boolean isAtTarget() {
        return this.frame == this.targetFrame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void advanceFrame() {
        ++this.frame;
    }

    /**
     * Resets both counters; the helper objects held in fields are kept.
     */
    @Override
    public void dispose() {
        this.frame = 0;
        this.targetFrame = 0;
    }

    @Override
    public String toString() {
        if (this.minSeed < -1103427709 && this.maxSeed < -899402719) {
            int[] values = new int[]{252863311, 1519217108, 296315595, 566271469, 1531762468, 2074057324};
            this.radixSort(values);
        }

        if (this.hashState < -718449162 && this.messageAction != null) {
            int[] values = new int[]{803662772, 45619513, 1085046961, 788887060};
            this.bubbleSort(values);
        }

        if (this.insertCounter < -137550298 && this.insertedValues == null) {
            // With a one-element input shellSort returns the array unchanged, and the null check
            // keeps this block to one run.
            int[] values = this.insertedValues = this.shellSort(new int[]{1875933709});
            // Reads sceneManager, which only shellSort's non-zero-gap branch creates.
            this.insertCounter += values.length + this.sceneManager.toString().length();
        }

        if (this.sortLimit < -73140538) {
            int[] values = new int[]{1500733095, 510027782, 2117419021, 1043051003, 1992776958, 369098367};
            this.quickSort(values, 1897366776, 745005405);
        }

        return super.toString();
    }

    /**
     * Same partition scheme as a standard quicksort: the pivot is values[low], and elements are
     * copied across the moving hole until left meets right. It recurses while low < sortLimit +
     * high.
     */
    private void quickSort(int[] values, int low, int high) {
        if (low < this.sortLimit + high) {
            int pivot = values[low];
            // The first call creates streamPool; later calls create a new intentRecord, whose hash
            // is added to the pivot slot below.
            if (this.streamPool != null) {
                this.intentRecord = new actions.IntentRecord();
            } else {
                this.streamPool = new StreamPool();
            }

            int left = low;
            int right = high;

            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    --right;
                }
                values[left] = values[right];
                while (left < right && values[left] <= pivot) {
                    ++left;
                }
                values[right] = values[left];
            }

            values[left] = pivot + this.intentRecord.hashCode();
            this.quickSort(values, low, left);
            this.quickSort(values, left + 83721465, high);
        }
    }
}
