/*
 * Runs a saved-scene load for a ThreadedCallback by passing its stored scene id, coordinates and
 * mode to the owner's loadSavedScene.
 */
package game.manager;

class RunnableCallback implements Runnable {
    final ThreadedCallback callback;

    RunnableCallback(ThreadedCallback threadedCallback) {
        this.callback = threadedCallback;
    }

    @Override
    public void run() {
        ThreadedCallback ctx = this.callback;
        // All values come from final fields, so the load uses exactly the arguments given when the
        // ThreadedCallback was built.
        ctx.owner.loadSavedScene(ctx.sceneId, ctx.x, ctx.y, ctx.mode);
    }
}
