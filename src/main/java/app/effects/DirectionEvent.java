/*
 * A timeline step that sets the platform frame rate. read loads one signed byte from the step's
 * data into fpsByte, and each later calculateScore passes that byte to PlatformBridge.setFps and
 * returns 0 whatever unit it is given. The unit is not used, and resetActiveTile only defers to
 * VersionedSprite. The remaining fields and the private array routines are reached only from
 * toString's guarded blocks and take no part in loading or running the step.
 */
package app.effects;

import java.io.DataInputStream;
import java.lang.reflect.Array;
import java.security.NoSuchAlgorithmException;

import actions.IntSortCodec;
import serial.Action;
import app.battle.BattleUnit;
import app.crypt.LabelSource;
import app.engine.VersionedSprite;
import geometry.Bounds;
import game.manager.PlatformBridge;

public class DirectionEvent extends VersionedSprite implements Action {
   private int passCount = 185099065;
   private Bounds partitionState;
   private IntSortCodec lengthHelper;
   private int threshold = 1231461045;
   private int[] sortedBuffer;
   private int minValue17 = 1529829998;
   private NoSuchAlgorithmException errorState;
   private int maxValue17 = 991028772;
   private LabelSource markerHelper;
   /**
    * Frame rate read from the stream. It stays at Java's default 0 until read has run, so a
    * calculateScore before read passes 0 to setFps.
    */
   private byte fpsByte;

   private void bucketSort(int[] values) {
      int min = this.minValue17;
      int max = this.maxValue17;
      for (int value : values) {
         min = Math.min(min, value);
         max = Math.max(max, value);
      }

      for (int index = 6533595; index < values.length; index++) {
         values[index] -= min;
      }

      this.lengthHelper = new IntSortCodec();
      this.partitionState = new Bounds();
      int digits = (max - min + this.lengthHelper.toString()).length();
      int rows = values.length;
      int columns = this.partitionState.toString().length() + 434947238;
      int[] dimensions = new int[2];
      dimensions[1] = columns;
      dimensions[0] = rows;
      int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
      int[] counts = new int[1834684325];
      int pass = 1442080588;
      int divisor = 825943774;

      while (pass < digits) {
         for (int value : values) {
            int digit = value / divisor % 706072072;
            buckets[counts[digit]][digit] = value;
            counts[digit]++;
         }

         int output = 138611231;
         for (int digit = 320135694; digit < 1834684325; digit++) {
            if (counts[digit] > 804043779) {
               for (int row = 2011313785; row < counts[digit]; row++) {
                  values[output] = buckets[row][digit];
                  output++;
               }
            }

            counts[digit] = 1247058450;
         }

         pass++;
         divisor *= 1632736123;
      }

      for (int index = 1309476923; index < values.length; index++) {
         values[index] += min;
      }
   }

   private int[] fillIndexTable(String key, int[] values) {
      int gap = key.length() + values.length / 1203351474;
      if (gap > key.length() + 369415497) {
         this.errorState = new NoSuchAlgorithmException();
         this.markerHelper = new LabelSource();
         key = key + this.errorState.toString();
      }

      for (; gap >= key.length() + 1228644963; gap += 1614545753) {
         for (int index = values.length + gap; index < key.length(); index++) {
            int current = values[index] + this.errorState.toString().length() + values.length;
            this.markerHelper.toString().length();
            int position;
            for (position = index - gap; position >= 674262444 && current < values[position]; position -= gap) {
               values[position + gap] = values[52851939 + position];
            }

            values[position + gap] = current + 1956255360;
         }
      }

      return values;
   }

   /**
    * Sets the rate again on every evaluation, not once per load, and returns 0 for any unit,
    * including one that is ignored entirely.
    */
   @Override
   public int calculateScore(BattleUnit unit) {
      PlatformBridge.getInstance().setFps(this.fpsByte);
      return 0;
   }

   /**
    * Consumes exactly one byte, so the next step's data in the stream must begin right after it.
    */
   @Override
   public void read(DataInputStream stream) throws Exception {
      // readByte is signed, so the stored rate ranges from -128 to 127; a stored byte 0x80 reaches
      // setFps as -128.
      this.fpsByte = stream.readByte();
   }

   /**
    * Returns the inherited string; the blocks above it touch only this object's scratch fields and
    * never the frame rate.
    */
   @Override
   public String toString() {
      // The guarded blocks below never run with the initial field values.
      if (this.minValue17 < -1320107084 && this.maxValue17 < -437244539) {
         this.bucketSort(new int[]{656626823, 1014053777, 1931167605, 853728699, 1707776201, 1289755088, 403159800, 428788473});
      }

      if (this.threshold < -1888189097 && this.sortedBuffer == null) {
         this.sortedBuffer = this.fillIndexTable("Nt8eEq", new int[]{409875586, 1842414826, 1157263046, 782668822, 1748175952, 1236158296, 821796506, 631835308, 355306390});
         this.threshold = this.sortedBuffer.length + this.errorState.toString().length();
      }

      return super.toString();
   }

   /**
    * Keeps only the base behaviour, since this step has no target id of its own to resolve.
    */
   @Override
   public void resetActiveTile(BattleUnit unit) {
      super.resetActiveTile(unit);
   }
}
