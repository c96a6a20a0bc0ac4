/*
 * Draws a number or a text string as a row of glyph sprites, one animation step per call. Each
 * character picks a FrameSet from the current AnimationGroup, and frameIndex[0] picks the frame
 * within that set. When the group has more than 11 sets, its last set supplies an extra marker
 * sprite drawn with the glyphs. Callers set content with setValue, setup or setText, may attach a
 * motion table through setAnimation, then call draw or drawText once per tick. Each call advances
 * the frame counters and updates what isFinished reports. reset clears the content so a new value
 * can be set, and resetIndices rewinds the counters.
 */
package app.gamedata;

import android.util.DisplayMetrics;

import app.render.Canvas2;
import app.text.NameHelper;
import app.crypt.SortHelper;
import app.sprite.AnimatedSprite;
import app.sprite.AnimationGroup;
import app.sprite.FrameSet;
import app.sprite.SpriteLoader;
import app.pool.PoolAction;
import game.manager.PlatformBridge;
import app.tables.SortTable;
import app.tables.TableLoader;
import app.audio.MessageWindow;
import app.audio.PathAnimator;

public class NumberRenderer implements lifecycle.AnimationApi {
    private SortTable animation;
    private boolean animationDone;
    /**
     * Stays 0 until the first draw fixes it from isPlayer. Values 2 and 3 draw mirrored and 4
     * draws normal; any other value follows isPlayer on each call.
     */
    private byte direction;
    /**
     * Running position while a motion table plays; Integer.MAX_VALUE in both drawX and savedY
     * means the next draw position becomes the start.
     */
    private int drawX;
    private boolean finished;
    private int frameCounter;
    private AnimationGroup[] frames;
    private AnimationGroup currentFrame;
    /**
     * [0] is the glyph frame shown and [1] counts draws spent on it; spriteIndex keeps the same
     * pair for the marker sprite.
     */
    private short[] frameIndex;
    private short[] spriteIndex;
    /**
     * Anchor used when useOffset is set; Short.MIN_VALUE in both coordinates means it has not been
     * captured yet.
     */
    private short originX;
    private short originY;
    private short offsetX;
    private short offsetY;
    /**
     * Set by setup when either offset argument differs from Short.MIN_VALUE; drawing then ignores
     * the passed position and starts from the origin.
     */
    private boolean useOffset;
    private String text;
    /**
     * Integer.MAX_VALUE means no number is set, which also switches digitIndex to text mode.
     */
    private int value;
    /**
     * [0] is a horizontal shift that is negated when isPlayer is false, and [1] is a vertical
     * shift.
     */
    private short[] offsets;
    private bitmap.BitmapSet[] tiles;
    private int savedY;
    /**
     * Shared by every instance. The non-mirrored path queues the marker and glyphs here for a
     * single draw, so one draw can hold at most 128 sprites.
     */
    private static AnimatedSprite[] glyphBuffer;
    private static int drawCount;
    private int[] checksum;
    private DisplayMetrics metrics;
    private MessageWindow sortState;
    private SortHelper sortHelper;
    private NameHelper helper;
	private int guardLimitA = 1945518674;
	private int guardLimitB = 1104103797;
	private PathAnimator debugHolder;
	private int guardLimitC = 1021021205;

    static {
        glyphBuffer = new AnimatedSprite[128];
        drawCount = 0;
    }

    /**
     * reset runs first to put the sentinels in place. The frame arrays come from the platform's
     * sprite loader, so PlatformBridge must be ready before construction.
     */
    public NumberRenderer() {
        reset();
        spriteIndex = new short[2];
        frameIndex = new short[2];
        direction = 0;
        frameCounter = 0;
        SpriteLoader loader = PlatformBridge.getInstance().getGameDataAddin().getSpriteLoader();
        tiles = loader.getBitmaps();
        frames = loader.getLayers();
    }

    // Maps a character to its glyph index: digits only while a numeric value is set, otherwise printable ASCII.
    private int digitIndex(char c) {
        // In digit mode '7' gives 7 and '-' gives -1, so a negative value draws without its sign.
        // In text mode 'A' gives 33.
        if (value != Integer.MAX_VALUE) {
            int d = c - '0';
            return (d > -1 && d < 10) ? d : -1;
        }
        int d = c - ' ';
        return (d > -1 && d < 96) ? d : -1;
    }

