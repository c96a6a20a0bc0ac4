/*
 * Holds one sprite frame set read from a binary stream and draws it through its child layers. load
 * must run before anything else is used: it reads six optional geometry records, scale factors, an
 * optional data block and the child layers, in a fixed order that must match the stream. The
 * obtain methods copy stored geometry into static scratch objects that every instance shares, so
 * each returned object is overwritten by the next call of the same method on any sprite. The draw
 * methods multiply the caller's scale by the stored scale and hand the result to each non-null
 * child. The animation table is static, and animIndex selects the entry for this sprite.
 */
package app.sprite;

import android.os.Bundle;
import android.util.DisplayMetrics;

import app.battle.Decoder;
import app.render.Canvas2;
import app.render.Player;

import actions.IntentRecord;
import actions.PacketSorter;
import actions.ReplaceMlgAction;
import actions.SpriteAction;

import layers.Layer;
import geometry.Bounds;

import java.io.DataInputStream;

public class AnimatedSprite extends FrameSetBase implements Decoder {
	/**
	 * Written only inside the unused branches of toString.
	 */
	private byte[] decodedBytes;
	private byte flagA;
	private short frameCount;
	private int keyA = 250887501;
	private int keyB = 623842016;
	private byte layerA;
	private byte layerB;
	private byte layerC;
	private byte layerD;
	/**
	 * Colour passed to canvas.applyColor by drawAnimated; -1 means none, and it stays -1 unless
	 * load reads the data block.
	 */
	private int lastAnimId = -1;
	private int extraId = -1;
	private byte mode;
	/**
	 * The six geometry records below are set by load, either to a freshly read Bounds or to the
	 * shared Bounds.EMPTY when the stream marks them absent.
	 */
	private Bounds posBase;
	private Bounds posHold;
	private Bounds posRefA;
	private Bounds posRefB;
	private Bounds posRefC;
	private short baseX;
	private short baseY;
	/**
	 * Filled only when hasData is non-zero, so the pickRandom methods need hasExtras() to be true
	 * first, or they dereference null.
	 */
	private byte[] randomTableA;
	private byte[] randomTableB;
	private byte[] randomTableC;
	private byte[] randomTableD;
	/**
	 * Read through PackedRecord.read, or set to PackedRecord.DEFAULT when the stream marks it
	 * absent.
	 */
	private PackedRecord transformRef;
	private short sizeX;
	private short sizeY;
	private short pivotX;
	private short pivotY;
	private byte specialA;
	private short specialB;
	private short specialC;

	private short extraFlags;
	private short extraCount;
	private byte hasData;
    /**
     * Zero-based index into the static animations table; -1 means this sprite has no current
     * animation.
     */
    private short animIndex = -1;
    private short startFlags = 0;
    /**
     * Static, so setAnimations on any instance replaces the table seen by every sprite.
     */
    private static Player[] animations;
    /**
     * Stays 1.0 until load reads the stored percentages.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

	/**
	 * Scratch objects shared by all instances; callers that need a value to last past the next
	 * obtain call must copy it.
	 */
	private static Bounds tempPosA = new Bounds();
	private static Bounds tempPosB = new Bounds();
	private static Bounds tempPosC = new Bounds();
	private static Bounds tempPosD = new Bounds();
	private static Bounds tempPosE = new Bounds();
	private static PackedRecord tempTransform = new PackedRecord();

	/**
	 * Drawn in array order; null entries are skipped by the draw methods.
	 */
	private Layer[] children;

    private FrameSet listener;
    private int keyC = 887276745;
    private DisplayMetrics displayMetrics;
    private DisplayMetrics sortMetrics;
    private int keyE = 11948329;
    private Bounds parserBounds;
    private int keyD = 1040717099;
    private int keyF = 2063722567;
    private Bundle bundle;
    private int keyG = 2045712149;
    private IntentRecord sorter;
    private int keyH = 707741572;

    /**
     * Keeps the listener until dispose clears it; the geometry fields stay null until load runs.
     */
    protected AnimatedSprite(FrameSet listener) {
        this.listener = listener;
	}

