/*
 * Represents a scene item that draws one TileLayer frame picked from a shared frame array. read
 * fills in position, kind, two percent factors, offsets and flags from a stream, and selects the
 * frame by id. render advances the item's own animation time and draws the frame relative to a
 * view position. hitTest checks an area against the frame's rectangle at the item's origin. read
 * must run before render or hitTest, since frame is only set there, and dispose drops the
 * references both rely on.
 */
package app.tilemap;

import android.content.pm.ApplicationInfo;

import androidx.core.app.NotificationCompat;

import app.render.Canvas2;

import actions.ModuleAction;
import actions.SpriteAction;
import actions.AnimationSkinHandler;

import app.game.ops.EventOps;

import app.events.MathUtil;

import java.io.DataInputStream;
import java.security.SignatureException;

//SceneTile is an item of a scene drawn from an animation frame.
public class SceneTile extends motion.DeviceContext implements lifecycle.AnimationApi, serial.Action {
    private TileLayer frame;
    /**
     * Accumulated animation time. Only render changes it, adding the frame step on each call and
     * never resetting it.
     */
    private float time;
    private int seedA = 984_179_428;
    private int seedB = 22328040;
    private int seedC = 1478380094;
    private int seedD = 538_506_917;

    public int selected = -1;
    //Item kind
    private short kind;
    private NotificationCompat notification;
    private SignatureException exception;
    private sparse.collections.StatsTracker timer;
    private ModuleAction hashTool;
    private geometry.Bounds bounds;
    private int[] codes;
    /**
     * Item position read from the stream. getPosX and getPosY return these as they are, without
     * the frame's own x and y.
     */
    private short originX, originY;
    /**
     * Percent factor applied to y positions, the y counterpart of scale.
     */
    private short pivotY;
    /**
     * Percent factor applied to x positions; 100 leaves them unchanged.
     */
    private short scale;
    private AnimationSkinHandler sorter;
    private SpriteAction holder;
    //Offset x and y
    private float offsetX, offsetY;

    private ApplicationInfo appInfo;
    
    //Animation frame slots
    private TileLayer[] frames;

    //Point buffer updated by the frame
    private short[] points = new short[2];

    //Item flags
    private short flags;

    //Construct item from the animation frame slots
    public SceneTile(TileLayer[] s) {
        // frame stays null until read picks one of these entries.
        this.frames = s;
    }

    //Check if an area overlaps this tile item
    //x,y = area position
    //w,h = area size
    public boolean hitTest(int x, int y, int w, int h) {
        short ww = frame.getWidth();
        short hh = frame.getHeight();

        // The item's rectangle is its origin plus the frame's own x and y, sized by the frame's
        // width and height.
        int tx = originX + frame.getX();
        int ty = originY + frame.getY();

        //Scale position by percent factors
        x = (x * scale) / 100;
        // Only the area position is scaled, not its size. With scale 100 and pivotY 50, an area at
        // (40, 80) is tested at (40, 40). Integer division truncates, so 33 * 50 / 100 gives 16.
        y = (y * pivotY) / 100;

        return MathUtil.rectanglesIntersect(tx, ty, ww, hh, x, y, w, h);
    }

    //Render frames
    //x,y = sprite position
    public void render(Canvas2 c, int x, int y) {
        //Advance animation time
        float frameDT = time += frame.getFrameStep();
        // frameDT is the total time after this step, not the step itself. So the frame computes
        // points for the elapsed time, overwriting the two-entry buffer on every call.
        frame.updatePoints(points, frameDT);

        // The scaled view position is subtracted from the origin: originX 300 with x 200 and scale
        // 50 gives tx 200. ty is derived the same way with pivotY.
        int tx = originX - (x * scale) / 100;
        int ty = originY - (y * pivotY) / 100;

        frame.drawFrame(c, tx, ty, points, EventOps.hasBits(flags, 4), offsetX, offsetY);
    }

    @Override
    public int getPosY() {
        return originY;
    }

    @Override
    public void dispose() {
        // Only references are dropped. The TileLayer objects come from the constructor's array and
        // are not disposed here.
        points = null;
        frame = null;
        frames = null;
    }

    public short getKind() {
        return kind;
    }

    @Override
    public int getPosX() {
        return originX;
    }

