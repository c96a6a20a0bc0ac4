/*
 * Event command that offers a choice: it hands itself to the choice dialog (scene module 10),
 * which opens form getWidth() + ".u" over dialog record getHeight() and stores the picked index in
 * that record's flags, then switches the engine to that state and waits.
 */
package actions;

import app.audio.ShopItemDialog;
import app.display.Command;
import app.display.RenderBatch;
import game.manager.GameEngine;
import game.manager.PlatformBridge;

import java.io.DataInputStream;

public class ImageTask extends Command {
    private short width;
    private short height;
    private boolean visible;

    public short getWidth() {
        return width;
    }

    public short getHeight() {
        return height;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public byte evaluate(RenderBatch batch) {
        GameEngine engine = PlatformBridge.getInstance();
        ((ShopItemDialog) engine.getSceneModule(10)).openSelection(this);
        engine.changeState(10);
        return 1;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        width = stream.readShort();
        height = stream.readShort();
        visible = stream.readBoolean();
    }
}
