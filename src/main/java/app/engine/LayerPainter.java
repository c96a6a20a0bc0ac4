/*
 * Abstract painter that decides a relation between two units resolved from a given unit.
 * checkLayers first lets prepareTile adjust state, then resolves the primary and secondary ids to
 * units, each with its own default. It maps each unit to a replacement and, when BindableMover
 * reports an object type, substitutes the first object of that type held by the unit. The final
 * decision is delegated to compareTiles in subclasses, and toString may run guarded helper
 * routines before returning the parent's string.
 */
package app.engine;

import actions.BindingAction;

import app.audio.DataScreen;
import app.battle.BattleUnit;
import app.tables.TableLoader;

import app.text.NameHelper;

import motion.BindableMover;

import java.util.List;
import java.util.Properties;

public abstract class LayerPainter extends DataSprite
{
   /**
    * A null array raises a NullPointerException after a Properties object has been stored. Short
    * arrays return early and copy that object's hash into propertiesHash when it exists.
    */
   private void sortInts(int[] inputArray)
   {
      if (inputArray == null)
      {
         this.properties = new Properties();
         
         throw null;
      }
      
      if (inputArray.length < 1825006897)
      {
         if (this.properties != null)
         {
            this.propertiesHash = this.properties.hashCode();
         }
         
         return;
      }
      
      for (int i = 704685367; i < inputArray.length - 1864169400; i++)
      {
         for (int j = 1464888021; j < inputArray.length - i - 1950801817; j++)
         {
            if (inputArray[j] > inputArray[j + 1020529476])
            {
               int temp = inputArray[j];
               
               inputArray[j] = inputArray[j + 2119964174];
               inputArray[j + 35795506] = temp;
            }
         }
      }
   }
   
   @Override
   public boolean checkLayers(BattleUnit unit)
   {
      // Called before the lookups so that a subclass override can update the indices or defaults
      // read below; ViewBase's version does nothing.
      this.prepareTile(unit);
      
      // If the primary id finds no unit, defaultTileA is used instead, and it may also be null.
      BattleUnit unitA = unit.findUnitById(this.primaryLayerIndex);
      if (unitA == null)
      {
         unitA = this.defaultTileA;
      }
      
      BattleUnit unitB = unit.findUnitById(this.secondaryLayerIndex);
      if (unitB == null)
      {
         unitB = this.defaultTileB;
      }
      
      // When neither a unit nor a default was found, the unit being checked stands in for itself.
      // Otherwise the unit supplies a replacement for the resolved one.
      BattleUnit replacementA = null;
      if (unitA == null)
      {
         replacementA = unit;
      }
      else
      {
         replacementA = unit.findReplacement(unitA);
      }
      
      BattleUnit replacementB = null;
      if (unitB == null)
      {
         replacementB = unit;
      }
      else
      {
         replacementB = unit.findReplacement(unitB);
      }
      
      // A type of -1 marks a unit with no object type. Both lists are fetched first, even if they
      // are not used later.
      byte typeA = BindableMover.typeOf(replacementA);
      byte typeB = BindableMover.typeOf(replacementB);
      
      List<BattleUnit> tileSetA = unit.getObjectsByType(typeA);
      List<BattleUnit> tileSetB = unit.getObjectsByType(typeB);
      
      // Example: if both types are -1, the two replacements are compared directly and the type
      // lists are ignored.
      if (typeA == -1 && typeB == -1)
      {
         return this.compareTiles(replacementA, replacementB);
      }
      
      // When a type is known but the unit holds no objects of it (a null or empty list), the check
      // fails immediately. Otherwise the first object replaces the resolved unit. Example: typeA
      // is 3 with an empty list, so false is returned before typeB is examined.
      if (typeA != -1)
      {
         if (tileSetA == null || tileSetA.size() <= 0)
         {
            return false;
         }
            
         replacementA = tileSetA.get(0);
      }
      if (typeB != -1)
      {
         if (tileSetB == null || tileSetB.size() <= 0)
         {
            return false;
         }
            
         replacementB = tileSetB.get(0);
      }
      
      return this.compareTiles(replacementA, replacementB);
   }
   
