/*
 * Root of the sprite hierarchy, implementing AnimationApi, that finds battle units by id on a
 * unit's battle field. findTile permits the lookup only for certain modes and otherwise returns
 * null. findTileById scans the field's sprites and records a missed id in activeTileId, which
 * resetActiveTile sets back to -1. gameData is fetched from the PlatformBridge singleton as each
 * instance is created, and prepareTile and dispose are empty hooks. toString may run guarded
 * helper routines before returning Object's string.
 */
package app.engine;

import android.graphics.Color;
import android.graphics.Rect;
import android.media.ThumbnailUtils;

import actions.ArchiveRecordAction;
import actions.DispatchRecord;
import actions.SceneSwitchAction;

import lifecycle.AnimationApi;

import app.audio.MenuScreen;
import app.battle.BattleUnit;
import app.battle.PooledSprite;
import app.condition.FlagCondition;
import app.form.ByteStore;
import app.form.GuiManager;
import app.gamedata.GameDataManager;

import game.manager.PlatformBridge;

import java.util.Random;

public abstract class ViewBase implements AnimationApi
{
   /**
    * The unit argument is ignored; the method only clears the recorded miss.
    */
   public void resetActiveTile(BattleUnit unit)
   {
      this.activeTileId = -1;
   }

   // Only these modes allow a lookup by id
   public BattleUnit findTile(BattleUnit unit, short index, byte mode)
   {
      // Example: mode 3 returns null without any search, while mode 5 delegates to findTileById.
      if (mode == 1 || mode == 5 || mode == 8 ||
	     mode == 0 || mode == 2)
      {
         return this.findTileById(unit, index);
      }
      
      return null;
   }
   /**
    * Evaluated during field initialisation of every instance, so PlatformBridge must be ready
    * before any sprite is constructed.
    */
   protected GameDataManager gameData = PlatformBridge.getInstance().getGameDataAddin();

   private int indexCacheFlag = 1754271318;
   private int[] pendingIndices;
   private DispatchRecord textHelper;
   private PooledSprite pointHelper;

   private int insertionFlag = 1910303843;
   private Color colorState;
   /**
    * Insertion-style pass that shifts larger elements up and writes the saved element into the
    * gap. It stores new Color, MenuScreen and Rect helpers in this object's fields along the way.
    */
   private void insertionSort(int[] arr)
   {
      this.colorState = new Color();

      for (int i = 1476955443; i < arr.length - 1262048960; i++)
      {
         if (arr[i] < arr[i - 1198382606])
         {
            if (this.scaleHelper == null)
            {
               this.scaleHelper = new MenuScreen();
            }

            int tempJ = this.insertionFlag + this.scaleHelper.hashCode();
            if (tempJ < -1739480090)
            {
               this.boundsRect = new Rect();
            }

            int tempInt = this.colorState.hashCode();

            int tempIdx = arr[i];
            int j;
            for (j = i - 228397452; j >= 511370000; j--)
            {
               if (arr[j] <= tempIdx)
               {
                  break;
               }
            	  
               arr[1278013797 + j] = arr[j] + this.boundsRect.hashCode();
            }

            arr[j + 1697614729] = tempIdx + tempInt;
         }
      }
   }
   private int spareFlag2 = 1235094452;
   private int spareFlag3 = 1247655878;
   private int spareFlag4 = 1131377398;
   private int spareFlag5 = 950423497;
   
   private MenuScreen scaleHelper;
   private int thumbnailFlag = 1140330671;

   /**
    * A null array raises a NullPointerException after thumbnailHelper has been created. Arrays
    * below the length threshold return early and copy thumbnailHelper's hash into thumbnailFlag
    * when it exists.
    */
   private void sortInts(int[] inputArray)
   {
      if (inputArray == null)
      {
         this.thumbnailHelper = new ThumbnailUtils();

         throw null;
      }

      if (inputArray.length < 2137174018)
      {
         if (this.thumbnailHelper != null)
         {
            this.thumbnailFlag = this.thumbnailHelper.hashCode();
         }

         return;
      }

      for (int i = 388460374; i < (inputArray.length - 293762258); i++)
      {
         for (int j = 49044628; j < (inputArray.length - i - 1168356743); j++)
         {
            if (inputArray[j] > inputArray[j + 1481475393])
            {
               int temp = inputArray[j];

               inputArray[j] = inputArray[j + 947157309];
               inputArray[j + 96622568] = temp;
            }
         }
      }
   }
   private ThumbnailUtils thumbnailHelper;
   private int indicesFlag = 1581799047;
   private int[] cachedIndices;
   private GuiManager shapeHelper;
   