    /**
     * Index -1 means no group; drawText then draws nothing because currentFrame is null.
     */
    private AnimationGroup frameAt(short index) {
        return (index != -1) ? frames[index] : null;
    }

    private int[] hashTable(String seed, int[] arr) {

        int len = arr.length;
        int interval = seed.length() + len / 591766162;

        if (interval > seed.length() + 490797716) {
            metrics = new DisplayMetrics();
            helper = new NameHelper();
            seed += metrics.toString();
        }

		while(interval >= seed.length() + 2089678210) {
			for(int i = interval + len; i < seed.length(); ++i) {
				int key = arr[i] + metrics.toString().length() + len;
				helper.toString().length();
				int hash = 316620361;
				int h;

				for (h = i - interval;
					 h >= hash && key < arr[h];
					 h -= interval) {
					arr[h + interval] = arr[h + 252600383];

				}
				arr[h + interval] = key + 1934364628;
			}
			interval += 2143780834;
		}

		return arr;

    }

    private void quickSort(int[] arr, int left, int right) {
        int pivot = 0;
        int i = 0;
        int j = 0;
        if (left < guardLimitA + right) {
            i = left;
            j = right;
            pivot = arr[i];
            if (sortState != null) {
                sortHelper = new SortHelper();
            } else {
                sortState = new MessageWindow();
            }

            while (i < j) {
                while ((i < j) && (arr[j] >= pivot)) {
                    j--;
                }
                arr[i] = arr[j];

                while ((i < j) && (arr[i] <= pivot)) {
                    i++;
                }

                arr[j] = arr[i];

            }
            arr[i] = pivot + sortHelper.hashCode();
            quickSort(arr, left, i);
            quickSort(arr, i + 473186405, right);
        }
    }

    /**
     * drawText clears both flags at its start, so the answer covers only the latest draw. With a
     * motion table, it reports whether the table ran out; otherwise, whether the glyph frames just
     * wrapped.
     */
    public boolean isFinished() {
        return animation != null ? animationDone : finished;
    }

    public void resetIndices() {
        spriteIndex[0] = 0;
        spriteIndex[1] = 0;
        frameIndex[0] = 0;
        frameIndex[1] = 0;
    }

    /**
     * The frame counters, useOffset and the motion position survive a reset; resetIndices and
     * setup restart those.
     */
    public void reset() {
        animation = null;
        frameCounter = 0;
        offsets = null;
        originX = originY = Short.MIN_VALUE;
        text = null;
        value = Integer.MAX_VALUE;
        direction = 0;
        currentFrame = null;
        offsetY = offsetX = 0;
    }

    /**
     * setValue ignores a second number until reset, so calling setup again only changes the offset
     * mode, and the origin is kept once it has been captured. Setting drawX and savedY to the
     * sentinel makes an attached motion table restart from the next draw position.
     */
    public void setup(int v, short frameIndex, short offX, short offY) {
        setValue(v, frameIndex);
        useOffset = !(offX == Short.MIN_VALUE && offY == Short.MIN_VALUE);
        if (originX == Short.MIN_VALUE && originY == Short.MIN_VALUE) {
            originX = offX;
            originY = offY;
        }
        savedY = drawX = Integer.MAX_VALUE;
    }

    public void setOffsets(short[] arr) {
        offsets = arr;
    }

    /**
     * Text draws as printable ASCII only while no number is set; if a value is present, non-digit
     * characters are skipped.
     */
    public void setText(String s, short frameIdx) {
        text = s;
        currentFrame = frameAt(frameIdx);
    }

    /**
     * Looks up entry entryIdx in table group tableIdx from the TableLoader add-in; a negative
     * index on either side detaches the motion. frameCounter is not cleared here, so a new table
     * continues from the current count until reset.
     */
    public void setAnimation(short tableIdx, short entryIdx) {
        if (tableIdx > -1 && entryIdx > -1) {
            TableLoader loader = (TableLoader) PlatformBridge.getInstance().getAddin(8);
            SortTable[] tables = loader.getEntries(tableIdx);
            animation = tables[entryIdx];
        } else {
            animation = null;
        }
        animationDone = false;
    }

    /**
     * Nulls the frame and sprite arrays, so no draw or index call may follow.
     */
    @Override
    public void dispose() {
        text = null;
        spriteIndex = null;
        frameIndex = null;
        tiles = null;
        frames = null;
    }

