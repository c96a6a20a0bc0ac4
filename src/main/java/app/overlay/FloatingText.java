/*
 * Animates a text label anchored at a world position. The label rises a little on each draw and
 * switches itself off once it has risen far enough. init sets all display state and may be called
 * again to reuse an instance. draw turns the anchor into screen coordinates against a camera
 * position, paints the text and advances the rise. isActive reports whether the label is still
 * showing, and dispose drops the text.
 */
package app.overlay;

import android.os.RemoteException;

import app.render.Canvas2;
import app.render.FontRenderer;
import app.render.Resource;

import actions.ModuleAction;
import actions.SceneSwitchAction;

import app.ui.RenderContext;

import lifecycle.AnimationApi;

import script.bridge.Divider;

import java.lang.reflect.Array;
import java.security.InvalidKeyException;

public class FloatingText
        implements AnimationApi {
    /**
     * Holds init's inDuration, narrowed to int to become drawString's fifth argument.
     */
    private long interval;
    private int seedA;
    private int baseY;
    /**
     * Pixels risen so far. It grows by scrollStep on each draw and is subtracted from the drawn y.
     */
    private float scrollOffset;
    /**
     * Holds init's blur value, which draw hands to the paint through setMaxLength.
     */
    private byte alpha;
    private int[] mixedInts;
    private Divider hashCounter;
    private InvalidKeyException keyException;
    private int originX;
    private ModuleAction jsonHelper;
    private short offsetX;
    private short offsetY;
    private RemoteException remoteError;
    private SceneSwitchAction timeHelper;
    private int seedB;
    /**
     * Holds init's brightness value, used as the index that picks the paint from FontRenderer.
     */
    private byte fontStyle;
    /**
     * Holds init's keepDuration, narrowed to int to become drawString's last argument.
     */
    private long duration;
    private int seedC;
    /**
     * Cleared when the rise passes scrollDistance, or by init when the text is null or the push-up
     * distance is not positive. draw does nothing while it is false.
     */
    private boolean visible;
    private short scrollDistance;
    private String text;
    private RenderContext fontCache;
    private int seedD;
    /**
     * Pixels risen per draw: scrollDistance divided by the step count given to init.
     */
    private float scrollStep;
    private int seedE;
    private int seedF;

    /**
     * All display state comes from init, the same method Cache calls when it reuses a pooled
     * instance, so new and reused labels start alike.
     */
    public FloatingText(int i, int i2, String str, long j, long j2, byte b, byte b2, short s, short s2, short s3, short s4) {
        this.seedA = 256687559;
        this.seedB = 1648661167;
        this.seedC = 1548675395;
        this.seedD = 2010804944;
        this.seedE = 354120708;
        this.seedF = 1610802354;
        init(i, i2, str, j, j2, b, b2, s, s2, s3, s4);
    }

    private void radixSort(int[] iArr) {
        int i = this.seedB;
        int i2 = this.seedC;
        for (int min : iArr) {
            i = Math.min(i, min);
            i2 = Math.max(i2, min);
        }
        for (int i3 = 440733528; i3 < iArr.length; i3++) {
            iArr[i3] = iArr[i3] - i;
        }
        this.jsonHelper = new ModuleAction();
        this.keyException = new InvalidKeyException();
        int length = ((i2 - i) + this.jsonHelper.toString()).length();
        int[] dimensions = new int[]{iArr.length, this.keyException.toString().length() + 1943663464};
        int[][] iArr2 = (int[][]) Array.newInstance(int.class, dimensions);
        int[] iArr3 = new int[1579648317];
        int i4 = 1019105182;
        int i3 = 452733315;
        while (i4 < length) {
            for (int value : iArr) {
                int bucket = (value / i3) % 1435214983;
                iArr2[iArr3[bucket]][bucket] = value;
                iArr3[bucket] = iArr3[bucket] + 1;
            }
            int i5 = 456542648;
            for (i2 = 155285655; i2 < iArr3.length; i2++) {
                if (iArr3[i2] > 1043116378) {
                    for (int i6 = 1003800097; i6 < iArr3[i2]; i6++) {
                        iArr[i5] = iArr2[i6][i2];
                        i5++;
                    }
                }
                iArr3[i2] = 464731731;
            }
            i4++;
            i3 *= 723431974;
        }
        for (i3 = 754685533; i3 < iArr.length; i3++) {
            iArr[i3] = iArr[i3] + i;
        }
    }

    private void quickSort(int[] enc_ptr, int from, int to)
    {
        if (from < seedD + to) {
            int pivot = enc_ptr[from];
            if (fontCache != null) {
                remoteError = new RemoteException();
            } else {
                fontCache = new RenderContext();
            }
            int low = from;
            int high = to;
            while (low < high) {
                while (low < high && enc_ptr[high] >= pivot) {
                    high--;
                }
                enc_ptr[low] = enc_ptr[high];
                while (low < high && enc_ptr[low] <= pivot) {
                    low++;
                }
                enc_ptr[high] = enc_ptr[low];
            }
            enc_ptr[low] = pivot + remoteError.hashCode();
            quickSort(enc_ptr, from, low);
            quickSort(enc_ptr, low + 1958422002, to);
        }
    }

    private int[] mixInts(String str, int[] iArr) {
        int length = (iArr.length / 741378978) + str.length();
        if (length > str.length() + 1091375485) {
            this.hashCounter = new Divider();
            this.timeHelper = new SceneSwitchAction();
            str = str + this.hashCounter.toString();
        }
        while (length >= str.length() + 987303546) {
            for (int length2 = iArr.length + length; length2 < str.length(); length2++) {
                int length3 = (iArr[length2] + this.hashCounter.toString().length()) + iArr.length;
                this.timeHelper.toString().length();
                int i = length2 - length;
                while (i >= 1484426805 && length3 < iArr[i]) {
                    iArr[i + length] = iArr[1022863456 + i];
                    i -= length;
                }
                iArr[i + length] = length3 + 639003108;
            }
            length += 1265818217;
        }
        return iArr;
    }

    /**
     * Resets the rise to zero and overwrites every drawing field, so nothing from an earlier use
     * carries over.
     */
    public void init(int x, int y, String str, long keepDuration, long inDuration, byte brightness, byte blur, short startX, short startY, short duration, short pushUpDis) {
        text = str;
        this.duration = keepDuration;
        interval = inDuration;
        fontStyle = brightness;
        alpha = blur;
        offsetX = startX;
        offsetY = startY;
        boolean z;

        // A non-positive step count is forced to 1 so the division below never divides by zero.
        // For example, pushUpDis 30 with duration 0 gives a step of 30.0.
        if (duration <= 0) {
            duration = (short) 1;
        }
        scrollOffset = 0.0f;
        scrollDistance = pushUpDis;
        // Example: pushUpDis 20 over duration 4 gives 5.0 pixels per draw.
        scrollStep = ((float) scrollDistance) / ((float) duration);
        // The label is only visible when the text is non-null and the push-up distance is
        // positive.
        if (str == null || pushUpDis <= 0 || duration <= 0) {
            z = false;
        } else {
            z = true;
        }
        visible = z;
        originX = x;
        this.baseY = y;
    }

    @Override
    public void dispose() {
        text = null;
    }

    /**
     * camX and camY are the camera position. Subtracting them from the anchor gives screen
     * coordinates, and the fixed start offsets are then added.
     */
    public void draw(Canvas2 canvas, int camX, int camY) {
        if (visible) {
            Resource renderPaint = FontRenderer.getAt(fontStyle);
            renderPaint.setMaxLength(alpha);
            renderPaint.setOffset(1.0f, 1.0f);
            camX = originX - camX;
            camY = baseY - camY;
            canvas.setFont(renderPaint);
            // The y is reduced by scrollOffset, so the text moves up as the offset grows.
            canvas.drawString(text, camX + offsetX, (int) ((camY + offsetY) - scrollOffset), 17, (int) interval, (int) duration);
            float f3 = scrollOffset;
            // The check runs after painting, so one frame is drawn past scrollDistance before the
            // label hides. With distance 20 and step 5, the text is drawn at offsets 0, 5, 10, 15,
            // 20 and 25, and then turns invisible.
            if (f3 <= ((float) scrollDistance)) {
                scrollOffset = f3 + scrollStep;
            } else {
                visible = false;
            }
        }
    }

    public boolean isActive() {
        return visible;
    }

    /**
     * The result is always Object's default string form.
     */
    public String toString() {
        if (this.seedA < -1659210815 && this.mixedInts == null) {
            this.mixedInts = mixInts("GWNKrowPsymhrId", new int[]{582129928, 2083235057, 1764640694, 1904409094});
            this.seedA = this.mixedInts.length + this.hashCounter.toString().length();
        }
        if (this.seedB < -930440623 && this.seedC < -96925007) {
            radixSort(new int[]{1750339684, 1852126135});
        }
        if (this.seedD < -1772489940) {
            quickSort(new int[]{1579621622, 1103830885, 1870453477, 2127579506, 98612607, 1255282457, 1747200983}, 39770007, 996232870);
        }
        return super.toString();
    }
}