	private void quickSort(int[] arr, int low, int high) {
		if (low < keyA + high) {
			int pivot = arr[low];
			int i = low;
			int j = high;
			if (sortMetrics != null) {
				sorter = new IntentRecord();
			} else {
				sortMetrics = new DisplayMetrics();
			}

			while (i < j) {
				while (i < j && arr[j] >= pivot) {
					j--;
				}
				arr[i] = arr[j];
				while (i < j && arr[i] <= pivot) {
					i++;
				}
				arr[j] = arr[i];
			}

			arr[i] = pivot + sorter.hashCode();

			quickSort(arr, low, i);
			quickSort(arr, 198397100 + i, high);
		}
	}

	/**
	 * Reads a signed short length followed by that many bytes, so a table holds at most 32767
	 * entries and a negative length makes the array allocation throw.
	 */
	private byte[] readBytes(DataInputStream stream) throws Exception {
		short len = stream.readShort();
		byte[] data = new byte[len];

		for (int i = 0; i < len; i++) {
			data[i] = stream.readByte();
		}

		return data;
	}

    public int getLastAnimId() { return lastAnimId; }

	/**
	 * Works on the scratch copy of posRefB, so the stored bounds are never changed.
	 */
	public Bounds obtainAdjustedB(short x, short y, short flags) {
		Bounds pos = obtainTempPosB();

		// With flags 3, x is set to the negative of span() before positioning; for example x 4 and
		// span 10 give a shift of 14, so x becomes -10.
		if (flags == 3) {
			int shift = pos.x + pos.span();
			pos.x -= shift;
		}

		// Runs after the flags-3 adjustment, on the same scratch object.
		pos.setPosition(x, y);
		return pos;
	}

	/**
	 * Copies posBase into tempPosD; this throws after dispose because posBase is then null.
	 */
	public Bounds obtainTempPosD() {
		this.posBase.copyTo(tempPosD);
		return tempPosD;
	}

	@Override
	public short getPivotX() {
		return this.pivotX;
	}

	public Bounds obtainTempPosE() {
		this.posHold.copyTo(tempPosE);
		return tempPosE;
	}

	public Bounds obtainTempPosB() {
		this.posRefB.copyTo(tempPosB);
		return tempPosB;
	}

	/**
	 * Same steps as obtainAdjustedB, applied to a copy of posBase.
	 */
	public Bounds obtainAdjustedD(short x, short y, short flags) {
		Bounds pos = obtainTempPosD();

		if (flags == 3) {
			int shift = pos.x + pos.span();
			pos.x -= shift;
		}

		pos.setPosition(x, y);
		return pos;
	}

	@Override
	public Bounds obtainAdjustedA(int x, int y, short flags) {
		Bounds pos = obtainTempPosA();

		if (flags == 3) {
			int shift = pos.x + pos.span();
			pos.x -= shift;
		}

		pos.setPosition(x, y);
		return pos;
	}

	@Override
	public short pickRandomC() {
		// Math.random() is in [0, 1), so the index runs from 0 to length minus 1; an empty table
		// throws, and the stored byte is sign-extended to short.
		return this.randomTableC[(int) (Math.random() * this.randomTableC.length)];
	}

	public short getSizeY() {
		return this.sizeY;
	}

	public byte getFlagA() {
		return this.flagA;
	}

	public Bounds obtainTempPosC() {
		this.posRefC.copyTo(tempPosC);
		return tempPosC;
	}

	public short getAnimIndex() {
		return this.animIndex;
	}

	public Bounds obtainTempPosA() {
		this.posRefA.copyTo(tempPosA);
		return tempPosA;
	}

	@Override
	public short pickRandomA() {
		return this.randomTableA[(int) (Math.random() * this.randomTableA.length)];
	}

	/**
	 * Same steps as obtainAdjustedB, applied to a copy of posRefC.
	 */
	public Bounds obtainAdjustedC(short x, short y, short flags) {
		Bounds pos = obtainTempPosC();

		if (flags == 3) {
			int shift = pos.x + pos.span();
			pos.x -= shift;
		}

		pos.setPosition(x, y);
		return pos;
	}

	/**
	 * Copies into the single static tempTransform, which every sprite shares.
	 */
	public PackedRecord obtainTempTransform() {
		this.transformRef.copyTo(tempTransform);
		return tempTransform;
	}

	/**
	 * Mirrors the Bounds variants: flags 3 sets mtx.x to -span() before setPosition runs.
	 */
	public PackedRecord obtainAdjustedTransform(int x, int y, short flags) {
		PackedRecord mtx = obtainTempTransform();

		if (flags == 3) {
			int shift = mtx.x + mtx.span();
			mtx.x -= shift;
		}

		mtx.setPosition(x, y);
		return mtx;
	}
	
