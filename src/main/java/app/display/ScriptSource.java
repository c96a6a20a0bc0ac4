/*
 * Supplies filters and commands by index and can be disposed through AnimationApi.
 */
package app.display;

import lifecycle.AnimationApi;

public interface ScriptSource extends AnimationApi {
    Filter getFrame(int i);

    Command getTrack(int i);
}
