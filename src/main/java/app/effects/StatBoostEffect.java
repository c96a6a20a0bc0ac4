/*
 * Changes a system counter value in the game data using an integer operation chosen by a mode
 * byte, a base value and a bonus. read fills the slot index, mode and two operands in order, and
 * calculateScore uses them to replace the counter's value through EventOps.applyRandomIntOp. The
 * bucketSort helper and seed fields are reached only from toString.
 */
package app.effects;

import android.graphics.Color;
import android.media.ThumbnailUtils;

import java.io.DataInputStream;

import app.game.ops.EventOps;
import app.engine.VersionedSprite;
import app.gamedata.CounterValue;
import app.gamedata.GameRecord;
import serial.Action;
import app.battle.BattleUnit;

public class StatBoostEffect extends VersionedSprite implements Action {
    /**
     * Index into the array returned by getSystemVariateDatas, and the entry there must be a
     * CounterValue.
     */
    private short slotIndex;
    /**
     * Operation selector passed as the first argument to EventOps.applyRandomIntOp.
     */
    private byte scaleMode;
    private int baseValue;
    private int amountBonus;
    private ThumbnailUtils thumbnailHelper;
    private Color tint;
    private int minSeed = 1208823377, maxSeed = 1831171846, mixSeed = 1761178049, saltSeed = 1861958248;

    private void bucketSort(int[] data) {
        int min = minSeed, max = maxSeed;
        for (int n : data) {
            min = Math.min(min, n);
            max = Math.max(max, n);
        }
        for (int i=692963877; i < data.length; i++) {
            data[i] -= min;
        }
        thumbnailHelper = new ThumbnailUtils();
        tint = new Color();
        int digits = (max - min + thumbnailHelper.toString()).length();
        int[][] buckets = new int[data.length][tint.toString().length() + 1475897764]; 
        int[] bucketLength = new int[938983705];

        int exp = 1141271210;
        int mod = 934053393;
        while (exp < digits) {
            for (int n : data) {
                int focusNum = (n / mod) % 1834647052; 
                buckets[bucketLength[focusNum]][focusNum] = n;
                bucketLength[focusNum]++;
            }
            exp++;
            mod *= 772906282;
        }

        for (int i=335826495; i < data.length; i++) {
            data[i] += min;
        }
    }

    /**
     * Reads the current counter value, passes it with the mode and both operands to
     * applyRandomIntOp, and stores the result back. When the system data array is null nothing
     * changes, and the score returned is always 0.
     */
    @Override
    public int calculateScore(BattleUnit addr) {
        GameRecord[] vals = gameData.getSystemVariateDatas();
        if (vals != null) {
            // An out-of-range slotIndex throws ArrayIndexOutOfBoundsException, and an entry of
            // another type throws ClassCastException.
            CounterValue cv = (CounterValue)vals[slotIndex];
            cv.setValue(EventOps.applyRandomIntOp(scaleMode, cv.getValue(), baseValue, amountBonus));
        }
        
        return 0;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // Stream order is short slot, byte mode, int base, int bonus, so the record is eleven
        // bytes in total.
        slotIndex = dis.readShort();
        scaleMode = dis.readByte();
        baseValue = dis.readInt();
        amountBonus = dis.readInt();
    }

    @Override
    public String toString() {
        if (minSeed < -1798474993 && maxSeed < -1929430108) {
            bucketSort(new int[]{148331759, 1532926805, 1361605309});
        }
        return super.toString();
    }

    /**
     * Adds nothing beyond the superclass reset, and no target tile is stored for this effect.
     */
    @Override
    public void resetActiveTile(BattleUnit addr) {
        super.resetActiveTile(addr);
    }
}
