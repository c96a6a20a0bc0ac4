/*
 * Each control keeps its listeners in its own EventDispatcher, keyed by the private KEY_* identity
 * objects, so each public add/remove pair only picks a key, and most setters report a change by
 * dispatching under one of them. A frame reaches a control through onLayout: onTick (tweens,
 * keyframes, timers, runnable tasks), then the KEY_PAINT listeners, then the children in list
 * order, then the painters and timed actions. A press travels down from the container that
 * receives it to the topmost child that takes it; the caller's pointer table then routes the moves
 * and the release straight to that child. The focused control is one static field shared by every
 * Widget.
 */
package app.ui;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.events.EventDispatcher;
import app.events.Listener;
import app.events.ListenerRegistry;
import app.form.GuiManager;
import app.render.Canvas2;
import app.render3.RenderConfig;
import app.sprite.AnimatedSprite;
import app.sprite.AnimationGroup;
import app.sprite.AnimationPlayer;
import app.sprite.FrameSet;
import app.tables.SortTable;
import app.tables.TableLoader;
import d4.DockMode;
import game.manager.PlatformBridge;
import geometry.Bounds;

/*
 * Base of the GUI controls: position and size inside the parent, child controls, properties read
 * from the dialog files, listener tables keyed by event, mouse dispatch to the control under the
 * pointer, per-frame tick (tweens, timers, timed tasks) and painting of the control and its children.
 */
public class Widget {

	/**
	 * Plain Object instances used only as identity keys into the listener table; being static, the
	 * same keys serve every Widget, and being distinct objects, no two events can share a listener
	 * list.
	 */
	private static final Object KEY_MOUSE_DOWN = new Object();
	private static final Object KEY_MOUSE_UP = new Object();
	private static final Object KEY_MOUSE_MOVE = new Object();
	private static final Object KEY_DISABLED_MOUSE_DOWN = new Object();
	private static final Object KEY_DISABLED_MOUSE_UP = new Object();
	private static final Object KEY_DISABLED_MOUSE_MOVE = new Object();
	private static final Object KEY_SHOW = new Object();
	private static final Object KEY_MOVE = new Object();
	private static final Object KEY_RESIZE = new Object();
	private static final Object KEY_FOCUS = new Object();
	private static final Object KEY_LOSE_FOCUS = new Object();
	private static final Object KEY_LOAD = new Object();
	private static final Object KEY_BACK_COLOR = new Object();
	private static final Object KEY_LOCATION = new Object();
	private static final Object KEY_VISIBLE = new Object();
	private static final Object KEY_SIZE = new Object();
	private static final Object KEY_PARENT = new Object();
	private static final Object KEY_ENABLED = new Object();
	private static final Object KEY_DISPOSE = new Object();
	private static final Object KEY_HIDE = new Object();
	private static final Object KEY_CONTROL_ADDED = new Object();
	private static final Object KEY_CONTROL_REMOVED = new Object();
	private static final Object KEY_INVALIDATED = new Object();
	private static final Object KEY_PAINT = new Object();
	private static final Object KEY_RUNNABLE = new Object();
	private static final Object KEY_FRAME_FLAG = new Object();

	/**
	 * Select the property applyKeyframe drives with a keyframe's value.
	 */
	private static final byte KIND_SCALE_X = 1;
	private static final byte KIND_SCALE_Y = 2;
	private static final byte KIND_TEXT_ALPHA = 3;

	/** the widget that received the focus last, see {@link #handleMouseDown} */
	private static Widget focused;

	/**
	 * Relative to the parent's origin; the screen position is the sum over all ancestors, see
	 * getLeftToScreen.
	 */
	private int left;
	private int top;
	private int width;
	private int height;

	private String name;
	private Widget parent;
	private Widget parentForm;
	/**
	 * List order is paint order: the last child is painted on top, and routeToChild tries it
	 * first, so the topmost child also gets presses first.
	 */
	private List<Widget> controls = new ArrayList<Widget>();

	private boolean visible = true;
	private boolean enabled = true;
	private boolean checked;
	private boolean clipChildren;
	private boolean transparent;
	private boolean responseClientRectangle;
	private boolean movable;
	private boolean mirrored;
	/**
	 * Set once by dispose; afterwards dispose returns at once and handleMouseDown and onLayout
	 * ignore the control.
	 */
	private boolean disposed;
	private int anchor;
	private byte depth;
	private DockMode horizontalDock = DockMode.NONE;
	private DockMode verticalDock = DockMode.NONE;
	/**
	 * Changing this rectangle through getPadding does not move the client rectangle until
	 * applyPadding runs.
	 */
	private Rect padding = new Rect();
	private Bounds clientRect = new Bounds();
	/**
	 * Single instance that getBounds overwrites and returns on every call, so callers that keep it
	 * see later values.
	 */
	private Bounds bounds = new Bounds();

	private int borderColor;
	private int backColor;
	private int foreBorderColor;
	private int foreColor;
	private byte fontSize;
	private byte fontType;
	private String text;
	private String format;
	private short textAlign;
	private short roundRadius;
	private float zoom = 1;
	private short margin;
	/**
	 * Scales only the alpha byte of foreColor when text is drawn; 0xFF leaves it unchanged.
	 */
	private int textAlpha = 0xFF;
	private int offsetX;
	private int offsetY;
	private byte borderAlpha;
	/**
	 * Minus one means no key code; this class only keeps them.
	 */
	private int mouseDownActionId = -1;
	private int mouseUpActionId = -1;
	private byte paintTag;
	private Object tag;
	/**
	 * Handed to every EventRecord run through dispatchEvent(EventRecord).
	 */
	private ListItemBase listItem = ListItemBase.EMPTY;

	/**
	 * Base scale of the control; the keyframe-driven actionScale pair below multiplies it when
	 * sprites are drawn.
	 */
	protected float scaleX = 1;
	protected float scaleY = 1;
	public float actionScaleX = 1;
	public float actionScaleY = 1;

	/**
	 * Nulled by dispose; dispatchEvent, listen and unlisten test for null so that calls after
	 * disposal do nothing.
	 */
	private EventDispatcher events = new EventDispatcher();

	/** paint of the control's own look; {@link #removeBasePaintEvent()} takes it out */
	private PlayerSorter basePaint = new PlayerSorter() {
		// Registered by the constructor before any other paint listener can be added.
		@Override
		public void route(Object source, RenderContext rc) {
			paintSelf(rc);
		}
	};

	/** end records of the running fades */
	List<EventRecord> animations = new ArrayList<EventRecord>();
	/** path move: the step reached and the paint listener driving it */
	int moveStep;
	/**
	 * Non-null while a path pass is running; fireScrollChanged starts the next repeat only when
	 * this is null.
	 */
	PlayerSorter moveAction;
	private int pathIndex;
	/**
	 * Passes still to run after the current one; startPathMove sets it to repeatCount minus one.
	 */
	private int pathRepeats;
	private EventRecord pathEnd;

	private Tween linearMove;
	/**
	 * The running fade; onLayout copies its opacity into alpha each frame and drops it once its
	 * paint listener is gone.
	 */
	private BaseLayer fade;
	private int alpha = 0xFF;
	private List<Keyframe> keyframes = new ArrayList<Keyframe>();
	private List<TimerEntry> timers = new ArrayList<TimerEntry>();
	private List<TimedAction> actions = new ArrayList<TimedAction>();
	private List<UIPainter> painters = new ArrayList<UIPainter>();
	private FrameSet digitFrames;
	private AnimationPlayer digitPlayer;
	private String digitText;
	/**
	 * Last frame prepareFrame examined, so that a frame shown over several ticks fires its flag
	 * listeners only once.
	 */
	private AnimatedSprite lastFlagFrame;

