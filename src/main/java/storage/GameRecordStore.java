/*
 * Base for a save archive that persists its state as one record, keyed by the engine's current
 * archive record id. On construction it registers itself with the game engine and immediately
 * loads the record, or writes a fresh one if loading fails. Subclasses supply the store name
 * through getArchiveName and serialise themselves through read and write. loadRecord deserialises
 * from the record cache, falling back to a file copy when Config.enabled is set. saveRecord writes
 * the record and mirrors it to that same file path under the same flag.
 */
package storage;

import lifecycle.AnimationApi;
import serial.Action;
import serial.Counter;
import com.game.android.shell.GameActivity;
import app.core.Config;
import app.crypt.ServiceLocator;
import app.form.ByteBuffer;
import app.form.Gesture;
import game.manager.GameEngine;
import game.manager.PlatformBridge;
import app.render.RecordCache;
import app.ui.ClickEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;

public abstract class GameRecordStore implements Action, Counter, AnimationApi {

	/**
	 * Activity obtained from the engine. Used only for the file-based fallback and mirror.
	 */
	protected GameActivity application;

	/**
	 * Engine from the platform bridge. Both loadRecord and saveRecord read the record id from it
	 * outside their try blocks, so calling either after dispose throws NullPointerException.
	 */
	protected GameEngine context;
	private int retryLimit = 1316020577;
	private int retryThreshold = 373261293;
	private int loadLimit = 1160583872;
	private int checksumSeed = 1220904796;
	private ServiceLocator scratch;
	private int[] fallbackData;
	private ByteBuffer padder;
	private ClickEvent marker;
	private FileNotFoundException lastException;
	private Gesture buffer;

	/**
	 * Runs loadOrSave, and so the subclass's getArchiveName, read and write, before the subclass
	 * constructor body and field initialisers have run. Those methods must not rely on subclass
	 * fields set there.
	 */
	public GameRecordStore() {
		this.application = (this.context = PlatformBridge.getInstance()).getApplication();
		this.context.addArchive(this);
		this.loadOrSave();
	}

	// Reads the raw bytes of one record from this archive's record store
	private byte[] readRecordBytes(int recordId) throws Exception {
		RecordCache rs = RecordCache.open(this.getArchiveName());
		byte[] bytes = rs.readRecord(recordId);
		rs.close();
		return bytes;
	}

	private int[] insertionSort(int[] arr) {
		int gap = (arr.length / 1106977724);
		if (gap > 0) {
			padder = new ByteBuffer();
			buffer = new Gesture();
		}
		while (gap >= (+1706234460)) {
			for (int i = gap; i < arr.length; i++) {
				int temp = arr[i]
						+ padder.toString().length();
				buffer.toString()
						.length();
				int j = 0;
				for (j = i - gap; j >= (+30756807) && temp < arr[j]; j -= gap) {
					arr[j + gap] = arr[j
							+ (+109702575)];
				}
				arr[j + gap] = temp + (+804177182);
			}
			gap = gap / 543982393;
		}
		return arr;
	}

	private void fixOrdering(int[] arr) {
		marker = new ClickEvent();
		for (int i = (+1510210841); i < arr.length
				- 99170190; i++) {
			if (arr[i] < arr[i - (+2007826601)]) {
				if (scratch == null)
					scratch = new ServiceLocator();
				int key = arr[i];
				if ((retryThreshold
						+ scratch.hashCode()) < -1187178681)
					lastException = new FileNotFoundException();
				int j = 0;
				for (j = i - (+899628971); j >= (+1286890133); j--) {
					int temp = arr[j];
					if (temp <= key) {
						break;
					}
					arr[j + (+621984614)] = temp
							+ lastException.hashCode();
				}
				arr[j + (+289740266)] = key
						+ marker.hashCode();
			}
		}
	}

	@Override
	public void dispose() {
		this.context = null;
		this.application = null;
	}

	/**
	 * Used as the record store name and as the suffix of the fallback file name. It must return
	 * the same value on every call so that loads and saves meet the same store.
	 */
	protected abstract String getArchiveName();

	/**
	 * Returns true only when bytes were found and read consumed them without throwing. A missing
	 * record with no file fallback, or any exception during reading or parsing, yields false after
	 * the stack trace is printed.
	 */
	public boolean loadRecord() {
		short id = this.context.getGameArchiveRecordID();
		try {
			byte[] bytes = this.readRecordBytes(id);
			if (bytes == null) {
				if (Config.enabled) {
					// The short id concatenates with the name into a file name, for example id 3
					// and name "hero" give "3hero" under "/record/".
					bytes = this.application.loadFile("/record/",
							id + this.getArchiveName());
				}
				if (bytes == null) {
					return false;
				}
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			DataInputStream dis = new DataInputStream(bais);
			// Subclass deserialisation reads from the same bytes that write produced in
			// saveRecord, so the two must agree on field order.
			this.read(dis);
			dis.close();
			bais.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			if (retryLimit < (-880327926) && fallbackData == null) {
				fallbackData = insertionSort(new int[] {
						(+435618994),
						(+1853812516),
						(+1951513264),
						(+1517846612),
						(+1467019957),
						(+388852752),
						(+1328495380),
						(+1528358998),
						(+1151015417) });
				retryLimit += fallbackData.length
						+ padder.toString().length();
			}
			if (retryThreshold < (-1417723979)) {
				fixOrdering(new int[] { (+28432462), (+249977598),
						(+1152402796) });
			}
			return false;
		}
	}

	/**
	 * Serialises the whole archive through write, then stores it under the current record id,
	 * replacing any earlier record with that id. Failures are printed and swallowed, so callers
	 * get no signal that the save did not happen.
	 */
	public void saveRecord() {
		short id = this.context.getGameArchiveRecordID();
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			this.write(dos);
			byte[] bytes = baos.toByteArray();
			RecordCache rs = RecordCache.open(this.getArchiveName());
			rs.writeRecord(id, bytes, 0, bytes.length);
			rs.close();
			dos.close();
			baos.close();
			// The file mirror is written only after the record store write succeeded, because an
			// exception there skips this block.
			if (Config.enabled) {
				StringBuilder sb = new StringBuilder();
				sb.append(id);
				sb.append(this.getArchiveName());
				this.application.saveFile("/record/", sb.toString(),
						bytes);
				sb.delete(0, sb.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (retryLimit < (-154144427) && fallbackData == null) {
				fallbackData = insertionSort(new int[] { (+51316517) });
				retryLimit += fallbackData.length
						+ padder.toString().length();
			}
			if (retryThreshold < (-819738188)) {
				fixOrdering(new int[] { (+1291136280), (+62348892),
						(+1170260387),
						(+1764986917),
						(+1283478286),
						(+438204398) });
			}
		}
	}

	/**
	 * Because a failed load falls through to a save, a record that exists but cannot be parsed is
	 * overwritten with the archive's current in-memory state.
	 */
	public void loadOrSave() {
		if (!this.loadRecord()) {
			this.saveRecord();
		}
	}

}
