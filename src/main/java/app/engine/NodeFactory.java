package app.engine;

import app.api.AnimationApi;

public interface NodeFactory extends AnimationApi {
   DataSprite createNode(int id);

   VersionedSprite createStep(int id);
}