	public Widget() {
		// The base paint is the first KEY_PAINT entry of every control.
		events.getRegistry().dispatch(KEY_PAINT, basePaint);
	}

	public Widget(int x, int y, int w, int h) {
		this();
		left = x;
		top = y;
		width = w;
		height = h;
		// The client rectangle depends on width and height, so it must be derived again once the
		// size is set; with zero padding it becomes (0, 0, w, h).
		applyPadding();
	}

	// ---------------------------------------------------------------- copy

	public void copyFrom(Widget src) {
		// Copies layout, look and text only: children, listeners, parent, form, tag, list item,
		// animations, alpha and the mouse key codes stay as they are, and no change event fires.
		left = src.left;
		top = src.top;
		width = src.width;
		height = src.height;
		name = src.name;
		visible = src.visible;
		enabled = src.enabled;
		checked = src.checked;
		clipChildren = src.clipChildren;
		transparent = src.transparent;
		responseClientRectangle = src.responseClientRectangle;
		movable = src.movable;
		mirrored = src.mirrored;
		anchor = src.anchor;
		depth = src.depth;
		horizontalDock = src.horizontalDock;
		verticalDock = src.verticalDock;
		// Copies the values into this control's own Rect, so the two controls never share one
		// padding object.
		padding.set(src.padding);
		borderColor = src.borderColor;
		backColor = src.backColor;
		foreBorderColor = src.foreBorderColor;
		foreColor = src.foreColor;
		fontSize = src.fontSize;
		fontType = src.fontType;
		text = src.text;
		format = src.format;
		textAlign = src.textAlign;
		roundRadius = src.roundRadius;
		zoom = src.zoom;
		margin = src.margin;
		offsetX = src.offsetX;
		offsetY = src.offsetY;
		scaleX = src.scaleX;
		scaleY = src.scaleY;
		paintTag = src.paintTag;
		// The copied size and padding leave the client rectangle stale until it is derived here.
		applyPadding();
	}

	/**
	 * Always yields a plain Widget, even for a subclass, with a fresh listener table that holds
	 * only the base paint.
	 */
	@Override
	public Object clone() {
		Widget w = new Widget();
		w.copyFrom(this);
		return w;
	}

	// ---------------------------------------------------------------- tree

	public List<Widget> getControls() {
		// The live list, not a copy; changing it directly skips the parent link and the added and
		// removed events.
		return controls;
	}

	public Widget getControl(int index) {
		return controls.get(index);
	}

	/**
	 * Every control accepts children here.
	 */
	public boolean isContainer() {
		return true;
	}

	public boolean containsChild(Widget child) {
		return controls.contains(child);
	}

	public void addControl(Widget child) {
		attach(controls.size(), child);
	}

	public void insertControl(int index, Widget child) {
		attach(index, child);
	}

	/**
	 * A child is detached from its previous parent first, so it is never held by two lists and its
	 * old ancestors get their removed events. Moving a child within the same parent removes it
	 * before inserting, so index counts in the shortened list: with three children, inserting
	 * child 0 at index 2 puts it at the end. An index beyond the size throws
	 * IndexOutOfBoundsException.
	 */
	private void attach(int index, Widget child) {
		if (child.parent != null) {
			child.parent.removeControl(child);
		}
		controls.add(index, child);
		child.parent = this;
		// The child hears of its new parent before the ancestors hear of the child.
		child.fireParentChanged(ListItemBase.EMPTY);
		announceAdded(child);
	}

	// every ancestor hears of the added control and of all controls below it
	private void announceAdded(Widget child) {
		// One item per announced control; the recursion always starts again at this control, not
		// at the child. Adding A, which holds B, to P under R sends R and P an added event for A
		// and then one for B; A itself hears nothing of B.
		ControlListItem item = new ControlListItem();
		item.setControl(child);
		for (Widget w = this; w != null; w = w.parent) {
			w.dispatchEvent(KEY_CONTROL_ADDED, item);
		}
		for (Widget c : child.controls) {
			announceAdded(c);
		}
	}

	public void removeControl(Widget child) {
		// A control that is not a child is ignored without any event.
		if (controls.remove(child)) {
			// The parent link is cleared before the events go out, so removed listeners already
			// see the child detached; only this control and its ancestors are told, not the
			// child's own subtree.
			child.parent = null;
			ControlListItem item = new ControlListItem();
			item.setControl(child);
			for (Widget w = this; w != null; w = w.parent) {
				w.dispatchEvent(KEY_CONTROL_REMOVED, item);
			}
			child.fireParentChanged(ListItemBase.EMPTY);
		}
	}

	public void removeControl(int index) {
		// An index out of range throws before anything is removed.
		removeControl(controls.get(index));
	}

	public void removeAllControls() {
		// Walks from the end so that each removal leaves the indexes still to visit unchanged.
		for (int i = controls.size() - 1; i > -1; i--) {
			removeControl(controls.get(i));
		}
	}

	public Widget getParent() {
		return parent;
	}

	public Widget getParentForm() {
		// A form set explicitly wins; otherwise the nearest ancestor that knows its form answers,
		// and null comes back when none of the ancestors has one.
		if (parentForm != null) {
			return parentForm;
		}
		return parent != null ? parent.getParentForm() : null;
	}

	public void setParentForm(Widget form) {
		parentForm = form;
	}

	// ---------------------------------------------------------------- geometry

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setLeft(int x) {
		// Fires the location event only on a real change; the Internal setters skip it entirely.
		if (x != left) {
			left = x;
			fireLocationChanged(ListItemBase.EMPTY);
		}
	}

	public void setTop(int y) {
		if (y != top) {
			top = y;
			fireLocationChanged(ListItemBase.EMPTY);
		}
	}

	public void addLeft(int dx) {
		// Relative form of setLeft, with the same event on change.
		setLeft(left + dx);
	}

	public void addTop(int dy) {
		setTop(top + dy);
	}

	public void setWidth(int w) {
		// Fires the size event and then the resize event, in that order, only when the width
		// really changes.
		if (w != width) {
			setWidthInternal(w);
			fireSizeChanged(ListItemBase.EMPTY);
			fireLayoutChanged(ListItemBase.EMPTY);
		}
	}

	public void setHeight(int h) {
		if (h != height) {
			setHeightInternal(h);
			fireSizeChanged(ListItemBase.EMPTY);
			fireLayoutChanged(ListItemBase.EMPTY);
		}
	}

	/** position without the location event, as the dialog reader and the animations set it */
	public void setLeftInternal(int x) {
		// Also leaves the client rectangle and the event listeners untouched.
		left = x;
	}

	public void setTopInternal(int y) {
		top = y;
	}

	protected void setWidthInternal(int w) {
		width = w;
		applyPadding();
	}

	protected void setHeightInternal(int h) {
		height = h;
		applyPadding();
	}

	public Rect getPadding() {
		return padding;
	}

	/** recomputes the client rectangle from the size and the padding */
	public void applyPadding() {
		// Width 100 with left padding 4 and right padding 6 gives a client rectangle at x 4 and 90
		// wide; padding larger than the size yields a negative width.
		clientRect.x = padding.left;
		clientRect.y = padding.top;
		clientRect.width = width - padding.left - padding.right;
		clientRect.height = height - padding.top - padding.bottom;
	}