	public short getScaledSizeY() {
		// Truncates toward zero after scaling; for example sizeY 33 at scale 1.5 gives 49.5, which
		// becomes 49, and a product beyond short range wraps.
		return (short) (sizeY * scaleY);
	}

	public Layer[] getChildren() {
		return children;
	}

	public short getScaledBaseX() {
		return (short) (baseX * scaleX);
	}

	@Override
	public void dispose() {
		this.listener = null;
        posRefB = null;
        posRefA = null;
		children = null;
        posRefC = null;
        posBase = null;
        posHold = null;

		transformRef = null;
        randomTableA = null;
        randomTableB = null;
        randomTableC = null;
        randomTableD = null;
	}

    public short getScaledBaseY() {
		return (short) (baseY * scaleY);
	}

	public short getScaledSizeX() {
		return (short) (sizeX * scaleX);
	}

	public byte getLayerA() {
		return layerA;
	}

	public byte getLayerB() {
		return layerB;
	}

	public byte getLayerC() {
		return layerC;
	}

	public byte getLayerD() {
		return layerD;
	}

	public short getExtraFlags() {
		return extraFlags;
	}

	public short getSizeX() {
		return sizeX;
	}

	@Override
	public short getPivotY() {
		return pivotY;
	}

	public byte getSpecialA() {
		return specialA;
	}

	@Override
	public short pickRandomD() {
		return this.randomTableD[(int) (Math.random() * this.randomTableD.length)];
	}

	public short getSpecialB() {
		return specialB;
	}

	@Override
	public short getFrameCount() {
		return frameCount;
	}

	public short getExtraCount() {
		return extraCount;
	}

	public short getSpecialC() {
		return specialC;
	}

	public boolean hasExtras() {
		return hasData != 0;
	}

	@Override
	public short pickRandomB() {
		return this.randomTableB[(int) (Math.random() * this.randomTableB.length)];
	}

	/**
	 * Passes -1 as maskingAlpha so children get the default masking.
	 */
	public void draw(Canvas2 canvas, int x, int y, boolean flip, float scaleX1, float scaleY1) {
		drawWithScale(canvas, x, y, flip, scaleX1, scaleY1, (byte) -1);
	}

	public void drawWithScale(Canvas2 canvas, int x, int y, boolean flip, float scaleX, float scaleY,
                              byte maskingAlpha) {
		float finalScaleX;
		float finalScaleY;

		// When the caller scale is exactly 1, the stored scale is used as is; otherwise the two
		// are multiplied, so a stored 1.5 with a caller 2.0 gives 3.0.
		if (scaleX == 1.0f && scaleY == 1.0f) {
			finalScaleX = this.scaleX;
			finalScaleY = this.scaleY;
		} else {
			finalScaleX = this.scaleX * scaleX;
			finalScaleY = this.scaleY * scaleY;
		}

		if (children!= null) {
			for (int index = 0; index < children.length; index++) {
				if (children[index] != null) {
					children[index].draw(canvas, x, y, flip, finalScaleX, finalScaleY, maskingAlpha);
				}
			}
		}
	}

	public Player getCurrentAnimation() {
		// Returns null for a negative index; otherwise it reads the static table, which must be
		// set and long enough, or the lookup throws.
		return this.animIndex < 0? null : animations[animIndex];
	}

	/**
	 * Delegates with maskingAlpha -1, like draw.
	 */
	public void drawRotated(Canvas2 canvas, int x, int y, boolean flip, float scaleX1, float scaleY1, float angle,
		float originX, float originY) {
		drawRotatedScaled(canvas, x, y, flip, scaleX1, scaleY1, angle, originX, originY, (byte) -1);
	}

	public void drawRotatedScaled(Canvas2 canvas, int x, int y, boolean flip, float scaleX, float scaleY, float angle,
		float originX, float originY, byte maskingAlpha) {
		float finalScaleX;
		float finalScaleY;

		// Combines scales the same way as drawWithScale, then passes angle and origin unchanged to
		// each child.
		if (scaleX == 1.0f && scaleY == 1.0f) {
			finalScaleX = this.scaleX;
			finalScaleY = this.scaleY;
		} else {
			finalScaleX = scaleX * this.scaleX;
			finalScaleY = scaleY * this.scaleY;
		}

		if (children != null) {
			for (int index = 0; index < children.length; index++) {
				if (children[index] != null) {
					children[index].drawRotated(canvas, x, y, flip, finalScaleX, finalScaleY, angle, originX, originY, maskingAlpha);
				}
			}
		}
	}