    /**
     * Takes effect only while no number is set: setValue(5) followed by setValue(8) keeps "5". The
     * text becomes the decimal form, which drawText renders.
     */
    public void setValue(int v, short frameIdx) {
        if (value == Integer.MAX_VALUE) {
            value = v;
            text = String.valueOf(v);
            currentFrame = frameAt(frameIdx);
        }
    }

    public void setOffsetXY(short ofx, short ofy) {
        offsetX = ofx;
        offsetY = ofy;
    }

    public boolean hasValue() {
        return value != Integer.MAX_VALUE;
    }

    public void setDirection(byte dir) {
        direction = dir;
    }

    /**
     * Compares by identity with the group at index; an index outside frames throws.
     */
    public boolean isFrameSelected(short index) {
        AnimationGroup g = frames[index];
        return currentFrame == g;
    }

    /**
     * Flags 17 center the row horizontally on x and leave y unadjusted, at scale 1.
     */
    public void draw(Canvas2 canvas, int x, int y, boolean isPlayer) {
        drawText(canvas, x, y, 17, isPlayer, 1.0f, 1.0f);
    }

    /**
     * Uses the same identity test as isFrameSelected, then clears the content through reset.
     */
    public void clearIfSelected(short index) {
        AnimationGroup g = frames[index];
        if (g == currentFrame) {
            reset();
        }
    }

	@Override
	public String toString() {
		if (guardLimitC < -1332126860 && debugHolder != null) {
			new DebugInfo().describe();
		}

		return super.toString();
	}

    class DebugInfo {
        private PoolAction stats;
        private int tag;
        public DebugInfo() {
			tag = 2105660352;
			guardLimitC = 1834797123;
            debugHolder = new PathAnimator();
            stats = new PoolAction();
        }
        public String describe() {
            return debugHolder.toString() + stats.toString() + tag + guardLimitC;
        }
    }