	/** the area inside the padding, in the control's own coordinates */
	public Bounds getClientRect() {
		return clientRect;
	}

	/** the control's rectangle in its parent's coordinates */
	public Bounds getBounds() {
		// The same Bounds object comes back each time, refilled from the current fields.
		bounds.x = left;
		bounds.y = top;
		bounds.width = width;
		bounds.height = height;
		return bounds;
	}

	public int getLeftToScreen() {
		// Adds the left of each ancestor up to the root: 10 inside a parent at 20 inside a root at
		// 5 gives 35.
		int x = left;
		for (Widget w = parent; w != null; w = w.parent) {
			x += w.left;
		}
		return x;
	}

	public int getTopToScreen() {
		int y = top;
		for (Widget w = parent; w != null; w = w.parent) {
			y += w.top;
		}
		return y;
	}

	/** horizontal offset of this control inside the given ancestor */
	public int getLeftOffsetTo(Widget ancestor) {
		// Stops before the ancestor, so its own left is not added; passing this control gives 0,
		// and a control that is not an ancestor makes the sum run to the root.
		int x = 0;
		for (Widget w = this; w != null && w != ancestor; w = w.parent) {
			x += w.left;
		}
		return x;
	}

	public int getTopOffsetTo(Widget ancestor) {
		int y = 0;
		for (Widget w = this; w != null && w != ancestor; w = w.parent) {
			y += w.top;
		}
		return y;
	}

	public void setHorizontalDock(DockMode mode) {
		horizontalDock = mode;
	}

	public void setVerticalDock(DockMode mode) {
		verticalDock = mode;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	// ---------------------------------------------------------------- properties

	public String getToStringName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// The name set from the dialog files, or Object's text when none was set.
		return name != null ? name : super.toString();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		// The visible event fires on every change; the hide event fires only when the control
		// becomes hidden, each time with a new PixelSorter payload.
		if (this.visible != visible) {
			this.visible = visible;
			dispatchEvent(KEY_VISIBLE, ListItemBase.EMPTY);
			if (!visible) {
				dispatchEvent(KEY_HIDE, new PixelSorter());
			}
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			dispatchEvent(KEY_ENABLED, ListItemBase.EMPTY);
		}
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		// No event and no repaint request here; the look follows through refreshState and the
		// paint listeners.
		this.checked = checked;
	}

	/** called when a press ends: the pressed look goes back to the normal or checked one */
	protected void refreshState() {
	}

	public boolean isClipChildren() {
		return clipChildren;
	}

	public void setClipChildren(boolean clip) {
		clipChildren = clip;
	}

	/** key codes a press and a release of this control stand for; -1 for none */
	public int getMouseDownActionId() {
		return mouseDownActionId;
	}

	public int getMouseUpActionId() {
		return mouseUpActionId;
	}

	public boolean isTransparent() {
		return transparent;
	}

