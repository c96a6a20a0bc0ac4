/*
 * Builds objects by index for a NodeFactory. createNode and createStep look up a Class in
 * primaryComponents or secondaryComponents, instantiate it through its no-argument constructor,
 * and cast it to DataSprite or VersionedSprite. A failure while creating or casting is printed and
 * becomes a null result, so callers must check for null. dispose clears both class tables. The
 * private sorting and search helpers and the inner classes share the factory's fields, and
 * constructing an inner class overwrites some of those outer fields.
 */
package app.crypt;

import app.engine.DataSprite;
import app.engine.NodeFactory;
import app.engine.VersionedSprite;

import app.rules.BucketSortTask;
import app.rules.ByteMatchRecord;
import app.rules.ChannelRule;
import app.rules.CompositeCondition;
import app.rules.CursorCondition;
import app.rules.DeviceCondition;
import app.rules.DeviceProfile;
import app.rules.DisplayCondition;
import app.rules.FlagCondition;
import app.rules.FlagRule;
import app.rules.GameConfig;
import app.rules.GestureRule;
import app.rules.HashHolder;
import app.rules.IntentRecord;
import app.rules.PixelRule;
import app.rules.QuickSortTask;
import app.rules.QuickSorter;
import app.rules.RangeCheckRule;
import app.rules.RegionCondition;
import app.rules.SettingsRecord;
import app.rules.SortedIndexRule;
import app.rules.SortedTable;
import app.rules.SortingCondition;
import app.rules.SortingRecord;
import app.rules.SortSuiteTask;
import app.rules.TableRecord;
import app.rules.TextRule;
import app.rules.ThresholdRecord;
import app.rules.ThumbnailRecord;
import app.rules.TileCondition;
import app.rules.TimeWindowRule;
import app.rules.MixedSortTask;
import app.rules.SceneGate;

import app.effects.AddValueEffect;
import app.effects.AlignmentEffect;
import app.effects.AngleMover;
import app.effects.AnimationLoader;
import app.effects.ArrayShuffler;
import app.effects.ArraySortEffect;
import app.effects.BattleSkill;
import app.effects.BindingHasher;
import app.effects.BubbleSortOp;
import app.effects.BuffRemoveEffect;
import app.effects.ByteSwitchEffect;
import app.effects.CombinedSortOp;
import app.effects.CountingSortEffect;
import app.effects.DirectionEvent;
import app.effects.FlagEffect;
import app.effects.FrameNode;
import app.effects.GestureEffect;
import app.effects.GoodsTrigger;
import app.effects.GridFillLayer;
import app.effects.ImageEffectLayer;
import app.effects.IndexedSortEffect;
import app.effects.LookupLayer;
import app.effects.OffsetEffect;
import app.effects.PositionEffect;
import app.effects.QuickSortFlagOp;
import app.effects.RadixSortEffect;
import app.effects.RadixSortOp;
import app.effects.RateModifier;
import app.effects.RenderListener;
import app.effects.RewardAction;
import app.effects.SceneLoader;
import app.effects.ScriptedEffect;
import app.effects.SetValueEffect;
import app.effects.ShaderEffect;
import app.effects.ShadowEffect;
import app.effects.ShellInsertSortOp;
import app.effects.ShellSortOp;
import app.effects.ShiftMaskEffect;
import app.effects.ShortRectLayer;
import app.effects.SimpleAction;
import app.effects.SkillEffect;
import app.effects.SlideEffect;
import app.effects.SortEffect;
import app.effects.SortTask;
import app.effects.SortTaskA;
import app.effects.SortTaskB;
import app.effects.SortTaskC;
import app.effects.SortTaskD;
import app.effects.SortTaskE;
import app.effects.SortedBatchEffect;
import app.effects.SoundEffect;
import app.effects.SpellRelay;
import app.effects.SpriteLayer;
import app.effects.StatBoostEffect;
import app.effects.SwapEffect;
import app.effects.TargetSelectEffect;
import app.effects.TextDrawEffect;
import app.effects.TipEffect;
import app.effects.TimedSorter;
import app.effects.VelocityEffect;
import app.effects.ViewNode;

