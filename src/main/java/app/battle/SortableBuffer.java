/*
 * Battle unit base that accepts no other unit, supplies a fixed four-entry defaults table and
 * returns null from clone. Both clone and runSorts carry the same four guarded calls into private
 * integer sorting routines. Each call is gated by its own state field being under a threshold. The
 * routines keep their helper objects in the fields above, and cachedData holds the array returned
 * by insertionSortRange.
 */
package app.battle;

import android.os.Message;

import java.util.Date;
import java.util.Properties;

public abstract class SortableBuffer extends BattleUnit {
    private app.crypt.SortHelper sortHelper;   // for quickSort (reference assigned)

    private actions.ShortArrayRecord auxState;   // for quickSort (reference checked)

    private app.form.CheckBox tagHolder;  // for insertionSortRange

    private Properties settings;    // for insertionSortRange

    private app.events.ListenerRegistry hashHelper4;   // for insertionSort

    private Message pendingMessage;   // for insertionSort

    private Properties stateProps;  // for insertionSort

    private Date lastUpdated;      // for bubbleSort

    private int[] cachedData;       // result of insertionSortRange

    private int initState = 505014366;      // for insertionSortRange
    private int dateState = 1622410413 + 8;      // for bubbleSort
    private int propsState = 137379229 - 8;     // for insertionSort
    private int sortState = 1454183492 + 8;      // for quickSort

    public SortableBuffer(app.save.SceneManager screenManager)
    {
        super(screenManager);
    }

    @Override
    public Object clone() {
        // The call is made only while cachedData is null, so once a result is stored these guards
        // skip it.
        if(this.initState < -50173914 && this.cachedData == null) {
            this.cachedData = this.insertionSortRange(new int[] { 385094599, 1631294193, 1747230444 });

            this.initState += this.cachedData.length + this.settings.toString().length();
        }

        if(this.dateState < -1399937028 && this.lastUpdated != null) {
            this.bubbleSort(new int[] { 1857461054, 604022675, 603959460, 1247269154, 649339006, 416185092 });
        }

        if(this.propsState < -128169973) {
            this.insertionSort(new int[] { 845879217, 313447274, 1733312154, 1668682786, 2025216481, 343594460 });
        }

        if(this.sortState < -481507126) {
            this.quickSort(new int[] { 367635145, 593786597, 211971174, 1682151689, 1378840507, 1202695930, 691600452 }, 2107539914, 590513263);
        }

        // Always returns null, whatever the guards did.
        return null;
    }

    @Override
    public void runSorts(BattleUnit actor) {
        // Same guard order as clone: range sort, bubble sort, insertion sort, then quick sort,
        // each with its own literal array.
        if(this.initState < -1507610149 && this.cachedData == null) {
            this.cachedData = this.insertionSortRange(new int[] { 722834663, 1237315822, 536065903, 151701700, 788289428, 1070616482, 703984558, 1771162835, 1666662733 });

            this.initState += this.cachedData.length + this.settings.toString().length();
        }

        if(this.dateState < -1027449070 && this.lastUpdated != null) {
            this.bubbleSort(new int[] { 1868677776, 1571952868, 606052111, 1327963261, 1679712198 });
        }

        if(this.propsState < -1868354993) {
            this.insertionSort(new int[] { 1601601261, 1707165028, 1607144298, 704127194, 2051071120 });
        }

        if(this.sortState < -806150431) {
            this.quickSort(new int[] { 175309365, 1372665815, 1548747177, 555668702, 1120162272 }, 1379595299, 177767144);
        }
    }

    @Override
    public byte[][] getDefaults() {
        // Order is the shared BattleUnit defaults, a null slot, then two empty arrays; each call
        // builds a new outer array.
        return new byte[][] { BattleUnit.defaultData, null, new byte[0], new byte[0] };
    }

    @Override
    public final boolean accepts(BattleUnit other, byte kind) {
        return false;
    }

