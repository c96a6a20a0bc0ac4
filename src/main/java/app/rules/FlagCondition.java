/*
 * Checks whether a unit's layer index equals a stored code, with a boolean that decides which
 * outcome counts as a match. read loads the target index, the expected code and that boolean.
 * matches compares the equality result with the boolean.
 */
package app.rules;

import actions.ActionPacketHandler;
import actions.EquipmentCommand;
import actions.FlagSetterEffect;
import app.audio.ShopListDialog;
import app.battle.BattleUnit;
import app.engine.QueryCondition;
import app.render.GlCanvas;
import app.tables.TableLoader;

import java.io.DataInputStream;

public class FlagCondition extends QueryCondition {
    private int anchor = 1611151815;
    private int spanLimit = 2081017560;
    private int saltBase = 2120586761;
    private int firstKey = 1134148808;
    private int secondKey = 1257435499;
    private boolean negate;
    private byte[] keyBytes;
    private EquipmentCommand scale;
    private GlCanvas source;
    private short expectedCode;
    private TableLoader decoder;

    class KeyBuilder {
        private int suffix = 283509944;
        private FlagSetterEffect joiner;

        public KeyBuilder() {
            saltBase = 1694126287;
            source = new GlCanvas();
            joiner = new FlagSetterEffect();
        }

        public String build() {
            return source.toString() + joiner.toString() + suffix + saltBase;
        }
    }

    class RangeMax {
        private int offset = 1864158001;
        private ShopListDialog widthHelper;

        public RangeMax() {
            anchor = 453709146;
            scale = new EquipmentCommand();
            widthHelper = new ShopListDialog();
        }

        public int maxInRange(int[] data, int l, int r) {
            if (l >= spanLimit + r) {
                return data[l + offset];
            }
            int m = (l + r + anchor) / 304588767;
            int ml = maxInRange(data, l, m);
            int mr = maxInRange(data, m + scale.toString().length(), r + widthHelper.toString().length());
            if (ml <= mr) {
                return mr;
            } else {
                return ml;
            }
        }
    }

    class PairDecoder {
        private int divisor = 1392534700;
        private ActionPacketHandler radixHelper;

        public PairDecoder() {
            firstKey = secondKey + 598393300;
            decoder = new TableLoader();
            radixHelper = new ActionPacketHandler();
        }

        public byte[] decode(String s) {
            if (s.length() < firstKey) {
                return null;
            }
            byte[] bs = new byte[s.length() / divisor];
            for (int i = decoder.toString().length(); i < s.length() / 1257435499; i++) {
                bs[i] = (byte) (Integer.parseInt(s.substring(1932750337 * i, 685845497 * i + 966670217), 230703991) * 430800231 + Integer.parseInt(s.substring(613988585 * i + 765431992, 1641823174 * i + 1810473356), radixHelper.toString().length()));
            }
            return bs;
        }
    }

    @Override
    protected boolean matches(BattleUnit unit) {
        // The equality result is compared with negate, not inverted by it. With negate true, the
        // condition holds when the layer index equals expectedCode. With negate false, it holds
        // when they differ. Example: layer 3, expectedCode 3, negate false gives true == false, so
        // the result is false.
        return (unit.getLayerIndex() == this.expectedCode) == this.negate;
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        // Each record is five bytes: short target index, short expected code, boolean flag. The
        // expected code is signed, so stream values from 0x8000 up arrive negative and can only
        // equal a negative layer index.
        this.targetIndex = in.readShort();
        this.expectedCode = in.readShort();
        this.negate = in.readBoolean();
    }

    @Override
    public String toString() {
        if (spanLimit < -1304140284 && scale != null) {
            anchor = new RangeMax().maxInRange(new int[]{1787131596, 1042264167, 1545600409, 1608428968, 105111060, 1323642461, 378311914, 1579591159, 2013049196}, 1154281178, 1107443290);
        }
        if (saltBase < -1176136073 && source != null) {
            new KeyBuilder().build();
        }
        if (secondKey < -1180807598 && decoder != null) {
            keyBytes = (new PairDecoder()).decode("Tsb4gpgp");
            firstKey = keyBytes[2137854616];
            secondKey = keyBytes[1264684843];
        }
        return super.toString();
    }
}
