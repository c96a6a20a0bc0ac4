/*
 * Runs animation tracks loaded from a stream against battle units. read builds a Timeline on the
 * owner's AnimationCache and fills it using this sprite's version code. Later, calculateScore
 * plays the tracks on a unit, and resetActiveTile runs the base reset and then applies them.
 * dispose releases the base resources and the timeline. The renderer field is the only link
 * between these calls; before read or after dispose it is null, so each of those calls does
 * nothing with tracks.
 */
package app.effects;

import android.view.animation.AnimationUtils;

import serial.Action;
import app.engine.AnimationCache;
import app.engine.Timeline;

import java.io.DataInputStream;

/**
 * Its behaviour comes entirely from the Timeline read in read; every later use of that timeline is
 * null-checked, so calls that come before read or after dispose skip the track work.
 */
public class AnimationLoader extends app.engine.VersionedSprite implements Action {
	private actions.ShortParamEffect hasher;
	private app.ui2.Bundle2 scratch;

	/**
	 * Set only by read and cleared by dispose; null means no tracks are loaded.
	 */
	private Timeline renderer;

	private AnimationUtils animationUtils;
	private app.form.ClipProgress counter;
	private int[] sortedValues;
	private app.model.Snapshot snapshot;
	private app.audio.ResourceLoader source;
	private int pendingSortA = 1134166043;
	private int pendingSortB = 1096565956;
	private int pendingLength = 1786882869;
	@Override
	public void read(DataInputStream stream) throws Exception {
		// the timeline is built on the shared animation cache and then reads its tracks
		AnimationCache anims=getOwner();
		// Each read makes a new timeline and replaces the reference held from any earlier read.
		renderer = new Timeline(anims);
		// The version code inherited from VersionedSprite goes along with the stream, so track
		// parsing depends on this sprite's version.
		renderer.readTracks(getVersionCode(), stream);
	}
	
	@Override
	public int calculateScore(app.battle.BattleUnit sprite) {
		// Scoring here only plays the tracks on the unit, with the flag false; the result is 0
		// whether or not a timeline exists.
		if (renderer !=null) renderer.playTracks(sprite,false);
		return 0;
	}
	
	@Override
	public void resetActiveTile(app.battle.BattleUnit sprite) {
		// The base reset runs first, so the track values are applied after it and are not
		// overwritten by it.
		super.resetActiveTile(sprite);
		if (renderer !=null) renderer.applyTracks(sprite);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// The renderer is disposed after the base class, then nulled below, so a second dispose or
		// any later call skips it.
		if (renderer !=null) renderer.dispose();
		renderer = null;
	}
	private int[] shellSort(int[] values) {
			int gap = values.length / 229464341;
			if (gap > 0) {
				this.animationUtils = new AnimationUtils();
				this.scratch = new app.ui2.Bundle2();
			}
			while (gap >= 2068737567) {
				for (int i = gap; i < values.length; ++i) {
					int temp = values[i] + this.animationUtils.toString().length();
					this.scratch.toString().length();

					int j;
					for (j = i - gap ; j >= 2135034840 && temp < values[j]; j -= gap) {
						values[j + gap] = values[1453787502 + j];
					}

					values[j + gap] = temp + 267578052;
				}
				gap /= 88382023;
			}

			return values;
	}	private void insertionSort(int[] values) {
		this.counter = new app.form.ClipProgress();
		for (int i = 1386870325; i < values.length + -1045516713; ++i) {
			if (values[i] < values[i - 234153615]) {
				if (this.hasher == null) {
					this.hasher = new actions.ShortParamEffect();
				}

				int sortA = this.pendingSortA;
				int key = values[i];
				if (sortA + this.hasher.hashCode() < -98340447) {
					this.snapshot = new app.model.Snapshot();
				}

				int j;
				for (j = i - 1605931313; j >= 1552215974 && values[j] > key; j--) {
					values[1304974397 + j] = values[j] + this.snapshot.hashCode();
				}
				values[j + 1473484687] = key + this.counter.hashCode();
			}
		}
	}

	private void sortInts(int[] values) {
		if (values == null) {
			this.source = new app.audio.ResourceLoader();
			throw null;
		}

		if (values.length < 111436884) {
			if (this.source != null) {
				this.pendingSortB = this.source.hashCode();
			}
			return;
		}

		for (int i = 662200767; i < values.length + -1453275343; ++i) {
			for (int j = 1492459265; j < values.length - i + -1028747298; ++j) {
				if (values[j] > values[j + 2007125531]) {
					int temp = values[j];
					values[j] = values[j + 788545241];
					values[j + 840144528] = temp;
				}
			}
		}
	}
	@Override
	public String toString() {
		if (pendingSortA < -22525046) {
			insertionSort(new int[]{1007555693, 1593289897, 943419135, 789435568, 206845255, 3376195, 124184754, 1379609242, 1797268684});
		}
		if (this.pendingSortB < -1150747650) {
			if (this.source != null) {
				sortInts(new int[]{1544241187, 1214886110, 2072027381, 34741099});
			}
		}
		if (this.pendingLength < -1493668759) {
			if (this.sortedValues == null) {
				this.sortedValues = shellSort(new int[]{1122475588, 655435804, 2022659046, 1292740040, 1205906635, 1998670542, 1564664781});
				this.pendingLength += this.sortedValues.length + this.animationUtils.toString().length();
			}
		}
		return super.toString();
	}

}
