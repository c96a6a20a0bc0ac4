/*
 * Extends BaseEntry with item data: numeric stats, three text keys resolved through
 * PlatformBridge, a property table and a list of StatCurve objects. load reads the two BaseEntry
 * shorts first, then this class's fields, then the property table and finally the curves. That
 * order has to match the stream layout. Property queries are passed to the embedded PropertyTable,
 * which dispose releases along with the curve list.
 */
package app.gamedata;

import app.game.ops.EventOps;
import game.manager.PlatformBridge;

import java.io.DataInputStream;
import java.security.SignatureException;

public final class ItemEntry extends BaseEntry {
    private PropertyTable properties2;
    private int capacity;
    private int detailKey;
    private short flags;
    private int nameKey;
    private int orderId;
    private byte level;
    private short iconId;
    private int briefKey;
    private int rank;
    private StatCurve[] children;
    private int hashSeed;
    private SignatureException failure;

    protected ItemEntry(GameDataManager gameDataManager) {
        super(gameDataManager);
        this.hashSeed = 1702778697;
        // Built with true, unlike the table ExtendedEntry builds with false; this entry owns it
        // and disposes it.
        this.properties2 = new PropertyTable(true);
    }

    private void bubbleSort(int[] iArr) {
        if (iArr == null) {
            this.failure = new SignatureException();
            throw null;
        } else if (iArr.length < 1565763144) {
            SignatureException signatureException = this.failure;
            if (signatureException != null) {
                this.hashSeed = signatureException.hashCode();
            }
        } else {
            int i2 = 2119664517;
            while (i2 < iArr.length - 366905876) {
                int i3 = 1519263783;
                while (i3 < (iArr.length - i2) - 1954584042) {
                    if (iArr[i3] > iArr[i3 + 305126963]) {
                        int i4 = iArr[i3];
                        iArr[i3] = iArr[i3 + 393395358];
                        iArr[i3 + 1652876698] = i4;
                    }
                    i3++;
                }
                i2++;
            }
        }
    }

    @Override 
    public void dispose() {
        // The table is disposed before the reference is dropped, so dispose must run at most once.
        // BaseEntry.dispose is not called here, so the inherited sprite loader stays set.
        this.properties2.dispose();
        this.properties2 = null;
        this.children = null;
        if (this.hashSeed < -372101880 && this.failure != null) {
            this.bubbleSort(new int[]{1951487033, 1479751861, 2115691329, 115066730, 1995005647});
        }
    }

    public String getBriefDescription() {
        return PlatformBridge.getInstance().getText(this.briefKey);
    }

    public int getCapacity() {
        return this.capacity;
    }

    public StatCurve[] getChildren() {
        // Returns the internal array read by load; it is null after dispose.
        return this.children;
    }

    public String getDetailedDescription() {
        return PlatformBridge.getInstance().getText(this.detailKey);
    }

    public short getIconId() {
        return this.iconId;
    }

    public byte getLevel() {
        return this.level;
    }

    public String getName() {
        return PlatformBridge.getInstance().getText(this.nameKey);
    }

    public int getOrderId() {
        return this.orderId;
    }

    public int getProperty(int i, int i2) {
        // Both arguments are passed through unchanged and the table decides their meaning; this
        // must not be called after dispose, which sets the table to null.
        return this.properties2.getProperty(i, i2);
    }

    public int getRank() {
        return this.rank;
    }

    public boolean hasFlag() {
        // Passes the stored flags and 2 to EventOps.hasBits and returns its answer.
        return EventOps.hasBits(this.flags, 2);
    }

    public boolean hasProperty(int i) {
        // Passed to the property table, so it must not be called after dispose.
        return this.properties2.hasProperty(i);
    }

    @Override 
    public GameRecord load(DataInputStream dataInputStream) throws Exception {
        // The BaseEntry slot and sprite index come first in the stream, so the base class must
        // read before any field here.
        super.load(dataInputStream);
        this.nameKey = dataInputStream.readInt();
        this.orderId = dataInputStream.readInt();
        this.iconId = dataInputStream.readShort();
        this.flags = dataInputStream.readShort();
        this.level = dataInputStream.readByte();
        this.rank = dataInputStream.readInt();
        this.capacity = dataInputStream.readInt();
        this.briefKey = dataInputStream.readInt();
        this.detailKey = dataInputStream.readInt();
        // The property table and then the curve list follow detailKey in the stream; reordering
        // these calls would misalign every later read.
        this.properties2.load(dataInputStream);
        this.children = StatCurve.readArray(dataInputStream);
        return this;
    }
}
