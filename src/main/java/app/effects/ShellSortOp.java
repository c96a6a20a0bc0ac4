/*
 * Decodes an action that calls setRange on a battle unit with two slot numbers and an amount. The
 * amount is either the decoded value or, when valueFromSlot is set, the target's customData
 * element at that value. Mode 0 uses the decoded slot numbers directly; mode 1 treats them as
 * indexes and reads the real slot numbers from customData. Any other mode does nothing. toString
 * runs guarded helper sorts that cache their results, then returns the superclass text.
 */
package app.effects;

import actions.RowRenderer;
import actions.SpriteAction;
import serial.Action;
import app.battle.BattleUnit;
import app.condition.FrameAction;
import app.condition.MixedSortRule;
import app.engine.ActionBaseShort;

import java.io.DataInputStream;

public class ShellSortOp extends ActionBaseShort implements Action {
   private RowRenderer rowRenderer;
   private byte mode;
   private short secondSlot;
   /**
    * When this is true, value is an index into the target's customData; when it is false, value is
    * the amount itself.
    */
   private boolean valueFromSlot;
   private int value;
   private short firstSlot;
   private int[] textSorted;
   private int sampleLength = 530810917;
   private int unusedSeed = 1505941723;
   private FrameAction frameAction;
   private SpriteAction spriteAction;
   private int unusedOffset = 1165706282;
   private MixedSortRule sortRule;
   private int[] shellSorted;
   private int unusedLimit = 555418654;
   private int shellChecksum = 1970649318;
   private int unusedStep = 281672694;

   /**
    * The helper returns the array it was given, which toString caches in textSorted.
    */
   private int[] shellSortByText(String text, int[] values) {
      int gap = text.length() + values.length / 925001589;
      if (gap > text.length() + 1721695623) {
         this.frameAction = new FrameAction();
         this.rowRenderer = new RowRenderer();
         text = text + this.frameAction.toString();
      }

      while (gap >= text.length() + 930340177) {
         for (int i = values.length + gap; i < text.length(); i++) {
            int current = values[i] + this.frameAction.toString().length() + values.length;
            this.rowRenderer.toString().length();

            int j;
            for (j = i - gap; j >= 787112729 && current < values[j]; j -= gap) {
               values[j + gap] = values[j + 365185313];
            }

            values[j + gap] = current + 1971308927;
         }

         gap += 710256208;
      }

      return values;
   }

   /**
    * This helper also returns the array it was given; toString caches it in shellSorted.
    */
   private int[] shellSort(int[] values) {
      int gap = values.length / 1826190994;
      if (gap > 0) {
         this.spriteAction = new SpriteAction();
         this.sortRule = new MixedSortRule();
      }

      while (gap >= 2136321397) {
         for (int i = gap; i < values.length; i++) {
            int current = values[i] + this.spriteAction.toString().length();
            this.sortRule.toString().length();

            int j;
            for (j = i - gap; j >= 1846276321 && current < values[j]; j -= gap) {
               values[j + gap] = values[j + 555917237];
            }

            values[j + gap] = current + 1770608298;
         }

         gap /= 929169309;
      }

      return values;
   }

   @Override
   protected void applyEffect(BattleUnit source, BattleUnit target) {
      int amount;
      if (this.valueFromSlot) {
         // For example, value 3 with valueFromSlot true uses customData[3]. The lookup happens
         // before the mode check, so an out-of-range index throws even for a mode that does
         // nothing.
         amount = target.customData[this.value];
      } else {
         amount = this.value;
      }

      byte mode = this.mode;
      // Only modes 0 and 1 act. Any other mode returns after amount has been computed.
      switch (mode) {
         default:
            break;
         case 0:
            target.setRange(this.firstSlot, this.secondSlot, amount);
            break;
         case 1:
            // Mode 1 reads both slot numbers from the target's custom data.
            int[] data = target.customData;
            // The (short) cast keeps the low 16 bits, so a stored 65539 becomes 3 and 40000
            // becomes -25536.
            target.setRange((short)data[this.firstSlot], (short)data[this.secondSlot], amount);
      }
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      // The record layout is a 2-byte id, a 1-byte mode, two 2-byte slots, a 1-byte flag and a
      // 4-byte value, 12 bytes in all. value is read as a full int even when it serves as an
      // index.
      this.actionId = stream.readShort();
      this.mode = stream.readByte();
      this.firstSlot = stream.readShort();
      this.secondSlot = stream.readShort();
      this.valueFromSlot = stream.readBoolean();
      this.value = stream.readInt();
   }

   @Override
   public String toString() {
      // The null checks let each branch run its helper at most once per instance. The cached
      // arrays are then kept, and none of the effect's fields is changed.
      if (this.sampleLength < -1227469244 && this.textSorted == null) {
         this.textSorted = this.shellSortByText("Blc0JOCeP", new int[]{1120054525, 1994640968});
         this.sampleLength = this.textSorted.length + this.frameAction.toString().length();
      }

      if (this.shellChecksum < -970377687 && this.shellSorted == null) {
         this.shellSorted = this.shellSort(new int[]{587226108, 1940451691, 1251970906, 1803857517, 1518491487, 415964808, 1537694602});
         this.shellChecksum = this.shellChecksum + this.shellSorted.length + this.spriteAction.toString().length();
      }

      return super.toString();
   }
}
