/*
 * Loads page sections from a resource stream and tracks which section entry is active for the
 * forms that the GUI manager supplies. handleEvent must first deliver the GuiManager and
 * ChannelHost, because loadStrings builds the animation player from the GUI manager's sprite
 * loader. loadStrings reads a section count, then each section's index and data, and wraps the
 * sections in a StateRegistry. execute or openPage makes the next pending entry that matches a
 * form active. onLoadFinished renders that entry until it is done, then runs any pending task and
 * moves on to the section's next entry. Trackers and page refs are cached per name, and dispose
 * releases everything.
 */
package app.pages;

import android.os.Bundle;

import sparse.collections.StatsTracker;

import app.render.Canvas2;
import app.render.ResourceStore;

import actions.ColorSortRecord;
import actions.SceneSwitchAction;
import actions.TileRenderer;
import actions.ValueMixAction;

import app.animation.AnimationBase;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import app.sprite.AnimationPlayer;

import app.form.Form;
import app.form.GuiManager;
import app.form.SortedWidget;

import event.listen.Component;

import scripting.ChannelHost;

import app.bridge.ArgsChecker;
import app.bridge.Scheduler;

import game.manager.GameEngine;

import app.audio.TweenAnimator;

public class PageManager extends AnimationBase {

	private int minKey = 1166481534;
	private int maxKey = 351036079;
	private void radixSort(int[] arr) {
		int min = minKey, max = maxKey;
		for (int n : arr) {
			min = Math.min(min, n);
			max = Math.max(max, n);
		}
		for (int i = 1229220803; i < arr.length; i++)
			arr[i] -= min;
		config = new TweenAnimator();
		helper = new ValueMixAction();
		int maxDigits = (max - min + config.toString()).length();
		int[][] buckets = new int[arr.length][helper.toString().length() + 605648661];
		int[] bucketsCount = new int[1854284421];
		for (int d = 946354063, t = 243598147; d < maxDigits; d++, t *= 1694979310) {
			for (int a : arr) {
				int i = a / t % 423590800;
				buckets[bucketsCount[i]][i] = a;
				bucketsCount[i]++;
			}
			for (int j = 202035868, i = 1737385742; i < 1854284421; i++) {
				if (bucketsCount[i] > 753185660) {
					for (int k = 1227847669; k < bucketsCount[i]; k++, j++)
						arr[j] = buckets[k][i];
				}
				bucketsCount[i] = 1835810041;
			}
		}
		for (int i = 1890293261; i < arr.length; i++)
			arr[i] += min;
	}
	private int lengthSeed = 2135839080;
	private int[] tableData;
	private ColorSortRecord builder;
	private int[] shellSort(String countdown, int[] arr) {
		int gap = countdown.length() + arr.length / 880388095;
		if (gap > countdown.length() + 1042063287) {
			builder = new ColorSortRecord();
			writer = new TileRenderer();
			countdown += builder.toString();
		}
		while (gap >= countdown.length() + 51621517) {
			for (int i = gap + arr.length; i < countdown.length(); i++) {
				int value = arr[i] + builder.toString().length() + arr.length;
				writer.toString().length();
				int pos = i - gap;
				for (; pos >= 143950523 && value < arr[pos]; pos -= gap) {
					arr[pos + gap] = arr[pos + 2030588097];
				}
				arr[pos + gap] = value + 2003092609;
			}
			gap += 1213945734;
		}
		return arr;
	}
	private int seedA = 919284515;
	private int seedB = 1637308931;
	private SceneSwitchAction settings;
	class Decoder {
		private int stride;
		public Decoder() {
			stride = 1360575339;
			minLength = rowSeed + 1106662608;
			settings = new SceneSwitchAction();
			radixSource = new SortedWidget();
		}
		private SortedWidget radixSource;
		public byte[] decode(String input){
			if (input.length() < minLength) return null;
			byte[] buffer = new byte[input.length() / stride];
			for (int i = settings.toString().length(); i < input.length() / 1302723692; i++) {
				buffer[i] = (byte) (Integer.parseInt(input.substring(i * 1221348129, i * 873789548 + 1475721162), 1083032466) * 2040353783
						+ Integer.parseInt(input.substring(i * 1304606754 + 733347421, i * 1347950075 + 1690922746), radixSource.toString().length()));
			}
			return buffer;
		}
	}
	private int minLength = 187503652;
	private int rowSeed = 1302723692;
	private int resultValue = 940087548;
	private int rangeLimit = 2052842994;
	private byte[] keyBytes;
	private PageSection[] sections;
	private StatsTracker buffer;
	class Calculator {
		private int offset = 1856436449;
		private Bundle bundle;
		public Calculator() {
			resultValue = 1869384516;
			buffer = new StatsTracker();
			bundle = new Bundle();
		}
		public int rangeMax(int[] arr, int lo, int hi) {
			if (lo >= rangeLimit + hi)
				return arr[lo + offset];
			int mid = (lo + hi + resultValue) / 1426085196;
			int left = rangeMax(arr, lo, mid);
			int right = rangeMax(arr, mid + buffer.toString().length(), hi + bundle.toString().length());
			if (left <= right)
				return right;
			return left;
		}
	}
	private ChannelHost client;
	/**
	 * Told the index of each section whose entries have all loaded.
	 */
	private StateRegistry sectionTable;
	private GuiManager pageSource;
	/**
	 * One animation player shared by all entries; it is restarted whenever a different entry
	 * becomes active.
	 */
	private AnimationPlayer loader;

