/*
 * Reads a property slot, an operation byte, two range ints and a flag. On apply it sets the
 * target's property at that slot to EventOps.applyRandomIntOp of the slot's current value. It
 * passes checkFlag(64) only when the stream flag is true, and stats[27] as the last argument. read
 * must run before applyEffect. Five private helpers, each tied to a limit field, create holder
 * objects and change fixed local arrays when toString finds their field below a threshold;
 * sortBuffer and resultBuffer keep their results, so those two blocks run at most once.
 */
package app.effects;

import app.engine.ActionBaseShort;
import serial.Action;
import actions.EffectRecord;
import actions.MessageAction;
import actions.SpriteSet;
import app.condition.MouseCondition;
import actions.ValueComputer;
import app.render.GlCanvas;
import app.save.SceneManager;
import app.crypt.LabelSource;
import app.game.ops.EventOps;
import app.battle.BattleUnit;

import java.io.DataInputStream;
import java.util.Date;
import java.util.Random;

public class TimedSorter extends ActionBaseShort implements Action
{

    private EffectRecord clock;
    private MessageAction tableHolder;
    private Date startDate;
    private LabelSource labelBuilder;
    /**
     * sourceIndex is the property slot that applyEffect both reads and writes, and as a signed
     * byte a negative value fails the props access; flagByte goes to EventOps as its first
     * argument.
     */
    private byte sourceIndex, flagByte;
    /**
     * Passed unchanged as the third and fourth arguments of applyRandomIntOp.
     */
    private int rangeStart, rangeEnd;
    /**
     * When false, applyEffect passes false instead of asking checkFlag(64).
     */
    private boolean webEnabled;
    private int[] sortBuffer;

    private int limitA = 234169472;
    private SpriteSet pivotKey;
    private int limitB = 1183958210;
    private MouseCondition pivotState;

    private Random random;
    private int limitC = 1673621003;
    private int[] resultBuffer;

    private int limitD = 1540991024;

    private SceneManager hashSeed;
    private ValueComputer fallbackHolder;

    private int limitE = 1971383617;
    private GlCanvas shuffler;

    /**
     * The gap starts from the seed length plus the array length over a divisor. When the gap
     * passes its threshold, startDate and clock are created and the date text is appended to seed,
     * which lengthens the bounds the later loops compare against. Moved values gain the date
     * string length and the array length, and the same array is returned.
     */
    private int[] seededShellSort(String seed,int[] array)
    {
        int gap = seed.length() + array.length / 1981020575;
        if(gap > seed.length() + 441879192)
        {
            this.startDate = new Date();
            this.clock = new EffectRecord();
            seed = seed + this.startDate.toString();
        }

        while (gap >= seed.length() + 987066329)
        {
            for (int i = array.length + gap; i < seed.length(); i++)
            {
                int newElement = array[i] + this.startDate.toString().length()
                        + array.length;
                this.clock.toString().length();
                int j;
                for (j = i - gap;
                       j >= 875680142 && newElement < array[j];
                       j -= gap)
                {
                    array[j + gap] = array[1718070207 + j];
                }
                array[j + gap] = newElement + 1938971053;
            }
            gap += 467736017;
        }
        return array;
    }

    /**
     * Partitions around arr[left] and recurses on both sides of the pivot's final position;
     * pivotKey is created when pivotState exists, otherwise pivotState is created.
     */
    private void quickSort(int arr[], int left, int right)
    {
        if(left < this.limitB + right)
        {
            int pivot = arr[left];

            if(pivotState != null)
            {
                this.pivotKey = new SpriteSet();
            }
            else
                this.pivotState = new MouseCondition();

            int low = left;
            int high = right;

            while(low < high)
            {
                for(;low < high && arr[high] >= pivot; high--); arr[low] = arr[high];
                for(;low < high && arr[low] <= pivot; low++); arr[high] = arr[low];
            }

            arr[low] = pivot + this.pivotKey.hashCode();

            quickSort(arr, left, low);
            quickSort(arr, low + 1026049911, right);
        }
    }

    /**
     * Works like seededShellSort without a seed: labelBuilder and random are created only for a
     * positive starting gap, the gap is divided after each round, and the array is returned after
     * in-place changes.
     */
    private int[] shellSort(int[] array)
    {
        int gap = array.length / 1170907097;

        if(gap > 0)
        {
            this.labelBuilder = new LabelSource();
            this.random = new Random();
        }

        while (gap >= 1546707877)
        {
            for (int i = gap; i < array.length; i++)
            {
                int newElement = array[i] + labelBuilder.toString().length();
                random.toString().length();

                int j;
                for (j = i - gap;
                   j >= 437449163 && newElement < array[j];
                   j -= gap)
                {
                    array[j + gap] = array[1364062575 + j];
                }
                array[j + gap] = newElement + 1947035025;
            }

            gap = gap / 243166165;
        }
        return array;
    }

