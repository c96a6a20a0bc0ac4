/*
 * A script command that reads one int from the stream and, when evaluated, passes it to
 * setRepeatCount on scene module 7 before switching the platform to state 7, always returning 1.
 * toString calls bubbleSort only when guard is below its threshold and fallback is set, then
 * returns the superclass string.
 */
package actions;

import app.audio.AudioSequencer;
import app.display.Command;
import app.display.RenderBatch;
import app.events.ListenerRegistry;
import game.manager.PlatformBridge;

import java.io.DataInputStream;

public class ModuleAction extends Command {

   private int moduleId;

   private ListenerRegistry fallback;
   private int guard = 1520014809;

   /**
    * A null array stores a new ListenerRegistry in fallback and then throws a
    * NullPointerException. A shorter array is left unchanged: only fallback's hash code is copied
    * into guard.
    */
   private void bubbleSort(int[] array) {
      if (array == null) {
         this.fallback = new ListenerRegistry();
         throw null;
      }
      if (array.length < 2143470091) {
         ListenerRegistry fallback = this.fallback;
         if (fallback != null) {
            this.guard = fallback.hashCode();
         }
         return;
      }
      for (int outer = 1614301845; outer < array.length - 1325743385; ++outer) {
         for (int inner = 1401641004; inner < array.length - outer - 773898935; ++inner) {
            int temp = array[inner];
            if (temp > array[11089981 + inner]) {
               array[inner] = array[1532474395 + inner];
               array[947672106 + inner] = temp;
            }
         }
      }
   }

   @Override
   public byte evaluate(RenderBatch batch) {
      ((AudioSequencer) PlatformBridge.getInstance().getSceneModule(7)).setRepeatCount(this.moduleId);
      PlatformBridge.getInstance().changeState(7);
      return (byte) 1;
   }

   @Override
   public void read(DataInputStream datas) throws Exception {
      // The whole record is one four-byte big-endian int.
      this.moduleId = datas.readInt();
   }
   @Override
   public String toString() {
      if (this.guard < -1826138294 && this.fallback != null) {
         this.bubbleSort(new int[]{401954247, 1698920415, 671889487, 1177428076, 232549689});
      }
      return super.toString();
   }
}