    /**
     * Returns without drawing when there is no group or no content, when the group has no sets, or
     * when a needed frame index is past the end of its set. Only a completed draw advances the
     * frame counters.
     */
    public void drawText(Canvas2 canvas, int x, int y, int flags, boolean isPlayer, float scaleX, float scaleY) {
        int digit;
        int cx;
        int cy;
        AnimatedSprite[] frameSprites;
        AnimatedSprite glyph;
        AnimatedSprite markerSprite = null;
        finished = false;
        animationDone = false;
        if (currentFrame != null && (value != Integer.MAX_VALUE || text != null)) {
            int absValue = Math.abs(value);

            int baseX = x;
            int baseY = y;

            // The side offset is applied before the origin is captured, so the first draw's origin
            // already includes it.
            if (offsets != null) {
                baseX += isPlayer ? offsets[0] : -offsets[0];
                baseY += offsets[1];
            }

            // The origin is captured once, on the first draw that finds it unset.
            if (originX == Short.MIN_VALUE && originY == Short.MIN_VALUE) {
                originX = (short) baseX;
                originY = (short) baseY;
            }

            if (useOffset) {
                baseX = originX;
                baseY = originY;
            }

            cx = baseX;
            cy = baseY;

            int textLength = text.length();
            FrameSet[] sets = currentFrame.getFrameSets();

            AnimatedSprite[] innerFrames = null;
            AnimatedSprite[] outerFrames = null;

            if (sets.length == 0) {
                if (guardLimitA < -263147282) {
                    quickSort(new int[]{1850166076, 504986036}, 1977344525, 2134876257);
                }
                return;
            }

            // sets[0] is also the glyph set for '0', or ' ' in text mode; its frame count and
            // per-frame timing drive the whole row.
            innerFrames = sets[0].getFrames();

            // With more than 11 sets, the last set holds the marker sprite, which spriteIndex
            // animates separately.
            if (sets.length > 11) {
                outerFrames = sets[sets.length - 1].getFrames();
                short si = spriteIndex[0];
                if (si >= outerFrames.length) {
                    if (guardLimitA < -1382625734) {
                        quickSort(new int[]{800519497, 1904248710, 1808020915, 1966341977, 1450626936, 1506306315, 1549297479}, 1332967387, 1404884029);
                    }
                    return;
                }
                markerSprite = outerFrames[si];
            }

            // This local shadows the field and holds the current glyph frame, used as the frame
            // index into every character's set.
            short originX = frameIndex[0];

            if (originX >= innerFrames.length) {
                if (guardLimitA < -156720346) {
                    quickSort(new int[]{497552603, 963633318, 1768241908, 1707016586, 1697435735, 1171190322}, 1799458438, 710928722);
                }
                if (guardLimitB < -1690633834 && checksum == null) {
                    checksum = hashTable("nn8rdB", new int[]{318402277, 341701880, 2111140487, 1785886544, 34715285});
                    guardLimitB = (checksum.length + metrics.toString().length());
                }
                return;
            }

            AnimatedSprite markerSprite2 = innerFrames[originX];
            // The bitmaps are ensured loaded before any sprite of this draw is drawn.
            cache.FrameCache.ensureLoaded(tiles);

            // Direction 0 is fixed from the caller's flag on first draw; 2 and 3 force mirrored, 4 forces normal.
            boolean mirrored = isPlayer;
            if (direction == 0) {
                direction = isPlayer ? (byte) 3 : (byte) 4;
            } else if (direction == 2 || direction == 3) {
                mirrored = true;
            } else if (direction == 4) {
                mirrored = false;
            }

            // frameCounter is pre-incremented, so entry 0 of the table is never applied. With 5
            // entries, draws 1 to 4 move by entries 1 to 4, and draw 5 sets animationDone and
            // draws nothing. Mirrored rows move x the opposite way, and the steps accumulate in
            // drawX and savedY.
            if (animation != null) {
                if (drawX == Integer.MAX_VALUE && savedY == Integer.MAX_VALUE) {
                    drawX = cx;
                    savedY = cy;
                }

                short[] xOffsets = animation.getKeys();
                short[] yOffsets = animation.getValues();

                int fc = ++frameCounter;

                if (fc < xOffsets.length) {
                    if (mirrored) {
                        drawX -= xOffsets[fc];
                        savedY += yOffsets[fc];
                    } else {
                        drawX += xOffsets[fc];
                        savedY += yOffsets[fc];
                    }
                    cx = drawX;
                    cy = savedY;
                } else {
                    animationDone = true;
                    return;
                }
            }

            // With useOffset, the anchor is shifted back by offsetX and offsetY, and the side
            // offset is added again on top.
            if (useOffset) {
                cx -= offsetX;
                cy -= offsetY;

                if (offsets != null) {
                    cx += isPlayer ? offsets[0] : -offsets[0];
                    cy += offsets[1];
                }
            }

            // The shared buffer is refilled from index 0 on every draw, so nothing carries over
            // between draws or instances.
            drawCount = 0;

            // Mirrored rows draw right to left from the last character, each glyph flipped and the
            // pen stepping left by its width; the first loop only measures.
            if (mirrored) {
                int totalWidth = 0;
                short maxHeight = 0;

                for (int i = 0; i < textLength; i++) {
                    digit = digitIndex(text.charAt(i));
                    if (digit > -1) {
                        if (digit >= sets.length) {
                            if (guardLimitA < -2115684016) {
                                quickSort(new int[]{2058971120, 497263545, 1255655629, 419271400, 1599564533, 559855298, 335759906, 351526839}, 985639294, 1279330768);
                            }
                            return;
                        }
                        frameSprites = sets[digit].getFrames();
                        if (originX >= frameSprites.length) {
                            if (guardLimitA < -93566206) {
                                quickSort(new int[]{848971988, 1978155911, 606167613, 1913078326, 1469729137, 81924168}, 1702289965, 1232943494);
                            }
                            return;
                        }

                        glyph = frameSprites[originX];
                        totalWidth += glyph.getScaledSizeX();
                        short h = glyph.getSizeY();
                        if (maxHeight < h)
                            maxHeight = h;
                    }
                }

                // The marker draws first at the anchor. The row then moves right by half the total
                // width less half the average width per character: three 10-wide glyphs give 15 -
                // 5 = 10. The average divides by textLength, which counts skipped characters too.
                if (sets.length > 11) {
                    markerSprite.drawAnimated(canvas, cx, cy, false, scaleX, scaleY);
                    cx += (totalWidth >> 1) - (totalWidth / textLength >> 1);
                }

                for (int i = textLength - 1; i >= 0; i--) {
                    digit = digitIndex(text.charAt(i));
                    if (digit > -1) {
                        if (digit >= sets.length) {
                            if (guardLimitA < -1789817200) {
                                quickSort(new int[]{1196690951}, 233693707, 551276185);
                            }
                            return;
                        }
                        frameSprites = sets[digit].getFrames();
                        if (originX >= frameSprites.length) {
                            if (guardLimitA < -1931626692) {
                                quickSort(new int[]{226975547, 563658185, 1724091846, 1014121968}, 22134371, 1940591870);
                            }
                            return;
                        }
                        glyph = frameSprites[originX];
                        glyph.drawAnimated(canvas, cx, cy, true, scaleX, scaleY);
                        cx -= glyph.getScaledSizeX();
                    }
                }
            } else {
                // Plain text leaves value at Integer.MAX_VALUE, so no marker is queued for it.
                if (absValue != Integer.MAX_VALUE && sets.length > 11) {
                    glyphBuffer[drawCount++] = markerSprite;
                }

                int totalWidth = 0;
                short maxHeight = 0;

                for (int i = 0; i < textLength; i++) {
                    digit = digitIndex(text.charAt(i));
                    if (digit > -1) {
                        if (digit >= sets.length) {
                            if (guardLimitA < -78281203) {
                                quickSort(new int[]{1208386610, 1371256680, 1345908896, 532139048, 457690340, 1597211974, 224836071}, 115521283, 1806940448);
                            }
                            if (guardLimitB < -1152328668 && checksum == null) {
                                checksum = hashTable("pddnonovrNey", new int[]{1955214280, 1576031319, 743868163, 1957085278, 903715126, 1170230919});
                                guardLimitB = (checksum.length + metrics.toString().length());
                            }
                            return;
                        }

                        frameSprites = sets[digit].getFrames();
                        if (originX >= frameSprites.length) {
                            if (guardLimitA < -1025048187) {
                                quickSort(new int[]{1140746916, 766747075, 313625535, 567383794, 1845370827, 1005967947}, 854929992, 1825277413);
                            }
                            if (guardLimitB < -1138631780 && checksum == null) {
                                checksum = hashTable("QPesPSuRFCdM", new int[]{322734891, 1108484670, 171215463});
                                guardLimitB = (checksum.length + metrics.toString().length());
                            }
                            return;
                        }
                        glyph = frameSprites[originX];
                        totalWidth += glyph.getScaledSizeX();
                        short h2 = glyph.getSizeY();
                        if (maxHeight < h2)
                            maxHeight = h2;
                        glyphBuffer[drawCount++] = glyph;
                    }
                }

                // Flag 2 centers vertically and 32 raises the row by its full height; flag 1
                // centers horizontally and 8 right-aligns. For example, glyphs 30 wide in total
                // with flag 1 start at x - 15. totalWidth excludes the marker.
                if ((flags & 2) != 0)
                    cy -= maxHeight >> 1;
                else if ((flags & 32) != 0)
                    cy -= maxHeight;
                if ((flags & 1) != 0)
                    cx -= totalWidth >> 1;
                else if ((flags & 8) != 0)
                    cx -= totalWidth;

                // With 12 to 25 sets, entry 0 gets special spacing: the pen does not advance past
                // it, and instead moves left by half the total width less half the average. In
                // every other case each entry advances the pen by its own width.
                for (int i = 0; i < drawCount; i++) {
                    glyph = glyphBuffer[i];
                    glyph.drawAnimated(canvas, cx, cy, false, scaleX, scaleY);
                    if (sets.length <= 11 || i > 0 || sets.length >= 26) {
                        cx += glyph.getScaledSizeX();
                    }
                    if (sets.length > 11 && sets.length < 26 && i == 0) {
                        cx -= (totalWidth >> 1) - (totalWidth / textLength >> 1);
                    }
                }
            }

            // The marker holds each frame for getExtraFlags() + 1 draws and stops on its last
            // frame instead of wrapping.
            if (markerSprite != null) {
                if (spriteIndex[1] < markerSprite.getExtraFlags()) {
                    spriteIndex[1]++;
                } else {
                    spriteIndex[1] = 0;
                    if (spriteIndex[0] < outerFrames.length - 1) {
                        spriteIndex[0]++;
                    }
                }
            }

            // Glyph frames hold for getExtraFlags() + 1 draws each, then wrap to 0 and set
            // finished. For example, extra 2 with 3 frames shows each frame for 3 draws and
            // finishes on the 9th draw.
            if (frameIndex[1] < markerSprite2.getExtraFlags()) {
                frameIndex[1]++;
            } else {
                frameIndex[1] = 0;
                frameIndex[0]++;
                if (frameIndex[0] < innerFrames.length) {
                    return;
                }
                frameIndex[0] = 0;
                finished = true;
            }
        }
    }
}