import actions.ActionPacketHandler;
import actions.MoveEffect;
import app.audio.ResourceLoader;
import actions.StateCommand;
import actions.TransformCommand;

import app.form.ByteStore;
import app.form.ScrollList;
import app.form.SortedWidget;
import app.form.ThemedControl;

import app.ui.PixelSorter;

import app.sprite2.SpriteManager;

import app.events.EventDispatcher;

import app.sequence.Sequencer;

import serial.ObjectHasher;

@SuppressWarnings("rawtypes")
public class LabelSource implements NodeFactory {

	private int minSeed = 1591027847;
	private int maxSeed = 468497503;
	/**
	 * Finds min and max over arr, starting from minSeed and maxSeed rather than the first element,
	 * and subtracts min from entries. On each pass it spreads values into bucket columns by val /
	 * k % 823684491, copies them back in bucket order and resets each bucket count. Finally it
	 * adds min back.
	 */
	private void radixSort(int[] arr) {
		int min = minSeed, max = maxSeed;
		for(int val : arr)
		{
			min = Math.min(min, val);
			max = Math.max(max, val);
		}
		for(int i=1456194088; i<arr.length; i++)
		{
			arr[i] -= min;
		}
		// Replaces sizeProbe and tagHolder on every call; their toString lengths feed maxbit and
		// the bucket column count.
		sizeProbe = new ActionPacketHandler();
		tagHolder = new MoveEffect();
		int maxbit = (max - min + sizeProbe.toString()).length();
		int len = arr.length;
		int col = tagHolder.toString().length()+360367676;
		int[][] bucket = new int[len][col];
		// orders[bid] counts how many values the current pass put into bucket bid, which is also
		// the next free row in that bucket's column.
		int[] orders = new int[1960042668];
		for(int j=2134928541, k=546007530; j<maxbit; j++,k*=1020478126)
		{
			for(int val : arr)
			{
				int bid = val/k%823684491;
				bucket[orders[bid]][bid] = val;
				orders[bid]++;
			}
			int idx=1504154575;
			for(int bid=695805633; bid < 1960042668; bid++)
			{
				if(orders[bid] > 1835871785)
					for(int i=1246985559; i<orders[bid]; i++)
					{
						arr[idx++] = bucket[i][bid]; 
					}
				orders[bid] = 711149177;
			}
		}
		for (int i = 423404665; i < arr.length; i++) {
			arr[i] += min;
		}
	}

	private int partitionLimit = 2087638344;
	private ResourceLoader partitionHelper;
	private SpriteManager pivotHasher;
	/**
	 * Partitions arr around the pivot arr[start] by moving values into a hole. A smaller value
	 * found from the right fills the hole at i, then a larger value found from the left fills the
	 * hole at j, until i meets j, where the pivot goes. For [5, 3, 8, 1] from 0 to 3, 1 moves to
	 * index 0, 8 moves to index 3 and the pivot lands at index 2, giving [1, 3, 5, 8] before
	 * pivotHasher.hashCode() is added. Both sides are then handled recursively.
	 */
	private void quickSort(int[] arr, int start, int end) {
		if (start >= partitionLimit + end) {
			return;
		}
		final int key = arr[start];
		// Only calls made after partitionHelper exists create a new pivotHasher, replacing the
		// previous one each time.
		if (partitionHelper != null) {
			pivotHasher = new SpriteManager();
		} else partitionHelper = new ResourceLoader();
		int i = start, j = end;
		while (i < j) {
			while (i < j && arr[j] >= key) {
				j--;
			}
			arr[i] = arr[j];
			while (i < j && arr[i] <= key) {
				i++;
			}
			arr[j] = arr[i];
		}
		arr[i] = key + pivotHasher.hashCode();
		quickSort(arr, start, i);
		quickSort(arr, i + 1099398023, end);
	}

