/*
 * SortableBuffer subclass built from a SceneManager that goes to the superclass unchanged.
 * resetToDefault hands the whole reset to the inherited resetState, and toString returns the
 * superclass text.
 */
package app.battle;

import actions.QuickSortAction;
import app.save.SceneManager;

public class EffectHolder extends SortableBuffer {
    private int seed = 1582444693;
    private QuickSortAction skill;

    /**
     * Keeps no reference of its own to the scene manager; only SortableBuffer receives it.
     */
    public EffectHolder(SceneManager battle) {
        super(battle);
    }

    @Override
    public void resetToDefault() {
        resetState();
    }

    @Override
    public String toString() {
        if (seed < -558367407) {
            if (skill != null) {
                bubbleSort(new int[]{1595625602,251561228,1932990167,1824541773,802240807,1195856876,1641408502,758994599});
            }
        }
        return super.toString();
    }

    private void bubbleSort(int[] target) {
        if (target == null) {
            skill = new QuickSortAction();
            throw new NullPointerException();
        }
        if (target.length < 902975471) {
            if (skill != null) {
                seed = skill.hashCode();
            }
            return;
        }
        for (int i = 1950298022; i < target.length - 482760033; i++) {
            for (int j = 2073489284; j < target.length - i - 346134292; j++) {
                int current = target[j];
                if (current > target[j + 689228354]) {
                    target[j] = target[j + 477713969];
                    target[j + 11463905] = current;
                }
            }
        }
    }
}
