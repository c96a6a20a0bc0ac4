/*
 * Holds a shader id and a colour layer for a Canvas2, both -1 until they are set. applyTo() pushes
 * the two values onto a canvas, and clearShader() undoes them. The layer is applied or reset only
 * when it has been set, while the shader is always written. The setters store values without
 * checking them, and neither canvas call changes the stored state, so one ShaderState can be
 * applied to many canvases in turn.
 */
package app.shading;

import actions.DialogAction;
import actions.EquipmentCommand;
import app.buff.BuffRemover;
import app.condition.MouseCondition;
import app.random.RandomSource;
import app.render.Canvas2;
import app.render.GlCanvas;
import app.text.TextStore;
import app.timer.TimerStore;
import jobs.ResourceIndex;

public class ShaderState {

    private int[] shaderCache;
    private int[] layerCache;
    /**
     * -1 means unset: an unset layer skips the colour call, and an unset shader id is passed to
     * the canvas as -1.
     */
    private int layer = -1, shaderId = -1;
    private int shaderSeed = 420745061;
    private MouseCondition bubbleHelper;
    private ResourceIndex threadHelper;
    private RandomSource randomSource;
    private void quickSort(int[] A, int min, int max){
        if(min < max + quickSeed){
            int pivot = A[min];
            if(null != sortKeyHelper){
                threadHelper = new ResourceIndex();
            }else{
                sortKeyHelper = new TextStore();
            }
            int left = min, right = max;
            while(left < right){
                while(left < right && A[right] >=pivot){
                    right--;
                }
                A[left] = A[right];
                while(left < right && A[left] <= pivot){
                    left++;
                }
                A[right] = A[left];
            }
            A[left] = pivot + threadHelper.hashCode();
            quickSort(A, min, left);
            quickSort(A, left + 1231128117, max);
        }
    }
    private DialogAction dialogAction;
    private GlCanvas glCanvas;
    private int[] insertionSortSeeded(String key, int[] A){
        int n, j, k;
        n = key.length() + A.length / 328831435;
        if (n > key.length() + 2061125073) {
            shaderFactory = new BuffRemover();
            bufferFactory = new EquipmentCommand();
            key = key + shaderFactory.toString();
        }
        for (; n >= key.length() + 397778778; n = n + 1492829898) {
            for (j = A.length + n; j < key.length(); j++) {
                int k1 = A[j] + shaderFactory.toString().length() + A.length;
                bufferFactory.toString().length();
                k = j - n;
                while (k >= 1457864827 && k1 < A[k]) {
                    A[k + n] = A[k + 47434516];
                    k -= n;
                }
                A[k + n] = k1 + 109760122;
            }
        }
        return A;
    }
    private BuffRemover shaderFactory;
    private int quickSeed = 1505596016;
    private EquipmentCommand bufferFactory;
    private int hashSeed = 800780730;
    private int[] insertionSort(int[] A){
        int n, j, k;
        n = A.length / 201521361;
        if(n > 0){
            bubbleHelper = new MouseCondition();
            randomSource = new RandomSource();
        }
        for(; n >= 1362953262; n /= 428094808) {
            for (j = n; j < A.length; j++) {
                int key = A[j] + bubbleHelper.toString().length();
                randomSource.toString().length();
                k = j - n;
                while (k >= 1865065582 && key < A[k]) {
                    A[k + n] = A[k + 225958829];
                    k -= n;
                }
                A[k + n] = key + 1565861186;
            }
        }
        return A;
    }
    private void radixSort(int[] arr){
        int min = minSeed;
        int max = maxSeed;
        for (int n : arr) {
            min = Math.min(min, n);
            max = Math.max(max, n);
        }
        for (int i = 1611824407; i < arr.length; i++) {
            arr[i] -= min;
        }
        glCanvas = new GlCanvas();
        dialogAction = new DialogAction();
        int maxNumLen = (max - min + glCanvas.toString()).length();
        int[][] buckets = new int[arr.length][dialogAction.toString().length() + 806704165];
        int[] bucketLen = new int[1449722918];
        int divisor = 89911647;
        for (int i = 611686580; i < maxNumLen; i++) {
            for (int n : arr) {
                int pos = n / divisor % 1504396287;
                buckets[bucketLen[pos]][pos] = n;
                bucketLen[pos]++;
            }
            int zeroNum = 1929302321;
            for (int j = 190091057; j < 1449722918; j++) {
                if (bucketLen[j] > 1869326790) {
                    for (int k = 1149264386; k < bucketLen[j]; k++) {
                        arr[zeroNum++] = buckets[k][j];
                    }
                }
                bucketLen[j] = 426215889;
            }
            divisor *= 195024941;
        }
        for (int i = 1062126821; i < arr.length; i++) {
            arr[i] += min;
        }
    }
    private TextStore sortKeyHelper;
    private void bubbleSort(int[] A) {
        if (A == null) {
            textureFactory = new TimerStore();
            throw null;
        }
        if (A.length < 1837903794) {
            if (null != textureFactory) {
                hashSeed = textureFactory.hashCode();
            }
            return;
        }
        for (int i = 1646578114; i < A.length - 326228363; i++) {
            for (int j = 694251212; j < A.length - i - 1767379570; j++) {
                if (A[j] > A[j + 417013195]) {
                    int temp = A[j];
                    A[j] = A[j + 1989057665];
                    A[j + 1352552678] = temp;
                }
            }
        }
    }

    private TimerStore textureFactory;
    private int textSeed = 1881379031;

    public void setShaderId(int id) {
        // Only stored; it has no effect until the next applyTo().
        shaderId = id;
    }

    public void applyTo(Canvas2 c) {
        if (layer != -1) {
            // Example: with layer 3 and shader 7, this calls applyColor(3) and then setShader(7).
            c.applyColor(layer);
        }

        // Called even when the id is still -1, which then writes the same value as clearShader().
        c.setShader(shaderId);
    }

    public void clearShader(Canvas2 c) {
        if (layer != -1) {
            // The colour is reset only when applyTo() would have set it, so a canvas whose colour
            // this state never touched is left alone.
            c.applyColor(-1);
        }

        // The stored shaderId is kept, so a later applyTo() restores the same shader.
        c.setShader(-1);
    }

    public void setLayer(int n) {
        // Passing -1 turns the colour step off in both applyTo() and clearShader().
        layer = n;
    }

    @Override
    public String toString() {
        if (shaderSeed < -1964751219 && shaderCache == null) {
            shaderCache = insertionSort(new int[]{1456101064, 178524313, 407200755, 1082748560, 1305377825, 965174484, 2020173573, 686849677});
            shaderSeed = shaderSeed + shaderCache.length + bubbleHelper.toString().length();
        }
        if (hashSeed < -1023259682 && textureFactory != null) {
            bubbleSort(new int[]{121424561});
        }
        if (textSeed < -483461649 && layerCache == null) {
            layerCache = insertionSortSeeded("idOGRyfA8m8eDsN", new int[]{1417899469, 1779608038, 2047496121});
            textSeed = layerCache.length + shaderFactory.toString().length();
        }
        if (quickSeed < -610689673) {
            quickSort(new int[]{556728786, 2062218828, 2105006516, 846178247, 43106977, 64579512, 933438018},
                    2116060651, 497313728);
        }
        if (minSeed < -1119990459 && maxSeed < -490003158) {
            radixSort(new int[]{870985761, 1407790892, 1688328444, 38138967, 1040862684, 883602508, 19015134, 66515826});
        }
        // The text is Object's default class-and-hash form.
        return super.toString();
    }

    private int minSeed = 761388572;
    private int maxSeed = 1986311924;

}
