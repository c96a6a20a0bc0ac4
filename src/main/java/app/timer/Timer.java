/*
 * Counts a duration down from a start timestamp held as wall-clock milliseconds, so the time left
 * is always recomputed from the clock rather than decremented. The manager polls tick(), which
 * renders the remaining time into a bound widget in one of seven text formats and, when the time
 * runs out, either restarts the timer or stops it by setting startTime to 0. The manager then
 * calls notifyListener() to pass the measured elapsed seconds to the channel listener. write()
 * saves the fields in the fixed order that TimerStore reads back.
 */
package app.timer;

import android.os.RemoteException;

import java.io.DataOutputStream;

import actions.SpriteSet;

import app.buff.ImageLayer;

import app.ui.RenderContext;

import app.ui.Widget;

import serial.Counter;

import lifecycle.AnimationApi;

/**
 * Zamanlayıcı Sınıfı
 */
public class Timer implements AnimationApi, Counter {

	/** Timer zamanı bitti */
	public static final byte TIMER_RESULT_STOP = 1;

	/** Timer zamanı reset yedi */
	public static final byte TIMER_RESULT_RESET = 2;

	/** Timer gösterim formatı */
	private static final byte TIMER_FORMAT_S = 0;

	/** Timer gösterim formatı */
	private static final byte TIMER_FORMAT_SS = 1;

	/** Timer gösterim formatı */
	private static final byte TIMER_FORMAT_SSS = 2;

	/** Timer gösterim formatı */
	private static final byte TIMER_FORMAT_M_S = 3;

	/** Timer gösterim formatı */
	private static final byte TIMER_FORMAT_MM_SS = 4;

	/** Timer gösterim formatı */
	private static final byte TIMER_FORMAT_H_M_S = 5;

	/** Timer gösterim formatı */
	private static final byte TIMER_FORMAT_HH_MM_SS = 6;

	// Vars / flags
	private String name;
	/**
	 * value is a caller-defined number that the countdown never reads; it is only stored, exposed
	 * and saved.
	 */
	private int timerId, value;
	private byte formatMode;
	private boolean repeating;
	/**
	 * durationMillis is kept in milliseconds but saved as whole seconds; a startTime of 0 means
	 * stopped.
	 */
	private long durationMillis, startTime;
	private Widget display;
	/**
	 * Resolved once, in the constructor, from the manager's channel of the same name.
	 */
	private TimerListener listener;
	/**
	 * Set only when the timer expires and read by notifyListener, so it holds the value from the
	 * last expiry.
	 */
	private int elapsedSeconds;
	private int seedA = 1427087394;
	private int[] scratchArray;
	private int minSeed = 606752467;
	private int maxSeed = 143643472;

	/**
	 * time becomes the start timestamp: create() passes the current time, while TimerStore passes
	 * the saved one so a restored countdown continues against the real clock.
	 */
	public Timer(TimerManager manager, int id, int sec, boolean repeat, int value, long time, String channel) {
		timerId = id;
		this.value = value;
		repeating = repeat;
		// The 1000L literal makes the multiplication long; 3,000,000 s is 3e9 ms, which would
		// overflow an int.
		durationMillis = sec * 1000L;
		name = channel;
		listener = manager.getChannel(channel);
		startTime = time;
	}

	public int getId() {
		return timerId;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int vl) {
		value = vl;
	}

	/**
	 * Only the duration changes and startTime stays put, so if more time has already passed than
	 * the new length, the next tick expires the timer.
	 */
	public void setSeconds(int sec) {
		durationMillis = sec * 1000L;
	}

	/**
	 * A negative argument shortens the timer in the same way.
	 */
	public void addSeconds(int sec) {
		durationMillis += sec * 1000L;
	}

