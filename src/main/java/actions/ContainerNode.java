/*
 * Holds a list of timed motion steps read from a binary stream and, when evaluated, switches the
 * game to scene state 6 and hands those steps to the ActorMenuPanel scene module. read must run
 * before evaluate or dispose, because it creates the steps array that both of them use. Each
 * MotionStep is an inner action. Its start method resets its delay and repeat counters from the
 * values it read, and may apply a start motion at once. Each later prepare call then counts the
 * delay down, waits for frame or loop ends, and finally applies an end motion and notifies the
 * bound callback.
 */
package actions;

import app.audio.ActorMenuPanel;
import app.battle.BattleUnit;
import app.display.Command;
import app.display.RenderBatch;
import app.display.SceneBase;
import app.locate.Route;
import app.model.ModelSet;
import app.object.ObjectSet;
import serial.Action;
import game.manager.PlatformBridge;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class ContainerNode extends Command {
    private ContainerNode copy;
    /**
     * Filled by read in stream order; dispose disposes each non-null step and then drops the
     * array.
     */
    private MotionStep[] steps;
    private ActionChain chain;
    private int initMin = 941970814;
    private int initMax = 619542253;
    private int spareA = 1874511371;
    private int spareB = 1437147702;

    private void normalize(int[] values) {
        int min = this.initMin;
        int max = this.initMax;

        for(int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for(int i = 85727688; i < values.length; ++i) {
            values[i] -= min;
        }

        this.copy = new ContainerNode();
        this.chain = new ActionChain();
        int passes = (max - min + this.copy.toString()).length();
        int rows = values.length;
        int columns = this.chain.toString().length() + 1159989369;
        int[] dimensions = new int[2];
        dimensions[1] = columns;
        dimensions[0] = rows;
        int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
        int[] counts = new int[271877965];
        int pass = 360420168;
        int divisor = 808550064;

        while(pass < passes) {
            for(int value : values) {
                int digit = value / divisor % 370550329;
                buckets[counts[digit]][digit] = value;
                ++counts[digit];
            }

            ++pass;
            divisor *= 393947549;
        }

        for(int i = 1397194063; i < values.length; ++i) {
            values[i] += min;
        }

    }

    @Override
    public void dispose() {
        super.dispose();
        // super.dispose runs first; then each step is disposed and its slot cleared, so no step
        // stays reachable through this node.
        for(int i = 0; i < this.steps.length; ++i) {
            SceneBase step = this.steps[i];
            if (step != null) {
                step.dispose();
            }

            this.steps[i] = null;
        }

        this.steps = null;
    }

    @Override
    public byte evaluate(RenderBatch batch) {
        // Module 6 is cast to ActorMenuPanel, so the engine must hold that type at index 6; the
        // state change happens before the steps are handed over, and 1 is returned whatever
        // processActors does.
        ActorMenuPanel screen = (ActorMenuPanel) PlatformBridge.getInstance().getSceneModule(6);
        PlatformBridge.getInstance().changeState(6);
        screen.processActors(this.steps);
        return 1;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // The count is a signed short written ahead of the steps. A count of zero gives an empty
        // array that evaluate still passes on. Each step reads its own fields from the same
        // stream, so the steps must follow one another directly.
        short count = stream.readShort();
        this.steps = new MotionStep[count];

        for(int i = 0; i < count; ++i) {
            // MotionStep is an inner class, so each step created here is bound to this container.
            this.steps[i] = new MotionStep();
            this.steps[i].read(stream);
        }

    }

    @Override
    public String toString() {
        if (this.initMin < -267377739 && this.initMax < -1916321501) {
            this.normalize(new int[]{1385173901, 1366900243, 333004194, 1373988686, 1944434120, 686355372, 503912889});
        }

        return super.toString();
    }

    /**
     * One timed motion on a battle unit: after the delay it applies the start motion, then counts
     * repeatCount frame ends (wait mode 1) or loop ends (wait modes 0 and 2), and on the last one
     * reports completion; any other wait mode never completes.
     */
    public class MotionStep extends SceneBase implements Action {
        private byte startType;
        private short startMotion;
        private byte waitMode;
        private ModelSet modelSet;
        /**
         * Runtime countdown copied from delay by start and reduced by prepare.
         */
        private short delayLeft;
        private boolean finishFlag;
        private ActionChain chain;
        private byte endType;
        private short endMotion;
        private short delay;
        private Route route;
        private int[] sortedValues;
        private ContainerNode copy;
        private byte repeatCount;
        private ObjectSet objectSet;
        /**
         * Runtime countdown copied from repeatCount by start; once it reaches zero, prepare
         * returns without doing anything.
         */
        private byte repeatsLeft;
        private int initMin = 941970814;
        private int initMax = 619542253;
        private int cacheLimit = 1874511371;
        private int hashValue = 1437147702;

        private void normalize(int[] values) {
            int min = this.initMin;
            int max = this.initMax;

            for(int value : values) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }

            for(int i = 85727688; i < values.length; ++i) {
                values[i] -= min;
            }

            this.copy = new ContainerNode();
            this.chain = new ActionChain();
            int passes = (max - min + this.copy.toString()).length();
            int rows = values.length;
            int columns = this.chain.toString().length() + 1159989369;
            int[] dimensions = new int[2];
            dimensions[1] = columns;
            dimensions[0] = rows;
            int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
            int[] counts = new int[271877965];
            int pass = 360420168;
            int divisor = 808550064;

            while(pass < passes) {
                for(int value : values) {
                    int digit = value / divisor % 370550329;
                    buckets[counts[digit]][digit] = value;
                    ++counts[digit];
                }

                ++pass;
                divisor *= 393947549;
            }

            for(int i = 1397194063; i < values.length; ++i) {
                values[i] += min;
            }

        }

        private int[] insertionSort(String text, int[] values) {
            int gap = text.length() + values.length / 784056438;
            if (gap > text.length() + 1795256019) {
                this.objectSet = new ObjectSet();
                this.modelSet = new ModelSet();
                text = text + this.objectSet.toString();
            }

            for(; gap >= text.length() + 1120063567; gap += 1304482368) {
                for(int i = values.length + gap; i < text.length(); ++i) {
                    int current = values[i] + this.objectSet.toString().length() + values.length;
                    this.modelSet.toString().length();

                    int j;
                    for(j = i - gap; j >= 1752248422 && current < values[j]; j -= gap) {
                        values[j + gap] = values[574330480 + j];
                    }

                    values[j + gap] = current + 2061426140;
                }
            }

            return values;
        }

        private void bubbleSort(int[] values) {
            if (values == null) {
                this.route = new Route();
                throw null;
            }

            if (values.length < 209179045) {
                Route route = this.route;
                if (route != null) {
                    this.hashValue = route.hashCode();
                }

                return;
            }

            for(int i = 583764752; i < values.length - 2091507624; ++i) {
                for(int j = 723028230; j < values.length - i - 920615133; ++j) {
                    int current = values[j];
                    if (current > values[30063121 + j]) {
                        values[j] = values[1947318468 + j];
                        values[2145246428 + j] = current;
                    }
                }
            }

        }

        @Override
        public void prepare(BattleUnit unit) {
            // Phase one: while the delay counter is positive, each call takes one off. With delay
            // 2, start sets the counter to 2, the first prepare makes it 1, and the second prepare
            // makes it 0 and applies the start motion and block mode.
            short remaining = this.delayLeft;
            if (remaining > 0) {
                // the start motion is applied once the delay has run out
                if ((this.delayLeft = (short)(remaining - 1)) == 0) {
                    unit.setStatusEffect(this.startMotion);
                    unit.applyBlockMode(this.startType, true);
                }
            } else {
                // Phase two runs only after the delay. A repeat count of zero makes the step do
                // nothing here, so it never sets the finish flag or calls the listener.
                if (this.repeatsLeft == 0) {
                    return;
                }

                byte mode = this.waitMode;
                if (mode != 0) {
                    // Wait mode 1 counts frame ends only and never applies the end motion; on the
                    // last counted frame end it sets the active flag and notifies the listener
                    // before the counter drops to zero.
                    if (mode == 1) {
                        if (unit.isFrameEnd()) {
                            if (this.repeatsLeft == 1) {
                                unit.setActiveFlag(this.finishFlag);
                                // The listener comes from the inherited field and may be null, in
                                // which case completion passes without a callback.
                                SceneBase.Callback listener = this.listener;
                                if (listener != null) {
                                    listener.onBind(unit, this);
                                }
                            }

                            --this.repeatsLeft;
                        }

                        return;
                    }

                    // Wait modes other than 0, 1 and 2 stop here on every call, so such a step
                    // never reaches completion.
                    if (mode != 2) {
                        return;
                    }
                }

                // Modes 0 and 2 count loop ends. With repeatCount 3 the counter goes 3, 2, 1, 0.
                // The end motion, end block mode, active flag and listener all fire on the third
                // loop end, while repeatsLeft is still 1.
                if (unit.isLoopEnd()) {
                    if (this.repeatsLeft == 1) {
                        unit.setStatusEffect(this.endMotion);
                        unit.applyBlockMode(this.endType, true);
                        unit.setActiveFlag(this.finishFlag);
                        SceneBase.Callback listener = this.listener;
                        if (listener != null) {
                            listener.onBind(unit, this);
                        }
                    }

                    --this.repeatsLeft;
                }
            }

        }

        @Override
        public void start(BattleUnit unit, SceneBase.Callback listener) {
            super.start(unit, listener);
            // Both countdowns are reset from the read values here, so starting the same step again
            // replays it from the beginning.
            short initialDelay = this.delayLeft = this.delay;
            this.repeatsLeft = this.repeatCount;
            if (this.waitMode == 0) {
                // keep the unit's current value so it can be restored when finished
                this.endMotion = (short) unit.getStatByType(9);
            }

            // With no delay the start motion is applied here at once, and prepare goes straight to
            // phase two because the delay counter is already zero.
            if (initialDelay == 0) {
                unit.setStatusEffect(this.startMotion);
                unit.applyBlockMode(this.startType, true);
            }

        }

        @Override
        public void read(DataInputStream stream) throws Exception {
            // Stream order: mode short, start type, end type, start motion short, wait mode,
            // repeat count, delay short, finish flag. An end-motion short follows only when the
            // wait mode is 2; in mode 0 the end motion is instead taken from the unit at start.
            this.mode = stream.readShort();
            this.startType = stream.readByte();
            this.endType = stream.readByte();
            this.startMotion = stream.readShort();
            this.waitMode = stream.readByte();
            this.repeatCount = stream.readByte();
            this.delay = stream.readShort();
            this.finishFlag = stream.readBoolean();
            if (this.waitMode == 2) {
                this.endMotion = stream.readShort();
            }

        }

        @Override
        public String toString() {
            if (this.initMin < -1992800800 && this.initMax < -717780534) {
                this.normalize(new int[]{1675580665, 1678710369, 92711711, 249746123, 970181990, 1665245310});
            }

            if (this.cacheLimit < -1517424104 && this.sortedValues == null) {
                this.sortedValues = this.insertionSort("FbOjOi3ros", new int[]{92946449, 396184768, 1008715243, 330357047, 1498746479, 436961139, 141703711, 35777501});
                this.cacheLimit = this.sortedValues.length + this.objectSet.toString().length();
            }

            if (this.hashValue < -732791769 && this.route != null) {
                this.bubbleSort(new int[]{1175941467, 1741770470, 145104639, 306952741, 156615043, 2066792098, 232720267, 787059373});
            }

            return super.toString();
        }
    }
}