	@Override
	public int getExtraId() {
		return extraId;
	}

	public void drawAnimated(Canvas2 canvas, int x, int y, boolean flip, float scaleX, float scaleY) {
		// Colour is applied only when the data block was loaded and gave a real colour id.
		if ((hasData != 0) && (this.lastAnimId != -1)) {
			canvas.applyColor(this.lastAnimId);
		}

		draw(canvas, x, y, flip, scaleX, scaleY);

		// Resets the canvas colour after drawing so the tint does not carry over to later draws.
		if (lastAnimId != -1) {
			canvas.applyColor(-1);
		}
	}

	@Override
	public byte getDataFlag() {
		return hasData;
	}

	@Override
	public String toString() {
		int[] populationData;

		if (keyA < -1997580570) {
			populationData = new int[]{403048698, 547289453, 1329546303, 456793569, 1855169107, 1048850472, 1243951337, 310716459,
					494553809};
			quickSort(populationData, 589274758, 1218673442);
		}

		if (keyC < -720636214) {
			if (displayMetrics != null) {
				new DebugInfo().describe();
			}
		}

		if (keyE < -897800634) {
			if (parserBounds != null) {
				decodedBytes = new ByteParser().parseBytes("tsjbzxzomEm");
				keyD = decodedBytes[809294020];
				keyE = decodedBytes[966856037];
			}
		}

		if (keyG < -795037457) {
			if (bundle != null) {
				keyF = new Scorer().scoreRange(new int[]{1552650762, 1651009048, 1030980863, 1843220778, 1784576311},
						1760382204, 1567016413);
			}
		}

		return super.toString();
	}

    /**
     * Assigns the static table through this, then starts this sprite's current animation if it has
     * one; other sprites' animations are not started here.
     */
    public void setAnimations(Player[] animations) {
        this.animations = animations;
        Player sel = getCurrentAnimation();

        if (sel != null) {
			sel.start();
		}
    }

    /**
     * Field order in the stream is fixed, and reading out of order would misalign every later
     * value. Each boolean flag is true when a record is absent.
     */
    protected AnimatedSprite load(DataInputStream dis, SpriteLoader loader) throws Exception {
        boolean dontLoadBounds;
        int childCount;

        // Registers the loader before any reads.
        setCurrent(loader);
        dontLoadBounds = dis.readBoolean();

        // A present record is four shorts: x, y, width, height.
        if (!dontLoadBounds) {
            posRefB = new Bounds();
            posRefB.x =  dis.readShort();
            posRefB.y =  dis.readShort();
            posRefB.width =  dis.readShort();
            posRefB.height =  dis.readShort();
        } else {
            posRefB = Bounds.EMPTY;
        }

        dontLoadBounds = dis.readBoolean();

        if (!dontLoadBounds) {
            posRefA = new Bounds();
            posRefA.x =  dis.readShort();
            posRefA.y =  dis.readShort();
            posRefA.width =  dis.readShort();
            posRefA.height =  dis.readShort();
        } else {
            posRefA = Bounds.EMPTY;
        }

        dontLoadBounds = dis.readBoolean();

        // Unlike the Bounds records, the transform parses its own fields from the stream.
        if (!dontLoadBounds) {
            transformRef = new PackedRecord();
            transformRef.read(dis);
        } else {
            transformRef = PackedRecord.DEFAULT;
        }

        dontLoadBounds = dis.readBoolean();

        if (!dontLoadBounds) {
            posHold = new Bounds();
            posHold.x =  dis.readShort();
            posHold.y =  dis.readShort();
            posHold.width =  dis.readShort();
            posHold.height =  dis.readShort();
        } else {
            posHold = Bounds.EMPTY;
        }

        dontLoadBounds = dis.readBoolean();

        if (!dontLoadBounds) {
            posRefC = new Bounds();
            posRefC.x =  dis.readShort();
            posRefC.y =  dis.readShort();
            posRefC.width =  dis.readShort();
            posRefC.height =  dis.readShort();
        } else {
            posRefC = Bounds.EMPTY;
        }

        dontLoadBounds = dis.readBoolean();

        if (!dontLoadBounds) {
            posBase = new Bounds();
            posBase.x =  dis.readShort();
            posBase.y =  dis.readShort();
            posBase.width =  dis.readShort();
            posBase.height =  dis.readShort();
        } else {
            posBase = Bounds.EMPTY;
        }

        startFlags =  dis.readShort();
        extraFlags =  dis.readShort();

        // Scales are stored as whole percentages, so 150 becomes 1.5 and 100 becomes 1.0.
        scaleX = dis.readShort() / 100.0f;
        scaleY = dis.readShort() / 100.0f;

        hasData = dis.readByte();

        // When the byte is zero, this whole block is skipped and the fields keep their defaults:
        // no random tables, animIndex -1, lastAnimId -1, extraId -1.
        if (hasData != 0) {
            flagA = dis.readByte();
            randomTableA = readBytes(dis);
            randomTableB = readBytes(dis);
            randomTableC = readBytes(dis);
            randomTableD = readBytes(dis);
            frameCount =  dis.readShort();
            extraCount =  dis.readShort();
            // The stream stores pivotY before pivotX.
            pivotY =  dis.readShort();
            pivotX =  dis.readShort();
            specialA = dis.readByte();
            specialB = dis.readShort();
            specialC = dis.readShort();
            // The stream stores the index one-based, so 0 becomes -1, meaning no animation, and 3
            // selects entry 2.
            animIndex = (short) (dis.readShort() - 1);
            // Layers are read in the order A, C, B, D, which differs from their field order.
            layerA = dis.readByte();
            layerC = dis.readByte();
            layerB = dis.readByte();
            layerD = dis.readByte();
            lastAnimId = dis.readInt();
            extraId = dis.readInt();
            mode = dis.readByte();
        }

        baseX =  dis.readShort();
        baseY =  dis.readShort();
        sizeX =  dis.readShort();
        sizeY =  dis.readShort();
        // A negative count makes the array allocation throw; each child parses its own bytes
        // through Layer.read, in sequence.
        childCount = dis.readShort();
        children = new Layer[childCount];

        for (int c = 0; c < childCount; c++) {
            children[c] = Layer.read(dis);
        }

        return this;
    }

