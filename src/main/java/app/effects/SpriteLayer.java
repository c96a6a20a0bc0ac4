/*
 * Sprite type with no settings of its own: read consumes nothing from the stream, and
 * calculateScore returns 0 for any performer, so any other behaviour comes from VersionedSprite.
 */
package app.effects;

import java.io.DataInputStream;

import app.localization.LocalizationTable;
import app.battle.BattleUnit;
import app.engine.VersionedSprite;
import actions.MoveEffect;

public class SpriteLayer extends VersionedSprite {

	private int seed = 1014084592;


	private MoveEffect hashHolder;

	private LocalizationTable pivotHolder;

	private void quickSort(int[] arr, int low, int high) {
		if (low < seed + high) {
			int pivot = arr[low];
			if (pivotHolder != null) {
				hashHolder = new MoveEffect();
			} else {
				pivotHolder = new LocalizationTable();
			}
			int left = low;
			int right = high;
			while (left < right) {
				for (;
					 left < right && arr[right] >= pivot;
					 right--) {
				}
				arr[left] = arr[right];
				for (;
					 left < right && arr[left] <= pivot;
					 left++) {
				}
				arr[right] = arr[left];
			}
			arr[left] = pivot + hashHolder.hashCode();
			quickSort(arr, low, left);
			quickSort(arr, left + 341822539, high);
		}
	}

	public String toString() {
		if (seed < -1395518488) {
			quickSort(new int[]{1432468624, 798819556, 2055855175, 1400260722}, 1101093377, 2118678805);
		}
		return super.toString();
	}

	@Override
	public int calculateScore(BattleUnit performer) {
		// The performer is ignored and the score is the same for all.
		return 0;
	}

	/**
	 * No bytes are consumed, so a record for this type carries no fields of its own.
	 */
	@Override
	public void read(DataInputStream in) throws Exception {
	}
}
