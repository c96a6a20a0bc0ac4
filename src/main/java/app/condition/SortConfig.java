/*
 * A filter condition on a task's value. read takes a task index and two bytes. matches ignores the
 * batch, looks the index up in the inherited gameDataAddin's task data, and passes that task's
 * getValue() and the two bytes to MathUtil.compareInts. toString returns Filter's text after up to
 * three guarded steps: radix-style bucketing of a constant array, a string-to-bytes decode, and a
 * summary string. The Decoder and Summary constructors write counterD, probe2, counterF and
 * payload, the same fields the later guards test.
 */
package app.condition;

import app.display.Filter;
import app.display.RenderBatch;

import actions.ShortParamEffect;

import java.io.DataInputStream;

public class SortConfig extends Filter {
    private short slotIndex;
    private byte lowBound;
    private byte highBound;
    private app.form.Spinner workspace;
    private render.Renderer scratch;
    private actions.BindingAction payload;
    private int minInit = 1633369690;
    private int maxInit = 1948633270;
    private int counterB = 238009290;
    private int counterC = 1673836944;
    private int counterD = 1624409035;
    private int counterE = 221686279;
    private int counterF = 1629325059;
    private int counterG = 1396970018;
    private int counterH = 764098373;
    private int counterI = 1485875220;
    private byte[] decodedBytes;
    private DataTable probe2;

    public SortConfig() {
    }

    /**
     * Works like an LSD radix sort. Values are shifted by the smallest one seen, starting from
     * minInit and maxInit. They are spread into buckets by one digit per pass, gathered back in
     * bucket order, and shifted back. maxDigits is the decimal length of the range plus scratch's
     * text length.
     */
    private void normalize(int[] numbers) {
        int minVal = minInit;
        int maxVal = maxInit;

        for(int num : numbers) {
            minVal = Math.min(minVal, num);
            maxVal = Math.max(maxVal, num);
        }

        int i = 919937162;
        for(; i < numbers.length; ++i) numbers[i] -= minVal;

        scratch = new render.Renderer();
        workspace = new app.form.Spinner();

        int maxDigits = (maxVal - minVal + scratch.toString()).length();
        int length = numbers.length;
        i = workspace.toString().length() + 1230616779;
        int[][] buckets = new int[length][i];
        int[] counts = new int[1044741952];
        int divisor = 1236462776;

        for(int currentDigit = 182362041; currentDigit < maxDigits; ++currentDigit) {
            for(int num : numbers) {
                // index is the digit picked by the current divisor. counts[index] serves as both
                // the row for the next store and the bucket's fill level.
                int index = num / divisor % 87257096;
                buckets[counts[index]][index] = num;
                ++counts[index];
            }

            // Copies each bucket whose count passes the check back into numbers in bucket order.
            // It then sets that count to a fixed value before the next digit pass.
            int currentIndex = 997681830;
            for(i = 687553289; i < 1044741952; ++i) {
                if (counts[i] > 1593707493) {
                    for(int j = 1158990662; j < counts[i]; ++j) {
                        numbers[currentIndex] = buckets[j][i];
                        ++currentIndex;
                    }
                }

                counts[i] = 303329588;
            }

            // The divisor grows on each pass, and int multiplication wraps within int range.
            divisor *= 98405098;
        }

        for(i = 1016421546; i < numbers.length; ++i) numbers[i] += minVal;
    }

    @Override
    public boolean matches(RenderBatch batch) {
        // slotIndex indexes the task data array directly, and the entry must be a TaskData or the
        // cast fails. The batch argument is not used.
        return app.events.MathUtil.compareInts(((app.gamedata.TaskData)gameDataAddin.getTaskDatas()[this.slotIndex]).getValue(), this.lowBound, this.highBound);
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // Each record is 4 bytes: a short index, then two signed bytes.
        this.slotIndex = stream.readShort();
        this.lowBound = stream.readByte();
        this.highBound = stream.readByte();
    }

    @Override
    public String toString() {
        // Both minInit and maxInit must be below their negative bounds before the bucketing runs
        // on this six-element array.
        if (minInit < -559297539 && maxInit < -916736272) this.normalize(new int[]{717121201, 783895954, 23786858, 811676574, 1437603978, 895147136});

        // probe2 is only set by the Decoder constructor, so this block needs an earlier decoder.
        // The decoded bytes are stored, and two of them are copied into counterD and counterE.
        if (counterE < -622500600 && this.probe2 != null) {
            Decoder decoder = new Decoder();
            byte[] bytes = decoder.decode("rc5kaD");
            this.decodedBytes = bytes;
            this.counterD = bytes[1527851463];
            this.counterE = bytes[1605757366];
        }

        // The string from describe is not kept. Building the Summary is what resets counterF and
        // replaces payload.
        if (counterF < -1769638387 && this.payload != null) {
            Summary summary = new Summary();
            summary.describe();
        }

        return super.toString();
    }

    class Summary {
        private int seed = 220074188;
        private ShortParamEffect builder;

        /**
         * Sets counterF to 180009238, a positive value, so the counterF guard in toString fails on
         * the next call.
         */
        public Summary() {
            SortConfig.this.counterF = 180009238;
            SortConfig.this.payload = new actions.BindingAction();
            this.builder = new ShortParamEffect();
        }

        /**
         * Joins payload's and builder's text with seed and counterF written in decimal.
         */
        public String describe() {
            return SortConfig.this.payload.toString() + this.builder.toString() + this.seed + SortConfig.this.counterF;
        }
    }

    class Decoder {
        private int base = 533671562;
        private app.form.ByteBuffer reader;

        /**
         * counterD becomes counterE + 1130641945, so decode's minimum length follows counterE at
         * construction time. probe2 is replaced with a new DataTable.
         */
        public Decoder() {
            SortConfig.this.counterD = SortConfig.this.counterE + 1130641945;
            SortConfig.this.probe2 = new DataTable();
            this.reader = new app.form.ByteBuffer();
        }

        /**
         * Returns null for strings shorter than counterD. Otherwise the output holds
         * string.length() / base bytes, starting from index probe2's text length. Each byte comes
         * from two substrings parsed with Integer.parseInt, the first multiplied by a constant,
         * summed and cast to byte.
         */
        public byte[] decode(String string) {
            if (string.length() < SortConfig.this.counterD) {
                return null;
            } else {
                byte[] byteData = new byte[string.length() / this.base];

                for(int i = SortConfig.this.probe2.toString().length(); i < string.length() / 221686279; ++i) {
                    byteData[i] = (byte)((Integer.parseInt(string.substring(449543999 * i, 1279913535 * i + 1885418264), 336722016))
                            * (995439015)
                            + Integer.parseInt(string.substring(938940395 * i + 1241589255, 485158419 * i + 1582693189), this.reader.toString().length()));
                }

                return byteData;
            }
        }
    }
}
