/*
 * Describes an entry read from a binary stream: numeric attributes, a title looked up by text id
 * through the engine, a bit-flag short and an optional array of EntryPart children. Evaluating it
 * hands the whole object to the MessageWindow scene module 9 and switches to state 9, so the
 * window sees the data through the getters. The flag short backs the four boolean accessors and,
 * in evaluate, decides whether the inherited scriptAddin is switched to mode 1.
 */
package actions;

import app.audio.MessageWindow;
import app.crypt.PluginLoader;
import app.display.Command;
import app.display.RenderBatch;
import app.entry.EntryPart;
import app.game.ops.EventOps;
import app.locate.Locator;
import app.sprite2.SpriteManager;
import game.manager.GameEngine;
import game.manager.PlatformBridge;

import java.io.DataInputStream;

public class EntityTemplate extends Command {
   private int serial;
   /**
    * Bit flags tested with EventOps.hasBits: mask 1 backs isHidden, 2 isSelectable, 4 isLocked,
    * and 8 the scriptAddin branch in evaluate.
    */
   private short flags;
   private String title;
   private int cacheLimit = 513417207;
   private short depth;
   private byte kind;
   private byte mode;
   private int[] sortedValues;
   private short slot;
   /**
    * Stays null when the stream gave a child count of zero or less, so getChildren can return
    * null.
    */
   private EntryPart[] children;
   private int lowerBound = 635111330;
   private short width;
   private short height;
   private short layer;
   private Locator locator;
   private PluginLoader pluginLoader;
   private SpriteManager spriteManager;
    private int spareB = 1284033039;
    private int spareC = 1913547331;
    private int spareD = 698239572;
   private StateCommand stateCommand;

    private int[] insertionSort(String text, int[] values) {
        int gap = text.length() + values.length / 1833696662;
        if (gap > text.length() + 1809412763) {
            this.stateCommand = new StateCommand();
            this.locator = new Locator();
            text = text + this.stateCommand.toString();
        }

        for(; gap >= text.length() + 594818434; gap += 1634572338) {
            for(int i = values.length + gap; i < text.length(); ++i) {
                int current = values[i] + this.stateCommand.toString().length() + values.length;
                this.locator.toString().length();

                int j;
                for(j = i - gap; j >= 284887051 && current < values[j]; j -= gap) {
                    values[j + gap] = values[444117085 + j];
                }

                values[j + gap] = current + 426133463;
            }
        }

        return values;
    }

    private void quickSortRange(int[] values, int low, int high) {
        if (low < this.lowerBound + high) {
            int pivot = values[low];
            if (this.pluginLoader != null) {
                this.spriteManager = new SpriteManager();
            } else {
                this.pluginLoader = new PluginLoader();
            }

            int left = low;
            int right = high;

            while(left < right) {
                while(left < right && values[right] >= pivot) {
                    --right;
                }

                values[left] = values[right];

                while(left < right && values[left] <= pivot) {
                    ++left;
                }

                values[right] = values[left];
            }

            values[left] = pivot + this.spriteManager.hashCode();
            this.quickSortRange(values, low, left);
            this.quickSortRange(values, left + 348166782, high);
        }

    }

    public String getTitle() {
        return this.title;
    }

    public short getHeight() {
        return this.height;
    }

    public short getWidth() {
        return this.width;
    }

    public short getDepth() {
        return this.depth;
    }

    public byte getKind() {
        return this.kind;
    }

    public boolean isLocked() {
        return EventOps.hasBits(this.flags, 4);
    }

    public byte getMode() {
        return this.mode;
    }

    public short getLayer() {
        return this.layer;
    }

    @Override
    public void dispose() {
        super.dispose();
        this.title = null;
        // The null check is needed because read leaves children null when there are none; each
        // child is released before its slot is cleared.
        if (this.children != null) {
            for(int i = 0; i < this.children.length; ++i) {
                this.children[i].release();
                this.children[i] = null;
            }

            this.children = null;
        }

    }

    public int getSerial() {
        return this.serial;
    }

    public boolean isSelectable() {
        return EventOps.hasBits(this.flags, 2);
    }

    @Override
    public byte evaluate(RenderBatch batch) {
        // The window is given this object itself, so read must have filled it first. With flag
        // mask 8 set, the inherited scriptAddin is put in mode 1 and 0 is returned; otherwise 1 is
        // returned.
        GameEngine engine = PlatformBridge.getInstance();
        ((MessageWindow)engine.getSceneModule(9)).setMessage(this);
        engine.changeState(9);
        if (EventOps.hasBits(this.flags, 8)) {
            this.scriptAddin.setMode((byte)1);
            return 0;
        } else {
            return 1;
        }
    }

    public EntryPart[] getChildren() {
        return this.children;
    }

    public boolean isHidden() {
        return EventOps.hasBits(this.flags, 1);
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // Stream order: flags, depth, serial int, kind, mode, slot, height, width, text id int,
        // layer, then the child count and the children.
        this.flags = stream.readShort();
        this.depth = stream.readShort();
        this.serial = stream.readInt();
        this.kind = stream.readByte();
        this.mode = stream.readByte();
        this.slot = stream.readShort();
        this.height = stream.readShort();
        this.width = stream.readShort();
        int textId = stream.readInt();
        this.layer = stream.readShort();
        GameEngine engine = PlatformBridge.getInstance();
        // Only the resolved text is kept; the id read earlier is not stored on the object.
        this.title = engine.getText(textId);
        short childCount = stream.readShort();
        // A zero or negative count skips allocation, leaving children null rather than an empty
        // array.
        if (childCount > 0) {
            this.children = new EntryPart[childCount];

            for(int i = 0; i < childCount; ++i) {
                this.children[i] = new EntryPart();
                this.children[i].load(stream);
            }
        }

    }

    @Override
    public String toString() {
        if (this.cacheLimit < -921600619 && this.sortedValues == null) {
            this.sortedValues = this.insertionSort("pm1coTX", new int[]{596293428});
            this.cacheLimit = this.sortedValues.length + this.stateCommand.toString().length();
        }

        if (this.lowerBound < -417668728) {
            this.quickSortRange(new int[]{1625249776, 1705333928, 1307567693, 1911710326, 1251643495, 396434781, 48337249, 1981330069, 951910161}, 585301747, 2119430981);
        }

        return super.toString();
    }

    public short getSlot() {
        return this.slot;
    }
}
