/*
 * Creates a track's condition nodes and steps from ids read from the stream.
 */
package app.engine;

import lifecycle.AnimationApi;

public interface NodeFactory extends AnimationApi {
   DataSprite createNode(int id);

   VersionedSprite createStep(int id);
}
