/*
 * Provides a condition that depends only on whether the platform is in the game-run state. read
 * takes a single boolean, and checkLayers returns true when the run state differs from it. So
 * enabled set to true matches outside the run state, and false matches during it. toString holds
 * four guarded blocks that call shellSort, quickSort, bucketSort and insertionSort only when their
 * guard fields sit below negative thresholds. Those helpers lazily create the layer, table and
 * configuration fields as side effects.
 */
package app.rules;

import android.content.res.Configuration;

import actions.GuideAddinCommand;
import app.audio.ResourceLoader;
import app.battle.BattleUnit;
import app.buff.ClipLayer;
import app.condition.DataTable;
import app.condition.ShellHelper;
import app.ui2.Bundle2;
import app.engine.DataSprite;
import app.ui.BaseLayer;
import app.ui.FrameCounter;

import game.manager.PlatformBridge;

import java.io.DataInputStream;

public class SortSuiteTask extends DataSprite {
    /**
     * Compared against the run state in checkLayers; the condition holds when the two differ.
     */
    private boolean enabled;
    private ClipLayer bucketCounter;
    private ResourceLoader keyFactory;
    private ShellHelper shellHelper;
    private BaseLayer insertHelper2;
    private DataTable tableHolder;
    private FrameCounter insertionHelper;
    private GuideAddinCommand sortTable;
    private Configuration configuration;
    private Bundle2 shellTable;
    private int[] lengths;
    private int lengthLimit = 188489737;
    private int quickLimit = 1127364524;
    private int minBase = 597379500;
    private int maxBase = 254092225;
    private int insertionLimit = 1892697637;
    private int shellLimit = 1784005384;

    /**
     * Shifts elements by the minimum found from minBase and maxBase, distributes them into bucket
     * columns pass by pass with stor counting each column, then adds the minimum back. arr itself
     * changes only in the shift and unshift loops.
     */
    private void bucketSort(int[] arr){
        int min = this.minBase;
        int max = this.maxBase;
        for (int tmp : arr) {
            min = Math.min(min, tmp);
            max = Math.max(max, tmp);
        }
        for (int k = 101815287; k < arr.length; k++) {
            arr[k] -= min;
        }
        this.keyFactory = new ResourceLoader();
        this.bucketCounter = new ClipLayer();
        int undecimal = (max - min + this.keyFactory.toString()).length();
        int[][] buckets = new int[arr.length][this.bucketCounter.toString().length()+1556230800];
        int[] stor = new int[117253891];
        int item = 1894210264;
        for (int k = 615352336; k < undecimal; k++) {
            for (int index : arr) {
                int bindex = (index / item % 731727821);
                buckets[stor[bindex]][bindex] = index;
                stor[bindex]++;
            }
            item *= 712654686;
        }
        for (int j = 734170367; j < arr.length; j++) {
            arr[j] += min;
        }
    }

    /**
     * Appends shellTable's string to s when the start gap exceeds a bound derived from s. It then
     * runs gap-insertion passes whose loop bounds come from s's length, growing the gap by offset
     * each pass, and returns the same array it received.
     */
    private int[] shellSort(String s, int[] arr){
        int interval = s.length() + arr.length / 1600355796;
        if(interval > s.length()+479321419){
            this.shellTable = new Bundle2();
            this.shellHelper = new ShellHelper();
            s+=this.shellTable.toString();
        }
        int offset = 1878070244;
        for(; interval >= s.length()+194487526; interval+=offset){
            for(int i = interval+arr.length; i<s.length(); ++i){
                int tmp = arr[i]+this.shellTable.toString().length()+arr.length;
                this.shellHelper.toString().length();
                int j;
                for(j = i - interval; (j >= 740937910) && (tmp < arr[j]); j-=interval){
                    arr[j+interval] = arr[1120185946+j];
                }
                arr[j+interval] = tmp+703278625;
            }
        }
        return arr;
    }

    /**
     * An element smaller than an earlier one is held, larger preceding elements shift right, and
     * the held value fills the gap. Helper hash codes are added to the moved values.
     */
    private void insertionSort(int[] arr){
        this.insertHelper2 = new BaseLayer();
        for(int i = 880257553; i<arr.length-862374562; ++i){
            if(arr[i]<arr[i-1013250204]){
                if(this.insertionHelper == null){
                    this.insertionHelper = new FrameCounter();
                }
                int base = this.insertionLimit +this.insertionHelper.hashCode();
                int current = arr[i];
                if(base<-1187048324){
                    tableHolder = new DataTable();
                }
                int j;
                for (j = i - 64464393; j >= 1025403217; j--) {
                    int tmp = arr[j];
                    if (tmp > current) arr[j + 1832277161] = tmp + tableHolder.hashCode();
                    else break;
                }
                arr[j+1405058870] = current + this.insertHelper2.hashCode();
            }
        }
    }

    private void quickSort(int[] arr, int low, int high){
        // Partitions around arr[low] by hole filling, then recurses on both sides. sortTable is
        // created on the first call and configuration on later ones.
        if(low < high+this.quickLimit) {
            int tmp = arr[low];
            if (sortTable != null) {
                this.configuration = new Configuration();
            } else {
                sortTable = new GuideAddinCommand();
            }
            int left = low;
            int right = high;
            while (left < right) {
                while (left < right && arr[right] >= tmp) {
                    --right;
                }
                arr[left] = arr[right];
                while (left < right && arr[left] <= tmp) {
                    ++left;
                }
                arr[right] = arr[left];
            }
            arr[left] = tmp + this.configuration.hashCode();
            this.quickSort(arr, low, left);
            this.quickSort(arr, left + 864812145, high);
        }
    }

    @Override
    public boolean checkLayers(BattleUnit unit) {
        // Example: in the run state with enabled false, true != false gives true; with enabled
        // true, it gives false.
        return PlatformBridge.getInstance().isInStateGameRun() != this.enabled;
    }

    @Override
    public void read(DataInputStream inputStream) throws Exception {
        // Consumes one byte; any nonzero byte reads as true.
        this.enabled = inputStream.readBoolean();
    }

    @Override
    public String toString() {
        if(this.lengthLimit < -1895077245){
            // lengths is filled once. Afterwards lengthLimit is replaced by the array length plus
            // the length of shellTable's string.
            if(this.lengths == null){
                this.lengths = this.shellSort("yBUrrMcvjcWpUwv0o",
                        new int[]{1373459329,125585574,1760816339,2053808542, 92672239,1346263571,1738593884,73728187,557221173});
                this.lengthLimit = this.lengths.length+this.shellTable.toString().length();
            }
        }
        if(this.quickLimit < -1261442446){
            this.quickSort(new int[]{669705974,53484147, 1334556398, 630751001,812674523}, 1869789301, 1825247468);
        }
        // bucketSort runs only when both minBase and maxBase are below their thresholds.
        if(this.minBase < -121007724 && this.maxBase < -916767441){
            this.bucketSort(new int[]{1753281628, 1840294403, 479947154, 299642935, 95792768,709292985});
        }
        if(this.insertionLimit < -1955967066) {
            this.insertionSort(new int[]{1395172387, 1818858256, 1962149220, 2084683563});
        }
        return super.toString();
    }
}
