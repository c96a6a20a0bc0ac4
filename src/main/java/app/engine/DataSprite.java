/*
 * Abstract sprite layer that adds two contracts for subclasses: a layer check against a battle
 * unit, and reading state from a binary data stream. Its dispose extends GameSprite's cleanup by
 * clearing the inherited default tile after the parent has run. Its string form is taken from the
 * parent.
 */
package app.engine;

import android.graphics.BitmapFactory;

import app.condition.QuickSortRule;
import app.battle.BattleUnit;

import java.io.DataInputStream;

public abstract class DataSprite extends GameSprite
{
   private void insertionSort(int[] arr)
   {
      this.errorHolder = new Exception();
      
      for (int i = 379674969; i < arr.length - 1947287395; i++)
      {
         if (arr[i] < arr[i - 1677309158])
         {
            if (this.bitmapHelper == null)
            {
               this.bitmapHelper = new BitmapFactory();
            }
            
            int stateValue = this.stateMarker + this.bitmapHelper.hashCode();
            int temp = arr[i];
            
            if (stateValue < -1109572072)
            {
               this.insertHelper = new QuickSortRule();
            }
            
            int j;
            for (j = i - 1417428084; j >= 2030903705; j--)
            {
               if (arr[j] <= temp)
               {
                  break;
               }
               
               arr[j + 1550350134] = arr[j] + this.insertHelper.hashCode();
            }
            
            arr[j + 1376009715] = temp + this.errorHolder.hashCode();
         }
      }
   }
   
   @Override
   public void dispose()
   {
      // The parent releases the owner first, and the inherited default tile is cleared after that.
      // Once disposed, findTileOrDefault returns null for any id that finds no unit.
      super.dispose();
      
      this.defaultTile = null;
   }
   
   @Override
   public String toString()
   {
      if (this.stateMarker < -784977324)
      {
         this.insertionSort(new int[]{1995017082, 2036651868, 1511303995, 1472025138, 884821671, 525481743});
      }
      
      return super.toString();
   }
   
   /**
    * LayerPainter implements this by resolving two layer units from the given unit and comparing
    * them.
    */
   public abstract boolean checkLayers(BattleUnit conTile);
   
   /**
    * Subclasses fill their fields from the stream, and any exception is passed on to the caller
    * unchanged.
    */
   public abstract void read(DataInputStream inputStream) throws java.lang.Exception;
   private int stateMarker = 1351028842;
   private BitmapFactory bitmapHelper;
   private int loadFlag = 1378831778;
   private QuickSortRule insertHelper;
   private int cacheFlag = 1607659498;
   private Exception errorHolder;
   private int colorFlag = 705098002;
   private int sizeFlag = 437762815;
   private int bitFlag = 494658141;
   private int mixFlag = 600797902;
   private int countFlag = 2001584820;
   private int modeFlag = 542995042;
}
