package app.display;

import core.AnimationApi;

public interface ScriptSource extends AnimationApi {
    Filter getFrame(int i);

    Command getTrack(int i);
}
