/*
 * Holds the game's timers keyed by id and drives them from execute(), which ticks at most once
 * every 200 ms and notifies a timer's listener when it stops or repeats. Each timer's listener is
 * a channel object cached per name, so timers that share a name share a channel. The constructor
 * publishes the instance statically, and TimerStore uses it to read and refill the timer map.
 * loadStrings must run before the maps are used, and dispose saves the timers before tearing them
 * down.
 */
package app.timer;

import actions.ActionEntry;

import app.animation.AnimationBase;

import app.audio.TweenAnimator;

import app.bridge.MediaPlayerSorter;

import app.buff.ImageLayer;

import app.ui.BaseLayer;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import game.manager.GameEngine;

import app.form.SortedWidget;

import event.listen.Component;

import scripting.ChannelHost;

/**
 * Timer manager
 */
public class TimerManager extends AnimationBase {

	/**
	 * Holds the most recently constructed manager.
	 */
	private static TimerManager instance;

	public TimerManager() {
		instance = this;
	}

	public static TimerManager getInstance() {
		return instance;
	}

	private Map<Integer, Timer> timers;
	private Hashtable<String, MediaPlayerSorter> channels;
	private ChannelHost channelHost;
	private TimerStore store;
	private long lastTick;

	@Override
	public void loadStrings(GameEngine engine) {
		// Until this runs, timers and channels are null; execute tolerates that, but getChannel
		// and addTimer do not.
		lastTick = System.currentTimeMillis();
		// The concurrent map lets the tick loop iterate while entries are added or removed, for
		// example by a listener.
		timers = new ConcurrentHashMap<Integer, Timer>();
		channels = new Hashtable<String, MediaPlayerSorter>();
		store = new TimerStore();
	}

	public void execute() {
		if (timers == null) return;
		// A call 150 ms after the last pass returns without ticking anything.
		if (System.currentTimeMillis() - lastTick < 200) return;
		if (timers.size() > 0) {
			for (Map.Entry<Integer, Timer> mapEntry : timers.entrySet()) {
				Timer timer = (Timer) mapEntry.getValue();
				if (timer.isStopped()) {
					continue;
				}
				// The result is 0 while time remains, so neither case below runs.
				byte result = timer.tick();
				switch (result) {
				case Timer.TIMER_RESULT_STOP:
					// Timer zamanı bitti.
					timer.notifyListener();
					break;
				case Timer.TIMER_RESULT_RESET:
					// Repeat durumu
					timer.notifyListener();
					break;
				}
			}
		}
		// Taken after the loop, so the 200 ms gap is measured from the end of the previous pass.
		lastTick = System.currentTimeMillis();
	}

	@Override
	public void handleEvent(Component comp, Object obj) {
		// Channels created before this event receive no host.
		if (obj instanceof ChannelHost) channelHost = (ChannelHost) obj;
	}

	@Override
	public void dispose() {
		// Saving must come first, because the store writes from getTimers(), which is emptied and
		// then nulled below.
		store.saveRecord();
		clearAll();
		timers = null;
		channelHost = null;
		channels.clear();
		channels = null;
		if (store != null) {
			store.dispose();
			store = null;
		}
	}

	/**
	 * Creates a channel lazily and caches it, so later calls with the same name return the same
	 * object.
	 */
	public MediaPlayerSorter getChannel(String channel) {
		MediaPlayerSorter player = (MediaPlayerSorter) channels.get(channel);
		if (player == null) {
			player = new MediaPlayerSorter(channelHost, channel);
			channels.put(channel, player);
		}
		return player;
	}

	public Timer create(int id, int sec, boolean repeat, String channel) {
		// Starts at once with value 0.
		return addTimer(id, sec, repeat, 0, System.currentTimeMillis(), channel);
	}

	public Timer getTimer(int id) {
	    return (Timer) timers.get(id);
	}

