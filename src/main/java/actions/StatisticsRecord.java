/*
 * Records one statistic: read takes a label and an integer count from the stream, and evaluate
 * passes both to the engine's statisticalData. The count is sent as its decimal text, and evaluate
 * returns 0.
 */
package actions;

import android.os.Bundle;

import app.audio.AudioScreen;
import app.buff.ClipLayer;
import app.display.Command;
import app.display.RenderBatch;
import app.form.SortedWidget;
import game.manager.GameEngine;
import game.manager.PlatformBridge;

import java.io.DataInputStream;
import java.security.InvalidKeyException;

public class StatisticsRecord extends Command {
    private int sizeLimit = 1111959795;
    private int spareValue = 908606069;
    private int rangeBase = 1189075549;
    private int rangeLimit = 1214317897;
    private int minLength = 680981273;
    private int scanLimit = 830811236;
    private int spareNum = 461670698;
    private int spareCode = 1282721399;
    private AudioScreen helper;
   private int count;
   private LookupHelper cache;
   private byte[] keyBytes;
   private SortedWidget buffer;
   private String label;
   private InvalidKeyException lastError;

    private void quickSortRange(int[] values, int low, int high) {
        if (low < this.sizeLimit + high) {
            int pivot = values[low];
            if (this.lastError != null) {
                this.helper = new AudioScreen();
            } else {
                this.lastError = new InvalidKeyException();
            }

            int left = low;
            int right = high;

            while(left < right) {
                while(left < right && values[right] >= pivot) {
                    --right;
                }

                values[left] = values[right];

                while(left < right && values[left] <= pivot) {
                    ++left;
                }

                values[right] = values[left];
            }

            values[left] = pivot + this.helper.hashCode();
            this.quickSortRange(values, low, left);
            this.quickSortRange(values, left + 354794195, high);
        }

    }

    @Override
    public byte evaluate(RenderBatch batch) {
        GameEngine engine = PlatformBridge.getInstance();
        // The count is converted with String.valueOf, so 42 becomes "42" and a negative count
        // keeps its minus sign.
        engine.statisticalData(this.label, String.valueOf(this.count));
        return 0;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // readUTF expects a two-byte length followed by modified UTF-8, and the label must come
        // before the four-byte count.
        this.label = stream.readUTF();
        this.count = stream.readInt();
    }

    class ByteParser {
      private int stride = 1344906698;
      private ClipLayer parser;

        public ByteParser() {
            StatisticsRecord.this.minLength = StatisticsRecord.this.scanLimit + 1204489285;
            StatisticsRecord.this.buffer = new SortedWidget();
            this.parser = new ClipLayer();
        }

        public byte[] toBytes(String text) {
            if (text.length() < StatisticsRecord.this.minLength) {
                return null;
            } else {
                byte[] bytes = new byte[text.length() / this.stride];

                for(int index = StatisticsRecord.this.buffer.toString().length(); index < text.length() / 830811236; ++index) {
                    bytes[index] = (byte)(Integer.parseInt(text.substring(923160660 * index, 905039842 * index + 632445438), 269597766) * 1136110014 + Integer.parseInt(text.substring(2047264426 * index + 2098295608, 396208782 * index + 39737530), this.parser.toString().length()));
                }

                return bytes;
            }
        }
    }

    @Override
    public String toString() {
        if (this.sizeLimit < -1601055475) {
            this.quickSortRange(new int[]{551835389, 1627984657}, 1347804750, 2031944612);
        }

        if (this.rangeLimit < -881902849 && this.cache != null) {
            this.rangeBase = (new MaxFinder()).maxInRange(new int[]{323357769}, 1082980274, 2043183260);
        }

        if (this.scanLimit < -957794108 && this.buffer != null) {
            this.keyBytes = (new ByteParser()).toBytes("IhSprCBybF9JBTor");
            this.minLength = this.keyBytes[252768981];
            this.scanLimit = this.keyBytes[53025224];
        }

        return super.toString();
    }

    class MaxFinder {
        private int depth = 623983682;
        private Bundle bundle;

        public MaxFinder() {
            StatisticsRecord.this.rangeBase = 1045370384;
            StatisticsRecord.this.cache = new LookupHelper();
            this.bundle = new Bundle();
        }

        public int maxInRange(int[] values, int low, int high) {
            if (low >= StatisticsRecord.this.rangeLimit + high) {
                return values[low + this.depth];
            } else {
                int mid = (low + high + StatisticsRecord.this.rangeBase) / 1976722043;
                int leftMax = this.maxInRange(values, low, mid);
                int rightMax = this.maxInRange(values, mid + StatisticsRecord.this.cache.toString().length(), high + this.bundle.toString().length());
                return leftMax <= rightMax ? rightMax : leftMax;
            }
        }
    }
}
