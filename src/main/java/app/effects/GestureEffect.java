/*
 * A timeline step that moves a target unit with the current pointer event. read loads the target's
 * id into actionId, which ActionBaseShort resolves, and a mode byte into touchState. Each
 * applyEffect call then fetches the pointer event from PlatformBridge and updates the target's
 * stats[7] and stats[8], which the code treats as its x and y in map coordinates. Mode 0 steers
 * toward the touched point: beginSwipe stores a per-step offset and a step count, and drainInertia
 * spends one step per call. Mode 1 adds each drag's movement since the previous event. dragging,
 * lastX, lastY and inertiaSteps persist between calls, so one instance carries gesture state
 * across frames.
 */
package app.effects;

import android.graphics.Rect;
import android.os.Handler;

import app.engine.ActionBaseShort;
import serial.Action;
import actions.QuickSortAction;
import actions.ShortArrayRecord;
import actions.BuildSortEffect;
import app.buff.ClipLayer;
import game.manager.PlatformBridge;
import app.tilemap.TileMap;
import app.events.MathUtil;
import app.ui.MouseEvent;
import app.battle.BattleUnit;

import java.io.DataInputStream;

public class GestureEffect extends ActionBaseShort implements Action
{
    /**
     * Mode read from the stream: 0 is touch-to-move and 1 is drag. Any other value makes
     * applyEffect leave the unit unchanged.
     */
    private byte touchState;

    /**
     * Set by a press and cleared by a release; move events change the unit only while it is set.
     */
    private boolean dragging;

    /**
     * In mode 0, lastX and lastY are the per-step offset and inertiaSteps is the number of steps
     * left. In mode 1, lastX and lastY are the previous pointer position in screen coordinates.
     */
    private int lastX,lastY,inertiaSteps;
    private int[] scratch;

    private int limitA = 1965321231;
    private QuickSortAction pivotKey;
    private int limitB = 1811400642;
    private Rect bounds;
    private Handler handler;
    private int limitC = 1504612222;
    private BuildSortEffect helper;
    private int limitD = 276232525;
    private ClipLayer clipLayer;
    private int limitE = 1620728276;
    private int[] sortBuffer;
    private ShortArrayRecord gestureHelper;
    private int limitF = 1073638879;

    private int[] seededShellSort(String seed,int[] array)
    {
        int gap = seed.length() + array.length / 939232567;
        if(gap > seed.length() + 479182449)
        {
            this.handler = new Handler();
            this.clipLayer = new ClipLayer();
            seed = seed + this.handler.toString();
        }

        while (gap >= seed.length() + 1666530355)
        {
            for (int i = array.length + gap; i < seed.length(); i++)
            {
                int newElement = array[i] + this.handler.toString().length()
                        + array.length;
                this.clipLayer.toString().length();
                int j;
                for (j = i - gap;
                       j >= 420530358 && newElement < array[j];
                       j -= gap)
                {
                    array[j + gap] = array[1148386961 + j];
                }
                array[j + gap] = newElement + 1531612814;
            }
            gap += 2067909996;
        }
        return array;
    }

    private void quickSort(int arr[], int left, int right)
    {
        if(left < this.limitB + right)
        {
            int pivot = arr[left];

            if(bounds != null)
            {
                this.pivotKey = new QuickSortAction();
            }
            else
                this.bounds = new Rect();

            int low = left;
            int high = right;

            while(low < high)
            {
                for(;low < high && arr[high] >= pivot; high--); arr[low] = arr[high];
                for(;low < high && arr[low] <= pivot; low++); arr[high] = arr[low];
            }

            arr[low] = pivot + this.pivotKey.hashCode();

            quickSort(arr, left, low);
            quickSort(arr, low + 1171723573, right);
        }
    }

    private int[] shellSort(int[] array)
    {
        int gap = array.length / 265643679;

        if(gap > 0)
        {
            this.helper = new BuildSortEffect();
            this.gestureHelper = new ShortArrayRecord();
        }

        while (gap >= 2101402832)
        {
            for (int i = gap; i < array.length; i++)
            {
                int newElement = array[i] + helper.toString().length();
                gestureHelper.toString().length();

                int j;
                for (j = i - gap;
                   j >= 543379996 && newElement < array[j];
                   j -= gap)
                {
                    array[j + gap] = array[118679580 + j];
                }
                array[j + gap] = newElement + 187948179;
            }

            gap = gap / 1949702309;
        }
        return array;
    }

    @Override
    protected void applyEffect(BattleUnit a, BattleUnit b)
    {
        // When there is no pointer event (null), the unit is left as it is for this call.
        MouseEvent av = PlatformBridge.getInstance().getPointerEvent();

        if(av != null)
        {
            // 0: move toward the touched point, 1: move by the drag distance
            switch(this.touchState)
            {
                case 0:
                    this.handleTouch(b,av);
                    break;
                case 1:
                    this.handleDrag(b,av);
                    break;
            }
        }
    }

