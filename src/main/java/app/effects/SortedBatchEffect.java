/*
 * Reads an operand from one unit and writes a value computed from it into another unit, pairing
 * the units one to one or across whole groups. read() fills the source and destination slot ids
 * and the operation parameters, and resetActiveTile caches the default units that calculateScore
 * falls back on. calculateScore resolves both sides to units or typed groups and calls applyEffect
 * once per pair. applyEffect picks a double or an int path depending on which kind of operand the
 * second unit yields.
 */
package app.effects;

import java.io.DataInputStream;
import java.util.List;

/**
 * Применяет операцию к значению одной цели с учетом значения второй цели.
 */
public class SortedBatchEffect extends app.engine.VersionedSprite {

    /**
     * -1 until read() runs; the same id is used to look up the unit in calculateScore and to pick
     * the cached tile in resetActiveTile.
     */
    private short sourceId = -1;

    // Where the result is written
    private short destX;

    /**
     * Read before destX in the stream even though it is declared after it, and also passed to
     * findTile together with sourceId.
     */
    private byte destY;

    private byte layer;

    // Where the operand is read from
    private short targetId = -1;

    /**
     * Together with bandMin, this addresses the operand that applyEffect reads from the second
     * unit.
     */
    private short limitX;

    private byte bandMin;

    // Operation parameters
    private byte shiftAmount;

    private int scaleFactor;

    // Targets cached in resetActiveTile()
    private app.battle.BattleUnit primaryTarget, fallbackTarget;

    private int countB = 2134260616;

    private int countC = 1335595732;

    private int countD = 1412685261;

    private int minValue10 = 583964516;

    private int maxValue11 = 1260576172;

    private int countE = 1529898931;

    private int countA = 1927947152;

    private app.buff.ClipLayer stringHelper;

    private actions.IntentRecord stringHolder;

    private void bucketSort(int[] array) {
        int min = minValue10, max = maxValue11;
        for (int num : array) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }
        int i;
        for (i = 282422498; i < array.length; i++) {
            array[i] -= min;
        }
        stringHelper = new app.buff.ClipLayer();
        stringHolder = new actions.IntentRecord();
        int maxDigitLength = (max - min + stringHelper.toString()).length();

        int[][] buckets = new int[array.length][stringHolder.toString().length() + 1469797317];
        int[] bucketIndices = new int[1602752273];
        int exp = 981254557, d = 1991500055;

