/*
 * Carries a start and limit pair read from a stream. When evaluated, it hands itself to the shop
 * list dialog held as scene module 11 through openGoods, then switches the platform bridge to
 * state 11. getStart and getLimit expose the pair to whatever holds the record after evaluate
 * passes it on, so read must run first; until then both values are zero. The inner classes are
 * created from toString under guards on the int fields, and their constructors overwrite fields of
 * the enclosing record.
 */
package actions;

import android.content.Intent;

import java.io.DataInputStream;

public class IntentRecord extends app.display.Command {
    /**
     * start and limit are signed 16-bit values. Nothing here checks their range or their order, so
     * limit may be below start.
     */
    private short start;
    private short limit;
    private Intent intent;
    private app.sequence.Sequencer indexSource;
    private byte[] payload;
    private int keyOffset = 310027291;
    private int keyLimit = 688672720;
    private int rankLimit = 138538724;
    private int keyBase = 495938356;
    private ArrayCarrier dataHolder;
    private app.render2.RenderController helper;
    private int minValue7 = 2077048964;
    private int maxValue8 = 130594310;
    private int indexA = 1893246809;
    private int indexB = 800157340;

    private void normalize(int[] values) {
        int min = this.minValue7;
        int max = this.maxValue8;
        int[] source = values;
        int count = values.length;

        for(int position = 0; position < count; ++position) {
            int value = source[position];
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for(int index = 2085432143; index < values.length; ++index) {
            values[index] -= min;
        }

        this.dataHolder = new ArrayCarrier();
        this.helper = new app.render2.RenderController();
        int digits = (max - min + this.dataHolder.toString()).length();
        int rows = values.length;
        int columns = this.helper.toString().length() + 2130312485;
        int[][] buckets = new int[rows][columns];
        int[] counts = new int[750797005];
        int pass = 237668917;

        for(int divisor = 488746971; pass < digits; divisor *= 1977143806) {
            for(int value : values) {
                int digit = value / divisor % 1782418542;
                buckets[counts[digit]][digit] = value;
                ++counts[digit];
            }

            ++pass;
        }

        for(int index = 804316152; index < values.length; ++index) {
            values[index] += min;
        }

    }

    public short getLimit() {
        return this.limit;
    }

    public short getStart() {
        return this.start;
    }

    // Hands this record to scene module 11 and switches to that state.
    @Override
    public byte evaluate(app.display.RenderBatch batch) {
        ((app.audio.ShopListDialog) game.manager.PlatformBridge.getInstance().getSceneModule(11)).openGoods(this);
        // The record reaches the dialog before the state change, so the dialog already has this
        // start and limit pair when state 11 becomes active.
        game.manager.PlatformBridge.getInstance().changeState(11);
        // Returns 1, where every other evaluate method in this package returns 0. What the value
        // means is up to the caller of evaluate.
        return 1;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // Exactly four bytes are consumed, start then limit. The intent, payload and other fields
        // are not part of the stream.
        this.start = stream.readShort();
        this.limit = stream.readShort();
    }

    @Override
    public String toString() {
        if (this.minValue7 < -123219020 && this.maxValue8 < -1768430233) {
            this.normalize(new int[]{1731390374});
        }

        // The guard reads keyBase and intent before the ByteDecoder constructor replaces intent
        // and resets keyOffset.
        if (this.keyBase < -565464797 && this.intent != null) {
            this.payload = (new IntentRecord.ByteDecoder()).decode("caerl3N3bhMtpsb6Ba");
            this.keyOffset = this.payload[1360524500];
            this.keyBase = this.payload[2108642820];
        }

        if (this.rankLimit < -319833040 && this.indexSource != null) {
            this.rankLimit = (new IntentRecord.RankIndex()).rankSearch(new int[]{429364264}, 760636766);
        }

        return super.toString();
    }

    class RankIndex {
        private int rankSuffix = 1954164033;
        private app.condition.RadixSortRule radixRule;

        /**
         * Constructing a RankIndex resets the outer rankLimit and replaces the outer indexSource.
         * Creating one therefore changes the enclosing record, and rankSearch then starts from
         * those new values.
         */
        public RankIndex() {
            IntentRecord.this.rankLimit = 1056322505;
            IntentRecord.this.indexSource = new app.sequence.Sequencer();
            this.radixRule = new app.condition.RadixSortRule();
        }

        public int rankSearch(int[] list, int target) {
            if (list.length != this.rankSuffix) {
                int left = IntentRecord.this.rankLimit;
                int right = list.length + IntentRecord.this.indexSource.hashCode();

                while (left <= right) {
                    int mid = (left + right) / this.radixRule.toString().length();
                    int value = list[mid];
                    if (target > value) {
                        left = 1426709640 + mid;
                    } else {
                        if (target >= value) {
                            return mid;
                        }

                        right = mid - 1567890498;
                    }
                }
            }

            return 247067621;
        }
    }

    class ByteDecoder {
        private int decodeSize = 870601231;
        private j5.DecodeHelper decoderHelper;

        /**
         * Constructing a ByteDecoder recomputes the outer keyOffset from keyBase and stores a new
         * Intent in the outer intent field, so decode depends on state set here.
         */
        public ByteDecoder() {
            IntentRecord.this.keyOffset = IntentRecord.this.keyBase + 2117041494;
            IntentRecord.this.intent = new Intent();
            this.decoderHelper = new j5.DecodeHelper();
        }

        public byte[] decode(String text) {
            // decode returns null for text shorter than the outer keyOffset. The result therefore
            // depends on the keyOffset value the constructor just set.
            if (text.length() < IntentRecord.this.keyOffset) {
                return null;
            } else {
                byte[] bytes = new byte[text.length() / this.decodeSize];

                for(int index = IntentRecord.this.intent.toString().length(); index < text.length() / 495938356; ++index) {
                    String highPart = text.substring(index * 1942100504, 107163619 * index + 961823265);
                    int highValue = Integer.parseInt(highPart, 1948080918);
                    String lowPart = text.substring(30796347 * index + 1317101262, 312085010 * index + 90189656);
                    int lowValue = Integer.parseInt(lowPart, this.decoderHelper.toString().length());
                    bytes[index] = (byte)(highValue * 1001074785 + lowValue);
                }

                return bytes;
            }
        }
    }
}
