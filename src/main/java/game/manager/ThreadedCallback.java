/*
 * Captures an engine and the arguments for a saved-scene load. When its event fires, it starts a
 * new thread that runs the load through RunnableCallback, so onEvent returns without waiting for
 * the scene.
 */
package game.manager;

import app.ui.EventRecord;
import app.ui.ListItemBase;

class ThreadedCallback extends EventRecord {
    final GameEngine owner;
    final int sceneId;
    final short x;
    final short y;
    final byte mode;

    ThreadedCallback(GameEngine engine, int sceneId, short x, short y, byte mode) {
        this.owner = engine;
        this.sceneId = sceneId;
        this.x = x;
        this.y = y;
        this.mode = mode;
    }

    @Override
    public void onEvent(Object sender, ListItemBase args) {
        new Thread(new RunnableCallback(this)).start();
    }
}