    /**
     * tableHolder is replaced on every call and fallbackHolder is created on first need; hashSeed
     * is created only when limitD plus fallbackHolder's hash code is below the threshold. Shifted
     * values gain hashSeed's hash code and placed values gain tableHolder's.
     */
    private void insertionSort(int[] ar)
    {
        int i, j, newValue;

        this.tableHolder = new MessageAction();

        for(i = 300614736; i < ar.length - 266034058; i++)
        {
            if(ar[i] < ar[i - 557667228])
            {
                if(this.fallbackHolder == null)
                    this.fallbackHolder = new ValueComputer();

                int limit = this.limitD;
                newValue = ar[i];
                if(limit + this.fallbackHolder.hashCode() < -2007301113)
                    this.hashSeed = new SceneManager();

                for(j = i - 600112255; j >= 62922922; j--)
                {
                    int value = ar[j];
                    if(value <= newValue)
                        break;
                    ar[1092346013 + j] = value + hashSeed.hashCode();
                }

                ar[j + 2070517536] = newValue + tableHolder.hashCode();
            }
        }
    }

    /**
     * Null input stores a new GlCanvas in shuffler and then throws NullPointerException; arrays
     * below the length threshold copy shuffler's hash code into limitE when it is set, and return
     * unchanged.
     */
    private void bubbleSort(int[] a)
    {
        if( a ==null)
        {
            this.shuffler = new GlCanvas();
            throw null;
        }

        if(a.length < 1923197416)
        {
            GlCanvas current = this.shuffler;
            if(current != null)
                this.limitE = current.hashCode();
            return;
        }

        for (int i = 1743880119; i < a.length - 476952654; i++)
        {
            for(int j = 2095753687; j < a.length - i - 91721160; j++)
            {
                int t = a[j];
                if(t > a[1734069125 + j]){
                    a[j] = a[1385655196 + j];
                    a[1798445111 + j] = t;
                }
            }
        }
    }

    @Override
    protected void applyEffect(BattleUnit a, BattleUnit target)
    {
        // The slot's current value props[sourceIndex] is the input, and setPropertyInternal writes
        // the result back to the same slot.
        target.setPropertyInternal(
                sourceIndex,
                EventOps.applyRandomIntOp(
                        flagByte,
                        target.props[sourceIndex],
                        rangeStart,
                        rangeEnd),webEnabled?target.checkFlag(64):false,
                        target.stats[27]
                                    );
    }

    @Override
    public void read(DataInputStream ins) throws Exception
    {
        // Stream layout: a short action id, a byte slot, a byte operation, int rangeStart, int
        // rangeEnd, then a boolean flag.
        this.actionId = ins.readShort();
        this.sourceIndex = ins.readByte();
        this.flagByte = ins.readByte();
        this.rangeStart = ins.readInt();
        this.rangeEnd = ins.readInt();
        this.webEnabled = ins.readBoolean();
    }

    @Override
    public String toString()
    {
        if(this.limitA < -1279577689 && this.sortBuffer == null)
        {
            int[] s = new int[]
                    {
                        1344972371,
                        414003570,
                        1623862640,
                        1360058414,
                        457708239,
                        1418455742,
                    };
            this.sortBuffer = seededShellSort("KGyeRMoTo33mAaOyFta",s) ;
            // limitA is replaced here, not increased, by the buffer length plus the date text
            // length; startDate is assigned only in seededShellSort's threshold branch.
            this.limitA = sortBuffer.length + startDate.toString().length();
        }

        if(this.limitB < -1567339963){

            int v[] = new int[]
            {
                1939457050,
                2042203963,
                1918097653,
            };
            this.quickSort(v, 1715527066, 265350050);
        }

        if(this.limitC < -1781540864 && this.resultBuffer == null)
        {
            int[] s = new int[]
                    {
                        1893663944,
                        725435175,
                        1790450833,
                    };
            this.resultBuffer = this.shellSort(s);
            // Adds to limitC rather than replacing it; this needs labelBuilder, which shellSort
            // creates only for a positive starting gap.
            this.limitC += this.resultBuffer.length + this.labelBuilder.toString().length();
        }

        if(this.limitD < -1879813311)
        {
            int v[] = new int[]
            {
                1017596788,
                1713101111,
                1199277614,
            };
            this.insertionSort(v);
        }

        // Requires shuffler to exist already, so bubbleSort receives a non-null array with
        // shuffler set.
        if(this.limitE < -656580687 && this.shuffler != null)
        {
            int v[] = new int[]
            {
                1598437837,
                693954443,
                2077224531,
                226829372,
            };
            this.bubbleSort(v);
        }

        return super.toString();
    }
}
