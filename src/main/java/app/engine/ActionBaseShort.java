package app.engine;

import java.util.List;

import app.battle.BattleUnit;
import motion.BindableMover;

/*
 * Timeline step that acts on one target unit. The subclass reads the target's id into actionId,
 * resetActiveTile resolves it, and calculateScore hands the performer and the target (or every
 * unit of the target's group) to applyEffect.
 */
public abstract class ActionBaseShort extends VersionedSprite
{
   protected short actionId;

   @Override
   public int calculateScore(BattleUnit unit)
   {
      this.prepareTile(unit);
      BattleUnit target = this.defaultTile == null ? unit : unit.findReplacement(this.defaultTile);
      byte type = BindableMover.typeOf(target);
      if (type != -1)
      {
         List<BattleUnit> objects = unit.getObjectsByType(type);
         int count = objects == null ? 0 : objects.size();
         for (int i = 0; i < count; i++)
         {
            this.applyEffect(unit, objects.get(i));
         }
      }
      else
      {
         this.applyEffect(unit, target);
      }
      return 0;
   }

   @Override
   public void resetActiveTile(BattleUnit unit)
   {
      super.resetActiveTile(unit);
      this.defaultTile = this.findTileById(unit, this.actionId);
   }

   protected abstract void applyEffect(BattleUnit source, BattleUnit target);
}
