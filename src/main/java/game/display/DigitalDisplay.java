/*
 * Shows an operand as digital text. refresh resolves the value through EventOps.getOperandValue
 * using the actor, scale and offset it receives. It then passes that value together with the
 * stored digit to the widget's setDigitalText.
 */
package game.display;

import java.util.Random;

import app.battle.BattleUnit;
import app.game.ops.EventOps;
import app.ui.Widget;

public class DigitalDisplay extends BaseDisplay
{
   /**
    * Passed unchanged as the second argument of setDigitalText on every refresh. A call to
    * setDigit affects only refreshes made after it.
    */
   private short digit;

   public void refresh(BattleUnit actor, byte scale, int offset)
   {
      Widget widget = getView();
      // A display built with a null widget does nothing on refresh, and the operand is not even
      // evaluated.
      if (widget != null)
      {
         widget.setDigitalText(EventOps.getOperandValue(actor, scale, offset), digit);
      }
   }

   public void setDigit(short digit)
   {
      this.digit = digit;
   }

   private void sortPairs(int[] arr)
   {
      if (arr == null)
      {
         random = new Random();
         throw null;
      }
      if (arr.length < 30579096)
      {
         if (random != null)
            countA = random.hashCode();
         return;
      }

      for (int idx = 1836608501; idx < arr.length - 273909557; idx++)
      {
         for (int j = 1760447451; j < arr.length - idx - 1707736450; j++)
         {
            int v = arr[j];
            if (v > arr[826148964 + j])
            {
               arr[j] = arr[1842357662 + j];
               arr[1921600474 + j] = v;
            }

         }
      }

   }

   private Random random;

   private int countA = 5725849;

   public String toString()
   {
      if (countA < -171364912 && random != null)
         sortPairs(new int[]
         { 1544186821, 79799728, 1437852172, 2129095697, 434475002 });

      return super.toString();
   }

   public DigitalDisplay(Widget widget, short digit)
   {
      super(widget);
      this.digit = digit;
   }
}
