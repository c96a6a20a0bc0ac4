/*
 * Stand-in for the engine's Audio interface: newStream loads a short sound played by stream id,
 * newClip opens a streamed piece of music.
 */
package Engine;

import app.sound.Clip;
import app.sound.StreamHandle;
import resources.ResourceHandle;

public interface Audio {
    StreamHandle newStream(ResourceHandle file);

    Clip newClip(ResourceHandle file);
}
