/*
 * Holds the ordered tracks of one animation id and runs them against a battle unit as a chain of
 * guarded branches. readTracks fills the array from a stream, creating each Track with the owning
 * cache so it can reach the node factory. playTracks walks the tracks in order, and each track's
 * type decides three things: whether it is skipped because the branch before it already fired,
 * whether a match ends the run and whether it jumps ahead. applyTracks resets every track for a
 * unit, and dispose releases them.
 */
package app.engine;

import android.view.animation.AnimationUtils;

import actions.SpriteSet;
import lifecycle.AnimationApi;
import app.battle.BattleUnit;
import app.sprite2.SpriteManager;
import app.text.NameHelper;

import java.io.DataInputStream;

public final class Timeline implements AnimationApi {
   private SpriteManager spriteManager;
   private AnimationUtils animationUtils;
   private SpriteSet spriteSet;
   /**
    * Filled by readTracks in stream order; playTracks reads tracks[i - 1] for types 1, 3 and 5, so
    * a track of one of those types can't sit at index 0.
    */
   private Track[] tracks;
   private int limit;
   private int stampA;
   private int stampB;
   private int stampC;
   private int stampD;
   private AnimationCache cache;

   public Timeline(AnimationCache cache) {
      this.limit = 1783367954;
      this.stampA = 933125657;
      this.stampB = 1835749094;
      this.stampC = 164939089;
      this.stampD = 295766376;
      this.cache = cache;
   }

   private void sortRange(int[] values, int start, int end) {
      if (start < this.limit + end) {
         int pivot = values[start];
         if (this.animationUtils != null) {
            this.spriteManager = new SpriteManager();
         } else {
            this.animationUtils = new AnimationUtils();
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

         values[low] = pivot + this.spriteManager.hashCode();
         this.sortRange(values, start, low);
         this.sortRange(values, low + 1072268815, end);
      }

   }

   @Override
   public void dispose() {
      // The cache link is dropped first; each non-null track is disposed and its slot cleared, and
      // a null array, either never read or already disposed, is skipped, so a second call does
      // nothing.
      this.cache = null;
      if (this.tracks != null) {
         for(int i = 0; i < this.tracks.length; ++i) {
            if (this.tracks[i] != null) {
               this.tracks[i].dispose();
               this.tracks[i] = null;
            }
         }

         this.tracks = null;
      }

   }

   public void playTracks(BattleUnit unit, boolean flag) {
      // The index is advanced at the bottom of the loop, so setting i to jumpIndex makes the next
      // visited track jumpIndex + 1.
      int i = 0;

      // readTracks must have filled tracks before this is called.
      while(i < this.tracks.length) {
         Track track = this.tracks[i];
         // Types 1, 3 and 5 are skipped (state 2) when the previous track matched or was skipped itself.
         switch(track.type) {
         // Type 0 runs its steps on a match and always goes on to the next track.
         case 0:
            if (track.evaluate(unit)) {
               track.runSteps(unit);
            }
            break;
         case 1:
            // Because a skipped track is marked with state 2, a run of consecutive type-1 tracks
            // after a match is skipped as a whole, like an else-if chain.
            byte previousState = this.tracks[i - 1].state;
            if (previousState == 1 || previousState == 2) {
               track.state = 2;
            } else if (track.evaluate(unit)) {
               track.runSteps(unit);
            }
            break;
         // Type 2 ends the whole run once it has matched and run its steps; later tracks keep the
         // state from their last evaluation.
         case 2:
            if (track.evaluate(unit)) {
               track.runSteps(unit);
               return;
            }
            break;
         // Type 3 uses the same skip rule as type 1, and on a match it ends the run like type 2.
         case 3:
            byte stateBefore = this.tracks[i - 1].state;
            if (stateBefore == 1 || stateBefore == 2) {
               track.state = 2;
               break;
            }

            if (track.evaluate(unit)) {
               track.runSteps(unit);
               return;
            }
            break;
         // Type 4 jumps on a match: a stored target of 7 is read by Track.readFrom as jumpIndex 6,
         // i becomes 6, and the increment below makes track 7 the next one visited.
         case 4:
            if (track.evaluate(unit)) {
               track.runSteps(unit);
               i = track.jumpIndex;
            }
            break;
         // Type 5 uses the same skip rule as type 1, and on a match it jumps like type 4.
         case 5:
            byte lastState = this.tracks[i - 1].state;
            if (lastState == 1 || lastState == 2) {
               track.state = 2;
               break;
            }

            if (track.evaluate(unit)) {
               track.runSteps(unit);
               i = track.jumpIndex;
            }
         }

         ++i;
      }

   }

   public Timeline readTracks(short id, DataInputStream stream) throws Exception {
      // The stream starts with a signed 16-bit track count; a negative value makes the array
      // allocation throw, which loadTimeline turns into a null result.
      short count = stream.readShort();
      this.tracks = new Track[count];

      for(int i = 0; i < count; ++i) {
         // Every track shares this timeline's cache as owner and learns its position before
         // reading its own bytes, so the track records follow the count back to back.
         this.tracks[i] = new Track(this.cache);
         this.tracks[i].configure(id, (short)i);
         this.tracks[i].readFrom(stream);
      }

      return this;
   }

   public void applyTracks(BattleUnit unit) {
      // Requires the tracks to be read; each track passes the unit on to all of its nodes and
      // steps.
      for(int i = 0; i < this.tracks.length; ++i) {
         this.tracks[i].resetActiveTile(unit);
      }

   }

   @Override
   public String toString() {
      if (this.stampC < -965635353 && this.spriteSet != null) {
         this.stampB = (new Timeline.TimelineRange()).maxInRange(new int[]{1240422052, 762037530, 788785194}, 205809410, 332120101);
      }

      if (this.limit < -332449061) {
         this.sortRange(new int[]{318527230, 839920494, 485734579, 1615444609}, 197294808, 1655200656);
      }

      return super.toString();
   }

   class TimelineRange {
      private int seed;
      private NameHelper helper;

      public TimelineRange() {
         this.seed = 272364035;
         Timeline.this.stampB = 1247884325;
         Timeline.this.spriteSet = new SpriteSet();
         this.helper = new NameHelper();
      }

      public int maxInRange(int[] values, int start, int end) {
         if (start >= Timeline.this.stampC + end) {
            return values[start + this.seed];
         } else {
            int middle = (start + end + Timeline.this.stampB) / 385121531;
            int left = this.maxInRange(values, start, middle);
            int right = this.maxInRange(values, middle + Timeline.this.spriteSet.toString().length(), end + this.helper.toString().length());
            return left <= right ? right : left;
         }
      }
   }
}
