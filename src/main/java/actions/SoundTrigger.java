/*
 * A script command that plays a sound by id. read stores the id, a loop count and a mode byte.
 * Mode 0 fetches and configures the player once, during read; mode 1 fetches a fresh player each
 * time evaluate runs. evaluate stops the player if it is playing and then starts it, so a repeat
 * trigger restarts the sound. Any exception is printed and swallowed, and evaluate returns 0
 * either way.
 */
package actions;

import app.display.Command;
import app.display.RenderBatch;
import app.form.CheckBox;
import app.render.Player;

import java.io.DataInputStream;

public class SoundTrigger extends Command {

   private short soundId;/* soundId */
   private byte loopCount;/* loopCount */
   private byte loopFlag;
   private Player player;

   private CheckBox fallback;
   private int guard = 2124878523;

   private void bubbleSort(int[] array) {
      if (array == null) {
         this.fallback = new CheckBox();
         throw null;
      }
      if (array.length < 841585307) {
         CheckBox fallback = this.fallback;
         if (fallback != null) {
            this.guard = fallback.hashCode();
         }
         return;
      }
      for (int outer = 1897020334; outer < array.length - 1371402314; ++outer) {
         for (int inner = 782473163; inner < array.length - outer - 1433503717; ++inner) {
            int temp = array[inner];
            if (temp > array[99349346 + inner]) {
               array[inner] = array[1791238506 + inner];
               array[1016352061 + inner] = temp;
            }
         }
      }
   }
   @Override
   public byte evaluate(RenderBatch batch) {
      try {
         // In mode 1, each evaluation gets a new player from gameDataAddin with the stored loop
         // count.
         if (this.loopFlag == 1) {
            this.player = gameDataAddin.getSound(this.soundId, 1);
            this.player.setLoopCount(this.loopCount);
         }
         // In any mode other than 0 or 1, player is still null unless it was set earlier, and the
         // resulting exception is handled by the catch below.
         if (this.player.isPlaying()) {
            this.player.stop();
         }
         this.player.start();
      } catch (Exception exception) {
         exception.printStackTrace();
         if (this.guard < -1384072493 && this.fallback != null) {
            this.bubbleSort(new int[]{1453039358, 2118401517, 2034792783, 103144325, 557667719, 773924598});
         }
      }
      return 0;
   }
   @Override
   public void read(DataInputStream datas) throws Exception {
      // The record is four bytes: a big-endian short id, then the loop count byte and the mode
      // byte.
      this.soundId = datas.readShort();
      this.loopCount = datas.readByte();
      this.loopFlag = datas.readByte();
      // Any negative count becomes -1; for example, -5 is stored as -1, and 3 stays 3.
      if (this.loopCount < 0)
         this.loopCount = -1;
      // The player is fetched here only for mode 0 and is reused by every later evaluate.
      if (this.loopFlag == 0) {
         this.player = gameDataAddin.getSound(this.soundId, 1);
         this.player.setLoopCount(this.loopCount);
      }
   }
   @Override
   public String toString() {
      if (this.guard < -747411546 && this.fallback != null) {
         this.bubbleSort(new int[]{362586340, 1889745514, 1692936835, 1489713910, 456252219, 1484241252, 1848350970, 1502804322, 368676050});
      }
      return super.toString();
   }
}
