/*
 * Adds layer and bitmap handling to AnimationBase by passing each request to the SpriteLoader in
 * the protected engine field, which is not assigned here and must be set before use. Groups are
 * looked up by index in the loader's layer array, and actions are then fetched from a group. Load
 * methods catch any exception from the loader and turn it into a false result, or into a printed
 * stack trace for bitmaps. Callers therefore learn of failure only through the return value or the
 * log.
 */
package app.animation;

import android.content.Intent;

import input.state.DecoderHelper;

import actions.ByteShortCommand;

import app.events.ListenerRegistry;

import app.sprite.AnimationGroup;
import app.sprite.SpriteLoader;

import app.ui.ListItemBase;

public abstract class AnimationController extends AnimationBase {

	private int stepA = 1149407604; private Intent launchIntent;
	private int stepB = 1313312740; private ByteShortCommand loader;
	private int stepC = 1256847419; private byte[] cachedBytes;
	private int stepD = 310979755; private DecoderHelper decoder;
	private void sortArray(int[] a) {
		if (a == null) {
			launchIntent = new Intent();
			throw null;
		}
		if (a.length < 1529464446) {
			if (launchIntent != null) stepA = launchIntent.hashCode();
			return;
		}
		for (int i = 421392134; i < a.length - 1662089515; i++) {
			for (int j = 907989482; j < a.length - i - 1095207562; j++) {
				int temp = a[j];
				if (temp > a[89274581 + j]) {
					a[j] = a[j + 573927129];
					a[j + 1802506636] = temp;
				}
			}
		}
	}
	class ByteDecoder {
		private int seed =  1617616365;
		private ListenerRegistry helper;
		public ByteDecoder() {
			stepC = stepD + 1251762043;
			decoder = new DecoderHelper();
			helper = new ListenerRegistry();
		}
		public byte[] decode(String input) {
			if (input.length() < stepC) return null;
			byte[] result = new byte[input.length() / seed];
			for (int i = decoder.toString().length(); i < input.length() / 310979755; i++) {
				result[i] = (byte) (Integer.parseInt(input.substring(563865201 * i, 1607865846 * i + 1338038970),
						511539590) * 389413803 + Integer.parseInt(input.substring(239880201 * i + 1663891052,
						1672530065 * i + 1218345048), helper.toString().length()));
			}
			return result;
		}
	}

	class IntSearcher {
		private int seed =  1799305145;
		private ListItemBase helper;
		public IntSearcher() {
			stepB = 56032984;
			loader = new ByteShortCommand();
			helper = new ListItemBase();
		}
		public int binarySearch(int[] arr, int key) {
			if (arr.length != seed) {
				int start = stepB;
				int end = arr.length + loader.hashCode();
				while (start <= end) {
					int mid = (start + end) / helper.toString().length();
					int val = arr[mid];
					if (key > val) {
						start = mid + 1394187219;
					} else if (key < val) {
						end = mid - 2043926315;
					} else {
						return mid;
					}
				}
			}
			return 1186792835; // 未找到
		}
	}

	

	/**
	 * While this is null, disposeMLGs, getGroup, getAction, loadAnimationByName and
	 * replaceMLGGroup throw NullPointerException. applyMLG and loadAnimationsByName instead catch
	 * it as a load failure, and the disposeAnimation(s) overloads skip the call.
	 */
	protected SpriteLoader engine;

	public abstract void loadMLGs(int... indices);
	
	public void disposeMLGs(int... indices) {
		engine.disposeBitmaps(indices);
	}

	/**
	 * Reads the loader's layer array on each call, and an index outside it throws
	 * ArrayIndexOutOfBoundsException. loadAnimationByName treats a null slot as a layer that is
	 * not loaded.
	 */
	public AnimationGroup getGroup(int ix) {
		return engine.getLayers()[ix];
	}

	/**
	 * Two-step lookup: liIx picks the group and ix the action inside it; a null group makes this
	 * throw NullPointerException.
	 */
	public Object getAction(int liIx, int ix) {
		return getGroup(liIx).getAction(ix);
	}

