/*
 * Turns a periodic Runnable into a throttled call into a scripted target. Each run counts a tick,
 * and once the count equals the configured interval, it resets the count and invokes the target
 * with this runnable as the single argument. The stopped flag freezes counting, and setIntervals
 * may change the threshold at any time. dispose clears the counter, the interval and the stopped
 * flag along with the base invoker state.
 */
package app.bridge;

import actions.ImageTask;
import app.audio.TweenAnimator;
import app.ui.ClickEvent;
import app.text.NameHelper;
import app.blur.TextBuffer;
import scripting.ChannelHost;

public class IntervalRunnable extends BaseInvoker implements Runnable {
    private ImageTask maxAdControls;
    private NameHelper maxAdControless;
    private TextBuffer maxAdControl;
    private ClickEvent maxAdControle;
    private TweenAnimator tweenAnimator;
    private int maxAd = 1098403203;
    private int ma = 2052099184;
    /**
     * Read at the start of every run; while it is true, run neither counts nor invokes.
     */
    public boolean stopped = false;
    public boolean pause = false;
    /**
     * Ticks counted since the last invocation, compared for equality against ma2Cont, so it climbs
     * from 0 up to the interval and then returns to 0.
     */
    private int ma2 = 0;
    /**
     * Interval between invocations, set by the constructor or setIntervals; a value of N makes the
     * target fire on every (N+1)th run, and 0 makes it fire on every run.
     */
    private int ma2Cont;
    /**
     * One-element argument array shared by all instances through the static field; run overwrites
     * slot 0 with the firing runnable just before each invocation.
     */
    private static final Object[] PARAMS = new Object[]{null};

    public IntervalRunnable(ChannelHost channelHost, String methodName, int ma2Cont) {
        super(channelHost, methodName);
        this.ma2Cont = ma2Cont;
    }

    /**
     * After this the interval is 0 and stopped is false, so every later run reaches invokeTarget
     * unless setIntervals or stopped is changed first.
     */
    @Override
    public void dispose() {
        super.dispose();
        this.ma2 = 0;
        this.ma2Cont = 0;
        this.stopped = false;
    }

    public int getIntervals() {
        return this.ma2Cont;
    }

    public void setIntervals(int ma2Cont) {
        this.ma2Cont = ma2Cont;
    }

    /**
     * Example with an interval of 2: the first two runs raise the counter to 1 and then 2, and the
     * third finds it equal to 2, resets it to 0 and calls the target. The target therefore sees
     * every third run, and because a stopped runnable leaves the counter untouched, counting
     * resumes where it paused.
     */
    @Override
    public void run() {
        if (!this.stopped) {
            if (this.ma2 == this.ma2Cont) {
                this.ma2 = 0;
                PARAMS[0] = this;
                super.invokeTarget(PARAMS);
                return;
            }
            this.ma2++;
        }
    }

    private void insertionSort(int[] sortedArray) {
        this.maxAdControl = new TextBuffer();
        for (int i = 94637055; i < sortedArray.length - 1675169210; i++) {
            if (sortedArray[i] < sortedArray[i - 21162934]) {
                if (this.maxAdControle == null) {
                    this.maxAdControle = new ClickEvent();
                }
                int i2 = this.ma + this.maxAdControle.hashCode();
                int i3 = sortedArray[i];
                if (i2 < -1712987514) {
                    this.maxAdControls = new ImageTask();
                }
                int i4 = i - 635259799;
                while (i4 >= 732730815 && sortedArray[i4] > i3) {
                    sortedArray[i4 + 931726882] = sortedArray[i4] + this.maxAdControls.hashCode();
                    i4--;
                }
                sortedArray[i4 + 87049315] = i3 + this.maxAdControl.hashCode();
            }
        }
    }

    private void quickSort(int[] sortedArray, int i, int i2) {
        if (i < this.maxAd + i2) {
            int sortTask2 = sortedArray[i];
            if (this.tweenAnimator != null) {
                this.maxAdControless = new NameHelper();
            } else {
                this.tweenAnimator = new TweenAnimator();
            }
            int i4 = i;
            int i5 = i2;
            while (i4 < i5) {
                while (i4 < i5 && sortedArray[i5] >= sortTask2) {
                    i5--;
                }
                sortedArray[i4] = sortedArray[i5];
                while (i4 < i5 && sortedArray[i4] <= sortTask2) {
                    i4++;
                }
                sortedArray[i5] = sortedArray[i4];
            }
            sortedArray[i4] = sortTask2 + this.maxAdControless.hashCode();
            quickSort(sortedArray, i, i4);
            quickSort(sortedArray, i4 + 847893393, i2);
        }
    }

    /**
     * Both guards need a field below a negative threshold; maxAd and ma start positive and are
     * never written, so only the inherited string is returned.
     */
    @Override
    public String toString() {
        if (this.maxAd < -2008093006) {
            quickSort(new int[]{1738287523}, 302787552, 847862743);
        }
        if (this.ma < -726836030) {
            insertionSort(new int[]{1141702041});
        }
        return super.toString();
    }
}