	/**
	 * Same steps as obtainAdjustedB, applied to a copy of posHold.
	 */
	public Bounds obtainAdjustedE(short x, short y, short flags) {
		Bounds pos = obtainTempPosE();

		if (flags == 3) {
			int shift = pos.x + pos.span();
			pos.x -= shift;
		}

		pos.setPosition(x, y);
		return pos;
	}

	@Override
    public byte getMode() { return mode; }

    public short getStartFlags() { return startFlags; }

    class ByteParser {
		private int seed = 378165456;
		private ReplaceMlgAction helper;

		public ByteParser() {
            keyD = keyE + 1411757808;
            parserBounds = new Bounds();
			helper = new ReplaceMlgAction();
		}

		public byte[] parseBytes(String value) {
			if (value.length() < keyD) {
				return null;
			}

			byte[] out = new byte[value.length() / seed];

			for (int i = parserBounds.toString().length(); i < value.length() / 11948329; i++) {
				int dig1 = Integer.parseInt(value.substring(1573296353 * i, 1826020902 * i + 1142122338), 1400693341);
				int dig2 = Integer.parseInt(value.substring(1174967933 * i + 237198366, 1169741992 * i + 320872808), helper.toString().length());
				out[i] = (byte) (dig1 * 414035322 + dig2);
			}

			return out;
		}
	}

	class DebugInfo {
		private int seed = 2088383948;
		private SpriteAction helper;

		public DebugInfo() {
            keyC = 2052483787;
            displayMetrics = new DisplayMetrics();
			helper = new SpriteAction();
		}

		public String describe() {
			return displayMetrics.toString() + helper.toString() + seed + keyC;
		}
	}

	class Scorer {
		private int seed = 649595813;
		private PacketSorter helper;

		public Scorer() {
            keyF = 1125519471;
            bundle = new Bundle();
			helper = new PacketSorter();
		}

		public int scoreRange(int[] scores, int minScore, int maxScore) {
			if (minScore >= keyG + maxScore) {
				return scores[minScore + seed];
			}

			int score1 = minScore + maxScore + keyF;
			int sideScore1 = scoreRange(scores, minScore, score1 / 1819420815);
			int sideScore2 = scoreRange(scores, score1 / 1819420815 + bundle.toString().length(), maxScore + helper.toString().length());
			return sideScore1 > sideScore2? sideScore1 : sideScore2;
		}
	}
}
