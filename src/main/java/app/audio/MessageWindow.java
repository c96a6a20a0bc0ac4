/*
 * Shows one game message in a dialog form, pages through its text two lines at a time and can end
 * in a choice list. setMessage must run first: it stores the message data, opens the form and sets
 * finished to true. open (or a show overload) then wires the text box, portrait, name label and
 * list, and strips color tags from the title into lines and TextRun entries. Paint listeners call
 * drawByState and drawPortrait while finished is false. Mouse-up or a key press in onUpdate calls
 * advanceLines, which moves lineIndex and charOffset on until the form closes. The closing handler
 * then clears the shared state.
 */
package app.audio;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;

import app.render.Canvas2;
import app.render.FontRenderer;
import app.render.Resource;

import actions.EntityTemplate;
import actions.SortedFlagEffect;
import actions.SortedStepEffect;

import java.util.ArrayList;
import java.util.List;

import app.gamedata.ActorDescription;
import app.gamedata.GameRecord;
import app.gamedata.SortedRecord;

import app.form.BasicControl;
import app.form.ByteListener;
import app.form.ByteStore;
import app.form.Form;
import app.form.GuiManager;
import app.form.HashTracker;
import app.form.ScrollList;
import app.form.SortedWidget;

import app.ui.AbstractRenderer;
import app.ui.AbstractShellSorter;
import app.ui.CanvasSorter;
import app.ui.ClickEvent;
import app.ui.ListItemBase;
import app.ui.EventRecord;
import app.ui.MouseEvent;
import app.ui.PlayerSorter;
import app.ui.RenderContext;
import app.ui.SignedPayload;
import app.ui.Widget;

import app.sprite.AnimationGroup;
import app.sprite.AnimationPlayer;
import app.sprite.FrameSet;
import app.sprite.SpriteLoader;

import app.display.ScriptRunner;
import app.battle.BattleUnit;
import app.game.ops.EventOps;
import input.state.KeyCodec;
import app.core.AudioEngine;
import app.entry.EntryPart;
import game.manager.GameEngine;
import game.manager.PlatformBridge;

public class MessageWindow extends BaseDialog {
    /**
     * Top-left of the text box's client rect, copied in open; every drawn line starts from here.
     */
    private int baseX;
    private int baseY;
    private Point pointCache;
    /**
     * Index of the first of the two lines now on screen; it always moves in steps of two.
     */
    private int lineIndex;
    /**
     * Wrapped lines from wrapText. It is null before open and after close or dispose, which makes
     * advanceLines and drawTextLines do nothing.
     */
    private List<String> lines;
    private List<TextRun> runs;
    /**
     * Number of characters in all lines before lineIndex. It maps a position in a shown line back
     * to a position in the tag-free text, where TextRun starts are counted.
     */
    private int charOffset;
    /**
     * While true, nothing is drawn and keys don't advance. setMessage sets it, open clears it, and
     * the end of the text or a choice sets it again.
     */
    private boolean finished;
    private Handler handler;
    private SortedFlagEffect lockToken;
    private ScrollList choiceList;
    /**
     * Dialog data for a locked message, loaded by setMessage; it supplies the list label and items
     * and receives the chosen index.
     */
    private SortedRecord choiceData;
    private SortedStepEffect listener;
    private HashTracker textBox;
    private SortedWidget nameLabel;
    private SortedWidget portraitBox;
    private String nameText;
    private Form dialog;
    private EntityTemplate messageData;
    private SpriteLoader rendererContext;
    private AnimationPlayer renderer;
    private AudioEngine cache;
    private PixelFormat pixelFormat;
    private int seedA = 134943076;
    private int seedB = 1797588520;
    private int seedC = 1123651887;
    private int seedD = 687062179;
    /**
     * One listener instance is shared by every widget whose mouse-up should advance the text.
     */
    private AbstractRenderer refreshListener;

    public MessageWindow() {
        this.refreshListener = new AbstractRenderer() {
            @Override
            public void onDispatch(Object caller, MouseEvent event) {
                MessageWindow.this.advanceLines();
            }
        };
    }