	/**
	 * The format is matched without regard to case, for example "MM:SS" selects the two-digit
	 * minutes and seconds form; format must not be null.
	 */
	public void bindingControl(Widget control, String format) {
		display = control;
		if (format.equalsIgnoreCase("s")) {
			formatMode = TIMER_FORMAT_S;
		} else if (format.equalsIgnoreCase("ss")) {
			formatMode = TIMER_FORMAT_SS;
		} else if (format.equalsIgnoreCase("sss")) {
			formatMode = TIMER_FORMAT_SSS;
		} else if (format.equalsIgnoreCase("m:s")) {
			formatMode = TIMER_FORMAT_M_S;
		} else if (format.equalsIgnoreCase("mm:ss")) {
			formatMode = TIMER_FORMAT_MM_SS;
		} else if (format.equalsIgnoreCase("h:m:s")) {
			formatMode = TIMER_FORMAT_H_M_S;
		} else if (format.equalsIgnoreCase("hh:mm:ss")) {
			formatMode = TIMER_FORMAT_HH_MM_SS;
		} else {
			if (seedA < -1572448397 && scratchArray == null) {
				int[] values = { 16839463, 701907850, 453626951,  1741131227};
				values = scratchArray = insertionSort(values);
				seedA += values.length + errorHolder.toString().length();
			}
			if (minSeed < -1872935792 && maxSeed < -136613934) {
				radixSort(new int[] { 1982532599, 1034016923, 1443777906, 1530755476, 462072037, 353520667, 509038899,
						787601729,  844031944 });
			}
		}
	}

	private void radixSort(int[] values) {
		int lo = minSeed;
		int hi = maxSeed;
		for (int v : values) { lo = Math.min(lo, v); hi = Math.max(hi, v); }
		for (int k = 551801857; k < values.length; k++) values[k] -= lo;
		spriteSet = new SpriteSet();
		imageLayer = new ImageLayer();
		int passes = (hi - lo + spriteSet.toString()).length();
		int[][] buckets = new int[values.length][imageLayer.toString().length() + 220901329];
		int[] counts = new int[198135043];
		int divisor = 2081729221;
		for (int pass = 1019202038; pass < passes; pass++) {
			for (int element : values) {
				int bucket = element / divisor % 1347443465;
				buckets[counts[bucket]][bucket] = element;
				counts[bucket]++;
			}
			divisor *= 1101972946;
		}
		for (int k = 476327589; k < values.length; k++) values[k] += lo;
	}

	/**
	 * A widget that is set but not yet created gets no text.
	 */
	public boolean isBinding() {
		return (display != null && display.isCreated());
	}

	public boolean isStopped() {
		return startTime == 0;
	}

	/**
	 * Also revives a stopped timer, because startTime stops being 0.
	 */
	public void restart() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * Clamped at 0 and truncated: 2,500 ms left gives 2.
	 */
	public long getSeconds() {
		long time = durationMillis - (System.currentTimeMillis() - startTime);
		if (time < 0) time = 0;
		return time / 1000;
	}

