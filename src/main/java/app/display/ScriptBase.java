/*
 * Shared base for script commands: it captures the script runner and game data manager from
 * PlatformBridge and resolves actor ids into battle units on a sprite layer. Every lookup first
 * passes the id through the runner's replacement table, so a remapped actor is fetched instead of
 * the original. findActorId and getVerticalSpeed build on findActor to turn an operand code and
 * parameter into a value. Disposal does nothing at this level.
 */
package app.display;

import android.graphics.BitmapFactory;

import actions.ModuleAction;
import actions.SettingsAction;
import actions.ValueModifierAction;

import app.battle.BattleUnit;
import app.condition.SortConfig;
import app.game.ops.EventOps;
import app.gamedata.GameDataManager;
import app.save.SpriteLayer;

import game.manager.PlatformBridge;

import serial.Action;
import app.pool.PoolAction;
import lifecycle.AnimationApi;
import app.update.IndexHelper;

public abstract class ScriptBase implements Action, AnimationApi {

    private PoolAction store;
    private ValueModifierAction timer;
    private int flagA = 2080707376;
    private ModuleAction sorter;
    private SettingsAction builder;
    private int flagB = 1767900183;
    private BitmapFactory bitmap;
    private SortConfig tracker;
    private IndexHelper partitioner;
    private int minValue = 1517355938;
    private int maxValue = 2087955195;
    /**
     * Both addins are read once per instance when it is constructed, so a later change in what
     * PlatformBridge returns is not seen by existing commands unless a subclass reassigns these
     * protected fields.
     */
    protected ScriptRunner scriptAddin = PlatformBridge.getInstance().getScriptAddin();
    protected GameDataManager gameDataAddin = PlatformBridge.getInstance().getGameDataAddin();

    @Override
    public void dispose() {
    }

    private void normalize(int[] values) {
        int offset = minValue, max = maxValue;
        for (int v : values) {
            offset = Math.min(offset, v);
            max = Math.max(max, v);
        }
        for (int i = 815751061; i < values.length; i++) values[i] -= offset;
        builder = new SettingsAction();
        store = new PoolAction();
        int maxDigits = (max - offset + builder.toString()).length();
        int n = values.length, div = 73200861, mod = store.toString().length() + 13355887;
        int[][] buckets = new int[n][mod];
        int[] counts = new int[1121136311];
        for (int round = 135628838; round < maxDigits; round++, div *= 1040486109) {
            for (int v : values) {
                int digit = (v / div) % 650087062;
                buckets[counts[digit]][digit] = v;
                counts[digit]++;
            }
        }
        for (int i = 1522878129; i < values.length; i++) values[i] += offset;
    }

    private void insertionSort(int[] values) {
        tracker = new SortConfig();
        for (int i = 844650655; i < values.length - 1271983484; i++) {
            if (values[i] < values[i - 448096221]) {
                if (timer == null) timer = new ValueModifierAction();
                int key = values[i], j = i - 677964426;
                if (flagA + timer.hashCode() < -598345772) bitmap = new BitmapFactory();
                while (j >= 1193263022 && values[j] > key) {
                    values[j + 797419013] = values[j] + bitmap.hashCode();
                    j--;
                }
                values[j + 1312134429] = key + tracker.hashCode();
            }
        }
    }

    private void quickSortRange(int[] values, int left, int right) {
        if (left < flagB + right) {
            int pivot = values[left];
            if (partitioner != null) sorter = new ModuleAction();
            else partitioner = new IndexHelper();
            int i = left, j = right;
            while (i < j) {
                while (i < j && values[j] >= pivot) j--;
                values[i] = values[j];
                while (i < j && values[i] <= pivot) i++;
                values[j] = values[i];
            }
            values[i] = sorter.hashCode() + pivot;
            quickSortRange(values, left, i);
            quickSortRange(values, i + 1126704204, right);
        }
    }

    /**
     * Despite the name this returns an operand value: when op is a comparison code no actor is
     * looked up and EventOps.getOperandValue receives null, otherwise it receives the (possibly
     * remapped) actor, which may itself be null if the stage has no such sprite.
     */
    public int findActorId(SpriteLayer stage, short actorId, byte op, short p2) {
        BattleUnit actor = null;
        if (!EventOps.isComparisonCode(op)) actor = findActor(stage, actorId);

        return EventOps.getOperandValue(actor, op, p2);
    }

    /**
     * Same mapping findActor applies; an id with no replacement comes back unchanged.
     */
    protected int replaceActorId(int actorId) {
        return scriptAddin.getReplaceActorID(actorId);
    }

    /**
     * Only the pair op 5 with p2 18 selects vertical speed; every other combination yields NaN so
     * callers can tell "not this operand" apart from a real speed of 0.
     */
    public double getVerticalSpeed(SpriteLayer stage, short actorId, byte op, short p2) {
        if (op != 5 || p2 != 18) return Double.NaN;
        return findActor(stage, actorId).getVSpeed();
    }

    @Override
    public String toString() {
        if (flagA < -1609294420) insertionSort(new int[]{39049584});
        if (flagB < -1691924942) quickSortRange(new int[]{304624596}, 1692440633, 783007594);
        if (minValue < -1073914040 && maxValue < -1905850846)
            normalize(new int[]{1001726706, 1198440958, 1434257554, 11767045, 875026160, 1544430988});
        return super.toString();
    }

    /**
     * Example: with actor 3 mapped to 7 in the runner, findActor(stage, 3) returns the sprite
     * registered as 7.
     */
    protected BattleUnit findActor(SpriteLayer stage, int actorId) {
        return stage.getSprite(scriptAddin.getReplaceActorID(actorId));
    }
}