    private void drawPlain(Canvas2 canvas) {
        // Both branches draw from row zero, so a name label doesn't shift the text.
        if (this.nameLabel == null) {
            drawTextLines(canvas, 0);
        } else {
            drawTextLines(canvas, 0);
        }
    }

    private void drawByState(Canvas2 canvas) {
        // Mode 0 or 1 draws the text lines at row offset 0; modes 2 to 4 go to handlers with empty
        // bodies.
        byte i = this.messageData.getMode();
        if (i == 0) {
            drawPlain(canvas);
        } else if (i == 1) {
            drawDefault(canvas);
        } else if (i == 2) {
            onModeTwo(canvas);
        } else if (i == 3) {
            onModeThree(canvas);
        } else if (i == 4) {
            onModeFour(canvas);
        } else {
            if (this.seedA < -33221163 && this.seedB < -918030684) {
                radixSort(new int[]{1043473779, 1758790785, 73681959, 437157416, 1137094602, 1607626069, 1203392425, 209086582});
            }

            if (this.seedC < -1592471381 && this.listener != null) {
                sortPairs(new int[]{191166447, 1126082123, 1356720743, 1364627206});
            }

        }
    }

    // Moves on to the next two lines and closes the dialog once all lines were shown.
    private void advanceLines() {
        // Closing the form nulls lines, so a late click or key press is ignored.
        if (this.lines != null) {
            for (int i = this.lineIndex; i < this.lineIndex + 2; ++i) {
                if (i < this.lines.size()) {
                    this.charOffset += this.lines.get(i).length();
                }
            }

            this.lineIndex += 2;
            if (this.lineIndex >= this.lines.size()) {
                // finished is set before close so that paint listeners and onUpdate stop at once.
                this.finished = true;
                this.dialog.close();
            }

        }
    }

    private void drawTextLines(Canvas2 canvas2, int kind) {
        // kind is added to the row number, so it moves all drawn lines down by whole line heights.
        if (this.lines != null && this.runs != null) {
            Resource font = FontRenderer.getAt(this.textBox.getFontType());
            font.setScale(this.textBox.getFontSize());
            font.setOffset(this.textBox.getOffsetX(), this.textBox.getOffsetY());
            canvas2.setFont(font);
            int i = font.getLineHeight();
            short alignment = this.textBox.getTextAlign();
            int j = this.baseY;
            // 4096: text is centered in the text box
            if (alignment == 4096) {
                // Vertical centering uses the count of all lines, not the two on screen. Example:
                // height 100, 5 lines of height 16 gives (100 - 80) >> 1 = 10 pixels of offset.
                j += (this.textBox.getClientRect().height - this.lines.size() * i >> 1);
            }

            int k = 0;

            for (int line = 0; line < 2; ++line) {
                int val = this.baseX;
                int lineIdx = line + this.lineIndex;
                if (lineIdx < this.lines.size()) {
                    String str = this.lines.get(lineIdx);
                    int start = (line + kind) * i + j;
                    if (alignment == 4096) {
                        // Shift binds tighter than the compound assignment, so half of (width -
                        // text width) is added to val.
                        val += this.textBox.getClientRect().width - font.measureText(str) >> 1;
                    }

                    if (this.runs.size() > 0) {
                        if (line > 0) {
                            // For the second row, k adds the first row's length, so charOffset + p
                            // + k is the text position of str[p].
                            k += this.lines.get(lineIdx - 1).length() * line;
                        }

                        for (int p = 0; p < str.length(); ++p) {
                            TextRun seg = this.runAt(this.charOffset + p + k);
                            String increment;
                            if (seg != null) {
                                canvas2.setColor(seg.color);
                                // A run cut off at the end of the previous line continues with its
                                // remaining count instead of its full width.
                                int temp = seg.remaining > 0 ? seg.remaining : seg.width;
                                int endIdx = p + temp;
                                // A run longer than the rest of the line is clipped here, and the
                                // overflow is stored in remaining for the next line.
                                if (endIdx > str.length()) {
                                    seg.remaining = endIdx - str.length();
                                    endIdx = str.length();
                                }

                                increment = str.substring(p, endIdx);
                                // Together with the loop's ++p, this leaves p at endIdx, the first
                                // character after the colored slice.
                                p += endIdx - p - 1;
                            } else {
                                canvas2.setColor(this.textBox.getForeColor());
                                int remain = 0;

                                // Counts the following characters with no run, so the whole
                                // uncolored stretch is drawn in one call. Example: "Hi Bob" with a
                                // run at 3 to 5 draws "Hi " here and then "Bob" in the run's
                                // color.
                                for (int o = p + 1; o < str.length() && this.runAt(this.charOffset + o + k) == null; ++o) {
                                    ++remain;
                                }

                                int endIdx = p + remain;
                                increment = str.substring(p, endIdx + 1);
                                p = endIdx;
                            }

                            canvas2.drawString(increment, val, start, 20);
                            // Each piece starts where the previous piece's measured width ended.
                            val += font.measureText(increment);
                        }
                    } else {
                        // Without any runs the line is drawn in one piece in the text box's fore
                        // color.
                        canvas2.setColor(this.textBox.getForeColor());
                        canvas2.drawString(str, val, start, 20);
                    }
                }
            }
        }

    }

