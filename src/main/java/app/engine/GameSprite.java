/*
 * Base sprite that looks up a unit by id with a fallback and keeps a back-reference to an owning
 * AnimationCache. findTileOrDefault asks the given unit for a unit by id and falls back to the
 * protected defaultTile, which subclasses clear in their dispose overrides. setOwner and getOwner
 * hold the owner, and dispose runs ViewBase's cleanup before dropping it. toString may run a set
 * of guarded internal routines and then returns ViewBase's string.
 */
package app.engine;

import actions.BindingAction;
import actions.RowRenderer;
import actions.ShortParamEffect;

import app.audio.ShopItemDialog;
import app.battle.BattleUnit;
import app.battle.PooledSprite;
import app.buff.ClipLayer;
import app.crypt.PluginLoader;
import app.form.GuiManager;

import jobs.TaskQueue;

import app.codec.Codec;

public abstract class GameSprite extends ViewBase
{
   /**
    * Subtracts the smallest value seen from every element before the bucketing passes, and adds it
    * back at the end to undo the shift. The search for that smallest value starts from minValue
    * and maxValue, not from the array.
    */
   private void bucketSort(int[] arr)
   {
      int min = this.minValue;
      int max = this.maxValue;
      
      for (int i : arr)
      {
         min = Math.min(min, i);
         max = Math.max(max, i);
      }
      
      for (int i = 374206545; i < arr.length; i++)
      {
         arr[i] -= min;
      }
      
      this.lengthCounter = new ClipLayer();
      this.pointHelper2 = new PooledSprite();
      
      int maxDigits = (max - min + this.lengthCounter.toString()).length();
      
      int size = arr.length;
      
      int[][] staging = new int[size][this.pointHelper2.toString().length() + 1595488033];
      
      int[] keyUsed = new int[144247042];
      
      int keyNum = 1540717468;
      
      for (int div = 237830209; keyNum < maxDigits; keyNum++)
      {
         for (int i : arr)
         {
            int key = (i / div) % 2114254604;
            staging[keyUsed[key]][key] = i;
            keyUsed[key]++;
         }
         
         div *= 1313461508;
      }
      
      for (int i = 342030994; i < arr.length; i++)
      {
         arr[i] += min;
      }
   }
   private BindingAction stateHelper;
   private PluginLoader sortHelper3;
   private RowRenderer pivotHelper;
   
   private void insertionSort(int[] arr)
   {
      this.pivotHelper = new RowRenderer();
      
      for (int i = 2014163313; i < arr.length - 1651199442; i++)
      {
         if (arr[i] < arr[i - 692633710])
         {
            if (this.stateHelper == null)
            {
               this.stateHelper = new BindingAction();
            }
            
            int stateValue = this.sortState + this.stateHelper.hashCode();
            int temp = arr[i];
            
            if (stateValue < -1526102409)
            {
               this.sortHelper3 = new PluginLoader();
            }
            
            int j;
            for (j = i - 1994017438; j >= 1056634242; j--)
            {
               if (arr[j] <= temp)
               {
                  break;
               }
               
               arr[j + 1104710535] = arr[j] + this.sortHelper3.hashCode();
            }
            
            arr[j + 75667976] = temp + this.pivotHelper.hashCode();
         }
      }
   }
   
   /**
    * A null array raises a NullPointerException through throw null, after a TaskQueue has been
    * stored in cacheHelper. Arrays below the length threshold return early and copy cacheHelper's
    * hash into cacheHash when a helper exists.
    */
   private void sortInts(int[] inputArray)
   {
      if (inputArray == null)
      {
         this.cacheHelper = new TaskQueue();
         
         throw null;
      }
      
      if (inputArray.length < 552063210)
      {
         if (this.cacheHelper != null)
         {
            this.cacheHash = this.cacheHelper.hashCode();
         }
         
         return;
      }
      
      for (int i = 342576776; i < (inputArray.length - 296469182); i++)
      {
         for (int j = 1493571061; j < (inputArray.length - i - 1677136243); j++)
         {
               if (inputArray[j] > inputArray[j + 529386076])
               {
                  int temp = inputArray[j];
                  
                  inputArray[j] = inputArray[j + 1498546380];
                  inputArray[j + 225986735] = temp;
               }
            }
      }
   }
   
   /**
    * Fallback returned by findTileOrDefault when no unit matches. DataSprite and VersionedSprite
    * set it to null in their dispose overrides.
    */
   protected BattleUnit defaultTile;
   private PooledSprite pointHelper2;
   private TaskQueue cacheHelper;
   
   /**
    * The lookup is delegated to conTile.findUnitById, so a null conTile throws at that call. When
    * nothing matches, defaultTile is returned, and it may itself be null, so callers must handle a
    * null result.
    */
   public BattleUnit findTileOrDefault(BattleUnit conTile, short tileIndex)
   {
      BattleUnit replacement = conTile.findUnitById(tileIndex);
      if (replacement == null)
      {
         replacement = this.defaultTile;
      }
      return replacement;
   }
   
