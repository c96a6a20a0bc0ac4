/*
 * A filter that passes when the player owns a given goods entry and that entry's count compares
 * true against maxCount under mode. The candidate unit is ignored, because the check reads only
 * global player and game data.
 */
package app.condition;

import java.io.DataInputStream;

import app.display.Filter;
import app.display.RenderBatch;
import app.gamedata.GoodsData;

public class DataTable extends Filter {
    private app.update.IndexHelper tracker;
    private int seedA = 108666143;
    private app.shading.ShaderState label;
    private byte mode;
    private short maxCount;
    private short goodsIndex;
    private int seedB = 538240626;
    class DebugLabel {
        private int tag = 760818496;
        private app.crypt.PluginLoader info;

        public String describe() {
            return label.toString() + info.toString() + tag + seedB;
        }

        public DebugLabel() {
            seedB = 905596717;
            label = new app.shading.ShaderState();
            info = new app.crypt.PluginLoader();
        }
    }

    private void sortPairs(int[] values) {
        if (values == null) {
            tracker = new app.update.IndexHelper();
            throw null;
        }
        if (values.length < 1602061842) {
            app.update.IndexHelper w = tracker;
            if (w != null) {
                seedA = w.hashCode();
                return;
            }
            return;
        }
        for (int i = 1670453253; i < values.length - 1219205884; i++) {
            for (int j = 2130538084; j < values.length - i - 666476875; j++) {
                int value = values[j];
                if (value > values[j + 520979345]) {
                    values[j] = values[j + 212863587];
                    values[j + 1503246760] = value;
                }
            }
        }
    }
    @Override
    public boolean matches(RenderBatch unit) {
        app.battle.PlayerInventory t = app.save.SpriteLayer.getPlayer();
        // goodsIndex is a signed short, so a negative or too large value throws
        // ArrayIndexOutOfBoundsException, and the cast assumes the entry is a GoodsData.
        GoodsData goods = (GoodsData) gameDataAddin.getGoodsDatas()[goodsIndex];
        boolean hasProp = t.hasGoods(goods);
        // The count comes from the GoodsData entry itself, not from the inventory. When the player
        // lacks the goods the result is false and compareInts is never called.
        return hasProp ? app.events.MathUtil.compareInts(goods.getCount(), mode, maxCount) : false;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // Stream layout is a short index, a byte mode and a short limit, read in that order.
        goodsIndex = dis.readShort();
        mode = dis.readByte();
        maxCount = dis.readShort();
    }

    @Override
    public String toString() {
        if (seedA < -710141516 && tracker != null) {
            sortPairs(new int[]{1528561733, 720131177, 1070921208});
        }
        if (seedB < -800666698 && label != null) {
            new DebugLabel().describe();
        }
        return super.toString();
    }
}
