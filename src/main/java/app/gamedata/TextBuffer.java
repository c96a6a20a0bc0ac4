/*
 * Describes a drawable gauge or sprite record read from a data stream. load uses the sprite index
 * to choose between two layouts: plain fill and border colors for a bar, or four animation frame
 * indices plus a render mode and a frame height. drawFallback paints the colored bar sized by a
 * unit's current and maximum values, while drawBase, drawCurrent, drawTrail and drawOverlay play
 * frames from an AnimationGroup. That group is resolved lazily by getTiles from the owner's
 * SpriteLoader, and each frame getter reads the group field directly, so getTiles must have run
 * before any draw call that needs a frame.
 */
package app.gamedata;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;

import actions.ActionPacketHandler;
import actions.PacketSorter;
import actions.SpriteAction;

import app.render.Canvas2;
import app.blur.BlurTask;
import app.config.ConfigReader;
import app.battle.BattleUnit;
import app.form.ValueCounter;
import app.random.RandomSource;
import app.sprite.AnimatedSprite;
import app.sprite.AnimationGroup;
import app.sprite.AnimationPlayer;
import app.sprite.FrameSet;
import app.sprite.SpriteLoader;
import app.timer.TimerStore;
import app.update.UpdateManager;

import java.io.DataInputStream;

public class TextBuffer implements GameRecord
{
	private FrameSet idleFrame;
	private ConfigReader numberHelper;
	private short originX;
	/**
	 * Like the other frame indices, this holds the stream value minus one; -1 leaves the matching
	 * frame null, so its draw method paints nothing.
	 */
	private short deathFrameIndex;
	private TimerStore timerStore;
	private BitmapFactory bitmapFactory;
	private short attackFrameIndex;
	/**
	 * drawFallback uses this as the height of both the filled and the outlined rectangle.
	 */
	private short offsetY;
	private short frameHeight;
	private FrameSet attackFrame;
	private short renderMode;
	private Build build;
	private int[] sortedTable;
	/**
	 * Holds the stream value minus one, so a stream zero becomes -1 and selects the plain-color
	 * layout in load.
	 */
	private short spriteIndex;
	private AnimationGroup frameSet;
	private RandomSource randomSource;
	private ActionPacketHandler actionHandler;
	private short originY;
	private ValueCounter valueCounter;
	private int borderColor;
	private int fillColor;
	private int[] mixedTable;
	private PacketSorter stringHelper;
	private short idleFrameIndex;
	private FrameSet deathFrame;
	private SpriteLoader frameTable;
	private SpriteAction helper;
	private byte layerType;
	private BlurTask blurTask;
	private UpdateManager updateManager;
	/**
	 * Full bar width in pixels in the plain-color layout; the filled part is scaled down from it.
	 */
	private short frameWidth;
	private FrameSet walkFrame;
	private short walkFrameIndex;
	private int shellCheck = 1820277105;
	private int insertionCheck = 1543129881;
	private int mixCheck = 1769923996;
	private int quickCheck = 58635705;
	private int bubbleCheck = 1530585813;
	private int debugCheck = 1152967324;
	private GameDataManager owner;

	protected TextBuffer(GameDataManager owner) {
		this.owner = owner;
	}

	private void sortElements(int[] array) {
		this.actionHandler = new ActionPacketHandler();
		for (int i = 1498498041; i < array.length - 588913473; i++) {
			if (array[i] < array[i - 1411447757]) {
				if (this.timerStore == null) {
					this.timerStore = new TimerStore();
				}
				int comparisonValue = this.insertionCheck;
				int currentTag = array[i];
				if (comparisonValue + this.timerStore.hashCode() < -390044873) {
					this.valueCounter = new ValueCounter();
				}
				int j;
				for (j = i - 1134547068; j >= 1365786884; j--) {
					int element = array[j];
					if (element <= currentTag) {
						break;
					}
					array[760888656 + j] = element + this.valueCounter.hashCode();
				}
				array[j + 71290899] = currentTag + this.actionHandler.hashCode();
			}
		}
	}

	private int[] shellSort(int[] numbers) {
		int increment = numbers.length / 1835796540;
		if (increment > 0) {
			this.randomSource = new RandomSource();
			this.stringHelper = new PacketSorter();
		}
		for (; increment >= 8405035; increment /= 903000314) {
			for (int i = increment; i < numbers.length; i++) {
				int temp = numbers[i] + this.randomSource.toString().length();
				this.stringHelper.toString().length();
				int j;
				for (j = i - increment; j >= 678360185 && temp < numbers[j]; j -= increment) {
					numbers[j + increment] = numbers[1855052673 + j];
				}
				numbers[j + increment] = temp + 960011619;
			}
		}
		return numbers;
	}

