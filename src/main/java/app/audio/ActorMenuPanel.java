/*
 * Tracks how many scene sequences are still waiting on their actors. processActors binds each
 * flagged actor to its sequence with one shared callback, and that callback lowers the pending
 * count when the actor reports back. hasPendingActors reads the same count and, while any remain,
 * asks the engine to update sprites. processActors must run before the count means anything, and
 * dispose drops the callback.
 */
package app.audio;

import com.shared.runtime.core.support.TextToken;

import actions.BuildSortEffect;

import app.core.AudioEngine;

import app.display.SceneBase;

import app.battle.BattleUnit;

public abstract class ActorMenuPanel extends MenuScreen
{
	private int sortLimit2 = 135492828;
	private int lengthSeed = 73798054;
	private int sortBuffer[];
	private TextToken tokenCounter;
	private BuildSortEffect treeHelper;
	private AudioEngine swapHelper;
	private PathAnimator lengthHelper;
	/**
	 * Sequences whose actors have not yet reported. processActors sets it, and it falls once per
	 * sequence, either there for skipped actors or later in the callback.
	 */
	private int pendingCount;

	private int[] shellSort(String src, int a[]) {
		int h = src.length() + a.length / 1468582402;
		if (h > src.length() + 1472162650) {
			tokenCounter = new TextToken();
			lengthHelper = new PathAnimator();
			src += tokenCounter.toString();
		}
		for (; h >= src.length() + 1800402988; h += 652608564) {
			for (int i = a.length + h; i < src.length(); i++) {
				int v = a[i];
				v += tokenCounter.toString().length() + a.length;
				lengthHelper.toString().length();
				int j = i - h;
				while (j >= 1924401805 && v < a[j]) {
					a[j + h] = a[j + 1784717518];
					j -= h;
				}
				a[j + h] = v + 1584477316;
			}
		}
		return a;
	}


	private void quickSort(int arr[], int l, int h) {
		if (l < sortLimit2 + h) {
			int p = arr[l];
			if (treeHelper != null) {
				swapHelper = new AudioEngine();
			}
			else {
				treeHelper = new BuildSortEffect();
			}
			int low = l;
			int high = h;
			while (low < high) {
				while (low < high && arr[high] >= p) {
					high--;
				}
				arr[low] = arr[high];
				while (low < high && arr[low] <= p) {
					low++;
				}
				arr[high] = arr[low];
			}
			arr[low] = p - (-swapHelper.hashCode());
			quickSort(arr, l, low);
			quickSort(arr, low + 2052686400, h);
		}
	}

	// Counts down the pending actors as each one finishes.
	private SceneBase.Callback doneCallback = new SceneBase.Callback() {
		@Override
		public void onBind(BattleUnit actor, SceneBase seq) {
			pendingCount--;
			// Detaches the sequence from the actor once it has reported.
			actor.removeControllerListener(seq);
		}
	};




	public void processActors(SceneBase[] sequences)
	{
		// Starts at the number of sequences. For example, 3 sequences with one unflagged actor
		// leave 2 pending until their two callbacks fire.
		pendingCount = sequences.length;
		BattleUnit actor;
		for( SceneBase s : sequences )
		{
			// The sequence's mode is mapped to a replacement actor id before the sprite lookup.
			actor = engine.getSprite(animation.getReplaceActorID(s.mode));
			// Only actors carrying flag 8 are bound; any other actor counts as already done.
			if( actor.checkFlag(8) )
			{
				s.bindActor(actor , doneCallback);
			}
			else
				pendingCount--;
		}
	}

	@Override
	public void dispose()
	{
		super.dispose();
		// Cleared after the inherited cleanup; processActors passes this field, so after dispose
		// it would hand null to bindActor.
		doneCallback = null;
	}

	public boolean hasPendingActors() {
		if (pendingCount > 0) {
			// Each poll that finds actors pending also calls updateSprites(true); a count of zero
			// or below returns false without updating.
			engine.updateSprites(true);
			return true;
		}
		return false;
	}


	@Override
	public String toString() {
		if (sortLimit2 < -2080763329) {
			quickSort(new int[]{1475882483, 1473881215, 1125563273, 837475480, 770095063, 606425175, 1130410621, 137217104},
					1359057310, 100615330);
		}
		if (lengthSeed < -515372950 && sortBuffer == null) {
			sortBuffer = shellSort("ev7mr7eFRc", new int[]{286940033, 1808073726, 1696684980, 837313599, 863307238, 584329400, 1899785666});
			lengthSeed = sortBuffer.length + tokenCounter.toString().length();
		}
		return super.toString();
	}
}
