/*
 * Static helpers that read, combine and write game values for events. A numeric operand type code
 * picks where a value lives: the unit's stats, props, customData or unifiedCustomData, a system
 * variate, a task, goods, equipment, or type 5, where index 18 is the vertical speed. An op code
 * picks how a new value combines with the old one. getOperandValue reads by the same type codes
 * that storeOperand writes, and storeOperand combines numeric values through applyIntOp. The
 * random ops draw whole numbers from an inclusive range, and the bit helpers treat a short as an
 * unsigned 16-bit set of flags.
 */
package app.game.ops;

import java.util.List;

import app.gamedata.GameDataManager;
import app.gamedata.GoodsData;
import app.gamedata.CounterValue;
import app.gamedata.TaskData;

import app.battle.BattleUnit;
import app.battle.PlayerInventory;

import game.manager.PlatformBridge;

import app.save.SpriteLayer;

public final class EventOps {

    /**
     * Combines current with min and max by op code: 0 adds min, 1 sets min, 2 draws a random whole
     * number in [min, max], 3 adds such a draw and 5 subtracts one, 4 subtracts min, 6 and 9 cap
     * current at min, and 7 and 8 raise it to at least min; any other op returns current
     * unchanged.
     */
    public static int applyRandomIntOp(byte op, int current, int min, int max) {
        switch (op) {
            case 0:
                return current + min;
            case 1:
                return min; // 设置操作数
            case 2:
                // Math.random() lies in [0, 1), so scaling by max - min + 1 and truncating covers
                // min to max inclusive: for min 1 and max 6 the result before truncation lies in
                // [1, 7) and becomes 1 through 6.
                return (int) (Math.random() * (max - (min - 1)) + min);
            case 3:
                return current + (int) (Math.random() * (max - (min - 1)) + min);
            case 4:
                return current - min;
            case 5:
                return current - (int) (Math.random() * (max - (min - 1)) + min);
            case 6:
                return current > min ? min : current;
            case 7:
                return current < min ? min : current;
            case 8:
                return min > current ? min : current;
            case 9:
                return min < current ? min : current;
        }
        return current;
    }