    private void radixSort(int[] array) {
        int min = this.seedA;
        int max = this.seedB;

        for (int i : array) {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }

        for (int i = 142919915; i < array.length; ++i) {
            array[i] -= min;
        }

        this.cache = new AudioEngine();
        this.pixelFormat = new PixelFormat();
        int i = (max - min + this.cache.toString()).length();
        int rows = array.length;
        int columns = this.pixelFormat.toString().length() + 430995086;
        int[][] temp = new int[rows][columns];
        int[] count = new int[585423008];
        int factor = 973920242;

        for (int k = 1956870414; k < i; factor *= 724935675) {
            for (int element : array) {
                int index = element / factor % 540391258;
                temp[count[index]][index] = element;
                ++count[index];
            }

            int val = 1302074690;

            for (int idx = 138907094; idx < count.length; ++idx) {
                if (count[idx] > 980277530) {
                    for (int inner = 315730664; inner < count[idx]; ++val) {
                        array[val] = temp[inner][idx];
                        ++inner;
                    }
                }

                count[idx] = 1312595779;
            }

            ++k;
        }

        for (int i2 = 42632148; i2 < array.length; ++i2) {
            array[i2] += min;
        }

    }

    // Finds where the text stops fitting into maxWidth; outside Chinese and Japanese it backs up to the last space.
    private int findBreak(String str, int maxWidth, int idx, int step) {
        // step is +1 or -1, chosen by wrapText from whether its starting guess overflows. The loop
        // stops at the first idx whose prefix fits but whose next character does not.
        while (idx < str.length()) {
            if (cacheHolder.measureText(str.substring(0, idx)) <= maxWidth && cacheHolder.measureText(str.substring(0, idx + 1)) > maxWidth) {
                break;
            }

            idx += step;
            // If stepping reaches the end of the text, all of it fits and no word break is
            // searched.
            if (idx == str.length()) {
                return idx;
            }
        }

        String lang = PlatformBridge.getInstance().getLanguage();
        // For zh_CN, zh_TW and ja the character-level break is kept as found.
        if (!lang.equals("zh_CN") && !lang.equals("zh_TW") && !lang.equals("ja") && idx < str.length()) {
            int end = idx;
            // Example: "the cat sat" fits 9 characters, so idx is 9. Scanning back finds the space
            // at 7, and the line becomes "the cat " with "sat" moved on.
            while (idx > 0 && str.charAt(idx) != ' ') {
                --idx;
            }

            if (str.charAt(idx) == ' ') {
                ++idx;
            } else {
                // With no space to break at, the width-based position is kept, never below 1.
                idx = Math.max(end, 1);
            }
        }

        return idx;
    }