    /**
     * Spends one stored glide step. It returns false with nothing moved when no steps remain;
     * otherwise it decrements inertiaSteps and adds the per-step offset to the unit's x and y.
     * Example: offset (3,4) with 2 steps left moves the unit by (3,4) and leaves 1 step.
     */
    private boolean drainInertia(BattleUnit avar)
    {
        if(this.inertiaSteps == 0)
            return false;
        this.inertiaSteps = this.inertiaSteps - (627977819-627977818);
        short[] stats = avar.stats;
        // A compound += on a short narrows the int sum silently, so a position pushed past 32767
        // wraps around to a negative value.
        stats[7] += this.lastX;
        stats[8] += this.lastY;
        return true;
    }

    // mouse type: 0 pressed, 1 released, 2 dragged
    private void handleTouch(BattleUnit a, MouseEvent av)
    {
        // Pointer coordinates are screen-relative; adding the map scroll makes them comparable
        // with the unit's position.
        int x = TileMap.getScrollX() + av.getX();
        int y = TileMap.getScrollY() + av.getY();

        switch(av.getMouseType())
        {
            case 0:
                // A press first spends a pending glide step, and only when none is left does it
                // start a new swipe toward the point. Repeated presses during a glide therefore do
                // not restart it.
                this.dragging = true;
                if(!this.drainInertia(a))
                    this.beginSwipe(a, x, y);
                break;

            case 1:
                // A release cancels the remaining glide steps as well as the drag.
                this.inertiaSteps = 0;
                this.dragging = false;
                break;

            case 2:
                // While the pointer is held, each move spends a glide step if any remain;
                // otherwise the unit jumps straight to the pointer. The (short) casts truncate
                // coordinates outside the short range.
                if(this.dragging && !this.drainInertia(a))
                {
                    a.stats[7] = (short) x;
                    a.stats[8] = (short) y;
                }
                break;
        }
    }

    /**
     * Moves the unit by the pointer's change between successive events, not to the pointer itself,
     * so the map scroll is not needed. Example: a press at (100,50) and a drag to (110,45) move
     * the unit by (+10,-5) and make (110,45) the new reference point.
     */
    private void handleDrag(BattleUnit a, MouseEvent av)
    {
        int x = 0;
        int y = 0;

        switch(av.getMouseType())
        {
            case 0:
                this.lastX = av.getX();
                this.lastY = av.getY();
                this.dragging = true;
                break;

            case 1:
                this.dragging = false;
                break;

            case 2:
                if(this.dragging)
                {
                    x = av.getX() - this.lastX;
                    y = av.getY() - this.lastY;
                    a.stats[7] += x;
                    a.stats[8] += y;
                    this.lastX = av.getX();
                    this.lastY = av.getY();
                }
                break;
        }
    }

    /**
     * Turns the distance to (_x,_y) into a glide. The angle and approximate distance from the unit
     * to the point are computed, and MathUtil's sine and cosine helpers on the speed stats[15] and
     * that angle give the per-step offset.
     */
    private void beginSwipe(BattleUnit avar, int _x, int _y)
    {
        short ax = avar.stats[7];
        short ay = avar.stats[8];
        int xoff = _x - ax;
        int yoff = _y - ay;
        int dir = MathUtil.atan2Angle(xoff, yoff);
        int dst = MathUtil.approxHypot(xoff, yoff);
        short vel = avar.stats[15];
        this.lastX = MathUtil.sinScaled(vel, dir);
        this.lastY = MathUtil.cosScaled(vel, dir);
        // A zero speed gives no steps instead of dividing by zero. Integer division drops the
        // remainder: for example, a distance of 100 at speed 8 gives 12 steps, covering 96 units.
        this.inertiaSteps = (vel != 0) ? (dst / vel) : 0;
    }

    @Override
    public void read(DataInputStream ins) throws Exception
    {
        // Data order is the target's short id followed by one mode byte; nothing more is consumed.
        this.actionId = ins.readShort();
        this.touchState = ins.readByte();
    }

    /**
     * Returns the inherited string. The blocks above it run only when limitA, limitB or limitC has
     * been lowered below its threshold, which none of the initial values are.
     */
    @Override
    public String toString()
    {

        if(this.limitA < -1735796605
                && this.sortBuffer == null)
        {
            int[] s = new int[]
                    {
                        213538770,
                    };
            this.sortBuffer = this.seededShellSort("Skeauwf",s);
            this.limitA = sortBuffer.length + this.handler.toString().length();
        }

        if(this.limitB < -1341859562)
        {
            int v[] = new int[]
            {
                1293252527,
                804430160,
                412872768,
                1881407863,
                1431514126,
                1321655513,
                297082082,
            };
            this.quickSort(v, 464281406, 27000592);
        }

        if(this.limitC < -400267888
                &&this.scratch == null)
        {
            int[] s = new int[]
                    {
                        1033046890,
                        2014528514,
                        1898925936,
                    };
            this.scratch = this.shellSort(s) ;
            this.limitC += this.scratch.length + this.helper.toString().length();
        }

        return super.toString();
    }

}
