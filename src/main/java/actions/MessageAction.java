/*
 * A script command that reads one byte and two shorts from a data stream and, when evaluated,
 * hands them, together with the battle field of the current unit, to scene module 4 before
 * switching the platform to state 4. read must run before evaluate, because evaluate passes the
 * stored fields exactly as they were loaded. evaluate always returns 1. toString may run the
 * private array routines, which reassign handler, mixer, message, queue, helper and some guard
 * fields, but only when the guard comparisons allow it; it then returns the superclass string.
 */
package actions;

import android.os.Message;

import android.os.Handler;

import app.audio.AudioScreen;
import app.battle.BattleUnit;
import app.display.Command;
import app.display.RenderBatch;
import app.save.FadeTransition;
import app.tilemap.SceneLoader;
import app.ui.BaseLayer;
import app.ui.PixelSorter;
import game.manager.PlatformBridge;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class MessageAction extends Command {

   /**
    * The stream stores these as paramB, paramA, paramC, and attachHost also receives them in that
    * order, not in declaration order.
    */
   private short paramA;
   private byte paramB;
   private short paramC;
   private Handler handler;

   private PixelSorter mixer;
   private int guard = 836002492;
   private Message message;
   private BaseLayer queue;
   private int guardB = 1215516029;
   private int guardC = 1162951727;
   private SceneLoader helper;
   private int guardD = 2095258666;
   private int[] values;
   private int guardE = 543983803;

   /**
    * A null array first stores a new Handler in handler and then throws a NullPointerException,
    * because throw null throws one. An array shorter than the threshold is left untouched: the
    * method only copies the current handler's hash code into guardB, if a handler exists, and
    * returns.
    */
   private void bubbleSort(int[] array) {
      if (array == null) {
         this.handler = new Handler();
         throw null;
      }
      if (array.length < 280347310) {
         Handler current = this.handler;
         if (current != null) {
            this.guardB = current.hashCode();
         }
         return;
      }
      for (int outer = 748090312; outer < array.length - 157572059; ++outer) {
         for (int inner = 201483091; inner < array.length - outer - 408600216; ++inner) {
            int temp = array[inner];
            if (temp > array[566588010 + inner]) {
               array[inner] = array[495522049 + inner];
               array[2022055563 + inner] = temp;
            }
         }
      }
   }

   /**
    * Finds the minimum and maximum, seeded from guardC and guardD rather than from the data, and
    * shifts every value down by that minimum. It then sizes a bucket table from string lengths and
    * finally shifts the values back up by the same minimum. It also replaces mixer and message
    * with new instances.
    */
   private void normalize(int[] values) {
      int minVal = this.guardC;
      int maxVal = this.guardD;
      for (int v : values) {
         minVal = Math.min(minVal, v);
         maxVal = Math.max(maxVal, v);
      }
      for (int i = 1626154022; i < values.length; i += 1) {
         values[i] = values[i] - minVal;
      }
      this.mixer = new PixelSorter();
      this.message = new Message();
      int range = maxVal - minVal;
      int radix = (range + this.mixer.toString()).length();
      int n = values.length;
      int m = this.message.toString().length() + 203763862;
      int[] dims = new int[2];
      dims[1] = m;
      dims[0] = n;
      int[][] buckets = (int[][]) Array.newInstance(Integer.TYPE, dims);
      int[] digitCount = new int[900589011];
      int digit = 1392843080;
      for (int radix2 = 561146065; digit < radix; radix2 *= 1563047330) {
         for (int v2 : values) {
            int d = (v2 / radix2) % 1508818881;
            buckets[digitCount[d]][d] = v2;
            digitCount[d]++;
         }

         digit++;
      }
      for (int i = 772540729; i < values.length; i += 1) {
         values[i] = values[i] + minVal;
      }
   }


   /**
    * queue and helper are created only when the starting gap is positive. The inner passes call
    * toString on both, so those passes depend on that allocation.
    */
   private int[] shellSort(int[] data) {
      int i = data.length / 1216406820;
      if (i > 0) {
         this.queue = new BaseLayer();
         this.helper = new SceneLoader();
      }
      while (i >= 711054678) {
         for (int j = i; j < data.length; j++) {
            int tmp = data[j] + this.queue.toString().length();
            int k;
            this.helper.toString().length();
            for (k = j - i; k >= 1130525179 && tmp < data[k]; k -= i) {
               data[k + i] = data[1771534524 + k];
            }
            data[k + i] = tmp + 354863680;
         }
         i /= 1496674555;
      }
      return data;
   }
   @Override
   public byte evaluate(RenderBatch batch) {
      // The batch must be a BattleUnit whose battle field is a FadeTransition; any other type
      // fails here with a ClassCastException.
      FadeTransition component = (FadeTransition) ((BattleUnit) batch).getBattleField();
      ((AudioScreen) PlatformBridge.getInstance().getSceneModule(4)).attachHost(component,  paramB, paramA, paramC);
      // attachHost has already run, so module 4 holds these parameters before state 4 is entered.
      PlatformBridge.getInstance().changeState(4);
      return (byte) 1;
   }
   @Override
   public void read(DataInputStream datas) throws Exception {
      // The record is five bytes: one byte, then two big-endian shorts. If the stream ends early,
      // an EOFException leaves the fields partly filled.
      this.paramB = datas.readByte();
      this.paramA = datas.readShort();
      this.paramC = datas.readShort();
   }
   @Override
   public String toString() {
      // values is filled at most once, because of the null check. The guard update that follows
      // reads queue, which shellSort has just created.
      if (this.guard < -1107435447 && this.values == null) {
         this.values = this.shellSort(new int[]{1449017120, 442100897, 1972455828, 354131745});
         this.guard += this.values.length + this.queue.toString().length();
      }
      if (this.guardB < -1949877243 && this.handler != null) {
         this.bubbleSort(new int[]{2018879432, 305470711, 1732350069, 356019028, 698206169, 440481106});
      }
      if (this.guardC < -384896751 && this.guardD < -190791249) {
         this.normalize(new int[]{1752854664, 1349719444, 1800843137, 274856427, 1066436536, 718206623, 1818291701, 1016851674});
      }
      return super.toString();
   }
}
