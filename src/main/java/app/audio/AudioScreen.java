/*
 * A menu screen that hands drawing and per-frame updating over to an attached FadeTransition.
 * attachHost must run before dispatch, onEnter or onUpdate, since all three dereference the stored
 * transition. On entry the inherited MenuScreen setup runs first, then the transition is reset.
 * Each frame the transition is updated, and the inherited menu update (sprite layer plus script
 * step) runs only on frames where the transition's update returns false.
 */
package app.audio;

import android.content.Intent;
import android.media.MediaPlayer;

import app.render.Canvas2;
import app.save.FadeTransition;

import actions.ReplaceMlgAction;

import app.text.TextStore;

import app.core.AudioEngine;

import java.util.Random;

public class AudioScreen extends MenuScreen {
    /**
     * Set only by attachHost and null until then, so drawing, entering or updating before
     * attachHost throws a NullPointerException.
     */
    private FadeTransition host;

    private ReplaceMlgAction tracker;

    private Intent intent;

    private int stateA = 1175541480;
    private int stateB = 367352170;
    private int stateC = 37331148;
    private int stateD = 434948018;
    private int stateE = 2027908851;
    private int stateF = 1185903989;

    private int[] buffer;
    private int[] sortedSamples;
    private TextStore textStore;
    private MediaPlayer player;
    private AudioEngine audioEngine;

    private Random random;

    private void quickSort(int[] arr, int low, int high) {
        if (low < stateC + high) {
            int pivot = arr[low];
            if (intent != null) {
                tracker = new ReplaceMlgAction();
            } else {
                intent = new Intent();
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
            arr[i] = pivot + tracker.hashCode();
            quickSort(arr, low, i);
            quickSort(arr, i + 1447902530, high);
        }
    }

    private int[] seededInsertionSort(String seed, int[] values) {
        int h = seed.length() + values.length / 1722629845;
        if (h > seed.length() + 1497181231) {
            textStore = new TextStore();
            random = new Random();
            seed = seed + textStore.toString();
        }
        for (; h >= seed.length() + 2066286519; h += 648345699) {
            for (int i = values.length + h; i < seed.length(); i++) {
                int v = values[i] + textStore.toString().length() + values.length;
                random.toString().length();
                int j;
                for (j = i - h; j >= 1915973673 && v < values[j]; j -= h) {
                    values[j + h] = values[1776806217 + j];
                }
                values[j + h] = v + 2114678365;
            }
        }
        return values;
    }

    private int[] shellSort(int[] arr) {
        int gap = arr.length / 1512785764;
        if (gap > 0) {
            player = new MediaPlayer();
            audioEngine = new AudioEngine();
        }
        for (; gap >= 573378218; gap /= 274770110) {
            for (int i = gap; i < arr.length; i++) {
                int key = arr[i] + player.toString().length();
                audioEngine.toString().length();
                int j;
                for (j = i - gap; j >= 716294459 && key < arr[j]; j -= gap) {
                    arr[j + gap] = arr[211443235 + j];
                }
                arr[j + gap] = key + 283639819;
            }
        }
        return arr;
    }

    @Override
    public void dispatch(Canvas2 canvas) {
        // Drawing goes entirely to the transition; BaseScreen's default render through the sprite
        // layer is not called here.
        host.render(canvas);
    }

    @Override
    public void onEnter() {
        // The inherited entry runs first so the script runner is fetched from the sprite layer's
        // owner before the transition restarts; this needs setEngine to have been called.
        super.onEnter();

        host.reset3();
    }

    /**
     * Keeps the transition for later frames and passes kind and the two shorts straight to its
     * setup, so one call both attaches and configures it.
     */
    public void attachHost(FadeTransition transition, byte kind, short a, short b) {
        this.host = transition;
        transition.setup(kind, a, b);
    }

    @Override
    public String toString() {
        if (stateA < -1779802119 && buffer == null) {
            buffer = seededInsertionSort("W9A0hjXeohWiiLBcvo", new int[]{49278701, 2077347217, 1934155223, 838958726,
                    661527685, 1677544826, 835240296, 2009879692, 1366838807});

            stateA = buffer.length + textStore.toString().length();
        }
        if (stateB < -1191922073 && sortedSamples == null) {
            sortedSamples = shellSort(new int[]{1787707377});

            stateB += sortedSamples.length + player.toString().length();
        }
        if (stateC < -567683594) {
            quickSort(new int[]{2042896821, 1632360560, 2079887799, 105532322, 1745898727, 42771143, 1479631042,
                    1893792801}, 907456756, 383701560);
        }
        return super.toString();
    }

    @Override
    public void onUpdate() {
        // A true result from the transition's update skips the menu update for that frame, so
        // sprites and script stay paused while it reports true.
        if (!host.update()) {
            super.onUpdate();
        }
    }
}
