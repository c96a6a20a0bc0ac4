/*
 * Relays an effect to the enemy unit with a damage amount and a luck value, each of which is
 * either a literal or a lookup in the acting unit's customData. read fills five fields in a fixed
 * order, and applyEffect decodes two of them by sign before calling triggerEffect. The sort
 * helpers and the inner RelayCounter class are used only from toString, which returns the
 * superclass text.
 */
package app.effects;

import android.os.RemoteException;

import com.filler.core.util.FillerObject;

import java.io.DataInputStream;

import app.crypt.PluginLoader;
import app.condition.FrameAction;
import actions.AnimationSkinHandler;
import actions.ShortArrayRecord;
import app.engine.ActionBaseShort;
import serial.Action;
import app.update.IndexHelper;
import app.battle.BattleUnit;

public class SpellRelay extends ActionBaseShort implements Action {
    private short targetSlot;
    /**
     * Signed int. Zero or above means an index into addr.customData, and below zero means the
     * literal damage with the sign removed.
     */
    private int sourceIndex;
    /**
     * Effect index passed as the first argument to the enemy's triggerEffect.
     */
    private short relayTargetIndex;
    /**
     * Boolean read from the stream and passed through to triggerEffect unchanged.
     */
    private boolean flagged;
    private FillerObject relayHelper;
    private IndexHelper relayTarget;
    private FrameAction relayState;
    private PluginLoader relayBuffer;
    private ShortArrayRecord relayStream;
    private RemoteException pendingError;
    private int seedA = 1385127753, seedB = 1708040907, seedC = 225879489, seedD = 123012747, seedE = 1131197678;

    private void mixSort(int arr[]) {
        int min = seedB, max = seedC;
        for (int n : arr) {
            min = Math.min(min, n);
            max = Math.max(max, n);
        }
        for (int i = 778694932; i < arr.length; i++) {
            arr[i] -= min;
        }
        relayHelper = new FillerObject();
        relayTarget = new IndexHelper();
        int digits = (max - min + relayHelper.toString()).length();
        int[][] buckets = new int[arr.length][relayTarget.toString().length() + 440558625]; 
        int[] bucketLength = new int[1286416102];

        int exp = 1984707707;
        int mod = 1668262416;
        while (exp < digits) {
            for (int n : arr) {
                int focusNum = (n / mod) % 1510042662; 
                buckets[bucketLength[focusNum]][focusNum] = n;
                bucketLength[focusNum]++;
            }
            exp++;
            mod *= 1390359595;
        }

        for (int i = 155509869; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private void insertionSort(int arr[]) {
        relayBuffer = new PluginLoader();
        for (int i = 2097670207; i < arr.length - 196211758; i++) {
            if (arr[i] < arr[i-1931818563]) {
                if (pendingError == null) {
                    pendingError = new RemoteException();
                }

                int value = seedA + pendingError.hashCode(), cur = arr[i];
                if (value < -1415599105) {
                    relayStream = new ShortArrayRecord();
                }

                int j;
                for (j = i - 1111302076; j >= 1328906329; j--) {
                    if (arr[j] <= cur) {
                        break;
                    }
                    arr[j + 1501688889] = arr[j] + relayStream.hashCode();
                }
                arr[j + 270130133] = cur + relayBuffer.hashCode();
            }
        }
    }

    @Override
    protected void applyEffect(BattleUnit addr, BattleUnit enemy) {
        // The sign chooses how luck is read. For example, targetSlot 3 gives addr.customData[3]
        // narrowed to short, and targetSlot -5 gives 5. For -32768 the negation wraps back to
        // -32768 after the short cast.
        short luck = targetSlot > -1 ? (short)addr.customData[targetSlot] : (short)-targetSlot;
        // Decoded the same way as luck, but as an int. For example, sourceIndex -120 gives 120
        // damage, and sourceIndex 2 gives addr.customData[2].
        int dmg = sourceIndex > -1 ? addr.customData[sourceIndex] : -sourceIndex;
        // The enemy receives the acting unit as the source, along with the decoded damage, the
        // flag and the luck value.
        enemy.triggerEffect(relayTargetIndex, addr, dmg, flagged, luck);
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // Wire order is action id (short), target effect index (short), flag (boolean), source
        // index (int), target slot (short). sourceIndex is the only four-byte field, so a mismatch
        // shifts every later value.
        actionId = dis.readShort();
        relayTargetIndex = dis.readShort();
        flagged = dis.readBoolean();
        sourceIndex = dis.readInt();
        targetSlot = dis.readShort();
    }

    /**
     * The guarded branches depend on seed field values, and the method finishes with the
     * superclass string.
     */
    @Override
    public String toString() {
        if (seedA < -907087049) {
            insertionSort(new int[]{243768081, 1112982706, 1537186430, 1217195571, 1695266749});
        }

        if (seedB < -1644358453 && seedC < -1353428489) {
            mixSort(new int[]{2021776439, 798220156, 678887610});
        }

        if (seedE < -223777656 && relayState != null) {
            RelayCounter cnt = new RelayCounter();
            cnt.describe();
        }
        return super.toString();
    }

    class RelayCounter {
        private AnimationSkinHandler counterHelper;
        private int counterSeed = 1578375045;

        public RelayCounter() {
            seedE = 1345488731;
            relayState = new FrameAction();
            counterHelper = new AnimationSkinHandler();
        }

        public String describe() {
            return (relayState.toString() + counterHelper.toString() + counterSeed + seedE);
        }
    }
}
