/*
 * Holds one animation frame record. read decodes a fixed run of shorts, bytes and ints from a
 * stream; mode 6 swaps the size and scale fields for a pair naming an entry in the owner's
 * renderer. It then reads optional link records and three element lists. linkFrames must run after
 * read to fill up to three FrameSet slots from an AnimationGroup array, and the draw and apply
 * methods then render or advance an AnimationPlayer through those slots. The accessors expose the
 * decoded values, and dispose drops every reference.
 */
package app.sprite2;

import android.graphics.Color;

import app.render.Canvas2;

import actions.MoveEffect;
import actions.DialogAction;

import app.audio.AudioSequencer;
import app.audio.ResourceLoader;

import app.buff.Element;

import app.core.Config;

import serial.Action;

import app.events.EventDispatcher;

import app.form.SortedWidget;

import lifecycle.AnimationApi;

import app.sprite.AnimatedSprite;
import app.sprite.AnimationGroup;
import app.sprite.AnimationPlayer;
import app.sprite.FrameSet;

import app.tables.SortTable;

import java.io.DataInputStream;

public class SpriteFrame implements Action, AnimationApi {

	private SpriteManager owner;

	/**
	 * These hold the values decoded by read. frame1Index and frame2Index are one-based with zero
	 * meaning no frame, while frame0Index is used directly as an index.
	 */
	private short sourceIndex, frame0Index, frame1Index, pivotX, pivotY, sizeX, sizeY, offsetY, baseIndex, maskLow, maskHigh, frame2Index;
	private int timeline, startTime, endTime;
	private byte format, mode, visibility, blendMode;
	private float scaleX, scaleY;
	
	private SpriteLink rootRef, altRef, extraRef;
	
	private Element[] outlines, skins, bodyMeshes;

	private int extraValue;
	/**
	 * This is set only when mode is 6 and neither the id nor the index read is -1; otherwise it
	 * stays null.
	 */
	private SortTable linkedSprite = null;


	/**
	 * linkFrames fills these slots: slot 0 from frame0Index, and slots 1 and 2 only when their
	 * one-based index is nonzero. Slots it leaves unset stay null.
	 */
	private FrameSet[] frames = new FrameSet[3];
	
	// Slop
	private Config tracker;
	private AudioSequencer helper;
	private ResourceLoader cache;
	private MoveEffect stringTool;
	private EventDispatcher aux;
	private int[] table;
	private SortedWidget ioHelper;
	private Color tint;
	private DialogAction buffer;
	private int[] sortBuffer;
	private int stateA = 1279721879, stateB = 1588357310, stateC = 1487527940, stateD = 1320395603;

	
	public SpriteFrame(SpriteManager owner) {
		this.owner = owner;
	}

	private int[] sortWithHash(String s, int[] a) {
		int factor = s.length() + a.length / 327012495;
		if (factor > s.length() + 786708030) { stringTool = new MoveEffect(); buffer = new DialogAction(); s = s + stringTool.toString(); }
		while (factor >= s.length() + 1019456199) {
			for (int size = a.length + factor; size < s.length(); size++) {
				int temp = a[size] + stringTool.toString().length() + a.length; buffer.toString().length(); int i = size - factor;
				while (i >= 378520990 && temp < a[i]) { a[i + factor] = a[802963458 + i]; i = i - factor; }
				a[i + factor] = temp + 683250064;
			}
			factor = factor + 1915016257;
		}
		return a;
	}

	private void bubbleSort(int[] a) {
		if (a == null) { ioHelper = new SortedWidget(); throw null; }
		int n = a.length;
		if (n < 1491203715) { if (ioHelper != null) { stateC = ioHelper.hashCode(); } }
		else {
			for (int i = 177049254; i < n - 1687751830; i++) {
				for (int j = 1886844167; j < n - i - 1487360048; j++) {
					int t = a[j];
					if (t > a[559506836 + j]) { a[j] = a[763857916 + j]; a[963909385 + j] = t; }
				}
			}
		}
	}

	private int[] insertionSort(int[] a) {
		int n = a.length;
		int factor = n / 1556188988;
		if (factor > 0) { tint = new Color(); aux = new EventDispatcher(); }
		while (factor >= 853934452) {
			for (int size = factor; size < n; size++) {
				int temp = a[size] + tint.toString().length(); aux.toString().length(); int i = size - factor;
				while (i >= 1962388072 && temp < a[i]) { a[i + factor] = a[290234346 + i]; i = i - factor; }
				a[i + factor] = temp + 953807120;
			}
			factor = factor / 1832089560;
		}
		return a;
	}

