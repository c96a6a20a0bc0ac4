/*
 * Shows a text tip, looked up by id, over one battle unit or over every unit of that unit's type.
 * read loads the text id, display settings and a target slot id. resetActiveTile turns the slot id
 * into defaultTile, and calculateScore resolves the target, fetches the text and sends it through
 * showTip. The sort helpers and the TipCounter inner class are reached only from toString.
 */
package app.effects;

import android.content.IntentSender;

import java.io.DataInputStream;
import java.security.SignatureException;
import java.util.List;

import app.buff.BuffEffect;
import app.condition.MixedSortRule;
import actions.PivotMarker;
import actions.TargetCodeHandler;
import game.manager.PlatformBridge;
import app.engine.VersionedSprite;
import motion.BindableMover;
import p4.TipModel;
import app.audio.MessageWindow;
import app.battle.BattleUnit;

public class TipEffect extends VersionedSprite {
    /**
     * Id used by resetActiveTile to find the tile that becomes defaultTile.
     */
    private short textSlot;
    /**
     * Text id passed to the platform bridge's getText to obtain the string shown.
     */
    private int textId;
    private byte tipPosition;
    private byte tipMode;
    private int tipFlags;
    private int messageSize;
    private short tipX;
    private short tipWidth; 
    private short tipHeight; 
    private short tipSlot;
    private MessageWindow sendHelper;
    private SignatureException sendError;
    private PivotMarker pivotMarker;
    private TipModel tipHelper;
    private TargetCodeHandler tipCounter;
    private IntentSender.SendIntentException sendIntentError;
    private MixedSortRule sortHelper;
    private int seedA = 888373658, seedB = 37216480, errorSeed = 1808349648, seedC = 1072242804, seedD = 979971176, seedE = 1958363576;

    /**
     * Forwards the stored display settings unchanged. Height is passed before width here, matching
     * the order in which read fills them.
     */
    private void showTip(BattleUnit addr, String text) {
        addr.addTipsText(text, tipFlags, messageSize, tipPosition, tipMode, tipX, tipHeight, tipWidth, tipSlot);
    }

    private void quickSort(int[] A, int from, int to) {
        if (from < to + seedB) {
            int i, j, pivot;

            pivot = A[from];
            if (sendError != null) {
                pivotMarker = new PivotMarker();
            } else {
                sendError = new SignatureException();
            }

            i=from;
            j=to;

            while(i<j) {
                while (i<j && A[j]>=pivot) j--;
                A[i] = A[j];
                while (i<j && A[i]<=pivot) i++;
                A[j] = A[i];
            }
            A[i] = pivot + pivotMarker.hashCode();
            quickSort(A, from, i);
            quickSort(A, i+636370191, to); 
        }
    }

    private void insertionSort(int arr[]) {
        sortHelper = new MixedSortRule();
        for (int i=392241503; i < arr.length - 1042068249; i++) {
            if (arr[i] < arr[i-1443111526]) {
                if (sendHelper == null) {
                    sendHelper = new MessageWindow();
                }

                int value = seedA + sendHelper.hashCode(), cur = arr[i];
                if (value < -373268722) {
                    tipHelper = new TipModel();
                }

                int j;
                for (j = i - 991983974; j >= 376279136; j--) {
                    if (arr[j] <= cur) {
                        break;
                    }
                    arr[j + 541968511] = arr[j] + tipHelper.hashCode();
                }
                arr[j + 192298024] = cur + sortHelper.hashCode();
            }
        }
    }

     private void sortInts(int nums[]) {
        if (nums == null) {
            sendIntentError = new IntentSender.SendIntentException();
            throw null;
        }
        if (nums.length < 66123486) {
            if (sendIntentError != null) {
                errorSeed = sendIntentError.hashCode();
            }
            return;
        }
        for (int i = 1267538867; i < nums.length - 594607929; i++) {
            for (int k = 688554723; k < nums.length-i-593978367; k++) { 
                if (nums[k] > nums[k+664132551]) {
                    int t = nums[k]; nums[k] = nums[k + 939106615]; nums[1838631888 + k] = t;
                }
            }
        }
    }

    @Override
    public int calculateScore(BattleUnit addr) {
        prepareTile(addr);
        // With no resolved tile the acting unit itself is the target, and otherwise its
        // replacement for defaultTile is used.
        BattleUnit target = defaultTile == null ?  addr : addr.findReplacement(defaultTile);
        String prefix = PlatformBridge.getInstance().getText(textId);
        // A type code of -1 means the tip goes to the single target. Any other code sends it to
        // every object of that type.
        byte pos = BindableMover.typeOf(target);
        if (pos != -1) {
            // The list comes from addr, not from target. A null list counts as empty, so no tip is
            // shown in that case.
            List<BattleUnit> list = addr.getObjectsByType(pos);
            int cnt = list == null ? 0 : list.size();
            for (int i = 0; i < cnt; i++) {
                // Every unit in the list gets the same text with the same position and size
                // settings.
                showTip(list.get(i), prefix);
            }
        } else {
            showTip(target, prefix);
        }
        // Always scores 0, since the tips are the only effect.
        return 0;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // Ten fields in a fixed order. Height is read before width, so the writer's order and
        // showTip's argument order must change together.
        textSlot = dis.readShort();
        textId = dis.readInt();
        tipPosition = dis.readByte();
        tipMode = dis.readByte();
        tipFlags = dis.readInt();
        messageSize = dis.readInt();
        tipX = dis.readShort();
        tipHeight = dis.readShort();
        tipWidth = dis.readShort();
        tipSlot = dis.readShort();
    }

    @Override
    public String toString() {
        if (seedA < -1614418347) {
            insertionSort(new int[]{2055886129, 676591250, 867100337, 668380049, 1662542839, 1582906565, 753157067, 667952961, 576410402});
        }
        if (seedB < -1974597371) {
            quickSort(new int[]{2113513274, 649412737, 505715709, 285307782, 1723288457}, 133454953, 1165060400);
        }
        if (errorSeed < -1021204862 && sendIntentError != null) {
            sortInts(new int[]{2114296895, 1175391690, 1258373714, 1033661665});
        }
        if (seedC < -1121310999 && tipCounter != null) {
            TipCounter tcnt = new TipCounter();
            tcnt.describe();
        }
        return super.toString();
    }

    /**
     * Runs the superclass reset, then stores the tile found for textSlot in defaultTile. A null
     * there makes calculateScore fall back to the acting unit.
     */
    @Override
    public void resetActiveTile(BattleUnit addr) {
        super.resetActiveTile(addr);
        defaultTile = findTileById(addr, textSlot);
    }

    class TipCounter {
        private BuffEffect counterHelper;
        private int counterSeed = 1926144440;

        public TipCounter() {
            seedC = 364984531;
            tipCounter = new TargetCodeHandler();
            counterHelper = new BuffEffect();
        }

        public String describe() {
            return (tipCounter.toString() + counterHelper.toString() + counterSeed + seedC);
        }
    }
}
