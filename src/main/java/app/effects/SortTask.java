/*
 * Reads a slot index, a mode and two ints. On apply it replaces one slot of the second unit's
 * unifiedCustomData with the result of EventOps.applyRandomIntOp, given the mode, the slot's
 * current value, offset and seed. read must run before applyEffect so that index and the operands
 * are set. Four private sorting helpers, each guarded by its own limit field, create holder
 * objects and change fixed local arrays from toString; shellSort's result is kept in sortBuffer,
 * so that block runs at most once.
 */
package app.effects;

import app.engine.ActionBaseShort;
import serial.Action;
import actions.StatisticsRecord;
import actions.MoveEffect;
import actions.PacketSorter;
import app.ui.RenderContext;
import app.blur.Hasher;
import app.render2.RenderController;
import actions.BindingAction;
import app.tables.TableLoader;
import app.battle.BattleUnit;
import app.game.ops.EventOps;

import java.io.DataInputStream;

public class SortTask extends ActionBaseShort implements Action
{
    private byte mode;
    private int offset, seed;
    /**
     * Slot in unifiedCustomData; it is read as a signed short, so a negative value makes the array
     * access in applyEffect throw ArrayIndexOutOfBoundsException.
     */
    private short index;
    /**
     * Holds shellSort's result once toString has run it; a non-null value keeps that branch from
     * running again.
     */
    private int[] sortBuffer;

    private int limitA = 419039015;
    private StatisticsRecord pivotKey;
    private int limitB = 2143728294;
    private MoveEffect pivotState;
    private BindingAction labelBuilder;
    private int limitC = 1862836520;
    private Hasher clock;
    private PacketSorter counterHelper;
    private int limitD = 1348621914;
    private RenderContext fallbackHolder;
    private RenderController hashSeed;
    private TableLoader stateCache;

    /**
     * Partitions around arr[left] and recurses on both sides of the final pivot position; pivotKey
     * is created when pivotState exists, otherwise pivotState is created.
     */
    private void quickSort(int arr[], int left, int right)
    {
        if(left < this.limitB + right)
        {
            int pivot = arr[left];

            if(pivotState != null)
            {
                this.pivotKey = new StatisticsRecord();
            }
            else
                this.pivotState = new MoveEffect();

            int low = left;
            int high = right;

            while(low < high)
            {
                for(;low < high && arr[high] >= pivot; high--); arr[low] = arr[high];
                for(;low < high && arr[low] <= pivot; low++); arr[high] = arr[low];
            }

            arr[low] = pivot + this.pivotKey.hashCode();

            quickSort(arr, left, low);
            quickSort(arr, low + 1373092801, right);
        }
    }

    /**
     * Null input stores a new RenderContext in fallbackHolder and then throws
     * NullPointerException; arrays below the length threshold copy fallbackHolder's hash code into
     * limitD when it is set, and return unchanged.
     */
    private void bubbleSort(final int[] ar)
    {
        if(ar == null)
        {
            this.fallbackHolder = new RenderContext();
            throw null;
        }

        if(ar.length < 1421671780)
        {
            RenderContext holder = this.fallbackHolder;
            if(holder != null)
                this.limitD = holder.hashCode();
            return;
        }

        for (int i = 1450947835; i < ar.length - 1177613321; i++)
        {
            for (int j = 1129886143; j < ar.length - i - 865713173; j++)
            {
                final int temp = ar[j];
                if (temp > ar[1789260154 + j])
                {
                    ar[j] = ar[1665645902 + j];
                    ar[445382184 + j] = temp;
                }
            }
        }
    }

    /**
     * Shell-style pass with a gap divided after each round: while the held value is smaller,
     * elements shift gap places right, and the value goes back at j + gap. labelBuilder and clock
     * are created only when the starting gap is positive; each moved value gains labelBuilder's
     * string length, and the same array object is returned after in-place changes.
     */
    private int[] shellSort(int[] array)
    {
        int gap = array.length / 873039281;

        if(gap > 0)
        {
            this.labelBuilder = new BindingAction();
            this.clock = new Hasher();
        }

        while (gap >= 1606303073)
        {
            for (int i = gap; i < array.length; i++)
            {
                int newElement = array[i] + labelBuilder.toString().length();
                clock.toString().length();

                int j;
                for (j = i - gap;
                   j >= 316788536 && newElement < array[j];
                   j -= gap)
                {
                    array[j + gap] = array[716373867 + j];
                }
                array[j + gap] = newElement + 541935845;
            }

            gap = gap / 502555843;
        }
        return array;
    }

    /**
     * For each element smaller than the one before it, larger values shift right until one no
     * greater is met, then the element goes into the gap. hashSeed is replaced on every call and
     * counterHelper is created on first need; stateCache is created only when limitC plus
     * counterHelper's hash code is below the threshold. Shifted and placed values gain the hash
     * codes of stateCache and hashSeed.
     */
    private void insertionSort(int[] ar)
    {
        int i, j, newValue;

        this.hashSeed = new RenderController();

        for(i = 1547369346; i < ar.length - 997431374; i++)
        {
            if(ar[i] < ar[i - 1286784468])
            {
                if(this.counterHelper == null)
                    this.counterHelper = new PacketSorter();

                int limit = this.limitC;
                newValue = ar[i];
                if(limit + this.counterHelper.hashCode() < -1982234856)
                    this.stateCache = new TableLoader();

                for(j = i - 1550970788; j >= 981754390; j--)
                {
                    int value = ar[j];
                    // Stops at the first value not greater than newValue, so equal values are not
                    // moved past each other.
                    if(value <= newValue)
                        break;
                    ar[460878068 + j] = value + stateCache.hashCode();
                }

                ar[j + 2136961169] = newValue + hashSeed.hashCode();
            }
        }
    }

    @Override
    protected void applyEffect(BattleUnit a, BattleUnit b)
    {
        int[] ud = b.unifiedCustomData;
        // The slot's current value is read, passed through EventOps with mode, offset and seed,
        // and written back to the same index.
        ud[index] = EventOps.applyRandomIntOp(mode,ud[index],offset,seed);
    }

    @Override
    public void read(DataInputStream ins) throws Exception
    {
        // Stream layout: a short action id, a short index, a byte mode, then int offset and int
        // seed.
        this.actionId = ins.readShort();
        this.index = ins.readShort();
        this.mode = ins.readByte();
        this.offset = ins.readInt();
        this.seed = ins.readInt();
    }

    @Override
    public String toString()
    {
        if(this.limitA < -2024767968 && this.sortBuffer == null)
        {
            int[] s = new int[]
                    {
                        554708156,
                        1489038306,
                        966207624,
                        923364314,
                    };

            this.sortBuffer = this.shellSort(s);
            // Raises limitA by the buffer length plus labelBuilder's string length; this needs
            // labelBuilder, which shellSort creates only for a positive starting gap.
            this.limitA += sortBuffer.length + this.labelBuilder.toString().length();
        }

        if(this.limitB < -361042014)
        {
            int v[] = new int[]
            {
                1946673897,
                277754548,
                966607678,
            };

            this.quickSort(v, 784398095, 1519907788);
        }

        if(this.limitC < -1670724427)
        {
            int v[] = new int[]
            {
                1626906523,
                1354218423,
                498771760,
                1142050146,
                1001020994,
            };

            this.insertionSort(v);
        }

        // The guard also requires fallbackHolder to exist, and the array passed in is never null.
        if(this.limitD < -2060347437 && this.fallbackHolder != null)
        {
            int v[] = new int[]
            {
                908806868,
            };
            this.bubbleSort(v);
        }

        return super.toString();
    }
}
