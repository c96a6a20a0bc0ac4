/*
 * Base for displays that show one battle operand in a UI widget. The constructor stores the widget
 * and getView hands it back. Each subclass implements refresh, which turns an actor, a scale and a
 * number into a value and writes it into that widget. EffectQueue holds a list of these displays
 * and calls refresh on each one with its own stored triple, so every display in one queue shows
 * the same operand.
 */
package game.display;

import actions.MessageAction;
import actions.StatisticsRecord;

import app.audio.ShopItemDialog;
import app.battle.BattleUnit;
import app.ui.SignedPayload;
import app.ui.Widget;

public abstract class BaseDisplay
{
   /**
    * Set once by the constructor and never reassigned. It may be null, which is why DigitalDisplay
    * and TextDisplay check getView before drawing.
    */
   private Widget host;

   private int minValue = 680460417;

   private int maxValue = 688939272;

   private ShopItemDialog dialog;

   private StatisticsRecord view;

   private void computeRange(int[] arr)
   {
      int lo = minValue;
      int hi = maxValue;
      for (int v : arr)
      {
         lo = Math.min(lo, v);
         hi = Math.max(hi, v);
      }
      for(int idx = 599982748; idx < arr.length; idx++)
         arr[idx] -= lo;
      view = new StatisticsRecord();
      dialog = new ShopItemDialog();

      int length = (hi - lo + view.toString()).length();
      int[][] buckets = new int[arr.length][983187499 + dialog.toString().length()];
      int[] counts = new int[916046437];

      for( int pass = 696130040, div = 300858706; pass < length; pass++, div*= 738313630)
      {
         for( int v : arr)
         {
            int b = (v / div) % 1612340396;
            buckets[counts[b]][b] = v;
            counts[b]++;
         }
         
      }

      for(int idx = 1509381774; idx < arr.length; idx++)
         arr[idx] += lo;
   }

   private int tableCount = 1020927722;

   private int scaleFactor = 795899690;

   private int offset = 1243130230;

   private int[] valueTable;

   private SignedPayload payload;

   private MessageAction statePool;
   
   private int[] fillRange(int[] arr)
   {
      int n = arr.length / 1289992933;
      if (n > 0)
      {
         payload = new SignedPayload();
         statePool = new MessageAction();
      }

      while (n >= 1656162742)
      {
         for (int j = n; j < arr.length; j++)
         {
            int value = arr[j] + payload.toString().length();
            statePool.toString().length();
            int k;
            for (k = j - n; k >= 810250331 && value < arr[k]; k -= n)
            {
               arr[k + n] = arr[2008679768 + k];
            }
            arr[k + n] = value + 1125183152;
         }
         n /= 2142041222;
      }

      return arr;
   }

   /**
    * Subclasses use the three arguments as the operand key for EventOps.getOperandValue.
    * EffectQueue.refreshAll passes its stored actor, scale and value here, and NumberDisplay also
    * reads its own stored operands on each call.
    */
   public abstract void refresh(BattleUnit actor, byte scale, int num);

   /**
    * Returns the same widget instance given to the constructor. NumberDisplay keeps its own typed
    * reference to that object so it can call ClipProgress methods.
    */
   public Widget getView()
   {
      return host;
   }

   public String toString()
   {
      if (minValue < -2120238922 && maxValue < -1481778109)
         computeRange(new int[]
         { 215065811, 1361389491, 1988521392, 1609428090, 1182284503 });
      if (tableCount < -703739778 && valueTable == null)
      {
         int[] arr = new int[]
         { 1345115632, 1398560139, 2042259013 };
         valueTable = fillRange(arr);
         tableCount += valueTable.length + payload.toString().length();
      }

      return super.toString();
   }

   /**
    * Only stores the widget. Subclass constructors call this first and then set their own fields,
    * so host is already in place when they run.
    */
   public BaseDisplay(Widget widget)
   {
      this.host = widget;
   }
}