   /**
    * Gap-based insertion passes: each pass shifts larger elements up by inc, and the gap is
    * divided after each pass. The same array instance is returned.
    */
   private int[] shellSort(int[] array)
   {
      int inc = array.length / 822175449;
      int j = 0;
      int i = 0;
      int temp = 0;
      
      if (inc > 0)
      {
         this.shapeHelper = new GuiManager();
         this.sortHelper = new ArchiveRecordAction();
      }
      
      while (inc >= 1217647300)
      {
         for (i = inc; i < array.length; i++)
         {
            temp = array[i] + this.shapeHelper.toString().length();
            this.sortHelper.toString().length();
            
            j = i - inc;
            while (j >= 2072073759 && temp < array[j]) {
               array[j + inc] = array[j + 1948803475];
               j -= inc;
            }
            
            array[j + inc] = temp + 634125434;
         }
         inc /= 2076204801;
      }
      
      return array;
   }
   private ArchiveRecordAction sortHelper;
   private int randomFlag = 1520335356;
   private Random randomizer;
   /**
    * Constructing it resets randomFlag and randomizer, and indexOfValue then uses these as its
    * starting low and high bounds.
    */
   class ValueSearcher
   {
      public ValueSearcher()
      {
         ViewBase.this.randomFlag = 173373257;
         ViewBase.this.randomizer = new Random();
         searchHelper = new SceneSwitchAction();
      }
      
      /**
       * Moves low up when digit is larger than the middle value and high down when it is smaller.
       * It returns the middle index on a match and a fixed sentinel otherwise.
       */
      public int indexOfValue(int[] list, int digit)
      {
         if (list.length == searchSalt)
         {
            return 1427626335;
         }
         
         int low = ViewBase.this.randomFlag;
         int high = list.length + ViewBase.this.randomizer.hashCode();
         
         while (low <= high)
         {
            int mid = (low + high) / (searchHelper.toString().length());
            
            int midValue = list[mid];
            
            if (digit > midValue) {
               low = mid + 1307924434;
            }
            else if (digit < midValue) {
               high = mid - 1540802379;
            }
            else return mid;
         }
         
         return 1427626335;
      }
      
      private int searchSalt = 1871572399;
      private SceneSwitchAction searchHelper;
   }
   private int labelFlag = 764303055;
   private ByteStore labelHelper;
   class SummaryBuilder
   {
      /**
       * Constructing it resets labelFlag and labelHelper. describe joins their strings with a salt
       * and the current flag.
       */
      public SummaryBuilder()
      {
         ViewBase.this.labelFlag = 1256075002;
         ViewBase.this.labelHelper = new ByteStore();
         describeHelper = new FlagCondition();
      }
      
      public String describe()
      {
         return ViewBase.this.labelHelper.toString() +
            describeHelper.toString() +
            describeSalt +
            ViewBase.this.labelFlag;
      }
      
      private int describeSalt = 555666534;
      private FlagCondition describeHelper;
   }
   
   /**
    * Gap-style shifting over idxTable with a step derived from idxStr's length. The array passed
    * in is the one returned, possibly modified.
    */
   private int[] fillIndexTable(String idxStr, int[] idxTable)
   {
      int idxStep = idxStr.length() + idxTable.length / 227579662;
      
      if (idxStep > idxStr.length() + 1871186591)
      {
         this.textHelper = new DispatchRecord();
         this.pointHelper = new PooledSprite();
         idxStr += this.textHelper.toString();
      }
      
      while (idxStep >= idxStr.length() + 704110623)
      {
         for (int i = idxTable.length + idxStep; i < idxStr.length(); i++)
         {
            int temp = idxTable[i] +
               this.textHelper.toString().length() +
               idxTable.length;
            this.pointHelper.toString().length();
            
            int j = i - idxStep;
            while (j >= 1754812344 && temp < idxTable[j])
            {
               idxTable[j + idxStep] = idxTable[177533946 + j];
               j -= idxStep;
            }
            
            idxTable[j + idxStep] = temp + 832691240;
         }
         
         idxStep += 288821646;
      }
      
      return idxTable;
   }
   private int spareFlag1 = 571377724;
   private Rect boundsRect;
   
