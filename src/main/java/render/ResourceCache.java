/*
 * Holds static render options and frees them all at once.
 */
package render;

import graphics.RenderOptions;

import utils.ObjectSet;

public class ResourceCache {

    private static DisposableList<RenderOptions> disposables = new DisposableList<>();
    private static ObjectSet<RenderOptions> cache = new ObjectSet<>();

    /**
     * Fields are nulled afterwards, so only call this once.
     */
    public static void disposeAll() {
        disposables.dispose();
        disposables = null;
        cache.clear();
        cache = null;
    }

}
