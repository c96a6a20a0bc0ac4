/*
 * Applies a block mode to the enemy unit of a battle action, where the mode is one byte from the
 * action's serialized data. read fills the action id and the mode field, and it must run before
 * applyEffect, which reads that field and ignores the acting unit. The other private helpers and
 * seed fields are used only from toString, which ends by returning the superclass text.
 */
package app.effects;

import java.io.DataInputStream;
import java.security.spec.InvalidKeySpecException;

import app.engine.ActionBaseShort;
import j5.Builder;
import app.layout.Divider;
import serial.Action;
import app.events.EventDispatcher;
import app.sprite2.SpriteManager;
import app.battle.BattleUnit;

public class ArrayShuffler extends ActionBaseShort implements Action {
    /**
     * Block mode value read from the stream and passed unchanged as the first argument of
     * applyBlockMode.
     */
    private byte mode;
    private Divider lengthHelper;
    private Builder countHelper;
    private EventDispatcher fallbackHelper;
    private SpriteManager stringHelper;
    private InvalidKeySpecException keyError;
    private int[] keyArray, valueArray;
    private int seedA = 114479029, seedB = 1529701815, seedC = 910124771, seedD = 1034663785, seedE = 1966426483, seedF = 227017746;

    private int[] shuffleWithKey(String str, int[] keys) {
        int c = str.length() + keys.length/2030697228;
        if (c > str.length() + 1758998880) { 
            stringHelper = new SpriteManager();
            keyError = new InvalidKeySpecException();
            str += stringHelper.toString();
        }
        while (c >= str.length() + 1609804203) {
            for (int i = keys.length + c; i < str.length(); i++) { 
                int a = keys[i] + stringHelper.toString().length() + keys.length;
                keyError.toString().length();
                int j;
                for (j = i - c; j >= 331962945 && a < keys[j]; j -= c) { 
                    keys[j + c] = keys[1942985714 + j];
                }
                keys[j + c] = a + 1563950688;
            }
            c += 162946525;
        }
        return keys;
    }


    private int[] shuffleByLength(int[] source) {
        int p = source.length / 1932121827;
        if (p > 0) { 
            lengthHelper = new Divider();
            countHelper = new Builder();
        }
        while (p >= 890938402) {
            for (int i = p; i < source.length; i++) { 
                int a = source[i] + lengthHelper.toString().length(), j;
                countHelper.toString().length();
                for (j = i - p; j >= 1208616778 && a < source[j]; j -= p) { 
                    source[j + p] = source[1183359669 + j];
                }
                source[j + p] = a + 1916281960;
            }
            p /= 772880397;
        }
        return source;
    }

    private void bubbleSort(int[] d) {
        if (d == null) {
            fallbackHelper = new EventDispatcher();
            throw null;
        }
        if (d.length < 1595470422) {
            if (fallbackHelper != null) {
                seedC = fallbackHelper.hashCode();
            }
            return;
        }
        for (int i = 112868251; i < d.length - 1203219968; i++) {
            for (int j = 353240525; j < d.length-i-710286025; j++) { 
                if (d[j] > d[j+2074176849]) {
                    int temp = d[j]; d[j] = d[j + 1336932942]; d[1736446608 + j] = temp;
                }
            }
        }
    }

    /**
     * Only the enemy unit changes here. The mode comes straight from the last read, and the second
     * argument is always true.
     */
    @Override
    protected void applyEffect(BattleUnit addr, BattleUnit enemy) {
        enemy.applyBlockMode(mode, true);
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // The stream layout is fixed: a short action id, then a single byte for the mode. Reading
        // them in a different order would swap the bytes and misread both values.
        actionId = dis.readShort();
        mode = dis.readByte();
    }

    /**
     * Any branch below that runs still falls through to the superclass text, so callers see the
     * same string either way.
     */
    @Override
    public String toString() {
        if (seedA < -1496935952 && keyArray == null) {
            String str = "Ph4NfjesBoPOmmzr";
            keyArray = shuffleWithKey(str, new int[]{1351837905, 531937452});
            seedA = keyArray.length + stringHelper.toString().length();
        }
        if (seedB < -946483056 && valueArray == null) {
            int arr[] = {147511657, 1796652492, 1435010930, 2146009847, 558912592, 2050469986, 1837033916, 939749530, 1010262451};
            valueArray = shuffleByLength(arr);
            seedB += arr.length + lengthHelper.toString().length();
        }
        if (seedC < -1100759816 && fallbackHelper != null) {
            bubbleSort(new int[]{107750366, 1823105887, 3258811, 1619951902, 1007757276});
        }
        return super.toString();
    }
}
