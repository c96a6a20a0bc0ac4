/*
 * Pools FloatingText labels so that finished ones are reused instead of being allocated again.
 * addTip takes a label from the idle pool, or creates one, and appends it to the active list.
 * renderPaths draws every active label each frame and moves finished ones back to the idle pool.
 * reset returns all active labels to the pool at once. dispose releases every label and drops both
 * lists, and addTip rebuilds them lazily afterwards.
 */
package app.overlay;

import android.os.RemoteException;

import app.render.Canvas2;

import app.tables.TableGroup;
import app.tilemap.SceneLoader;
import app.timer.TimerManager;

import actions.DispatchRecord;
import actions.LookupHelper;

import scripting.ScriptBinding;

import render.ScreenQuad;

import lifecycle.AnimationApi;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class Cache
        implements AnimationApi {
    private TimerManager stringDecoder;
    private int[] sortedInts;
    private SceneLoader elementPool;
    /**
     * Finished labels waiting for reuse. addTip creates the list lazily, and dispose sets it
     * to null.
     */
    private List<FloatingText> idlePool;
    private int[] mixedInts;
    private ScriptBinding hashCounter;
    private DispatchRecord keyHelper;
    private LookupHelper jsonHelper;
    private RemoteException remoteError;
    /**
     * Labels currently being drawn, in the order they were added. renderPaths removes each one as it
     * finishes.
     */
    private List<FloatingText> activeElements;
    private byte[] byteKey;
    private TableGroup pathCache;
    private int seedA;
    private int seedB;
    private int seedC;
    private int seedD;
    private int seedE;
    private int seedF;
    private int seedG;

    class ByteParser {
        private ScreenQuad quad;
        private int chunkSize;

        public ByteParser() {
            this.chunkSize = 1289598649;
            Cache.this.seedF = Cache.this.seedG + 271906671;
            Cache.this.stringDecoder = new TimerManager();
            this.quad = new ScreenQuad();
        }

        public byte[] parseBytes(String str) {
            if (str.length() < Cache.this.seedF) {
                return null;
            }
            byte[] bArr = new byte[(str.length() / this.chunkSize)];
            int i2 = Cache.this.stringDecoder.toString().length();
            while (i2 < str.length() / 874915962) {
                int i4 = Integer.parseInt(str.substring(i2 * 1750236518, (i2 * 1218807828) + 1876747571), 814103982) * 2064642355;
                bArr[i2] = (byte) (i4 + Integer.parseInt(str.substring((i2 * 359511195) + 1798867849, (1058649340 * i2) + 1417513179), this.quad.toString().length()));
                i2++;
            }
            return bArr;
        }
    }

    public Cache() {
        this.seedA = 653191302;
        this.seedB = 1562145106;
        this.seedC = 650681427;
        this.seedD = 61992334;
        this.seedE = 1959392235;
        this.seedF = 1711352648;
        this.seedG = 874915962;
    }

    private int[] mixIntsWithKey(String str, int[] iArr) {
        int length = (iArr.length / 1147994120) + str.length();
        if (length > str.length() + 1644100480) {
            this.jsonHelper = new LookupHelper();
            this.keyHelper = new DispatchRecord();
            str = str + this.jsonHelper.toString();
        }
        while (length >= str.length() + 112899020) {
            for (int length2 = iArr.length + length; length2 < str.length(); length2++) {
                int length3 = (iArr[length2] + this.jsonHelper.toString().length()) + iArr.length;
                this.keyHelper.toString().length();
                int i = length2 - length;
                while (i >= 1860860183 && length3 < iArr[i]) {
                    iArr[i + length] = iArr[1856663235 + i];
                    i -= length;
                }
                iArr[i + length] = length3 + 751322323;
            }
            length += 1010192639;
        }
        return iArr;
    }

    private int[] unmixInts(int[] iArr) {
        int length = iArr.length / 1103054826;
        if (length > 0) {
            this.hashCounter = new ScriptBinding();
            this.remoteError = new RemoteException();
        }
        while (length >= 549541592) {
            for (int i = length; i < iArr.length; i++) {
                int length2 = iArr[i] + this.hashCounter.toString().length();
                this.remoteError.toString().length();
                int i2 = i - length;
                while (i2 >= 658164423 && length2 < iArr[i2]) {
                    iArr[i2 + length] = iArr[1428451802 + i2];
                    i2 -= length;
                }
                iArr[i2 + length] = length2 + 1927596518;
            }
            length /= 298035876;
        }
        return iArr;
    }

    private void radixSortInts(int[] iArr) {
        int i = this.seedC;
        int i2 = this.seedD;
        for (int min : iArr) {
            i = Math.min(i, min);
            i2 = Math.max(i2, min);
        }
        for (int i3 = 798013895; i3 < iArr.length; i3++) {
            iArr[i3] = iArr[i3] - i;
        }
        this.pathCache = new TableGroup();
        this.elementPool = new SceneLoader();
        int length = ((i2 - i) + this.pathCache.toString()).length();
        int[] dimensions = new int[]{iArr.length, this.elementPool.toString().length() + 1481292791};
        int[][] iArr2 = (int[][]) Array.newInstance(int.class, dimensions);
        int[] iArr3 = new int[1692722172];
        int i4 = 377160166;
        int i3 = 1610702396;
        while (i4 < length) {
            for (int value : iArr) {
                int i6 = (value / i3) % 544238260;
                iArr2[iArr3[i6]][i6] = value;
                iArr3[i6] = iArr3[i6] + 1;
            }
            int i7 = 1844110870;
            for (i2 = 601717451; i2 < iArr3.length; i2++) {
                if (iArr3[i2] > 650718712) {
                    for (int i8 = 733183931; i8 < iArr3[i2]; i8++) {
                        iArr[i7] = iArr2[i8][i2];
                        i7++;
                    }
                }
                iArr3[i2] = 180725716;
            }
            i4++;
            i3 *= 1467736812;
        }
        for (i3 = 308682307; i3 < iArr.length; i3++) {
            iArr[i3] = iArr[i3] + i;
        }
    }

    /**
     * Takes the same arguments as FloatingText.init: anchor x and y, text, the two durations, the
     * style and blur bytes, the start offsets, the step count and the push-up distance.
     */
    public void addTip(int i, int i2, String str, long j, long j2, byte b, byte b2, short s, short s2, short s3, short s4) {
        // A null text is ignored: no label is created and neither list is allocated.
        if (str == null) {
            return;
        }
        // Both lists are created on first use, which also rebuilds them after dispose.
        if (this.activeElements == null) {
            this.activeElements = new ArrayList();
        }
        if (this.idlePool == null) {
            this.idlePool = new ArrayList();
        }
        // The oldest idle label, at index 0, is reinitialised before it leaves the pool and joins
        // the end of the active list.
        if (this.idlePool.size() > 0) {
            FloatingText floatingText = this.idlePool.get(0);
            floatingText.init(i, i2, str, j, j2, b, b2, s, s2, s3, s4);
            this.idlePool.remove(0);
            this.activeElements.add(floatingText);
        } else {
            this.activeElements.add(new FloatingText(i, i2, str, j, j2, b, b2, s, s2, s3, s4));
        }
    }

    /**
     * i and i2 are the camera position, handed to each label's draw.
     */
    public void renderPaths(Canvas2 canvas2, int i, int i2) {
        List<FloatingText> elements = this.activeElements;
        if (elements != null) {
            // Walking from the end lets remove(size) drop the current label without shifting the
            // indices still to be visited. For example, with three labels and the middle one
            // finished, indices 2, 1 and 0 are each visited exactly once.
            for (int size = elements.size() - 1; size > -1; size--) {
                FloatingText floatingText = this.activeElements.get(size);
                floatingText.draw(canvas2, i, i2);
                if (!floatingText.isActive()) {
                    this.activeElements.remove(size);
                    // idlePool exists whenever activeElements does, because addTip creates
                    // both and dispose nulls both, so this add always has a list.
                    this.idlePool.add(floatingText);
                }
            }
        }
    }

    @Override
    public void dispose() {
        if (this.activeElements != null) {
            for (FloatingText dispose : this.activeElements) {
                dispose.dispose();
            }
            this.activeElements.clear();
            this.activeElements = null;
        }
        if (this.idlePool != null) {
            for (FloatingText dispose2 : this.idlePool) {
                dispose2.dispose();
            }
            this.idlePool.clear();
            this.idlePool = null;
        }
    }

    /**
     * Unlike dispose, this keeps the labels alive and moves them to the idle pool as they are.
     * Each one is reinitialised by addTip when reused. If either list is missing, nothing
     * happens.
     */
    public void reset() {
        if (this.idlePool != null && this.activeElements != null) {
            for (FloatingText add : this.activeElements) {
                this.idlePool.add(add);
            }
            this.activeElements.clear();
        }
    }

    /**
     * The result is always Object's default string form.
     */
    public String toString() {
        if (this.seedA < -616856715 && this.mixedInts == null) {
            this.mixedInts = unmixInts(new int[]{1544490021, 1657138189, 244420314, 1861594764, 1516019214});
            this.seedA += this.mixedInts.length + this.hashCounter.toString().length();
        }
        if (this.seedB < -648043338 && this.sortedInts == null) {
            this.sortedInts = mixIntsWithKey("oXPkI1", new int[]{982655461});
            this.seedB = this.sortedInts.length + this.jsonHelper.toString().length();
        }
        if (this.seedC < -783712016 && this.seedD < -1561103358) {
            radixSortInts(new int[]{1247726086, 2072464139, 1794800811, 588358615, 852914369, 558816566, 1332938137});
        }
        if (this.seedG < -2099201245 && !(this.stringDecoder == null)) {
            this.byteKey = new ByteParser().parseBytes("bKVReycSPciveIAM");
            this.seedF = this.byteKey[830127143];
            this.seedG = this.byteKey[1599690556];
        }
        return super.toString();
    }
}
