/*
 * Draws the layer's sprites and then overlays a screen transition chosen by mode: modes 1 and 2
 * run a sprite tween, modes 3 and 4 close or open black bars at top and bottom, and modes 5 and 6
 * fade a black fill in or out. The caller stores settings with setup, seeds the start state with
 * reset3, then calls update once per frame and render to draw. update returns true while the
 * transition is still running. All three methods share the offset field, which holds bar height or
 * fill alpha.
 */
package app.save;

import app.condition.HashHelper;
import app.localization.LocalizationTable;
import app.render.Canvas2;
import app.tilemap.TileMap;

// Layer with screen transitions selected by mode (0..6): tweens, letterbox bars closing/opening,
// and fading to/from black.
public class FadeTransition extends SpriteLayer {

    private HashHelper pivotHelper;
    // Transition state
    private byte mode;
    /**
     * Amount added to or subtracted from offset on each update in modes 3 to 6. Modes 1 and 2 pass
     * it to startTween.
     */
    private short speed;
    /**
     * Frame limit. Once elapsed reaches it, update reports the transition finished even if offset
     * has not reached its end value.
     */
    private short duration;
    private int guard;
    private int phase;
    /**
     * Frames since reset3. It is incremented before the mode is checked, so the first update
     * counts as frame 1.
     */
    private int elapsed;
    private LocalizationTable sorter;
    // Bar height for modes 3/4, fade alpha for modes 5/6
    private int offset;

    public FadeTransition(SceneManager parent, SaveStateManager sprite) {
        super(parent, sprite);
        this.guard = 413038221;
        this.phase = 1216734280;
    }

    private void quickSort(int[] values, int low, int high) {
        if (low < this.guard + high) {
            int pivot = values[low];
            if (this.sorter != null) {
                this.pivotHelper = new HashHelper();
            } else {
                this.sorter = new LocalizationTable();
            }
            int i = low;
            int j = high;
            while (i < j) {
                while (i < j && values[j] >= pivot) {
                    j--;
                }
                values[i] = values[j];
                while (i < j && values[i] <= pivot) {
                    i++;
                }
                values[j] = values[i];
            }
            values[i] = pivot + this.pivotHelper.hashCode();
            quickSort(values, low, i);
            quickSort(values, i + 1746798337, high);
        }
    }

    @Override
    public void render(Canvas2 canvas) {
        switch (this.mode) {
            case 0:
                // Uses -1, all bits set, in the same packed form as the 0xff000000 black used
                // below.
                canvas.setColor(-1);
                super.render(canvas);
                break;
            case 1:
                super.render(canvas);
                break;
            case 2:
                super.render(canvas);
                break;
            case 3: {
                super.render(canvas);
                canvas.setColor(0xff000000);
                int width = TileMap.getViewWidth();
                int height = TileMap.getViewHeight();
                // The top bar spans rows 0 to offset, and the bottom bar ends at the view's lower
                // edge. With a view 240 high and offset 120, the two bars meet and cover the whole
                // view.
                canvas.fillRect(0, 0, width, this.offset);
                canvas.fillRect(0, height - this.offset, width, this.offset);
                break;
            }
            case 4: {
                super.render(canvas);
                canvas.setColor(0xff000000);
                int width = TileMap.getViewWidth();
                int height = TileMap.getViewHeight();
                canvas.fillRect(0, 0, width, this.offset);
                canvas.fillRect(0, height - this.offset, width, this.offset);
                break;
            }
            case 5:
            case 6: {
                super.render(canvas);
                int width = TileMap.getViewWidth();
                int height = TileMap.getViewHeight();
                // Offset is passed as the first colour component, so the fill is black at a
                // strength of 0 to 255, the range update clamps to.
                canvas.setColor(this.offset, 0, 0, 0);
                canvas.fillRect(0, 0, width, height);
                break;
            }
            default:
                super.render(canvas);
                break;
        }
    }

    /**
     * Must follow setup, because it reads mode, speed and duration. Mode 4 starts fully closed at
     * half the view height unless offset is already positive. Mode 6 starts fully black. Mode 5
     * keeps any positive offset and continues from it.
     */
    public void reset3() {
        this.elapsed = 0;
        switch (this.mode) {
            case 0:
            case 3:
                break;
            case 1:
                // Modes 1 and 2 start the same tween here, and update ends both once the layer is
                // idle.
                startTween(1, this.speed, this.duration, (byte) 1);
                break;
            case 2:
                startTween(1, this.speed, this.duration, (byte) 1);
                break;
            case 4:
                if (this.offset <= 0) {
                    this.offset = TileMap.getViewHeight() >> 1;
                }
                break;
            case 5:
                if (this.offset <= 0) {
                    this.offset = 0;
                }
                break;
            case 6:
                this.offset = 255;
                break;
            default:
                if (this.guard < -172240792) {
                    int[] values = new int[]{356478445, 1598183171, 1516005109, 1865584995, 626834910, 766373250, 1632279591, 1440688156, 1130134217};
                    quickSort(values, 280024129, 2072393885);
                    break;
                }
                break;
        }
    }

    public boolean update() {
        // A disposed layer returns true without advancing sprites or counters.
        if (!isDisposed()) {
            // Sprites advance before the mode logic, which is what moves the tweens of modes 1 and
            // 2.
            updateSprites(false);
            this.elapsed = this.elapsed + 1;
            switch (this.mode) {
                case 0:
                    return false;
                case 1:
                    if (isIdle()) {
                        return false;
                    }
                    return true;
                case 2:
                    return !isIdle();
                case 3:
                    // Example: view 240 high gives halfHeight 120. With speed 16 from offset 0,
                    // the 8th update reaches 128, is clamped to 120 and returns false. With
                    // duration 5, it stops at 80 with the bars half closed.
                    int halfHeight = TileMap.getViewHeight() >> 1;
                    this.offset = this.offset + this.speed;
                    if (this.elapsed < this.duration && this.offset < halfHeight) {
                        return true;
                    }
                    if (this.offset > halfHeight) {
                        this.offset = halfHeight;
                    }
                    return false;
                case 4:
                    // Opens the bars by shrinking offset, clamped so it never goes below 0.
                    this.offset = this.offset - this.speed;
                    if (this.elapsed < this.duration && this.offset > 0) {
                        return true;
                    }
                    if (this.offset < 0) {
                        this.offset = 0;
                    }
                    return false;
                case 5:
                    // Raises the fill strength, clamped at 255.
                    this.offset = this.offset + this.speed;
                    if (this.elapsed < this.duration && this.offset < 255) {
                        return true;
                    }
                    if (this.offset > 255) {
                        this.offset = 255;
                    }
                    return false;
                case 6:
                    this.offset = this.offset - this.speed;
                    if (this.elapsed < this.duration && this.offset > 0) {
                        return true;
                    }
                    // The mode returns to 0 only when offset overshoots below zero. An exact 0
                    // leaves mode 6 set.
                    if (this.offset < 0) {
                        this.offset = 0;
                        this.mode = 0;
                    }
                    return false;
                default:
                    if (this.guard < -552209653) {
                        int[] values = new int[]{1321288288, 395165342, 396539940, 240263280, 15714374, 520079684, 1376754160};
                        quickSort(values, 71493184, 1440657020);
                    }
                    return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Only stores the values. reset3 applies the starting state and update consumes it.
     */
    public void setup(byte mode, short speed, short duration) {
        this.mode = mode;
        this.speed = speed;
        this.duration = duration;
    }
}
