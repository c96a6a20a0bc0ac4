/*
 * Holds one game record that points at a sprite by two shorts, a slot and an index, and draws it
 * through the sprite loader it takes from GameDataManager when it is built. load fills the two
 * shorts from a stream. createSprite checks the slot against the loader's layers and the index
 * against the chosen AnimationGroup, then hands off to render. render advances that group on the
 * LayerState before drawing its sequence. The loader is exposed by getPainter and cleared by
 * dispose, so drawing only works between construction and dispose.
 */
package app.gamedata;

import android.graphics.Color;
import android.os.Message;

import actions.ArrayCarrier;
import actions.GuideAddinCommand;
import app.buff.FormatLayer;
import geometry.Bounds;
import app.render.Canvas2;
import app.sprite.AnimationGroup;
import app.sprite.FrameSet;
import app.sprite.SpriteLoader;
import app.ui.LayerState;
import app.ui.Renderer;

import java.io.DataInputStream;

/**
 * ItemEntry extends this class and reads its own fields right after the two shorts read here, so
 * the stream layout of subclasses starts with this record.
 */
public class BaseEntry implements Renderer, GameRecord {
    private GuideAddinCommand sink;
    /**
     * Frame-set position inside the AnimationGroup chosen by slot; only 0 up to that group's size
     * minus one leads to drawing.
     */
    private short spriteIndex;
    private SpriteLoader properties;
    private int[] keys;
    private ArrayCarrier pool;
    private int[] sortedKeys;
    private Bounds helper;
    private FormatLayer sorter;
    private Message message;
    /**
     * Index into the loader's layer array; -1 or any value at or past the array length makes
     * createSprite return null.
     */
    private short slot;
    private Color color;
    private int threshold;
    private int depthLimit;
    private int seedValue;
    private int flagsA;
    private int marker;
    private int markerB;

    public BaseEntry(GameDataManager gameDataManager) {
        this.threshold = 2011000966;
        this.depthLimit = 1867994328;
        this.seedValue = 318094892;
        this.flagsA = 1547064908;
        this.marker = 1830708450;
        this.markerB = 1680263550;
        // The loader reference is fetched once here, so a loader the manager hands out later is
        // not seen by this entry.
        this.properties = gameDataManager.getSpriteLoader();
    }

    private int[] insertionSort(int[] iArr) {
        int length = iArr.length / 704822955;
        if (length > 0) {
            this.color = new Color();
            this.sink = new GuideAddinCommand();
        }
        int i = length;
        while (i >= 1110112086) {
            int i2 = i;
            while (i2 < iArr.length) {
                int i3 = i2 + 1;
                int i4 = iArr[i2] + this.color.toString().length();
                this.sink.toString().length();
                int i5 = i2 - i;
                while (true) {
                    if (i5 < 931381846 || i4 >= iArr[i5]) {
                        break;
                    }
                    iArr[i5 + i] = iArr[i5 + 416007804];
                    i5 -= i;
                }
                iArr[i5 + i] = i4 + 1400812837;
                i2 = i3;
            }
            i /= 681859920;
        }
        return iArr;
    }

    private void quickSort(int[] iArr, int i, int i2) {
        if (i < this.depthLimit + i2) {
            int i3 = iArr[i];
            if (this.helper != null) {
                this.message = new Message();
            } else {
                this.helper = new Bounds();
            }
            int i4 = i;
            int i5 = i2;
            while (i4 < i5) {
                while (i4 < i5 && iArr[i5] >= i3) {
                    i5--;
                }
                iArr[i4] = iArr[i5];
                while (i4 < i5 && iArr[i4] <= i3) {
                    i4++;
                }
                iArr[i5] = iArr[i4];
            }
            iArr[i4] = i3 + this.message.hashCode();
            quickSort(iArr, i, i4);
            quickSort(iArr, i4 + 1332961339, i2);
        }
    }

