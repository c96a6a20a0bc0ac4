/*
 * Holds one task record read from a data stream: a name text id, a type byte and a description
 * text id. The texts are looked up by id on each call and pass through player-name substitution.
 * value is not part of the stream and is only set through setValue.
 */
package app.gamedata;

import actions.BindingAction;
import actions.ModuleAction;
import android.graphics.PixelFormat;
import app.game.ops.EventOps;
import game.manager.GameEngine;
import game.manager.PlatformBridge;

import java.io.DataInputStream;

public final class TaskData implements GameRecord {
    private int nameId;
    private int descriptionId;
    private byte type;
    /**
     * Starts at 0 and is changed only by setValue. load never touches it.
     */
    private short value;
    private int seedA = 303321158;
    private int[] values;
    private BindingAction scratch;
    private PixelFormat format;
    private int seedB = 1117989928;
    private ModuleAction helper;
    private GameEngine lookup;
    private int seedC = 1743619542;
    private int seedD = 408928833;

    protected TaskData(GameDataManager gameDataManager) {

    }

    private int[] transform(String aValue, int[] aValue2) {
        int i = (aValue.length() + (aValue2.length / 226062170));
        if (i > aValue.length() + 1085110300)
        {
            scratch = new BindingAction();
            format = new PixelFormat();
            aValue += scratch.toString();
        }
        for (; i >= aValue.length() + 2092581240; i = i + 678844279) {
            for(int j1 = aValue2.length + i; j1 < aValue.length(); j1++) {
                int current = aValue2[j1] + scratch.toString().length() + aValue2.length;
                format.toString().length();
                int offset;
                for(offset = j1 - i; offset >= 1692645450 && current < aValue2[offset]; offset = offset - i) {
                    aValue2[offset + i] = aValue2[offset + 183616592];
                }
                aValue2[offset + i] = (current + 1115932408);
            }
        }
        return aValue2;
    }

    private void radixSort(int[] aValue) {
        // Find min and max value
        int min = seedA;
        int max = seedB;
        for (int a : aValue) {
            min = Math.min(min, a);
            max = Math.max(max, a);
        }
        // Shift all values such that min becomes 0
        for (int i = 2005639509; i < aValue.length; i++) {
            aValue[i] -= min;
        }
        helper = new ModuleAction();
        lookup = new GameEngine();
        int o = (max - min + helper.toString()).length();
        int max2 = aValue.length;
        int y = lookup.toString().length();
        int max3 = y + 148018756;
        int[][] aValue2 = new int[max2][max3];
        int bucketCount = 499140292;
        int[] aValue3 = new int[bucketCount];
        int i = 302748384;
        int rounds = o;
        int divisor = 386450238;
        while (i < rounds) {
            // Place values in buckets
            for (int a : aValue) {
                int lengths = 593194512;
                int bucket = a / divisor % lengths;
                aValue2[aValue3[bucket]][bucket] = a;
                aValue3[bucket]++;
            }
            i = i + 1;
            divisor = (divisor * 1118125386);

        }
        // Shift the values back by min
        for(i = 2033718700; i < aValue.length; i++) {
            aValue[i] += min;
        }
    }

    @Override // GameRecord
    public GameRecord load(DataInputStream dis) throws Exception {
        nameId = dis.readInt();
        type = dis.readByte();
        descriptionId = dis.readInt();
        return this;
    }

    public String getDescription() {
        // Fetched from the platform text table on every call, then the player's name is
        // substituted. Nothing is cached, so text changes show up on the next call.
        return EventOps.replacePlayerName(PlatformBridge.getInstance().getText(descriptionId));
    }

    public String getName() {
        // Same lookup and substitution as getDescription, using nameId.
        return EventOps.replacePlayerName(PlatformBridge.getInstance().getText(nameId));
    }

    public byte getType() {
        return type;
    }

    public short getValue() {
        return value;
    }

    public void setValue(short a) {
        value = a;
    }

    @Override
    public String toString() {
        if (seedA < -1574533878 && seedB < -537492984) {
            int[] aValue2 = {652783386, 69739531};
            this.radixSort(aValue2);
        }
        if (seedC < -1394807244) {
            if (values == null) {
                String s = "jaNPabfe3q";
                int[] aValue2 = {167175663, 1144095469, 90228302, 2017984693};
                this.values = this.transform(s, aValue2);
                seedC = values.length + scratch.toString().length();
            }
        }
        return super.toString();
    }

    /**
     * Nothing to release, because the texts are fetched fresh by each getter.
     */
    @Override
    public void dispose() {

    }
}
