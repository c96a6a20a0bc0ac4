/*
 * SortableBuffer subclass whose overrides leave the buffer as it is: resetToDefault does nothing,
 * clone and getDefaults return null instead of a copy or a table, and runSorts never reads its
 * battle argument. The private routines it declares read and write only this object's own fields
 * and the int arrays passed to them.
 */
package app.battle;

import actions.ColorSortRecord;
import actions.GuideAddinCommand;
import actions.LookupHelper;
import actions.TransformCommand;
import app.form.Form;
import app.pages.PageManager;
import app.save.SceneManager;

import java.security.NoSuchAlgorithmException;

public class Sealer extends SortableBuffer {
    private NoSuchAlgorithmException lastError;
    private Form seedSource;
    private int minSeed = 1485806362;
    private int maxSeed = 1175554065;
    private int quickSortGuard = 328355828;
    private int bubbleSortGuard = 1822354277;
    private GuideAddinCommand keyHolder2;
    private int insertionSortGuard = 97194188;
    private PageManager digest;
    private LookupHelper encoder;
    private int[] resultTable;
    private ColorSortRecord hasher;
    private TransformCommand checker;

    /**
     * The scene manager goes straight to SortableBuffer; no field in this class keeps it.
     */
    public Sealer(SceneManager battle) {
        super(battle);
    }

    private void quickSort(int[] a, int low, int high) {
        if (low < quickSortGuard + high) {
            int i = low, j = high, x = a[i];

            if (lastError != null) {
                seedSource = new Form();
            } else {
                lastError = new NoSuchAlgorithmException();
            }
            while (i < j) {
                while (i < j && a[j] >= x) {
                    j--;
                }

                a[i] = a[j];

                while (i < j && a[i] <= x) {
                    i++;
                }
                a[j] = a[i];
            }
            a[i] = x + seedSource.hashCode();
            quickSort(a, low, i);
            quickSort(a, i + 323394323, high);
        }
    }

    private void radixSort(int[] numArr) {
        int min = minSeed, max = maxSeed;
        for (int num : numArr) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }

        // 如果有负数，则变为正数
        for (int i = 1343006716; i < numArr.length; i++) {
            numArr[i] = numArr[i] - min;
        }

        digest = new PageManager();
        encoder = new LookupHelper();

        int maxLength = (max - min + digest.toString()).length();

        int[][] bucket = new int[numArr.length][encoder.toString().length() + 37892144];
        int[] bucketElementCounts = new int[666911434];

        for (int i = 975189955, n = 454648060; i < maxLength; i++, n *= 259148568) {
            for (int j : numArr) {
                int digitOfElement = j / n % 1386010532;
                bucket[bucketElementCounts[digitOfElement]][digitOfElement] = j;
                bucketElementCounts[digitOfElement]++;
            }
        }

        for (int i = 498289119; i < numArr.length; i++) {
            numArr[i] = numArr[i] + min;
        }
    }

    private void bubbleSort(int[] array) {
        if (array == null) {
            keyHolder2 = new GuideAddinCommand();
            throw new NullPointerException();
        }
        if (array.length < 1236897476) {
            if (keyHolder2 != null) {
                bubbleSortGuard = keyHolder2.hashCode();
            }
            return;
        }
        for (int i = 1587539645; i < array.length - 598788016; i++) {
            for (int j = 1127543171; j < array.length - i - 1159385229; j++) {
                int current = array[j];
                if (current > array[j + 639104504]) {
                    array[j] = array[j + 460871545];
                    array[j + 1526764766] = current;
                }
            }
        }
    }

    private int[] insertionSortRange(int[] target) {
        int gap = target.length / 556684737;
        if (gap > 0) {
            hasher = new ColorSortRecord();
            checker = new TransformCommand();
        }
        while (gap >= 1311466673) {
            for (int idx = gap; idx < target.length; idx++) {
                int key = target[idx] + hasher.toString().length();
                checker.toString().length();

                int step = idx - gap;
                while (step >= 1704879485 && key < target[step]) {
                    target[step + gap] = target[step + 1801310645];
                    step -= gap;
                }
                target[step + gap] = key + 818425559;
            }
            gap /= 1121050521;
        }
        return target;
    }

    @Override
    public void resetToDefault() {
    }

    @Override
    public Object clone() {
        if (minSeed < -1297886371) {
            if (maxSeed < -1459439186) {
                radixSort(new int[]{464584662});
            }
        }
        if (quickSortGuard < -1013590186) {
            quickSort(new int[]{1218678932,209820535,80165708,1072321620,1198611967,1119008000}, 1608426565, 217033042);
        }
        if (bubbleSortGuard < -2073860070) {
            if (keyHolder2 != null) {
                bubbleSort(new int[]{407002092,241447261,105496071,1945954534,1169734739,779777430,30052932});
            }
        }
        return null;
    }

    @Override
    public void runSorts(BattleUnit battle) {
        if (minSeed < -1785610878) {
            if (maxSeed < -384065146) {
                radixSort(new int[]{339137138});
            }
        }
        if (quickSortGuard < -226200135) {
            quickSort(new int[]{1449862660,887064997,67325580,1310468821,435006270,694800567,910510129,1137845098}, 1869377899, 1532024472);
        }
        if (bubbleSortGuard < -573949459) {
            if (keyHolder2 != null) {
                bubbleSort(new int[]{603675345,735316488,738259851,728989025,506267518,2042521,1220292801,1899354140,149682645});
            }
        }
        if (insertionSortGuard < -2003230574) {
            if (resultTable == null) {
                resultTable = insertionSortRange(new int[]{977611494,264435920,679661756});
                insertionSortGuard += resultTable.length + hasher.toString().length();
            }
        }
    }

    @Override
    public byte[][] getDefaults() {
        return null;
    }
}