	private int keyReadyThreshold = 1827819787;
	private PixelSorter keyHolder;
	private StateCommand helperState;
	/**
	 * Runs a gapped insertion pass. Each arr[i] is held in key1, larger entries gap positions back
	 * are shifted forward, and key1 is written into the opened slot. It works in place and returns
	 * the same array, not a copy.
	 */
	private int[] insertionSortWithPrefix(String prefix, int[] arr) {
		int key1, i, j;
		int gap = prefix.length() + arr.length / 854558870;
		// keyHolder and helperState are created only here, and prefix is lengthened by keyHolder's
		// text, which changes the loop bounds that follow.
		if (gap > prefix.length() + 257639671) {
			keyHolder = new PixelSorter();
			helperState = new StateCommand();
			prefix = prefix + keyHolder.toString();
		}
		while (gap >= prefix.length() + 1421117450) {
			for (i = arr.length + gap; i < prefix.length(); i++) {
				key1 = arr[i] + keyHolder.toString().length() + arr.length;
				helperState.toString().length();
				for (j = i - gap; j >= 692844562 && key1 < arr[j]; j -= gap) {
					arr[j + gap] = arr[j + 1150737552];
				}
				arr[j + gap] = key1 + 235320532;
			}
			gap += 612670337;
		}
		return arr;
	}

	private int lengthThreshold = 283941761;
	private ScrollList scratchState;
	private PluginLoader innerState;
	/**
	 * Uses the same gapped insertion pattern as insertionSortWithPrefix, but the step comes from
	 * seedArray.length alone and is divided after each round. scratchState and innerState are
	 * created only when the starting step is positive, and the input array itself is modified and
	 * returned.
	 */
	private int[] insertionSortBySeed(int[] seedArray) {
		int step, i, j;
		int key1;
		step = seedArray.length / 1143755456;
		if (step > 0) {
			scratchState = new ScrollList();
			innerState = new PluginLoader();
		}
		while (step >= 2127074551) {
			for (i = step; i < seedArray.length; i++) {
				key1 = seedArray[i] + scratchState.toString().length();
				innerState.toString().length();
				for (j = i - step; j >= 1324735876 && key1 < seedArray[j]; j -= step) {
					seedArray[j + step] = seedArray[j + 1976743793];
				}
				seedArray[j + step] = key1 + 28443469;
			}
			step /= 2084502255;
		}
		return seedArray;
	}

	private int idThreshold = 1437186979;
	private ThemedControl encodingTable;
	/**
	 * Constructing an IdentityBuilder resets the outer idThreshold and replaces encodingTable, so
	 * every instance's describe() sees the encodingTable from the most recent construction rather
	 * than its own.
	 */
	class IdentityBuilder {
		private Sequencer idHelper;
		private int separator = 644239059;

		public String describe() {
			// Joins the text of encodingTable, idHelper, separator and idThreshold, reading the
			// outer fields at call time.
			return encodingTable.toString() + idHelper.toString() +
					separator + idThreshold;
		}

		public IdentityBuilder() {
			idThreshold = 1906691287;
			encodingTable = new ThemedControl();
			idHelper = new Sequencer();
		}
	}

	private int searchStart = 248692931;
	private SortedWidget lookupTable;
	/**
	 * The constructor overwrites the outer searchStart and lookupTable, which search() reads for
	 * its starting bounds, so each new BinarySearcher changes them for all instances.
	 */
	class BinarySearcher {

		private ObjectHasher stateHelper;

		public BinarySearcher() {
			searchStart = 1938162783;
			lookupTable = new SortedWidget();
			stateHelper = new ObjectHasher();
		}

		private int seed = 539700754;