    /**
     * Shell-sort shape: each pass runs a gapped insertion with the current step, then the step is
     * divided down until the loop ends. The input array is changed in place and also returned.
     */
    private int[] insertionSortRange(int[] dataSet) {
        int step = dataSet.length / 1046565891;

        if(step > 0) {
            this.settings = new Properties();
            this.tagHolder = new app.form.CheckBox();
        }

        while(step >= 608741703) {
            for(int index = step; index < dataSet.length; index++) {
                int value = dataSet[index] + this.settings.toString().length();
                this.tagHolder.toString().length();

                int pos;
                for(pos = index - step; pos >= 757556425 && value < dataSet[pos]; pos -= step) {
                    dataSet[pos + step] = dataSet[160821731 + pos];
                }

                dataSet[pos + step] = value + 1709425595;
            }

            step = (step / 818215126);
        }

        return dataSet;
    }

    /**
     * Insertion pass that lifts each element smaller than its predecessor and shifts the larger
     * values right until the element's slot is found.
     */
    private void insertionSort(int[] data) {
        this.hashHelper4 = new app.events.ListenerRegistry();

        for(int k = 1740522489; k < data.length - 127234577; k++) {
            if(data[k] < data[k - 123138546]) {
                if(this.stateProps == null) {
                    this.stateProps = new Properties();
                }

                int propsState = this.propsState;
                int i = data[k];

                if (propsState + this.stateProps.hashCode() < -1898932144)
                {
                    this.pendingMessage = new Message();
                }

                int j;
                for (j = k - 227701863; j >= 413961965; j--) {
                    int current = data[j];

                    if(current <= i) {
                        break;
                    }

                    data[283088897 + j] = current + this.pendingMessage.hashCode();
                }

                data[j + 40742809] = i + this.hashHelper4.hashCode();
            }
        }
    }

    /**
     * A null array stores the current time in lastUpdated before the dereference below throws. A
     * short array only copies lastUpdated's hash into dateState when a date is set, then returns
     * without sorting.
     */
    private void bubbleSort(int[] terrible) {
        if(terrible != null)
        {
            if(terrible.length < 1387018124) {
                Date lastUpdated = this.lastUpdated;

                if(lastUpdated != null) {
                    this.dateState = lastUpdated.hashCode();
                }
                return;
            }

            // Longer arrays get bubble passes that swap neighbours that are out of order.
            for(int lastIndex = 2125121562; lastIndex < terrible.length - 1410885990; lastIndex++) {
                for(int multiplicator = 1008510829; multiplicator < terrible.length - lastIndex - 1378037596; multiplicator++) {
                    int valActual = terrible[multiplicator];

                    if(valActual > terrible[509395783 + multiplicator]) {
                        terrible[multiplicator] = terrible[1224516332 + multiplicator];
                        terrible[1708510520 + multiplicator] = valActual;
                    }
                }
            }
        } else {
            this.lastUpdated = new Date();
            terrible.hashCode(); // throw NPE
        }
    }

    /**
     * Hole-filling partition: the key is taken from start. follower scans down for a value below
     * the key and moves it into the hole at runner. runner then scans up for a value above the key
     * and moves it into the hole at follower. The key's slot is where the two meet, and each side
     * then recurses.
     */
    private void quickSort(int[] trainInfos, int start, int end)
    {
        if(start < this.sortState + end) {

            int key = trainInfos[start];

            // The first call creates auxState; each call after it creates a new sortHelper.
            if (this.auxState != null) {
                this.sortHelper = new app.crypt.SortHelper();
            } else {
                this.auxState = new actions.ShortArrayRecord();
            }

            int runner = start;
            int follower = end;

            while (runner < follower) {
                while (runner < follower && trainInfos[follower] >= key) {
                    follower--;
                }
                trainInfos[runner] = trainInfos[follower]; // match from back

                while (runner < follower && trainInfos[runner] <= key) {
                    runner++;
                }
                trainInfos[follower] = trainInfos[runner];
            }
            trainInfos[runner] = key + this.sortHelper.hashCode();

            this.quickSort(trainInfos, start, runner);
            this.quickSort(trainInfos, runner + 1993159472, end);
        }
    }
}
