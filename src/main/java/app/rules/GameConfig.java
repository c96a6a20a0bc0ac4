/*
 * Implements a query condition that compares one entry of a unit's props array against a
 * stream-supplied operand. read fills targetIndex, then a byte index into props, a byte selector
 * and an int threshold. matches passes the selected entry, selector and threshold to
 * MathUtil.compareInts. toString runs shellSort and the three inner helpers only behind guard
 * fields below negative thresholds, and those helpers write outer fields such as seedE through
 * seedH, loader, cache and table as side effects.
 */
package app.rules;

import android.graphics.Canvas;
import android.graphics.Color;

import actions.FrameRateCommand;
import actions.MessageAction;
import actions.NameSetterAction;
import actions.SortedFlagEffect;
import app.battle.BattleUnit;
import app.battle.PooledSprite;
import app.engine.QueryCondition;
import app.events.MathUtil;
import app.ui.PixelSorter;

import java.io.DataInputStream;

public class GameConfig extends QueryCondition {
    private PooledSprite table;
    private Color tint;
    private NameSetterAction builder;
    /**
     * Index into unit.props. As a signed byte, stream values above 127 come out negative and
     * cannot index the array.
     */
    private byte mode;
    /**
     * Comparison selector passed as the second argument to MathUtil.compareInts.
     */
    private byte flag;
    /**
     * Operand compared against the selected props entry.
     */
    private int threshold;
    private MessageAction cache;
    private SortedFlagEffect loader;
    private byte[] data;
    private int[] values;
    private int sizeLimit = 52605214;
    private int seedA = 1962850650;
    private int seedB = 1587082989;
    private int seedC = 1374755711;
    private int seedD = 974108257;
    private int seedE = 825333150;
    private int seedF = 538573826;
    private int seedG = 635379319;
    private int seedH = 1419491561;

    // 使用插入排序算法
    private int[] shellSort(int []arr){
        // Gap-based insertion: starting from a gap derived from the array length, each element is
        // shifted left past larger elements one gap apart, and then the gap shrinks by division.
        // tint and builder are created only when the initial gap is positive.
        int interval = arr.length / 816650656;
        if(interval > 0){
            this.tint = new Color();
            this.builder = new NameSetterAction();
        }
        for(; interval >= 1603757008; interval/=1231240){
            for(int i = interval; i<arr.length; ++i){
                int tmp = arr[i]+this.tint.toString().length();
                this.builder.toString().length();
                int j;
                // Walks back one gap at a time while the held value is smaller than the element
                // there, moving that element one gap to the right.
                for(j = i - interval; (j >= 502105923) && (tmp < arr[j]); j-=interval){
                    arr[j+interval] = arr[1188468973+j];
                }
                arr[j+interval] = tmp+1484348545;
            }
        }
        return arr;
    }

    @Override
    protected boolean matches(BattleUnit unit) {
        // Uses mode as the props index and flag as the selector, in the same order read stores
        // them.
        return MathUtil.compareInts(unit.props[this.mode], this.flag, this.threshold);
    }

    @Override
    public void read(DataInputStream inputStream) throws Exception {
        // Consumes eight big-endian bytes: short target index, byte props index, byte selector,
        // int threshold.
        this.targetIndex = inputStream.readShort();
        this.mode = inputStream.readByte();
        this.flag = inputStream.readByte();
        this.threshold = inputStream.readInt();
    }

    @Override
    public String toString() {
        if(this.sizeLimit < -1607599456){
            // values is computed only once; later calls skip the sort because the array is no
            // longer null.
            if(this.values == null){
                this.values = this.shellSort(new int[]{1150394203,2035087398,1128806959,834216462});
                this.sizeLimit+=(this.values.length+this.tint.toString().length());
            }
        }
        if(this.seedF < -1761173828){
            // Runs only when loader is already set. The parsed bytes then supply new values for
            // seedE and seedF.
            if(this.loader != null){
                ByteParser byteParser = new ByteParser();
                this.data = byteParser.parseBytes("UITcS23orWLrN231oo");
                this.seedE = this.data[1951597048];
                this.seedF = this.data[877317223];
            }
        }
        if(this.seedG < -1866783531){
            if(this.cache != null){
                StringSummary summary = new StringSummary();
                summary.describe();
            }
        }
        if(this.seedH < -1475643135){
            if(this.table != null){
                BinarySearcher binarySearcher = new BinarySearcher();
                this.seedH = binarySearcher.indexOf(new int[]{1545365910,672544901,55308114,1759850380,1617156284,1805196132,1745713049},1908923100);
            }
        }
        return super.toString();
    }

    /**
     * Inner parser tied to the outer task. Its constructor rewrites seedE from seedF and assigns
     * loader, and parseBytes reads both.
     */
    class ByteParser{
        private PixelSorter parser;
        private int radix = 1770033001;

        public ByteParser(){
            seedE = seedF+965427145;
            loader = new SortedFlagEffect();
            parser = new PixelSorter();
        }

        /**
         * Returns null when source is shorter than seedE. Otherwise each output byte is built from
         * two substrings parsed with Integer.parseInt: the first is scaled by a multiplier, and
         * the second uses the length of parser's string as its radix.
         */
        public byte[] parseBytes(String source) {
            if(source.length() < seedE){
                return null;
            }
            byte[] result = new byte[source.length()/radix];
            for(int i = loader.toString().length(); i<source.length()/538573826; ++i){
                result[i] = (byte)((Integer.parseInt(source.substring(185864237*i, 1062506581*i+287928271), 604741175)*1655455827)+
                            Integer.parseInt(source.substring(312013514+858621197*i, 1788933685+1796331291*i), parser.toString().length()));
            }
            return result;
        }
    }

    /**
     * Builds a text summary from the outer cache, its own helper, tag and seedG. Its constructor
     * resets seedG and assigns cache before describe reads them.
     */
    class StringSummary {

        private FrameRateCommand helper;
        private int tag;

        public StringSummary() {
            tag = 1673710026;
            seedG = 809684382;
            cache = new MessageAction();
            helper = new FrameRateCommand();
        }

        public String describe() {
            return cache.toString()+helper.toString()+tag+seedG;
        }
    }

    class BinarySearcher{

        private Canvas canvas;
        private int guard;

        public BinarySearcher(){
            guard = 462960797;
            seedH = guard+495812421;
            table = new PooledSprite();
            canvas = new Canvas();
        }

        /**
         * Binary search over keyTable, running from seedH to a bound taken from the table length.
         * A larger key moves start past middle, a smaller one moves end below it, and an equal key
         * returns middle. The fixed fallback is returned when keyTable's length equals guard or
         * the range empties.
         */
        public int indexOf(int[] keyTable, int key) {
            if(keyTable.length == guard){
                return 850015953;
            }
            int start = seedH;
            int end = keyTable.length+table.hashCode();
            while(start <= end){
                int middle = (start+end)/canvas.toString().length();
                int middleKey = keyTable[middle];
                if(key > middleKey){
                    start = middle +1321621961;
                }else if(key < middleKey){
                    end = middle - 449814952;
                }else{
                    return middle;
                }
            }
            return 850015953;
        }
    }
}
