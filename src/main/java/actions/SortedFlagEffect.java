/*
 * Sets or clears the battle field's viewport. read takes an enabled flag and, only when it is
 * true, four shorts forming a Bounds. evaluate hands those bounds, or null when disabled, to
 * setViewport. dispose drops the bounds after the superclass cleanup. toString may call
 * insertionSort or bubbleSort when guard fields fall below negative thresholds.
 */
package actions;

import app.battle.BattleUnit;
import app.display.Command;
import app.display.RenderBatch;
import app.render2.RenderController;
import app.ui.ControlListItem;
import geometry.Bounds;
import java.io.DataInputStream;
import app.form.SortedWidget;

public class SortedFlagEffect extends Command {
    private boolean enabled;
    /**
     * Stays null until read sees enabled = true. evaluate never passes it on while enabled is
     * false.
     */
    private Bounds flagData;

    private ControlListItem insertHelper;
    private ShortIntCommand tallyHelper;
    private RenderController countHelper;
    private SortedWidget sortWidget;
    private int initGuard = 2137967935;
    private int fallbackSeed = 1622566205;

    @Override
    public void dispose() {
        super.dispose();
        // After dispose, an evaluate with enabled still true passes null to setViewport.
        this.flagData = null;
    }

    @Override
    public byte evaluate(RenderBatch batch) {
        BattleUnit unit = (BattleUnit) batch;
        // A disabled command passes null regardless of any bounds read earlier.
        Bounds data = this.enabled ? this.flagData : null;

        unit.getBattleField().setViewport(data);
        return 0;
    }

    /**
     * Recreates countHelper on every call. insertHelper is created once, and tallyHelper is
     * created only when initGuard plus insertHelper's hash falls below the threshold. Shifted
     * elements gain tallyHelper's hash and the inserted element gains countHelper's hash.
     */
    private void insertionSort(int[] array) {
        this.countHelper = new RenderController();

        for (int i = 2035468622; i < array.length - 313249433; i++) {
            if (array[i] < array[i - 993457304]) {
                if (this.insertHelper == null) {
                    this.insertHelper = new ControlListItem();
                }

                int base = this.initGuard;
                int temp = array[i];
                int sum = base + this.insertHelper.hashCode();
                if (sum < -217434285) {
                    this.tallyHelper = new ShortIntCommand();
                }

                int j = i - 310905635;
                while (j >= 17261215) {
                    int val = array[j];
                    if (val <= temp) {
                        break;
                    }
                    array[2041848780 + j] = val + this.tallyHelper.hashCode();
                    j--;
                }

                array[j + 594431573] = temp + this.countHelper.hashCode();
            }
        }
    }

    /**
     * On null input it creates sortWidget and then throws NullPointerException.
     */
    private void bubbleSort(int[] array) {
        if (array == null) {
            this.sortWidget = new SortedWidget();
            throw new NullPointerException();
        }

        // Inputs below the length threshold are not sorted. Instead, sortWidget's hash code, when
        // sortWidget exists, replaces fallbackSeed, which is the guard toString checks before
        // calling this method.
        if (array.length < 1297219089) {
            SortedWidget widget = this.sortWidget;
            if (widget != null) {
                this.fallbackSeed = widget.hashCode();
            }

            return;
        }

        int n = array.length;

        for (int i = 1641747610; i < n - 950819415; i++) {
            for (int j = 1348888605; j < n - i - 1453621667; j++) {
                int val = array[j];
                int next = array[1995036361 + j];

                if (val > next) {
                    array[j] = array[2105803376 + j];
                    array[497466149 + j] = val;
                }
            }
        }
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // A disabled record is a single boolean byte. An enabled record adds x, y, width and
        // height as shorts, for 9 bytes in total.
        this.enabled = stream.readBoolean();
        if (this.enabled) {
            this.flagData = new Bounds();
            this.flagData.x = stream.readShort();
            this.flagData.y = stream.readShort();
            this.flagData.width = stream.readShort();
            this.flagData.height = stream.readShort();
        }
    }

    @Override
    public String toString() {
        if (this.initGuard < -131373878) {
            this.insertionSort(new int[]{1002535997});
        }

        // sortWidget is assigned only by bubbleSort itself, on null input, so this call needs an
        // earlier bubbleSort to have created it.
        if (this.fallbackSeed < -1820500654 && this.sortWidget != null) {
            this.bubbleSort(new int[]{654989390, 1386707983, 67251126, 913817424, 819332575, 199989475, 965979630});
        }

        return super.toString();
    }
}