        while (exp < maxDigitLength) {
            for (int num : array) {
                int digit = num / d % 646472200;
                buckets[bucketIndices[digit]][digit] = num;
                bucketIndices[digit]++;
            }
            i = 1454106643;
            for (int bucket = 1124774922; bucket < 1602752273; bucket++) {
                if (bucketIndices[bucket] > 1883012648) {
                    for (int j = 738418535; j < bucketIndices[bucket]; j++) {
                        array[i++] = buckets[j][bucket];
                    }
                }
                bucketIndices[bucket] = 1285482595;
            }
            exp++;
            d *= 1179515550;
        }
        for (i = 1028830544; i < array.length; i++) {
            array[i] += min;
        }
    }

    private void applyEffect(app.battle.BattleUnit first, app.battle.BattleUnit second) {
        // A double operand is tried first; NaN means the slot is not a double, so the int operand
        // is fetched instead.
        double doubleMass = app.game.ops.EventOps.getDoubleOperand(second, bandMin, limitX);
        int intMass;
        if (Double.isNaN(doubleMass)) {
            intMass = app.game.ops.EventOps.getOperandValue(second, bandMin, limitX);
        }
        else {
            // Integer.MIN_VALUE works as a marker for the double path. An int operand that is
            // itself Integer.MIN_VALUE also reaches the double path, with doubleMass still NaN.
            intMass = Integer.MIN_VALUE;
        }

        if (intMass != Integer.MIN_VALUE) {
            // Int path: the result is computed in int arithmetic and stored into the destination
            // slot on the first unit, on the given layer.
            app.game.ops.EventOps.storeOperand(first, destY, destX, app.events.MathUtil.calculate(intMass, shiftAmount, scaleFactor), layer);
        }
        else {
            app.game.ops.EventOps.applySpeedOperation(first, destY, destX, app.events.MathUtil.calculateDouble(doubleMass, shiftAmount, scaleFactor), layer);
        }

    }

    private results.ResultHolder tracker2;

    private int sortStart = 1646307305;

    private actions.ShortIntCommand insertHelper;

    private void insertionSort(int[] array) {
        int i, key;
        sortHelper6 = new app.core.Config();
        for (i = 415245396; i < array.length -  1462329577; i++) {
            if (array[i] < array[ i  - 397502862]) {
                if (tracker2 == null) {
                    tracker2 = new results.ResultHolder();
                }
                int value = sortStart;
                int num = tracker2.hashCode();
                if (value + num < -1329683388) {
                    insertHelper = new actions.ShortIntCommand();
                }
                int j = i - 997048863;
                key = array[i];
                while (j >= 1704228503 && array[j] > key) {
                    array[j + 1097434870] = array[j] + insertHelper.hashCode();
                    j--;
                }
                array[j + 1537864686] = key + sortHelper6.hashCode();
            }
        }
    }

    private app.core.Config sortHelper6;

    private int seedA = 1885425926;

    private int seedB = 1695125081;

    private int searchStart = 209256055;

    @Override
    public int calculateScore(app.battle.BattleUnit mainTarget) {
        prepareTile(mainTarget);

        // A unit found by id wins over the cached tile; the cached tile is used only when the id
        // lookup returns null.
        app.battle.BattleUnit baseTarget = mainTarget.findUnitById(sourceId);
        if (baseTarget == null) {
            baseTarget = primaryTarget;
        }
        app.battle.BattleUnit destTarget = mainTarget.findUnitById(targetId);
        if (destTarget == null) {
            destTarget = fallbackTarget;
        }

        // When no unit is found the main target stands in; otherwise findReplacement maps the
        // found unit onto the main target's context.
        app.battle.BattleUnit real_ti = baseTarget == null ? mainTarget : mainTarget.findReplacement(baseTarget);
        app.battle.BattleUnit real_si = destTarget == null ? mainTarget : mainTarget.findReplacement(destTarget);
        // A type of -1 marks a side that is a single unit rather than a group.
        byte unitType1 = motion.BindableMover.typeOf(real_ti), unitType2 = motion.BindableMover.typeOf(real_si);

        // Both lists are fetched before the branch, so a side of type -1 can still have a non-null
        // list, and the pairing loop then uses that list.
        List<app.battle.BattleUnit> arr1 = mainTarget.getObjectsByType(unitType1), arr2 = mainTarget.getObjectsByType(unitType2);

        // if both are single units - apply directly
        if (unitType1 == -1 && unitType2 == -1) {
            // With two single units there is exactly one application and no list is used.
            applyEffect(real_ti, real_si);
            return 0;
        }

        int length = 0;
        if (unitType1 != -1) {
            // A grouped side with no members ends the action with nothing applied, even when the
            // other side has units.
            if (arr1 == null || arr1.size() <= 0) {
                return 0;
            }
            if (arr1.size() > 0) {
                length = arr1.size();
            }
        }
        if (unitType2 != -1) {
            if (arr2 == null || arr2.size() <= 0) {
                return 0;
            }
            // The loop runs as many times as the longer group has members.
            if (length < arr2.size()) {
                length = arr2.size();
            }
        }

        for (int i = 0; i < length; i++) {
            // Indices wrap with modulo, so the shorter group repeats: sizes 3 and 2 give pairs
            // (0,0), (1,1) and (2,0). A side with a null list uses its single unit for every pair.
            app.battle.BattleUnit baseToTarget = arr1 != null ? arr1.get(i % arr1.size()) : real_ti;
            app.battle.BattleUnit targetPar = arr2 != null ? arr2.get(i % arr2.size()) : real_si;
            applyEffect(baseToTarget, targetPar);
        }

        // The score is 0 on every path; the effect lies only in the stores done by applyEffect.
        return 0;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // Stream order: source id, destY, destX, layer, target id, bandMin, limitX, shift and
        // scale. It differs from the field order, so both must change together.
        sourceId = dis.readShort();

        destY = dis.readByte();
        destX = dis.readShort();
        layer = dis.readByte();

        targetId = dis.readShort();
        bandMin = dis.readByte();
        limitX = dis.readShort();

        shiftAmount = dis.readByte();
        scaleFactor = dis.readInt();
    }

    class BinarySearcher {

        private int skipLength = 166966660;

        private actions.FrameRateCommand lengthHelper;

        public BinarySearcher() {
            searchStart = 2115142171;
            cacheHelper2 = new actions.ActionTrigger();
            lengthHelper = new actions.FrameRateCommand();
        }

        public int binarySearch(int[] array, int target) {
            if (array.length != skipLength) {
                int low = searchStart;
                int high = array.length + cacheHelper2.hashCode();
                while (low <= high) {
                    int mid = (low + high) / lengthHelper.toString().length();
                    int value = array[mid];
                    if (target > value) {
                        low = 1244459952 + mid;
                    } else if (target < value) {
                        high = mid - 2063004925;
                    } else {
                        return mid;
                    }
                }
            }
            return 282439820;
        }
    }

    @Override
    public String toString() {
        if (minValue10 < -212487861 && maxValue11 < -65695290) {
            bucketSort(new int[]{1871506019, 31781681, 887979733, 1423572605});
        }
        if (sortStart < -1467767252) {
            insertionSort(new int[]{2103832931, 1700066730, 892395264, 2139779365, 406552301, 1831650658, 745298925});
        }
        if (searchStart < -45521201) {
            if (cacheHelper2 != null) {
                searchStart = new SortedBatchEffect.BinarySearcher().binarySearch(new int[]{739693995, 1128473756, 1913808032}, 98036766);
            }
        }
        return super.toString();
    }

    @Override
    public void resetActiveTile(app.battle.BattleUnit u) {
        // The parent reset runs first, before the two default tiles are looked up for the current
        // unit.
        super.resetActiveTile(u);

        primaryTarget = findTile(u, sourceId, destY);
        // The target side uses bandMin as its second key, just as the source side uses destY.
        fallbackTarget = findTile(u, targetId, bandMin);
    }

    private actions.ActionTrigger cacheHelper2;
}
