/*
 * The unit factory the scene add-in uses (SceneManager.findActor): a layout entry's category picks
 * the unit class, which is built on the scene; the unit takes its id and template from the base
 * info it loads. invoke is the script's way to the same factory: a unit of category action for the
 * current scene.
 */
package app.battle;

import app.save.SceneManager;
import game.manager.PlatformBridge;

public class UnitFactory implements ActionFactory {

    /* unit classes by layout category */
    private static final int OBJECT = 0;
    private static final int ENEMY = 1;
    private static final int HERO = 2;
    private static final int TARGET_MARKER = 3;
    private static final int LINK_MARKER = 4;
    private static final int SEALED = 5;
    private static final int SOUND = 6;

    @Override
    public Object invoke(int action, Object... args) {
        return createBattle(PlatformBridge.getInstance().getSceneAddin(), (short) action, (short) -1);
    }

    @Override
    public BattleUnit createBattle(SceneManager m, short age, short id) {
        switch (age) {
            case ENEMY:
                return new CombatUnit(m);
            case HERO:
                return new PlayerInventory(m);
            case TARGET_MARKER:
                return new EffectHolder(m);
            case LINK_MARKER:
                return new ScoreSorter(m);
            case SEALED:
                return new Sealer(m);
            case SOUND:
                return new SoundTrack(m);
            case OBJECT:
            default:
                return new SpriteData(m);
        }
    }
}
