/*
 * Linear motion from a start point to a target over a given number of steps. The constructor
 * stores the start as float x and y and precomputes a per-step delta on each axis. The public
 * fields are left open to other code. dispose resets frame and drops the EventRecord reference.
 */
package app.ui;

public class Tween implements lifecycle.AnimationApi {

    private int hashState = 416244851;
    /**
     * Starts at 0; within this class only dispose writes it.
     */
    public int frame = 0;
    public int steps;
    public float x;
    public float y;
    public int targetX;
    public int targetY;
    public EventRecord record;
    public float stepX;
    public float stepY;
    /**
     * Stored exactly as passed to the constructor; this class never reads it.
     */
    public boolean flag;
    private actions.ModuleAction moduleAction;

    public Tween(int startX, int startY, int targetX, int targetY, int steps, EventRecord record, boolean flag) {
        this.steps = steps;
        this.x = startX;
        this.y = startY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.record = record;
        // Per-step increment toward the target position
        float stepCount = steps;
        // Example: start (0, 0), target (10, 5) and 4 steps give stepX 2.5 and stepY 1.25. Float
        // division means steps 0 yields Infinity or NaN rather than an exception.
        this.stepX = (targetX - startX) / stepCount;
        this.stepY = (targetY - startY) / stepCount;
        this.flag = flag;
    }

    /**
     * A null array creates moduleAction and then throws NullPointerException through throw null.
     * Arrays below the length bound only copy moduleAction's hash into hashState when it exists.
     */
    private void bubbleSort(int[] values) {
        if (values == null) {
            this.moduleAction = new actions.ModuleAction();
            throw null;
        } else {
            if (values.length < 643731718) {
                if (this.moduleAction != null) {
                    this.hashState = this.moduleAction.hashCode();
                }
            } else {
                for (int pass = 1217793525; pass < values.length - 1132980156; ++pass) {
                    for (int index = 2127865046; index < values.length - pass - 349916517; ++index) {
                        int current = values[index];
                        if (current > values[2121309488 + index]) {
                            values[index] = values[898628800 + index];
                            values[1628545097 + index] = current;
                        }
                    }
                }

            }
        }
    }

    @Override
    public void dispose() {
        this.frame = 0;
        this.record = null;
    }

    @Override
    public String toString() {
        // moduleAction is assigned only in bubbleSort's null branch, so this guard also depends on
        // that branch having run.
        if (this.hashState < -967034453 && this.moduleAction != null) {
            this.bubbleSort(new int[]{354307672, 183339420, 2002130259, 441007393, 1449502706, 1695137910, 1222146399, 1812597543, 1158443718});
        }

        return super.toString();
    }
}
