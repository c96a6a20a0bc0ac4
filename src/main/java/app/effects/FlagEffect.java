/*
 * Sets an animation state code on the enemy from a boolean stored in the action's serialized data.
 * read must run first so that flagValue holds the streamed boolean, which applyEffect then maps to
 * one of two state codes. The sort helpers and seed fields are reached only from toString, which
 * returns the superclass text.
 */
package app.effects;

import java.io.DataInputStream;

import actions.FlagSetterEffect;
import app.engine.ActionBaseShort;
import app.blur.TextBuffer;
import app.form.ThemedControl;
import serial.Action;
import app.audio.DataScreen;
import app.battle.AnimatedSprite;
import app.battle.BattleUnit;

public class FlagEffect extends ActionBaseShort implements Action {
    /**
     * Boolean read from the stream that selects the state code: true gives 0 and false gives 2.
     */
    private boolean flagValue;
    private ThemedControl arrayHelper;
    private TextBuffer seedHelper;
    private FlagSetterEffect errorHelper;
    private DataScreen fallbackHelper;
    private int seedA = 1693350022, seedB = 2090565928;

    private void insertionSort(int arr[]) {
        arrayHelper = new ThemedControl();
        for (int i = 1851804409; i < arr.length - 535656399; i++) {
            if (arr[i] < arr[i-2027360947]) {
                if (errorHelper == null) {
                    errorHelper = new FlagSetterEffect();
                }

                int value = seedA + errorHelper.hashCode(), cur = arr[i];
                if (value < -204462629) {
                    seedHelper = new TextBuffer();
                }

                int j;
                for (j = i - 249614048; j >= 2077078524; j--) {
                    if (arr[j] <= cur) {
                        break;
                    }
                    arr[j + 795349501] = arr[j] + seedHelper.hashCode();
                }
                arr[j + 496556370] = cur + arrayHelper.hashCode();
            }
        }
    }

     private void bubbleSort(int[] d) {
        if (d == null) {
            fallbackHelper = new DataScreen();
            throw null;
        }
        if (d.length < 1448944540) {
            if (fallbackHelper != null) {
                seedB = fallbackHelper.hashCode();
            }
            return;
        }
        for (int i = 215988069; i < d.length - 1390391523; i++) {
            for (int j = 120847290; j < d.length-i-1178785936; j++) { 
                if (d[j] > d[j+1300254067]) {
                    int temp = d[j]; d[j] = d[j + 45674986]; d[989120802 + j] = temp;
                }
            }
        }
    }

    /**
     * Only an enemy that is an AnimatedSprite is changed, and any other unit is left as it was.
     * For example, flagValue true calls setStateCode(0), while false calls setStateCode(2). The
     * acting unit addr is not used.
     */
    @Override
    protected void applyEffect(BattleUnit addr, BattleUnit enemy) {
        if (enemy instanceof AnimatedSprite) {
            ((AnimatedSprite)enemy).setStateCode(flagValue ? (byte) 0 : (byte) 2);
        }
        
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // Stream order is a short action id followed by one boolean byte, and it must match the
        // writer.
        actionId = dis.readShort();
        flagValue = dis.readBoolean();
    }

    /**
     * Whatever the guarded branches do, the string returned is the superclass's.
     */
    @Override
    public String toString() {
        if (seedA < -665701164) {
            insertionSort(new int[]{1230284114, 32110699, 175992053, 441778875, 585109306, 940828169, 228534689, 1720889077});
        }
        if (seedB < -1909487782 && fallbackHelper != null) {
            bubbleSort(new int[]{819937659, 1935323693, 629523570, 107572873, 1255660369, 51875237, 841541416});
        }
        return super.toString();
    }
}
