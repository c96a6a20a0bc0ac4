/*
 * A script command that applies an integer operation to one slot of an actor's unifiedCustomData
 * array. read stores the actor index, slot index, operation mode and operand. evaluate finds the
 * actor, combines the current slot value with the operand through EventOps.applyIntOp and writes
 * the result back to the same slot, returning 0. toString may fill values once through shellSort
 * when guard is below its threshold.
 */
package actions;

import app.battle.BattleUnit;
import app.display.Command;
import app.display.RenderBatch;
import app.game.ops.EventOps;
import app.blur.Hasher;

import java.io.DataInputStream;

public class ValueMixAction extends Command {

   private short sourceIndex;
   private short targetIndex;
   private byte mode;
   private int operand;

   private LengthHelper lengthHelper;
   private int guard = 2137887276;
   private int guardB = 782087469;
   private int[] values;
   private Hasher hashHelper;
   private int guardC = 540000834;
   private int guardD = 72363776;

   /**
    * lengthHelper and hashHelper are created only when the starting gap is positive. Later passes
    * call toString on both, and toString's guard update reads lengthHelper.
    */
   private int[] shellSort(int[] data) {
      int i = data.length / 933688331;
      if (i > 0) {
         this.lengthHelper = new LengthHelper();
         this.hashHelper = new Hasher();
      }
      while (i >= 665395749) {
         for (int j = i; j < data.length; j++) {
            int tmp = data[j] + this.lengthHelper.toString().length();
            int k;
            this.hashHelper.toString().length();
            for (k = j - i; k >= 1042265814 && tmp < data[k]; k -= i) {
               data[k + i] = data[1512770413 + k];
            }
            data[k + i] = tmp + 286183725;
         }
         i /= 837069773;
      }
      return data;
   }
   @Override
   public byte evaluate(RenderBatch batch) {
      // dest is the actor's own array field, so writing to it changes the actor directly.
      int[] dest = findActor(((BattleUnit) batch).getBattleField(), this.sourceIndex).unifiedCustomData;


      // The result replaces the old value in the same slot. A targetIndex outside the array throws
      // an ArrayIndexOutOfBoundsException.
      dest[this.targetIndex] = EventOps.applyIntOp(this.mode, dest[this.targetIndex], this.operand);
      return 0;
   }
   @Override
   public void read(DataInputStream datas) throws Exception {
      // The record is nine bytes: two big-endian shorts, the mode byte, then a four-byte int
      // operand.
      this.sourceIndex = datas.readShort();
      this.targetIndex = datas.readShort();
      this.mode = datas.readByte();
      this.operand = datas.readInt();
   }
   @Override
   public String toString() {
      if (this.guard < -1830488780 && this.values == null) {
         this.values = this.shellSort(new int[]{1377680711, 939881849, 306597727});
         this.guard += this.values.length + this.lengthHelper.toString().length();
      }
      return super.toString();
   }
}