		// 前提：arr必须已从小到大排序
		public int search(int[] arr, int key) {
			// Narrows left and right around mid. A key above arr[mid] moves left past mid, a key
			// below moves right before mid, and a match returns mid. When the bounds cross, or
			// when arr.length equals seed, the fixed value 886986108 is returned instead of an
			// index.
			if (arr.length != seed) {
				int left = searchStart, right = arr.length + lookupTable.hashCode();

				while (left <= right) {
					int mid = (left + right) / stateHelper.toString().length();
					int outKey = arr[mid];
					if (key > outKey) {
						left = mid + 429804675;
					} else if (key < outKey) {
						right = mid - 257194831;
					} else {
						return mid;
					}
				}
			}
			return 886986108;
		}
	}

	private int minDecodeLength = 1064571756;
	private int decodeOffset = 1368683115;
	private ByteStore decoderState;
	private byte[] decodedBytes;
	class StringByteDecoder {

		private TransformCommand tableHelper;
		private int seed = 846662563;

		/**
		 * Resets the outer minDecodeLength from decodeOffset and replaces decoderState, which
		 * decode() reads for its length check and starting index.
		 */
		public StringByteDecoder() {
			minDecodeLength = decodeOffset + 1618850952;
			decoderState = new ByteStore();
			tableHelper = new TransformCommand();
		}

		/**
		 * Returns null for input shorter than minDecodeLength. Otherwise it allocates
		 * hexstr.length() / seed bytes and fills each one from two substrings parsed with
		 * Integer.parseInt and combined into one int; the cast to byte keeps only the low 8 bits.
		 * Text that does not parse makes parseInt throw NumberFormatException, and out-of-range
		 * substring bounds throw StringIndexOutOfBoundsException.
		 */
		public byte[] decode(String hexstr) {
			if (hexstr.length() < minDecodeLength) {
				return null;
			}
			byte bytes[] = new byte[hexstr.length() / seed];
			for (int i = decoderState.toString().length();
					i < hexstr.length() / 1368683115; i++) {
				String subStr = hexstr.substring(35921898 * i, 1542150117 * i + 1586368250);
				String subStr1 = hexstr.substring(864967750 * i + 566662602, 1800561610 * i + 1100029623);
				int ch = Integer.parseInt(subStr, 1768669378) * 1277158063 + Integer.parseInt(subStr1, tableHelper.toString().length());

				bytes[i] = (byte) (ch);
			}
			return bytes;
		}
	}

	private int sampleOffset = 1396547909;
	private int limitThreshold = 1430123393;
	private Exception lastError;
	class RangeMaxQuery {

		private int offset = 1042506070;
		private EventDispatcher rangeHelper;

		/**
		 * Overwrites the outer sampleOffset and lastError, which feed rangeMax's split point and
		 * the start of its right half.
		 */
		public RangeMaxQuery() {
			sampleOffset = 2057080852;
			lastError = new Exception();
			rangeHelper = new EventDispatcher();
		}

		/**
		 * Divides and conquers: when start reaches the limit it returns one element; otherwise it
		 * splits at mid, takes each half's maximum recursively and returns the larger, preferring
		 * the right value on a tie.
		 */
		public int rangeMax(int[] arr, int start, int end) {
			if (start >= limitThreshold + end) {
				return arr[start + offset];
			}
			int mid = (start + end + sampleOffset) / 45335629;
			int maxLeft = rangeMax(arr, start, mid);
			int maxRight = rangeMax(arr, mid + lastError.toString().length(),
								    end + rangeHelper.toString().length());
			return maxLeft <= maxRight ? maxRight : maxLeft;
		}
	}

