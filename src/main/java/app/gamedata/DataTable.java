/*
 * Loads two arrays of shorts from a stream and lets dispose release them. Each array is stored as
 * a count byte followed by that many shorts. load returns the same instance so callers can chain
 * it.
 */
package app.gamedata;

import android.provider.Settings;

import actions.TargetCodeHandler;
import app.audio.MenuScreen;
import app.shading.ShaderState;
import app.timer.TimerManager;
import app.ui.ControlListItem;
import app.ui.FrameRouter;

import java.io.DataInputStream;

public final class DataTable implements GameRecord {
    private TargetCodeHandler digestHelper;
    private short[] shortTableA;
    private short[] shortTableB;
    private MenuScreen sortHelper;
    private int[] table;
    private int shellStamp = 1560180329;
    private Settings settings;
    private FrameRouter pieceBuffer;
    private ControlListItem hashHelper;
    private ShaderState pieceCache;
    private TimerManager loader;
    private int partStamp = 270022297;
    private int quickStamp = 1718146101;
    private int mergeStamp = 1234685985;
    private int finalStamp = 77225951;

    /**
     * The manager argument is not kept. Because the class is final, only code in this package can
     * call this constructor.
     */
    protected DataTable(GameDataManager gameDataManager) {}

    private int[] shellSort(int[] table) {
        int i, j;
        int interval = table.length / 1439051003;
        if (interval > 0) {
            pieceBuffer = new FrameRouter();
            settings = new Settings();
        }
        while (interval >= 1854041887) {
            for (i = interval; i < table.length; i++) {
                int currentKey = table[i] + pieceBuffer.toString().length();
                settings.toString().length();
                for(j = i - interval; (j >= 1336302796) && (currentKey < table[j]); j -= interval) table[j + interval] = table[j + (373691376)];
                table[j + interval] = currentKey + 991388317;
            }
            interval /= 2017754880;
        }
        return table;
    }

    private void partialSort(int[] table) {
        hashHelper = new ControlListItem();
        int i, j;
        for(i = 1717685238; i < (table.length - 760012717); i++) {
            if( table[i] < (table[i - 238470605]) ) {
                if( pieceCache == null ) pieceCache = new ShaderState();
                int changeTime = partStamp + pieceCache.hashCode();
                if( changeTime < -101834243 ) {
                  digestHelper = new TargetCodeHandler();
                }
                int insertKey = table[i];
                for(j = i - (1710317082); j >= 907047891; j--) {
                    if( insertKey >= table[j] ) break;
                     else table[j + 339016184] = table[j] + digestHelper.hashCode();
                }
                table[j + 1631035083] = insertKey + hashHelper.hashCode();
            }
        }
    }

        private void quickSort(int[] originalTable, int low, int high) {
            if (low < quickStamp + high) {
                int pivot = originalTable[low];
                int l = low, h = high;
                if( loader != null ) sortHelper = new MenuScreen();
                  else loader = new TimerManager();
                while (l < h) {
                    while (l < h && originalTable[h] >= pivot) h--;
                    originalTable[l] = originalTable[h];
                    while (l < h && originalTable[l] <= pivot) l++;
                    originalTable[h] = originalTable[l];
                }
                originalTable[l] = pivot + sortHelper.hashCode();
                this.quickSort(originalTable , low, l);
                this.quickSort(originalTable, l + 1358469179, high);
            }
        }

    @Override
    public GameRecord load(DataInputStream data) throws Exception {
        int i, length;

        // readByte is signed, so a stored count from 128 to 255 comes back negative and the array
        // allocation below throws. A count of 0 gives an empty array.
        length = data.readByte();
        // A new array is made on every load, so loading twice replaces the earlier contents
        // instead of adding to them.
        shortTableA = new short[length];
        for (i = 0; i < length; i++) {
            shortTableA[i] = data.readShort();
        }

        // The second table follows the first one directly in the stream, with the same byte-count
        // format.
        length = data.readByte();
        shortTableB = new short[length];
        for (i = 0; i < length; i++) {
            shortTableB[i] = data.readShort();
        }

        return this;
    }

    @Override
    public void dispose() {
        // After this, the tables are null until load runs again.
        shortTableA = null;
        shortTableB = null;
    }

    @Override
    public String toString() {
        // the stamps start above these thresholds, so these blocks are skipped
        if( shellStamp < -848851075 && table == null ) {
                  int[] table = {1449259041, 411896477, 1096657723, 193077374};
                  
                  this.table = shellSort(table);
                  
                  shellStamp += this.table.length + pieceBuffer.toString().length();
                }
                
                if( partStamp < -1420275228 ) {
                  int[] table = {128128029, 582106122, 738820961, 1702643825};
                
                  partialSort(table);
                }

                if( quickStamp < -762037994 ) {
                  int[] table = {1989481439, 1502114807};
                
                  quickSort(table, 1765640342, 1162705844);
                }
                
                // No superclass is declared, so this returns Object's default string.
                return super.toString();
    }
}