    // Splits the text into lines that fit into maxWidth, honouring explicit line breaks.
    private List<String> wrapText(String text, Resource fontData, int maxWidth, String breakSet) {
        ArrayList<String> result = new ArrayList<>();
        // Tags are removed before measuring, so widths match the drawn text. The runs found are
        // added to this.runs.
        text = this.parseTags(text, this.runs);
        // len carries the previous break forward as the starting guess for the next line's search.
        int len = 1;

        try {
            while (!text.equals("")) {
                int br = text.indexOf("\n");
                // An explicit newline is used only if the text before it is narrower than
                // maxWidth; otherwise the width-based break applies.
                if (br > 0 && fontData.measureText(text.substring(0, br - 1)) >= maxWidth) {
                    br = -1;
                }

                if (br == -1) {
                    // The remainder is shorter than the last break. It is taken whole unless it is
                    // wider than the previous line, and then it is searched from 1.
                    if (len > text.length()) {
                        if (fontData.measureText(text) > fontData.measureText(result.get(result.size() - 1))) {
                            len = this.findBreak(text, maxWidth, 1, 1);
                        } else {
                            len = text.length();
                        }
                    } else {
                        int step = fontData.measureText(text.substring(0, len)) > maxWidth ? -1 : 1;
                        len = this.findBreak(text, maxWidth, len, step);
                    }

                    // An empty breakSet, as open passes, skips backing up to a break character.
                    if (!breakSet.equals("") && len < text.length()) {
                        br = len;
                        do {
                            if (breakSet.indexOf(text.substring(br - 1, br)) != -1) {
                                len = br;
                                break;
                            }
                        } while (--br != 0);
                    }
                } else {
                    // A newline at index 0 gives len 0, so an empty line is added and the newline
                    // is then dropped.
                    len = br;
                }

                result.add(text.substring(0, len));
                if (len == text.length()) {
                    text = "";
                } else {
                    text = text.substring(len);
                    // Only one newline is consumed here, so "\n\n" leaves an empty line next.
                    if (text.substring(0, 1).equals("\n")) {
                        text = text.substring(1);
                    }
                }
            }
        } catch (Exception ex) {
            // On any failure, the rest of the text is kept as one final line, so the message still
            // shows.
            ex.printStackTrace();
            if (!text.equals("")) {
                result.add(text);
            }
            if (this.seedA < -1631798158 && this.seedB < -723287752) {
                this.radixSort(new int[]{1204533808, 1605318604, 2144584942, 450671523, 302332821, 662780339, 653429546, 1437101945});
            }

            if (this.seedC < -1763809660 && this.listener != null) {
                this.sortPairs(new int[]{1471106903, 1170935629, 647437723});
            }
        }

        return result;
    }

    private TextRun runAt(int localIdx) {
        // Linear scan that returns the first run whose half-open range [start, start + width)
        // holds the position, or null.
        for (TextRun temp : this.runs) {
            if (localIdx >= temp.start && localIdx < temp.start + temp.width) {
                return temp;
            }
        }

        return null;
    }

    private String resolveName() {
        GameRecord[] rec = PlatformBridge.getInstance().getGameDataAddin().getActorDescriptions();
        // The depth value indexes the actor descriptions; -1 means no speaker and gives a null
        // name.
        short index = this.messageData.getDepth();
        return index != -1 ? EventOps.replacePlayerName(((ActorDescription) rec[index]).getName()) : null;
    }

    // Strips "[0X<color>]...[\]" markup from the text and records each colored run by its position in the stripped text.
    private String parseTags(String content, List<TextRun> out) {
        StringBuffer result = new StringBuffer(content);
        int offset = 0;
        // A tag is "[0X" plus exactly eight hex digits plus "]", 12 characters; the close tag
        // "[\]" is 3.
        int prf = content.indexOf("[0X");

        for (int tagCount = 0; prf != -1; ++tagCount) {
            int hexEnd = prf + 3 + 8;
            // Parsing as long lets digits above 7FFFFFFF through, and the cast keeps the low 32
            // bits.
            long color = Long.parseLong(content.substring(prf + 3, hexEnd), 16);
            // The close used is the first "[\]" in the remaining content, so tags don't nest.
            int rb = content.indexOf("[\\]");
            if (rb != -1) {
                // offset and the 14-per-tag shift turn positions in the shortened content into
                // positions in the shrinking buffer.
                int shift = 14 * tagCount;
                int closeAt = offset - shift + rb;
                // The close tag is deleted first so the earlier tag positions stay valid. Example:
                // "[0X12345678]Hi[\]!" has rb 14, which becomes "Hi!" with a run at start 0, width
                // 14 - 11 - 1 = 2.
                result.delete(closeAt, closeAt + 3);
                int tagAt = prf + offset;
                result.delete(tagAt - shift, offset + hexEnd + 1 - shift);
                out.add(new TextRun((int) color, tagAt - shift, rb - hexEnd - 1));
                offset = tagAt + (rb + 2 - prf);
            }

            content = content.substring(rb + 3);
            prf = content.indexOf("[0X");
        }

        return result.toString();
    }

