package app.effects;

import java.io.DataInputStream;
import java.io.IOException;

import app.battle.BattleUnit;
import app.engine.VersionedSprite;

/*
 * Step 9 of LabelSource's step table. Its parameters and its effect are not in this
 * build, so read refuses it and a timeline that uses it does not load.
 */
public class SlideEffect extends VersionedSprite {
    @Override
    public int calculateScore(BattleUnit unit) {
        return 0;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        throw new IOException("SlideEffect (step 9): format unknown");
    }
}
