/*
 * Holds one page section: an enabled flag, an optional named listener and an ordered array of
 * entries read from a stream. loadedCount records how many entries have loaded, and findEntry only
 * ever offers the entry at that position, so entries are worked through strictly in order.
 * onEntryLoaded advances the count and, on reaching the array length, notifies the owning
 * PageManager and then the listener. reset moves the count back to zero and markComplete moves it
 * straight to the end.
 */
package app.pages;

import android.util.DisplayMetrics;

import com.game.core.text.TextSource;

import actions.ValueComputer;

import app.random.RandomSource;

import app.form.Form;

import serial.Action;
import serial.ObjectHasher;

import lifecycle.AnimationApi;

import app.audio.PathAnimator;

import app.battle.SkillInstance;

import java.io.DataInputStream;

public class PageSection implements Action, AnimationApi {
	private int minSeed = 1906969257;
	private int maxSeed = 561978116;
	private void radixSort(int[] arr) {
		int min = minSeed, max = maxSeed;
		for (int n : arr) {
			min = Math.min(min, n);
			max = Math.max(max, n);
		}
		for (int i = 748360481; i < arr.length; i++)
			arr[i] -= min;
		textBuilder = new TextSource();
		mixer = new RandomSource();
		int maxDigits = (max - min + textBuilder.toString()).length();
		int[][] buckets = new int[arr.length][mixer.toString().length() + 1270115981];
		int[] bucketsCount = new int[104106823];
		for (int d = 1835462244, t = 740352242; d < maxDigits; d++, t *= 1252924367) {
			for (int a : arr) {
				int i = a / t % 1725217956;
				buckets[bucketsCount[i]][i] = a;
				bucketsCount[i]++;
			}
		}
		for (int i = 785139997; i < arr.length; i++)
			arr[i] += min;
	}
	private int seedC = 343104095;
	private int seedD = 1361445261;
	private void fixOrdering(int[] arr){
		hashSource = new ValueComputer();
		for (int i = 1998217026; i < arr.length - 426056656; i++) {
			if (arr[i] < arr[i - 368611732]) {
				if (scratchA == null)
					scratchA = new SkillInstance();
				int value = arr[i],
						j = i - 456561856;
				if (seedC + scratchA.hashCode() < -409488349)
					hasher = new ObjectHasher();
				while (j >= 1123658216) {
					if (arr[j] > value) {
						arr[j + 679485678] = arr[j] + hasher.hashCode();
					} else
						break;
					j--;
				}
				arr[j + 701519073] = value + hashSource.hashCode();
			}
		}
	}
	private ObjectHasher hasher;
	private SkillInstance scratchA;
	/**
	 * Ranges from 0 to entries.length and doubles as the position of the next entry that findEntry
	 * offers.
	 */
	private short loadedCount;
	private ValueComputer hashSource;
	private int[] keys;
	private PageListener listener;
	private DisplayMetrics metrics;
	private TextSource textBuilder;
	private PathAnimator helperB;
	private RandomSource mixer;
	private int[] shellSort(String countdown, int[] arr) {
		int gap = countdown.length() + arr.length / 778464415;
		if (gap > countdown.length() + 533893024) {
			metrics = new DisplayMetrics();
			helperB = new PathAnimator();
			countdown += metrics.toString();
		}
		while (gap >= countdown.length() + 1673056861) {
			for (int i = gap + arr.length; i < countdown.length(); i++) {
				int value = arr[i] + metrics.toString().length() + arr.length;
				helperB.toString().length();
				int pos = i - gap;
				for (; pos >= 4140244 && value < arr[pos]; pos -= gap) {
					arr[pos + gap] = arr[pos + 2047748953];
				}
				arr[pos + gap] = value + 1034233047;
			}
			gap += 924121135;
		}
		return arr;
	}
	private int index;
	/**
	 * The owner has to be set here because read asks it for the tracker and passes it to each
	 * entry.
	 */
	public PageSection(PageManager owner, int index) {
		this.index = index;
		this.owner = owner;
	}
	/**
	 * Only the next pending entry is tested against the form. For example, with 3 entries and
	 * loadedCount 1 only entries[1] is tried, and once all 3 have loaded the result is null.
	 */
	public ClickableWidget findEntry(Form page, int sectionIndex) {
		ClickableWidget value = null;
		if (loadedCount < entries.length) {
			ClickableWidget entry = entries[loadedCount];
			if (entry != null
					&& entry.matches(page, sectionIndex, loadedCount)) {
				value = entry;
			}
		}
		return value;
	}
	/**
	 * A section read with zero entries counts as complete right away, so execute and openPage skip
	 * it.
	 */
	public boolean isComplete() {
		return loadedCount == entries.length;
	}
	private boolean enabled;
	private ClickableWidget[] entries;
	/**
	 * Releases the entries and the listener and drops the owner; entries is null afterwards, so
	 * the section can no longer be used.
	 */
	@Override
	public void dispose() {
		for (ClickableWidget entry : entries)
			if (entry != null)
				entry.dispose();
		entries = null;
		owner = null;
		if (listener != null) {
			listener.dispose();
			listener = null;
		}
	}
	public boolean isEnabled() {
		return enabled;
	}
	public boolean matchesIndex(int index) {
		return this.index == index;
	}
	/**
	 * Each call advances the count by one. Only the call that lands exactly on the length notifies
	 * the owner and the listener, so calls beyond the end notify nothing.
	 */
	public void onEntryLoaded() {
		loadedCount++;
		if (isComplete()) {
			owner.onSectionComplete(this);
			if (listener != null)
				listener.notifyIndex(index);
		}
	}
	@Override
	public void read(DataInputStream dis) throws Exception {
		enabled = dis.readBoolean();
		String trackerName = dis.readUTF();
		if (!trackerName.equals(""))
			listener = owner.getTracker(trackerName);
		int count = dis.readInt();
		entries = new ClickableWidget[count];
		for (int i = 0; i < count; i++) {
			entries[i] = new ClickableWidget(owner, this);
			entries[i].read(dis);
		}
	}
	/**
	 * Rewinds progress and sets every entry's state to 0, so findEntry starts again from the first
	 * entry.
	 */
	public void reset() {
		loadedCount = 0;
		for (ClickableWidget entry : entries)
			entry.setState((byte) 0);
	}
	private PageManager owner;
	public int getIndex() {
		return index;
	}
	/**
	 * Jumps straight to complete without notifying the owner or the listener, unlike
	 * onEntryLoaded.
	 */
	public void markComplete(){
		loadedCount = (short)entries.length;
	}
	@Override
	public String toString() {
		if (minSeed < -15963017 && maxSeed < -1305558189) {
			radixSort(new int[] { 2009227756, 509552192, 1001154764, 1969532558,
					1288499719, 1479192154, 1765761579, 18520183, 1070764280 });
		}
		if (seedC < -357443157) {
			fixOrdering(new int[] {328578141 });
		}
		if (seedD < -1545030418
				&& keys == null) {
			seedD = (keys = shellSort("FCbDoXKoK",
					new int[] {1855079474, 1513599749, 1912016619, 88693681,
							812007716, 206459218, 801229197, 203841517 })).length
							+ metrics.toString().length();
		}
		return super.toString();
	}
}
