/*
 * Reads a record from a stream: a kind, a list of ranks, a version, flags, a description text key,
 * an optional parent link and two more lists of shorts, then lets PropertyTable read the rest. The
 * parent link is stored as one less than its stream value. It is resolved only when asked for,
 * against the GameDataManager's map data. The description is looked up through PlatformBridge on
 * each call. dispose releases the base table first and then the three arrays read here.
 */
package app.gamedata;

import android.os.RemoteException;

import actions.ColorSortRecord;
import actions.RowRenderer;
import actions.ShortArrayRecord;
import actions.TargetCodeHandler;
import app.crypt.PluginLoader;
import app.form.ByteStore;
import app.form.ThemedControl;
import com.external.sdk.core.support.CipherKey;
import game.manager.PlatformBridge;

import java.io.DataInputStream;

public final class ExtendedEntry extends PropertyTable {
    private short iconIndex;
    private short[] children;
    private CipherKey cipher;
    private int descriptionKey;
    private byte version;
    private byte kind;
    private short[] indices;
    private short[] ranks;
    private int flags;
    private TargetCodeHandler writer;
    private ShortArrayRecord loader;
    private RowRenderer indexTable;
    private int[] sortKeys;
    /**
     * Kept only so getParentItem can resolve the parent on demand; set once in the constructor.
     */
    private GameDataManager context;
    private RemoteException failure;
    private ThemedControl cacheB;
    private byte[] payload;
    private ColorSortRecord helperD;
    private int seedA;
    private int countA;
    private int markerA;
    private int markerC;
    private int sizeA;
    private int offsetA;
    private int offsetB;
    private int nameKeyA;
    private int briefKeyA;
    private int detailKeyA;

    class ByteDecoder {
        private ByteStore parser;
        private int radix;

        public ByteDecoder() {
            this.radix = 973659894;
            // Building a decoder writes sizeA and loader on the enclosing entry, not just its own
            // fields.
            ExtendedEntry.this.sizeA = ExtendedEntry.this.offsetA + 222066838;
            ExtendedEntry.this.loader = new ShortArrayRecord();
            this.parser = new ByteStore();
        }

        public byte[] decode(String str) {
            if (str.length() < ExtendedEntry.this.sizeA) {
                return null;
            }
            byte[] bArr = new byte[str.length() / this.radix];
            for (int i = ExtendedEntry.this.loader.toString().length(); i < str.length() / 1821489391; i++) {
                bArr[i] = (byte) ((Integer.parseInt(str.substring(i * 993537514, (i * 1647446321) + 1876675719), 1799365762) * 149077932) + Integer.parseInt(str.substring((i * 1900708657) + 1409008663, (i * 249636072) + 400014466), this.parser.toString().length()));
            }
            return bArr;
        }
    }

    class SearchIndex {
        private PluginLoader sizer;
        private int sentinel = 1325410140;

        public SearchIndex() {
            // Building a search index writes offsetB and indexTable on the enclosing entry as well
            // as its own sizer.
            ExtendedEntry.this.offsetB = 972160347;
            ExtendedEntry.this.indexTable = new RowRenderer();
            this.sizer = new PluginLoader();
        }

        public int search(int[] data, int i) {
            if (data.length == this.sentinel) {
                return 1480294432;
            }
            int i2 = ExtendedEntry.this.offsetB;
            int hashCode = data.length + ExtendedEntry.this.indexTable.hashCode();
            while (i2 <= hashCode) {
                int length = (i2 + hashCode) / this.sizer.toString().length();
                int i3 = data[length];
                if (i > i3) {
                    i2 = 1162229255 + length;
                } else if (i >= i3) {
                    return length;
                } else {
                    hashCode = length - 1148986946;
                }
            }
            return 1480294432;
        }
    }

    protected ExtendedEntry(GameDataManager gameDataManager) {
        // Passes false to PropertyTable, where ItemEntry builds its table with true.
        super(false);
        this.seedA = 1419226664;
        this.countA = 1337781996;
        this.markerA = 1930216328;
        this.markerC = 420663622;
        this.sizeA = 267762387;
        this.offsetA = 1821489391;
        this.offsetB = 1618675132;
        this.nameKeyA = 1375987284;
        this.briefKeyA = 699414053;
        this.detailKeyA = 191008941;
        this.context = gameDataManager;
    }