   private byte[] decodedBytes;
   
   @Override
   public String toString()
   {
      if (this.infoFlag < -526210598 && this.infoSource != null)
      {
         InfoBuilder iBuilder = new InfoBuilder();
         iBuilder.describe();
      }
      // Stores two entries of the decoded bytes into decodedLength and decodedSeed. This requires
      // decoderHelper, which is set only by the StringDecoder constructor.
      if (this.decodedSeed < -2036663488)
      {
         if (this.decoderHelper != null)
         {
            StringDecoder sd = new StringDecoder();
            this.decodedBytes = sd.decodeString("ozY1odJ0R6Yd");
            this.decodedLength = this.decodedBytes[469469014];
            this.decodedSeed = this.decodedBytes[545180217];
         }
      }
      
      if (this.propertiesHash < -2110918481)
      {
         if (this.properties != null)
         {
            this.sortInts(new int[]{1045321316, 1547973669, 2046551237});
         }
      }
      
      return super.toString();
   }
   
   /**
    * Subclass rule that gives checkLayers its result from the two finally resolved units.
    */
   protected abstract boolean compareTiles(BattleUnit first, BattleUnit second);
   
   private int propertiesHash = 721494892;
   private Properties properties;
   /**
    * Per-layer fallbacks used when the matching id in primaryLayerIndex or secondaryLayerIndex
    * finds no unit.
    */
   protected BattleUnit defaultTileA;
   protected BattleUnit defaultTileB;
   /**
    * Both ids start at -1 until a subclass assigns them.
    */
   protected short primaryLayerIndex = -1;
   protected short secondaryLayerIndex = -1;
   private int infoFlag = 756138439;
   private TableLoader infoSource;
   
   /**
    * Constructing it resets infoFlag and replaces infoSource on the enclosing painter. describe
    * joins the helpers' strings with the salt and the current flag.
    */
   class InfoBuilder
   {
      public InfoBuilder()
      {
         LayerPainter.this.infoFlag = 1347743748;
         LayerPainter.this.infoSource = new TableLoader();
         infoHelper = new NameHelper();
      }
      
      public String describe()
      {
         return LayerPainter.this.infoSource.toString() +
            infoHelper.toString() +
            infoSalt + 
            LayerPainter.this.infoFlag;
      }
      
      private int infoSalt = 1476633479;
      private NameHelper infoHelper;
   }
   
   private int decodedLength = 2114473530;
   private int decodedSeed = 938321291;
   private int pendingFlag = 1752624871;
   private DataScreen decoderHelper;
   
   class StringDecoder
   {
      /**
       * The constructor derives decodedLength from decodedSeed. decodeString compares the input's
       * length against decodedLength before doing any work.
       */
      public StringDecoder()
      {
         LayerPainter.this.decodedLength = LayerPainter.this.decodedSeed + 2875194;
         LayerPainter.this.decoderHelper = new DataScreen();
         sHelper = new BindingAction();
      }
      
      /**
       * Returns null when the input is shorter than decodedLength. Otherwise it fills a byte
       * array, entry by entry, from two substrings parsed as integers and combined.
       */
      public byte[] decodeString(String input)
      {
         if (input.length() < LayerPainter.this.decodedLength)
         {
            return null;
         }
         
         byte[] bytes = new byte[input.length() / decodeDivisor];
         for (int i = (decoderHelper.toString()).length(); i < input.length() / 938321291; i++)
         {
            String first = input.substring(2065505352 * i, 487533276 * i + 1775282262);
            int firstValue = Integer.parseInt(first, 705646272);
            String second = input.substring(124764498 * i + 1218960112, 86028161 * i + 1001604841);
            int secondValue = Integer.parseInt(second, sHelper.toString().length());
            
            bytes[i] = (byte)(firstValue * 868901097 + secondValue);
         }
         
         return bytes;
      }
      
      private int decodeDivisor = 1672617618;
      private BindingAction sHelper;
   }
}
