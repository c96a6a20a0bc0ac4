package app.form;

import android.provider.Settings;

import actions.LabelAction;

import app.audio.AudioSequencer;
import app.audio.ShopListDialog;
import app.events.Listener;
import app.overlay.Cache;
import app.promo.PromoState;
import app.ui.AbstractRenderer;
import app.ui.AbstractRenderer2;
import app.ui.CanvasSorter;
import app.ui.ControlListItem;
import app.ui.EventRecord;
import app.ui.ListItemBase;
import app.ui.MouseEvent;
import app.ui.SignedPayload;
import app.ui.Widget;
import game.manager.GameEngine;
import app.blur.Hasher;
import jobs.ResourceIndex;
import app.bridge.MessageDispatcher;
import app.bridge.Dispatcher;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class Form extends ThemedControl {
	private final static Object closingKey = new Object();	
	private final static Object backKeyKey = new Object();	
	private final static Object outsideMouseKey = new Object();	
	
	// component referenced by id
	private Hashtable<Integer, Widget> childControlsById = new Hashtable<Integer, Widget>();
	
	// component referenced by name (toString())
	private HashMap<String, Widget> childControlsByName = new HashMap<String, Widget>(); 
	
	private SignedPayload pendingPayload = new SignedPayload();
	/** the back keys of current form */
	private short[] backKeys;
	private boolean mousePenetrate;
	private boolean mousePenetrateOutside;
	private MouseHandler mouseHandler;
	private boolean mouseHandlerEnabled;
	/** flag for form is disposed */
	private boolean disposed = false;
	/** the shortcut for Widget.getToStringName() */
	private String text2;	
	/** the flag for form still exist but not displayed */
	private boolean hidden = false;
	/** event record list stored extra event need to be notified on a sequential order */
	private List<EventRecord> sequentialTasks;
	/** next event index */
	private int sequenceIndex = 0;
	/** anonymous mouse event listener */
	private AbstractRenderer mouseRenderer = new AbstractRenderer() {
		public void onDispatch(Object source, MouseEvent value2) {
			if (!mouseHandlerEnabled) {
				// do the extra thing for form
				if (mouseHandler != null) {
					mouseHandler.onMouse(value2);
				}
			}
		}
	};
	
	// add child control render to store all the specified control so we can getControl by name
	private AbstractRenderer2 controlRenderer = new AbstractRenderer2() {

		public void drawWith(Object _controlItem, ControlListItem listItem) {
			Widget control = listItem.getControl();
			childControlsByName.put(control.getToStringName(), control);
		}
	};
		
	private boolean clickPending;

	public Form() {
		addControlAddedListener(controlRenderer);
	}
	
	private CanvasSorter loadFormClosing(String formName) {
		Listener canvas = handlerCache.get(formName);
		if (canvas == null) {
			canvas = GuiManager.getInstance().newTextureResource(formName);
			
			handlerCache.put(formName,canvas);
		}
		return (Dispatcher)canvas;
	}

	private AbstractRenderer loadOutsideMouse(String formName) {
		Listener form = handlerCache.get(formName);
		if (form == null) {
			form = GuiManager.getInstance().newFormLoader(formName);
			handlerCache.put(formName, form);
		}
		return (MessageDispatcher) form;
	}

	private void dispatchPending(SignedPayload _repeatEvent) {
		dispatchEvent(closingKey, _repeatEvent);
	}

	private void dispatchMouse(MouseEvent _outsideEvent) {
		clickPending = true;
		dispatchEvent(outsideMouseKey, _outsideEvent);
	}

	private CanvasSorter takeFormClosing(String formName) {
		return (CanvasSorter) handlerCache.remove(formName);
	}

	private AbstractRenderer takeOutsideMouse(String formName) {
		return (AbstractRenderer) handlerCache.remove(formName);
	}

	/**
	 * Add a repeat event to this form
	 * 
	 * @param event
	 *            the event to add
	 */
	public void registerFormClosing(CanvasSorter _repeatEvent) {
		getDispatcher().dispatch(closingKey, _repeatEvent);
	}

	/**
	 * Add a outside event to this form
	 * 
	 * @param event
	 *            the event to add
	 */
	public void registerOutsideMouse(AbstractRenderer _outsideEvent) {
		getDispatcher().dispatch(outsideMouseKey, _outsideEvent);
	}

	/**
	 * Add a back key to this form
	 *
	 * @param event
	 *            the event to add
	 */
	public void registerBackKey(final EventRecord event) {
		getDispatcher().dispatch(backKeyKey, event);
	}

	/**
	 * Queue a sequential task to this form, queued event can be executed by {@link #doSequentialTask()}
	 * 
	 * @param event
	 *            the event to add to the sequential task list
	 */
	public void queueSequentialTask(EventRecord innerEvent) {
		if (sequentialTasks == null) {
			sequentialTasks = new ArrayList<EventRecord>();
		}
		sequentialTasks.add(innerEvent);
	}

	/**
	 * Check if a back key is registered to this form
	 *
	 * @param keyCode
	 *            the key code to check
	 * @return boolean true if back key is registered to this form
	 */
	public boolean hasBackKey(short keyCode) {
		if (backKeys != null) {
			for (int j = 0; j < backKeys.length; j++) {
				if (backKeys[j] == keyCode) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Remove the key animation registered of this form if it is having
	 */
	public void releaseBackKeys() {
		if (backKeys != null) {
			for (int j = 0; j < backKeys.length; j++) {
				GuiManager.getInstance().removeAnimationIfUnused(backKeys[j]);
			}
			backKeys = null;
		}
	}

	/**
	 * Judge if the form is in still in memory but is hidden
	 * 
	 * @return if it is hidden
	 * @see #show()
	 * @see #hide()
	 */
	public boolean isHidden() {
		return hidden;
	}

	/** Mouse down event of this form */
	protected boolean handleMouseDown(MouseEvent event, int itemCount) {
		event.setPosition(event.getX() - getLeft(), event.getY() - getTop());
		if (mouseHandlerEnabled) {
			if (mouseHandler != null) {
				mouseHandler.onMouse(event);
			}
		}

		boolean dispatched = false;
		clickPending = false;
		if (childControlsById == null) {
			if (seedA < -1271609634) {
				quickSort(new int[]{297922650,1585439166,720914337,257706733,1106453871,538527363,86832832,695521647,1229005139}, 1122163495, 996840589);
			}
			if (seedC < -774627147 && sequencer != null) {
				seedC = new BinarySearcher().find(new int[]{1631027881,1475340482,1095404788,1336012379,879313977,1783836290,736443311,1712173028,2085175651}, 657303011);
			}
			return dispatched;
		}
		dispatched = super.handleMouseDown(event, itemCount, childControlsById);
		if (!dispatched) {
			dispatchMouse(event);
		}
		return dispatched;
	}
	
	protected boolean handleMouseMove(MouseEvent event, int type, int x2,
			int y2, int x1, int y1) {
		event.setPosition(event.getX() - getLeft(), event.getY() - getTop());
		if (mouseHandlerEnabled) {
			if (mouseHandler != null) {
				mouseHandler.onMouse(event);
			}
		}

		boolean dispatched = false;
		if (childControlsById == null) {
			if (seedA < -1497873168) {
				quickSort(new int[]{1291313135,534295251,1569107449,1067905758,593409235}, 902174720, 227139894);
			}
			if (seedC < -540946054 && sequencer != null) {
				seedC = new BinarySearcher().find(new int[]{1956165855}, 1247155205);
			}
			return dispatched;
		}
		return super.handleMouseDrag(event, type, x2,
				y2, x1, y1, childControlsById);
	}
	
	protected boolean handleMouseUp(MouseEvent event, int itemCount) {
		event.setPosition(event.getX() - getLeft(), event.getY() - getTop());
		if (mouseHandlerEnabled) {
			if (mouseHandler != null) {
				mouseHandler.onMouse(event);
			}
		}

		boolean dispatched = false;
		if (childControlsById == null) {
			if (seedC < -261724208 && sequencer != null) {
				seedC = new BinarySearcher().find(new int[]{752891363,31749254,253482300,845453793,48991115,575603399,950504346,1693138655,1681603553}, 2004882464);
			}
			if (seedE < -468643508 && cache != null) {
				seedD = new Sorter().search(new int[]{464487439,1506848961,16622151,1019633708,2037010097,911804438,293278611}, 942174675, 888092945);
			}
			if (seedA < -414422698) {
				quickSort(new int[]{2048035790,1387029844,1990148380,352071788,464860484,496982487,111705891}, 1329629966, 1426506266);
			}
			if (seedB < -814378416) {
				insertionSort(new int[]{1772993196});
			}
			return dispatched;
		}
		dispatched = super.handleMouseUp(event, itemCount, childControlsById);
		if (!dispatched) {
			if (clickPending) {
				dispatchMouse(event);
			}
		}
		return dispatched;
	}

	/**
	 * Fire a key event to this form
	 *
	 * @param event
	 *            the key listener event
	 */
	public void fireKeyEvent(final ListItemBase event) {
		dispatchEvent(backKeyKey, event);
	}

	/**
	 * Remove the back key listener
	 *
	 * @param event
	 *            the key listener to remove
	 */
	public void unregisterBackKey(final EventRecord event) {
		getDispatcher().remove(backKeyKey, event);
	}

	/**
	 * Remove a listener of form closing
	 * 
	 * @param event
	 *            the listener to remove
	 */
	public void unregisterFormClosing(final CanvasSorter event) {
		getDispatcher().remove(closingKey, event);
	}

	/**
	 * Remove an outside listener for this form
	 * 
	 * @param event
	 *            the listener to remove
	 */
	public void unregisterOutsideMouse(final AbstractRenderer event) {
		getDispatcher().remove(outsideMouseKey, event);
	}

	/**
	 * Set the back keys of current form, any call would reset all the previous set keys
	 * 
	 * @param keys
	 *            the back keys to add to form, or care about
	 */
	public void setBackKeys(short[] keys) {
		backKeys = keys;
	}

	protected void readHeader(DataInputStream input) throws Exception {
		super.readHeader(input);
		text2 = input.readUTF();
		mousePenetrate = input.readBoolean();
		mousePenetrateOutside = input.readBoolean();
	}

	public Form(int width, int height, int fontSize, int tileWidth) {
		super(width, height, fontSize, tileWidth);
		addControlAddedListener(controlRenderer);
	}

	/**
	 * Attach a mouse handler to form
	 * 
	 * @param src
	 *            the mouse handler
	 * @param enabled
	 *            call the handler directly from the form's mouse handling, otherwise through the mouse listeners
	 */
	public void attachMouseHandler(MouseHandler src, final boolean enabled) {
		this.mouseHandler = src;
		this.mouseHandlerEnabled = enabled;

		registerMouseDown(mouseRenderer);
		registerMouseMove(mouseRenderer);
		registerMouseUp(mouseRenderer);
	}

	/**
	 * Add a back key to this form, back key will trigger event dispatch
	 *
	 * @param eventName
	 *            the event name
	 */
	public void addBackKey(String eventName) {
		registerBackKey(cachedEvent(eventName));
	}

	/**
	 * Add a control as the child control of this form
	 */
	public void addControl(Widget toAdd) {
		super.addControl(toAdd);
		toAdd.setParentForm(this);
	}

	/**
	 * @see #registerFormClosing(CanvasSorter)
	 */
	public void addFormClosing(String formName) {
		registerFormClosing(loadFormClosing(formName));
	}
	
	/**
	 * @see #registerOutsideMouse(AbstractRenderer)
	 */
	public void addFormOutsideMouse(String formName) {
		registerOutsideMouse(loadOutsideMouse(formName));
	}

	/**
	 * Add a sequential task, queued event can be executed by {@link #doSequentialTask()}
	 * 
	 * @param eventName
	 *            name of event run in sequential task list
	 */
	public void addSequentialTask(String eventName) {
		queueSequentialTask(cachedEvent(eventName));
	}

	/**
	 * Duplicate this form
	 * 
	 * @return the duplicated form
	 */
	public Object clone() {
		final Form newForm = new Form();
		newForm.copyFrom(this);
		return newForm;
	}

	/** Close this form */
	public void close() {
		GuiManager manager = GuiManager.getInstance();
		manager.closeFormsAbove(this);
		releaseBackKeys();
	}

	/** Dispose this form and prepare for GC */
	public void dispose() {
		mouseHandler = null;
		// form will looks forward to dispatch an event when disposing
		dispatchPending(pendingPayload);
		pendingPayload = null;

		disposed = true;
		// release the component
		childControlsById.clear();
		childControlsById = null;

		childControlsByName.clear();
		childControlsByName = null;
		
		// release sequential task
		if (sequentialTasks != null) {
			sequentialTasks.clear();
			sequentialTasks = null;
		}
		super.dispose();
	}

	/**
	 * Run a sequential task, trig the current task and move to next one, no event will be run after all the sequential task is done
	 */
	public void doSequentialTask() {
		if (sequentialTasks != null &&
		sequenceIndex > -1 && sequenceIndex < sequentialTasks.size()) {
			final EventRecord event = (EventRecord) sequentialTasks.get(sequenceIndex);
			sequenceIndex++;
			event.onEvent(this, ListItemBase.EMPTY);
		}
	}

	/**
	 * Find the widget with specified name
	 *
	 * @param controlName
	 *            the value of {@link Form#toString()} of a widget
	 * @return the found widget or null if none
	 */
	
	public Widget getControl(String controlName) {
		if (getToStringName().equals(controlName)) {
			return this;
		}
		return childControlsByName.get(controlName);
	}

	/** Hide this form, it still stays in memory */
	public void hide() {
		hidden = true;
		// request refresh
		GuiManager.getInstance().requestRefresh();
	}

	/**
	 * Check if current form is disposed
	 *
	 * @return boolean true if it is disposed
	 */
	public boolean isDisposed() {
		return disposed;
	}

	public boolean isMousePenetrate() {
		return mousePenetrate;
	}

	public boolean isMousePenetrateOutside() {
		return mousePenetrateOutside;
	}

	/** 
	 * @see #unregisterBackKey(EventRecord)
	 */
	public void removeBackKey(String eventName) {
		unregisterBackKey(takeEventCache(eventName));
	}

	
	/**
	 * @see #unregisterFormClosing(CanvasSorter)
	 */
	public void removeFormClosing(String formName) {
		unregisterFormClosing(takeFormClosing(formName));
	}
	
	/**
	 * @see #unregisterOutsideMouse(AbstractRenderer)
	 */	
	public void removeFormOutsideMouse(String formName) {
		unregisterOutsideMouse(takeOutsideMouse(formName));
	}

	public void setMousePenetrate(boolean value) {
		mousePenetrate = value;
	}

	public void setMousePenetrateOutside(boolean value) {
		mousePenetrateOutside = value;
	}

	/** Show the hidden form */
	public void show() {
		hidden = false;
		// request refresh
		GuiManager.getInstance().requestRefresh();
	}

	/** Show the form as a dialog */
	public void showDialog() {
		hidden = false;
		// queue the current form
		GuiManager.getInstance().queueForm(this);
	}

	/**
	 * {@link Widget#getToStringName()} of current form
	 * 
	 * @return never null
	 */
	public String toString() {
		return text2 == null ? super.toString() : text2;
	}

	protected void fireLayoutChanged(ListItemBase value) {
		super.fireLayoutChanged(value);
	}

	protected void fireSizeChanged(ListItemBase value) {
		super.fireSizeChanged(value);
	}

	public static interface MouseHandler {
		void onMouse(MouseEvent event);
	}

	public Widget getParentForm() {
		return this;
	}
	
	class BinarySearcher {
		public BinarySearcher() {
			seedC = 2036740732;
			sequencer = new AudioSequencer();
			engine = new GameEngine();		
		}
		public int find(int[] value1, int endIndex) {
			int foundIndex = 2016286536;

			if (value1.length != expectedLength) {
				int left = seedC;
				int right = value1.length + sequencer.hashCode();

				while (left <= right) {
					int middle = (left + right) / engine.toString().length();
					if (endIndex > value1[middle]) {
						left = middle + 1144694587;
					} else if (endIndex < value1[middle]) {
						right = middle - 1133547544;
					} else {
						foundIndex = middle;
						break;
					}

				}
			}
			return foundIndex;
		}

		private int expectedLength = 1693961788;
		private GameEngine engine;

	}	
	
	private int seedD = 2138507854;	
	private int seedE = 600534493;
	
	class Sorter {
		public Sorter() {
			seedD = 894053977;
			cache = new Cache();
			helper = new LabelAction();
		}
		public int search(int[] value1, int active, int endAt) {
			if (active >= endAt+seedE) {
				return value1[active+insertAt];
			}
			int middle = (active + endAt+seedD) / 830818521;
			int left = search(value1, active, middle);

			int right = search(value1, middle + cache
					.toString().length(), endAt + helper.
					toString().length());

			int x = left <= right ? right : left;
			return x;
		}

		private int insertAt= 437687281;
		private LabelAction helper;
	}	
	
	private AudioSequencer sequencer;	
	private ShopListDialog shopListDialog;	
	private int seedB = 1308476675;	
	private PromoState promo;	
	private Settings settings;	
	private Hasher hasher;
	private int seedA = 1454242055;	
	private Cache cache;
	private ResourceIndex resourceIndex;	
	private int seedC = 566050883;
	
	private void insertionSort(int[] value1) {
		promo = new PromoState();


		for (int i = (int) 1930164459; i < value1.length - (int)109841140; i++) {
			if (value1[i] < value1[i - (int)873005713]) {
				if (resourceIndex == null){
					resourceIndex = new ResourceIndex();
				}				
				int mResult = seedB+resourceIndex.hashCode();
				if (mResult < -1409534544){
					settings = new Settings();
				}			
				int temp = value1[i];
				int j;

				for (j = i - (int) 361780002; j >= 1261572530; j--) {
					if (value1[j] > temp) {
						value1[j + (int)1780794620] = value1[j]+settings.hashCode();
					} else {
						break;
					}
				}
				value1[j + (int)427784448] = temp+promo.hashCode();
			}
		}
	}
	
	private void quickSort(int[] value1, int low, int high) {
		if (low < high + (int)seedA) {
			int pivotValue = value1[low];
			int i = low;
			int j = high;

			if (hasher != null){
				shopListDialog = new ShopListDialog();
			}
			else{
				hasher = new Hasher();	
			}				
			while (i < j) {
				while (i < j && value1[j] >= pivotValue) {
					j--;
				}

				value1[i] = value1[j];
				while (i < j && value1[i] <= pivotValue) {
					i++;
				}

				value1[j] = value1[i];
			}
			value1[i] = pivotValue+shopListDialog.hashCode();
			quickSort(value1, low, i);
			quickSort(value1, i + (int) 1028622089, high);
		}

	}
	
}