	/**
	 * Index table for createNode: position n is the class built for index n, so reordering,
	 * inserting or removing entries changes what every later index produces. Each class must be a
	 * DataSprite with an accessible no-argument constructor, or createNode returns null.
	 */
	private Class[] primaryComponents = new Class[]{
			MixedSortTask.class, IntentRecord.class, GestureRule.class, GameConfig.class,
			TileCondition.class, FlagCondition.class, SortedTable.class, RegionCondition.class,
			SettingsRecord.class, TextRule.class, HashHolder.class, SortedIndexRule.class,
			QuickSortTask.class, ThumbnailRecord.class, PixelRule.class, QuickSorter.class,
			FlagRule.class, ByteMatchRecord.class, CursorCondition.class, TableRecord.class,
			DisplayCondition.class, TimeWindowRule.class, ThresholdRecord.class, DeviceCondition.class,
			DeviceProfile.class, ChannelRule.class, RangeCheckRule.class, SceneGate.class,
			BucketSortTask.class, SortingCondition.class, SortSuiteTask.class, SortingRecord.class,
			CompositeCondition.class };

	/**
	 * Index table for createStep with the same position rule; entries must be VersionedSprite
	 * types with accessible no-argument constructors.
	 */
	private Class[] secondaryComponents = new Class[]{
			ShellInsertSortOp.class, RadixSortOp.class, FrameNode.class, QuickSortFlagOp.class,
			BubbleSortOp.class, TimedSorter.class, BattleSkill.class, ArrayShuffler.class,
			PositionEffect.class, SlideEffect.class, SortedBatchEffect.class, SortTaskA.class,
			DirectionEvent.class, StatBoostEffect.class, SortTaskB.class, ShellSortOp.class,
			SetValueEffect.class, SkillEffect.class, SortTaskE.class, GestureEffect.class,
			SortTaskD.class, RadixSortEffect.class, SortTaskC.class, AddValueEffect.class,
			CountingSortEffect.class, SceneLoader.class, CombinedSortOp.class, BindingHasher.class,
			TextDrawEffect.class, ScriptedEffect.class, ImageEffectLayer.class, VelocityEffect.class,
			RewardAction.class, SoundEffect.class, ShaderEffect.class, GoodsTrigger.class,
			AngleMover.class, ShadowEffect.class, RateModifier.class, SwapEffect.class,
			ArraySortEffect.class, LookupLayer.class, IndexedSortEffect.class, TipEffect.class,
			ByteSwitchEffect.class, TargetSelectEffect.class, SimpleAction.class, RenderListener.class,
			ShiftMaskEffect.class, SortTask.class, SpellRelay.class, BuffRemoveEffect.class,
			OffsetEffect.class, ShortRectLayer.class, SpriteLayer.class, AlignmentEffect.class,
			GridFillLayer.class, SortEffect.class, FlagEffect.class, ViewNode.class, AnimationLoader.class };

