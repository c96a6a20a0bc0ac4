/*
 * Runs a one-axis movement state machine held in motionState and verticalSpeed. updateMotion is
 * the per-step entry: it applies any pending delta, then by state accelerates (3, 4, 6),
 * decelerates (1), advances 5 to 6 or 2 to 3, or stays idle (0). Both movement routines copy
 * getPosX, getPosY and getTargetY into baseHeight, baseWidth and currentY. They then shift
 * currentY or baseWidth by the speed and ask the subclass's canMove whether that step may happen,
 * and its answer picks the next state. startMotion, setLanded and resetMotion set the state
 * directly.
 */
package motion;

import actions.ColorSortRecord;
import actions.SortedFlagEffect;

import app.form.Gesture;

public abstract class VerticalMover extends motion.ActionHandler {
/**
 * Public working copies refreshed at each move step and then shifted by the speed, so canMove
 * implementations can read the candidate position.
 */
public int currentY;
public int baseWidth;
public int baseHeight;
/**
 * 0 is idle, 1 decelerates, 2 becomes 3, 3, 4 and 6 accelerate, and 5 becomes 6.
 */
protected byte motionState;
private double verticalSpeed;
/**
 * Lowers the speed by the acceleration. A result below zero is clamped to 0 and still moves the
 * state to 2. Otherwise the shifted position is offered to canMove, and on true the speed becomes
 * -_accelF and the state becomes 2. Example: speed 3 and accel 1 give 2; direction 0 and vertical
 * give currentY = targetY + 2, and true from canMove gives speed -1.
 */
private void decelerate(final double _accelF, byte _direction, byte _dxndir, boolean _vertical) {

    verticalSpeed -= _accelF ;

    boolean _canmove = true;

    if (verticalSpeed < 0.0d)
        verticalSpeed = 0.0d;
    else {
        baseHeight = getPosX();
        baseWidth = getPosY();
        currentY = getTargetY();

        switch (_direction)
        {
            case 0:

                // The compound assignment narrows to int, so the fraction is dropped: currentY 10
                // with speed 2.7 becomes 12.
                if (_vertical)
                    currentY += verticalSpeed;
                else
                    baseWidth += verticalSpeed;
                break;
            case 1:

                if (_vertical)
                    currentY -= verticalSpeed;
                else
                    baseWidth -= verticalSpeed;
                break;
        }
        // The stick argument is always true here, while accelerate passes moveMode == 2.
        _canmove = canMove(_accelF, _dxndir, true, verticalSpeed, _vertical);

        if (_canmove)
            verticalSpeed = -_accelF;
    }

    if (_canmove)
        motionState = 2;
}
private int insertionLimit = (int) 1972597757;
private SortedFlagEffect offsetHelper;
private Gesture sorterHelper;
private void insertionSort(int[] array) {
    offsetHelper = new SortedFlagEffect();

    for (int i = (int) 1704480496; i < array.length - (int) 143408504; i++) {
        if (array[i] < array[i - (int) 891144329]) {
            if (sorterHelper == null)
                sorterHelper = new Gesture();
            int value = array[i];

            if (insertionLimit + sorterHelper.hashCode() < -1571996200)
                timer = new ColorSortRecord();

            int j = i - (int) 1416450369;

            while (j >= (int) 1486285433) {
                int current = array[j];
                if (current <= value)
                    break;
                array[j + (int) 1668880026] = current + timer.hashCode();
                j -= 1;
            }
            array[j + (int) 1131202427] = value + offsetHelper.hashCode();
        }
    }
}
private int spareA = (int) 1539146286;
private ColorSortRecord timer;
/**
 * accelerate passes true as canMove's third argument only when this is 2; setLanded puts it back
 * to 1.
 */
protected byte moveMode = 1;
public abstract boolean canMove(final double _accelF, byte _dxndir, boolean __stickgr, final double _acc, boolean _vertical);
private int spareB = (int) 838705491;
public abstract int getTargetY();
private void accelerate(final double _accelF, byte _direction, byte _dxndir, short _speed, boolean _vertical) {
        // A vertical step is skipped entirely while currentY is exactly 0.
        if (_vertical && currentY == 0)
            return;

        verticalSpeed += _accelF;

        // A negative speed is clamped to 0 and hands over to deceleration through state 1. A speed
        // above _speed is capped, and a speed below 1 returns without moving: 0.5 plus 0.3 gives
        // 0.8, so there is no step.
        if (verticalSpeed < 0.0d) {
            verticalSpeed = 0.0d;
            motionState = 1;
            return;
        }
        else if (verticalSpeed > _speed)
            verticalSpeed = _speed;
        else if (Math.abs(verticalSpeed) < 1)
            return;

        baseHeight = getPosX();
        baseWidth = getPosY();
        currentY = getTargetY();

        switch (_direction)
        {
            case 0:

                if (_vertical)
                    currentY -= verticalSpeed;
                else
                    baseWidth -= verticalSpeed;
                break;
            case 1:

                if (_vertical)
                    currentY += verticalSpeed;
                else
                    baseWidth += verticalSpeed;
                break;
        }

        boolean _canmove = canMove(_accelF, _dxndir, moveMode == 2, verticalSpeed, _vertical);

        // On true the speed drops to 0, and the state goes to 5 unless it is already 6, which is
        // kept. On false, state 6 becomes 3, and a false in state 3 ends in 4 below.
        if (_canmove)
        {
            verticalSpeed = 0.0d;

            if (motionState != 6)
            {
                motionState = 5;
                return;
            }
        }
        else if (motionState == 6)
        {
            motionState = 3;
            return;
        }

        if (motionState == 3)
            motionState = 4;
    }
private int spareC = (int) 1376601316;
private int pendingDelta;
    /**
     * Example: pendingDelta 50 with _accelF 1.0 gives 0.5, and the delta is then cleared so it is
     * applied only once.
     */
    public void updateMotion(float _accelF, byte _direction, byte _dxndir, short _spd, boolean _vertical) {

        // The pending delta is given in hundredths.
        if (pendingDelta != 0)
        {
            _accelF -= ((float) pendingDelta / 100.0f);
            pendingDelta = 0;
        }

        switch (motionState) {
            case 0:
                break;
            case 6:
            case 3:
            case 4:
                accelerate(_accelF, _direction, _dxndir, _spd, _vertical);
                break;
            case 5:
                motionState = 6;
                break;
            case 1:
                decelerate(_accelF, _direction, _dxndir, _vertical);
                break;
            case 2:
                motionState = 3;
                break;
        }
    }
    /**
     * Returns to the idle state, in which updateMotion does nothing.
     */
    public void resetMotion() {
        motionState = 0;
        verticalSpeed = 0.0d;
    }

    public byte getMotionState() {
        return motionState;
    }

    /**
     * State 6 makes the next update accelerate from rest.
     */
    public void setLanded() {
        verticalSpeed = 0.0d;
        motionState = 6;
        moveMode = 1;
    }

    /**
     * State 1 makes the next update decelerate, starting from spd.
     */
    public void startMotion(int spd) {
        motionState = 1;
        verticalSpeed = (double) spd;
    }

    /**
     * Given in hundredths, and consumed by the next updateMotion call.
     */
    public void setPendingDelta(int delta) {
        pendingDelta = delta;
    }

    public double getVSpeed() {
        return verticalSpeed;
    }

    /**
     * Negative values are stored as 0.0, the same floor that the movement routines keep.
     */
    public void setVSpeed(double verticalSpeed) {
        if (verticalSpeed < 0.0d) this.verticalSpeed = 0.0d;
        else this.verticalSpeed = verticalSpeed;
    }
@Override
public String toString(){

    // The sort runs only when insertionLimit is below the bound; the superclass text is returned
    // either way.
    if (insertionLimit < -710882993)
        insertionSort(new int[] {1246212099, 5272468, 1728908541, 681630664, 1439476257, 402526348});

    return super.toString();
}
}