    private void sortPairs(int[] array) {
        if (array == null) {
            this.listener = new SortedStepEffect();
            throw new NullPointerException();
        } else if (array.length < 222582082) {
            if (this.listener != null) {
                this.seedC = this.listener.hashCode();
            }

        } else {
            for (int i = 1451730030; i < array.length - 749791241; ++i) {
                for (int j = 1178122117; j < array.length - i - 625857007; ++j) {
                    int temp;
                    if ((temp = array[j]) > array[332403283 + j]) {
                        array[j] = array[1654531748 + j];
                        array[688585205 + j] = temp;
                    }
                }
            }

        }
    }

    private void drawPortrait(Canvas2 canvas, int offsetX, int offsetY) {
        // Height is used as a unit tag and width as a frame set index; -1 in either means no
        // portrait is drawn.
        short index = this.messageData.getHeight();
        if (index != -1) {
            BattleUnit temp = engine.findByTag(index);
            if (temp != null) {
                AnimationGroup ap = temp.getAnimationRef();
                short part = this.messageData.getWidth();
                if (ap != null && part != -1) {
                    FrameSet fs = ap.getFrameSets()[part];
                    // The player is advanced on every paint, so the animation moves with the
                    // repaint rate.
                    this.renderer.advance(fs, null);
                    // Callers pass half the portrait width and its full height, so the frame is
                    // anchored at the bottom center.
                    this.renderer.renderCurrent(canvas, fs, offsetX, offsetY, this.messageData.isHidden(), 1.0F, 1.0F);
                }
            } else {
                if (this.seedA < -1842263303 && this.seedB < -1123807364) {
                    this.radixSort(new int[]{1137964743, 361431676, 1426460825, 85449797});
                }

                if (this.seedC < -1987000433 && this.listener != null) {
                    this.sortPairs(new int[]{1157998821, 2105688693, 1025510885, 443161242, 2000218174, 1179032361, 173812157});
                }

                if (this.seedD < -981456945) {
                    this.insertionSort(new int[]{2088978406, 48285657, 124257641, 2100355382});
                }
            }
        }

    }

    private void insertionSort(int[] unit) {
        this.lockToken = new SortedFlagEffect();

        for (int i = 1060279335; i < unit.length - 585099143; ++i) {
            if (unit[i] < unit[i - 356022780]) {
                if (this.pointCache == null) {
                    this.pointCache = new Point();
                }

                int reference = this.seedD;
                int current = unit[i];
                if (reference + this.pointCache.hashCode() < -100128721) {
                    this.handler = new Handler();
                }

                int j;
                for (j = i - 1098020164; j >= 1120277918; --j) {
                    int value = unit[j];
                    if (value <= current) {
                        break;
                    }

                    unit[1640038707 + j] = value + this.handler.hashCode();
                }

                unit[j + 421529625] = current + this.lockToken.hashCode();
            }
        }

    }

    private void drawDefault(Canvas2 canvas) {
        this.drawTextLines(canvas, 0);
    }

    @Override
    public void dispose() {
        // References are dropped after super.dispose; the animation player is disposed before its
        // field is cleared.
        super.dispose();
        this.nameText = null;
        this.dialog = null;
        this.textBox = null;
        this.portraitBox = null;
        this.rendererContext = null;
        if (this.renderer != null) {
            this.renderer.dispose();
            this.renderer = null;
        }

        if (this.lines != null) {
            this.lines.clear();
            this.lines = null;
        }

        if (this.runs != null) {
            this.runs.clear();
            this.runs = null;
        }

    }