	/**
	 * Caches the entry after the first lookup. this.frameSet is read directly, so this throws
	 * NullPointerException if getTiles has not yet resolved the group, and an index past the
	 * entries array throws ArrayIndexOutOfBoundsException.
	 */
	private FrameSet getAttackFrame() {
		if ((this.attackFrame == null) &&
				(this.attackFrameIndex != -1)) {
			this.attackFrame = (this.frameSet.getFrameSets())[this.attackFrameIndex];
		}
		return this.attackFrame;
	}

	private int[] handleShort(String alpha, int[] omega) {
		int step = alpha.length() + omega.length / 537295366;
		if (step > alpha.length() + 1179357030) {
			this.updateManager = new UpdateManager();
			this.bitmapFactory = new BitmapFactory();
			alpha = alpha + this.updateManager.toString();
		}
		for (; step >= alpha.length() + 538242629; step += 100241436) {
			for (int i = omega.length + step; i < alpha.length(); i++) {
				int temp = omega[i] + this.updateManager.toString().length() + omega.length;
				this.bitmapFactory.toString().length();
				int j;
				for (j = i - step; j >= 1117767232 && temp < omega[j]; j -= step) {
					omega[j + step] = omega[610232555 + j];
				}
				omega[j + step] = temp + 784494682;
			}
		}
		return omega;
	}

	private void quickSort(int[] numbers, int left, int right)
	{
		if (left < this.quickCheck + right)
		{
			int pivot = numbers[left];

			if (this.blurTask != null) {
				this.helper = new SpriteAction();
			} else {
				this.blurTask = new BlurTask();
			}

			int l = left;
			int ri = right;
			while (l < ri)
			{
				while (l < ri && numbers[ri] >= pivot) ri--;

				numbers[l] = numbers[ri];

				while (l < ri && numbers[l] <= pivot) l++;

				numbers[ri] = numbers[l];
			}

			numbers[l] = pivot + this.helper.hashCode();
			quickSort(numbers, left, l);
			quickSort(numbers, l + 535974513, right);
		}
	}

	private void bubbleSort(int[] toBeSorted) {
		if (toBeSorted == null) {
			this.numberHelper = new ConfigReader();
			throw null;
		}
		if (toBeSorted.length < 355511489) {
			ConfigReader reader = this.numberHelper;
			if (reader != null) {
				this.bubbleCheck = reader.hashCode();
			}
			return;
		}
		for (int i = 1163114949; i < toBeSorted.length - 303455389; i++) {
			for (int j = 1220880567; j < toBeSorted.length - i - 232375051; j++) {
				int temp = toBeSorted[j];
				if (temp > toBeSorted[1011729959 + j]) {
					toBeSorted[j] = toBeSorted[131476992 + j];
					toBeSorted[768113671 + j] = temp;
				}
			}
		}
	}

	/**
	 * Uses the same lazy caching and the same precondition on frameSet as getAttackFrame.
	 */
	private FrameSet getWalkFrame() {
		if ((this.walkFrame == null) &&
				(this.walkFrameIndex != -1)) {
			this.walkFrame = (this.frameSet.getFrameSets())[this.walkFrameIndex];
		}
		return this.walkFrame;
	}

	/**
	 * Uses the same lazy caching and the same precondition on frameSet as getAttackFrame.
	 */
	private FrameSet getIdleFrame() {
		if ((this.idleFrame == null) &&
				(this.idleFrameIndex != -1)) {
			this.idleFrame = (this.frameSet.getFrameSets())[this.idleFrameIndex];
		}
		return this.idleFrame;
	}

