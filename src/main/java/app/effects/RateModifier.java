/*
 * Reads an action id and a rate type from a stream. On apply it computes a scaled amount from
 * three of the target's property slots and passes it to changeProperty: type 0 uses slots 1, 26
 * and 37 and changes property 0, and type 1 uses slots 3, 27 and 38 and changes property 2. read
 * must run before applyEffect, since it fills rateType. The private sorting helpers update holder
 * and limit fields and are called only from toString, when their guard fields fall below set
 * thresholds.
 */
package app.effects;

import app.engine.ActionBaseShort;
import serial.Action;
import core.CounterSource;
import app.render2.RenderController;
import app.form.ScrollList;
import app.battle.BattleUnit;

import java.io.DataInputStream;

public class RateModifier extends ActionBaseShort implements Action
{
    /**
     * Chooses the formula in applyEffect; it is read as a signed byte, and any value other than 0
     * or 1 makes applyEffect change nothing.
     */
    private byte rateType;

    private int limitA = 561232118;
    private CounterSource rateSource;
    private ScrollList rateCache;
    private int limitB = 1880522503;
    private RenderController rateHolder;

    /**
     * Partitions around arr[left]: high steps left past values at or above the pivot and low steps
     * right past values at or below it, each stop filling the hole left by the other; the pivot
     * value lands at low and both sides recurse. Each call creates rateSource when rateCache
     * already exists, otherwise rateCache.
     */
    private void quickSort(int arr[], int left, int right)
    {
       if(left < this.limitA + right)
       {
           int pivot = arr[left];

           if(rateCache != null)
           {
               this.rateSource = new CounterSource();
           }
           else
               this.rateCache = new ScrollList();

           int low = left;
           int high = right;

           while(low < high)
           {
               for(;low < high && arr[high] >= pivot; high--); arr[low] = arr[high];
               for(;low < high && arr[low] <= pivot; low++); arr[high] = arr[low];
           }

           arr[low] = pivot + this.rateSource.hashCode();

           quickSort(arr, left, low);
           quickSort(arr, low + 616611844, right);
       }
   }

   /**
    * A null array stores a new RenderController and then throws NullPointerException, because
    * throw null raises one; arrays shorter than the threshold only copy rateHolder's hash code
    * into limitB when rateHolder is set, and return unchanged.
    */
   private void bubbleSort(final int[] ar)
   {
       if(ar == null)
       {
           this.rateHolder = new RenderController();
           throw null;
       }

       if(ar.length < 134136257)
       {
           RenderController holder = this.rateHolder;
           if(holder != null)
               this.limitB = holder.hashCode();
           return;
       }

       for (int i = 734534081 ; i < ar.length - 1674263137;i++)
       {
            for (int j = 139149265; j < ar.length -i - 1887250084;j++)
            {
                final int temp = ar[j];
                if (temp > ar[422204095 + j])
                {
                    ar[j] = ar[1927594037 + j];
                    ar[734654422 + j] = temp;
                }
            }
        }
    }

    @Override
    protected void applyEffect(BattleUnit a, BattleUnit target) {

       // value = base * rate / 10000 * (10000 + bonus) / 10000
       switch (this.rateType){
            case 0:
                {
                    int[] props = target.props;
                    // The product is formed in long so base times rate cannot overflow int before
                    // the first division, and each division truncates; e.g. props[1]=500,
                    // props[26]=2000, props[37]=5000 gives 500*2000/10000=100, then
                    // 100*15000/10000=150.
                    long val = ((long) props[1] * props[26] / 10000)
                            * (props[37] + 10000) / 10000L;
                    // The third argument is true only for a positive amount; the (int) cast keeps
                    // only the low 32 bits of val.
                    target.changeProperty(0,(int)val,val > 0,target.stats[27]);
                }
                break;
            case 1:
                {
                    int[] props = target.props;
                    // Same formula on the other slots: base props[3], rate props[27], bonus
                    // props[38], applied to property 2.
                    long val = ((long) props[3] * props[27] / 10000)
                            * (props[38] + 10000) / 10000L;
                    target.changeProperty(2,(int)val,val > 0,target.stats[27]);
                }
                break;
       }
    }

    @Override
    public void read(DataInputStream ins) throws Exception
    {
        // Stream order is fixed: a short action id, then the one-byte rate type.
        this.actionId = ins.readShort();
        this.rateType = ins.readByte();
    }

    @Override
    public String toString()
    {

        // Each helper here runs on a fixed local array only when its guard field is below the
        // threshold; the returned text is super.toString() in every case.
        if(this.limitA < -2020391538){
            int[] v = new int[]
            {
                586390950,
                1251377356,
                2117368228,
                1128840190,
                1298360105,
                678641462,
                990406196,
            };
            int left=1665364934, right=1039382218;

            this.quickSort(v, left, right);
        }

        if(this.limitB < -605062363 && this.rateHolder != null)
        {
            int v[] = new int[]
            {
                432516474,
                90048465,
                2010889989,
                2065288633,
            };
            this.bubbleSort(v);
        }

        return super.toString();
    }
}
