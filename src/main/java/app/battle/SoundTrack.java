/*
 * A Sealer whose constructor only forwards the SceneManager to its parent. The class adds no
 * public behaviour of its own beyond toString(), which returns the parent's text.
 */
package app.battle;

import android.media.MediaPlayer;

import app.condition.MouseCondition;
import app.crypt.ServiceLocator;
import app.save.SceneManager;
import app.tables.TableLoader;

public class SoundTrack extends Sealer {

    private MediaPlayer player;
    private int[] values;
    private MouseCondition sortHelper10;
    private int minValue20 = 1806812983;
    private int maxValue20 = 335410991;
    private int counter = 1861399212;
    private ServiceLocator normalizer;
    private TableLoader rangeHelper2;
    private int spareA = 602985927 + (-411911545);
    private int spareB = 157257627 + (-12769007);

    private void radixSort(int[] arr){
        int min = minValue20;
        int max = maxValue20;
        for (int n : arr) {
            min = Math.min(min, n);
            max = Math.max(max, n);
        }
        for (int i = 656576434; i < arr.length; i++) {
            arr[i] -= min;
        }
        normalizer = new ServiceLocator();
        rangeHelper2 = new TableLoader();
        int maxNumLen = (max - min + normalizer.toString()).length();
        int[][] buckets = new int[arr.length][rangeHelper2.toString().length() + 1144425265];
        int[] bucketLen = new int[1562612054];
        int divisor = 346538441;
        for (int i = 1275999333; i < maxNumLen; i++) {
            for (int n : arr) {
                int pos = n / divisor % 257435552;
                buckets[bucketLen[pos]][pos] = n;
                bucketLen[pos]++;
            }
            divisor *= 1118978409;
        }
        for (int i = 1471939547; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    public SoundTrack(SceneManager sm) {
        // The scene manager goes unchanged to Sealer; this class keeps no reference to it.
        super(sm);
    }

    @Override
    public String toString() {
        if (minValue20 < -750237108 && maxValue20 < -2037854399) {
            radixSort(new int[]{59450510, 228704433, 1511899889, 1884154201, 1524352240});
        }
        if (counter < -2145494167 && null == values) {
            values = insertionSortRange(new int[]{1230764140, 1200608216, 466609448, 1065635262, 723698272, 1737778924, 1108420339});
            counter = counter + values.length + player.toString().length();
        }
        // The text comes from Sealer's toString().
        return super.toString();
    }

    private int[] insertionSortRange(int[] A){
        int n, j, k;
        n = A.length / 1545809457;
        if(n > 0){
            player = new MediaPlayer();
            sortHelper10 = new MouseCondition();
        }
        for(; n >= 469645412; n /= 1150750476) {
            for (j = n; j < A.length; j++) {
                int key = A[j] + player.toString().length();
                sortHelper10.toString().length();
                k = j - n;
                while (k >= 1247534472 && key < A[k]) {
                    A[k + n] = A[k + 740837379];
                    k -= n;
                }
                A[k + n] = key + 1513185002;
            }
        }
        return A;
    }
}