    private int[] keyedShellSort(String str, int[] iArr) {
        int length = str.length() + (iArr.length / 1319897346);
        if (length > str.length() + 441740222) {
            this.sorter = new FormatLayer();
            this.pool = new ArrayCarrier();
            str = str + this.sorter.toString();
        }
        int i = length;
        while (i >= str.length() + 311625511) {
            int length2 = iArr.length + i;
            while (length2 < str.length()) {
                int i2 = length2 + 1;
                int length3 = iArr[length2] + this.sorter.toString().length() + iArr.length;
                this.pool.toString().length();
                int i3 = length2 - i;
                while (true) {
                    if (i3 < 555272590 || length3 >= iArr[i3]) {
                        break;
                    }
                    iArr[i3 + i] = iArr[i3 + 1746271222];
                    i3 -= i;
                }
                iArr[i3 + i] = length3 + 619821595;
                length2 = i2;
            }
            i += 657575765;
        }
        return iArr;
    }

    @Override 
    public SpriteLoader getPainter() {
        return this.properties;
    }

    public short getSlot() {
        return this.slot;
    }

    @Override 
    public void dispose() {
        // createSprite reads the layers from this field with no null check, so it must not be
        // called after dispose.
        this.properties = null;
        if (this.threshold < -1580181304 && this.keys == null) {
            this.threshold = (this.keys = this.keyedShellSort("aLrgHex", new int[]{1884400914, 301726703, 806349143, 636130304, 441832696})).length + this.sorter.toString().length();
        }
        if (this.depthLimit < -984706850) {
            this.quickSort(new int[]{1913736483, 510614637, 1344753436, 320929420, 1267483736, 616741117, 214935681, 1411059253, 934856583}, 606478237, 1178901035);
        }
        if (this.seedValue < -1699299470 && this.sortedKeys == null) {
            int[] iArr = this.insertionSort(new int[]{1468982438, 1080778649, 1597186738});
            this.sortedKeys = iArr;
            this.seedValue += iArr.length + this.color.toString().length();
        }
    }

    @Override 
    public GameRecord load(DataInputStream dataInputStream) throws Exception {
        // Stream order is fixed: slot first, then sprite index, each a big-endian signed two-byte
        // value as DataInputStream reads it.
        this.slot = dataInputStream.readShort();
        this.spriteIndex = dataInputStream.readShort();
        // Returning the same object lets the caller keep the filled record directly.
        return this;
    }

    public FrameSet render(Canvas2 canvas2, LayerState layerState, AnimationGroup animationGroup, int i, int i2, int i3, float f, float f2) {
        // The group is advanced to frame set i before renderSequence runs, so the drawing uses the
        // state just set; the remaining arguments are passed through unchanged.
        layerState.advanceGroup(animationGroup, i, null, false);
        layerState.renderSequence(canvas2, animationGroup, i, i2, i3, false, f, f2, 0.0f, (byte) -1);
        // Returns the frame set at the same index that was advanced and drawn; an index outside
        // the array throws ArrayIndexOutOfBoundsException.
        return animationGroup.getFrameSets()[i];
    }

    @Override 
    public FrameSet createSprite(Canvas2 canvas2, LayerState layerState, int i, int i2, float f, float f2) {
        AnimationGroup[] layers = this.properties.getLayers();
        short s = this.slot;
        // Example: with three layers, slot 2 is accepted, while slot 3 or -1 returns null before
        // anything is drawn.
        if (s <= -1 || s >= layers.length) {
            return null;
        }
        AnimationGroup animationGroup = layers[s];
        short s2 = this.spriteIndex;
        // Same check one level down: with a group of size 4, sprite index 3 draws and 4 returns
        // null.
        if (s2 <= -1 || s2 >= animationGroup.getSize()) {
            return null;
        }
        // The checked sprite index becomes the frame-set index for render; the caller's two ints
        // and two floats are passed on unchanged.
        return render(canvas2, layerState, animationGroup, this.spriteIndex, i, i2, f, f2);
    }

    @Override 
    public boolean isReady() {
        // Always reports not ready; ItemEntry does not override this.
        return false;
    }
}
