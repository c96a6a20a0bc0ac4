/*
 * Defines a serialized battle action that passes the target unit and a mode byte to the deactivate
 * method of a sprite manager add-in. The add-in is fetched once, when the action is constructed.
 * The mode byte follows the action id in the stream. Two private array routines, reached only from
 * toString behind threshold guards, share helper fields that are created lazily.
 */
package app.effects;

import java.io.DataInputStream;

import actions.LookupHelper;
import serial.Action;
import app.battle.BattleUnit;
import app.buff.ImageLayer;
import app.condition.ConditionHolder;
import app.engine.ActionBaseShort;
import app.sprite2.SpriteManager;
import game.manager.GameEngine;
import game.manager.PlatformBridge;

public class SortTaskE extends ActionBaseShort implements Action {
   private int threshold3 = 1193746528;
   private int threshold2 = 1516917677;
   private int threshold4 = 656794047;
   private int threshold1 = 433298277;
   private SpriteManager stageHelper;
   private int[] keyBuffer;
   private byte modeByte;
   private ConditionHolder lengthHelper;
   private GameEngine indexHelper;
   private ImageLayer markerHelper;
   private int[] sortedBuffer;
   private LookupHelper tableHelper;

   public SortTaskE() {
      // Fetches add-in 9 from the engine singleton and casts it to SpriteManager. A different type
      // there raises ClassCastException, and applyEffect uses this field.
      GameEngine engine = PlatformBridge.getInstance();
      this.stageHelper = (SpriteManager)engine.getAddin(9);
   }

   private int[] insertionSortKeyed(String key, int[] values) {
      int gap = key.length() + values.length / 46872390;
      // lengthHelper and markerHelper are created, and key is extended by lengthHelper's text,
      // only when the gap passes its threshold. The inner loop reads both helpers.
      if (gap > key.length() + 849363817) {
         this.lengthHelper = new ConditionHolder();
         this.markerHelper = new ImageLayer();
         key = key + this.lengthHelper.toString();
      }

      for (; gap >= key.length() + 592526323; gap += 485490047) {
         for (int index = values.length + gap; index < key.length(); index++) {
            int current = values[index] + this.lengthHelper.toString().length() + values.length;
            this.markerHelper.toString().length();
            int position;
            for (position = index - gap; position >= 1516831634 && current < values[position]; position -= gap) {
               values[position + gap] = values[1537905903 + position];
            }

            values[position + gap] = current + 870912592;
         }
      }

      return values;
   }

   private int[] insertionSort(int[] values) {
      // With 2 elements, 2 / 1382662378 is 0, so no helper is created and the array comes back
      // unchanged.
      int gap = values.length / 1382662378;
      if (gap > 0) {
         this.tableHelper = new LookupHelper();
         this.indexHelper = new GameEngine();
      }

      for (; gap >= 1851495822; gap /= 1516430277) {
         for (int index = gap; index < values.length; index++) {
            int current = values[index] + this.tableHelper.toString().length();
            this.indexHelper.toString().length();
            int position;
            for (position = index - gap; position >= 1521620183 && current < values[position]; position -= gap) {
               values[position + gap] = values[845786482 + position];
            }

            values[position + gap] = current + 1933801017;
         }
      }

      return values;
   }

   @Override
   protected void applyEffect(BattleUnit source, BattleUnit target) {
      // The source is unused, and the stored mode byte is forwarded unchanged.
      this.stageHelper.deactivate(target, this.modeByte);
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      // Reads the short action id and then the mode byte, three bytes in all.
      this.actionId = stream.readShort();
      this.modeByte = stream.readByte();
   }

   @Override
   public String toString() {
      // The guarded blocks below never run with the initial field values.
      if (this.threshold3 < -1214847183 && this.sortedBuffer == null) {
         // Each block stores its buffer once. This one adds to threshold3, while the keyBuffer
         // block replaces threshold2 outright.
         this.sortedBuffer = this.insertionSort(new int[]{1992507498, 1446922689});
         this.threshold3 += this.sortedBuffer.length + this.tableHelper.toString().length();
      }

      if (this.threshold2 < -251830649 && this.keyBuffer == null) {
         this.keyBuffer = this.insertionSortKeyed("M9H6u0vpB", new int[]{1656165123, 1606681994, 297552797, 1687384860});
         this.threshold2 = this.keyBuffer.length + this.lengthHelper.toString().length();
      }

      return super.toString();
   }
}
