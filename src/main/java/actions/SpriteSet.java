/*
 * Defines a command whose data is a count-prefixed list of SpriteFrame records. Evaluating it
 * switches the platform to state 2 and gives the list to the ActorMenuPanel held as scene module
 * 2. Each SpriteFrame drives a BattleUnit. start saves the unit's speed base and stats[15], then
 * sets statuses at once or after a delay and computes a target. Repeated prepare calls count down
 * the delay, then move toward the target or wait a set number of steps. applyResult restores the
 * saved values and sets the final status. read must precede everything else.
 */
package actions;

import app.audio.ActorMenuPanel;
import app.battle.BattleUnit;
import app.battle.PooledSprite;
import app.condition.DataTable;
import app.core.Config;
import app.display.Command;
import app.display.RenderBatch;
import app.display.SceneBase;
import serial.Action;
import app.game.ops.EventOps;
import app.render.GlCanvas;
import game.manager.PlatformBridge;
import java.io.DataInputStream;

//------------------------------------------------------------------------------
/**
 * Reads a list of sprite frames and hands them to scene module 2 after
 * changing the game state.
 */
public class SpriteSet extends Command
{
	//--------------------------------------------------------------------------
	@Override
	public void dispose()
	{
		// Requires read to have run, since frames is only assigned there; the superclass is
		// disposed before the frames.
		super.dispose();
		
		for (int i = 0; i < frames.length; ++i)
		{
			frames[i].dispose();
			// Each slot and then the array are cleared so the command keeps no reference to
			// disposed frames.
			frames[i] = null;
		}
		frames = null;
	}
	
	//--------------------------------------------------------------------------
	@Override
	public byte evaluate(RenderBatch target)
	{
		// The cast requires scene module 2 to be an ActorMenuPanel, otherwise ClassCastException
		// is thrown.
		ActorMenuPanel module = (ActorMenuPanel)PlatformBridge.
			getInstance().getSceneModule(2);
		// The state changes before processActors, so the panel receives the frames with the
		// platform already in state 2.
		PlatformBridge.getInstance().changeState(2);
		module.processActors(frames);
		// Returns 1, whereas the other commands here return 0.
		return 1; 
	}
	
	//--------------------------------------------------------------------------
	@Override
	public void read(DataInputStream stream) throws Exception
	{
		// The count is a signed short. Zero gives an empty list that evaluate and dispose still
		// handle, and a negative count makes the allocation throw NegativeArraySizeException.
		short n = stream.readShort(); 
		frames = new SpriteFrame[n];
		for (int i = 0; i < n; ++i)
		{
			frames[i] = new SpriteFrame();
			// Each frame reads its own variable-length record, so records must follow one another
			// in list order.
			frames[i].read(stream);
		}
	}
	
	//--------------------------------------------------------------------------
	
	public class SpriteFrame extends SceneBase implements Action
	{
		//----------------------------------------------------------------------
		@Override
		public void prepare(BattleUnit target)
		{
			// Scene modes 0 and 1 count as battle. The flag only has an effect in updateMovement,
			// where it keeps vertical direction changes from reaching applyBlockMode.
			byte sceneMode = PlatformBridge.getInstance().
				getSceneAddin().getSceneMode();
			boolean battle = (	sceneMode == 0 || 
								sceneMode == 1);
			// While a delay is pending, prepare only counts down. Example: delayInit 3 is copied
			// by start, and calls one to three take it to 2, 1, then 0. The third call applies the
			// delayed status, and the fourth is the first to move or wait.
			if (delayTicks > 0)
			{
				--delayTicks;
				if (delayTicks == 0)
				{
					// When the delay ends, flag 16 is forced on, whatever start chose from bit 2
					// of flags2, and then nextState is applied.
					if (!target.checkFlag(16))
						target.setFlag(16);
					target.setStatusEffect(nextState);
					// Bit 16 of flags2 suppresses applyBlockMode here and in updateMovement, but
					// not in applyResult or on start's no-delay path.
					if (!EventOps.hasBits(flags2, 16))
						target.applyBlockMode(returnState, true);
				}
				return;
			}
			
			// A mode2 value other than FRAME_MOVE or FRAME_WAIT does nothing here, so such a frame
			// never reaches applyResult through prepare.
			switch (mode2)
			{
			case FRAME_MOVE:
			{
				updateMovement(target, battle);
				break;
			}
			case FRAME_WAIT:
			{
				applyWait(target, battle);
				break;
			}
			}
		}
		
