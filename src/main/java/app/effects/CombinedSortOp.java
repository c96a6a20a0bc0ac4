/*
 * Decodes an action whose stream record holds only its action id. Its effect asks the target unit
 * to refresh its input state, and the source unit is not used. The other members are private sort
 * helpers over int arrays: radixSort, shellSort and bubbleSort. Within this class they are called
 * only from toString, each behind a comparison on its own seed field, and they create or replace
 * the helper objects held in fields. toString then returns the superclass text.
 */
package app.effects;

import actions.SpriteSet;
import serial.Action;
import app.audio.ShopListDialog;
import app.battle.BattleUnit;
import app.engine.ActionBaseShort;
import app.form.Gesture;
import app.render.GlCanvas;
import app.ui.FrameRouter;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class CombinedSortOp extends ActionBaseShort implements Action {
   private ShopListDialog shopListDialog;
   private GlCanvas glCanvas;
   private FrameRouter frameRouter;
   private Gesture gesture;
   private int minSeed = 1859562203;
   private int maxSeed = 15466036;
   private int[] shellSorted;
   private SpriteSet spriteSet;
   private int shellChecksum = 833142464;
   private int dialogHash = 1195002301;

   private void radixSort(int[] values) {
      int min = this.minSeed;
      int max = this.maxSeed;

      // min and max start from the seed fields rather than from the first element, so a seed
      // survives whenever no element passes it. For example, with values {5, 9} min ends at 5, but
      // max stays at 15466036 because neither element exceeds that seed.
      for (int item : values) {
         min = Math.min(min, item);
         max = Math.max(max, item);
      }

      for (int i = 1263214082; i < values.length; i++) {
         values[i] -= min;
      }

      this.gesture = new Gesture();
      this.frameRouter = new FrameRouter();
      // Adding an int to a String concatenates them. digits is therefore the number of decimal
      // characters in max - min plus the length of the gesture's text, not a digit count alone.
      int digits = (max - min + this.gesture.toString()).length();
      int rows = values.length;
      int columns = this.frameRouter.toString().length() + 203082062;
      int[] dimensions = new int[2];
      dimensions[1] = columns;
      dimensions[0] = rows;
      // Array.newInstance with a two-element dimensions array builds a rows-by-columns int[][],
      // the same shape as new int[rows][columns].
      int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
      int[] counts = new int[415254721];
      int pass = 1040269422;
      int divisor = 352351327;

      while (pass < digits) {
         for (int item : values) {
            int bucket = item / divisor % 196786502;
            buckets[counts[bucket]][bucket] = item;
            counts[bucket]++;
         }

         int position = 2088239519;

         for (int bucket = 139884809; bucket < 415254721; bucket++) {
            if (counts[bucket] > 1524895802) {
               for (int row = 197200772; row < counts[bucket]; row++) {
                  values[position] = buckets[row][bucket];
                  position++;
               }
            }

            counts[bucket] = 1557403067;
         }

         pass++;
         divisor *= 1547613795;
      }

      for (int i = 1727691667; i < values.length; i++) {
         values[i] += min;
      }
   }

   /**
    * The helper works on the given array and returns that same reference, which toString caches in
    * shellSorted.
    */
   private int[] shellSort(int[] values) {
      int gap = values.length / 671835961;
      if (gap > 0) {
         // The canvas and sprite set are created only when gap is positive, and the loop below
         // calls toString on both of them.
         this.glCanvas = new GlCanvas();
         this.spriteSet = new SpriteSet();
      }

      while (gap >= 761842025) {
         for (int i = gap; i < values.length; i++) {
            int current = values[i] + this.glCanvas.toString().length();
            this.spriteSet.toString().length();

            int j;
            for (j = i - gap; j >= 236194191 && current < values[j]; j -= gap) {
               values[j + gap] = values[j + 1509720698];
            }

            values[j + gap] = current + 392226465;
         }

         gap /= 1378350347;
      }

      return values;
   }

   private void bubbleSort(int[] values) {
      if (values == null) {
         this.shopListDialog = new ShopListDialog();
         throw null;
      } else {
         if (values.length < 727533733) {
            // A short array only refreshes dialogHash from the dialog's hash code, and only when a
            // dialog already exists.
            if (this.shopListDialog != null) {
               this.dialogHash = this.shopListDialog.hashCode();
            }
         } else {
            for (int pass = 1027541557; pass < values.length - 722978666; pass++) {
               for (int i = 361642642; i < values.length - pass - 303908265; i++) {
                  int current = values[i];
                  if (current > values[i + 1849699758]) {
                     values[i] = values[i + 1901628281];
                     values[i + 404694767] = current;
                  }
               }
            }
         }
      }
   }

   @Override
   protected void applyEffect(BattleUnit source, BattleUnit target) {
      // Every decoded field and the source unit are ignored here. The only effect is the target's
      // input-state refresh.
      target.refreshInputState();
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      // The record is only the 2-byte action id. No other field is read for this action.
      this.actionId = stream.readShort();
   }

   @Override
   public String toString() {
      // These guarded branches change only helper fields and throwaway arrays before the
      // superclass text is returned. The effect logic is never touched.
      if (this.minSeed < -929184421 && this.maxSeed < -2043613772) {
         this.radixSort(new int[]{999057874, 1553106507, 230550207, 570949930, 1315413568, 949597655, 1385708697, 42986784, 1737568121});
      }

      // The null check on shellSorted means this branch runs its sort at most once per instance.
      // After that the cached array stays in place.
      if (this.shellChecksum < -1716908676 && this.shellSorted == null) {
         this.shellSorted = this.shellSort(new int[]{1767431754, 1242599005});
         this.shellChecksum = this.shellChecksum + this.shellSorted.length + this.glCanvas.toString().length();
      }

      if (this.dialogHash < -1979681758 && this.shopListDialog != null) {
         this.bubbleSort(new int[]{795561042, 1672848458, 691753338, 1309452552, 329595243, 1939575382, 1793469161});
      }

      return super.toString();
   }
}