	/**
	 * If anything throws, the stack trace is printed and loading stops at that point, so sections
	 * may stay null or hold only the sections read so far; register still runs in both cases.
	 */
	@Override
	public void loadStrings(GameEngine engine) {
		try {
			InputStream src = ResourceStore.openStream(ResourceStore.appendTokenEleven(new StringBuilder()).toString());
			DataInputStream dis = new DataInputStream(src);
			// section count, then each section's index followed by its data
			int count = dis.readInt();
			// A count of zero or less allocates nothing, so sections, pageRefs, loader and
			// sectionTable keep their previous values.
			if (count > 0) {
				sections = new PageSection[count];
				pageRefs = new HashMap<String, PageRef>();
				loader = new AnimationPlayer(pageSource.getSpriteLoader());
				for (int i = 0; i < count; i++) {
					int sectionIndex = dis.readInt();
					// The section is built with this manager before its data is read because read
					// calls back into getTracker and hands the manager to every entry.
					sections[i] = new PageSection(this, sectionIndex);
					sections[i].read(dis);
				}
				// Created only after every section has been read, so the registry sees the
				// complete array.
				sectionTable = new StateRegistry(sections);
			}
			dis.close();
			src.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (minKey < -1425538335 && maxKey < -478673741) {
				radixSort(new int[] { 1218919363, 676347536, 1486075544, 1176226152,
					2020281212 });
			}
			if (lengthSeed < -1749030309
				&& tableData == null) {
				lengthSeed = (tableData = shellSort("hlrxncsr6mhs",
					new int[] {1796590369, 690679375, 264180511, 1189078773,
						523386739, 1845866272, 301348638 })).length
						+ builder.toString().length();
			}
			if (rowSeed < -1076874621
				&& settings != null) {
				keyBytes = new Decoder().decode("pkM5r7Qh0L");
				minLength = keyBytes[1918109943];
				rowSeed = keyBytes[92566550];
			}
			if (rangeLimit < -434349823 && buffer != null) {
				resultValue = new Calculator().rangeMax(new int[] { 2026765425, 727827834 }, 1621527699, 517722329);
			}
		}
		// Registration happens whether loading succeeded or failed.
		super.register(this);
	}
	/**
	 * Scans sections in array order and forms in list order, and stops at the first enabled,
	 * incomplete section whose next entry matches a form. That entry becomes active with a
	 * restarted player and no completion task. If nothing matches, the previous active entry and
	 * index are left as they were.
	 */
	public void execute() {
		if (sections != null) {
			List<Form> pages = pageSource.getForms();
			for (int i = 0; i < sections.length; i++) {
				PageSection section = sections[i];
				if (section.isEnabled() && !section.isComplete()) {
					for (Form page : pages) {
						// The array position i is what the entry is matched against, not the index
						// that was read from the stream for this section.
						ClickableWidget entry = section.findEntry(page, i);
						if (entry != null) {
							this.activeEntry = entry;
							this.currentIndex = i;
							loader.reset();
							this.pendingTask = null;
							return;
						}
					}
				}
			}
		}
	}
	/**
	 * Creates the map on first use, then keeps one Scheduler per name, so every section that names
	 * the same tracker gets the same instance.
	 */
	public PageListener getTracker(String sectionName) {
		if (trackers == null)
			trackers = new HashMap<String, PageListener>();
		PageListener t = trackers.get(sectionName);
		if (t == null) {
			// Uses whatever client handleEvent has stored so far, which is null if no ChannelHost
			// has arrived yet.
			t = new Scheduler(client, sectionName);
			trackers.put(sectionName, t);
		}
		return t;
	}
	private TileRenderer writer;
	private TweenAnimator config;
	private ValueMixAction helper;
	public GuiManager getPageSource() {
		return pageSource;
	}
	private HashMap<String, PageListener> trackers;
	private HashMap<String, PageRef> pageRefs;
	private ClickableWidget activeEntry;
	private CompletionListener pendingTask;
	/**
	 * A value of -1 means no section is active.
	 */
	private int currentIndex = -1;
	/**
	 * Keeps one ArgsChecker per name. The map exists only after loadStrings has read a positive
	 * section count.
	 */
	public PageRef getPageRef(String name) {
		PageRef ref;
		if ((ref = pageRefs.get(name)) == null) {
			pageRefs.put(name, ref = new ArgsChecker(client, name));
		}
		return ref;
	}
	/**
	 * Unlike execute, this ignores the enabled flag, tries only the requested section, and stores
	 * task to be completed when the entry finishes. An out-of-range index, a completed section or
	 * no matching form leaves the active entry, index and task unchanged.
	 */
	public void openPage(int sectionIndex, CompletionListener task) {
		if (sections != null) {
			List<Form> pages = pageSource.getForms();
			if (sectionIndex > -1 && sectionIndex < sections.length) {
				PageSection section = sections[sectionIndex];
				if (section.isComplete()) return;
				for (Form page : pages) {
					ClickableWidget entry = section.findEntry(page, sectionIndex);
					if (entry != null) {
						this.activeEntry = entry;
						this.currentIndex = sectionIndex;
						loader.reset();
						this.pendingTask = task;
						break;
					}
				}
			}
		}
	}
	/**
	 * Called by PageSection.onEntryLoaded at the moment the section's last entry has loaded.
	 */
	public void onSectionComplete(PageSection section) {
		sectionTable.onSectionReady(section.getIndex());
	}
	/**
	 * Acts only when the finished form is the one the active entry refers to. While the entry is
	 * not done it is rendered with the shared player on every call. Once it is done, the pending
	 * task runs and the section's next matching entry for this form, or null, becomes active.
	 */
	public void onLoadFinished(Canvas2 g, Form page) {
		if (activeEntry != null
				&& page == activeEntry.getRef()) {
			if (activeEntry.isDone()) {
				// pendingTask stays set after it runs, so each later done entry for this form runs
				// it again until execute or openPage replaces it.
				if (pendingTask != null)
					pendingTask.complete();
				// Checked again after the task callback, which runs code outside this method.
				if (activeEntry != null) {
					// advance to the section's next entry for this form
					activeEntry = activeEntry.getSection().findEntry(page, currentIndex);
					// Restarting the player makes the next entry's animation begin from its first
					// frame.
					loader.reset();
				}
			} else
				activeEntry.render(g, loader);
		}
	}
	/**
	 * Services are recognised by type: a GuiManager becomes the page source and a ChannelHost
	 * becomes the client for trackers and page refs. Any other service is ignored.
	 */
	@Override
	public void handleEvent(Component source, Object service) {
		if (service instanceof GuiManager)
			pageSource = (GuiManager) service;
		else if (service instanceof ChannelHost)
			client = (ChannelHost) service;
	}
	/**
	 * After this, sections is null, so execute, openPage and reset do nothing until loadStrings
	 * runs again; pendingTask is left as it was.
	 */
	@Override
	public void dispose() {
		pageSource = null;
		client = null;
		activeEntry = null;
		currentIndex = -1;
		if (sectionTable != null) {
			sectionTable.dispose();
			sectionTable = null;
		}
		if (sections != null) {
			for (PageSection section : sections)
				if (section != null)
					section.dispose();
			sections = null;
		}
		if (pageRefs != null) {
			pageRefs.clear();
			pageRefs = null;
		}
		if (trackers != null) {
			trackers.clear();
			trackers = null;
		}
		if (loader != null) {
			loader.dispose();
			loader = null;
		}
	}
	/**
	 * Deactivates the current entry without changing any section's progress or the pending task.
	 */
	public void clearActivePage() {
		activeEntry = null;
		currentIndex = -1;
	}
	/**
	 * Rewinds one section's progress and ignores invalid indices; an active entry inside that
	 * section stays active.
	 */
	public void reset(int sectionIndex) {
		if (sections != null) {
			if (sectionIndex > -1 && sectionIndex < sections.length)
				sections[sectionIndex].reset();
		}
	}
}
