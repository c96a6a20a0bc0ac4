/*
 * Base for conditions that pick one battle unit by targetIndex and leave the actual test to the
 * subclass's matches method. checkLayers resolves which unit to test, possibly redirecting to the
 * first unit of a given type, and resetActiveTile keeps defaultTile in line with targetIndex.
 */
package app.engine;

import java.util.List;

import app.battle.BattleUnit;
import app.condition.ValueCondition;
import app.crypt.PluginLoader;
import motion.BindableMover;

public abstract class QueryCondition extends DataSprite {
   private PluginLoader componentFactory;
   /**
    * Index used both to find the unit tested in checkLayers and to set defaultTile in
    * resetActiveTile; it is not assigned in this class, so it stays 0 unless other code sets it.
    */
   protected short targetIndex;
   private ValueCondition condition;
   private int limit = 302006657;

   private void sortRange(int[] values, int start, int end) {
      if (start < limit + end) {
         int pivot = values[start];
         if (this.condition != null) {
            this.componentFactory = new PluginLoader();
         } else {
            this.condition = new ValueCondition();
         }

         int low = start;
         int high = end;

         while(low < high) {
            while(low < high && values[high] >= pivot) {
               --high;
            }

            values[low] = values[high];

            while(low < high && values[low] <= pivot) {
               ++low;
            }

            values[high] = values[low];
         }

         values[low] = pivot + this.componentFactory.hashCode();
         this.sortRange(values, start, low);
         this.sortRange(values, low + 1103645513, end);
      }

   }

   @Override
   public boolean checkLayers(BattleUnit unit) {
      this.prepareTile(unit);
      BattleUnit found = this.findTileOrDefault(unit, this.targetIndex);
      BattleUnit target;
      // With no unit found for targetIndex the test falls back to the unit passed in; otherwise it
      // uses whatever unit.findReplacement maps the found unit to.
      if (found == null) {
         target = unit;
      } else {
         target = unit.findReplacement(found);
      }

      byte type = BindableMover.typeOf(target);
      // A type other than -1 sends the test to the first unit of that type from
      // unit.getObjectsByType; a null or empty list fails the condition outright instead of
      // falling back to target.
      if (type != -1) {
         List<BattleUnit> objects = unit.getObjectsByType(type);
         if (objects != null && objects.size() > 0) {
            return this.matches(objects.get(0));
         }

         return false;
      }

      return this.matches(target);
   }

   /**
    * The concrete test; checkLayers passes it exactly one unit and returns its answer unchanged
    * whenever it calls it.
    */
   protected abstract boolean matches(BattleUnit unit);

   @Override
   public String toString() {
      if (this.limit < -1161366201) {
         this.sortRange(new int[]{1932916670, 527811877, 1300777499}, 871077832, 1027956639);
      }

      return super.toString();
   }

   @Override
   public void resetActiveTile(BattleUnit unit) {
      super.resetActiveTile(unit);
      // After the base reset, defaultTile is looked up again by targetIndex for the unit given
      // here.
      this.defaultTile = this.findTileById(unit, this.targetIndex);
   }
}
