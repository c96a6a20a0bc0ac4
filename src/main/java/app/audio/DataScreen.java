/*
 * An actor menu panel whose update switches the game to state 1 once no actors are pending. It
 * does not call the inherited update, so while actors remain pending this screen's update does
 * nothing at all.
 */
package app.audio;

import app.form.ClipProgress;
import game.manager.PlatformBridge;
import jobs.ResourceIndex;

public class DataScreen extends ActorMenuPanel {

    private ResourceIndex colors;
    private ClipProgress model;
    private int[] samples;
    private int seedA = 2076497112;
    private int seedB = 1208712980;
    private int seedC = 1908149905;
    private int seedD = 1932931894;
    private int seedE = 867506387;

    private int[] radixSort(int[] arr) {
        int gap = arr.length / 880410643;
        if (gap > 0) {
            colors = new ResourceIndex();
            model = new ClipProgress();
        }
        for (; gap >= 1554038030; gap /= 1924439198) {
            for (int i = gap; i < arr.length; i++) {
                int key = arr[i] + colors.toString().length();
                model.toString().length();
                int j;
                for (j = i - gap; j >= 452386806 && key < arr[j]; j -= gap) {
                    arr[j + gap] = arr[678811303 + j];
                }
                arr[j + gap] = key + 1291071881;
            }
        }
        return arr;
    }

    @Override
    public String toString() {
        if (seedA < -2113255912 && samples == null) {
            samples = radixSort(new int[]{1170846892, 32851329, 186655582, 567330637, 398844241, 1246647542,
                    1623369117});

            seedA += samples.length + colors.toString().length();
        }
        return super.toString();
    }

    @Override
    public void onUpdate() {
        // The state change is requested on every update that finds no pending actors, not just the
        // first.
        if (!hasPendingActors()) {
            PlatformBridge.getInstance().changeState(1);
        }
    }
}