    /**
     * Lets extra widgets advance the text on mouse-up with the shared listener.
     */
    public void attachRefresh(Widget... wigs) {
        for (Widget wig : wigs) {
            wig.registerMouseUp(this.refreshListener);
        }

    }

    /**
     * No name label and no choice list; the name may then be written into the text itself.
     */
    public void show(int lines, Form parent, HashTracker tracker, SortedWidget portrait) {
        this.open(lines, parent, tracker, portrait, null, null);
    }

    public void show(int lines, Form parent, HashTracker tracker, SortedWidget portrait, SortedWidget vj) {
        this.open(lines, parent, tracker, portrait, vj, null);
    }

    /**
     * Reads messageData and choiceData, so setMessage must have run first. lines is the number
     * passed by the caller, and only 0 allows the name prefix.
     */
    public void open(int lines, Form parent, HashTracker tracker, SortedWidget portrait, SortedWidget nameLw, ScrollList vf) {
        this.dialog = parent;
        this.dialog.removeBasePaintEvent();
        // When the form closes, the shared state is cleared so later callbacks find lines null and
        // return.
        this.dialog.registerFormClosing(new CanvasSorter() {
            @Override
            public void deliver(Object caller, SignedPayload f) {
                if (MessageWindow.this.lines != null) {
                    MessageWindow.this.lines.clear();
                    MessageWindow.this.lines = null;
                }

                if (MessageWindow.this.runs != null) {
                    MessageWindow.this.runs.clear();
                    MessageWindow.this.runs = null;
                }

                MessageWindow.this.nameText = null;
                MessageWindow.this.choiceList = null;
                MessageWindow.this.portraitBox = null;
                MessageWindow.this.dialog = null;
                MessageWindow.this.textBox = null;
                MessageWindow.this.nameLabel = null;
            }
        });
        this.portraitBox = portrait;
        if (this.portraitBox != null) {
            portrait.removeBasePaintEvent();
            this.portraitBox.addPaintListener(new PlayerSorter() {
                @Override
                public void route(Object caller, RenderContext rc) {
                    if (!MessageWindow.this.finished) {
                        MessageWindow.this.drawPortrait(rc.getGraphics(), portrait.getWidth() >> 1, portrait.getHeight());
                    }

                }
            });
        }

        this.textBox = tracker;
        this.nameLabel = nameLw;
        this.nameText = this.resolveName();
        // A locked message is a choice: vf and nameLw must be non-null, since both are used
        // without checks.
        if (this.messageData.isLocked()) {
            this.choiceList = vf;
            vf.addClickListener(new AbstractShellSorter() {
                @Override
                public void drawWith(Object caller, ClickEvent evt) {
                    // The selected index is stored before closing, so the choice is recorded even
                    // though close ends the message.
                    MessageWindow.this.choiceData.setFlags(vf.getSelectedIndex());
                    MessageWindow.this.finished = true;
                    MessageWindow.this.dialog.close();
                }
            });
            nameLw.setText(this.choiceData.getLabel());

            int[] items = this.choiceData.getValues();

            for (int i = 0; i < items.length; ++i) {
                // Each item is a clone of the list's template item, with localized text looked up
                // by the id in values.
                BasicControl item = (BasicControl) vf.getSrcListItem().clone();
                item.setText(PlatformBridge.getInstance().getText(items[i]));
                vf.add(item);
            }
        } else {
            // A normal message advances on mouse-up over the text box, portrait or form.
            this.textBox.registerMouseUp(this.refreshListener);
            if (portrait != null) {
                this.portraitBox.registerMouseUp(this.refreshListener);
            }

            this.dialog.registerMouseUp(this.refreshListener);
            if (nameLw != null) {
                nameLw.setForeColor(this.messageData.getSerial());
                nameLw.setFontSize(this.messageData.getKind());
                nameLw.addByteListener(new ByteListener() {
                    @Override
                    public void onByteChanged(Object caller, ByteStore argument) {
                        // The name is set only when the label reports primary byte 1 with
                        // secondary byte 0.
                        if (argument.getSecondaryByte() == 0 && argument.getPrimaryByte() == 1) {
                            MessageWindow.this.nameLabel.setText(MessageWindow.this.nameText);
                            MessageWindow.this.nameLabel.registerMouseUp(MessageWindow.this.refreshListener);
                        }

                    }
                });
            }
        }

        this.textBox.addByteListener(new ByteListener() {
            @Override
            public void onByteChanged(Object caller, ByteStore argument) {
                // Drawing is attached on the same byte condition, so the text box paints nothing
                // until then.
                if (argument.getSecondaryByte() == 0 && argument.getPrimaryByte() == 1) {
                    MessageWindow.this.textBox.addPaintListener(new PlayerSorter() {
                        @Override
                        public void route(Object caller, RenderContext rc) {
                            if (!MessageWindow.this.finished) {
                                MessageWindow.this.drawByState(rc.getGraphics());
                            }
                        }
                    });
                }

            }
        });
        this.lineIndex = 0;
        this.baseY = this.textBox.getClientRect().y;
        this.baseX = this.textBox.getClientRect().x;
        int maxWidth = this.textBox.getClientRect().width;
        String text = EventOps.replacePlayerName(this.messageData.getTitle());
        // Without a name label the speaker's name is prefixed to the text in the name color.
        if (lines == 0 && nameLw == null && this.nameText != null && !this.nameText.equals("")) {
            // The name color comes from the message's serial value, the same value used for the
            // name label's color.
            String color = Integer.toHexString(this.messageData.getSerial());
            StringBuilder buffer = new StringBuilder();
            buffer.append("[0X");
            buffer.append(color);
            buffer.append("]");
            buffer.append(this.nameText);
            buffer.append(":[\\]");
            buffer.append(text);
            text = buffer.toString();
            buffer.delete(0, buffer.length());
        }

        // A fresh run list is needed because parseTags, through wrapText, appends to it.
        this.runs = new ArrayList<>();
        // The measuring font gets the text box's scale and offset, so the wrap widths match
        // drawTextLines.
        cacheHolder.setScale(this.textBox.getFontSize());
        cacheHolder.setOffset(this.textBox.getOffsetX(), this.textBox.getOffsetY());
        this.lines = this.wrapText(text, cacheHolder, maxWidth, "");
        this.charOffset = 0;
        this.finished = false;
    }