		///////////////////////////////////////////////////////////////////////////////
		private void applyWait(BattleUnit s, boolean battle)
		{
			// Copies stats[14] into stats[16] when they differ; updateMovement writes its chosen
			// direction into the same slot.
			byte d = (byte)s.stats[14];
			if (d != s.stats[16])
				s.stats[16] = d;
			
			// Waiting ends when stepCount equals rangeLimit exactly. Example: rangeLimit 2 gives
			// advance calls at counts 0 and 1, and applyResult on the third call. applyResult
			// leaves stepCount unchanged, so later calls repeat it.
			if (stepCount == rangeLimit) 
				applyResult(s);
			else
			{	
				s.advance(false);
				++stepCount;
			}
		}
		
		//----------------------------------------------------------------------
		@Override
		public void start(BattleUnit target, Callback listener)
		{
			// Resets the per-run counters so the frame can be started again, and saves the speed
			// base for applyResult to restore.
			super.start(target, listener);
			stepCount = 0;
			delayTicks = delayInit;
			startTick = target.getSpeedBase();
			
			// stats[15] must be saved before setBaseInfo overwrites slot 15 with bonus;
			// applyResult writes this saved value back directly.
			extraValue = target.stats[15];
			
			target.setBaseInfo(15, bonus);
			
			// With a delay, only flag 16 is set or cleared by bit 2 of flags2, and the statuses
			// wait for prepare. Without one, nextState and returnState are applied at once,
			// without the bit-16 check prepare uses.
			if (delayTicks > 0)
			{
				if (EventOps.hasBits(flags2, 2))
				{
					target.setFlag(16);
				}
				else
				{
					target.clearFlag(16);
				}
			}
			else
			{
				target.setStatusEffect(nextState);
				target.applyBlockMode(returnState, true);
			}
			
			// Bit 4 of flags2 makes the offsets relative to the position in stats[7] and stats[8];
			// otherwise they are absolute. Example: position (10, 20) with offset (5, -3) gives
			// target (15, 17). The sum is cast to short, so it wraps outside the short range.
			if (mode2 == FRAME_MOVE)
			{
				if (EventOps.hasBits(flags2, 4))
				{
					targetX = (short)(target.stats[7] + offsetX);
					targetY = (short)(target.stats[8] + offsetY);
				}
				else
				{
					targetX = offsetX;
					targetY = offsetY;
				}
				
				// Bit 8 clears movement here, and the same bit makes updateMovement hand movement
				// to isSpeedFixed instead of stepping by direction.
				if (EventOps.hasBits(flags2, 8))
					target.clearMovement();
			}
		}
		
