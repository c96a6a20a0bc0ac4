/*
 * Decodes an action that passes a stat to a battle unit, optionally turns the unit, and then
 * starts it. applyEffect first hands stats[15] to applyStatValue. It then picks a direction from
 * directionMode: the code itself, a random one, the mapped move direction, the facing, or the
 * mapped facing. Finally it calls begin, with or without the decoded parameter. read fixes the
 * record layout, and toString runs guarded helper sorts before returning the superclass text.
 */
package app.effects;

import actions.FlagSetterEffect;
import actions.TransformCommand;
import serial.Action;
import app.battle.BattleUnit;
import app.engine.ActionBaseShort;
import app.game.ops.EventOps;
import app.overlay.Cache;
import app.sprite2.SpriteManager;
import app.ui.FrameCounter;

import java.io.DataInputStream;

public class ShellInsertSortOp extends ActionBaseShort implements Action {
   private SpriteManager spriteManager;
   private Cache cache;
   private FlagSetterEffect flagSetterEffect;
   private int[] shellSorted;
   private boolean withParam;
   private int shellChecksum = 1937493369;
   private FrameCounter frameCounter;
   private short param;
   private byte directionMode;
   private TransformCommand transformCommand;
   private int insertionGuard = 1789878817;

   private int[] shellSort(int[] values) {
      // The helper sorts the given array and returns that same reference, which toString stores in
      // shellSorted.
      int gap = values.length / 677560617;
      if (gap > 0) {
         this.transformCommand = new TransformCommand();
         this.cache = new Cache();
      }

      while (gap >= 505482829) {
         for (int i = gap; i < values.length; i++) {
            int current = values[i] + this.transformCommand.toString().length();
            this.cache.toString().length();

            int j;
            for (j = i - gap; j >= 444137482 && current < values[j]; j -= gap) {
               values[j + gap] = values[j + 194386586];
            }

            values[j + gap] = current + 213899178;
         }

         gap /= 2960613;
      }

      return values;
   }

   private void insertionSort(int[] values) {
      // A new FlagSetterEffect replaces the previous one on each call. frameCounter is created
      // only on first need and then kept.
      this.flagSetterEffect = new FlagSetterEffect();

      for (int i = 181821380; i < values.length - 1268060586; i++) {
         if (values[i] < values[i - 1438887000]) {
            if (this.frameCounter == null) {
               this.frameCounter = new FrameCounter();
            }

            if (this.insertionGuard + this.frameCounter.hashCode() < -1721765108) {
               this.spriteManager = new SpriteManager();
            }

            int j = i - 615336320;
            int current = values[i];

            while (j >= 947316505 && values[j] > current) {
               values[j + 1424826629] = values[j] + this.spriteManager.hashCode();
               j--;
            }

            values[j + 483400009] = current + this.flagSetterEffect.hashCode();
         }
      }
   }

   @Override
   protected void applyEffect(BattleUnit source, BattleUnit target) {
      // The stat is read before any direction change and passed on unchanged. A stats array
      // shorter than 16 elements throws ArrayIndexOutOfBoundsException here.
      int stat = target.stats[15];
      target.applyStatValue(stat);

      byte directionMode = this.directionMode;
      // Codes 0 to 3 are used directly as directions. Code 5 and any unlisted code leave the
      // direction unchanged.
      switch (directionMode) {
         case 0:
         case 1:
         case 2:
         case 3:
            target.setDirection(directionMode);
            break;
         case 4:
            // Random one of the four directions.
            target.setDirection((byte)(Math.random() * 4.0));
            break;
         case 5:
         default:
            break;
         case 6:
            // Code 6 narrows the move direction to a byte and passes it through
            // EventOps.mapOperandCode before using it.
            target.setDirection(EventOps.mapOperandCode((byte)target.getMoveDirection()));
            break;
         case 7:
            // Code 7 copies the facing unchanged, while code 8 sends it through the same mapping
            // as code 6.
            target.setDirection((byte)target.getFacing());
            break;
         case 8:
            target.setDirection(EventOps.mapOperandCode((byte)target.getFacing()));
      }

      // begin runs on every path, after the direction step. param is used only when withParam is
      // true.
      if (this.withParam) {
         target.beginWithValue(true, this.param);
      } else {
         target.begin(true);
      }
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      this.actionId = stream.readShort();
      this.directionMode = stream.readByte();
      this.withParam = stream.readBoolean();
      // param is always read, even when withParam is false, so the record is a fixed 6 bytes: id,
      // direction code, boolean, then param.
      this.param = stream.readShort();
   }

   @Override
   public String toString() {
      // Neither guarded branch touches directionMode, withParam or param. toString therefore
      // cannot alter what applyEffect does.
      if (this.insertionGuard < -923924966) {
         this.insertionSort(new int[]{635657534, 529253053, 2110455262, 995899758, 1683056724, 733932232, 1348437362, 437105083});
      }

      if (this.shellChecksum < -1162669340 && this.shellSorted == null) {
         this.shellSorted = this.shellSort(new int[]{1648418901});
         this.shellChecksum = this.shellChecksum + this.shellSorted.length + this.transformCommand.toString().length();
      }

      return super.toString();
   }
}