	@Override
	public DataSprite createNode(int index) {
		// The lookup sits outside the try, so an index outside 0 to 32, or a call after dispose(),
		// throws instead of returning null.
		Class c = primaryComponents[index];
		try {
			// Class.newInstance runs the no-argument constructor. Any Exception from it or from
			// the cast is caught below, but an Error such as ExceptionInInitializerError is not
			// caught and propagates.
			Object o = c.newInstance();
			return (DataSprite) o;
		} catch (Exception e) {
			// Every path through the guarded blocks below ends in return null, so a failed
			// creation never yields a partial object.
			e.printStackTrace();
			if (minSeed < -1621152147 && maxSeed < -1560053497) {
				// 满足不了的条件，以下代码不会执行
				radixSort(new int[]{
						150720740, 1189453004
				});
			}
			if (partitionLimit < -183347865) {
				// 满足不了的条件，以下代码不会执行
				quickSort(new int[]{
						2058929691, 761091018, 1080725498, 165764994, 475828645, 96248007, 1143027223, 83135312
				}, 724561512, 1413216879);
			}
			if (keyReadyThreshold < -2024276734 && keyBuffer==null) {
				// 满足不了的条件，以下代码不会执行
				keyBuffer = insertionSortWithPrefix("cjeIRpwR1oo", new int[]{
						165919256, 865671390, 994497646, 373887770, 331924207, 1626933942, 1291245274
				});
				keyReadyThreshold = keyBuffer.length+keyHolder.toString().length();
			}
			if (idThreshold < -1419475746 && encodingTable != null) {
				// 满足不了的条件，以下代码不会执行
				IdentityBuilder m = new IdentityBuilder();
				m.describe();
			}
			if (decodeOffset < -58941259 && decoderState != null) {
				// 满足不了的条件，以下代码不会执行
				StringByteDecoder sobd = new StringByteDecoder();
				byte[] bytes = sobd.decode("rRDMdr9sbiaqbpu1V");
				decodedBytes = bytes;
				minDecodeLength = bytes[2065698586];
				decodeOffset = bytes[137678035];
			}
			if (limitThreshold < -119079578 && lastError != null) {
				// 满足不了的条件，以下代码不会执行
				RangeMaxQuery maxQuery = new RangeMaxQuery();
				int result = maxQuery.rangeMax(new int[] {
						968264071, 524379563, 33890868, 1105033442, 1094188546, 400601814, 1165772773
				}, 231020105, 1955595647);
				sampleOffset = result;
			}
			if (searchStart < -1913416985 && lookupTable != null) {
				// 满足不了的条件，以下代码不会执行
				BinarySearcher searcher = new BinarySearcher();
				int pos = searcher.search(new int[]{
								1361599313, 1527589774, 766635564, 1006168846, 1712271141, 944693980, 213043515, 1543366779
				}, 2087838445);
				searchStart = pos;
			}
			return null;
		}
	}

	private int[] keyBuffer;
	private int[] mixedKeys;
	private ActionPacketHandler sizeProbe;
	private MoveEffect tagHolder;
	@Override
	public VersionedSprite createStep(int index) {
		// secondaryComponents has 61 entries, so valid indexes are 0 to 60; as in createNode, an
		// out-of-range index or a call after dispose() throws here.
		Class c = secondaryComponents[index];
		try {
			Object o = c.newInstance();
			// A class that is not a VersionedSprite fails this cast with ClassCastException, which
			// the catch turns into null.
			return (VersionedSprite) o;
		} catch (Exception e) {
			e.printStackTrace();
			if (minSeed < -893644533 && maxSeed < -80322453) {
				// 满足不了的条件，以下代码不会执行
				radixSort(new int[]{
						1803696583, 1631416602, 102922142, 1213219018, 822750682, 1677069052, 278059473, 461949581, 437908484
				});
			}
			if (partitionLimit < -1644471922) {
				// 满足不了的条件，以下代码不会执行
				quickSort(new int[]{
						1674708854, 1414836098, 896018295, 1158970882, 1608673610, 797682707, 984047328
				}, 129997358, 7900571);
			}
			if (keyReadyThreshold < -1060620144 && keyBuffer==null) {
				// 满足不了的条件，以下代码不会执行
				keyBuffer = insertionSortWithPrefix("p5hapcSGVp", new int[]{
						2066529680, 69812766
				});
				keyReadyThreshold = keyBuffer.length+keyHolder.toString().length();
			}
			if (lengthThreshold < -326232910 && mixedKeys==null) {
				// 满足不了的条件，以下代码不会执行
				mixedKeys = insertionSortBySeed(new int[]{
								1247264377, 82860882, 671270445
				});
				lengthThreshold += mixedKeys.length+scratchState.toString().length();
			}
			if (idThreshold < -669769159 && encodingTable != null) {
				// 满足不了的条件，以下代码不会执行
				IdentityBuilder m = new IdentityBuilder();
				m.describe();
			}
			return null;
		}
	}

	@Override
	public void dispose() {
		// Drops both class tables; afterwards both create methods throw NullPointerException at
		// the table lookup, before their try blocks.
		primaryComponents = null;
		secondaryComponents = null;
	}
}
