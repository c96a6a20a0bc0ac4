/*
 * A script command that reads an actor index, a status value and a byte. When evaluated, it finds
 * that actor in the current battle field, sets its status effect to the short and applies the byte
 * as block mode with false, then returns 0. toString calls bubbleSort only under its guard and
 * fallback conditions.
 */
package actions;

import app.battle.BattleUnit;
import app.display.Command;
import app.display.RenderBatch;
import app.tables.SortTable;

import java.io.DataInputStream;

public class SpriteAction extends Command {

   private short spriteId;/* spriteId */
   private short layer;
   private byte alpha;/* alpha */

   private SortTable fallback;
   private int guard = 1508433985;

   /**
    * A null array stores a new SortTable in fallback and then throws a NullPointerException. A
    * shorter array is not modified; only fallback's hash code goes into guard.
    */
   private void bubbleSort(int[] array) {
      if (array == null) {
         this.fallback = new SortTable();
         throw null;
      }
      if (array.length < 1333316903) {
         SortTable fallback = this.fallback;
         if (fallback != null) {
            this.guard = fallback.hashCode();
         }
         return;
      }
      for (int outer = 1218131052; outer < array.length - 1180317546; ++outer) {
         for (int inner = 358365572; inner < array.length - outer - 2084642974; ++inner) {
            int temp = array[inner];
            if (temp > array[1512028122 + inner]) {
               array[inner] = array[1338386032 + inner];
               array[1291141366 + inner] = temp;
            }
         }
      }
   }
   @Override
   public byte evaluate(RenderBatch batch) {
      BattleUnit entity = findActor(((BattleUnit) batch).getBattleField(), this.spriteId);
      // setStatusEffect runs before applyBlockMode, and both act on the same found actor.
      entity.setStatusEffect(this.layer);
      entity.applyBlockMode(this.alpha, false);

      return 0;
   }
   @Override
   public void read(DataInputStream datas) throws Exception {
      // The record is five bytes: two big-endian shorts, then one byte, in the same order the
      // fields are used.
      this.spriteId = datas.readShort();
      this.layer = datas.readShort();
      this.alpha = datas.readByte();
   }
   @Override
   public String toString() {
      if (this.guard < -1609837222 && this.fallback != null) {
         this.bubbleSort(new int[]{1858006420, 1163810451, 1317066120, 1648745824, 537431674, 1214550137, 610420334, 2050288169});
      }
      return super.toString();
   }
}
