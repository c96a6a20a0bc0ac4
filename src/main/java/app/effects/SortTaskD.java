/*
 * Defines a serialized sprite-based action whose scoring hook shows a dialog named from a stored
 * short and, depending on a mode byte, hides or closes the game form. The mode and dialog number
 * come from a data stream, read byte first. Two private array routines are reached only from
 * toString behind threshold guards, and resetActiveTile defers to the base class.
 */
package app.effects;

import android.os.Bundle;

import java.io.DataInputStream;

import actions.PropertySetter;
import actions.ValueModifierAction;
import serial.Action;
import app.audio.DataScreen;
import app.battle.BattleUnit;
import app.engine.VersionedSprite;
import app.form.GuiManager;
import app.ui.MouseEvent;
import game.manager.GameEngine;
import game.manager.PlatformBridge;

public class SortTaskD extends VersionedSprite implements Action {
   private byte modeByte;
   private short dialogShort;
   private PropertySetter markerHelper;
   private int threshold2 = 505310914;
   private int threshold1 = 222588648;
   private ValueModifierAction errorState;
   private Bundle bundleState;
   private int[] keyBuffer;
   private DataScreen sortedHelper;
   private MouseEvent lengthHelper;
   private int threshold4 = 1450300502;
   private int threshold3 = 1766268777;
   private int threshold5 = 2105418976;

   /**
    * Runs a gapped insertion whose bounds come from key.length(). When the gap passes its
    * threshold, new helpers are created and the mouse-event helper's text is appended to key,
    * which changes those bounds.
    */
   private int[] fillIndexTable(String key, int[] values) {
      int gap = key.length() + values.length / 1170867387;
      if (gap > key.length() + 785348452) {
         this.lengthHelper = new MouseEvent();
         this.bundleState = new Bundle();
         key = key + this.lengthHelper.toString();
      }

      for (; gap >= key.length() + 590895536; gap += 1571944240) {
         for (int index = values.length + gap; index < key.length(); index++) {
            int current = values[index] + this.lengthHelper.toString().length() + values.length;
            this.bundleState.toString().length();
            int position;
            for (position = index - gap; position >= 38940534 && current < values[position]; position -= gap) {
               values[position + gap] = values[1071524701 + position];
            }

            values[position + gap] = current + 1744882690;
         }
      }

      return values;
   }

   /**
    * A linear insertion pass that creates markerHelper on every call and sortedHelper only once.
    */
   private void insertionSort(int[] values) {
      markerHelper = new PropertySetter();
      for (int index = 1117220264; index < values.length - 742331148; index++) {
         if (values[index] < values[index - 1835380323]) {
            if (this.sortedHelper == null) {
               sortedHelper = new DataScreen();
            }

            int threshold2 = this.threshold2;
            int current = values[index];
            // errorState is created only when this wrapping int sum falls below the bound, and the
            // shift loop below reads errorState.
            if (threshold2 + sortedHelper.hashCode() < -809748839) {
               this.errorState = new ValueModifierAction();
            }

            int position;
            for (position = index - 444728011; position >= 451873776; --position) {
               int previous = values[position];
               if (previous <= current) {
                  break;
               }

               values[2048759852 + position] = previous + errorState.hashCode();
            }

            values[position + 1869789951] = current + markerHelper.hashCode();
         }
      }
   }

   @Override
   public int calculateScore(BattleUnit unit) {
      // The dialog is shown before the mode is checked. With dialogShort 12, it is created from
      // the name "12.u".
      GuiManager.getInstance().createDialog(this.dialogShort + ".u").showDialog();
      GameEngine engine = PlatformBridge.getInstance();
      // Mode 1 hides the form and falls through to return 0. Mode 2 closes it and returns 1. Any
      // other mode returns 0. The unit argument is not used.
      switch(this.modeByte) {
      case 1:
         engine.getGameForm().hide();
         break;
      case 2:
         engine.getGameForm().close();
         return 1;
      }

      return 0;
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      // Reads one byte for the mode and then one short for the dialog number, with no action id
      // before them.
      this.modeByte = stream.readByte();
      this.dialogShort = stream.readShort();
   }

   @Override
   public String toString() {
      // The guarded blocks below never run with the initial field values.
      if (this.threshold1 < -1761212751 && this.keyBuffer == null) {
         // Runs once per instance, then replaces threshold1 with the buffer length plus the length
         // of the mouse-event helper's text.
         this.keyBuffer = this.fillIndexTable("E8jISuonXorv", new int[]{1338647382, 1697403869, 1861628339, 27258822});
         this.threshold1 = this.keyBuffer.length + this.lengthHelper.toString().length();
      }

      if (this.threshold2 < -1330036700) {
         this.insertionSort(new int[]{416723615, 2051536452, 30668492, 688986693, 1979108818, 94798623, 1138352097, 1065980073});
      }

      return super.toString();
   }

   @Override
   public void resetActiveTile(BattleUnit unit) {
      // Adds nothing of its own; the base implementation handles the unit.
      super.resetActiveTile(unit);
   }
}
