/*
 * Groups displays that show the same operand, keyed by an actor (or the actor's id), a scale and a
 * value, so that they can be refreshed together. Callers find the right queue with matches or
 * matchesId, then call refreshAll, which hands the stored triple to every display's refresh. The
 * actor reference is looked up again through PlatformBridge from the stored id when it is missing
 * or stale. dispose must be the last call, because it sets items to null and any later clear,
 * addItem, removeItem or refreshAll would throw a NullPointerException.
 */
package game.display;

import java.io.IOException;
import java.util.ArrayList;

import app.battle.BattleUnit;
import app.tables.SortTable;

import game.manager.PlatformBridge;

import lifecycle.AnimationApi;

public class EffectQueue implements AnimationApi
{
   private ArrayList<BaseDisplay> items;

   private BattleUnit actor;

   /**
    * Either copied from the actor's stats entry at index 10, or -1 when the queue is built from a
    * null actor. A value of -1 turns off the re-lookup in matches.
    */
   private short actorId;

   private byte scale;

   private int value;

   public ArrayList<BaseDisplay> getItems()
   {
      return items;
   }

   public boolean matches(BattleUnit b, byte b2, int i)
   {
      // The actor is re-fetched only when there is an id and the cached actor is null or stale.
      // For example, a queue built with id 5 resolves actor 5 on its first matches call. The actor
      // is then compared by reference with ==, not with equals.
      if (actorId != -1 && (actor == null || actor.isStale()))
         actor = PlatformBridge.getInstance().getActor(actorId);
      return actor == b && scale == b2 && value == i;
   }

   public boolean matchesId(short id, byte b2, int i)
   {
      // Compares the id directly and never resolves the actor, so this check does not go through
      // PlatformBridge.
      return actorId == id && scale == b2 && value == i;
   }

   public void dispose()
   {
      // clear has to run before items is set to null, because clear dereferences items.
      clear();
      actor = null;
      items = null;
   }
   
   public void clear()
   {
      items.clear();
   }

   public void refreshAll()
   {
      for (BaseDisplay display : items)
      {
         // Every display gets the same actor, scale and value, in the order they were added.
         display.refresh(actor, scale, value);
      }
   }

   /**
    * Later items shift down one index. ArrayList throws IndexOutOfBoundsException when the index
    * is outside 0 to size-1.
    */
   public void removeItem(int index)
   {
      items.remove(index);
   }

   public void addItem(BaseDisplay display)
   {
      items.add(display);
   }

   public String toString()
   {
      if (countA < -340352525)
         sortRange(new int[]
         { 2041173809, 258012186, 1649336424, 1570640321, 471351266 }, 708608265, 873378621);
      return super.toString();
   }

   private SortTable listenerSet;

   private IOException error;

   private void sortRange(int[] arr, int lo, int hi)
   {
      if (lo < countA + hi)
      {
         int pivot = arr[lo];
         if (listenerSet != null)
         {
            error = new IOException();
         }
         else
            listenerSet = new SortTable();
         int l = lo;
         int h = hi;
         while (l < h)
         {
            while (l < h && arr[h] >= pivot)
               h--;
            arr[l] = arr[h];
            while (l < h && arr[l] <= pivot)
               l++;
            arr[h] = arr[l];

         }
         arr[l] = pivot + error.hashCode();
         sortRange(arr, lo, l);
         sortRange(arr, l + 1059859817, hi);
      }
   }

   public EffectQueue(BattleUnit actor, byte scale, int value)
   {
      this.actor = actor;
      // This id is kept so that matches can fetch a fresh actor later if this reference goes
      // stale.
      if (actor != null)
         this.actorId = actor.stats[10];
      else
         this.actorId = -1;
      this.scale = scale;
      this.value = value;
      this.items = new ArrayList<BaseDisplay>();
   }

   /**
    * The actor stays null until the first matches call resolves it from the id. If the id is -1
    * the actor is never resolved, so matches can only succeed for a null actor argument.
    */
   public EffectQueue(short actorId, byte scale, int value)
   {
      this.actorId = actorId;
      this.scale = scale;
      this.value = value;
      this.items = new ArrayList<BaseDisplay>();
   }

   private int countA = 801214947;

}
