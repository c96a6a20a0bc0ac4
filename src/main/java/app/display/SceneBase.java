package app.display;

import app.battle.BattleUnit;

import lifecycle.AnimationApi;

/*
 * A step sequence an event command runs on one unit (a move or a wait): mode is the script id of
 * that unit. bindActor starts it and adds it to the unit's controllers, which call prepare every
 * frame; when it is done the sequence tells its Callback, which removes it from the unit again.
 */
public abstract class SceneBase implements AnimationApi {
    public short mode;
    protected Callback listener;

    public interface Callback {
        void onBind(BattleUnit actor, SceneBase seq);
    }

    public void bindActor(BattleUnit actor, Callback listener) {
        start(actor, listener);
        actor.addControllerListener(this);
    }

    public void start(BattleUnit target, Callback listener) {
        this.listener = listener;
    }

    public abstract void prepare(BattleUnit target);

    @Override
    public void dispose() {
        listener = null;
    }
}