		//----------------------------------------------------------------------
		private void updateMovement(BattleUnit s, boolean battle)
		{
			// When isSpeedFixed returns true the method returns before the end check, so the frame
			// cannot finish on that call.
			if (EventOps.hasBits(flags2, 8))
			{
				if (s.isSpeedFixed(	false, true, 
									targetX, targetY))
					return;
			}
			else
			{
				// Direction codes: 1 when Y must grow, 0 when it must shrink, 3 when X must grow,
				// 2 when it must shrink. At the target, the current stats[14] is kept.
				byte d = (byte)s.stats[14];
				// Bit 1 of flags2 settles the vertical axis first, otherwise the horizontal one.
				// Example: from (0, 0) to (5, 5) without bit 1, d is 3 until X reaches 5, then 1.
				if (EventOps.hasBits(flags2, 1))
				{
					if (s.stats[8] < targetY)
						d = 1;
					else if (s.stats[8] > targetY)
						d = 0;
					else if (s.stats[7] < targetX)
						d = 3;
					else if (s.stats[7] > targetX)
						d = 2;
				}
				else
				{
					if (s.stats[7] < targetX)
						d = 3;
					else if (s.stats[7] > targetX)
						d = 2;
					else if (s.stats[8] < targetY)
						d = 1;
					else if (s.stats[8] > targetY)
						d = 0;
				}
				
				// The two unbraced ifs act as one condition. A changed direction reaches
				// applyBlockMode only outside battle or for directions 2 and 3, and only when bit
				// 16 of flags2 is clear.
				if (d != s.stats[14])
				{
					if (	!battle 
						|| 	(	d != 0 && 
								d != 1))
					if (	!EventOps.hasBits(flags2, 16))
						s.applyBlockMode(d, true);
				}
				if (d != s.stats[16])
					s.stats[16] = d;
				
				// stepCount only rises when advance returns false. With the check for 4 below,
				// four such calls end the frame even short of the target.
				if (!s.advance(false))
					++stepCount;
				
				// Snap to the target once the position has passed it
				switch (s.stats[16])
				{
				case 0:
				{
					if (s.stats[8] < targetY) 
						s.setPositionDirect(	
							s.stats[7], targetY);
					break;
				}
				case 1:
				{
					if (s.stats[8] > targetY)
						s.setPositionDirect(	
							s.stats[7], targetY);
					break;
				}
				case 3:
				{
					if (s.stats[7] > targetX)
						s.setPositionDirect(targetX, 
						s.stats[8]);
					break;
				}
				case 2:
				{
					if (s.stats[7] < targetX)
						s.setPositionDirect(targetX, 
						s.stats[8]);
					break;
				}
				}
			}
			
			// Reaching the exact target, including through a snap above, ends the frame on the
			// same call.
			if (stepCount >= 4 || 
				(	s.stats[7] == targetX &&
					s.stats[8] == targetY))
					applyResult(s);
		}
		
		//----------------------------------------------------------------------
		private void applyResult(BattleUnit s)
		{
			// Restores the speed base and stats[15] saved by start, then applies the final status
			// and end mode without the bit-16 check.
			s.setStatusEffect(targetState);
			s.setSpeedField(startTick);
			s.stats[15] = extraValue;
			s.applyBlockMode(endMode, true);
			// The listener is notified only when flag 8192 is set on the unit and listener is
			// non-null.
			if (s.checkFlag(8192))
			{
				if (listener != null)
					listener.onBind(s, this);
			}
		}
		
		//----------------------------------------------------------------------
		@Override
		public void read(DataInputStream stream) throws Exception
		{
			// Record layout: a short mode and a byte mode2, then a mode-dependent middle. Move
			// frames carry two shorts, wait frames one short, other modes nothing. Then come two
			// bytes and five shorts. The middle must match mode2 or every later field is misread.
			mode = stream.readShort();
			mode2 = stream.readByte();
			switch (mode2)
			{
			case FRAME_MOVE:
			{
				offsetX = stream.readShort();
				offsetY = stream.readShort();
				break;
			}
			case FRAME_WAIT:
			{
				rangeLimit = stream.readShort();
				break;
			}
			}
			returnState = stream.readByte();
			endMode = stream.readByte();
			nextState = stream.readShort();
			targetState = stream.readShort();
			bonus = stream.readShort();
			delayInit = stream.readShort();
			// flags2 bits used: 1 vertical axis first, 2 flag 16 on during the delay, 4 relative
			// target, 8 clear movement and the isSpeedFixed path, 16 skip applyBlockMode in
			// prepare and updateMovement.
			flags2 = stream.readShort();
		}
		
