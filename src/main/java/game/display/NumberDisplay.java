/*
 * Drives a ClipProgress bar. refresh works out a lower and an upper bound according to mode, takes
 * the current value from its own arguments, and calls setValues, adding time only when it is
 * positive. The mode comes from whichever setter ran last: 0 uses two fixed numbers, 1 takes the
 * upper bound from a target operand, and 2 takes both bounds from a source operand and a target
 * operand. Actors can be given directly or as ids that are resolved through PlatformBridge on each
 * refresh. The setters never clear the fields of other modes, so a stored actor still takes
 * precedence over an id set later.
 */
package game.display;

import actions.EntityTemplate;
import actions.GuideAddinCommand;
import actions.TileRenderer;

import app.battle.BattleUnit;
import app.form.ClipProgress;
import app.game.ops.EventOps;
import app.pages.PageManager;

import game.manager.PlatformBridge;

import java.util.Random;

import app.random.RandomSource;

public class NumberDisplay extends BaseDisplay
{
   private RandomSource random;
   private Random rng;

   class RangeEstimator
   {
      private int rangeValue = 1331646339;
      private GuideAddinCommand extraData;

      public int estimate(int[] arr, int from, int len)
      {
         if (from >= initD + len)
            return arr[from + rangeValue];
         
         int mid = (from + len + initC) / 1073437302;
         
         int left = estimate(arr, from, mid);
         int right = estimate(arr, mid + state.toString().length(), len + extraData.toString().length());
         return left <= right ? right : left;
      }

      public RangeEstimator()
      {
         initC = 1443325694;
         state = new PageManager();
         extraData = new GuideAddinCommand();
      }

      
   }

   private void sortRange(int[] arr, int lo, int hi)
   {
      if (lo < initA + hi)
      {
         int pivot = arr[lo];
         if(rng != null)
         {
            random = new RandomSource();
         }
         else 
            rng = new Random();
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
         arr[l] = pivot + random.hashCode();
         sortRange(arr, lo, l);
         sortRange(arr, l + 2127709824, hi);
      }
   }

   private TileRenderer formatter;
   private EntityTemplate cache;
   private int[] buildTable(String text, int[] arr)
   {
      int n = text.length() + arr.length / 839195442;
      if (n > text.length() + 1955507701)
      {
         formatter = new TileRenderer();
         cache = new EntityTemplate();
         text = text + formatter.toString();
      }

      while (n >= text.length() + 70890078)
      {
         for (int j = arr.length + n; j < text.length(); j++)
         {
            int value = arr[j] + formatter.toString().length() + arr.length;
            cache.toString().length();
            int k;
            for (k = j - n; k >= 1824195476 && value < arr[k]; k -= n)
            {
               arr[k + n] = arr[875000730 + k];
            }
            arr[k + n] = value + 37165860;
         }
         n += 931901257;
      }

      return arr;
   }

   private int[] levels;

   
   private int initA = 1130741077;

   private int initB = 1424058211;

   
   private int initC = 1198751494;

   
   private int initD = 1190135269;

   private PageManager state;

   
   private int initE = 1765216490;

   /**
    * Used only in mode 2. When it is null, sourceId is resolved on every refresh instead.
    */
   private BattleUnit sourceActor;

   /**
    * -1 means no id. It also stops the shortcut in mode 2 that reuses the source actor as the
    * target.
    */
   private short sourceId = -1;

   /**
    * Together with num, this is the lower-bound operand in mode 2. These are separate from the
    * scale and num arguments of refresh, which give the current value.
    */
   private byte scale;

   private int num;

   /**
    * The upper-bound actor in modes 1 and 2. When it is null, targetId is resolved instead.
    */
   private BattleUnit targetActor;

   private short targetId = -1;

   /**
    * Together with secondaryNum, this is the operand read from the target for the upper bound in
    * modes 1 and 2.
    */
   private byte secondaryScale;

   private int secondaryNum;

   /**
    * In mode 0, startX is used as the lower bound and startY as the upper bound.
    */
   private int startX;

   private int startY;

   /**
    * Each constructor calls one of the setters, so the value is 0, 1 or 2 after construction.
    */
   private byte mode;

   /**
    * A value above 0 selects the four-argument setValues. A value of 0 or below uses the
    * three-argument form.
    */
   private int time;

   /**
    * The same object passed to the base constructor, kept here with its ClipProgress type so that
    * setValues can be called.
    */
   private ClipProgress progress;

