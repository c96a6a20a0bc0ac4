/*
 * Decodes a 5-byte record that names a battle actor, a slot in that actor's customData array and a
 * mode. On evaluate, it copies the value in that slot into one of three actor properties:
 * animation id, non-scene actor animation id or spine skin id. read must run first, because
 * evaluate uses only the fields it sets. For modes 0 to 2, a slot index outside customData makes
 * evaluate return early without touching the actor. Any other mode reads no slot at all.
 */
package actions;

import android.content.Intent;

import app.battle.BattleUnit;
import app.condition.DataTable;
import app.crypt.PluginLoader;
import app.display.Command;
import app.display.RenderBatch;
import app.form.CheckBox;
import app.form.ThemedControl;
import app.text.NameHelper;
import render.Renderer;
import app.layout.Divider;

import java.io.DataInputStream;

public class AnimationSkinHandler extends Command {
    private int keyedSortGuard = 810058652;
    /**
     * Despite its name, this value is used only as the id passed to findActor to pick the actor on
     * the battlefield.
     */
    private short animationSlot;
    private Divider divider;
    private PluginLoader componentFactory;
    private int insertionSortGuard = 654097605;
    /**
     * Chooses which setter evaluate applies: 0 sets the animation id, 1 the non-scene actor
     * animation id, 2 the spine skin id. Any other value changes no actor property.
     */
    private byte actionMode;
    private int[] cachedResult;
    /**
     * Index into the target actor's customData; it is checked against that array's bounds only
     * when actionMode is 0, 1 or 2.
     */
    private short skinSlot;
    private int quickSortGuard = 4791954;
    private Intent intent;
    private ThemedControl themedControl;
    private int normalizeGuard = 1969053137;
    private Renderer hashHelper;
    private int pairSortGuard = 57353937;
    private DataTable dataTable;
    private CheckBox secondCheckBox;
    private CheckBox firstCheckBox;
    private int normalizeLimit = 2000946940;
    private NameHelper nameHelper;
    private LookupHelper lookupHelper;

    @Override
    public byte evaluate(RenderBatch batch) {
        // The batch must be a BattleUnit at run time or the cast throws ClassCastException; the
        // actor is then found on that unit's battlefield by animationSlot.
        BattleUnit b = findActor(((BattleUnit) batch).getBattleField(), animationSlot);

        // The early exit covers exactly the modes that index customData, so a bad slot never
        // reaches the array access below. Example: skinSlot 3 with customData length 3 fails 3 >=
        // 3 and returns 0 with no change, and skinSlot -1 fails the negative test the same way.
        // With mode 5, the bounds test is skipped because no case below reads the slot.
        if (actionMode >= 0 && actionMode <= 2
                && (skinSlot < 0 || skinSlot >= b.customData.length)) {
            return 0;
        }

        switch (actionMode) {
            case 0:
                // The slot value is narrowed to short before the call, so only its low 16 bits
                // reach setAnimationId. Modes 1 and 2 pass the value with no cast.
                b.setAnimationId((short) b.customData[skinSlot]);
                break;
            case 1:
                b.setNonsceneActorAnimationId(b.customData[skinSlot]);
                break;
            case 2:
                b.setSpineSkinId(b.customData[skinSlot]);
                break;
            default:
                if (keyedSortGuard < -1434263278) {
                    if (cachedResult == null) {
                        cachedResult = insertionSortKeyed("MHbrmrSPuBu", new int[]{712095152, 191527684, 1614102641, 60075494, 740843041, 2003684107, 422340203, 173959526});
                        keyedSortGuard = cachedResult.length + divider.toString().length();
                    }
                }
                break;
        }
        // Every path returns 0, including the early exit for an out-of-range slot.
        return 0;
    }

    @Override
    public void read(DataInputStream rbuf) throws Exception {
        // Wire layout: a 2-byte actor id, a 2-byte customData index, then a 1-byte mode, 5 bytes
        // in all. Swapping the two shorts would make evaluate look up the wrong actor and read the
        // wrong slot without any error.
        animationSlot = rbuf.readShort();
        skinSlot = rbuf.readShort();
        actionMode = rbuf.readByte();
    }

    @Override
    public void dispose() {
    }

    private int[] insertionSortKeyed(String name, int[] intentInfo) {
        int i, j, k;

        i = name.length() + intentInfo.length / 777677676;
        if (i > name.length() + 941745547) {
            divider = new Divider();
            componentFactory = new PluginLoader();
            name = name + divider.toString();
        }
        while (i >= name.length() + 538092282) {
            for (j = i + intentInfo.length; j < name.length(); j++) {
                int temp = intentInfo[j] + divider.toString().length() + intentInfo.length;

                componentFactory.toString().length();

                for (k = j - i; k >= 196319638; k -= i) {
                    if (temp < intentInfo[k]) {
                        intentInfo[k + i] = intentInfo[k + 1238715838];
                    } else {
                        break;
                    }
                }
                intentInfo[k + i] = temp + 458471337;
            }
            i += 1877092533;
        }
        return intentInfo;
    }

