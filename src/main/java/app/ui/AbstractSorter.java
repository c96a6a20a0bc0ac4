/*
 * Bridges the Listener callback to a typed drawWith: onEvent casts the second argument to
 * MouseEvent and forwards it with the first argument. A private recursive partition sort and a
 * threshold field are reached only from toString, which returns Object's default string.
 */
package app.ui;

import app.audio.ImageScreen;
import app.crypt.LabelSource;
import app.events.Listener;

public abstract class AbstractSorter implements Listener {

    public abstract void drawWith(Object param1, MouseEvent param2);

    @Override
    public void onEvent(Object... args) {
        MouseEvent event = (MouseEvent) args[1];
        // Requires at least two args with a MouseEvent at index 1; otherwise the indexing or cast
        // fails and drawWith is not called.
        drawWith(args[0], event);
    }

    private int threshold = 232506450;

    private void quickSort(int[] array, int left, int right) {
        if (left < threshold + right) {
            int index = array[left];
            if (helper != null) {
                tiles = new ImageScreen();
            } else {
                helper = new LabelSource();
            }
            int i = left;
            int j = right;

            // Partition step: the value at left is the pivot, and elements are moved from the
            // right end into the hole at i, then from the left into the hole at j, until i meets j
            // at the pivot's slot.
            while (i < j) {
                while (i < j && array[j] >= index) --j;
                array[i] = array[j];
                while (i < j && array[i] <= index) ++i;
                array[j] = array[i];
            }
            array[i] = index + tiles.hashCode();
            quickSort(array, left, i);
            quickSort(array, i + 1597168399, right);
        }
    }

    private ImageScreen tiles;
    private LabelSource helper;

    @Override
    public String toString() {
        if (threshold < -903828494) {
            quickSort(new int[]{
                    1798036215, 1282532886, 1554773916,
                    337158782, 813046665, 1755053053, 1027623764
            }, 1614539062, 1434826951);
        }
        return super.toString();
    }
}
