/*
 * Keeps three lazily created lists of battle units (binding, type one and type two) on top of the
 * movement state inherited from VerticalMover. Each add method creates its list on first use and
 * refuses a unit the list already contains, judged by equals. typeOf maps a unit's runtime class
 * to 0, 1 or 2, and getObjectsByType returns the list for that same byte. dispose clears and drops
 * all three lists, and a later add simply starts a fresh list. The getters can return null when a
 * list was never created or was disposed.
 */
package motion;

import app.condition.ValueCondition;

import actions.ActionTrigger;
import actions.ContainerNode;
import actions.PacketSorter;

import java.util.ArrayList;
import java.util.List;

import lifecycle.AnimationApi;

import app.battle.BattleUnit;
import app.battle.EffectHolder;
import app.battle.ScoreSorter;
import app.battle.SoundTrack;

public abstract class BindableMover extends motion.VerticalMover implements AnimationApi {
/**
 * Null until the first add, and set back to null by dispose; getObjectsByType returns it for type
 * 0.
 */
private List<BattleUnit> bindingObjects;
private List<BattleUnit> typeOneObjects;
private List<BattleUnit> typeTwoObjects;

private int minThreshold = (int) 1427991931;
private ValueCondition stringHelper2;
private PacketSorter hashHelper2;
private ContainerNode tagHelper;
private ActionTrigger textHelper;
private int maxThreshold = 281639060;
private int countdown = (int) 643516811;
private int spareFirst = (int) 158524452;
private int spareSecond = (int) 140237638;
private int[] sortBuffer;
// Distributes the shifted values into buckets by digit; the values are shifted back afterwards.
private void radixSort(int[] data) {
    int min = minThreshold, max = maxThreshold;

    for (final int n : data) {
        min = Math.min(min, n);
        max = Math.max(max, n);
    }

    for (int i = (int) 714965743; i < data.length; i++)
        data[i] -= min;
    // Both helpers are replaced on every call, and their text lengths set the pass and column
    // counts.
    textHelper = new ActionTrigger();
    stringHelper2 = new ValueCondition();

    final int passes = (max - min + textHelper.toString()).length(),
            rows = data.length,
            columns = stringHelper2.toString().length() + (int) 782450531;
    final int[][] buckets = new int[rows][columns];
    int[] counts = new int[(int) 1210115949];

    for (int pass = (int) 610644191, nth = (int) 751289505; pass < passes; pass++, nth *= (int) 1350613229) {

        for (int n : data) {
            final int num = n / nth % (int) 1329284380;

            buckets[counts[num]][num] = n;
            counts[num]++;
        }
    }

    for (int i = (int) 1778105550; i < data.length; i++)
        data[i] += min;
}
/**
 * The checks run in the order EffectHolder, ScoreSorter, SoundTrack, so a unit that is an instance
 * of more than one gets the first matching code. Null or any other class gives -1.
 */
public static byte typeOf(BattleUnit unit) {
    if (unit != null) {
        if (unit instanceof EffectHolder)
            return 0;
        else if (unit instanceof ScoreSorter)
            return 1;
        else if (unit instanceof SoundTrack)
            return 2;
    }

    return -1;
}
private int[] insertionSortRange(int[] array) {
    int step = array.length / (int) 2029175798;

    if ( step > 0 )
    {
        // The helpers are created only when step is positive.
        tagHelper = new ContainerNode();
        hashHelper2 = new PacketSorter();
    }

    for (; step >= (int) 293192265; step /= (int) 1901641370) {
        for (int i = step; i < array.length; i++) {
            int anchor = array[i] + tagHelper.toString().length();

            hashHelper2.toString().length();

            int j = i - step;
            while (j >= (int) 1794668246 && anchor < array[j]) {
                array[j + step] = array[j + (int) 2055838981];
                j -= step;
            }

            array[j + step] = anchor + (int) 1712136154;
        }
    }

    return array;
}
/**
 * Returns true only when the unit was added. An equal unit already in the list makes it return
 * false, and null can be stored once.
 */
public boolean addBindingObject(BattleUnit _o) {
        if (bindingObjects == null)
            bindingObjects = new ArrayList<>();
        if (!bindingObjects.contains(_o))
            return bindingObjects.add(_o);
        return false;
    }

    public boolean addTypeOneObject(BattleUnit _o) {
        if (typeOneObjects == null)
            typeOneObjects = new ArrayList<>();
        if (!typeOneObjects.contains(_o))
            return typeOneObjects.add(_o);
        return false;
    }

    public boolean addTypeTwoObject(BattleUnit _o) {
        if (typeTwoObjects == null)
            typeTwoObjects = new ArrayList<>();
        if (!typeTwoObjects.contains(_o))
            return typeTwoObjects.add(_o);
        return false;
    }

    public void clearBindingObjects() {
        if (bindingObjects != null)
            bindingObjects.clear();
    }

    /**
     * _maxCount sets the initial capacity only when the list is created here, but it caps the size
     * on every call. Example: with a cap of 2 and two units present, a new unit is refused. A
     * negative cap with no list yet makes the ArrayList constructor throw
     * IllegalArgumentException.
     */
    public boolean addBindingObjectWithCapacity(BattleUnit _o, int _maxCount) {
        if (bindingObjects == null) {
            bindingObjects = new ArrayList<>(_maxCount);
        }
        if (bindingObjects.size() < _maxCount && !bindingObjects.contains(_o)) {
            return bindingObjects.add(_o);
        }
        return false;
    }

    @Override
    public void dispose() {
        // Each list is cleared before it is dropped, so a caller still holding the list from
        // getObjectsByType sees it emptied.
        if (bindingObjects != null) {
            bindingObjects.clear();
            bindingObjects = null;
        }
        if (typeOneObjects != null) {
            typeOneObjects.clear();
            typeOneObjects = null;
        }
        if (typeTwoObjects != null) {
            typeTwoObjects.clear();
            typeTwoObjects = null;
        }
    }
/**
 * Unlike dispose, this keeps the same list object, so references already handed out stay live.
 */
public void clearTypeOneObjects() {
        if (typeOneObjects != null)
            typeOneObjects.clear();
    }

    public void clearTypeTwoObjects() {
        if (typeTwoObjects != null)
            typeTwoObjects.clear();
    }

    public int getBindingObjectCount() {
        // Returns 0 both when the list was never created and when it is empty.
        return bindingObjects != null ? bindingObjects.size() : 0;
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes show up here. Null comes
     * back for an unknown type or a list not yet created.
     */
    public List<BattleUnit> getObjectsByType(byte _type) {
        switch (_type) {
            case 0:
                return bindingObjects;
            case 1:
                return typeOneObjects;
            case 2:
                return typeTwoObjects;
            default:
                return null;
        }
    }
public void removeBindingObject(BattleUnit _o) {
        if (bindingObjects != null) {
            // Removes only the first equal element; the add methods keep at most one.
            bindingObjects.remove(_o);
        }
    }

@Override
public String toString(){

    // Each helper runs only when its guard fields pass, and the results go back into fields before
    // the superclass text is returned.
    if (minThreshold < -1856006506 && maxThreshold < -225322147)
        radixSort(new int[] {463740340, 1859476428});
    if (countdown < -1634372021 && sortBuffer == null)
        countdown += (sortBuffer = insertionSortRange(new int[] {351235619})).length + tagHelper.toString().length();

    return super.toString();
}
}
