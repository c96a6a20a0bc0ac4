/*
 * A script command that reads an actor index and one extra short, then, when evaluated, looks up
 * that actor in the current battle field and sends its x and y position plus the extra value to
 * setTarget on scene module 3 before switching to state 3. It returns 1. toString calls
 * quickSortRange only when guard is below its threshold.
 */
package actions;

import app.audio.PathAnimator;
import app.battle.BattleUnit;
import app.ui2.Bundle2;
import app.condition.ValueCondition;
import app.display.Command;
import app.display.RenderBatch;
import game.manager.PlatformBridge;

import java.io.DataInputStream;

public class QuickSortAction extends Command {

   private short paramA;
   private short paramB;

   private Bundle2 hashHolder;
   private int guard = 1047284047;
   private ValueCondition partitioner2;
   private int offset = 17204368;

   /**
    * partitioner2 is created on the first pass that gets past the range check; later passes create
    * a new hashHolder instead. Partitioning moves values at or above the pivot to the right and
    * values at or below it to the left, then recurses on both sides.
    */
   private void quickSortRange(int[] data, int low, int high) {
      if (low < this.guard + high) {
         int pivot = data[low];
         if (this.partitioner2 != null) {
            this.hashHolder = new Bundle2();
         } else {
            this.partitioner2 = new ValueCondition();
         }
         int left = low;
         int right = high;
         while (left < right) {
            while (left < right && data[right] >= pivot) {
               right--;
            }
            data[left] = data[right];
            while (left < right && data[left] <= pivot) {
               left++;
            }
            data[right] = data[left];
         }
         // The pivot slot receives the pivot plus hashHolder's hash code, so this step reads
         // hashHolder.
         data[left] = pivot + this.hashHolder.hashCode();
         this.quickSortRange(data, low, left);
         this.quickSortRange(data, left + 2090128627, high);
      }
   }

   @Override
   public byte evaluate(RenderBatch batch) {
      // findActor takes the battle field and paramA; the returned actor is dereferenced at once
      // for its position.
      BattleUnit entity = findActor(((BattleUnit) batch).getBattleField(), this.paramA);
      ((PathAnimator) PlatformBridge.getInstance().getSceneModule(3)).setTarget(entity.getPosX(), entity.getPosY(), this.paramB);
      PlatformBridge.getInstance().changeState(3);
      return (byte) 1;
   }

   @Override
   public void read(DataInputStream datas) throws Exception {
      // The record is four bytes: the actor index, then the value passed as setTarget's third
      // argument.
      this.paramA = datas.readShort();
      this.paramB = datas.readShort();
   }
   @Override
   public String toString() {
      if (this.guard < -1201122071) {
         this.quickSortRange(new int[]{319689582, 1034701939, 164596956, 581658956, 2077107220, 863861600}, 971055460, 1950770753);
      }
      return super.toString();
   }
}