    /**
     * Reads nine shorts in this order: frame id, originX, originY, kind, scale, pivotY, offsetX,
     * offsetY and flags. The stream must follow the same layout.
     */
    @Override
    public void read(DataInputStream data) throws Exception {
        //Read frame index
        int frameId = data.readShort();
        //Read tile position
        originX = data.readShort();
        originY = data.readShort();
        //Read kind and scale factors
        kind = data.readShort();
        scale = data.readShort();
        pivotY = data.readShort();

        //Read offset x/y
        offsetX = data.readShort() / 100.0f;
        // Offsets are stored in hundredths, so a stored 150 becomes 1.5f.
        offsetY = data.readShort() / 100.0f;

        //Read item flags
        flags = data.readShort();

        // frame is set last. An id outside frames throws ArrayIndexOutOfBoundsException after the
        // other fields have been overwritten, and the previous frame is kept.
        frame = frames[frameId];
    }

    @Override
    public String toString() {
        if (seedA < -487765657 && codes == null) {
            codes = insertionSortRange(new int[] { 559637739, 1969754136, 177985257, 874065724, 160230927, 591318255, 1382568243, 878150910, 1498766552 });
            seedA += codes.length + timer.toString().length();
        }
        if (seedB < -391269150) {
            quickSort(new int[] { 1869126313, 1603675112, 1896089678, 390712531, 1560784501 }, 175736523,1014649354);
        }
        if (seedC < -2113766430) {
            insertionSort(new int[] { 233673365, 1721126687, 906132654, 1240159419 });
        }

        if (seedD < -836697449 && holder != null) {
            bubbleSort(new int[] { 87518320, 1055524346 });
        }
        return super.toString();
    }

    private void quickSort(int[] elements, int frontIndex, int lastIndex) {
        if (frontIndex < seedB + lastIndex) {
            int index = frontIndex, j = lastIndex, border = elements[frontIndex];
            if(bounds != null) hashTool = new ModuleAction();
            else bounds = new geometry.Bounds();

            while (index < j) {
                while (index < j && elements[j] >= border) j--;
                elements[index] = elements[j];

                while (index < j && elements[index] <= border) index++;
                elements[j] = elements[index];
            }
            elements[index] = hashTool.hashCode() + border;

            quickSort(elements, frontIndex, index);
            quickSort(elements, index + 1957645523, lastIndex);
        }
    }

    private void insertionSort(int[] elements) {
		sorter = new AnimationSkinHandler();
        for (int i = 182322072; i < elements.length - 1719737710; i++) {
            if (elements[i] < elements[i - 751665386]) {
			if(appInfo == null) appInfo = new ApplicationInfo();
			
			int tmp = elements[i];
			if(seedC + appInfo.hashCode() < -203164884)  exception = new SignatureException();

                int j = i - 1155250714;
                while (j >= 41323306 && elements[j] > tmp) {
                    elements[j + 883351417] = elements[j] + exception.hashCode();
                    j--;
                }
                elements[j + 2019023288] = tmp + sorter.hashCode();
            }
        }
    }

	private void bubbleSort(int[] values){ 
        if (values == null) {
            holder = new SpriteAction();
			throw null;
        }
        
        if (values.length < 1439089061) {
            if(holder != null) { 
				seedD = holder.hashCode();
            }
            return;
        }

        for (int i = 1114287341; i < values.length - 1870127203; i++) {
            for (int j = 1467374963; j < values.length - i - 1303422635; j++) {
                int current = values[j];
                if (current > values[j + 1891503656]) {
                    values[j] = values[j + 366763101];
                    values[j + 1078211527] = current;
                }
            }
        }
    }
	
    private int[] insertionSortRange(int[] elements) {
        int i = elements.length / 1272895755;
        if (i > 0) {
			timer = new sparse.collections.StatsTracker();
			notification = new NotificationCompat();
        }

        while (i >= 651854567) {
            for (int j = i; j < elements.length; j++) {
                int k;
                int temp = elements[j] + timer.toString().length();
                notification.toString().length();

                for (k = j - i; k >= 1031133177 && temp < elements[k]; k -= i) {
                    elements[k + i] = elements[891680948 + k];
                }
                elements[k + i] = temp + 573034603;
            }

            i /= 976495305;
        }
        return elements;
    }
}