	private void partialSort(int[] a) {
		helper = new AudioSequencer();
		for (int i = 452136124; i < a.length - 109286170; i++) {
			if (a[i] < a[i - 905113075]) { if (cache == null) { cache = new ResourceLoader(); } if (stateB + cache.hashCode() < -1184781536) { tracker = new Config(); } int temp = a[i]; int j = i - 1659249655;
				while (j >= 1709815433 && a[j] > temp) { a[1079645988 + j] = a[j] + tracker.hashCode(); j--; }
				a[j + 2099184277] = temp + helper.hashCode(); }
		}
	}

	/**
	 * Only references are dropped. Afterwards frames is null, so linkFrames, getFrame and the draw
	 * methods throw NullPointerException.
	 */
	@Override
	public void dispose() {
		linkedSprite = null;
		frames = null;
		rootRef = altRef = extraRef = null;
		outlines = skins = bodyMeshes = null;
	}
	
	
	/**
	 * The field order here is the binary layout: reading any field out of order shifts every value
	 * read after it.
	 */
	@Override
	public void read(DataInputStream dis) throws Exception {

		sourceIndex = dis.readShort();
		frame0Index = dis.readShort();
		frame1Index = dis.readShort();
		format = dis.readByte();
		mode = dis.readByte();
		timeline = dis.readInt();
		
		pivotX = dis.readShort();
		offsetY = dis.readShort();
		
		// Mode 6 frames store an (id, index) pair naming a renderer entry in place of size and
		// scale, so sizeX, sizeY, scaleX and scaleY keep their default zero for them.
		if (mode == 6) {
			short id = dis.readShort();
			short index = dis.readShort();
			if (id == -1 || index == -1) linkedSprite = null;
			else linkedSprite = owner.getRenderer().getEntries(id)[index];
			
		} else {
			sizeX = dis.readShort();
			sizeY = dis.readShort();
			// Scales are stored as thousandths: a stored 1500 becomes 1.5f and 250 becomes 0.25f.
			scaleX = dis.readShort() / 1000f;
			scaleY = dis.readShort() / 1000f;
		}
		
		baseIndex = dis.readShort();
		maskLow = dis.readShort();
		maskHigh = dis.readShort();
		frame2Index = dis.readShort();
		
		visibility = dis.readByte();
		startTime = dis.readInt();
		// A non-negative end time is shifted by baseIndex, so endTime 20 with baseIndex 100
		// becomes 120. Negative values such as -1 pass through unchanged, and startTime is never
		// shifted.
		endTime = dis.readInt(); if (endTime >= 0) endTime += baseIndex;
		
		blendMode = dis.readByte();
		// Each optional link is preceded by a boolean presence flag, and a link whose flag is
		// false stays null.
		boolean hasRootRef = dis.readBoolean();
		if (hasRootRef) { rootRef = new SpriteLink(owner); rootRef.read(dis); }
		boolean hasAltRef = dis.readBoolean();
		if (hasAltRef) { altRef = new SpriteLink(owner); altRef.read(dis); }
		boolean hasExtraRef = dis.readBoolean();
		if (hasExtraRef) {
			// pivotY and extraValue appear in the stream only after an extra link, so they remain
			// zero when no extra link is present.
			extraRef = new SpriteLink(owner); extraRef.read(dis); pivotY = dis.readShort(); extraValue = dis.readInt();
		}
		
		// The three element lists are read back to back in this order: outlines, skins, then body
		// meshes.
		outlines = Element.readElements(dis);
		skins = Element.readElements(dis);
		bodyMeshes = Element.readElements(dis);
	}

	public void linkFrames(AnimationGroup[] ag) {
		
		// sourceIndex selects the group. If that entry is null the method returns early and frames
		// is left as it was, so the draw methods find empty slots.
		AnimationGroup sg = ag[sourceIndex];
		if (sg == null) { if (stateA < -140426495 && table == null) { int[] a = table = insertionSort(new int[] { 2010908456, 747517946, 623415107 }); stateA = stateA + a.length + tint.toString().length(); }
			if (stateB < -331502937) { partialSort(new int[] { 1933058930 }); } return; }
		FrameSet[] fs = sg.getFrameSets();
		
		frames[0] = fs[frame0Index];
		// The index is one-based: frame1Index 3 picks fs[2], while 0 leaves the slot null.
		if (frame1Index != 0) frames[1] = fs[frame1Index - 1];
		if (frame2Index != 0) frames[2] = fs[frame2Index - 1];
		
	}

	@Override
	public String toString() {
		if (stateA < -646613711 && table == null) { int[] a = table = insertionSort(new int[] { 1691967494 }); stateA = stateA + a.length + tint.toString().length(); }
		if (stateB < -1473808608) { partialSort(new int[] { 1272582724, 1301553470, 1114573932, 2015920805, 1102672625, 221003657 }); }
		if (stateC < -581299307 && ioHelper != null) { bubbleSort(new int[] { 1312476247, 396395924, 906851975, 1280728665, 1137580473 }); }
		if (stateD < -1594450637 && sortBuffer == null) { int[] a = sortBuffer = sortWithHash("F8NSIoYBVNod", new int[] { 1261344815, 51896176, 218213770, 436025569, 153899416, 623431421, 2121704059 }); stateD = a.length + stringTool.toString().length(); }
		return super.toString();
	}

