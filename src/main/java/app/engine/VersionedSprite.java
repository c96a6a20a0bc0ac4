/*
 * Abstract sprite that adds a version code, a contract for reading from a stream, and a contract
 * for scoring a unit. Unlike DataSprite, its dispose clears the inherited default tile before
 * GameSprite's cleanup rather than after it.
 */
package app.engine;

import android.os.Build;

import java.io.DataInputStream;

import app.form.ClipProgress;
import app.battle.BattleUnit;

public abstract class VersionedSprite extends GameSprite
{
   @Override
   public void dispose()
   {
      // Cleared before super.dispose(), so the parent's cleanup already sees no default tile.
      this.defaultTile = null;
      
      super.dispose();
   }
   private ClipProgress buildHelper;
   private short versionCode;
   public short getVersionCode()
   {
      return this.versionCode;
   }
   
   /**
    * Subclasses populate their state from the stream, and failures surface as exceptions.
    */
   public abstract void read(DataInputStream dataStream) throws java.lang.Exception;
   
   @Override
   public String toString()
   {
      if (this.flagE < -2044198272)
      {
         if (this.buildHelper != null)
         {
            BuildInfo bInfo = new BuildInfo();
            bInfo.describe();
         }
      }
      
      return super.toString();
   }
   
   /**
    * Subclass rule that produces an integer score for the given unit.
    */
   public abstract int calculateScore(BattleUnit conTile);
   private int stateFlag = 1819424082;
   private int flagA = 1918224910;
   private int flagB = 505120312;
   private int flagC = 1631948435;
   private int flagD = 1161963110;
   private int flagE = 1079778637;
   private int flagF = 1273418578;
   
   class BuildInfo
   {
      /**
       * Constructing it resets flagE and buildHelper on the enclosing sprite. describe joins those
       * helpers' strings with a salt and the current flag.
       */
      public BuildInfo()
      {
         VersionedSprite.this.flagE = 891593495;
         VersionedSprite.this.buildHelper = new ClipProgress();
         buildInfo = new Build();
      }
      
      public String describe()
      {
         return VersionedSprite.this.buildHelper.toString() +
            buildInfo.toString() +
            infoSalt2 + 
            VersionedSprite.this.flagE;
      }
      
      private int infoSalt2 = 1691471624;
      private Build buildInfo;
   }
}
