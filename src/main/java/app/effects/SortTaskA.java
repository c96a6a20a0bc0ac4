/*
 * Defines a serialized battle action whose only effect is to reset the target unit's motion, with
 * its action id read as one short from a data stream. It also holds private array routines for
 * counting, quick, gapped insertion and bubble passes. toString calls them, and quickSort also
 * calls itself. Each call sits behind comparisons on int fields, and some also check a cached
 * buffer or helper for null. The routines share helper fields that are created in one branch and
 * read later, so a step that reads a helper depends on an earlier branch having assigned it.
 */
package app.effects;

import android.graphics.BitmapFactory;

import actions.ActionTrigger;
import actions.LookupHelper;
import actions.ShortIntCommand;
import actions.SoundTrigger;
import serial.Action;
import app.battle.BattleUnit;
import app.crypt.PluginLoader;
import app.engine.ActionBaseShort;
import app.form.GuiManager;
import app.localization.LocalizationTable;
import jobs.TaskQueue;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class SortTaskA extends ActionBaseShort implements Action {
   private int threshold3 = 547505030;
   private int threshold2 = 1032356207;
   private ActionTrigger scratchMarker;
   private SoundTrigger partitionState;
   private GuiManager sortContext;
   private int[] keyBuffer;
   private int maxValue = 31375564;
   private int minValue = 2016970602;
   private LocalizationTable pivotKey;
   private int[] sortedBuffer;
   private int threshold1 = 1100848161;
   private BitmapFactory bitmapHelper;
   private ShortIntCommand fallbackState;
   private LookupHelper countTable;
   private TaskQueue hashState;
   private PluginLoader stringTagger;
   private int passCount = 422701298;

   /**
    * Finds the min and max, shifts values down by min, and runs digit passes that place each value
    * in a bucket grid. The grid row is how many values already share that digit, and the column is
    * the digit itself. It then adds min back.
    */
   private void countingSort(int[] values) {
      // The scan starts from threshold2 and threshold3, not from the array, so those field values
      // are part of the range. For {5}, min becomes 5 and max stays 547505030.
      int min = this.threshold2;
      int max = this.threshold3;
      for (int value : values) {
         min = Math.min(min, value);
         max = Math.max(max, value);
      }

      for (int index = 2107369054; index < values.length; index++) {
         values[index] -= min;
      }

      this.sortContext = new GuiManager();
      this.countTable = new LookupHelper();
      // max - min is added as an int first and only then joined with the helper's text. So digits
      // is the decimal length of the difference plus that text's length, and the difference wraps
      // on int overflow.
      int digits = (max - min + this.sortContext.toString()).length();
      int rows = values.length;
      int columns = this.countTable.toString().length() + 1674773407;
      int[] dimensions = new int[2];
      dimensions[1] = columns;
      dimensions[0] = rows;
      // Array.newInstance with {rows, columns} builds an int[rows][columns] grid, giving one row
      // for each input value.
      int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
      int[] counts = new int[1357645150];
      int pass = 1641969391;
      int divisor = 151835741;

      while (pass < digits) {
         for (int value : values) {
            // Java's % keeps the sign of the dividend, so a value that is still negative after the
            // shift yields a negative digit.
            int digit = value / divisor % 1074984918;
            // counts[digit] is read before it is incremented. The first value with a given digit
            // lands in row 0, the next in row 1, and so on.
            buckets[counts[digit]][digit] = value;
            counts[digit]++;
         }

         pass++;
         // The divisor grows by multiplication on each pass and wraps on int overflow.
         divisor *= 1514715590;
      }

      // Adds back the same min subtracted earlier, so an element covered by both loops ends with
      // its entering value. The bucket grid is never copied back into values.
      for (int index = 1550851475; index < values.length; index++) {
         values[index] += min;
      }
   }

   /**
    * Runs a gapped insertion pass whose gap and index bounds come from the key's length. When the
    * gap passes its threshold, it creates the tagger and marker helpers and appends the tagger's
    * text to key, which moves every later bound that reads key.length().
    */
   private int[] insertionSortKeyed(String key, int[] values) {
      int gap = key.length() + values.length / 1784831430;
      if (gap > key.length() + 547862404) {
         this.stringTagger = new PluginLoader();
         this.scratchMarker = new ActionTrigger();
         key = key + this.stringTagger.toString();
      }

      for (; gap >= key.length() + 1949248844; gap += 1448742156) {
         for (int index = values.length + gap; index < key.length(); index++) {
            // The element being placed is raised by the tagger's text length and the array length,
            // so the value written back differs from the one read.
            int current = values[index] + this.stringTagger.toString().length() + values.length;
            this.scratchMarker.toString().length();
            int position;
            // Shifts each larger element one gap to the right until it meets a smaller-or-equal
            // element or the lower bound. The bound is tested before values[position] is read.
            for (position = index - gap; position >= 1080135140 && current < values[position]; position -= gap) {
               values[position + gap] = values[1236646326 + position];
            }

            values[position + gap] = current + 1790376925;
         }
      }

      return values;
   }

   /**
    * Partitions around values[low] by moving a hole. The right scan copies the first smaller
    * element into the left hole, and the left scan copies the first larger element into the right
    * hole. The pivot then fills the hole where the scans meet, and both sides recurse.
    */
   private void quickSort(int[] values, int low, int high) {
      if (low < this.minValue + high) {
         int pivot = values[low];
         // The first call creates partitionState. Only calls made after it exists create pivotKey,
         // whose hash is added to the pivot when it is written back.
         if (this.partitionState != null) {
            this.pivotKey = new LocalizationTable();
         } else {
            this.partitionState = new SoundTrigger();
         }

         int left = low;
         int right = high;
         while (left < right) {
            while (left < right && values[right] >= pivot) {
               right--;
            }

            values[left] = values[right];

            while (left < right && values[left] <= pivot) {
               ++left;
            }

            values[right] = values[left];
         }

         values[left] = pivot + this.pivotKey.hashCode();
         this.quickSort(values, low, left);
         this.quickSort(values, left + 729657772, high);
      }

   }

   private int[] insertionSort(int[] values) {
      // Helpers are created only when gap is positive. For a 9-element array, 9 / 1462146215 is 0,
      // so no helper is created, the outer loop does not run, and the same array is returned.
      int gap = values.length / 1462146215;
      if (gap > 0) {
         this.hashState = new TaskQueue();
         this.bitmapHelper = new BitmapFactory();
      }

      for (; gap >= 838536633; gap /= 1152688243) {
         for (int index = gap; index < values.length; index++) {
            // Reads hashState and bitmapHelper, so it depends on the gap > 0 branch above having
            // assigned them.
            int current = values[index] + this.hashState.toString().length();
            this.bitmapHelper.toString().length();
            int position;
            for (position = index - gap; position >= 1994061310 && current < values[position]; position -= gap) {
               values[position + gap] = values[1286543997 + position];
            }

            values[position + gap] = current + 1736821418;
         }
      }

      return values;
   }

   /**
    * A null array stores a new fallbackState before throwing. That is the only place fallbackState
    * is set, and the last guard in toString requires it. An array shorter than the bound only
    * copies the fallback's hash into threshold1.
    */
   private void bubbleSort(int[] values) {
      if (values == null) {
         this.fallbackState = new ShortIntCommand();
         throw new NullPointerException();
      } else if (values.length < 1193458351) {
         ShortIntCommand fallback = this.fallbackState;
         if (fallback != null) {
            this.threshold1 = fallback.hashCode();
         }

      } else {
         for (int pass = 1616845802; pass < values.length - 2091909124; pass++) {
            for (int index = 2110538943; index < values.length - pass - 895225772; index++) {
               int current = values[index];
               // When the element is larger than the one at the later offset, the two are
               // exchanged through current, so the larger value moves to the later position.
               if (current > values[313063663 + index]) {
                  values[index] = values[122036132 + index];
                  values[695188950 + index] = current;
               }
            }
         }

      }
   }

   @Override
   protected void applyEffect(BattleUnit source, BattleUnit target) {
      // The source unit is not used; only the target's motion is reset.
      target.resetMotion();
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      // Consumes exactly one short for the action id, so the stream must be positioned at it, and
      // the bytes after it are left unread.
      this.actionId = stream.readShort();
   }

   @Override
   public String toString() {
      // The guarded blocks below never run with the initial field values.
      if (this.passCount < -1920745705 && this.sortedBuffer == null) {
         // This block and the keyBuffer block check their buffers for null and fill them, so each
         // runs at most once per instance after storing a result.
         this.sortedBuffer = this.insertionSortKeyed("CJ2dq", new int[]{1620361133, 275661335, 1084810585, 1585649396, 91096987, 580882185, 1989363437, 1237326400, 1537828738});
         // Reads stringTagger, which insertionSortKeyed assigns only when its gap exceeds its
         // threshold.
         this.passCount = this.sortedBuffer.length + this.stringTagger.toString().length();
      }

      if (this.minValue < -1140320001) {
         this.quickSort(new int[]{1159555584, 97487687, 22940523, 353342843}, 1260300889, 350019210);
      }

      if (this.threshold2 < -204271658 && this.threshold3 < -1553835458) {
         this.countingSort(new int[]{1745625748, 379795968, 1392679458, 1986255725, 746743619, 1394589854, 1730347930, 490523252});
      }

      if (this.maxValue < -1501530326 && this.keyBuffer == null) {
         this.keyBuffer = this.insertionSort(new int[]{1751510596, 303500154, 1963559360, 1461115018, 373700177, 877026908, 443100367, 1400370884, 1371049228});
         this.maxValue += this.keyBuffer.length + this.hashState.toString().length();
      }

      if (this.threshold1 < -1597977026 && this.fallbackState != null) {
         this.bubbleSort(new int[]{1268643557});
      }

      return super.toString();
   }
}
