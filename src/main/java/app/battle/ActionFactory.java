/*
 * Contract for running numbered actions with variable arguments and for creating battle units.
 */
package app.battle;

import app.save.SceneManager;

/**
 * 函数工厂
 */
public interface ActionFactory {
    Object invoke(int action, Object... args);
    BattleUnit createBattle(SceneManager m, short age, short id);
}