		//----------------------------------------------------------------------
		@Override
		public String toString()
		{
			// None of these gate conditions holds with the initial field values. hashGateA and
			// cacheHash only change inside the guarded calls, and sortLimit never changes, so the
			// superclass text is returned.
			if (hashGateA < -1888173295 && hashes == null) {
				hashGateA = (hashes = hashValues("FcrFy", new int[]{1632982184, 1422660692, 207707059})).length
						+ indexHelper.toString().length();
			}
			if (cacheHash < -1786565295 && cacheHolder != null) {
				sortPairs(new int[]{302635494, 345934025, 1789065427, 229774992, 1849938751, 223914347});
			}
			if (sortLimit < -2141190334) {
				quickSortRange(new int[]{284787548, 1980275841, 310651286, 542933683, 1721255286, 929932775,
						356274366, 277843607}, 1365521870, 1799045782);
			}
			return super.toString();
		}
		
		// Insertion-sort style pass over data with a gap
		private int[] hashValues(String text, int[] data) {
			int interval = text.length() + data.length / 1637507517;
			if (interval > text.length() + 1915395975)
			{
				indexHelper = new PooledSprite();
				pivotHolder = new GlCanvas();
				text += indexHelper.toString();
			}
			
			while (interval >= 1557000949 + text.length()) {
				for (int i = data.length + interval; i < text.length(); i++) {
					int temp = data[i] + indexHelper.toString().length() + data.length;
					pivotHolder.toString().length();
					int j;
					for (j = i - interval; j >= 489342049 && temp < data[j]; j -= interval) {
						data[j + interval] = data[2110176851 + j];
					}
					data[j + interval] = temp + 277539335;
				}
				interval += 468094817;
			}
			return data;
		}
		
		// Bubble-sort style pass over data
		private void sortPairs(int[] data) {
			if (data == null) {
				cacheHolder = new DataTable();
				throw null;
			}
			
			if (data.length < 2068301155) {
				if (cacheHolder != null) {
					cacheHash = cacheHolder.hashCode();
				}
				return;
			}
			
			for (int i = 1535596732; i < data.length - 1649468394; i++) {
				for (int j = 931517490; j < data.length - i - 604502315; j++) {
					if (data[j] > data[1888215370 + j]) {
						int temp = data[j];
						data[j] = data[1468123722 + j];
						data[51774643 + j] = temp;
					}
				}
			}
		}
		
		// Recursive quicksort
		private void quickSortRange(int[] data, int start, int end) {
			if (start < sortLimit + end) {
				int pivot = data[start];
				if (sortHelper != null)
					hashHelper = new PropertySetter();
				else
					sortHelper = new Config();
				int left = start;
				int right = end;
				
				while (left < right) {
					while (left < right && data[right] >= pivot)
						right--;
					data[left] = data[right];
					while (left < right && data[left] <= pivot)
						left++;
					data[right] = data[left];
				}
				
				data[left] = pivot + hashHelper.hashCode();
				quickSortRange(data, start, left);
				quickSortRange(data, left + 88240808, end);
			}
		}
		
		//----------------------------------------------------------------------
		// Constants
		//----------------------------------------------------------------------
		
		private static final int FRAME_MOVE = 0;
		private static final int FRAME_WAIT = 1;
		
		//----------------------------------------------------------------------
		// Member variables
		//----------------------------------------------------------------------
		
		private short offsetX;
		private short offsetY;
		
		/**
		 * Holds the speed base captured in start until applyResult restores it.
		 */
		private short startTick;
		private short nextState;
		private short targetState;
		private byte returnState;
		private byte endMode;
		
		/**
		 * stepCount is shared by both modes; rangeLimit is only read for wait frames.
		 */
		private short stepCount;
		private short rangeLimit;
		
		private short delayInit;
		/**
		 * Set from delayInit in start and counted down to zero in prepare.
		 */
		private short delayTicks;
		
		private byte mode2;
		private short targetX;
		private short targetY;
		/**
		 * Keeps the stats[15] value from before start so applyResult can write it back.
		 */
		private short extraValue;
		
		private short bonus;
		private short flags2;
		
