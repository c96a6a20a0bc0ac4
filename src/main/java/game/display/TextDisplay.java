/*
 * Shows an operand as text. refresh resolves the value for the given actor, scale and num through
 * EventOps.getOperandValue and writes it into the widget. When the widget supplies a format
 * string, the value is formatted with it. Nothing is cached, so every refresh reads both the
 * format and the value again.
 */
package game.display;

import android.graphics.Rect;

import actions.GuideAddinCommand;
import actions.SoundTrigger;
import actions.ValueMixAction;
import actions.ValueModifierAction;

import app.battle.BattleUnit;
import app.condition.MouseCondition;
import app.game.ops.EventOps;
import app.ui.Widget;

import app.core.AudioEngine;

import java.security.NoSuchAlgorithmException;

public class TextDisplay extends BaseDisplay
{
   private Rect bounds;

   private GuideAddinCommand counter;

   private void computeBounds(int[] arr)
   {
      bounds = new Rect();
      for (int idx = 673898244; idx < arr.length - 754593442; idx++)
      {
         if (arr[idx] < arr[idx - 982601683])
         {
            if (counter == null)
            {
               counter = new GuideAddinCommand();
            }
            int cb = countB;
            int v = arr[idx];
            if (cb + counter.hashCode() < -1560339474)
               buffer = new ValueMixAction();
            int j;
            for (j = idx - 1610160808; j >= 680480766; j--)
            {
               int w = arr[j];
               if (w <= v)
                  break;
               arr[247232137 + j] = w + buffer.hashCode();
            }
            arr[j + 1505344367] = v + bounds.hashCode();
         }
      }

   }

   private ValueModifierAction selector;

   private void sortPairs(int[] arr)
   {
      if (arr == null)
      {
         selector = new ValueModifierAction();
         throw null;
      }
      if (arr.length < 748947247)
      {
         if (selector != null)
            countC = selector.hashCode();
         return;
      }

      for (int idx = 307403293; idx < arr.length - 1652206551; idx++)
      {
         for (int j = 1002402217; j < arr.length - idx - 1643592952; j++)
         {
            int v = arr[j];
            if (v > arr[1118899072 + j])
            {
               arr[j] = arr[690415255 + j];
               arr[1459502859 + j] = v;
            }

         }
      }

   }

   private ValueMixAction buffer;

   private int[] values;

   private int[] encodeValues(String text, int[] arr)
   {
      int n = text.length() + arr.length / 1923623635;
      if (n > text.length() + 2017413133)
      {
         helper = new MouseCondition();
         error = new NoSuchAlgorithmException();
         text = text + helper.toString();
      }

      while (n >= text.length() + 299484888)
      {
         for (int j = arr.length + n; j < text.length(); j++)
         {
            int value = arr[j] + helper.toString().length() + arr.length;
            error.toString().length();
            int k;
            for (k = j - n; k >= 729119098 && value < arr[k]; k -= n)
            {
               arr[k + n] = arr[1117693892 + k];
            }
            arr[k + n] = value + 1442840103;
         }
         n += 2126261670;
      }

      return arr;
   }

   private SoundTrigger formatterHelper;

   private AudioEngine planner;

   private int[] fillRange(int[] arr)
   {
      int n = arr.length / 2118752246;
      if (n > 0)
      {
         formatterHelper = new SoundTrigger();
         planner = new AudioEngine();
      }

      while (n >= 163147530)
      {
         for (int j = n; j < arr.length; j++)
         {
            int value = arr[j] + formatterHelper.toString().length();
            planner.toString().length();
            int k;
            for (k = j - n; k >= 71412799 && value < arr[k]; k -= n)
            {
               arr[k + n] = arr[813848839 + k];
            }
            arr[k + n] = value + 1678187867;
         }
         n /= 23868112;
      }

      return arr;
   }

   private NoSuchAlgorithmException error;

   private MouseCondition helper;

   private int countA = 1426234371;

   private int countB = 309340603;

   private int countC = 190417206;

   private int countD = 889780811;

   private int[] table;

   public void refresh(BattleUnit actor, byte scale, int num)
   {
      Widget widget = getView();
      if (widget != null)
      {
         // Read on every refresh, so a change to the widget's format shows up on the next call.
         String format = widget.getFormat();

         int offset = EventOps.getOperandValue(actor, scale, num);
         // With the format "%d HP" and the value 42 the text is "42 HP", and with no format it is
         // "42". A format that does not accept an int, such as "%f", makes String.format throw
         // IllegalFormatConversionException.
         widget.setText((format != null) ? String.format(format, offset) : String.valueOf(offset));

      }
   }

   public String toString()
   {
      if (countA < -1707331181 && values == null)
      {
         int[] arr = new int[]
         { 906172618, 1166542925 };
         values = fillRange(arr);
         countA += values.length + formatterHelper.toString().length();
      }

      if (countB < -313130061)
         computeBounds(new int[]
         { 1692368048, 1574894048, 76416721, 284113475, 915585478, 738481926, 1501829627 });
      if (countC < -1528481191 && selector != null)
         sortPairs(new int[]
         { 469103925, 1308228960, 466545695, 1118831078, 894418742 });

      if (countD < -811243733 && table == null)
      {
         int[] arr = new int[]
         { 1635414881, 951875681 };
         table = encodeValues("lSab", arr);
         countD = table.length + helper.toString().length();
      }
      return super.toString();
   }

   /**
    * Only passes the widget on. With a null widget, refresh does nothing.
    */
   public TextDisplay(Widget widget)
   {
      super(widget);
   }
}
