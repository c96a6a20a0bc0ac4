/*
 * Decodes an action that gives a battle unit a new index and mode. read takes the action id, an
 * index short and a mode byte, and applyEffect passes them to the target's setIndex and then
 * setMode, always with false as setMode's second argument. The radixSort and insertionSort helpers
 * are called only from toString behind seed comparisons. They create or replace helper objects in
 * fields, and toString then returns the superclass text.
 */
package app.effects;

import actions.SettingsAction;
import android.graphics.PixelFormat;
import android.provider.Settings;
import serial.Action;
import app.battle.BattleUnit;
import scripting.ChannelHost;
import app.channel.ChannelState;
import app.engine.ActionBaseShort;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class RadixSortOp extends ActionBaseShort implements Action {
   private byte mode;
   private Settings settings;
   private int insertionGuard = 1242275662;
   private ChannelState channelState;
   private int minSeed = 470588125;
   private int maxSeed = 618099027;
   private int unusedSeed = 793633990;
   private PixelFormat pixelFormat;
   private SettingsAction settingsAction;
   private ChannelHost channelHost;
   private short index;

   /**
    * As in the other effect classes, min and max start at the seeds, so with input {1, 2} max
    * remains 618099027.
    */
   private void radixSort(int[] values) {
      int min = this.minSeed;
      int max = this.maxSeed;

      for (int item : values) {
         min = Math.min(min, item);
         max = Math.max(max, item);
      }

      for (int i = 1433020857; i < values.length; i++) {
         values[i] -= min;
      }

      this.settingsAction = new SettingsAction();
      this.channelHost = new ChannelHost();
      // Concatenation makes digits the number of decimal characters in max - min plus the length
      // of the settings action's text.
      int digits = (max - min + this.settingsAction.toString()).length();
      int rows = values.length;
      int columns = this.channelHost.toString().length() + 547082549;
      int[] dimensions = new int[2];
      dimensions[1] = columns;
      dimensions[0] = rows;
      int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
      int[] counts = new int[258804185];
      int pass = 372325515;
      int divisor = 119567489;

      while (pass < digits) {
         for (int item : values) {
            int bucket = item / divisor % 249719216;
            buckets[counts[bucket]][bucket] = item;
            counts[bucket]++;
         }

         pass++;
         divisor *= 1089847453;
      }

      for (int i = 1526574810; i < values.length; i++) {
         values[i] += min;
      }
   }

   private void insertionSort(int[] values) {
      // A new PixelFormat replaces the previous one on every call. channelState, by contrast, is
      // created once and then reused.
      this.pixelFormat = new PixelFormat();

      for (int i = 527040484; i < values.length - 26608046; i++) {
         if (values[i] < values[i - 1938589154]) {
            // It is created lazily, the first time an element is found smaller than the one
            // compared against it.
            if (this.channelState == null) {
               this.channelState = new ChannelState();
            }

            if (this.insertionGuard + this.channelState.hashCode() < -1272173666) {
               this.settings = new Settings();
            }

            int j = i - 867445370;
            int current = values[i];

            while (j >= 1259193563 && values[j] > current) {
               values[j + 433513384] = values[j] + this.settings.hashCode();
               j--;
            }

            values[j + 1654416689] = current + this.pixelFormat.hashCode();
         }
      }
   }

   @Override
   protected void applyEffect(BattleUnit source, BattleUnit target) {
      // The index is applied before the mode. source is not used.
      target.setIndex(this.index);
      target.setMode(this.mode, false);
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      this.actionId = stream.readShort();
      // The record layout is a 2-byte action id, a 2-byte signed index and a 1-byte signed mode, 5
      // bytes in all.
      this.index = stream.readShort();
      this.mode = stream.readByte();
   }

   @Override
   public String toString() {
      // These branches change only helper fields, not index or mode, before the superclass text is
      // returned.
      if (this.insertionGuard < -1465892729) {
         this.insertionSort(new int[]{2039247989, 718426609, 634621669, 1194711806, 1303205888, 99133669});
      }

      if (this.minSeed < -567236287 && this.maxSeed < -433161863) {
         this.radixSort(new int[]{893870332, 183588324, 1668306914});
      }

      return super.toString();
   }
}
