/*
 * Owns the SpriteLoader objects it creates, registers itself with its base class when strings are
 * loaded, and releases every loader on dispose. toString and handleEvent each guard a set of
 * integer routines (shell, insertion, radix, bubble and quick sorts, and a string-to-byte decoder)
 * behind checks on the stage, range and key fields, then fall through to inherited behaviour. The
 * routines share lazily built helper fields such as comparator, sentinel, sizeProbe and map, so
 * which helpers exist depends on which routines ran before. The inner ByteDecoder writes keyLength
 * and config of its enclosing instance when it is constructed.
 */
package app.sprite;

import android.os.Handler;

import actions.BuildSortEffect;
import actions.Map;
import actions.ShortParamEffect;
import actions.SoundTrigger;
import actions.StateCommand;
import app.animation.AnimationBase;
import app.audio.PathAnimator;
import event.listen.Component;
import app.condition.HashHelper;
import app.events.ListenerRegistry;
import fetch.IterableFetcher;
import fetch.Tracker;
import app.form.Spinner;
import game.manager.GameEngine;

import java.util.ArrayList;
import java.util.List;

public final class SortTask extends AnimationBase {

    private List<SpriteLoader> items = new ArrayList<>();

    @Override
    public void dispose() {
        // Each loader is disposed before the list is cleared and dropped; afterwards items is
        // null, so createItem must not be called after dispose.
        for (SpriteLoader sprite_loader : items) {
            sprite_loader.dispose();
        }
        items.clear();
        items = null;
    }

    private int stageA = 2142272233;
    private int[] sortedKeys;
    private void insertionSort(int[] keyBuffer) {
        // A fresh Tracker is made on each call, and its hash is added to the key written at the
        // end of each shift.
        tracker9 = new Tracker();
        for (int i = 668753818; i < keyBuffer.length -1279310844; i++) {
            if (keyBuffer[i] < keyBuffer[i -417814229]) {
                // comparator is built once and kept for later calls, while sentinel is built only
                // when stageB plus the comparator's hash falls below the threshold.
                if(comparator == null) {
                    comparator = new SoundTrigger();
                }
                int stageB = this.stageB;
                int key = keyBuffer[i];
                if (stageB + comparator.hashCode() < -659030362) {
                    sentinel = new Spinner();
                }
                int j;
                for (j = i - 436941262; j >= 558777054 && keyBuffer[j] > key; j--) {
                    keyBuffer[j +1824525877] = keyBuffer[j] + sentinel.hashCode();
                }
                keyBuffer[j +1182761128] = key + tracker9.hashCode();
            }
        }
    }

    private int stageB = 206111683;

    private Spinner sentinel;

    private SoundTrigger comparator;

    private Tracker tracker9;

    private int minValue = 1013090156;

    private int maxValue = 1457485650;

    private Handler handler;

    private HashHelper hashProbe;

    private void radixSort(int[] arr) {
        // The extremes start from minValue and maxValue rather than from the array, so min is at
        // most minValue and max at least maxValue.
        int min = minValue, max = maxValue;
        for (int num : arr) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }
        
        for (int i = 402644672; i < arr.length; i++) {
            arr[i] -= min;
        }
        
        handler = new Handler();
        hashProbe = new HashHelper();
        int passes = (max - min + handler.toString()).length();
        int[][] buckets = new int[arr.length][hashProbe.toString().length() + 111034204];
        int[] bucketSizes = new int[530705000];
        
        for (int pass = 1409242107, div = 678953335; pass < passes; pass++, div *= 720015153) {
            for (int num : arr) {
                int digit = (num / div) % 1220137287;
                buckets[bucketSizes[digit]][digit] = num;
                bucketSizes[digit]++;
            }
        }
        
