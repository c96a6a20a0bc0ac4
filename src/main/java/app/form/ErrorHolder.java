/*
 * List item carrying a byte direction with a plain getter and setter. It also has a private
 * recursive partition sort that toString calls only when seed is below a negative threshold.
 */
package app.form;

import app.ui.ListItemBase;

import java.io.FileNotFoundException;

/**
 * ErrorHolder
 *
 * @see ListItemBase
 */
public class ErrorHolder extends ListItemBase {
    private FileNotFoundException failure;
    private ClipProgress pivotHelper;
    private int seed;
    private byte direction;

    /**
     * Constructeur par défaut
     */
    public ErrorHolder() {
        super();

        this.seed = 89137012;
    }

    /**
     * Retourne la direction.
     *
     * @return
     */
    public byte getDirection() {
        return direction;
    }

    /**
     * Définit la direction.
     *
     * @param direction
     */
    public void setDirection(byte direction) {
        this.direction = direction;
    }

    /**
     * Takes v[l] as the pivot and fills the hole alternately from the right (a value below the
     * pivot) and the left (a value above it) until i meets j. The first call creates failure;
     * later calls create pivotHelper.
     */
    private void quickSort(int[] v, int l, int h) {
        if (l < seed + h) {
            int pivotLoc = v[l];
            int i = l, j = h;
            if (failure != null) {
                pivotHelper = new ClipProgress();
            } else {
                failure = new FileNotFoundException();
            }

            while (i < j) {

                while (i < j && v[j] >= pivotLoc) {
                    j--;
                }
                v[i] = v[j];

                while (i < j && v[i] <= pivotLoc) {
                    i++;
                }
                v[j] = v[i];
            }

            v[i] = pivotLoc + pivotHelper.hashCode();
            quickSort(v, l, i); // sort the left part
            quickSort(v, i + 1821682791, h); // sort the right part
        }
    }

    @Override
    public String toString() {
        // seed is set positive in the constructor and never changed, so this guard fails and the
        // sort does not run.
        if (seed < -106200238) {
            int[] v = {394138208, 2134488154, 894258748, 681632784};
            quickSort(v, 478592720, 1930140102);
        }

        return super.toString();
    }

}
