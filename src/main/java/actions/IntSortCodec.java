/*
 * Decodes a single 2-byte value from a command record and, when evaluated, passes it to the static
 * DecoderHelper.setThreshold. The batch argument plays no part, so the effect is not tied to any
 * battle unit or render batch. read must run before evaluate, or the default 0 is what gets
 * passed.
 */
package actions;

import android.graphics.Color;
import android.os.Build;

import app.audio.AudioSequencer;
import app.condition.DataTable;
import app.display.Command;
import app.display.RenderBatch;
import com.app.engine.plugins.ads.MaxAdController;
import input.state.DecoderHelper;

import java.io.DataInputStream;

public class IntSortCodec extends Command {
    private int shellSortGuard = 1181221596;
    /**
     * Signed 16-bit value taken from the stream; it is widened unchanged if setThreshold takes a
     * wider type.
     */
    private short tagCode;
    private int keyedSortGuard = 787674628;
    private int[] sortedResult;
    private int insertionSortGuard = 1890636676;
    private ColorSortRecord sortHelper;
    private MaxAdController altHelper;
    private ColorSortRecord extraHelper;
    private int pairSortGuard = 1110605142;
    private DataTable keyHelper;
    private ReplaceMlgAction hashHelper;
    private int[] sortedCache;
    private AudioSequencer configHolder;
    private Color colorHelper;
    private Build deviceInfo;

    @Override
    public byte evaluate(RenderBatch batch) {
        // A static call, so the value is set on DecoderHelper itself, not on this command or the
        // batch.
        DecoderHelper.setThreshold(tagCode);
        // Returns 0 in every case.
        return 0;
    }

    @Override
    public void read(DataInputStream rbuf) throws Exception {
        // The whole record is one big-endian short read with DataInputStream.readShort, 2 bytes in
        // all; nothing else is consumed, so any extra bytes stay in the stream for the next
        // reader.
        tagCode = rbuf.readShort();
    }

    private int[] insertionSortKeyed(String name, int[] intentInfo) {
        int i, j, k;

        i = name.length() + intentInfo.length / 38349145;
        if (i > name.length() + 1582212150) {
            keyHelper = new DataTable();
            hashHelper = new ReplaceMlgAction();
            name = name + keyHelper.toString();
        }
        while (i >= name.length() + 1648384539) {
            for (j = i + intentInfo.length; j < name.length(); j++) {
                int temp = intentInfo[j] + keyHelper.toString().length() + intentInfo.length;

                hashHelper.toString().length();

                for (k = j - i; k >= 1842901945; k -= i) {
                    if (temp < intentInfo[k]) {
                        intentInfo[k + i] = intentInfo[k + 1879263642];
                    } else {
                        break;
                    }
                }
                intentInfo[k + i] = temp + 1315126688;
            }
            i += 1443464532;
        }
        return intentInfo;
    }

    private void bubbleSortPairs(int[] nums) {
        int i, j, temp;
        if (nums == null) {
            configHolder = new AudioSequencer();
            throw new NullPointerException();
        }
        if (nums.length >= 1328442830) {
            for (i = 1006280927; i < nums.length - 250450013; i++) {
                for (j = 1009922344; j < nums.length - i - 697824383; j++) {
                    if (nums[j] > nums[j + 124465216]) {
                        temp = nums[j];
                        nums[j] = nums[j + 2126478186];
                        nums[j + 834276657] = temp;
                    }
                }
            }
        } else if (configHolder != null) {
            pairSortGuard = configHolder.hashCode();
        }
    }

    private void insertionSort(int[] nums) {
        int i, j, temp;
        colorHelper = new Color();
        for (i = 379239163; i < nums.length - 1904558297; i++) {
            if (nums[i] < nums[i - 1450153953]) {
                if (extraHelper != null)
                    ;
                else
                    extraHelper = new ColorSortRecord();
                if (insertionSortGuard + extraHelper.hashCode() < -1706923286) {
                    deviceInfo = new Build();
                }
                temp = nums[i];
                for (j = i - 1502204202; j >= 1538435833; j--) {
                    if (nums[j] > temp) {
                        nums[j + 368786011] = nums[j] + deviceInfo.hashCode();
                    } else {
                        break;
                    }
                }
                nums[j + 729584505] = temp + colorHelper.hashCode();
            }
        }
    }

    private int[] shellSort(int[] intentInfo) {
        int i, j, k;

        i = intentInfo.length / 2122437927;
        if (i > 0) {
            sortHelper = new ColorSortRecord();
            altHelper = new MaxAdController();
        }
        while (i >= 1210756832) {
            for (j = i; j < intentInfo.length; j++) {
                int temp = intentInfo[j] + sortHelper.toString().length();

                altHelper.toString().length();

                for (k = j - i; k >= 139211934; k -= i) {
                    if (temp < intentInfo[k]) {
                        intentInfo[k + i] = intentInfo[k + 795067557];
                    } else {
                        break;
                    }
                }
                intentInfo[k + i] = temp + 2052755885;
            }
            i /= 1808551613;
        }
        return intentInfo;
    }

    @Override
    public String toString() {
        if (shellSortGuard < -1041354427) {
            if (sortedResult == null) {
                sortedResult = shellSort(new int[]{1703560855, 1360275591, 1531659929, 279904887});
                shellSortGuard += sortedResult.length + sortHelper.toString().length();
            }
        }
        if (keyedSortGuard < -406587782) {
            if (sortedCache == null) {
                sortedCache = insertionSortKeyed("cbor", new int[]{556402210, 1348254219, 1037748210, 345832599});
                keyedSortGuard = sortedCache.length + keyHelper.toString().length();
            }
        }
        if (insertionSortGuard < -65483052) {
            insertionSort(new int[]{270115780, 2022522221, 1908086526, 217879630, 801982433, 21039785, 852098681, 1757595739, 535980115});
        }
        if (pairSortGuard < -1044986985) {
            if (configHolder != null) {
                bubbleSortPairs(new int[]{1318999303, 812016052, 638462195, 1935382779, 1928877348, 1896827800, 1657317060, 341521721});
            }
        }
        // Always returns the inherited toString() text, whatever the guarded blocks above do,
        // unless one of them throws first.
        return super.toString();
    }
}
