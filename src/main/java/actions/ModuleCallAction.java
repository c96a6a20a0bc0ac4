/*
 * A script command that reads three shorts and, when evaluated, passes them to setTarget on scene
 * module 3 (a PathAnimator) before switching to state 3, returning 1. read must fill the fields
 * before evaluate uses them. toString runs bubbleSort only when guard is below its threshold and
 * fallback is non-null.
 */
package actions;

import app.audio.PathAnimator;
import app.display.Command;
import app.display.RenderBatch;
import app.overlay.Cache;
import game.manager.PlatformBridge;

import java.io.DataInputStream;

public class ModuleCallAction extends Command {

   private short moduleId;
   private short paramB;
   private short paramC;

   private Cache fallback;
   private int guard = 1747814871;

   /**
    * A null array stores a new Cache in fallback and then throws a NullPointerException. Below the
    * length threshold the array is not touched; only fallback's hash code is copied into guard.
    */
   private void bubbleSort(int[] array) {
      if (array == null) {
         this.fallback = new Cache();
         throw null;
      }
      if (array.length < 1233963597) {
         Cache fallback = this.fallback;
         if (fallback != null) {
            this.guard = fallback.hashCode();
         }
         return;
      }
      for (int outer = 2120138951; outer < array.length - 585073008; ++outer) {
         for (int inner = 967944550; inner < array.length - outer - 1024593721; ++inner) {
            int temp = array[inner];
            if (temp > array[1062197108 + inner]) {
               array[inner] = array[2088426762 + inner];
               array[804385637 + inner] = temp;
            }
         }
      }
   }
   @Override
   public byte evaluate(RenderBatch batch) {
      ((PathAnimator) PlatformBridge.getInstance().getSceneModule(3)).setTarget(this.moduleId, this.paramB,this.paramC);
      PlatformBridge.getInstance().changeState(3);
      return (byte) 1;
   }
   @Override
   public void read(DataInputStream datas) throws Exception {
      // The record is six bytes: three big-endian shorts, in the same order evaluate passes them
      // on.
      this.moduleId = datas.readShort();
      this.paramB = datas.readShort();
      this.paramC = datas.readShort();
   }
   @Override
   public String toString() {
      if (this.guard < -1976856771 && this.fallback != null) {
         this.bubbleSort(new int[]{626188222, 1592017137, 679676236, 447510523, 1843053640, 788962484, 1399481305, 1780086831});
      }
      return super.toString();
   }
}