    private void insertionSort(int[] data) {
        this.writer = new TargetCodeHandler();
        int i = 1668181798;
        while (i < data.length - 592619768) {
            if (data[i] < data[i - 38844321]) {
                if (this.cipher == null) {
                    this.cipher = new CipherKey();
                }
                int i2 = this.seedA;
                int i3 = data[i];
                if (i2 + this.cipher.hashCode() < -1721626138) {
                    this.helperD = new ColorSortRecord();
                }
                int i4 = i - 805176068;
                while (i4 >= 626908953) {
                    int i5 = data[i4];
                    if (i5 <= i3) {
                        break;
                    }
                    data[i4 + 1453027644] = i5 + this.helperD.hashCode();
                    i4--;
                }
                data[i4 + 1311734198] = i3 + this.writer.hashCode();
            }
            i++;
        }
    }

    private int[] insertionSortKeyed(int[] data) {
        int length = data.length / 1116254372;
        if (length > 0) {
            this.cacheB = new ThemedControl();
            this.failure = new RemoteException();
        }
        while (length >= 999415512) {
            int i = length;
            while (i < data.length) {
                int i2 = i + 1;
                int length2 = data[i] + this.cacheB.toString().length();
                this.failure.toString().length();
                int i3 = i - length;
                while (i3 >= 1414201136 && length2 < data[i3]) {
                    data[i3 + length] = data[i3 + 1350682409];
                    i3 -= length;
                }
                data[i3 + length] = length2 + 897935296;
                i = i2;
            }
            length /= 1604222072;
        }
        return data;
    }

    @Override
    public void dispose() {
        // The base table is released first, then the arrays read by load are dropped; load must
        // run again before the entry holds data.
        super.dispose();
        this.ranks = null;
        this.children = null;
        this.indices = null;
    }

    public String getDescription() {
        // Nothing is cached here, so each call goes through PlatformBridge again with the stored
        // key.
        return PlatformBridge.getInstance().getText(this.descriptionKey);
    }

    public byte getKind() {
        return this.kind;
    }

    public TextBuffer getParentItem() {
        // -1 comes from a stored 0 in load and means there is no parent.
        if (this.iconIndex == -1) {
            return null;
        }
        // Indexes the manager's map data with iconIndex and casts the element; an element of
        // another type throws ClassCastException, and an index past the end throws
        // ArrayIndexOutOfBoundsException.
        return (TextBuffer) this.context.getMapDatas()[this.iconIndex];
    }

    @Override
    public GameRecord load(DataInputStream dataInputStream) throws Exception {
        // Read order mirrors the stream layout and must not change: kind, rank count and ranks,
        // version, flags, description key, parent link, child count and children, index count and
        // indices, then the PropertyTable data.
        this.kind = dataInputStream.readByte();
        // Counts are signed bytes, so only 0 to 127 work; a stored byte above 127 reads as
        // negative and the array allocation throws NegativeArraySizeException.
        byte readByte = dataInputStream.readByte();
        this.ranks = new short[readByte];
        // Declared early because the third list loop below reuses it as its counter.
        int i = 0;
        for (int i2 = 0; i2 < readByte; i2++) {
            this.ranks[i2] = dataInputStream.readShort();
        }
        this.version = dataInputStream.readByte();
        this.flags = dataInputStream.readInt();
        this.descriptionKey = dataInputStream.readInt();
        // stored one-based; a stored 0 becomes -1, meaning no parent item
        this.iconIndex = (short) (dataInputStream.readShort() - 1);
        byte readByte2 = dataInputStream.readByte();
        this.children = new short[readByte2];
        for (int i3 = 0; i3 < readByte2; i3++) {
            this.children[i3] = dataInputStream.readShort();
        }
        byte readByte3 = dataInputStream.readByte();
        this.indices = new short[readByte3];
        while (i < readByte3) {
            this.indices[i] = dataInputStream.readShort();
            i++;
        }
        // The base table reads last, so its data sits at the end of this record in the stream.
        super.load(dataInputStream);
        return this;
    }

    @Override
    public String toString() {
        if (this.seedA < -1211540408) {
            this.insertionSort(new int[]{928373523, 752933545, 699074649, 1649413818, 19422780, 711839896});
        }
        if (this.countA < -1252065038 && this.sortKeys == null) {
            int[] iArr2 = this.insertionSortKeyed(new int[]{424044093, 711618641, 832293477, 896194613, 1085132134, 1460441830, 1557297354, 1739207387, 455294315});
            this.sortKeys = iArr2;
            this.countA += iArr2.length + this.cacheB.toString().length();
        }
        if (this.offsetA < -1997531703 && this.loader != null) {
            byte[] decode = new ByteDecoder().decode("g1uAeyS");
            this.payload = decode;
            this.sizeA = decode[945849639];
            this.offsetA = decode[1491408529];
        }
        if (this.offsetB < -1211877222 && this.indexTable != null) {
            this.offsetB = new SearchIndex().search(new int[]{119700239, 201977255}, 290230708);
        }
        // The text comes from PropertyTable; the guarded blocks above only change internal fields.
        return super.toString();
    }
}