    /**
     * Linear scan comparing each element by value after unboxing; an empty list gives false.
     */
    public static boolean containsInt(List<Integer> values, int target) {
        for (int i = 0; i < values.size(); i++) {
            if (target == values.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the current value by type code: 0, 1, 2, 5 and 8 ask the unit itself with the code
     * passed along, 3, 4 and 6 look up a system variate, a task value or a goods count by index, 7
     * always reads 0, and an unknown code gives -1.
     */
    public static int getOperandValue(BattleUnit actor, byte op, int operand) {
        switch (op) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 8:
                return actor.getStatOrDefault(op, operand);
            case 3:
                return PlatformBridge.getInstance().getGameDataAddin().getSystemVariate(operand).getValue();
            case 4:
                return PlatformBridge.getInstance().getGameDataAddin().getTask(operand).getValue();
            case 6:
                return PlatformBridge.getInstance().getGameDataAddin().getGoods(operand).getCount();
            case 7:
                return 0;
        }
        new Exception();
        return -1;
    }

    /**
     * Replaces every literal occurrence of playerName with the platform's player name; the
     * contains check means the name is fetched only when the marker is present.
     */
    public static String replacePlayerName(String text) {
        return text.contains("playerName")
                ? text.replace("playerName", PlatformBridge.getInstance().getPlayerName())
                : text;
    }

    /**
     * Only type 5 has a double reading; every other type gives NaN, which compares false with
     * everything, so callers need Double.isNaN to detect it.
     */
    public static double getDoubleOperand(BattleUnit actor, byte op, int operand) {
        if (op == 5) {
            return actor.getDoubleValue(op, operand);
        }
        return Double.NaN;
    }

    /**
     * Type 5 index 18 keeps its fraction; every other operand goes through storeOperand after the
     * cast truncates toward zero, so 2.7 stores as 2 and -2.7 as -2.
     */
    public static void applySpeedOperation(BattleUnit actor, byte operandType, short operandIndex,
                                           double value, byte op) {
        if (operandType == 5 && operandIndex == 18) {
            actor.setVSpeed(applyDoubleRelation(op, actor.getVSpeed(), value));
            return;
        }

        storeOperand(actor, operandType, operandIndex, (int) value, op);
    }

    /**
     * Writes value into the operand chosen by type and index, combining it with the old value
     * through applyIntOp for the numeric types; an unknown type changes nothing.
     */
    public static void storeOperand(BattleUnit actor, byte operandType, short operandIndex,
                                    int value, byte op) {
        switch (operandType) {
            case 0:
                // The result is narrowed to short, so only its low 16 bits are kept: 40000 becomes
                // -25536.
                actor.setBaseInfo(operandIndex,
                        (short) applyIntOp(op, actor.stats[operandIndex], value));
                return;
            case 1:
                actor.setProperty(operandIndex,
                        applyIntOp(op, actor.props[operandIndex], value));
                return;
            case 2:
                actor.customData[operandIndex] =
                        applyIntOp(op, actor.customData[operandIndex], value);
                return;
            case 3:
                CounterValue systemVariate =
                        PlatformBridge.getInstance().getGameDataAddin().getSystemVariate(operandIndex);
                systemVariate.setValue(applyIntOp(op, systemVariate.getValue(), value));
                return;
            case 4:
                TaskData task = PlatformBridge.getInstance().getGameDataAddin().getTask(operandIndex);
                // Task values are narrowed to short in the same way.
                task.setValue((short) applyIntOp(op, task.getValue(), value));
                return;
            case 5:
                // Same vertical-speed case as applySpeedOperation, here with the int value widened
                // to double.
                if (operandIndex == 18) {
                    actor.setVSpeed(applyDoubleRelation(op, actor.getVSpeed(), value));
                    return;
                }
                actor.updateAnimationFrame(operandIndex,
                        applyIntOp(op, actor.getStatByType(operandIndex), value));
                return;
            case 6:
                GameDataManager gameDataAddin = PlatformBridge.getInstance().getGameDataAddin();
                PlayerInventory inventory = SpriteLayer.getPlayer();
                GoodsData goods = gameDataAddin.getGoods(operandIndex);
                // Goods accept only add, assign and subtract; any other op code leaves them
                // unchanged.
                if (op == 0) { // increase
                    inventory.addGoods(operandIndex, value);
                } else if (op == 1) { // assign
                    // Assign is applied as the difference from the current count: holding 5 and
                    // assigning 8 adds 3, and assigning 2 removes 3.
                    inventory.addGoods(operandIndex, value - goods.getCount());
                } else if (op == 2) { // decrease
                    inventory.addGoods(operandIndex, -value);
                }
                return;
            case 7:
                PlayerInventory equipmentInventory = SpriteLayer.getPlayer();
                // Equipment counts change only through add (0) or subtract (2).
                if (op == 0) { // increase
                    equipmentInventory.addEquipment(operandIndex, value);
                } else if (op == 1) { // assign
                    // 装备不能assign
                } else if (op == 2) { // decrease
                    equipmentInventory.addEquipment(operandIndex, -value);
                }
                return;
            case 8:
                actor.unifiedCustomData[operandIndex] =
                        applyIntOp(op, actor.unifiedCustomData[operandIndex], value);
                return;
            default:
        }
    }

    /**
     * Same scan as containsInt for Short elements; the comparison unboxes and compares
     * numerically.
     */
    public static boolean containsShort(List<Short> values, short target) {
        for (int i = 0; i < values.size(); i++) {
            if (target == values.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same op table and random range as applyRandomIntOp, but current is a double; the random
     * draws are still whole numbers because of the int cast, so only current can carry a fraction.
     */
    public static double applyDoubleOp(byte op, double current, int min, int max) {
        switch (op) {
            case 0:
                return current + min;
            case 1:
                return min; // 设置操作数
            case 2:
                return (int) (Math.random() * (max - (min - 1)) + min);
            case 3:
                return current + (int) (Math.random() * (max - (min - 1)) + min);
            case 4:
                return current - min;
            case 5:
                return current - (int) (Math.random() * (max - (min - 1)) + min);
            case 6:
                return current > min ? min : current;
            case 7:
                return current < min ? min : current;
            case 8:
                return min > current ? min : current;
            case 9:
                return min < current ? min : current;
        }
        return current;
    }

    /**
     * Only the low 16 bits of mask are used; value 0x0A with mask 0x05 gives 0x0F.
     */
    public static short setBits(short value, int mask) {
        return (short) (value | ((short) (mask & 0xffff)));
    }

    /**
     * Clears the bits named by the low 16 bits of mask; value 0x0F with mask 0x05 gives 0x0A.
     */
    public static short clearBits(short value, int mask) {
        return (short) (value & (~((short) (mask & 0xffff))));
    }

    /**
     * Uses a different code table from applyDoubleOp: 0 adds, 1 sets, 2 subtracts, 3 and 6 keep
     * the smaller of current and value, and 4 and 5 keep the larger; other codes return current.
     * Op 3 with current 12.5 and value 10 gives 10.
     */
    public static double applyDoubleRelation(byte op, double current, double value) {
        switch (op) {
            case 0:
                return current + value; // 加
            case 1:
                return value; // 设置操作数
            case 2:
                return current - value; // 减
            case 3:
                return current > value ? value : current; // 大于
            case 4:
                return current < value ? value : current; // 小于
            case 5:
                return value > current ? value : current;
            case 6:
                return value < current ? value : current;
        }
        return current;
    }

    /**
     * Swaps 0 with 1 and 2 with 3, so 2 maps to 3; any other code maps to -1.
     */
    public static byte mapOperandCode(byte value) {
        if (value == 3) {
            return 2;
        }
        if (value == 2) {
            return 3;
        }
        if (value == 1) {
            return 0;
        }
        if (value == 0) {
            return 1;
        }
        return -1;
    }

    /**
     * Masking with 0xffff makes the short unsigned first, so -1 tests as 0xFFFF, and mask bits
     * above bit 15 never match.
     */
    public static boolean hasBits(short value, int mask) {
        return ((value & 0xffff) & mask) != 0;
    }

    /**
     * Integer form of applyDoubleRelation with the same codes, and the one storeOperand uses. Op 4
     * with current 3 and value 10 gives 10; op 3 with current 120 and value 100 gives 100.
     */
    public static int applyIntOp(byte op, int current, int value) {
        switch (op) {
            case 0:
                return current + value; // 加
            case 1:
                return value; // 设置操作数
            case 2:
                return current - value; // 减
            case 3:
                return current > value ? value : current; // 大于
            case 4:
                return current < value ? value : current; // 小于
            case 5:
                return value > current ? value : current;
            case 6:
                return value < current ? value : current;
        }
        return current;
    }

    /**
     * True only for codes 3, 4, 6 and 7.
     */
    public static boolean isComparisonCode(byte value) {
        return value == 3 || value == 4 || value == 6 || value == 7;
    }
}