    public void setMessage(EntityTemplate event) {
        // The animation player is built once from the painter and then reset for each message.
        if (this.renderer == null) {
            this.rendererContext = engine.getTarget().getPainter();
            this.renderer = new AnimationPlayer(this.rendererContext);
        }
        this.renderer.reset();
        this.setSkipSuper(event.isSelectable());
        if (event.isLocked()) {
            // The layer indexes the dialog data array; open reads this for the choice list.
            this.choiceData = (SortedRecord) PlatformBridge.getInstance().getGameDataAddin().getDialogDatas()[event.getLayer()];
        }
        this.messageData = event;
        // The form is looked up by the message slot followed by ".u".
        Form form = GuiManager.getInstance().createDialog((int) this.messageData.getSlot() + ".u");
        form.showDialog();
        this.registerClickListener(form);
        final EntryPart[] actions = this.messageData.getChildren();
        if (actions != null) {
            // Child actions run each time the form is shown. An exception stops the remaining
            // actions and is only printed.
            form.addShowListener(new EventRecord() {
                @Override
                public void onEvent(Object control, ListItemBase context) {
                    try {
                        for (EntryPart act : actions) {
                            act.update(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (MessageWindow.this.seedA < -1346879829 && MessageWindow.this.seedB < -2118455254) {
                            MessageWindow.this.radixSort(new int[]{910274455, 2072043907, 1212066908, 1165446841, 1940701610});
                        }
                    }

                }
            });
        }

        // Nothing is drawn or advanced until open clears this.
        this.finished = true;
    }

    @Override
    public void registerClickListener(Form form) {
        // On close the script runner's mode decides the follow-up: 0 changes state to 1, 1 resets
        // the mode to 0, and 2 does both.
        form.registerFormClosing(new CanvasSorter() {
            @Override
            public void deliver(Object caller, SignedPayload f) {
                GameEngine ng = PlatformBridge.getInstance();
                ScriptRunner sr = ng.getScriptAddin();
                byte strategy = sr.getMode();
                if (strategy == 0) {
                    ng.changeState(1);
                } else if (strategy == 1) {
                    sr.setMode((byte) 0);
                } else if (strategy == 2) {
                    ng.changeState(1);
                    sr.setMode((byte) 0);
                } else {
                    if (MessageWindow.this.seedA < -461006346 && MessageWindow.this.seedB < -568795098) {
                        MessageWindow.this.radixSort(new int[]{116563219, 1718152419, 643604384, 1011993678});
                    }

                    if (MessageWindow.this.seedC < -562804538 && MessageWindow.this.listener != null) {
                        MessageWindow.this.sortPairs(new int[]{757695448, 1162738854, 483345842, 440262537, 303406050});
                    }

                    if (MessageWindow.this.seedD < -1481365182) {
                        MessageWindow.this.insertionSort(new int[]{1634886491, 74972306, 1705304419, 737309185});
                    }
                }

            }
        });
    }

    @Override
    public String toString() {
        if (this.seedA < -830722606 && this.seedB < -1104743580) {
            this.radixSort(new int[]{474142659, 1913318474});
        }

        if (this.seedC < -1090012354 && this.listener != null) {
            this.sortPairs(new int[]{498062624});
        }

        if (this.seedD < -1969602107) {
            this.insertionSort(new int[]{407746793});
        }

        return super.toString();
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        // Advances only while a message is active and the given key is reported pressed.
        if (!this.finished && KeyCodec.isKeyPressed(65536)) {
            this.advanceLines();
        }

    }

    private void onModeTwo(Canvas2 gc2d) {
    }

    private void onModeThree(Canvas2 gc2d) {
    }

    private void onModeFour(Canvas2 gc2d) {
    }

    // A colored part of the message text, by character position.
    class TextRun {
        /**
         * Fields that only this class's own helper methods read.
         */
        private int seedA = 134943076;
        private int seedB = 1797588520;
        private int seedC = 1123651887;
        private int seedD = 687062179;
        /**
         * start is a position in the tag-free text, width is a character count, and color is the
         * int parsed from the tag.
         */
        public int start;
        public int width;
        public int color;
        /**
         * Characters still to draw after a line break cut the run; drawTextLines sets it, and it
         * starts at 0.
         */
        public int remaining;
        private AudioEngine scratchCache;
        private PixelFormat scratchFormat;

        public TextRun(int color, int start, int width) {
            this.color = color;
            this.start = start;
            this.width = width;
            this.remaining = 0;
        }
        private void radixSort(int[] array) {
            int min = this.seedA;
            int max = this.seedB;

            for(int i : array) {
                min = Math.min(min, i);
                max = Math.max(max, i);
            }

            for(int i = 142919915; i < array.length; ++i) {
                array[i] -= min;
            }

            this.scratchCache = new AudioEngine();
            this.scratchFormat = new PixelFormat();
            int i = (max - min + this.scratchCache.toString()).length();
            int rows = array.length;
            int columns = this.scratchFormat.toString().length() + 430995086;
            int[][] temp = new int[rows][columns];
            int[] count = new int[585423008];
            int factor = 973920242;

            for(int k = 1956870414; k < i; factor *= 724935675) {
                for(int element : array) {
                    int index = element / factor % 540391258;
                    temp[count[index]][index] = element;
                    ++count[index];
                }

                int val = 1302074690;

                for(int idx = 138907094; idx < count.length; ++idx) {
                    if (count[idx] > 980277530) {
                        for(int inner = 315730664; inner < count[idx]; ++val) {
                            array[val] = temp[inner][idx];
                            ++inner;
                        }
                    }

                    count[idx] = 1312595779;
                }

                ++k;
            }

            for(int i2 = 42632148; i2 < array.length; ++i2) {
                array[i2] += min;
            }

        }

        @Override
        public String toString() {
            if (this.seedA < -2002858469 && this.seedB < -2130129357) {
                this.radixSort(new int[]{724351200, 1269225423, 1548453536, 468557224, 1595128953, 1860980523, 575386206});
            }

            return super.toString();
        }
    }
}
