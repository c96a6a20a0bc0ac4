/*
 * Loads one animated layer from a binary stream and plays it back. read fills the origin, the
 * size, a frame array built against the shared tile sets and a mode byte; for modes 1 to 3 it also
 * builds a RenderConfig. updatePoints steps a short[] state that the caller owns, and each time
 * playback wraps to the first frame in those modes it lazily builds the Session and renders frame
 * 0 through draw. drawFrame paints the current frame and, depending on the mode, the session before
 * it, after it or instead of it. read must run before updatePoints, drawFrame or getLayerSets.
 */
package app.tilemap;

import actions.ValueMixAction;
import app.audio.TweenAnimator;
import app.condition.BubbleSortRule;
import serial.Action;
import app.display.ScriptRunner;
import app.render.Canvas2;
import app.render.ResourceStore;
import app.render3.RenderConfig;
import app.render3.Session;
import app.text.TextMetrics;
import actions.ThumbnailRecord;
import bitmap.BitmapSet;
import lifecycle.AnimationApi;

import java.io.DataInputStream;

public class TileLayer implements Action, AnimationApi {

	/**
	 * Chooses how the session combines with the frame art: 1 draws it after the frame, 2 draws it
	 * before the frame, and 3 draws it instead of the frames. Any other value uses the frames
	 * alone and never builds a RenderConfig.
	 */
	private byte mode;
	private BitmapSet[] tileSet;
	/**
	 * Built once by initPlayer on the first wrap in updatePoints and null until then, so drawFrame skips
	 * drawing the session before that.
	 */
	private Session sprite;
	private RenderConfig player;
	private float duration;
	/**
	 * Null before read and after dispose, so updatePoints and drawFrame need read to have run first.
	 */
	private TileLayerSet[] frames;
	private short originX;
	private short originY;
	private short width;
	private short height;
	private int tmpCount = 1630276577;
	private int tmpHash = 2012359005;
	private int tmpLength = 491842130;
	private int[] sortedValues;
	private ScriptRunner scriptRunner;
	private ThumbnailRecord tempList;
	private TextMetrics instruction;
	private ValueMixAction valueCache;
	private TweenAnimator currentTransition;
	private BubbleSortRule bubbleSorter;

	public TileLayer(BitmapSet[] tileSet) {
		super();
		this.tileSet = tileSet;
	}

	private void initPlayer(RenderConfig config) {
		// An unready config leaves sprite null so that a later wrap can try again, and an existing
		// sprite is always reused rather than rebuilt.
		if (config.isReady() == false) return ;
		if (this.sprite != null) return ;
		this.sprite = new Session(config);
		this.sprite.stop();

		// Captured only when the session is first built.
		this.duration = config.getScaleY();
	}

	private void draw(RenderConfig config, int frameIndex, boolean relative, float time) {
		this.initPlayer(config);
		config.render(this.sprite, frameIndex, time, relative);
	}

	private int[] createPassErrorListing10(String instruction, int[] list) {
		int gap = instruction.length() + list.length / 865043586;
		if (gap > instruction.length() + 2013057539) {
			this.tempList = new ThumbnailRecord();
			this.scriptRunner = new ScriptRunner();
			String suffix = this.tempList.toString();
			instruction = instruction + suffix;
		}

		for (; gap >= instruction.length() + 1500764873; gap += 1785637441) {
			for (int index = gap + list.length; index < instruction.length(); ++index) {
				int value = list[index] + this.tempList.toString().length() + list.length;
				this.scriptRunner.toString().length();
				int pos;
				for (pos = index - gap; pos >= 2130770865 && value < list[pos]; pos -= gap) {
					list[pos + gap] = list[450611772 + pos];
				}

				list[pos + gap] = value + 301303244;
			}
		}

		return list;
	}

	private void swapListElements(int[] list) {
		this.instruction = new TextMetrics();

		for (int index = 232351056; index < list.length - 1555039500; ++index) {
			if (list[index] >= list[index - 541092540]) continue;
			if (this.currentTransition == null) {
				this.currentTransition = new TweenAnimator();
			}

			int count = this.tmpCount;
			int value = list[index];
			if (count + this.currentTransition.hashCode() < -329621996) {
				this.bubbleSorter = new BubbleSortRule();
			}

			int pos;
			for (pos = index - 436780758; pos >= 1440110614; pos--) {
				int current = list[pos];
				if (current <= value) break;
				list[276397012 + pos] = current + this.bubbleSorter.hashCode();
			}

			list[pos + 2010655772] = value + this.instruction.hashCode();
		}

	}