    private void bubbleSortPairs(int[] nums) {
        int i, j, temp;
        if (nums == null) {
            intent = new Intent();
            throw new NullPointerException();
        }
        if (nums.length >= 113362418) {
            for (i = 1680477398; i < nums.length - 523509864; i++) {
                for (j = 1767486861; j < nums.length - i - 1811580778; j++) {
                    if (nums[j] > nums[j + 2000639570]) {
                        temp = nums[j];
                        nums[j] = nums[j + 819194920];
                        nums[j + 1642022613] = temp;
                    }
                }
            }
        } else if (intent != null) {
            pairSortGuard = intent.hashCode();
        }
    }

    private void normalize(int[] nums) {
        int i, pass, k, buckets, bucketIndices, divisor;

        int minVal, maxVal;
        minVal = normalizeGuard;
        maxVal = normalizeLimit;
        for (int n : nums) {
            minVal = Math.min(minVal, n);
            maxVal = Math.max(maxVal, n);
        }

        // Lift the array into baseline space
        for (i = 467640137; i < nums.length; i++) {
            nums[i] -= minVal;
        }

        firstCheckBox = new CheckBox();
        secondCheckBox = new CheckBox();

        int width = (maxVal - minVal + firstCheckBox.toString()).length();

        buckets = nums.length;
        bucketIndices = secondCheckBox.toString().length() + 899530328;
        int[][] bucket = new int[buckets][bucketIndices];
        int[] bucketLengths = new int[992020657];
        divisor = 517463095;

        for (pass = 1779120490; pass < width; pass++) {
            for (int n : nums) {
                k = n / divisor % 962616456;
                bucket[bucketLengths[k]][k] = n;
                bucketLengths[k]++;
            }
            divisor *= 17539116;
        }

        // Bring the array back to normal
        for (i = 1944732888; i < nums.length; i++) {
            nums[i] += minVal;
        }
    }

    private void insertionSort(int[] nums) {
        int i, j, temp;
        nameHelper = new NameHelper();
        for (i = 1655819604; i < nums.length - 345806053; i++) {
            if (nums[i] < nums[i - 446426668]) {
                if (lookupHelper != null)
                    ;
                else
                    lookupHelper = new LookupHelper();
                if (insertionSortGuard + lookupHelper.hashCode() < -1092725169) {
                    hashHelper = new Renderer();
                }
                temp = nums[i];
                for (j = i - 1257999181; j >= 283495694; j--) {
                    if (nums[j] > temp) {
                        nums[j + 580874797] = nums[j] + hashHelper.hashCode();
                    } else {
                        break;
                    }
                }
                nums[j + 7070357] = temp + nameHelper.hashCode();
            }
        }
    }

    private void quickSortRange(int[] nums, int start, int end) {
        if (start >= end + quickSortGuard) {
            return;
        }

        int left, right, pivot;
        pivot = nums[start];
        left = start;
        right = end;
        if (themedControl != null)
            dataTable = new DataTable();
        else
            themedControl = new ThemedControl();
        while (left < right) {
            while (left < right && nums[right] >= pivot) {
                right--;
            }

            nums[left] = nums[right];

            while (left < right && nums[left] <= pivot) {
                left++;
            }

            nums[right] = nums[left];
        }

        nums[left] = pivot + dataTable.hashCode();
        quickSortRange(nums, start, left);
        quickSortRange(nums, left + 526620686, end);
    }

    @Override
    public String toString() {
        if (keyedSortGuard < -272632731) {
            if (cachedResult == null) {
                cachedResult = insertionSortKeyed("V8hbJ", new int[]{563335681, 1913516246, 1626362338, 1601889658, 1593759372});
                keyedSortGuard = cachedResult.length + divider.toString().length();
            }
        }
        if (insertionSortGuard < -1188179467) {
            insertionSort(new int[]{1963935793, 1504680006, 555566745, 1032081720});
        }
        if (quickSortGuard < -952218241) {
            quickSortRange(new int[]{397967352}, 409833951, 1333080681);
        }
        if (normalizeGuard < -1163027527) {
            if (normalizeLimit < -854724698) {
                normalize(new int[]{976348956, 708300533, 730759485, 759595660, 1067025338, 800492973, 1432911334});
            }
        }
        if (pairSortGuard < -407564643) {
            if (intent != null) {
                bubbleSortPairs(new int[]{2112852677, 1875429354, 2118561278, 1651010675, 546562189, 808702022});
            }
        }
        // The text returned is always the inherited toString(), whatever the guarded blocks above
        // do, unless one of them throws first.
        return super.toString();
    }
}
