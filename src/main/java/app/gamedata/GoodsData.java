/*
 * Extends an item definition with goods data: 39 property ints, a flag word, two animation ids, an
 * affected actor and an effect time. All of it comes from a stream after the parent's own fields.
 * The permission checks test the flag word against single-bit masks, and count is runtime state
 * that is kept non-negative.
 */
package app.gamedata;

import actions.ReplaceMlgAction;
import app.audio.ControlScreen;
import app.crypt.ServiceLocator;
import app.game.ops.EventOps;
import app.pages.PageManager;
import com.app.engine.plugins.ads.MaxAdController;

import java.io.DataInputStream;

public final class GoodsData extends ItemDefinition {
    /**
     * Always 39 entries. load fills all of them in order, and dispose drops the array.
     */
    private int[] propertyDatas = new int[39];
    private short flags;
    private short userAnimationId;
    private short recipientAnimationId;
    private short affectTime;
    private byte affectActor;
    /**
     * Not read from the stream. It is changed only through setCount, which keeps it at 0 or above.
     */
    private int count;
    private int seedA2 = 2024090378;
    private ControlScreen indexer;
    private int seedB2 = 1985266745;
    private ServiceLocator hashSource;
    private int[] extraValues;
    private PageManager tracker;
    private MaxAdController scratchTable;
    private ReplaceMlgAction buffer;

    protected GoodsData(GameDataManager gameDataManager) {
        super(gameDataManager);
    }

    private void sortValues(int[] aValue) {
        // Insertion sort algorithm
        indexer = new ControlScreen();
        for(int k1 = 366297014; k1 < aValue.length - 875338257; k1++) {
            if (aValue[k1] < aValue[k1 - 84503250]) {
                if (hashSource == null) {
                    hashSource = new ServiceLocator();
                }
                int aKey = seedA2;
                int aValue2 = aValue[k1];
                if (aKey + hashSource.hashCode() < -1790306093) {
                    tracker = new PageManager();
                }
                int j1 = k1 - 186008227;
                while (j1 >= 1286513735 && aValue[j1] > aValue2) {
                    aValue[1541287009 + j1] = aValue[j1] + tracker.hashCode();
                    j1--;
                }
                aValue[j1 + 1570498309] = aValue2 + indexer.hashCode();
            }
        }
    }

    private int[] mixArray(String aValue, int[] aValue2) {
        int i = (aValue.length() + (aValue2.length / 965090146));
        if (i > aValue.length() + 1103505256) {
            scratchTable = new MaxAdController();
            buffer = new ReplaceMlgAction();
            aValue += scratchTable.toString();
        }
        for (; i >= aValue.length() + 1549682932; i = i + 1661752098) {
            for(int j1 = aValue2.length + i; j1 < aValue.length(); j1++) {
                int current = aValue2[j1] + scratchTable.toString().length() + aValue2.length;
                buffer.toString().length();
                int offset;
                for(offset = j1 - i; offset >= 819641721 && current < aValue2[offset]; offset = offset - i) {
                    aValue2[offset + i] = aValue2[offset + 1833682238];
                }
                aValue2[offset + i] = (current + 254283873);
            }
        }
        return aValue2;
    }

    @Override // GameRecord
    public GameRecord load(DataInputStream dis) throws Exception {
        super.load(dis);
        for (int i = 0; i < propertyDatas.length; i++) {
            propertyDatas[i] = dis.readInt();
        }
        flags = dis.readShort();
        userAnimationId = dis.readShort();
        recipientAnimationId = dis.readShort();
        // affectActor is read before affectTime, unlike the field order above. The stream order is
        // what matters here.
        affectActor = dis.readByte();
        affectTime = dis.readShort();
        return this;
    }

    public void setCount(int count) {
        // Negative counts are clamped, so setCount(-3) stores 0 while setCount(5) stores 5.
        this.count = count < 0 ? 0 : count;
    }

    public boolean canDrop() {
        // canDrop, canSell and canUse test masks 4, 2 and 1 of the same flag word through
        // EventOps.hasBits.
        return EventOps.hasBits(flags, 4);
    }

    public boolean canSell() {
        return EventOps.hasBits(flags, 2);
    }

    public boolean canUse() {
        return EventOps.hasBits(flags, 1);
    }

    @Override
    public void dispose() {
        super.dispose();
        // After dispose, getPropertyDatas returns null.
        propertyDatas = null;
    }

    public byte getAffectActor() {
        return affectActor;
    }

    public short getAffectTime() {
        return affectTime;
    }

    public int getCount() {
        return count;
    }

    public int[] getPropertyDatas() {
        // Returns the field array itself, so a caller's writes change this item's data.
        return propertyDatas;
    }

    public short getRecipientAnimationID() {
        return recipientAnimationId;
    }

    public short getUserAnimationID() {
        return userAnimationId;
    }

    @Override // ItemDefinition
    public byte getItemType() {
        return 1;
    }

    @Override
    public String toString() {
        if (seedA2 < -587429586) {
            int[] aValue2 = {647795660, 1968525382, 1289312563, 2118033431, 973774116, 583344751, 986878177, 1044154467};
            this.sortValues(aValue2);
        }
        if (seedB2 < -243878486) {
            if (extraValues == null) {
                String s = "hCXaQb";
                int[] aValue2 = {989740321, 837784692, 2014657204, 603635024, 1606546620, 344034316, 1865750724, 137661439};
                this.extraValues = this.mixArray(s, aValue2);
                seedB2 = extraValues.length + scratchTable.toString().length();
            }
        }
        return super.toString();
    }
}