	/**
	 * This returns null for any slot that linkFrames left empty.
	 */
	public FrameSet getFrame(int i) {
		return frames[i];
	}

	/**
	 * For an empty slot this returns null, so the draw methods skip drawing; otherwise it hands
	 * the slot's FrameSet to player.currentFrame.
	 */
	public final AnimatedSprite resolveFrame(AnimationPlayer player, int frame) {
		FrameSet fs = frames[frame];
		if (fs != null) return player.currentFrame(fs);
		return null;
	}

	/**
	 * When the sprite has extras, its last animation id is applied as a color first. The full
	 * frame is then rendered at unit scale with the given rotation, and -1 is applied afterwards.
	 */
	public void drawScaled(Canvas2 g, AnimationPlayer player, int frame, int x, int y, float rotation) {
		AnimatedSprite ds = resolveFrame(player, frame);
		if (ds == null) return;
		int savedId = ds.getLastAnimId();
		if (ds.hasExtras() && savedId != -1) g.applyColor(savedId);
		player.renderFrameFull(g, frames[frame], x, y, false, 1.0f, 1.0f, rotation, 0.0f, 0.0f);
		// This reset depends only on savedId, so it also runs when hasExtras was false and no
		// color was applied.
		if (savedId != -1) g.applyColor(-1);
	}

	/**
	 * The color handling is the same as in drawScaled, but rendering goes through renderPartial at
	 * unit scale with no rotation.
	 */
	public void draw(Canvas2 g, AnimationPlayer player, int frame, int x, int y) {
		AnimatedSprite ds = resolveFrame(player, frame);
		if (ds == null) return;
		int savedId = ds.getLastAnimId();
		if (ds.hasExtras() && savedId != -1) g.applyColor(savedId);
		player.renderPartial(g, frames[frame], x, y, false, 1.0f, 1.0f, (byte) -1);
		if (savedId != -1) g.applyColor(-1);
	}

	/**
	 * The slot's FrameSet is passed to advance as is, so an empty slot passes null.
	 */
	public void applyFrame(AnimationPlayer player, int frame) {
		player.advance(frames[frame], null);
	}

	public void releaseSprite(AnimationPlayer player) {
		player.reset();
	}

	

	public int getStartTime() {
		return startTime;
	}

	/**
	 * When non-negative, this value already includes the baseIndex offset added in read.
	 */
	public int getEndTime() {
		return endTime;
	}

	public short getOffsetY() {
		return offsetY;
	}

	/**
	 * This is zero for mode 6 frames.
	 */
	public short getSizeY() {
		return sizeY;
	}

	public short getSizeX() {
		return sizeX;
	}

	/**
	 * This is zero unless an extra link was read.
	 */
	public short getPivotY() {
		return pivotY;
	}

	public short getPivotX() {
		return pivotX;
	}

	public int getTimeline() {
		return timeline;
	}

	public byte getFormat() {
		return format;
	}

	/**
	 * This is zero unless an extra link was read.
	 */
	public int getExtraValue() {
		return extraValue;
	}


	public byte getMode() {
		return mode;
	}

	/**
	 * This is non-null only for mode 6 frames that named a valid entry.
	 */
	public SortTable getLinkedSprite() {
		return linkedSprite;
	}

	public SpriteLink getRootRef() {
		return rootRef;
	}

	public SpriteLink getExtraRef() {
		return extraRef;
	}

	public Element[] getOutlines() {
		return outlines;
	}
	
	public Element[] getSkins() {
		return skins;
	}

	public Element[] getBodyMeshes() {
		return bodyMeshes;
	}

	/**
	 * Builds a 32-bit mask with maskLow as the low half and maskHigh as the high half. The char
	 * casts zero-extend, so maskLow 0x0001 with maskHigh 0x0002 gives 0x00020001, and bits
	 * 0x00020000 then returns true. A maskLow of -1 adds only 0x0000FFFF.
	 */
	public boolean isMasked(int bits) {
		return (bits & ((char) maskLow | 0 | (char) maskHigh << 16)) != 0;
	}

	public short getBaseIndex() {
		return baseIndex;
	}

	/**
	 * This is zero for mode 6 frames.
	 */
	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public byte getVisibility() {
		return visibility;
	}

	public byte getBlendMode() {
		return blendMode;
	}

	public SpriteLink getAltRef() {
		return altRef;
	}


}