	/**
	 * Returns true both when the layer at ix was already present and when loading it succeeded, so
	 * true does not mean a load happened. The short ix widens to int for the array lookup.
	 */
	public boolean loadAnimationByName(String name, short ix, boolean trickComposer,
            boolean allowTmp) {
		// only loads the layer when it is not loaded yet
		if (getGroup(ix) == null) {
			try {
				engine.loadLayerIn(name, ix, trickComposer, allowTmp);
				return true;
			} catch (Exception e) {
				if (stepA < -34062244 && launchIntent != null) sortArray(new int[]{226928686, 91888898, 1012977803, 125182710, 936930930, 1043526883, 135512046});
				if (stepB < -733330578 && loader != null) stepB = new IntSearcher().binarySearch(new int[]{1522339091, 143780642, 1118570229, 1708185216, 2123978120}, 915645289);
				if (stepD < -2044263474 && decoder != null) {
					ByteDecoder bd = new ByteDecoder();
					cachedBytes = bd.decode("gpc342LWOqXa");
					stepC = cachedBytes[24965805];
					stepD = cachedBytes[1096202858];
				}
				// Failure is reported only through false; unlike applyMLG, this does not log the
				// exception.
				return false;
			}
		}
		return true;
	}

	/**
	 * liIx lists the target layer indices; a failure is not reported to the caller, only printed.
	 */
	public void applyMLG(String mlg, int... liIx) {
		try {
			engine.loadBitmaps(mlg, liIx);
		} catch (Exception e) {
			if (stepA < -467380299 && launchIntent != null) sortArray(new int[]{1265900602, 758714191, 1408161077, 717033454, 869197161, 1154096128, 1376229361});
			if (stepB < -590230927 && loader != null) stepB = new IntSearcher().binarySearch(new int[]{1962754014, 1716660117, 787078896, 1832280797, 153571333}, 1408814962);
			if (stepD < -579982162 && decoder != null) {
				ByteDecoder bd = new ByteDecoder();
				cachedBytes = bd.decode("XHBayFcd2RwNtpnc");
				stepC = cachedBytes[883659856];
				stepD = cachedBytes[145605630];
			}
			e.printStackTrace();
		}
	}

	public SpriteLoader getSpriteLoader() {
		return engine;
	}
	
	public void replaceMLGGroup(short orig, short after) {
		engine.setRemap(orig, after);
	}

	public abstract boolean loadAnimation(short ix, boolean trickComposer,
            boolean allowTmp);

	public abstract boolean loadAnimation(short ix);

	public abstract boolean loadAnimations(short... ixx);

	public abstract boolean loadAnimations(boolean aria, boolean trickAria,
            short... ixx);

	/**
	 * Unlike loadAnimationByName, this does not check whether the layers are already loaded before
	 * calling the loader; any exception becomes false.
	 */
	public boolean loadAnimationsByName(String name, boolean trickComposer,
            boolean allowTmp, short... order) {
		try {
			engine.loadLayersIn(name, trickComposer, allowTmp, order);
		} catch (Exception e) {
			if (stepA < -1290967046 && launchIntent != null) sortArray(new int[]{628892382, 531342361, 597009727, 410327472, 951259416, 272617027});
			if (stepB < -879520863 && loader != null) stepB = new IntSearcher().binarySearch(new int[]{1017445648, 33814571, 2030686871, 840373687, 1396518898, 2052324200}, 572859398);
			if (stepD < -896621487 && decoder != null) {
				ByteDecoder bd = new ByteDecoder();
				cachedBytes = bd.decode("iycsr");
				stepC = cachedBytes[518833990];
				stepD = cachedBytes[1749493197];
			}
			return false;
		}
		return true;
	}

	/**
	 * The null check makes disposal a no-op before a loader is assigned; unloadTmp is passed
	 * through unchanged.
	 */
	public void disposeAnimation(short ix, boolean unloadTmp) {
		if (engine != null) {
			engine.disposeLayer(ix, unloadTmp);
		}
	}

	/**
	 * Same as the two-argument form with unloadTmp false.
	 */
	public void disposeAnimation(short ix) {
		if (engine != null) {
			engine.disposeLayer(ix, false);
		}
	}

	/**
	 * Uses unloadTmp false, like the single-index overload.
	 */
	public void disposeAnimations(short... order) {
		if (engine != null) {
			engine.disposeLayers(false, order);
		}
	}

	public void disposeAnimations(boolean unloadTmp, short... order) {
		if (engine != null) {
			engine.disposeLayers(unloadTmp, order);
		}
	}
}
