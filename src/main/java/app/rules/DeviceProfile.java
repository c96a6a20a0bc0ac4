package app.rules;

import java.io.DataInputStream;
import java.io.IOException;

import app.battle.BattleUnit;
import app.engine.DataSprite;

/*
 * Condition 24 of LabelSource's condition table. Its parameters and its test are not in this
 * build, so read refuses it and a timeline that uses it does not load.
 */
public class DeviceProfile extends DataSprite {
    @Override
    public boolean checkLayers(BattleUnit unit) {
        return false;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        throw new IOException("DeviceProfile (condition 24): format unknown");
    }
}