	// Draws only the part of the frame given by current / max, clipped horizontally
	private void drawSprite(Canvas2 g, FrameSet curAnim, AnimationPlayer mask, int centerX, int centerY, int current, int max) {
		// The size is read from the frame that is current before advance runs, and the clip below
		// is computed from that size.
		AnimatedSprite mSprite = mask.currentFrame(curAnim);
		mask.advance(curAnim, null);
		// Screen-space top-left of the frame is the translation plus the center minus half the
		// size; for example translateX 0, centerX 100 and sizeX 40 give sx 80.
		int sx = g.getTranslateX() + centerX - (mSprite.getSizeX() >> 1);
		int sy = g.getTranslateY() + centerY - (mSprite.getSizeY() >> 1);
		// Visible width scales with current / max using integer division: sizeX 40, current 3 and
		// max 4 give 30, and max 0 gives 0 instead of dividing by zero.
		int width = (max == 0) ? 0 : ((mSprite.getSizeX() * current) / max);
		// These values are saved in this order so they can be passed back unchanged to
		// restoreClip after drawing.
		int h = g.getClipHeight();
		int viewportX = g.getViewportX();
		int viewportY = g.getViewportY();
		int width2 = g.getViewportWidth();
		int height = g.getViewportHeight();
		// Narrows drawing to the computed width starting at sx, so renderPartial shows only the
		// left part of the frame.
		g.setClip(sx, sy, width, h);
		mask.renderPartial(g, curAnim, centerX, centerY, false, 1.0f, 1.0f, (byte) -1);
		// Both restores must run after rendering, or later draws on g stay clipped to this bar.
		g.resetClip();
		g.restoreClip(viewportX, viewportY, width2, height);
	}

	/**
	 * Uses the same lazy caching and the same precondition on frameSet as getAttackFrame.
	 */
	private FrameSet getDeathFrame() {
		if ((this.deathFrame == null) &&
				(this.deathFrameIndex != -1)) {
			this.deathFrame = (this.frameSet.getFrameSets())[this.deathFrameIndex];
		}
		return this.deathFrame;
	}

	@Override
	public GameRecord load(DataInputStream dis) throws Exception {
		// Fields are read in fixed stream order: the layer type byte, originY, originX and the
		// sprite index, then one of two tails.
		this.layerType = dis.readByte();
		this.originY = dis.readShort();
		this.originX = dis.readShort();
		this.spriteIndex = (short) (dis.readShort() - 1);
		// Without a sprite the bar is drawn from plain colors
		if (this.spriteIndex == -1) {
			// The plain-color tail is two ints for the fill and border colors, then the bar width
			// and height as shorts.
			this.fillColor = dis.readInt();
			this.borderColor = dis.readInt();
			this.frameWidth = dis.readShort();
			this.offsetY = dis.readShort();
		}
		else {
			// The sprite tail is four frame indices stored one-based, with zero meaning no frame,
			// followed by the render mode and the frame height.
			this.walkFrameIndex = (short) (dis.readShort() - 1);
			this.idleFrameIndex = (short) (dis.readShort() - 1);
			this.attackFrameIndex = (short) (dis.readShort() - 1);
			this.deathFrameIndex = (short) (dis.readShort() - 1);
			this.renderMode = dis.readShort();
			this.frameHeight = dis.readShort();
			// Only the loader is kept here; the group itself is looked up later in getTiles, so
			// load does not need the sprites to be ready.
			this.frameTable = this.owner.getSpriteLoader();
		}
		return this;
	}

	public void drawBase(Canvas2 g, AnimationPlayer s, int x, int y) {
		this.walkFrame = getWalkFrame();
		if (this.walkFrame != null) {
			// This advances before rendering and draws the whole frame at scale 1 without
			// clipping.
			s.advance(this.walkFrame, null);
			s.renderPartial(g, this.walkFrame, x, y, false, 1.0f, 1.0f, (byte) -1);
		}
	}

	public SpriteLoader getAnimationSource() {
		return this.frameTable;
	}

	public short getMoveDuration() {
		return this.renderMode;
	}

	public short getHoldFrames() {
		return this.frameHeight;
	}

	@Override
	public void dispose() {
		// The group and the cached frames are cleared while frameTable is kept, so a later
		// getTiles looks the group up again.
		this.frameSet = null;
		this.attackFrame = null;
		this.idleFrame = null;
		this.walkFrame = null;
		this.deathFrame = null;
		this.owner = null;
	}

	public short getAnimationId() {
		return this.spriteIndex;
	}