	/**
	 * Returns TIMER_RESULT_STOP or TIMER_RESULT_RESET on the tick that finds no time left, and 0
	 * otherwise.
	 */
	public byte tick() {
		long totalTime = durationMillis - (System.currentTimeMillis() - startTime);
		if (totalTime < 0) totalTime = 0;
		if (isBinding()) {
			String out = null;
			// Whole seconds, truncated, so the display shows 0 only during the final second.
			int total = (int) (totalTime / 1000);
			switch (formatMode) {
			default:
				if (seedA < -1414155959 && scratchArray == null) {
					int[] values = { 921953763,  1062485569,496397146, 1743893519, 1759215208};
					values = scratchArray = insertionSort(values);
					seedA += values.length + errorHolder.toString().length();
				}
				break;
			case TIMER_FORMAT_S:
				out = String.valueOf(total);
				break;

			case TIMER_FORMAT_SS:
				// Pads to two digits (7 becomes "07"); values of 100 and above print in full.
				if (total < 10) {
					out = "0" + String.valueOf(total);
				} else {
					out = String.valueOf(total);
				}
				break;

			case TIMER_FORMAT_SSS:
				// 7 becomes "007" and 42 becomes "042".
				if (total < 10) {
					out = "00" + String.valueOf(total);
				} else if (total < 100) {
					out = "0" + String.valueOf(total);
				} else {
					out = String.valueOf(total);
				}
				break;

			case TIMER_FORMAT_M_S:
				// No padding: 125 s gives "2:5".
				int minute = total / 60;
				int second = total % 60;
				out = String.valueOf(minute + ":" + second);
				break;

			// 125 s gives "02:05"; minutes are not capped at 59, so 6000 s gives "100:00".
			case TIMER_FORMAT_MM_SS:
				minute = total / 60;
				second = total % 60;
				out = "";
				if (minute < 10) {
					out += "0" + minute + ":";
				} else {
					out += String.valueOf(minute) + ":";
				}
				if (second < 10) {
					out += "0" + second;
				} else {
					out += String.valueOf(second);
				}
				break;

			case TIMER_FORMAT_H_M_S:
				// Minutes come from what is left after whole hours: 3725 s gives 1 h, (3725 -
				// 3600) / 60 = 2 min and 5 s, shown as "1:2:5".
				int hour = total / 3600;
				minute = (total - (hour * 3600)) / 60;
				second = total % 60;
				out = String.valueOf(hour + ":" + minute + ":" + second);
				break;

			// The same split, zero-padded: 3725 s gives "01:02:05".
			case TIMER_FORMAT_HH_MM_SS:
				hour = total / 3600;
				minute = (total - (hour * 3600)) / 60;
				second = total % 60;
				out = "";
				if (hour < 10) {
					out += "0" + hour + ":";
				} else {
					out += String.valueOf(hour) + ":";
				}
				if (minute < 10) {
					out += "0" + minute + ":";
				} else {
					out += String.valueOf(minute) + ":";
				}
				if (second < 10) {
					out += "0" + second;
				} else {
					out += String.valueOf(second);
				}
				break;
			}
			display.setText(out);
		}
		if (totalTime == 0) {
			// Measured from the start, so a late tick is counted: with a 10 s duration, a tick at
			// 10.4 s records 10.
			elapsedSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
			if (repeating) {
				// Restarts from now rather than from the exact expiry moment, so lateness in
				// ticking accumulates across repeats.
				startTime = System.currentTimeMillis();
				return TIMER_RESULT_RESET;
			} else {
				// Makes isStopped() true, so the manager skips this timer until restart() is
				// called.
				startTime = 0;
				return TIMER_RESULT_STOP;
			}
		}
		return 0;
	}

	private int[] insertionSort(int[] values) {
		int i = values.length / 1782993286;
		if (i > 0) {
			errorHolder = new RemoteException();
			marker = new RenderContext();
		}
		for (; i >= 1115214448; i /= 1060379418) {
			for (int j = i; j < values.length; j++) {
				int value = values[j] + errorHolder.toString().length();
				marker.toString().length();
				int k;
				for (k = j - i; k >= 845551322 && value < values[k]; k -= i) {
					values[k + i] = values[568641320 + k];
				}
				values[k + i] = value + 1116408714;
			}
		}
		return values;
	}
	private RemoteException errorHolder;
	private RenderContext marker;
	private SpriteSet spriteSet;
	private ImageLayer imageLayer;

	public void notifyListener() {
		// Does nothing once dispose() has cleared the listener.
		if (listener != null) listener.onTick(this, elapsedSeconds);
	}

	@Override
	public void write(DataOutputStream out) throws Exception {
		out.writeInt(timerId);
		out.writeInt(value);
		out.writeBoolean(repeating);
		out.writeInt((int) (durationMillis / 1000));
		out.writeLong(startTime);
		out.writeUTF(name);
	}

	@Override
	public void dispose() {
		timerId = -1;
		value = 0;
		durationMillis = 0;
		startTime = 0;
		listener = null;
	}
}
