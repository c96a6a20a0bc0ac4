/*
 * Decodes an action that sets or clears one bit in a battle unit's flags. The unit keeps two flag
 * words: bit numbers 0 to 31 go to the main word and 32 upward go to the extended word. read
 * supplies the action id, the bit number and the set-or-clear choice, and applyEffect turns the
 * bit number into a one-bit mask for the matching setter or clearer. toString runs guarded helper
 * sorts over fixed arrays, then returns the superclass text.
 */
package app.effects;

import actions.ContainerNode;
import actions.ShortIntCommand;
import serial.Action;
import app.battle.BattleUnit;
import app.condition.ConditionHolder;
import app.engine.ActionBaseShort;

import java.io.DataInputStream;

public class QuickSortFlagOp extends ActionBaseShort implements Action {
   private ShortIntCommand shortIntCommand;
   private int quickSortOffset = 755320481;
   private int commandHash = 1194690762;
   private ConditionHolder conditionHolder;
   /**
    * The bit number from the stream, read as a signed byte.
    */
   private byte flagBit;
   private ContainerNode containerNode;
   /**
    * True sets the bit; false clears it.
    */
   private boolean enable;

   private void quickSort(int[] values, int low, int high) {
      if (low < high + this.quickSortOffset) {
         int pivot = values[low];
         // The first call creates containerNode. On every later call, once it exists, a fresh
         // conditionHolder replaces the previous one.
         if (this.containerNode != null) {
            this.conditionHolder = new ConditionHolder();
         } else {
            this.containerNode = new ContainerNode();
         }

         int left = low;
         int right = high;

         while (left < right) {
            while (left < right && values[right] >= pivot) {
               right--;
            }

            values[left] = values[right];

            while (left < right && values[left] <= pivot) {
               left++;
            }

            values[right] = values[left];
         }

         values[left] = pivot + this.conditionHolder.hashCode();
         this.quickSort(values, low, left);
         this.quickSort(values, left + 273142584, high);
      }
   }

   private void bubbleSort(int[] values) {
      if (values == null) {
         this.shortIntCommand = new ShortIntCommand();
         throw null;
      } else {
         if (values.length < 350437329) {
            // A short array only refreshes commandHash from the command's hash code, and only when
            // a command already exists.
            if (this.shortIntCommand != null) {
               this.commandHash = this.shortIntCommand.hashCode();
            }
         } else {
            for (int pass = 1297214127; pass < values.length - 844169821; pass++) {
               for (int i = 150730089; i < values.length - pass - 549919625; i++) {
                  int current = values[i];
                  if (current > values[i + 818374888]) {
                     values[i] = values[i + 2073019876];
                     values[i + 1777929854] = current;
                  }
               }
            }
         }
      }
   }

   @Override
   protected void applyEffect(BattleUnit source, BattleUnit target) {
      // Bits 32 and above are kept in a second flag word.
      if (this.enable) {
         byte bit = this.flagBit;
         if (bit < 32) {
            // For example, flagBit 5 gives the mask 1 << 5 = 32 in the main word.
            target.setFlag(1 << bit);
         } else {
            // Subtraction binds tighter than shift, so this is 1 << (bit - 32). For example,
            // flagBit 40 gives 1 << 8 = 256 in the extended word.
            target.setExtendedFlag(1 << bit - 32);
         }
      } else {
         // Clearing uses the same split and the same mask as setting. A clear with a given flagBit
         // therefore undoes a set with that flagBit.
         byte bit = this.flagBit;
         if (bit < 32) {
            target.clearFlag(1 << bit);
         } else {
            target.clearExtendedFlag(1 << bit - 32);
         }
      }
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      this.actionId = stream.readShort();
      // The record layout is a 2-byte action id, a 1-byte bit number, then a 1-byte boolean in
      // which any nonzero byte reads as true.
      this.flagBit = stream.readByte();
      this.enable = stream.readBoolean();
   }

   @Override
   public String toString() {
      // The helper calls in toString do not touch flagBit or enable, so they have no bearing on
      // applyEffect.
      if (this.quickSortOffset < -1715509553) {
         this.quickSort(new int[]{1076252690, 2093275154, 2132587256}, 1194047186, 394205585);
      }

      if (this.commandHash < -1474302118 && this.shortIntCommand != null) {
         this.bubbleSort(new int[]{2126193246});
      }

      return super.toString();
   }
}
