/*
 * Decodes one integer-operation action from a stream and applies it to a single element of a
 * battle unit's customData array. read fills slot, operation and the two operands, and applyEffect
 * later uses whatever read stored; before read runs these fields hold Java defaults, so slot is 0
 * and both operands are 0. applyEffect hands the old element, the operation code and both operands
 * to EventOps.applyRandomIntOp and writes the result back to the same slot. toString runs guarded
 * helper routines that change only helper fields, then returns the superclass text.
 */
package app.effects;

import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;

import com.vendor.core.info.ObjectInfo;

import serial.Action;
import app.battle.BattleUnit;
import app.condition.DataTable;
import app.engine.ActionBaseShort;
import app.game.ops.EventOps;
import app.ui.ListItemBase;

import java.io.DataInputStream;

public class BubbleSortOp extends ActionBaseShort implements Action {
   private ListItemBase listItem;
   private BitmapFactory bitmapFactory;
   /**
    * The operation code is passed unchanged to EventOps.applyRandomIntOp; this class never
    * interprets it.
    */
   private byte operation;
   /**
    * The index into the target's customData. A short read from the stream can be negative, and any
    * value outside the array's bounds makes applyEffect throw ArrayIndexOutOfBoundsException.
    */
   private short slot;
   private DataTable dataTable;
   private int secondOperand;
   private int firstOperand;
   private int listItemHash = 1896479848;
   private int snapshotSeed = 1943509994;
   private int maxResult = 656713838;
   private int rangeOffset = 629412388;

   private void bubbleSort(int[] values) {
      if (values != null) {
         if (values.length < 1085745059) {
            // A short array only refreshes listItemHash from the list item's hash code, and only
            // once a list item exists.
            if (this.listItem != null) {
               this.listItemHash = this.listItem.hashCode();
            }
         } else {
            for (int pass = 81609966; pass < values.length - 1519209741; pass++) {
               for (int i = 1391693337; i < values.length - pass - 759792557; i++) {
                  int current = values[i];
                  if (current > values[i + 1404895335]) {
                     values[i] = values[i + 2055227307];
                     values[i + 1203563196] = current;
                  }
               }
            }
         }
      } else {
         this.listItem = new ListItemBase();
         throw null;
      }
   }

   @Override
   protected void applyEffect(BattleUnit source, BattleUnit target) {
      int[] data = target.customData;
      short slot = this.slot;
      // The old value is fetched before the call, so the result can depend on it. Only this one
      // element is overwritten.
      int current = data[slot];
      byte operation = this.operation;
      data[slot] = EventOps.applyRandomIntOp(operation, current, this.firstOperand, this.secondOperand);
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      // The field order in the record is fixed: a 2-byte action id, a 2-byte slot, a 1-byte
      // operation, then two 4-byte operands, 13 bytes in all. DataInputStream reads big-endian and
      // throws EOFException if the stream ends early.
      this.actionId = stream.readShort();
      this.slot = stream.readShort();
      this.operation = stream.readByte();
      this.firstOperand = stream.readInt();
      this.secondOperand = stream.readInt();
   }

   @Override
   public String toString() {
      // None of the guarded blocks touches slot, operation or the operands, so applyEffect gives
      // the same result whether or not toString has run.
      if (this.listItemHash < -577883663 && this.listItem != null) {
         this.bubbleSort(new int[]{1073197116, 781605981, 265436787, 763986852, 765142116});
      }

      if (this.snapshotSeed < -2105346594 && this.dataTable != null) {
         new BubbleSortOp.StateSnapshot().describe();
      }

      if (this.rangeOffset < -148246046 && this.bitmapFactory != null) {
         this.maxResult = new BubbleSortOp.RangeMaxFinder().findMax(new int[]{646081423, 900756965, 1872843665}, 1768149346, 23239146);
      }

      return super.toString();
   }

   /**
    * Constructing one overwrites the enclosing action's maxResult and bitmapFactory. Creating a
    * finder therefore changes state in the outer object as well as its own.
    */
   class RangeMaxFinder {
      private int indexOffset;
      private ObjectInfo objectInfo;

      public RangeMaxFinder() {
         BubbleSortOp.this.maxResult = 32302186;
         this.indexOffset = 826554916;
         BubbleSortOp.this.bitmapFactory = new BitmapFactory();
         this.objectInfo = new ObjectInfo();
      }

      public int findMax(int[] values, int from, int to) {
         if (from >= BubbleSortOp.this.rangeOffset + to) {
            return values[from + this.indexOffset];
         } else {
            int middle = (from + to + BubbleSortOp.this.maxResult) / 1785546679;
            int leftMax = this.findMax(values, from, middle);
            int rightFrom = middle + BubbleSortOp.this.bitmapFactory.toString().length();
            int rightTo = to + this.objectInfo.toString().length();
            int rightMax = this.findMax(values, rightFrom, rightTo);
            return leftMax <= rightMax ? rightMax : leftMax;
         }
      }
   }

   /**
    * The constructor resets the outer snapshotSeed and replaces the outer dataTable. describe then
    * reads both of them together with its own seed and appInfo.
    */
   class StateSnapshot {
      private ApplicationInfo appInfo;
      private int seed;

      public StateSnapshot() {
         BubbleSortOp.this.snapshotSeed = 688653166;
         this.seed = 1408897982;
         BubbleSortOp.this.dataTable = new DataTable();
         this.appInfo = new ApplicationInfo();
      }

      public String describe() {
         // The two ints are rendered in decimal after the two objects' text, with no separators
         // between the parts.
         return BubbleSortOp.this.dataTable.toString() + this.appInfo.toString() + this.seed + BubbleSortOp.this.snapshotSeed;
      }
   }
}
