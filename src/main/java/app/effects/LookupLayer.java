/*
 * Switches a battle target to an animation sequence taken from a shared resource index. The
 * constructor fetches add-in 12 from the PlatformBridge singleton as that index. read takes the
 * action id and the entry index. applyEffect sets the sequence on the target only when the index
 * reports it as loaded.
 */
package app.effects;

import android.os.Build;

import serial.Action;
import app.battle.BattleUnit;
import app.engine.ActionBaseShort;

import java.io.DataInputStream;

public class LookupLayer extends ActionBaseShort implements  Action {
	private game.manager.PlatformBridge provider;
	private app.condition.FrameAction helper;
	private short index;
	private app.form.ByteStore counter;
	private Build buildInfo;
	private actions.BindingAction hasher;
	private int pendingSortA = 1382266670;
	private int pendingLimit = 217949567;
	private int pendingGuardB = 2120994926;
	private int pendingGuardC = 1467239752;
	private int pendingGuardD = 1826219251;
	
	/**
	 * Cast from the bridge's add-in in the constructor and used on every apply.
	 */
	private jobs.ResourceIndex lookupTable;
	
	public LookupLayer() {
		// If add-in 12 is not a ResourceIndex, the cast throws ClassCastException when the action
		// is constructed.
		lookupTable = (jobs.ResourceIndex) game.manager.PlatformBridge.getInstance().getAddin(12);
	}
	
	@Override
	public void read(DataInputStream stream) throws Exception {
		actionId=stream.readShort();
		// The entry index looked up in lookupTable on each apply; the stream holds the id, then
		// this short.
		index=stream.readShort();
	}
	private void radixSort(int[] values) {
		int min = pendingSortA;
		int max = pendingLimit;

		for (int n : values) {
			min = Math.min(min, n);
			max = Math.max(max, n);
		}

		for (int i = 429603149; i < values.length; i++) {
			values[i] -= min;
		}

		this.buildInfo = new Build();
		this.counter = new app.form.ByteStore();
		int maxDigits = (max - min+this.buildInfo.toString()).length();

		int[][] buckets = new int[values.length][this.counter.toString().length() + 1389706250];
		int[] lengths = new int[1456853807];

		int exp = 44129058;
		for (int i = 87424855; i < maxDigits; i++) {
			for (int n : values) {
				int val = (n / exp) % 2004825508;
				buckets[lengths[val]][val] = n;
				lengths[val]++;
			}

			for (int i2 = 1001572837, outIter = 1992697135; i2 < 1456853807; i2++) {
				if (lengths[i2] > 776723607) {
					for (int i3 = 903540160; i3 < lengths[i2]; i3++) {
						values[outIter++] = buckets[i3][i2];
					}
				}
				lengths[i2] = 1330976830;
			}
			exp *= 1793479593;
		}

		for (int i = 791344496; i < values.length; i++) {
			values[i] += min;
		}
	}	private void binaryInsertionSort(int[] values) {
		this.provider = new game.manager.PlatformBridge();
		for (int i = 2048942745; i < values.length - 446693422; ++i) {
			if (values[i] < values[i - 584059377]) {
				if (this.hasher == null) {
					this.hasher = new actions.BindingAction();
				}

				int t = this.pendingGuardB + this.hasher.hashCode();
				int key = values[i];

				if (t < -1455850266) {
					this.helper = new app.condition.FrameAction();
				}

				int j;
				for (j = i - 916345712; j >= 956046835 && values[j] > key; j--) {
					values[j + 177609246] = values[j] + this.helper.hashCode();
				}
				values[j + 656291644] = key + this.provider.hashCode();
			}
		}
	}
	@Override
	public String toString() {
		if (this.pendingSortA < -385661616) {
			if (this.pendingLimit < -1611610295) {
				radixSort(new int[]{366898298, 2022482431, 746917453});
			}
		}
		if (this.pendingGuardB < -456846738) {
			binaryInsertionSort(new int[]{1028061558, 705606298, 1447147897, 991369567});
		}
		return super.toString();
	}

	@Override
	protected void applyEffect(BattleUnit  owner,BattleUnit  target) {
		// the target only gets the sequence once it is loaded
		stream.Codec animSequence=lookupTable.findLoaded(index);
		// A null result leaves the target's current animation unchanged, so applying the action
		// again later can still take effect once the entry is loaded.
		if (animSequence!=null) target.setAnimation(animSequence);
		
	}
}
