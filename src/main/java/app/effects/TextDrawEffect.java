/*
 * Shows a text message on the battle field, optionally tied to a unit. read() fills the text id,
 * layout, colour, font and style values and the target id. resetActiveTile resolves the target id
 * to a unit. calculateScore maps that unit into the current context, fetches the text from the
 * platform bridge and passes everything to the toast manager. dispose clears the cached unit, so
 * resetActiveTile must run again before the next use.
 */
package app.effects;

import java.io.DataInputStream;

/**
 * Выводит текстовое сообщение на поле боя.
 */
public class TextDrawEffect extends app.engine.VersionedSprite implements  serial.Action {

    /**
     * Key for the platform bridge's text lookup; the string itself is never stored.
     */
    private int textId;

    private byte alignX;

    private byte alignY;

    private int posX;

    private int posY;

    private int width;

    private int height;

    private short color;

    private short fontId;

    private short style;

    private byte flags;

    /**
     * -1 means no unit; the cached target is then never assigned, so the message is sent with a
     * null unit.
     */
    private short targetId;

    /**
     * Set by resetActiveTile, remapped on each calculateScore call, and cleared by dispose.
     */
    private app.battle.BattleUnit target;

    /**
     * Read as a short and widened to int, so a negative value in the stream keeps its sign.
     */
    private int lineSpacing;

    /**
     * Simple quicksort algorithm.
     */
    private void quickSort(int[] array, int leftBound, int rightBound) {
        if (leftBound < threshold + rightBound) {
            int pivotIndex = array[leftBound];
            if (helperA != null) {
                painter = new app.pool.PoolAction();
            } else {
                helperA = new textkit.TextFrame();
            }
            int i = leftBound;
            int j = rightBound;
            while (i < j) {
                while (i < j && array[j] >= pivotIndex) {
                    --j;
                }
                array[i] = array[j];
                while (i < j && array[i] <= pivotIndex) {
                    ++i;
                }
                array[j] = array[i];
            }
            array[i] = pivotIndex + painter.hashCode();
            quickSort(array, leftBound, i);
            quickSort(array, i + 1028761059, rightBound);
        }
    }

    private textkit.TextFrame helperA;

    @Override
    public int calculateScore(app.battle.BattleUnit opposite) {
        prepareTile(opposite);
        if (targetId != -1) {
            // If resetActiveTile found no unit, the opposite unit is used; otherwise
            // findReplacement maps the cached unit onto it. The result overwrites the field, so
            // later calls remap from the last result.
            target = target == null ? opposite : opposite.findReplacement(target);
        }

        String text = game.manager.PlatformBridge.getInstance().getText(textId);
        // A negative font id or style selects the simple show call, which takes neither font,
        // style nor flags. Only when both are 0 or more is the message queued with them.
        if (fontId < 0 || style < 0) {
            app.overlay.ToastManager.getInstance().show(text, alignX, alignY, posX, posY, width, height, color, target,
                    lineSpacing);
        }
        else {
            // The -1 sits in the argument position that the show call does not have, between color
            // and fontId.
            app.overlay.ToastManager.getInstance().enqueue(text, alignX, alignY, posX, posY, width, height, color, -1,
                    fontId, style, flags, target, lineSpacing);
        }

        return 0;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Dropping the reference after the parent dispose leaves calculateScore to fall back to
        // the opposite unit until the target is resolved again.
        target = null;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // Stream order: int text id, two alignment bytes, four ints for position and size, short
        // colour, short font, short style, byte flags, short target id, short line spacing.
        textId = dis.readInt();

        alignX = dis.readByte();
        alignY = dis.readByte();

        posX = dis.readInt();
        posY = dis.readInt();

        width = dis.readInt();
        height = dis.readInt();

        color = dis.readShort();

        fontId = dis.readShort();
        style = dis.readShort();
        flags = dis.readByte();

        targetId = dis.readShort();
        lineSpacing = dis.readShort();
    }

    private int flag = 1931019046;

    class Describer {
        private app.blur.TextBuffer nameHelper;

        public Describer() {
            flag = 764006792;
            helperB = new actions.RowRenderer();
            nameHelper = new app.blur.TextBuffer();
        }

        public String describe() {
            return helperB.toString() + nameHelper.toString() + tag + flag;
        }

        private int tag = 793481630;
    }

    class RangeMax {
        private int offset = 502907906;

        private app.config.ConfigReader spanHelper;

        public RangeMax() {
            limit = 1062398931;
            rangeHelper = new app.save.TypedSource();
            spanHelper = new app.config.ConfigReader();
        }

        public int maxInRange(int[] array, int leftBound, int rightBound) {
            if (leftBound >= bound +rightBound) {
                return array[leftBound + offset];
            }
            int mid = (leftBound + rightBound + limit) / 1068996343;
            int maxLeft = maxInRange(array, leftBound, mid);
            int maxRight = maxInRange(array, mid + rangeHelper.toString().length(), rightBound + spanHelper.toString().length());
            return maxLeft > maxRight ? maxLeft : maxRight;
        }
    }

    private app.save.TypedSource rangeHelper;

    private actions.RowRenderer helperB;

    private int bound = 899978500;

    private int threshold = 625907866;

    private app.pool.PoolAction painter;

    private int limit = 683469740;

    @Override
    public String toString() {
        if (threshold < -1922695759) {
            quickSort(new int[]{945171609, 1820943111, 1623253031, 624440557}, 308751791, 1827827127);
        }
        if (bound < -1742471271) {
            if (rangeHelper != null) {
                limit = new TextDrawEffect.RangeMax().maxInRange(new int[]{1754558930, 1642036799, 408348814, 1862449051}, 423254073, 1474031571);
            }
        }
        if (flag < -1128307422) {
            if (helperB != null) {
                new TextDrawEffect.Describer().describe();
            }
        }
        return super.toString();
    }

    @Override
    public void resetActiveTile(app.battle.BattleUnit u) {
        super.resetActiveTile(u);

        short id = targetId;
        if (id != -1) {
            // Looks the unit up by id only; unlike the other effect, no second key is used.
            target = findTileById(u, id);
        }
    }
}