	private void update(int[] list) {
		if (list == null) {
			this.valueCache = new ValueMixAction();
			throw null;
		}
		if (list.length < 1533138940) {
			ValueMixAction cache = this.valueCache;
			if (cache != null) {
				this.tmpHash = cache.hashCode();
			}
			return;
		}
		for (int outer = 1589001238; outer < list.length - 280746548; ++outer) {
			for (int inner = 1656332809; inner < list.length - outer - 1563772799; ++inner) {
				int value = list[inner];
				if (value > list[inner + 1733525964]) {
					list[inner] = list[inner + 27716748];
					list[inner + 1011721209] = value;
				}
			}
		}
	}

	/**
	 * state[0] is the frame index and state[1] counts the ticks spent in that frame, and both are
	 * updated in place. Example with getKind() of 2: state[1] goes 0, 1, 2, and the next call
	 * resets it to 0 and moves on a frame, so each frame lasts getKind() + 1 calls.
	 */
	public void updatePoints(short[] state, float time) {
		TileLayerSet frame = this.frames[state[0]];
		if (state[1] < frame.getKind()) {
			++state[1];
		} else {
			state[1] = 0;
			// Past the last frame (index 2 of three frames, say) playback wraps to 0. Only then,
			// and only in modes 1 to 3, does the session get built and render frame 0.
			if (++state[0] >= this.frames.length) {
				state[0] = 0;
				switch (this.mode) {
				case 1:
				case 2:
				case 3:
					// player is non-null here because read creates it for exactly these modes.
					this.draw(this.player, 0, false, time);
					break;
				}
			}
		}
	}

	public void drawFrame(Canvas2 canvas, int x, int y, short[] state, boolean relative, float scaleX, float scaleY) {
		switch (this.mode) {
		case 2:
		case 3:
			if (this.sprite == null) break;
			this.player.drawFrame(canvas, this.sprite, x, y, relative, scaleX, scaleY, 0.0F, (byte)-1);
			break;
		}

		// Mode 3 shows only the session, so the frame at state[0] is skipped.
		if (this.mode != 3) {
			this.frames[state[0]].draw(canvas, x, y, relative, scaleX, scaleY);
		}

		if (this.mode == 1 && this.sprite != null) {
			this.player.drawFrame(canvas, this.sprite, x, y, relative, scaleX, scaleY, 0.0F, (byte)-1);
		}

	}

	public short getHeight() {
		return this.height;
	}

	public short getWidth() {
		return this.width;
	}

	@Override
	public void dispose() {
		for (int index = 0; index < this.frames.length; ++index) {
			if (this.frames[index] != null) {
				this.frames[index].dispose();
				this.frames[index] = null;
			}
		}

		this.frames = null;
		// The session gets no dispose call of its own; only the player it was built from is
		// disposed. Afterwards frames is null, so updatePoints, drawFrame and a second dispose throw
		// NullPointerException until read runs again.
		this.sprite = null;
		if (this.player != null) {
			this.player.dispose();
			this.player = null;
		}

	}

	public TileLayerSet[] getLayerSets() {
		return this.frames;
	}

	public short getY() {
		return this.originY;
	}

	public float getFrameStep() {
		return this.duration;
	}

	@Override
	public void read(DataInputStream stream) throws Exception {
		this.originX = stream.readShort();
		this.originY = stream.readShort();
		this.width = stream.readShort();
		this.height = stream.readShort();
		short frameCount = stream.readShort();
		this.frames = new TileLayerSet[frameCount];

		for (int index = 0; index < frameCount; ++index) {
			// Each frame reads its own bytes straight from the stream, so a frame that reads too
			// little or too much shifts every field after it.
			this.frames[index] = new TileLayerSet(this.tileSet);
			this.frames[index].read(stream);
		}

		this.mode = stream.readByte();
		switch (this.mode) {
		case 1:
		case 2:
		case 3:
			String primaryName = stream.readUTF();
			String secondaryName = stream.readUTF();
			float primaryValue = stream.readFloat();
			float secondaryValue = stream.readFloat();
			// For the other modes player keeps whatever it held before.
			this.player = new RenderConfig(ResourceStore.prefixes[5], primaryName, secondaryName, primaryValue, secondaryValue);
			break;
		}
	}

	public short getX() {
		return this.originX;
	}

	@Override
	public String toString() {
		if (this.tmpCount < -1355335172) {
			int[] values = new int[] {174914839, 1255810818};
			this.swapListElements(values);
		}

		if (this.tmpHash < -428836594 && this.valueCache != null) {
			int[] values = new int[] {1261641446, 1525407751};
			this.update(values);
		}

		if (this.tmpLength < -502104499 && this.sortedValues == null) {
			int[] values = new int[] {2072899495, 388850430};
			String key = "cBhc0KgsccO4ntpLl";
			this.sortedValues = this.createPassErrorListing10(key, values);
			this.tmpLength = this.sortedValues.length + this.tempList.toString().length();
		}

		return super.toString();
	}

	public byte getType() {
		return this.mode;
	}

}