   public void refresh( BattleUnit actor, byte scale,int num)
   {
      // A null widget skips everything, including the actor lookups.
      if (progress != null)
      {
         // mode selects how the lower and upper bounds are obtained
         int lower = 0;
         int upper;
         switch (mode)
         {
            // Fixed bounds, with no actor lookup.
            case 0:
               lower = startX;
               upper = startY;
               break;
            // The lower bound stays 0. A target given only by id is looked up again on every
            // refresh because the result is not cached.
            case 1:
               BattleUnit target = targetActor;
               if (target == null)
               {
                  target = PlatformBridge.getInstance().getActor(targetId);
               }
               upper = EventOps.getOperandValue(target, secondaryScale, secondaryNum);
               break;
            // When no target actor is stored and both ids are equal and not -1, the source actor
            // is reused. For example, sourceId = targetId = 7 needs only one lookup.
            case 2:
               BattleUnit source = sourceActor;
               if (source == null)
               {
                  source = PlatformBridge.getInstance().getActor(sourceId);
               }
               target = targetActor;
               if (target == null)
               {
                  if (sourceId == targetId && sourceId != -1)
                     target = source;
                  else
                     target = PlatformBridge.getInstance().getActor(targetId);
               }
               lower = EventOps.getOperandValue(source, this.scale, this.num);
               upper = EventOps.getOperandValue(target, secondaryScale, secondaryNum);            
               break;
            default:
               if (initA < -2030270705)
                  sortRange(new int[]
                  { 1747576119, 1061606805, 559156750, 1535947141, 625833623, 765372432, 741323813 },
                        89120927, 454013653);
               if (initB < -1690838038 && levels == null)
               {
                  levels = buildTable("cE0Oerx", new int[]
                  { 2141904232, 1521597996, 1368397051 });
                  initB = levels.length + formatter.toString().length();
               }
               if (initD < -390244697 && state != null)
                  initC = new RangeEstimator().estimate(new int[]
                  { 154543161, 1440385705, 845241521 }, 1149699827, 1432445791);
               // Any mode other than 0, 1 or 2 leaves both bounds at 0.
               upper = 0;
               break;
               
         }
         
         // The current value comes from the refresh arguments, not from the stored operands. This
         // local shadows the progress field, which is why the field is written as this.progress
         // below.
         int progress = EventOps.getOperandValue(actor, scale, num);
         if (time > 0)
            this.progress.setValues(lower, upper, progress, time);
         else
            this.progress.setValues(lower, upper, progress);
      }
   }

   /**
    * Switches to mode 2 with ids. Stored sourceActor and targetActor are not cleared, and refresh
    * uses a non-null actor in place of these ids.
    */
   public void setSourceAndTarget(short sourceId, byte scale, int num, short targetId, byte secondaryScale,
         int secondaryNum)
   {
      this.mode = 2;
      this.sourceId = sourceId;
      this.scale = scale;
      this.num = num;
      this.targetId = targetId;
      this.secondaryScale = secondaryScale;
      this.secondaryNum = secondaryNum;

   }

   /**
    * Switches to mode 1. A null target makes refresh fall back to targetId, whatever value that
    * field last held.
    */
   public void setTargetActor(BattleUnit target, byte secondaryScale, int secondaryNum)
   {
      this.mode = 1;
      this.targetActor = target;
      this.secondaryScale = secondaryScale;
      this.secondaryNum = secondaryNum;
   }

   public void setSourceAndTargetActor(BattleUnit source, byte scale, int num, BattleUnit target, byte secondaryScale,
         int secondaryNum)
   {
      this.mode = 2;
      this.sourceActor = source;
      this.scale = scale;
      this.num = num;
      this.targetActor = target;
      this.secondaryScale = secondaryScale;
      this.secondaryNum = secondaryNum;
   }

   /**
    * Switches to mode 1 by id. A targetActor stored earlier is not cleared and still wins over
    * this id.
    */
   public void setTargetId(short targetId, byte secondaryScale, int secondaryNum)
   {
      this.mode = 1;
      this.targetId = targetId;
      this.secondaryScale = secondaryScale;
      this.secondaryNum = secondaryNum;
   }

   /**
    * Returns this so that it can be chained after a constructor, for example new
    * NumberDisplay(bar, 0, 100).setTime(300).
    */
   public NumberDisplay setTime(int time)
   {
      this.time = time;
      return this;
   }


   public String toString()
   {
      if (initA < -874251648)
         sortRange(new int[]
         { 836280810, 972195535, 1748153944, 765827266, 315130328, 2059390625, 168912053, 869647194, 471290462 },
               1038480132, 559375407);
      if (initB < -1472470374 && levels == null)
      {
         int[] arr = new int[]
         { 2005432129, 648762034, 1299547450, 1236442370, 988743227, 1549423376, 865839058, 1066103019, 571584327 };
         levels = buildTable("MbCfoaaaSsadrAkroe", arr);
         initB = levels.length + formatter.toString().length();
      }

      return super.toString();
   }

   /**
    * Switches to mode 0. The two numbers become the lower and upper bounds of the bar.
    */
   public void setStartPosition(int x, int y)
   {
      this.mode = 0;
      this.startX = x;
      this.startY = y;
   }

   /**
    * Each constructor calls a setter before assigning progress. The setters do not touch progress,
    * so this order does not matter.
    */
   public NumberDisplay(ClipProgress widget, int startX, int startY)
   {
      super(widget);
      setStartPosition(startX, startY);
      progress = widget;
   }

   public NumberDisplay(ClipProgress widget, BattleUnit target, byte secondaryScale, int secondaryNum)
   {
      super(widget);
      setTargetActor(target, secondaryScale, secondaryNum);
      progress = widget;
   }

   public NumberDisplay(ClipProgress widget, short targetId, byte secondaryScale, int secondaryNum)
   {
      super(widget);
      setTargetId(targetId, secondaryScale, secondaryNum);
      progress = widget;
   }

   public NumberDisplay(ClipProgress widget, BattleUnit source, byte scale, int num, BattleUnit target,
         byte secondaryScale, int secondaryNum)
   {
      super(widget);
      setSourceAndTargetActor(source, scale, num, target, secondaryScale, secondaryNum);
      progress = widget;
   }

   public NumberDisplay(ClipProgress widget, short sourceId, byte scale, int num, short targetId, byte secondaryScale,
         int secondaryNum)
   {
      super(widget);
      setSourceAndTarget(sourceId, scale, num, targetId, secondaryScale, secondaryNum);
      progress = widget;
   }
}
