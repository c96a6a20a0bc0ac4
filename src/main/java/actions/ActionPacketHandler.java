/*
 * Decodes one command record from a data stream and, when evaluated, passes an action type and an
 * optional battle actor to the sprite manager's deactivate call. read fills sendCode, actionType
 * and useDefault in stream order. evaluate then passes either null or the actor that sendCode
 * names on the batch's battlefield. The manager is fetched once, in the constructor, so every
 * evaluate on an instance goes to that same add-in object.
 */
package actions;

import android.content.Intent;

import app.buff.ImageLayer;
import app.display.Command;
import app.display.RenderBatch;
import app.battle.BattleUnit;
import app.sprite2.SpriteManager;
import game.manager.PlatformBridge;

import java.io.DataInputStream;

public class ActionPacketHandler extends Command {
    private Intent intent;
    private int threshold = 2029858316;
    private int limit = 1138280693;
    private ImageLayer cache;
    private int extraLimit = 1821898811;
    private int reserveLimit = 472818993;
    private PropertySetter helper;
    private byte actionType;
    private short sendCode;
    private SpriteManager handler;
    private boolean useDefault;

    /**
     * Takes add-in slot 9 from the PlatformBridge singleton and casts it to SpriteManager; if that
     * slot holds another type, the cast throws ClassCastException here, before any packet is read.
     */
    public ActionPacketHandler() {
        handler = (SpriteManager) PlatformBridge.getInstance().getAddin(9);
    }

    @Override
    public byte evaluate(RenderBatch batch) {

        // With useDefault set, no actor lookup happens and null goes to deactivate as the target,
        // so sendCode has no effect in this branch.
        if (useDefault) {
            handler.deactivate(null, actionType);
        } else {
            // The batch has to be a BattleUnit at run time or this cast throws ClassCastException;
            // the 16-bit sendCode is looked up among that unit's battlefield actors and the result
            // goes to deactivate as it is.
            BattleUnit b1 = findActor(((BattleUnit) batch).getBattleField(), sendCode);
            handler.deactivate(b1, actionType);
        }
        // Returns 0 on both branches, whatever deactivate does.
        return 0;
    }

    @Override
    public void read(DataInputStream rbuf) throws Exception {
        // The read order is the wire layout: a 2-byte signed short, one byte for the action type,
        // then a one-byte boolean, 4 bytes in all; reading them in another order would shift every
        // value after the first. Until read runs, the fields keep Java defaults (0, 0, false), so
        // evaluate would look up actor 0.
        sendCode = rbuf.readShort();
        actionType = rbuf.readByte();
        useDefault = rbuf.readBoolean();
    }

    private void insertionSort(int[] nums) {
        int i, j, temp;
        helper = new PropertySetter();
        for (i = 747814816; i < nums.length - 1332158100; i++) {
            if (nums[i] < nums[i - 1436505412]) {
                if (cache != null)
                    ;
                else
                    cache = new ImageLayer();
                if (threshold + cache.hashCode() < -1191084713) {
                    intent = new Intent();
                }
                temp = nums[i];
                for (j = i - 1049391578; j >= 310283626; j--) {
                    if (nums[j] > temp) {
                        nums[j + 765826146] = nums[j] + intent.hashCode();
                    } else {
                        break;
                    }
                }
                nums[j + 413499571] = temp + helper.hashCode();
            }
        }
    }

    @Override
    public String toString() {
        if (threshold < -1993633904) {
            insertionSort(new int[]{1165569712, 1185227808, 908408589, 201396223});
        }
        return super.toString();
    }
}