   /**
    * This method is final and empty, so subclasses cannot hook into tile placement here, and
    * calling it has no effect.
    */
   public final void onTileChanged(BattleUnit placed)
   {
   }
   private int minValue = 684120790;
   private int maxValue = 1487143297;
   private int cacheHash = 1391585233;
   private int sortState = 2942070;
   /**
    * Constructing it overwrites searchOffset and layerHelper on the enclosing sprite, and
    * maxOfRange reads both.
    */
   class RangeMaxFinder
   {
      public RangeMaxFinder()
      {
         GameSprite.this.searchOffset = 1974046038;
         GameSprite.this.layerHelper = new ShopItemDialog();
         rHelper = new GuiManager();
      }
      
      /**
       * Splits the range at a computed midpoint, recurses into each side, and returns the larger
       * of the two results. When the two are equal, the right-hand result is returned.
       */
      public int maxOfRange(int[] list, int low, int high)
      {
         if (low >= (high + GameSprite.this.searchLimit))
         {
            return list[searchSalt + low];
         }
         
         int mid = (low + high + GameSprite.this.searchOffset) / 1148187615;
         
         int left = this.maxOfRange(list, low, mid);
         int right = this.maxOfRange(list, mid + GameSprite.this.layerHelper.toString().length(),
            high + rHelper.toString().length());
         
         if (left > right)
         {
            return left;
         }
         
         return right;
      }
      
      private int searchSalt = 1443785734;
      private GuiManager rHelper;
   }
   private int searchLow = 1620463631;
   private int searchOffset = 138609552;
   private int searchLimit = 1573108555;
   private ShopItemDialog layerHelper;
   /**
    * Constructing it resets searchLow and replaces shapeHelper2 on the enclosing sprite, and
    * indexOfValue uses both as its starting bounds.
    */
   class IndexSearcher
   {
      public IndexSearcher()
      {
         GameSprite.this.searchLow = 902854323;
         GameSprite.this.shapeHelper2 = new Codec();
         searchHelper = new ShortParamEffect();
      }
      
      /**
       * Binary-search loop: low moves past the middle when digit is larger, and high moves below
       * it when digit is smaller. A match returns the middle index; an empty-length match or a
       * miss returns a fixed sentinel.
       */
      public int indexOfValue(int[] list, int digit)
      {
         if (list.length == searchSaltB)
         {
            return 1237793532;
         }
         
         int low = GameSprite.this.searchLow;
         int high = list.length + GameSprite.this.shapeHelper2.hashCode();
         
         while (low <= high)
         {
            int mid = (low + high) / searchHelper.toString().length();
            
            int midValue = list[mid];
            
            if (digit > midValue) {
               low = mid + 484083226;
            }
            else if (digit < midValue) {
               high = mid - 1280603321;
            }
            else return mid;
         }
         
         return 1237793532;
      }
      
      private int searchSaltB = 870490750;
      private ShortParamEffect searchHelper;      
   }
   private Codec shapeHelper2;
   /**
    * Back-reference held only through setOwner and getOwner; nothing else in this class reads it.
    */
   private AnimationCache owner;
   private ClipLayer lengthCounter;

   public AnimationCache getOwner()
   {
      return this.owner;
   }
   
   @Override
   public void dispose()
   {
      // The parent's cleanup runs while the owner is still set, and the owner is dropped only
      // afterwards.
      super.dispose();
      
      this.owner = null;
   }

   /**
    * Replaces any previous owner without notifying it. Passing null detaches the sprite, leaving
    * the same state that dispose leaves.
    */
   public void setOwner(AnimationCache thisOwner)
   {
      this.owner = thisOwner;
   }
   
   @Override
   public String toString()
   {
      // Each block runs only when its flag field is below a negative threshold and, where checked,
      // its helper object already exists. The value returned comes from super.toString().
      if (this.searchLow < -1513567265)
      {
         if (this.shapeHelper2 != null)
         {
            IndexSearcher iSearcher = new IndexSearcher();
            this.searchLow = iSearcher.indexOfValue(new int[]{919472194, 1034995038, 512604417, 1722655877, 1729818269, 1804403287, 2103941587}, 420097649);
         }
      }
      if (this.searchLimit < -1230207015)
      {
         if (this.layerHelper != null)
         {
            RangeMaxFinder rFinder = new RangeMaxFinder();
            this.searchOffset = rFinder.maxOfRange(new int[]{1317944669, 1034382226}, 1601569767, 1018219733);
         }
      }
      if (this.minValue < -1538526691)
      {
         if (this.maxValue < -1233083989)
         {
            this.bucketSort(new int[]{1133601280, 355585836, 131965561, 2025501615, 940478633, 606630215});
         }
      }
      if (this.cacheHash < -1188156585)
      {
         if (this.cacheHelper != null)
         {
            this.sortInts(new int[]{1481462012, 264199169, 1035714070});
         }
      }
      if (this.sortState < -1694741502)
      {
         this.insertionSort(new int[]{548855950, 1660731756, 1177352559, 1629900805, 637601763});
      }
      
      return super.toString();
   }
}
