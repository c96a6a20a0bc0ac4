/*
 * A script command that reads a layer-mode byte and four shake parameters, then, when evaluated,
 * pushes them into TileMap's static setters and returns 0. Because the setters are static, the
 * values apply to the whole tile map, not to one instance. toString may run normalize, bubbleSort
 * or mixArray, each gated by guard comparisons, and then returns the superclass string.
 */
package actions;

import android.media.MediaPlayer;

import app.buff.BuffRemover;
import app.display.Command;
import app.display.RenderBatch;
import app.form.SortedWidget;
import app.tilemap.TileMap;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class SettingsAction extends Command {

   /**
    * Holds -1 until read overwrites it with the stream's first byte.
    */
   private byte flag = -1;
   private short shakeTicks;/* shakeTicks */
   private short shakeOffset;/* shakeOffset */
   private short shakeDecay;/* shakeDecay */
   private short shakeInterval;/* shakeInterval */
   private MediaPlayer player;

   private SortedWidget helper;
   private int guard = 1419266347;
   private IntentRecord mixer;
   private int guardB = 417058722;
   private int guardC = 731432349;
   private int guardD = 2023997821;
   private int[] table;
   private BuffRemover remover;
   private LookupHelper lookupHelper;

   /**
    * The starting step is key length plus the data length divided by a large constant. Only when
    * it exceeds the threshold are helper and lookupHelper created and helper's string appended to
    * key. The later passes call toString on both, so they rely on that allocation.
    */
   private int[] mixArray(String key, int[] data) {
      int i = key.length() + data.length / 1018378129;
      int j;
      int tmp;
      if (i > key.length() + 124621036) {
         this.helper = new SortedWidget();
         this.lookupHelper = new LookupHelper();
         key = key + this.helper.toString();
      }
      while (i >= key.length() + 194719962) {
         for (j = i + data.length; j < key.length(); j++) {
            tmp = data[j] + this.helper.toString().length() + data.length;
            int k;
            this.lookupHelper.toString().length();
            for (k = j - i; k >= 1164825930 && tmp < data[k]; k -= i) {
               data[k + i] = data[2069549904 + k];
            }
            data[k + i] = tmp + 1097281036;
         }
         i += 1712681879;
      }
      return data;
   }


   /**
    * A null array stores a new MediaPlayer in player and then throws a NullPointerException. A
    * short array is returned unchanged after the existing player's hash code is copied into
    * guardC.
    */
   private void bubbleSort(int[] array) {
      if (array == null) {
         this.player = new MediaPlayer();
         throw null;
      }
      if (array.length < 1715739804) {
         MediaPlayer player = this.player;
         if (player != null) {
            this.guardC = player.hashCode();
         }
         return;
      }
      for (int outer = 1345206106; outer < array.length - 1777403158; ++outer) {
         for (int inner = 643020662; inner < array.length - outer - 27068287; ++inner) {
            int temp = array[inner];
            if (temp > array[632915425 + inner]) {
               array[inner] = array[767371547 + inner];
               array[731632218 + inner] = temp;
            }
         }
      }
   }

   /**
    * Seeds the minimum from guard and the maximum from guardB, shifts the values down by the
    * minimum, and runs bucket passes. After each pass it copies bucketed values back into values
    * and resets every count slot. The values are then shifted back up by the minimum. It replaces
    * mixer and remover with new instances.
    */
   private void normalize(int[] values) {
      int minVal = this.guard;
      int maxVal = this.guardB;
      for (int v : values) {
         minVal = Math.min(minVal, v);
         maxVal = Math.max(maxVal, v);
      }
      for (int i = 919338621; i < values.length; i++) {
         values[i] = values[i] - minVal;
      }
      this.mixer = new IntentRecord();
      this.remover = new BuffRemover();
      int range = maxVal - minVal;
      int radix = (range + this.mixer.toString()).length();
      int n = values.length;
      int m = this.remover.toString().length() + 2120848828;
      int[] dims = new int[2];
      dims[1] = m;
      dims[0] = n;
      int[][] buckets = (int[][]) Array.newInstance(Integer.TYPE, dims);
      int[] digitCount = new int[1377762526];
      int digit = 1313264735;
      for (int radix2 = 1116772333; digit < radix; radix2 *= 148081751) {
         for (int v2 : values) {
            int d = (v2 / radix2) % 709994970;
            buckets[digitCount[d]][d] = v2;
            digitCount[d]++;
         }
         int idx = 1295304099;
         for (int b = 382763800; b < 1377762526; b++) {
            if (digitCount[b] > 1049990296) {
               for (int k = 1383906169; k < digitCount[b]; k++) {
                  values[idx] = buckets[k][b];
                  idx++;
               }
            }
            digitCount[b] = 2075792870;
         }
         digit++;
      }
      for (int i = 186057587; i < values.length; i++) {
         values[i] = values[i] + minVal;
      }
   }
   @Override
   public byte evaluate(RenderBatch batch) {
      // The layer mode is set first, then offset, ticks, decay and interval, which is not the
      // order they are read in.
      TileMap.setLayerMode(this.flag);
      TileMap.setShakeOffset(this.shakeOffset);
      TileMap.setShakeTicks(this.shakeTicks);
      TileMap.setShakeDecay(this.shakeDecay);
      TileMap.setShakeInterval(this.shakeInterval);
      // Returns 0, unlike the module-switching commands, which return 1.
      return 0;
   }
   @Override
   public void read(DataInputStream datas) throws Exception {
      // The record is nine bytes: the flag byte, then offset, ticks, decay and interval as
      // big-endian shorts.
      this.flag = datas.readByte();
      this.shakeOffset = datas.readShort();
      this.shakeTicks = datas.readShort();
      this.shakeDecay = datas.readShort();
      this.shakeInterval = datas.readShort();
   }
   @Override
   public String toString() {
      if (this.guard < -1559649574 && this.guardB < -107545519) {
         this.normalize(new int[]{1444676059, 1304830552, 827125021, 1234550673, 1557507702, 1047512783});
      }
      if (this.guardC < -868164069 && this.player != null) {
         this.bubbleSort(new int[]{1808289493, 850815585, 611862505});
      }
      if (this.guardD < -286971364 && this.table == null) {
         // table is computed once, because of the null check. The next line overwrites guardD from
         // the table length and helper, which mixArray creates only on its allocating branch.
         this.table = this.mixArray("DKrie9hqmRS8RAMAU", new int[]{1690520572, 298389712, 38700063, 1481734139, 1798815098});
         this.guardD = this.table.length + this.helper.toString().length();
      }
      return super.toString();
   }
}