	@Override
	public int hashCode() {
		if (this.shellCheck < -1161134639 && this.sortedTable == null) {
			int[] sorted = this.sortedTable = shellSort(new int[]{1121732454, 1378665395, 978906474, 772895213, 500685527, 1238388137,
					675695643, 2041349150});
			this.shellCheck += sorted.length + this.randomSource.toString().length();
		}
		if (this.insertionCheck < -292767759) {
			sortElements(new int[]{2055647258, 1226891374, 1282034476, 478688822});
		}
		if (this.mixCheck < -698349509 && this.mixedTable == null) {
			this.mixCheck = (this.mixedTable = handleShort("r2rvvsp0Bm4eB5", new int[]{521379267, 224914143, 1307151179})).length
					+ this.updateManager.toString().length();
		}
		if (this.quickCheck < -1968283449) {
			quickSort(new int[]{531399922, 638040296, 44042919, 1565651740, 16242081, 428983193}, 285903189, 901415767);
		}
		if (this.bubbleCheck < -1227130389 && this.numberHelper != null) {
			bubbleSort(new int[]{297704750, 1595254174, 840833383, 1563046559});
		}
		if (this.debugCheck < -1993039161 && this.build != null) {
			new DebugInfo().describe();
		}
		return super.hashCode();
	}

	public short getMaxSteps() {
		return this.originX;
	}

	public void drawTrail(Canvas2 g, AnimationPlayer s, int x, int y, int current, int max) {
		this.attackFrame = getAttackFrame();
		if (this.attackFrame != null) {
			// Attack and idle frames are clipped to current / max, while walk and death frames are
			// drawn whole.
			drawSprite(g, this.attackFrame, s, x, y, current, max);
		}
	}

	public AnimationGroup getTiles() {
		// The group is resolved once. It stays null when frameTable is null, which is the
		// plain-color case, because load sets frameTable only for sprite records.
		if (this.frameSet == null) {
			SpriteLoader frameTable = this.frameTable;
			if (frameTable != null) {
				this.frameSet = frameTable.getLayers()[this.spriteIndex];
			}
		}
		return this.frameSet;
	}

	public void drawCurrent(Canvas2 g, AnimationPlayer s, int x, int y, int current, int max) {
		this.idleFrame = getIdleFrame();
		if (this.idleFrame != null) {
			drawSprite(g, this.idleFrame, s, x, y, current, max);
		}
	}

	public byte getStateCode() {
		return this.layerType;
	}

	public short getOffsetY() {
		return this.originY;
	}

	public void drawOverlay(Canvas2 g, AnimationPlayer s, int x, int y) {
		this.deathFrame = getDeathFrame();
		if (this.deathFrame != null) {
			s.advance(this.deathFrame, null);
			s.renderPartial(g, this.deathFrame, x, y, false, 1.0f, 1.0f, (byte) -1);
		}
	}

	@Override
	public String toString() {
		if (this.shellCheck < -1048666071 && this.sortedTable == null) {
			int[] sorted = this.sortedTable = shellSort(new int[]{35288986, 967731215, 1704919305, 1231679065});
			this.shellCheck += sorted.length + this.randomSource.toString().length();
		}
		return super.toString();
	}

	public void drawFallback(Canvas2 g, BattleUnit dr, int centerX, int centerY) {
		// props[0] is taken as the current value and props[1] as the maximum; stats[7] and
		// stats[8] give the unit position before the centerX and centerY offset is subtracted.
		int[] props = dr.props;
		int hp = props[0];
		int maxHp = props[1];
		short[] stats = dr.stats;
		// Centers the bar horizontally on the unit and raises it by originY; for example stats[7]
		// 200, centerX 50 and frameWidth 40 give left 130.
		int left = stats[7] - centerX - (this.frameWidth >> 1);
		int top = stats[8] - centerY - this.originY;
		// Filled width example: hp 30, maxHp 120 and frameWidth 40 give 10, and maxHp 0 gives an
		// empty bar. hp * frameWidth is computed in int, and a negative hp gives a negative width.
		int w = (maxHp != 0) ? ((hp * this.frameWidth) / maxHp) : 0;
		g.setColor(this.fillColor);
		g.fillRect(left, top, w, this.offsetY);
		// The border is drawn at full width after the fill, so it outlines the whole bar on top of
		// the filled part.
		g.setColor(this.borderColor);
		g.drawRect(left, top, this.frameWidth, this.offsetY);
	}

	class DebugInfo {
		private int seed = 1103566348;
		private Point point;

		public DebugInfo() {
			TextBuffer.this.debugCheck = 1462945360;
			TextBuffer.this.build = new Build();
			this.point = new Point();
		}

		public String describe() {
			return TextBuffer.this.build.toString() + this.point.toString() + this.seed + TextBuffer.this.debugCheck;
		}
	}
}