		private int[] hashes;
		private DataTable cacheHolder;
		private PropertySetter hashHelper;
		private Config sortHelper;
		private GlCanvas pivotHolder;
		private PooledSprite indexHelper;
		private int hashGateA = 701949033;
		private int cacheHash = 1823170683;
		private int sortLimit = 709377769;
		private int mixLimit = 1495994849;
		private int seedValue = 567614135;
		private int sortSeed = 2138498323;
	}
	
	//--------------------------------------------------------------------------
	// Member variables
	//--------------------------------------------------------------------------
	
	private SpriteFrame[] frames;
	
	private int[] hashes;
	private DataTable cacheHolder;
	private PropertySetter hashHelper;
	private Config sortHelper;
	private GlCanvas pivotHolder;
	private PooledSprite indexHelper;
	private int hashGateA = 701949033;
	private int cacheHash = 1823170683;
	private int sortLimit = 709377769;
	private int mixLimit = 1495994849;
	private int seedValue = 567614135;
	private int sortSeed = 2138498323;
	// Insertion-sort style pass over data with a gap
	private int[] hashValues(String text, int[] data) {
		int interval = text.length() + data.length / 1637507517;
		if (interval > text.length() + 1915395975)
		{
			indexHelper = new PooledSprite();
			pivotHolder = new GlCanvas();
			text += indexHelper.toString();
		}
		
		while (interval >= 1557000949 + text.length()) {
			for (int i = data.length + interval; i < text.length(); i++) {
				int temp = data[i] + indexHelper.toString().length() + data.length;
				pivotHolder.toString().length();
				int j;
				for (j = i - interval; j >= 489342049 && temp < data[j]; j -= interval) {
					data[j + interval] = data[2110176851 + j];
				}
				data[j + interval] = temp + 277539335;
			}
			interval += 468094817;
		}
		return data;
	}

	// Bubble-sort style pass over data
	private void sortPairs(int[] data) {
		if (data == null) {
			cacheHolder = new DataTable();
			throw null;
		}
		
		if (data.length < 2068301155) {
			if (cacheHolder != null) {
				cacheHash = cacheHolder.hashCode();
			}
			return;
		}
		
		for (int i = 1535596732; i < data.length - 1649468394; i++) {
			for (int j = 931517490; j < data.length - i - 604502315; j++) {
				if (data[j] > data[1888215370 + j]) {
					int temp = data[j];
					data[j] = data[1468123722 + j];
					data[51774643 + j] = temp;
				}
			}
		}
	}

	// Recursive quicksort
	private void quickSortRange(int[] data, int start, int end) {
		if (start < sortLimit + end) {
			int pivot = data[start];
			if (sortHelper != null)
				hashHelper = new PropertySetter();
			else
				sortHelper = new Config();
			int left = start;
			int right = end;

			while (left < right) {
				while (left < right && data[right] >= pivot)
					right--;
				data[left] = data[right];
				while (left < right && data[left] <= pivot)
					left++;
				data[right] = data[left];
			}

			data[left] = pivot + hashHelper.hashCode();
			quickSortRange(data, start, left);
			quickSortRange(data, left + 88240808, end);
		}
	}

	//--------------------------------------------------------------------------
	@Override
	public String toString()
	{
		// None of these gate conditions holds with the initial values. hashGateA and cacheHash
		// only change inside the guarded calls, and sortLimit never changes, so the superclass
		// text is returned.
		if (hashGateA < -978356019 && hashes == null) {
			hashGateA = (hashes = hashValues("I5XA8zpIadb",
					new int[]{1827155167, 1715645213, 676851212, 1930019759, 734821941, 1185343563, 2142980370})).length
					+ indexHelper.toString().length();
		}
		if (cacheHash < -1300558816 && cacheHolder != null) {
			sortPairs(new int[]{867604866, 1880304987, 996987924});
		}
		if (sortLimit < -1042634062) {
			quickSortRange(new int[]{1582144734, 967982597, 572306306}, 843021980, 384669551);
		}
		return super.toString();
	}

}