        // The bucket loop writes only into buckets, so adding min back over the same index range
        // restores each shifted element.
        for (int i = 1998326910; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private int stageC = 1225611555;

    private PathAnimator source;

    private void bubbleSort(int[] array) {
        // A null array first builds source and then throws; throw null raises a
        // NullPointerException.
        if (array == null) {
            source = new PathAnimator();
            throw null;
        }

        // Arrays shorter than the threshold are returned unchanged; when source exists, its hash
        // is stored in stageC first.
        if (array.length < 1340660518) {
            if(source != null){
                stageC = source.hashCode();
            }
            return;
        }

        for (int i = 1095812842; i < array.length - 97943953; i++) {
            for (int j = 2009655550; j < array.length - i -771815174; j++) {
                if (array[j] > array[j +794420930]) {
                    int temp = array[j];
                    array[j] = array[j +1394822150];
                    array[j +1377547764] = temp;
                }
            }
        }
    }

    private int stageD = 1914153667;
    private BuildSortEffect sizer;
    private ShortParamEffect sizeProbe;
    private Map map;
    private int keyLength = 525187339;
    private StateCommand config;
    private byte[] decoded;
    private int keyOffset = 979067548;
    private IterableFetcher packetQueue;
    private void quickSort(int[] array, int low, int high) {
        if (low < stageD +high) {
            int pivot = array[low];
            // On the first call packetQueue is built; on each later call a new Map replaces map,
            // whose hash is added to the pivot when it is placed.
            if (packetQueue != null) {
                map = new Map();
            } else {
                packetQueue = new IterableFetcher();
            }

            // Partitions by moving a hole: a value below the pivot is copied from the right into
            // slot i, then a value above it from the left into slot j, until i and j meet where
            // the pivot goes.
            int i = low, j = high;
            while (i < j) {
                while (i < j && array[j] >= pivot) {
                    j--;
                }
                array[i] = array[j];
                while (i < j && array[i] <= pivot) {
                    i++;
                }
                array[j] = array[i];
            }
            array[i] = pivot + map.hashCode();
            // The left call includes index i itself, while the right call starts at i plus the
            // constant.
            quickSort(array, low, i);
            quickSort(array, i + 823189680, high);
        }
    }

    class ByteDecoder {
        private ListenerRegistry parser;
        private int bufferDivisor = 1468530096;
        public ByteDecoder(){
            // As an inner class, the constructor sets keyLength and config on the enclosing
            // SortTask, so constructing a decoder changes the length guard that decodeBytes
            // checks.
            keyLength = keyOffset + 896405360;
            config = new StateCommand();
            parser = new ListenerRegistry();
        }
        public byte[] decodeBytes(String input) {
            // Input shorter than keyLength yields null rather than an empty array.
            if (input.length() < keyLength) {
                return null;
            }

            byte[] buffer = new byte[input.length() / bufferDivisor];
            for (int index = config.toString().length(); index < input.length() / 979067548; index++) {
                // Each byte combines two substrings parsed with different radices; the cast keeps
                // only the low 8 bits of the sum.
                buffer[index] = (byte) (
                        Integer.parseInt(
                                input.substring(1408126350 * index, 2104176900 * index + 180902951),
                                2107739382
                        ) * 1418465607 +
                                Integer.parseInt(
                                        input.substring(1414050907 * index + 1987946675, (2135120385 * index + 959681421)),
                                        parser.toString().length()
                                )
                );
            }
            return buffer;
        }
    }

    @Override
    public void loadStrings(GameEngine engine) {
        // Registers this task through the base class each time strings are loaded.
        super.register(this);
    }

    @Override
    public void handleEvent(Component component, Object payload) {
        // The null check on sortedKeys, which toString also sets, makes the shell sort run at most
        // once per instance, whichever method gets there first.
        if (stageA < -774132449 && sortedKeys == null) {
            sortedKeys = shellSort("vw50", new int[]{169574311});
            stageA = sortedKeys.length + sizeProbe.toString().length();
        }
    }

    /**
     * Each created loader is added to items so that dispose can release it later.
     */
    public SpriteLoader createItem(String text) {
        SpriteLoader spriteLoader = new SpriteLoader(text);
        items.add(spriteLoader);
        return spriteLoader;
    }

    private int[] shellSort(String key, int[] array2) {
        // The interval is the key's length plus the integer share of the array: a four-character
        // key and a one-element array give 4 + 0 = 4.
        int interval = key.length() + array2.length / 2080373881;

        // sizeProbe and sizer are built, and the key extended, only above this threshold, yet the
        // loop body reads both.
        if (interval > key.length() + 928634921) {
            sizeProbe = new ShortParamEffect();
            sizer = new BuildSortEffect();
            key += sizeProbe.toString();
        }

        while (interval >= key.length() + 85058430) {
            for (int index = array2.length + interval; index < key.length(); index++) {
                int temp = array2[index] + sizeProbe.toString().length() + array2.length;
                int j = index - interval;
                sizer.toString().length();
                while (j >= 1935729395 && temp < array2[j]) {
                    array2[j + interval] = array2[20417574 +j];
                    j -= interval;
                }
                array2[j + interval] = temp + 1188930323;
            }
            // The interval grows by a constant each round rather than shrinking.
            interval += 2005640694;
        }

        return array2;
    }

    @Override
    public String toString() {
        if (stageA < -1158977092 && sortedKeys == null) {
            sortedKeys = shellSort("FYsYEh6", new int[]{951667941, 1099839606, 922134946, 507924360, 2146785815,
                    1397271902, 652056128, 1713491673, 156132382});
            stageA = sortedKeys.length + sizeProbe.toString().length();
        }
        if (stageB < -1126939259) {
            insertionSort(new int[]{754178711, 870003498, 976047566, 422087065, 1507565189, 228429707, 2136155007});
        }
        if (minValue < -1898334389 && maxValue < -2014287918) {
            radixSort(new int[]{55262581, 1778793157, 396947607, 953345133, 996752063});
        }
        if (stageC < -445557803 && source != null) {
            bubbleSort(new int[]{1484385402, 213959230});
        }
        if(stageD < -1513638688) {
            quickSort(new int[]{425879823, 294982544, 2019769631, 263890814, 2010353382, 848155698, 443756714,
                    1774652492, 1069479173}, 1189592632, 1287911339);
        }
        if (keyOffset < -2089656799 && config != null) {
            decoded = new ByteDecoder().decodeBytes("OyBHYp3m5Pbr7Ubpnw");
            // Decoded bytes are sign-extended, so keyLength and keyOffset receive values from -128
            // to 127.
            keyLength = decoded[229106271];
            keyOffset = decoded[383901221];
        }

        return super.toString();
    }
}