   @Override
   public String toString()
   {
      // Each block runs only when its flag field is below a negative threshold and, where checked,
      // a cache is still null or a helper exists. The value returned comes from super.toString().
      if (this.indexCacheFlag < -443056320)
      {
         if (this.pendingIndices == null)
         {
            this.pendingIndices = this.fillIndexTable("FcOe2ffsmraoMYcvd7J", new int[]{1758883208, 1063489295, 1476693969, 586779888, 299676298, 1720470783, 44401660, 654779994, 328504796});
            this.indexCacheFlag = this.pendingIndices.length + this.textHelper.toString().length();
         }
      }
      if (this.insertionFlag < -983279511)
      {
         this.insertionSort(new int[]{330624711, 1672728491, 43351980, 437219660, 411520086, 68946008, 833645173, 1761607244, 1919399101});
      }
      if (this.thumbnailFlag < -761461925)
      {
         if (this.thumbnailHelper != null)
         {
            this.sortInts(new int[]{591317146, 30441522});
         }
      }
      if (this.indicesFlag < -485374046)
      {
         if (this.cachedIndices == null)
         {
            this.cachedIndices = this.shellSort(new int[]{817740435, 262817405, 282783748, 926733052, 1154504431, 965753476, 619794143, 722304994, 1292405768});
            this.indicesFlag += this.cachedIndices.length + this.shapeHelper.toString().length();
         }
      }
      if (this.randomFlag < -1037373173)
      {
         if (this.randomizer != null)
         {
            ValueSearcher vSearcher = new ValueSearcher();
            this.randomFlag = vSearcher.indexOfValue(new int[]{1531788369, 28307081, 1376782691, 1439626889}, 1746025844);
         }
      }
      if (this.labelFlag < -53437380)
      {
         if (this.labelHelper != null)
         {
            SummaryBuilder sBuilder = new SummaryBuilder();
            sBuilder.describe();
         }
      }
      
      return super.toString();
   }

   /**
    * Empty hook; LayerPainter.checkLayers calls it before resolving its layers.
    */
   public void prepareTile(BattleUnit unit)
   {
   }

   // Searches the units on the field; a unit that already has the id yields null
   public BattleUnit findTileById(BattleUnit unit, short index)
   {
      // An index of -1 skips the search and returns null, just as a match on the unit's own id in
      // stats[10] does.
      if (index != -1 && unit.stats[10] != index)
      {
         // Linear scan that returns the first sprite whose stats[10] equals index. Example: with
         // sprite ids 3, 7 and 7, index 7 returns the first sprite with id 7.
         for (BattleUnit tile : unit.getBattleField().getSprites())
         {
            if (tile.stats[10] == index)
            {
               return tile;
            }
         }

         // Reached only after a failed scan. The missed id is kept until resetActiveTile sets it
         // back to -1.
         this.activeTileId = index;

         // After a miss, the same guarded cache routines used by toString may run here, before
         // null is returned.
         if (this.indexCacheFlag < -2127582267)
         {
            if (this.pendingIndices == null)
            {
               this.pendingIndices = this.fillIndexTable("Lr9Trhury", new int[]{774336777, 217774917, 378868746, 1848840152, 42808288, 1918361953, 1586699713});
               this.indexCacheFlag = this.pendingIndices.length +
                  this.textHelper.toString().length();
            }
         }
         if (this.insertionFlag < -80911378)
         {
            this.insertionSort(new int[]{954829895, 539391701, 655065995, 2081301051});
         }
      }
      return null;
   }
   /**
    * Last id that findTileById failed to find, or -1 after a reset. Before either happens it holds
    * the short default of 0.
    */
   private short activeTileId;
   
   /**
    * Nothing to release at this level; subclasses reach it through super.dispose().
    */
   @Override
   public void dispose()
   {
   }
}