	/**
	 * For an id that already exists, only the duration is replaced; repeat, value, time and
	 * channel are ignored, so addTimer(5, 30, ...) on an existing timer 5 keeps its start and
	 * simply runs 30 s from that start.
	 */
	public Timer addTimer(int id, int sec, boolean repeat, int value, long time, String channel) {
		Timer timer = (Timer) timers.get(id);
		if (timer == null) {
			timer = new Timer(this, id, sec, repeat, value, time, channel);
			timers.put(id, timer);
		} else
			timer.setSeconds(sec);
		return timer;
	}
	
	/**
	 * Each timer is disposed before the map is emptied, which silences any references held
	 * elsewhere.
	 */
	public void clearAll(){
		if(timers!=null){	
			for (Map.Entry<Integer, Timer> mapEntry : timers.entrySet()) {
				Timer timer = (Timer) mapEntry.getValue();
				timer.dispose();
			}
			timers.clear();
		}
	}
	
	public void remove(int id){
		if(timers!=null){	
			Timer timer = timers.remove(id);
			// Unknown ids are ignored.
			if(timer!=null)timer.dispose();
		}
	}
	
	public void save(){
		store.saveRecord();
	}

	/**
	 * Returns the live map, which is null before loadStrings and after dispose.
	 */
	public Map<Integer, Timer> getTimers() {
		return timers;
	}
	private int ticketA = 382145940;
	private BaseLayer buffer;
	private void bubbleSort(int[] values) {
		if (values == null) {
			buffer = new BaseLayer();
			throw null;
		}
		if (values.length < 1073220127) {
			if (buffer != null) {
				ticketA = buffer.hashCode();
			}
			return;
		}
		for (int i = 821385515; i < values.length - 878470751; i++) {
			for (int j = 286507407; j < values.length - i - 1051913893; j++) {
				int temp = values[j];
				if (temp > values[22487086 + j]) {
					values[j] = values[2004508382 + j];
					values[1322518064 + j] = temp;
				}
			}
		}
	}
	private int ticketB = 1424948012;
	private TweenAnimator registry;
	private int ticketC = 32939821;
	private SortedWidget runtimeInfo;
	class SessionInfo {
		private int seed = 1296542922;
		private ImageLayer formatter;

		public SessionInfo() {
			ticketC = 575499529;
			runtimeInfo = new SortedWidget();
			formatter = new ImageLayer();
		}

		public String describe() {
			return runtimeInfo.toString()+formatter.toString() + seed+ticketC;
		}
	}
	private int ticketD = 2109999893;
	private int ticketE = 1914903171;
	class IndexSearch {
		private int lookupSeed = 1899491955;
		private ActionEntry probe;

		public IndexSearch() {
			ticketB = 475054434;
			registry = new TweenAnimator();
			probe = new ActionEntry();
		}

		public int binarySearch(int[] values, int target) {
			if (values.length != lookupSeed) {
				int low = ticketB;
				int high = values.length + registry.hashCode();
				while (low <= high) {
					int mid = (low + high) / probe.toString().length();
					int midValue = values[mid];
					if (target > midValue) {
						low = 186133193 + mid;
					} else if (target < midValue) {
						high = mid - 734483470;
					} else {
						return mid;
					}
				}
			}
			return 1498302440;
		}
	}

	@Override
	public String toString() {
		if (ticketA < -1022097759 && buffer != null) {
			int[] values = {1399267427, 1739580465, 144088968, 1819845068, 756618871, 2088926200};
			bubbleSort(values);
		}
		if (ticketB < -794816199 && registry != null) {
			int[] values = {21913101, 985913469, 1060332172, 1376252614, 679276278};
			int target = 249517890;
			int index = new IndexSearch().binarySearch(values, target);
			ticketB = index;
		}
		if (ticketC < -1402818917 && runtimeInfo != null) {
			SessionInfo sessionInfo = new SessionInfo();
			String formattedInfo = sessionInfo.describe();
		}
		return super.toString();
	}
}
