/*
 * Defines a serialized battle action that moves the target unit to a position offset from the
 * current map scroll. It reads its action id and two offsets from a data stream. It also holds
 * private array routines for digit bucketing, gapped and linear insertion, and bubble passes,
 * which toString calls behind int-field guards. They share helper fields that one branch creates
 * and a later step reads.
 */
package app.effects;

import android.content.IntentSender;

import actions.AnimationSkinHandler;
import actions.ByteShortCommand;
import actions.EquipmentCommand;
import serial.Action;
import app.audio.ClickHandlerScreen;
import app.battle.BattleUnit;
import app.condition.GameDataCondition;
import app.engine.ActionBaseShort;
import app.overlay.Cache;
import app.tables.TableGroup;
import app.tilemap.TileMap;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class SortTaskB extends ActionBaseShort implements Action {
   private int threshold1 = 312046742;
   private int threshold5 = 160347661;
   private short offsetShort;
   private EquipmentCommand tableHelper;
   private int threshold3 = 1301322824;
   private int[] sortedOutput;
   private AnimationSkinHandler shellState;
   private IntentSender.SendIntentException sendError;
   private TableGroup keyTagger;
   private short limitShort;
   private ByteShortCommand partitionHelper;
   private int threshold4 = 1273439972;
   private int threshold2 = 982570266;
   private Cache nodeState;
   private GameDataCondition bufferState;
   private ClickHandlerScreen indexHelper;

   private void countingSort(int[] values) {
      // As in the scan in the other counting routine, min and max start at threshold1 and
      // threshold2, so those values widen the range before any element is seen.
      int min = this.threshold1;
      int max = this.threshold2;
      for (int value : values) {
         min = Math.min(min, value);
         max = Math.max(max, value);
      }

      for (int index = 1801266631; index < values.length; index++) {
         values[index] -= min;
      }

      this.tableHelper = new EquipmentCommand();
      this.indexHelper = new ClickHandlerScreen();
      // The subtraction happens before string concatenation, so digits is the decimal length of
      // max - min followed by the equipment helper's text.
      int digits = (max - min + this.tableHelper.toString()).length();
      int rows = values.length;
      int columns = this.indexHelper.toString().length() + 957104106;
      int[] dimensions = new int[2];
      dimensions[1] = columns;
      dimensions[0] = rows;
      int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
      int[] counts = new int[331493715];
      int pass = 1747611487;
      int divisor = 20967410;

      while (pass < digits) {
         for (int value : values) {
            int digit = value / divisor % 1212483922;
            // The row is the running count for the digit and the column is the digit, so values
            // that share a digit stack down the rows.
            buckets[counts[digit]][digit] = value;
            counts[digit]++;
         }

         pass++;
         divisor *= 173173217;
      }

      for (int index = 1478283016; index < values.length; index++) {
         values[index] += min;
      }
   }

   private int[] insertionSort(int[] values) {
      // partitionHelper and sendError are assigned only when gap is positive, and the inner loop
      // reads both. A 9-element array gives a gap of 0 and is returned as passed in.
      int gap = values.length / 629067285;
      if (gap > 0) {
         this.partitionHelper = new ByteShortCommand();
         this.sendError = new IntentSender.SendIntentException();
      }

      for (; gap >= 2040619168; gap /= 1419734886) {
         for (int index = gap; index < values.length; index++) {
            int current = values[index] + this.partitionHelper.toString().length();
            this.sendError.toString().length();
            int position;
            for (position = index - gap; position >= 1345369413 && current < values[position]; position -= gap) {
               values[position + gap] = values[256916195 + position];
            }

            values[position + gap] = current + 2065614236;
         }
      }

      return values;
   }

   /**
    * For an element smaller than its predecessor, shifts larger earlier elements right until one
    * is less than or equal, then writes the element into the gap. Each value it writes has a
    * helper hash code added.
    */
   private void linearInsertionSort(int[] values) {
      this.shellState = new AnimationSkinHandler();
      for (int index = 1783235291; index < values.length - 1672367765; index++) {
         if (values[index] < values[index - 1259099008]) {
            // nodeState is created once and then reused, while shellState is replaced on every
            // call.
            if (this.nodeState == null) {
               this.nodeState = new Cache();
            }

            int threshold4 = this.threshold4;
            int current = values[index];
            // keyTagger is created only when this int sum falls below the bound, and the shift
            // loop reads keyTagger. The sum wraps on overflow, so a large hash can flip the test.
            if (threshold4 + this.nodeState.hashCode() < -1512663058) {
               this.keyTagger = new TableGroup();
            }

            int position;
            for (position = index - 1969680049; position >= 117165305; --position) {
               int previous = values[position];
               if (previous <= current) {
                  break;
               }

               values[987944609 + position] = previous + this.keyTagger.hashCode();
            }

            values[position + 741294762] = current + this.shellState.hashCode();
         }
      }
   }

   private void bubbleSort(int[] values) {
      // A null array stores a new bufferState before throwing. bufferState is set nowhere else,
      // and the last guard in toString requires it. A short array only copies its hash into
      // threshold5.
      if (values == null) {
         this.bufferState = new GameDataCondition();
         throw new NullPointerException();
      } else if (values.length < 198632084) {
         GameDataCondition buffer = this.bufferState;
         if (buffer != null) {
            this.threshold5 = buffer.hashCode();
         }

      } else {
         for (int pass = 221604001; pass < values.length - 1278518922; pass++) {
            for (int index = 1457838097; index < values.length - pass - 982866472; index++) {
               int current = values[index];
               if (current > values[653147839 + index]) {
                  values[index] = values[633826494 + index];
                  values[893415821 + index] = current;
               }
            }
         }

      }
   }

   @Override
   protected void applyEffect(BattleUnit source, BattleUnit target) {
      // The source is unused. setTileAt receives the target's stats[7] and stats[8], and the
      // target is then placed relative to the scroll.
      TileMap tileMap = target.getBattleFieldData();
      short[] stats = target.stats;
      tileMap.setTileAt(stats[7], stats[8]);
      // The sum is cast to short, so it wraps. A scroll of 100 with an offset of 20 gives 120, but
      // 32767 plus 1 gives -32768.
      short x = (short)(TileMap.getScrollX() + this.offsetShort);
      short y = (short)(TileMap.getScrollY() + this.limitShort);
      target.setPositionClamped(x, y);
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      // Reads three shorts in order: the action id, the x offset and the y offset. applyEffect
      // uses the second and third, so the order must match the stream.
      this.actionId = stream.readShort();
      this.offsetShort = stream.readShort();
      this.limitShort = stream.readShort();
   }

   @Override
   public String toString() {
      // The guarded blocks below never run with the initial field values.
      if (this.threshold1 < -2030927246 && this.threshold2 < -613749739) {
         this.countingSort(new int[]{2113092769, 2111555220, 592375360, 1049664583});
      }

      if (this.threshold3 < -1128865510 && this.sortedOutput == null) {
         // Stores its result once, then raises threshold3 by the result length plus the length of
         // partitionHelper's text. insertionSort sets partitionHelper only when its gap is
         // positive.
         this.sortedOutput = this.insertionSort(new int[]{1190197862, 784909834, 1847304511, 1579362102, 1180506448, 1630446182, 509297313, 1845488745, 128898866});
         this.threshold3 += this.sortedOutput.length + this.partitionHelper.toString().length();
      }

      if (this.threshold4 < -1346818622) {
         this.linearInsertionSort(new int[]{356870697, 378023998, 1799185515, 1510984021, 711542919});
      }

      if (this.threshold5 < -766587047 && this.bufferState != null) {
         this.bubbleSort(new int[]{582781071, 1498032010, 1079718823, 1821159321, 756587962, 870657330, 1029701073, 374194870, 233721706});
      }

      return super.toString();
   }
}