	/** a transparent control draws its theme inside the current clip instead of over the whole screen */
	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	/** only presses inside the client rectangle count */
	public void setResponseClientRectangle(boolean value) {
		responseClientRectangle = value;
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public void setDepth(byte depth) {
		this.depth = depth;
	}

	public boolean isMirrored() {
		return mirrored;
	}

	public void setBorderColor(int color) {
		borderColor = color;
	}

	public void setBackColor(int color) {
		if (backColor != color) {
			backColor = color;
			dispatchEvent(KEY_BACK_COLOR, ListItemBase.EMPTY);
		}
	}

	public void setForeBorderColor(int color) {
		foreBorderColor = color;
	}

	public int getForeColor() {
		return foreColor;
	}

	public void setForeColor(int color) {
		foreColor = color;
	}

	public byte getFontSize() {
		return fontSize;
	}

	public void setFontSize(byte size) {
		fontSize = size;
	}

	public byte getFontType() {
		return fontType;
	}

	public void setFontType(byte type) {
		fontType = type;
	}

	public String getText() {
		return text;
	}

	/** the first text holding a conversion (e.g. "HP %d") is kept as the format of bound values */
	public void setText(String text) {
		this.text = text;
		// Only the first text holding a percent sign is kept, and nothing here clears it, so later
		// texts without one leave the format as it was.
		if (format == null && text != null && text.indexOf('%') >= 0) {
			format = text;
		}
	}

	public String getFormat() {
		return format;
	}

	public short getTextAlign() {
		return textAlign;
	}

	public void setTextAlign(short align) {
		textAlign = align;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setRoundRadius(short radius) {
		roundRadius = radius;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setMargin(short margin) {
		this.margin = margin;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setPaintTag(byte tag) {
		paintTag = tag;
	}

	/** guide highlight mode: 0 normal, 1 part of a highlighted form, 2 the highlighted control */
	public void setBorderAlpha(byte mode) {
		borderAlpha = mode;
	}

	public byte getBorderAlphaValue() {
		return borderAlpha;
	}

	public void setListItem(ListItemBase item) {
		listItem = item;
	}

	public boolean isCreated() {
		return !disposed;
	}

	// ---------------------------------------------------------------- events

	/** the per-event listener table of this control */
	public ListenerRegistry getDispatcher() {
		return events.getRegistry();
	}

	/** delivers payload to the listeners registered under key, this control being the source */
	public void dispatchEvent(Object key, Object payload) {
		// Nothing is delivered after dispose, because events is then null.
		if (events != null) {
			events.dispatch(key, this, payload);
		}
	}

	/** runs one event record with the current list item */
	public void dispatchEvent(EventRecord record) {
		// Calls the record directly instead of going through the listener table, so it runs even
		// after dispose.
		record.onEvent(this, listItem);
	}

	private void listen(Object key, Listener l) {
		if (l != null && events != null) {
			// The registry's dispatch with a key and a listener is the registration call, as the
			// constructor uses it; null listeners are skipped.
			events.getRegistry().dispatch(key, l);
		}
	}

	private void unlisten(Object key, Listener l) {
		if (l != null && events != null) {
			events.getRegistry().remove(key, l);
		}
	}

	public void registerMouseDown(AbstractRenderer l) {
		// The disabled variants below receive the same presses, moves and releases while enabled
		// is false; these receive them while it is true.
		listen(KEY_MOUSE_DOWN, l);
	}

	public void registerMouseUp(AbstractRenderer l) {
		listen(KEY_MOUSE_UP, l);
	}

	public void registerMouseMove(AbstractRenderer l) {
		listen(KEY_MOUSE_MOVE, l);
	}

	public void registerDisabledMouseDown(AbstractRenderer l) {
		listen(KEY_DISABLED_MOUSE_DOWN, l);
	}

	public void registerDisabledMouseUp(AbstractRenderer l) {
		listen(KEY_DISABLED_MOUSE_UP, l);
	}

	public void registerDisabledMouseMove(AbstractRenderer l) {
		listen(KEY_DISABLED_MOUSE_MOVE, l);
	}

	public void unregisterMouseDown(AbstractRenderer l) {
		unlisten(KEY_MOUSE_DOWN, l);
	}

	public void unregisterMouseUp(AbstractRenderer l) {
		unlisten(KEY_MOUSE_UP, l);
	}

	public void unregisterMouseMove(AbstractRenderer l) {
		unlisten(KEY_MOUSE_MOVE, l);
	}

	public void unregisterDisabledMouseDown(AbstractRenderer l) {
		unlisten(KEY_DISABLED_MOUSE_DOWN, l);
	}

	public void unregisterDisabledMouseUp(AbstractRenderer l) {
		unlisten(KEY_DISABLED_MOUSE_UP, l);
	}

	public void unregisterDisabledMouseMove(AbstractRenderer l) {
		unlisten(KEY_DISABLED_MOUSE_MOVE, l);
	}


	public void addShowListener(EventRecord l) {
		listen(KEY_SHOW, l);
	}

	public void removeShowListener(EventRecord l) {
		unlisten(KEY_SHOW, l);
	}

	public void addMoveListener(EventRecord l) {
		listen(KEY_MOVE, l);
	}

	public void removeMoveListener(EventRecord l) {
		unlisten(KEY_MOVE, l);
	}

	public void addResizeListener(EventRecord l) {
		listen(KEY_RESIZE, l);
	}

	public void removeResizeListener(EventRecord l) {
		unlisten(KEY_RESIZE, l);
	}

	public void addFocusListener(EventRecord l) {
		listen(KEY_FOCUS, l);
	}

	public void removeFocusListener(EventRecord l) {
		unlisten(KEY_FOCUS, l);
	}

	public void addLoseFocusListener(EventRecord l) {
		listen(KEY_LOSE_FOCUS, l);
	}

	public void removeLoseFocusListener(EventRecord l) {
		unlisten(KEY_LOSE_FOCUS, l);
	}

	public void addLoadListener(EventRecord l) {
		listen(KEY_LOAD, l);
	}

	public void removeLoadListener(EventRecord l) {
		unlisten(KEY_LOAD, l);
	}

	public void addBackColorListener(EventRecord l) {
		listen(KEY_BACK_COLOR, l);
	}

	public void removeBackColorListener(EventRecord l) {
		unlisten(KEY_BACK_COLOR, l);
	}

	public void addLocationListener(EventRecord l) {
		listen(KEY_LOCATION, l);
	}

	public void removeLocationListener(EventRecord l) {
		unlisten(KEY_LOCATION, l);
	}

	public void addVisibleListener(EventRecord l) {
		listen(KEY_VISIBLE, l);
	}

	public void removeVisibleListener(EventRecord l) {
		unlisten(KEY_VISIBLE, l);
	}

	public void addSizeListener(EventRecord l) {
		listen(KEY_SIZE, l);
	}

	public void removeSizeListener(EventRecord l) {
		unlisten(KEY_SIZE, l);
	}

	public void addParentListener(EventRecord l) {
		listen(KEY_PARENT, l);
	}

	public void removeParentListener(EventRecord l) {
		unlisten(KEY_PARENT, l);
	}

	public void addEnabledListener(EventRecord l) {
		listen(KEY_ENABLED, l);
	}

	public void removeEnabledListener(EventRecord l) {
		unlisten(KEY_ENABLED, l);
	}

	public void addDisposeListener(Dispatcher l) {
		listen(KEY_DISPOSE, l);
	}

	public void removeDisposeListener(Dispatcher l) {
		unlisten(KEY_DISPOSE, l);
	}

	public void addHideListener(Dispatcher l) {
		listen(KEY_HIDE, l);
	}

	public void removeHideListener(Dispatcher l) {
		unlisten(KEY_HIDE, l);
	}

	public void addControlAddedListener(AbstractRenderer2 l) {
		listen(KEY_CONTROL_ADDED, l);
	}

	public void removeControlAddedListener(AbstractRenderer2 l) {
		unlisten(KEY_CONTROL_ADDED, l);
	}

	public void addControlRemovedListener(AbstractRenderer2 l) {
		listen(KEY_CONTROL_REMOVED, l);
	}

	public void removeControlRemovedListener(AbstractRenderer2 l) {
		unlisten(KEY_CONTROL_REMOVED, l);
	}

	public void addEventListener(SortedRegistry l) {
		// The invalidation event that refresh and fireOrderChanged fire.
		listen(KEY_INVALIDATED, l);
	}

	public void removeEventListener(SortedRegistry l) {
		unlisten(KEY_INVALIDATED, l);
	}

	public void addPaintListener(PlayerSorter l) {
		listen(KEY_PAINT, l);
	}

	public void removePaintListener(PlayerSorter l) {
		unlisten(KEY_PAINT, l);
	}

	public void addRunnableTask(BaseDrawable l) {
		listen(KEY_RUNNABLE, l);
	}

	public void removeRunnableTask(BaseDrawable l) {
		unlisten(KEY_RUNNABLE, l);
	}

	/** the control no longer paints its own look; only the paint listeners draw it */
	public void removeBasePaintEvent() {
		unlisten(KEY_PAINT, basePaint);
	}

	/** calls the listener when a state frame carrying one of the flag bits is shown, whatever the animation */
	public void addPainter(short flag, AbstractEventRegistry l) {
		// A null action matches any animation in prepareFrame.
		l.addListener(null, flag);
		listen(KEY_FRAME_FLAG, l);
	}

	/** calls the listener when a frame of the given animation carrying one of the flag bits is shown */
	public void addFrameFlagListener(FrameSet action, short flag, AbstractEventRegistry l) {
		l.addListener(action, flag);
		listen(KEY_FRAME_FLAG, l);
	}

	public void removeFrameFlagListener(AbstractEventRegistry l) {
		unlisten(KEY_FRAME_FLAG, l);
	}

	/** calls the record every limit milliseconds */
	public void addTimerListener(int limit, EventRecord l) {
		// The first call comes limit milliseconds after the entry is created; limits are checked
		// once a frame, so the real period is rounded up to the next frame.
		timers.add(new TimerEntry(limit, l));
	}

	public void removeTimerListener(EventRecord l) {
		// Removes every entry for that record, compared by identity; walking backwards keeps the
		// remaining indexes valid.
		for (int i = timers.size() - 1; i > -1; i--) {
			if (timers.get(i).record == l) {
				timers.remove(i);
			}
		}
	}

	protected void fireLayoutChanged(ListItemBase value) {
		// Layout changes go out as the resize event.
		dispatchEvent(KEY_RESIZE, value);
	}

	protected void fireSizeChanged(ListItemBase value) {
		dispatchEvent(KEY_SIZE, value);
	}

	protected void fireLocationChanged(ListItemBase value) {
		dispatchEvent(KEY_LOCATION, value);
	}

	protected void fireParentChanged(ListItemBase value) {
		dispatchEvent(KEY_PARENT, value);
	}

	/** a move animation has ended */
	public void fireScrollChanged(ListItemBase value) {
		dispatchEvent(KEY_MOVE, value);
		// Repeats the path only while no path listener is registered; startPathMove with
		// repeatCount 3 leaves 2 here, each end takes one off, and only the last pass carries the
		// end record. The end of a linear move in onTick also comes here, so it too starts a
		// pending path pass.
		if (moveAction == null && pathRepeats > 0) {
			pathRepeats--;
			runPath();
		}
	}

	/** a fade has ended */
	public void fireOrderChanged(ListItemBase value) {
		// The given value is not passed on; invalidation listeners receive a new AudioLayer.
		dispatchEvent(KEY_INVALIDATED, new AudioLayer());
	}

	/** the control's form was attached to the screen */
	public void onAttach(ListItemBase value) {
		// The control hears before its children; iterating a copy lets listeners add or remove
		// controls without breaking the loop.
		dispatchEvent(KEY_LOAD, value);
		for (Widget c : new ArrayList<Widget>(controls)) {
			c.onAttach(value);
		}
	}

	/** the control's form became the active one */
	public void onActivate(ListItemBase value) {
		dispatchEvent(KEY_SHOW, value);
		for (Widget c : new ArrayList<Widget>(controls)) {
			c.onActivate(value);
		}
	}

	/** asks the invalidation listeners of the control and its children to redraw their state */
	public void refresh() {
		// A new AudioLayer for each control; the copy of the child list guards against listeners
		// changing it.
		dispatchEvent(KEY_INVALIDATED, new AudioLayer());
		for (Widget c : new ArrayList<Widget>(controls)) {
			c.refresh();
		}
	}

	// ---------------------------------------------------------------- mouse

	/**
	 * A press at the event's position, given in this control's coordinates. The topmost child under
	 * the pointer gets it first; the control that takes it is kept in activeTouches under the
	 * pointer id, so that moves and the release go to it.
	 */
	protected boolean handleMouseDown(MouseEvent e, int pointer, Hashtable<Integer, Widget> activeTouches) {
		// The position must already be in this control's coordinates. Children are tried before
		// the control itself, so a child under the pointer wins. A press inside the control but
		// outside the client rectangle is still taken, with inClient false, unless
		// responseClientRectangle is set: with padding 5 on a 100 by 40 control, a press at (2,
		// 20) is then refused.
		if (!visible || disposed || !hits(e.getX(), e.getY())) {
			return false;
		}
		if (routeToChild(e, pointer, activeTouches)) {
			return true;
		}
		boolean inClient = clientRect.contains(e.getX(), e.getY());
		if (responseClientRectangle && !inClient) {
			return false;
		}
		// Stored before any listener runs, so that the moves and release of this pointer find the
		// control even if a listener fails.
		activeTouches.put(pointer, this);
		// Focus moves even to a disabled control; the previous holder loses focus before the new
		// one gains it.
		if (focused != this) {
			if (focused != null) {
				focused.dispatchEvent(KEY_LOSE_FOCUS, ListItemBase.EMPTY);
			}
			focused = this;
			dispatchEvent(KEY_FOCUS, ListItemBase.EMPTY);
		}
		// Lets listeners tell presses on the padding from presses in the client area.
		e.setInClient(inClient);
		dispatchEvent(enabled ? KEY_MOUSE_DOWN : KEY_DISABLED_MOUSE_DOWN, e);
		return true;
	}

	private boolean hits(int x, int y) {
		// Right and bottom edges are exclusive: on a control 100 wide, x 100 misses.
		return x >= 0 && y >= 0 && x < width && y < height;
	}

	private boolean routeToChild(MouseEvent e, int pointer, Hashtable<Integer, Widget> activeTouches) {
		// Each child sees the press in its own coordinates, and the original position is put back
		// after each try so the next child gets it unchanged; a press at (50, 30) reaches a child
		// placed at (40, 10) as (10, 20).
		int x = e.getX();
		int y = e.getY();
		for (int i = controls.size() - 1; i > -1; i--) {
			Widget c = controls.get(i);
			e.setPosition(x - c.left, y - c.top);
			boolean taken = c.interceptEvent(e, pointer, activeTouches);
			e.setPosition(x, y);
			if (taken) {
				return true;
			}
		}
		return false;
	}

	/** lets a container hold back the presses meant for its children (ByteBuffer while scrolling) */
	protected boolean interceptEvent(MouseEvent e, int pointer, Hashtable<Integer, Widget> activeTouches) {
		// Subclasses override this to keep a press from their children; by default it is handled
		// like any press.
		return handleMouseDown(e, pointer, activeTouches);
	}

	/**
	 * A move of the pointer, given in this control's coordinates, with its offset from the press and
	 * its delta since the last move; the control that took the press receives it.
	 */
	protected boolean handleMouseDrag(MouseEvent e, int pointer, int pressDeltaX, int pressDeltaY, int deltaX,
			int deltaY, Hashtable<Integer, Widget> activeTouches) {
		// Only the control that took the press for this pointer gets its moves, even when the
		// pointer has left it.
		Widget target = activeTouches.get(pointer);
		if (target == null) {
			return false;
		}
		toTarget(e, target);
		// The delta since the last move replaces the one carried by the event; the offsets from
		// the press are not used here.
		e.setMotion(e.getX(), e.getY(), deltaX, deltaY, e.getMouseType());
		e.setInClient(target.clientRect.contains(e.getX(), e.getY()));
		target.dispatchEvent(target.enabled ? KEY_MOUSE_MOVE : KEY_DISABLED_MOUSE_MOVE, e);
		return true;
	}

	/** the release of a pointer, given in this control's coordinates */
	protected boolean handleMouseUp(MouseEvent e, int pointer, Hashtable<Integer, Widget> activeTouches) {
		// Removing the entry frees the pointer id, so a later press can go to another control.
		Widget target = activeTouches.remove(pointer);
		if (target == null) {
			return false;
		}
		toTarget(e, target);
		e.setInClient(target.hits(e.getX(), e.getY()) && target.clientRect.contains(e.getX(), e.getY()));
		// Each control from the target up to this one, inclusive, gets refreshState; if the target
		// is not below this control, the walk runs to the root. The release is delivered even
		// outside the target, with inClient false.
		for (Widget w = target; w != null; w = w.parent) {
			w.refreshState();
			if (w == this) {
				break;
			}
		}
		target.dispatchEvent(target.enabled ? KEY_MOUSE_UP : KEY_DISABLED_MOUSE_UP, e);
		return true;
	}

	// turns the event's position into the target's coordinates
	private void toTarget(MouseEvent e, Widget target) {
		// The event must be in this control's coordinates; subtracting each left and top from the
		// target up to, but not including, this control gives the target's own: (60, 40) in this
		// control reaches a target at (10, 10) inside a child at (20, 5) as (30, 25).
		int x = e.getX();
		int y = e.getY();
		for (Widget w = target; w != null && w != this; w = w.parent) {
			x -= w.left;
			y -= w.top;
		}
		e.setPosition(x, y);
	}

	// ---------------------------------------------------------------- frame and paint

	/** one frame: tick, then paint the control and its children at its position */
	public void onLayout(RenderContext rc) {
		// A hidden or disposed control neither ticks nor paints, and neither do its children.
		if (!visible || disposed) {
			return;
		}
		onTick(rc);
		// When the fade listener has cleared its paint, the fade is dropped and alpha keeps its
		// last value.
		if (fade != null) {
			if (fade.paint == null) {
				fade = null;
			} else {
				alpha = Math.max(0, Math.min(0xFF, fade.opacity));
			}
		}
		Canvas2 g = rc.getGraphics();
		g.translate(left, top);
		// Canvas alpha is shared state: it is set only for a partly faded control and afterwards
		// restored to the alpha of the nearest fading ancestor, so siblings painted later are not
		// faded.
		if (alpha < 0xFF) {
			g.setAlpha(alpha);
		}
		paint(rc);
		paintChildren(rc);
		paintActions(g);
		if (alpha < 0xFF) {
			g.setAlpha(outerAlpha());
		}
		// Undoes the translation so that the parent's origin is back for the next sibling.
		g.translate(-left, -top);
	}

	// the alpha in effect around this control: that of the nearest fading ancestor
	private int outerAlpha() {
		// The nearest ancestor below full opacity decides, not the product: a parent at 128 inside
		// a grandparent at 64 gives 128.
		for (Widget w = parent; w != null; w = w.parent) {
			if (w.alpha < 0xFF) {
				return w.alpha;
			}
		}
		return 0xFF;
	}

	/** paints the control and all of its children at the current origin (the guide's highlight) */
	public void render(RenderContext rc) {
		// Unlike onLayout, there is no tick, no translation and no alpha; the caller must already
		// have moved the origin.
		paint(rc);
		paintDirect(rc);
		paintActions(rc.getGraphics());
	}

	/** the per-frame work that is not painting: tweens, timers and timed tasks */
	public void onTick(RenderContext rc) {
		// One step a frame; the last frame sets the target itself, not the sum of the steps, so
		// rounding cannot leave the control short of it. Every step fires the location event
		// through setLeft and setTop.
		if (linearMove != null) {
			Tween t = linearMove;
			t.frame++;
			if (t.frame >= t.steps) {
				linearMove = null;
				setLeft(t.targetX);
				setTop(t.targetY);
				EventRecord end = t.record;
				// The end record is taken before the tween is disposed, and the move event fires
				// before that record runs.
				t.dispose();
				fireScrollChanged(ListItemBase.EMPTY);
				if (end != null) {
					dispatchEvent(end);
				}
			} else {
				t.x += t.stepX;
				t.y += t.stepY;
				setLeft((int) t.x);
				setTop((int) t.y);
			}
		}
		// Walking backwards lets finished keyframes be removed during the loop.
		for (int i = keyframes.size() - 1; i > -1; i--) {
			Keyframe k = keyframes.get(i);
			k.frame++;
			// The value grows linearly with the frame count; the last frame uses endValue exactly.
			float value = k.startValue + k.step * k.frame;
			if (k.frame >= k.duration) {
				value = k.endValue;
			}
			applyKeyframe(k.kind, value);
			if (k.frame >= k.duration) {
				// A looping keyframe goes back to frame 0, so the next frame starts again one step
				// after the start value; its end record never runs.
				if (k.looping) {
					k.frame = 0;
				} else {
					keyframes.remove(i);
					EventRecord end = k.target;
					k.dispose();
					if (end != null) {
						dispatchEvent(end);
					}
				}
			}
		}
		// Iterates a copy so that a record can add or remove timers; start is reset to the current
		// time, not advanced by limit, so lateness is not made up.
		if (!timers.isEmpty()) {
			long now = System.currentTimeMillis();
			for (TimerEntry t : new ArrayList<TimerEntry>(timers)) {
				if (now - t.start >= t.limit) {
					t.start = now;
					dispatchEvent(t.record);
				}
			}
		}
		// Runnable tasks run once a frame, after the tweens, keyframes and timers.
		dispatchEvent(KEY_RUNNABLE, ListItemBase.EMPTY);
	}

	private void applyKeyframe(byte kind, float value) {
		// Scale values are percentages: 150 becomes a factor of 1.5; text alpha is clamped to
		// 0-255.
		switch (kind) {
			case KIND_SCALE_X:
				actionScaleX = value / 100f;
				break;
			case KIND_SCALE_Y:
				actionScaleY = value / 100f;
				break;
			case KIND_TEXT_ALPHA:
				textAlpha = Math.max(0, Math.min(0xFF, (int) value));
				break;
			default:
				break;
		}
	}

	/** runs the paint listeners; the first one is the control's own look */
	protected void paint(RenderContext rc) {
		// Runs every KEY_PAINT listener, including the path and fade listeners added by the
		// animations.
		dispatchEvent(KEY_PAINT, rc);
	}

	/** the control's own look: background, then border and text */
	protected void paintSelf(RenderContext rc) {
		Canvas2 g = rc.getGraphics();
		paintBackground(g);
		paintBorder(g);
	}

	protected void paintBackground(Canvas2 g) {
		// Colors are ARGB: a zero alpha byte, as in 0x00FF0000, draws nothing.
		if ((backColor >>> 24) != 0) {
			g.setColor(backColor);
			g.fillRect(0, 0, width, height);
		}
	}

	protected void paintBorder(Canvas2 g) {
		if ((borderColor >>> 24) != 0) {
			g.setColor(borderColor);
			g.drawRect(0, 0, width, height);
		}
		int x = clientRect.x + offsetX;
		int y = clientRect.y + offsetY;
		if (text != null && text.length() > 0) {
			// Only the alpha byte is scaled by textAlpha: foreColor alpha 0xFF with textAlpha 0x80
			// gives 255 * 128 / 255 = 128.
			g.setColor((foreColor & 0xFFFFFF) | (((foreColor >>> 24) * textAlpha / 0xFF) << 24));
			g.drawStringWrapped(text, x, y, clientRect.width, clientRect.height, textAlign);
		}
		// Each character picks the frame of its digit value, so "307" draws frames 3, 0 and 7 left
		// to right from the text origin, each advancing by its frame width.
		if (digitText != null && digitFrames != null) {
			AnimatedSprite[] digits = digitFrames.getFrames();
			for (int i = 0; i < digitText.length(); i++) {
				AnimatedSprite d = digits[digitText.charAt(i) - '0'];
				digitPlayer.renderFrame(g, d, x, y, false, getScaleX(), getScaleY());
				x += d.getSizeX();
			}
		}
	}

	/** paints the visible children, clipped to this control when asked */
	protected void paintChildren(RenderContext rc) {
		if (controls.isEmpty()) {
			return;
		}
		// The viewport is saved before clipping so it can be put back afterwards.
		Canvas2 g = rc.getGraphics();
		int viewportX = g.getViewportX();
		int viewportY = g.getViewportY();
		int viewportWidth = g.getViewportWidth();
		int viewportHeight = g.getViewportHeight();
		// The clip is in this control's coordinates, since onLayout has already moved the origin
		// to it.
		if (clipChildren) {
			g.setClip(0, 0, width, height);
		}
		// Children paint over a copy of the list, so a child removed while painting does not break
		// the loop.
		for (Widget c : new ArrayList<Widget>(controls)) {
			c.onLayout(rc);
		}
		if (clipChildren) {
			g.resetClip();
			g.restoreClip(viewportX, viewportY, viewportWidth, viewportHeight);
		}
	}

	/** paints the children whatever the guide mode, see {@link #render} */
	public void paintDirect(RenderContext rc) {
		// Same child painting as onLayout uses.
		paintChildren(rc);
	}

	/** fires the frame flag listeners when the frame shown by a state animation carries flags */
	protected void prepareFrame(AnimationPlayer player, FrameSet action) {
		// Nothing fires while the same frame stays on screen.
		AnimatedSprite frame = player.currentFrame(action);
		if (frame == null || frame == lastFlagFrame) {
			return;
		}
		lastFlagFrame = frame;
		short flags = frame.getExtraFlags();
		// Frames without flags end here before the listener table is consulted.
		if (flags == 0 || events == null) {
			return;
		}
		ListenerRegistry.Subscription s = events.getRegistry().getSubscription(KEY_FRAME_FLAG);
		if (s == null || s.listeners == null) {
			return;
		}
		for (Listener l : new ArrayList<Listener>(s.listeners)) {
			if (l == null) {
				continue;
			}
			AbstractEventRegistry reg = (AbstractEventRegistry) l;
			if (reg.listeners == null) {
				continue;
			}
			// A router fires when its action is null or the shown one and shares at least one bit
			// with the frame's flags; the frame and action are set on it before the event.
			for (FrameRouter r : reg.listeners) {
				FrameSet checked = r.getFrameFlagCheckedAction();
				if ((checked == null || checked == action) && (flags & r.getFrameFlag()) != 0) {
					r.setFrame(frame);
					r.setAction(action);
					reg.onEvent(this, r);
				}
			}
		}
	}

	/** draws one step of an overlay animation given as frames (SceneNode) */
	public void drawFrames(Canvas2 g, LayerState state, FrameSet frames, int w, int h, boolean flip, float offsetX,
			float offsetY, boolean rotate) {
		state.advance(frames, null);
		// The frames are centered in the given box: a width of 80 gives x 40 plus the offset.
		state.renderCurrent(g, frames, (int) ((w >> 1) + offsetX), (int) ((h >> 1) + offsetY), flip,
				getScaleX() * actionScaleX, getScaleY() * actionScaleY);
	}

	/** draws one step of an overlay animation given as a clip (SceneNode) */
	public void drawClip(Canvas2 g, LayerState state, RenderConfig clip, int w, int h, boolean flip, float offsetX,
			float offsetY, boolean rotate) {
		state.playTimeline(g, clip, (int) ((w >> 1) + offsetX), (int) ((h >> 1) + offsetY), flip,
				getScaleX() * actionScaleX, getScaleY() * actionScaleY, 1f, (byte) (rotate ? 1 : 0));
	}

	// ---------------------------------------------------------------- animations

	/** moves the control in a straight line to (x, y) in the given number of frames */
	public void moveTo(int x, int y, int time, EventRecord end) {
		// Replaces a running linear move without running its end record; a time under one frame
		// becomes one.
		linearMove = new Tween(left, top, x, y, Math.max(1, time), end, false);
	}

	public void stopLinearMove() {
		// Stops where the control is, without the move event or the end record.
		if (linearMove != null) {
			linearMove.dispose();
			linearMove = null;
		}
	}

	/** moves the control along the offsets of path table index (tables add-in), repeatCount times */
	public void startPathMove(int index, int repeatCount, EventRecord end) {
		// Clears any running path and its repeats first; a repeatCount of 0 or 1 gives one pass.
		stopPathMove();
		pathIndex = index;
		pathRepeats = Math.max(0, repeatCount - 1);
		pathEnd = end;
		runPath();
	}

	private void runPath() {
		// The first entry of the table at pathIndex holds the offsets the path listener follows.
		TableLoader tables = (TableLoader) PlatformBridge.getInstance().getAddin(8);
		SortTable path = tables.getEntries(pathIndex)[0];
		moveStep = -1;
		// The end record goes only to the last pass.
		moveAction = new MoveAnimationListener(this, path, pathRepeats == 0 ? pathEnd : null);
		addPaintListener(moveAction);
	}

	public void stopPathMove() {
		// Clearing the repeats keeps fireScrollChanged from starting another pass.
		if (moveAction != null) {
			removePaintListener(moveAction);
			moveAction = null;
		}
		pathRepeats = 0;
		pathEnd = null;
	}

	/** fades the control from start to end opacity (0-255), one step a frame */
	public void addMoveActionFrom(int start, int end, int repeatCount, boolean topOrBottom, EventRecord record) {
		// The opacity starts at start; the new layer replaces the current fade, and the end record
		// is also kept in animations.
		BaseLayer layer = new BaseLayer();
		layer.opacity = start;
		layer.paint = new FadeAnimationListener(this, layer, end, record);
		if (record != null) {
			animations.add(record);
		}
		fade = layer;
		addPaintListener(layer.paint);
	}

	/** scales the control from its size to the given percentages between the two frame times */
	public void addActionScale2(int startTime, int destTime, int scalePercentX, int scalePercentY, int repeatCount,
			EventRecord end, boolean topOrBottom) {
		// Both axes run from 100 percent to the target over destTime minus startTime frames (10 to
		// 40 gives 30), looping when repeatCount is below 1; only the X keyframe carries the end
		// record, so it runs once.
		int duration = Math.max(1, destTime - startTime);
		keyframes.add(new Keyframe(KIND_SCALE_X, 100, scalePercentX, duration, repeatCount < 1, end));
		keyframes.add(new Keyframe(KIND_SCALE_Y, 100, scalePercentY, duration, repeatCount < 1, null));
	}

	public void startScale(int maxX, int maxY, int destTime, int repeatCount, int fpsPercent, EventRecord end) {
		// Duration is destTime scaled by the speed percentage: 30 at 50 percent gives 60 frames;
		// fpsPercent under 1 counts as 1.
		int duration = Math.max(1, destTime * 100 / Math.max(1, fpsPercent));
		keyframes.add(new Keyframe(KIND_SCALE_X, 100, maxX, duration, repeatCount < 1, end));
		keyframes.add(new Keyframe(KIND_SCALE_Y, 100, maxY, duration, repeatCount < 1, null));
	}

	/** fades the text from the given alpha to opaque (maxAlpha) or clear */
	public void startTextAlpha(int alpha, int maxTime, int destTime, boolean maxAlpha, EventRecord end) {
		// The text takes the start alpha at once, before the first frame.
		textAlpha = alpha;
		keyframes.add(new Keyframe(KIND_TEXT_ALPHA, alpha, maxAlpha ? 0xFF : 0, Math.max(1, destTime), false, end));
	}

	// ---------------------------------------------------------------- timed actions and painters

	public void addTimedAction(FrameSet f, int offsetX, int offsetY, int sizePercentX, int sizePercentY,
			int reservedCount, boolean isReversed, boolean autoRemove, EventRecord end) {
		// Plays the frames at the offset; reservedCount is handed to the layer state as the play
		// count.
		TimedAction a = new TimedAction(offsetX, offsetY, sizePercentX, sizePercentY, autoRemove);
		a.frames = f;
		a.state.setup(reservedCount, isReversed, end);
		actions.add(a);
	}

	public void addTimedActionFromSource(AnimationGroup group, int offsetX, int layer, int offsetY, int sizePercentX,
			int sizePercentY, int reservedCount, int delay, boolean isReversed, boolean autoRemove, EventRecord end) {
		TimedAction a = new TimedAction(offsetX, offsetY, sizePercentX, sizePercentY, autoRemove);
		a.group = group;
		a.layer = layer;
		a.delay = delay;
		a.state.setup(reservedCount, isReversed, end);
		actions.add(a);
	}

	public void addSpineTimedAction(AnimationGroup group, int layer, int offsetX, int offsetY, int sizePercentX,
			int sizePercentY, boolean loop, boolean autoRemove) {
		TimedAction a = new TimedAction(offsetX, offsetY, sizePercentX, sizePercentY, autoRemove);
		a.group = group;
		a.layer = layer;
		// A looping animation gets a count of minus one, a single pass a count of 1.
		a.state.setup(loop ? -1 : 1, false, null);
		actions.add(a);
	}

	private TimedAction findAction(AnimationGroup group, int layer) {
		// Only the first action for the group and layer is found.
		for (TimedAction a : actions) {
			if (a.group == group && a.layer == layer) {
				return a;
			}
		}
		return null;
	}

	public void removeUIActionFor(AnimationGroup group, int layer) {
		TimedAction a = findAction(group, layer);
		if (a != null) {
			actions.remove(a);
			a.state.dispose();
		}
	}

	public void setAnimationValue(AnimationGroup group, int layer, float rotation) {
		TimedAction a = findAction(group, layer);
		if (a != null) {
			a.rotation = rotation;
		}
	}

	public float getSpineRotation(AnimationGroup group, int layer) {
		TimedAction a = findAction(group, layer);
		return a != null ? a.rotation : 0;
	}

	public void setAnimationStep(AnimationGroup group, int layer, int skin) {
		TimedAction a = findAction(group, layer);
		if (a != null) {
			a.state.seek(skin, false);
		}
	}

	/** plays the timed action of these frames again, times times */
	public void startAnimationFor(FrameSet f, int times, boolean isReversed, EventRecord end) {
		// Restarts every action drawing these frames, compared by identity.
		for (TimedAction a : actions) {
			if (a.frames == f) {
				a.state.reset();
				a.state.setup(times, isReversed, end);
			}
		}
	}

	public void startAnimationFrom(AnimationGroup group, int layer, int times, boolean isReversed, EventRecord end) {
		TimedAction a = findAction(group, layer);
		if (a != null) {
			a.state.reset();
			a.state.setup(times, isReversed, end);
		}
	}

	/**
	 * Each layer state is disposed before the list is emptied.
	 */
	public void clearUIActions() {
		for (TimedAction a : actions) {
			a.state.dispose();
		}
		actions.clear();
	}

	/** restarts the animations of the control and of its children from their first frame */
	public void resetAsc() {
		// Restarts actions and painters, then recurses through the children.
		for (TimedAction a : actions) {
			a.state.reset();
		}
		for (UIPainter p : painters) {
			p.state.reset();
		}
		for (Widget c : controls) {
			c.resetAsc();
		}
	}

	/** draws the item's sprite over the control at (x, y) */
	public void addUIPainter(Renderer item, int x, int y) {
		addUIPainter(item, x, y, 100, 100);
	}

	public void addUIPainter(Renderer item, int x, int y, int scalePercentX, int scalePercentY) {
		UIPainter p = new UIPainter(item, x, y, scalePercentX, scalePercentY);
		painters.add(p);
	}

	public void startPainterAnimation(Renderer item, int times, boolean isReversed, EventRecord end) {
		for (UIPainter p : painters) {
			if (p.item == item) {
				p.state.reset();
				p.state.setup(times, isReversed, end);
			}
		}
	}

	public void clearUIPainters() {
		for (UIPainter p : painters) {
			p.state.dispose();
		}
		painters.clear();
	}

	/** shows value with the digit frames of GUI animation group image (frame n draws digit n) */
	public void setDigitalText(int value, short image) {
		// With no group for the image, no digits are drawn; the player is created once and reused.
		AnimationGroup group = GuiManager.getInstance().getGroup(image);
		digitFrames = group != null ? group.getAction(0) : null;
		if (digitPlayer == null) {
			digitPlayer = new AnimationPlayer(GuiManager.getInstance().getSpriteLoader());
		}
		// The sign is dropped: -42 is drawn as "42".
		digitText = String.valueOf(Math.abs(value));
	}

	public void clearShapes() {
		digitFrames = null;
		digitText = null;
	}

	// draws the painters and the timed actions, ending those that ran their count
	private void paintActions(Canvas2 g) {
		// Iterating copies lets a finished action be removed during the loop.
		for (UIPainter p : new ArrayList<UIPainter>(painters)) {
			if (!p.item.isReady()) {
				p.item.createSprite(g, p.state, p.x, p.y, p.scaleX / 100f, p.scaleY / 100f);
			}
		}
		for (TimedAction a : new ArrayList<TimedAction>(actions)) {
			// Delay counts frames: an action added with delay 3 first draws on the fourth call.
			if (a.delay > 0) {
				a.delay--;
				continue;
			}
			LayerState s = a.state;
			// Control scale times keyframe scale times the action's percentage: 1 times 1.5 times
			// 50 percent gives 0.75.
			float sx = getScaleX() * actionScaleX * a.scaleX / 100f;
			float sy = getScaleY() * actionScaleY * a.scaleY / 100f;
			boolean ended;
			if (a.frames != null) {
				s.advance(a.frames, null);
				s.renderCurrent(g, a.frames, a.x, a.y, s.isFlipped(), sx, sy);
				ended = s.isReachedEnd();
			} else {
				s.advanceGroup(a.group, a.layer, null, false);
				s.renderSequence(g, a.group, a.layer, a.x, a.y, s.isFlipped(), sx, sy, 1f, (byte) 0);
				ended = s.isFinished(false);
			}
			// At each end with a positive count, the count drops; at zero the end record runs,
			// otherwise the animation restarts. A count of 2 replays once and then ends; actions
			// whose count is 0 or less are never ended here and keep drawing.
			if (ended && s.remaining > 0) {
				s.remaining--;
				if (s.remaining == 0) {
					EventRecord end = s.getListener();
					if (a.autoRemove) {
						// Actions without autoRemove stay on their last state and keep being
						// drawn.
						actions.remove(a);
					}
					if (end != null) {
						dispatchEvent(end);
					}
				} else {
					s.reset();
				}
			}
		}
	}

	// ---------------------------------------------------------------- dispose

	public void dispose() {
		// A second call does nothing.
		if (disposed) {
			return;
		}
		disposed = true;
		// Dispose listeners run first, while the tree and listener table are still intact.
		dispatchEvent(KEY_DISPOSE, new PixelSorter());
		if (focused == this) {
			focused = null;
		}
		// Children are disposed in turn, each with its own dispose event and listener teardown.
		for (Widget c : controls) {
			c.dispose();
		}
		controls.clear();
		clearUIActions();
		clearUIPainters();
		keyframes.clear();
		timers.clear();
		animations.clear();
		stopLinearMove();
		stopPathMove();
		parent = null;
		parentForm = null;
		tag = null;
		// The dispatcher goes last, so that every event of the steps above could still be
		// delivered.
		events.dispose();
		events = null;
	}

	// ---------------------------------------------------------------- parts

	private static class TimerEntry {
		final int limit;
		final EventRecord record;
		/**
		 * The first period counts from the moment the entry is created.
		 */
		long start = System.currentTimeMillis();

		TimerEntry(int limit, EventRecord record) {
			this.limit = limit;
			this.record = record;
		}
	}

	// a sprite animation played over the control
	private static class TimedAction {
		/**
		 * Either frames or group and layer are set; paintActions draws the frames when they are
		 * not null and the group layer otherwise.
		 */
		final LayerState state = new LayerState(GuiManager.getInstance().getSpriteLoader());
		final int x;
		final int y;
		final int scaleX;
		final int scaleY;
		final boolean autoRemove;
		FrameSet frames;
		AnimationGroup group;
		int layer;
		int delay;
		float rotation;

		TimedAction(int x, int y, int scaleX, int scaleY, boolean autoRemove) {
			this.x = x;
			this.y = y;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.autoRemove = autoRemove;
		}
	}

	// an item sprite (goods, equipment) drawn over the control
	private static class UIPainter {
		/**
		 * The item a painter draws; startPainterAnimation finds painters by this reference.
		 */
		final Renderer item;
		final LayerState state;
		final int x;
		final int y;
		final int scaleX;
		final int scaleY;

		UIPainter(Renderer item, int x, int y, int scaleX, int scaleY) {
			this.item = item;
			// The state draws with the item's own painter, not the GUI sprite loader the timed
			// actions use.
			this.state = new LayerState(item.getPainter());
			this.x = x;
			this.y = y;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
		}
	}
}
