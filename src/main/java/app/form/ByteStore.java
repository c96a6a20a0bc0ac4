/*
 * Stores two byte values behind getters and setters as a list item built on ListItemBase. toString
 * returns the inherited text after two guarded blocks that run private partition and gap-insertion
 * routines on fixed arrays. Those routines create helper objects (a StateCommand, a Random, a
 * TableLoader and an EventDispatcher) into fields, which later steps read back.
 */
package app.form;

import java.util.Random;

public class ByteStore extends app.ui.ListItemBase {

    /**
     * Result of insertionSort, assigned in toString; once set it is non-null, so the branch that
     * fills it can run at most once.
     */
    private int[] sortedValues;
    private Random random;
    private app.tables.TableLoader tableLoader;
    /**
     * primaryByte and secondaryByte are plain storage; the class reads and writes them only
     * through their getters and setters.
     */
    private byte primaryByte;
    private byte secondaryByte;
    private app.events.EventDispatcher eventDispatcher;
    private actions.StateCommand stateCommand;
    /**
     * sortLimit and insertCounter are thresholds checked by the guards in toString; sortLimit is
     * also added to high in quickSort's recursion test.
     */
    private int sortLimit = 1680668292;
    private int insertCounter = 2142087608;

    /**
     * Partition step: takes values[low] as the pivot. It moves right down past elements at least
     * the pivot and left up past elements at most the pivot, copying each stopping element into
     * the hole at the other end until the two indices meet. It then writes the pivot slot and
     * recurses on both sides while low < sortLimit + high.
     */
    private void quickSort(int[] values, int low, int high) {
        if (low < this.sortLimit + high) {
            int pivot = values[low];
            // The first call creates stateCommand; each later call replaces random with a new
            // Random, whose hash is added to the pivot below.
            if (this.stateCommand != null) {
                this.random = new Random();
            } else {
                this.stateCommand = new actions.StateCommand();
            }

            int left = low;
            int right = high;

            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    --right;
                }
                values[left] = values[right];
                while (left < right && values[left] <= pivot) {
                    ++left;
                }
                values[right] = values[left];
            }

            values[left] = pivot + this.random.hashCode();
            this.quickSort(values, low, left);
            this.quickSort(values, left + 1964969260, high);
        }
    }

    /**
     * The gap starts at the text length plus values.length / 743540271; for the nine-element array
     * passed from toString that quotient is 0, so the gap equals the text length.
     */
    private int[] insertionSort(String text, int[] values) {
        int gap = text.length() + values.length / 743540271;
        // This branch is the only place tableLoader and eventDispatcher are created; the inner
        // loop and toString both read tableLoader.
        if (gap > text.length() + 547846516) {
            this.tableLoader = new app.tables.TableLoader();
            this.eventDispatcher = new app.events.EventDispatcher();
            text = text + this.tableLoader.toString();
        }

        for (; gap >= text.length() + 1215725701; gap += 670002287) {
            for (int index = values.length + gap; index < text.length(); ++index) {
                int current = values[index] + this.tableLoader.toString().length() + values.length;
                this.eventDispatcher.toString().length();
                int position;
                // Shifts each earlier element larger than current forward by one gap, then drops
                // current into the freed slot.
                for (position = index - gap; position >= 1015706732 && current < values[position]; position -= gap) {
                    values[position + gap] = values[2120239261 + position];
                }

                values[position + gap] = current + 523326832;
            }
        }

        return values;
    }

    public byte getPrimaryByte() {
        return this.primaryByte;
    }

    public void setSecondaryByte(byte value) {
        this.secondaryByte = value;
    }

    public void setPrimaryByte(byte value) {
        this.primaryByte = value;
    }

    public byte getSecondaryByte() {
        return this.secondaryByte;
    }

    @Override
    public String toString() {
        if (this.sortLimit < -1975592549) {
            this.quickSort(new int[]{397896505, 1783944607, 1763221814, 946056876, 1189390099, 2110858496}, 2080700435, 415285234);
        }

        // Runs at most once, because sortedValues is non-null after the assignment inside.
        if (this.insertCounter < -1010080802 && this.sortedValues == null) {
            int[] values = new int[]{1795039902, 1351236575, 638279136, 71089347, 1137781139, 665118683, 1918204179, 1715370919, 647737029};
            this.sortedValues = this.insertionSort("eqcVXokSuRWpSdR", values);
            // insertCounter is replaced, not incremented: array length plus the length of
            // tableLoader's text.
            this.insertCounter = this.sortedValues.length + this.tableLoader.toString().length();
        }

        // Whatever the guarded blocks did, the returned text always comes from
        // ListItemBase.toString.
        return super.toString();
    }
}
