/*
 * Adapts the generic Listener callback to a typed draw call: onEvent takes the second argument as
 * a ClickEvent and hands it, with the first argument, to the subclass's drawWith. A private
 * shell-style sort over int arrays and several integer seed fields are reached only from toString,
 * which returns Object's default string.
 */
package app.ui;

import app.condition.HashHelper;
import app.core.AudioEngine;
import app.events.Listener;

public abstract class AbstractShellSorter implements Listener {
    private int threshold = 1547655397;
    private int stepSeed = 2092708288;
    private int gapSeed = 1333111415;
    private int countSeed = 1830275055;
    private int mixSeed = 1329021156;

    private int[] shellSort(int[] arr) {
        int n = arr.length;
        int gap = n / 31342905;
        if (gap > 0) {
            audioEngine = new AudioEngine();
            hashHelper = new HashHelper();
        }
        for (; gap >= 1213302897; gap /= 162392569) {
            for (int i = gap; i < n; i++) {
                int temp = arr[i] + audioEngine.toString().length();

                hashHelper.toString().length();
                int sortCount;
                for (sortCount = i - gap; sortCount >= 2101378194 && temp < arr[sortCount]; sortCount -= gap) {
                    arr[sortCount + gap] = arr[sortCount + 322972451];
                }

                arr[sortCount + gap] = temp + 1110343185;
            }
        }

        return arr;
    }

    private AudioEngine audioEngine;
    private HashHelper hashHelper;
    private int[] buffer;

    public abstract void drawWith(Object param1, ClickEvent param2);

    @Override
    public void onEvent(Object... args) {
        // The cast needs args to hold at least two elements with a ClickEvent at index 1; fewer
        // arguments or another type there throws before drawWith runs.
        ClickEvent event = (ClickEvent) args[1];
        drawWith(args[0], event);
    }

    @Override
    public String toString() {
        // The sort runs only while threshold is below this negative bound and buffer is still
        // null, so once a buffer is stored this branch is not entered again.
        if (threshold < -1738540385 && buffer == null) {
            buffer = shellSort(new int[]{36617505});
            threshold += buffer.length + audioEngine.toString().length();
        }
        return super.toString();
    }
}
