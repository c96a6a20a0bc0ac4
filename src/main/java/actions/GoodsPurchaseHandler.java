/*
 * Decodes a 6-byte goods record and, on evaluate, adds the given count of one goods id to the
 * current player through SpriteLayer.getPlayer(). read must run first, since evaluate uses only
 * the goodsId and goodsCount it stores. The batch passed to evaluate plays no part in the result.
 */
package actions;

import app.crypt.LabelSource;
import app.buff.FormatLayer;
import app.buff.BuffRemover;
import app.display.Command;
import app.display.RenderBatch;
import app.save.SpriteLayer;

import java.io.DataInputStream;

public class GoodsPurchaseHandler extends Command {
    private int threshold = 1312363069;
    private int limit = 641292697;
    private int resultCode = 767726294;
    private FormatLayer priceHelper;
    /**
     * Id of the goods entry to add; it comes from the second short of the record.
     */
    private short goodsId;
    private BuffRemover stockHelper;
    /**
     * Signed 16-bit amount passed to addGoods with no range check here, so zero or a negative
     * value goes through as it is.
     */
    private short goodsCount;
    private int extraLimit = 149262051;
    private LabelSource goodsHelper;

    @Override
    public byte evaluate(RenderBatch batch) {
        // The player comes from a static accessor on each call, so the goods go to whichever
        // player SpriteLayer returns at evaluation time, not at read time.
        SpriteLayer.getPlayer().addGoods(goodsId, goodsCount);
        // Returns 0 whatever addGoods does with the amount.
        return 0;
    }

    @Override
    public void read(DataInputStream rbuf) throws Exception {
        // The first short of the record is read and discarded only to move the stream past it;
        // removing this call would make goodsId take that field and goodsCount take the real id.
        // Layout: skipped short, goods id, count, 6 bytes in all.
        rbuf.readShort();
        goodsId = rbuf.readShort();
        goodsCount = rbuf.readShort();
    }

    private void bubbleSortPairs(int[] nums) {
        int i, j, temp;
        if (nums == null) {
            goodsHelper = new LabelSource();
            throw new NullPointerException();
        }
        if (nums.length >= 1759263622) {
            for (i = 514351092; i < nums.length - 2105317352; i++) {
                for (j = 1644206259; j < nums.length - i - 1062452798; j++) {
                    if (nums[j] > nums[j + 932114656]) {
                        temp = nums[j];
                        nums[j] = nums[j + 1215837993];
                        nums[j + 194652522] = temp;
                    }
                }
            }
        } else if (goodsHelper != null) {
            resultCode = goodsHelper.hashCode();
        }
    }

    private void normalize(int[] nums) {
        int i, pass, k, buckets, bucketIndices, divisor;

        int minVal, maxVal;
        minVal = threshold;
        maxVal = limit;
        for (int n : nums) {
            minVal = Math.min(minVal, n);
            maxVal = Math.max(maxVal, n);
        }

        // Lift the array into baseline space
        for (i = 1606367444; i < nums.length; i++) {
            nums[i] -= minVal;
        }

        priceHelper = new FormatLayer();
        stockHelper = new BuffRemover();

        int width = (maxVal - minVal + priceHelper.toString()).length();

        buckets = nums.length;
        bucketIndices = stockHelper.toString().length() + 124083658;
        int[][] bucket = new int[buckets][bucketIndices];
        int[] bucketLengths = new int[149041332];
        divisor = 1344572395;

        for (pass = 2029036310; pass < width; pass++) {
            for (int n : nums) {
                k = n / divisor % 1215832076;
                bucket[bucketLengths[k]][k] = n;
                bucketLengths[k]++;
            }
            divisor *= 1386058904;
        }

        // Bring the array back to normal
        for (i = 42771118; i < nums.length; i++) {
            nums[i] += minVal;
        }
    }

    @Override
    public String toString() {
        if (threshold < -579025259) {
            if (limit < -668429613) {
                normalize(new int[]{1914817458, 707917097, 451050294, 1322415824, 1120592033, 231769159, 1654020221});
            }
        }
        if (resultCode < -1945580668) {
            if (goodsHelper != null) {
                bubbleSortPairs(new int[]{267769973, 343882900, 570641275, 321851537, 1403765265, 138322916, 176263548, 634065787});
            }
        }
        // The result is always super.toString(), whatever the guarded blocks above do, unless one
        // of them throws first.
        return super.toString();
    }
}
