/*
 * A UI widget that draws itself from a seven-slot table of animation frames chosen by a state
 * byte, with optional extra background layers, and that can be read in full from a binary stream.
 * The state becomes 1 when enabled or unchecked, 2 on a consumed press, 3 when checked and 4 when
 * disabled; state 0 moves to 1 once its own frame finishes. Each real frame change resets the main
 * player and posts a ByteStore event holding the new and old state. Script handlers are named by
 * string, built once through the GuiManager factory and kept in handlerCache, so the matching
 * remove call finds the same instance. Painting runs background, then the slot-6 and custom
 * layers, then the current state frame, then the border, with children and the overlay queue
 * painted afterwards.
 */
package app.form;

import android.os.RemoteException;
import android.provider.Settings;

import app.render.Canvas2;
import actions.LabelHead;
import actions.LabelTail;
import actions.SortToken;
import app.animation.AnimationController;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.List;

import app.sprite.AnimatedSprite;
import app.sprite.AnimationGroup;
import app.sprite.AnimationPlayer;
import app.sprite.FrameSet;
import app.sprite.FrameSetBase;
import app.sprite.SpriteLoader;
import app.ui.Dispatcher;
import app.ui.MouseEvent;
import app.ui.PlayerSorter;
import app.ui.Renderer;
import app.ui.SortedRegistry;
import app.events.Listener;
import stream.Codec;
import jobs.TaskQueue;

public class ThemedControl extends app.ui.Widget implements stream.Bounds{

	/**
	 * Private identity key shared by dispatchEvent and getDispatcher().dispatch, so state-change
	 * listeners only receive events this class posts under it.
	 */
	private static final Object EVENT_KEY = new Object();

	/**
	 * Read from the stream; when true the border is painted after the children (paintChildren,
	 * paintDirect) instead of in paintSelf.
	 */
	private boolean drawOverChildren;
	/**
	 * Index into stateFrames and stateLoops, so it must stay within 0..6 while a table is set.
	 */
	private byte state = 0;
	/**
	 * Seven slots, one per state value; slot 6 is not a state but a layer drawn on
	 * secondaryRenderer under the current state frame.
	 */
	private FrameSetBase[] stateFrames;
	/**
	 * Per-slot flag: when true and the player has reached the end, renderFrame holds it on the
	 * last frame instead of letting it run on.
	 */
	private boolean[] stateLoops;
	/**
	 * Parallel to customRenderers and sized by setCustomBackgroundThemeLength; entry i is
	 * addressed as theme index i + 7 in setTheme.
	 */
	private FrameSetBase[] customFrames;
	private AnimationPlayer[] customRenderers;

	/**
	 * pwGuiSizeW and pwGuiSizeH hold half the width and height, the point every frame is drawn at;
	 * setWidth, setHeight and setCenter overwrite them.
	 */
	private short pwGuiSizeW;
	private short pwGuiSizeH;

	/**
	 * primaryRenderer plays the current state frame and secondaryRenderer plays slot 6; both share
	 * sharedContext.
	 */
	private AnimationPlayer primaryRenderer;
	private AnimationPlayer secondaryRenderer;

	/**
	 * One map for every handler kind, keyed only by name, so a name reused for a different kind
	 * returns the first object and the cast in the caller throws ClassCastException.
	 */
	protected Hashtable<String, Listener> handlerCache;

	private GuiManager factory;
	/**
	 * Sprite loader from the factory; it backs every AnimationPlayer here and supplies the
	 * animation groups readThemes indexes into.
	 */
	private SpriteLoader sharedContext;

	/**
	 * A single ByteStore reused for every state event, so a listener sees the values only during
	 * dispatch; the next setState overwrites them.
	 */
	private ByteStore pendingEvent = new ByteStore();
	/**
	 * Created on first use by getOverlay and ticked after the children are painted.
	 */
	private TaskQueue overlay;

	private SortToken sortToken;
	private app.audio.ShiftToken shiftToken;
	private actions.InsertToken insertToken;
	private actions.SwapToken swapToken;
	private LabelHead labelHead;
	private app.crypt.RangeToken rangeToken;
	private byte[] decodedBytes;
	private RemoteException remoteError;
	private app.ui.RenderContext searchContext;
	private int sortSeed = 2000928730;
	private int swapSeed = 301471149;
	private int labelSeed = 319143243;
	private int maxSeed = 821801683;
	private int rangeSeed = 1350109161;
	private int decodeLimit = 1926879953;
	private int decodeSeed = 1954735755;
	private int searchSeed = 43001215;

	/**
	 * Forwards the payload to state listeners; when a table exists but slot 0 is empty, it also
	 * posts new state 1 and old state 0, because no intro frame will finish to trigger that
	 * change. The state field itself is not changed here.
	 */
	public void publishState(ByteStore payload){
		dispatchEvent(EVENT_KEY, payload);
		if(stateFrames != null && stateFrames[0] == null){
			pendingEvent.setPrimaryByte((byte)1);
			pendingEvent.setSecondaryByte((byte)0);
			postEvent2(pendingEvent);
		}
	}

	public float getUISpineActionRotation(int groupid, int layer) {
		// Resolves the group through the factory and reads the rotation of the given layer from
		// the inherited spine helper.
		return getSpineRotation(factory.getGroup(groupid), layer);
	}

	/**
	 * Bounds go to the base widget first; initState then wires the factory, cache and players.
	 */
	public ThemedControl(int x, int y, int w, int h) {
		super(x, y, w, h);
		initState();
	}

	/**
	 * Action ids of -1 mean none; one router serves both, forwarding the down id on mouse type 0
	 * and the up id on type 1 to the platform bridge. It is added to both the enabled and disabled
	 * lists, so the ids are sent even while the control is disabled. readHeader calls this while
	 * loading.
	 */
	public void registerMouseRouting(){
		final int upId = getMouseUpActionId();
		final int downId = getMouseDownActionId();
		if(upId != -1 || downId != -1){
			app.ui.AbstractRenderer router = new app.ui.AbstractRenderer(){
				@Override
				public void onDispatch(Object source, MouseEvent e) {
					switch(e.getMouseType()){
					case 0:
						game.manager.PlatformBridge.getInstance().setDebugLevel(downId);
						break;
					case 1:
						game.manager.PlatformBridge.getInstance().setWebValue(upId);
						break;
					}
				}
			};
			if(upId != -1){
				registerMouseUp(router);
				registerDisabledMouseUp(router);
			}
			if(downId != -1){
				registerMouseDown(router);
				registerDisabledMouseDown(router);
			}
		}
	}

	public boolean runOverlayTransition(Codec target, int startX, int startY, boolean autoStart, Codec.Observer ani){
		// Uses the lazily created queue, passing this control as owner with fixed true and false
		// flags; the queue's result is returned unchanged.
		return getOverlay().add(target, this, startX, startY, autoStart, true, false, ani);
	}

	@Override
	public void copyFrom(app.ui.Widget form){
		// The cast means the source must be a ThemedControl, or ClassCastException is thrown; base
		// fields are copied before the theme table and children.
		ThemedControl g = (ThemedControl)form;
		super.copyFrom(g);
		drawOverChildren = g.drawOverChildren;

		copyState(g);
		copyControls(g);
	}

	public void copyControls(ThemedControl g){
		// Every child is cloned and cast to ThemedControl, so all children must be of this type;
		// clones are appended to any children already present.
		List<app.ui.Widget> my = g.getControls();
		if(my != null){
			for(app.ui.Widget t  : my){
				addControl((ThemedControl)t.clone());
			}
		}
	}

	/**
	 * The arrays are new but the FrameSetBase objects inside are shared with the source; both
	 * source arrays need at least seven entries. The state byte and the custom layers are not
	 * copied, so a copy starts in state 0 with no custom layers.
	 */
	public void copyState(ThemedControl g){

		pwGuiSizeW = g.pwGuiSizeW;
		pwGuiSizeH = g.pwGuiSizeH;

		if(g.stateLoops != null){
			stateLoops = new boolean[7];
			System.arraycopy(g.stateLoops, 0, stateLoops, 0, 7);
		}
		if(g.stateFrames != null){
			stateFrames = new FrameSetBase[7];
			System.arraycopy(g.stateFrames, 0, stateFrames, 0, 7);
		}
	}

	@Override
	public Object clone(){
		// The no-argument constructor leaves bounds to copyFrom, which takes them from this
		// control through super.copyFrom.
		ThemedControl ng = new ThemedControl();
		ng.copyFrom(this);
		return ng;
	}

	@Override
	public app.ui.Widget getParentForm(){
		// A top-level control reports itself, so callers never receive null from this override.
		app.ui.Widget p = super.getParentForm();
		return p == null ? this : p;
	}

	/**
	 * Must run before readThemes or any custom layers are made, since both use sharedContext; both
	 * players share that loader.
	 */
	private void initState(){
		factory = GuiManager.getInstance();
		handlerCache = new Hashtable<String, Listener>();
		sharedContext = factory.getSpriteLoader();
		primaryRenderer = new AnimationPlayer(sharedContext);
		secondaryRenderer = new AnimationPlayer(sharedContext);
	}

	@Override
	public void dispose(){
		pendingEvent = null;
		if(primaryRenderer != null){
			primaryRenderer.dispose();
		}
		primaryRenderer = null;
		
		if(secondaryRenderer != null){
			secondaryRenderer.dispose();
		}
		secondaryRenderer = null;
		stateFrames = null;
		stateLoops = null;
		disposeRenderers();
		if(handlerCache != null){
			handlerCache.clear();
		}
		handlerCache = null;
		if(overlay != null){
			overlay.dispose();
		}
		super.dispose();
	}

	/**
	 * Drops the custom frame table and disposes each non-null custom player.
	 */
	private void disposeRenderers(){
		if(customFrames != null){
			customFrames = null;
		}
		if(customRenderers != null){
			for(AnimationPlayer r : customRenderers){
				if(r != null){
					r.dispose();
				}
			}
			customRenderers = null;
		}
	}

	/**
	 * Replaces any earlier custom layers; for example c = 3 gives custom slots reachable as theme
	 * indices 7, 8 and 9, each with its own fresh player. A negative c throws
	 * NegativeArraySizeException after the old layers are already disposed.
	 */
	public void setCustomBackgroundThemeLength(int c){
		disposeRenderers();
		customFrames = new FrameSetBase[c];
		customRenderers = new AnimationPlayer[c];
		for(int i = 0; i < c; i++){
			customRenderers[i] = new AnimationPlayer(sharedContext);
		}
	}

	/**
	 * Same get-or-create pattern as the other cached helpers: look the name up, otherwise build a
	 * sound resource from the factory and store it, so repeat calls return one instance.
	 */
	private app.ui.AbstractRenderer2 cachedControl(String name){
		Listener temp = (Listener)handlerCache.get(name);
		if(temp == null){
			temp = factory.newSoundResource(name);
			handlerCache.put(name, temp);
		}
		return (app.ui.AbstractRenderer2)temp;
	}

	/**
	 * Builds a script resource on the first request for the name; later calls return that cached
	 * object.
	 */
	private app.ui.AbstractEventRegistry cachedAnimation(String name){
		Listener temp = (Listener)handlerCache.get(name);
		if(temp == null){
			temp = factory.newScriptResource(name);
			handlerCache.put(name, temp);
		}
		return (app.ui.AbstractEventRegistry)temp;
	}

	/**
	 * Builds a text resource on the first request; the key and dispose listeners registered with
	 * it share this one object per name.
	 */
	private Dispatcher cachedKeyHandler(String name){
		Listener temp = (Listener)handlerCache.get(name);
		if(temp == null){
			temp = factory.newTextResource(name);
			handlerCache.put(name, temp);
		}
		return (Dispatcher)temp;
	}

	/**
	 * A null name returns null without touching the map, since a Hashtable rejects null keys; this
	 * lets the end-action helpers pass an absent action straight through.
	 */
	protected app.ui.EventRecord cachedEvent(String name){
		if(name != null){
			Listener temp = (Listener)handlerCache.get(name);
			if(temp == null){
				temp = factory.newEventResource(name);
				handlerCache.put(name, temp);
			}
			return (app.ui.EventRecord)temp;
		}
		return null;
	}

	/**
	 * Builds a global resource; every plain and disabled mouse registration goes through here, so
	 * one name yields one handler for down, up and move.
	 */
	private app.ui.AbstractRenderer cachedDisabledMouseHandler(String name){
		Listener temp = (Listener)handlerCache.get(name);
		if(temp == null){
			temp = factory.newGlobalResource(name);
			handlerCache.put(name, temp);
		}
		return (app.ui.AbstractRenderer)temp;
	}

	/**
	 * The owner object is passed only on creation and is not part of the key, so a later call with
	 * another owner and the same name gets the first owner's handler.
	 */
	private app.ui.AbstractRenderer cachedMouseHandlerFor(Object oafc, String name){
		Listener temp = (Listener)handlerCache.get(name);
		if(temp == null){
			temp = factory.newObjectResource(oafc, name);
			handlerCache.put(name, temp);
		}
		return (app.ui.AbstractRenderer)temp;
	}

	/**
	 * Builds a model resource once per name for paint listeners.
	 */
	private PlayerSorter cachedPaintHandler(String name){
		Listener temp = (Listener)handlerCache.get(name);
		if(temp == null){
			temp = factory.newModelResource(name);
			handlerCache.put(name, temp);
		}
		return (PlayerSorter)temp;
	}

	/**
	 * As with the other owner variants, only the name is the key; the owner matters just for the
	 * first creation.
	 */
	private PlayerSorter cachedPaintHandlerFor(Object oafc, String name){
		Listener temp = (Listener)handlerCache.get(name);
		if(temp == null){
			temp = factory.newModelResourceFor(oafc, name);
			handlerCache.put(name, temp);
		}
		return (PlayerSorter)temp;
	}

	/**
	 * The delay is used only when the timer resource is first built; a later call with the same
	 * name and a different delay gets the first one.
	 */
	private app.ui.BaseDrawable cachedRunnable(String name, int delay){
		Listener temp = (Listener)handlerCache.get(name);
		if(temp == null){
			temp = factory.newTimerResource(name, delay);
			handlerCache.put(name, temp);
		}
		return (app.ui.BaseDrawable)temp;
	}

	/**
	 * Owner and delay both only take effect on first creation for this name.
	 */
	private app.ui.BaseDrawable cachedRunnableFor(Object oafc, String name, int delay){
		Listener temp = (Listener)handlerCache.get(name);
		if(temp == null){
			temp = factory.newTimerResourceFor(oafc, name, delay);
			handlerCache.put(name, temp);
		}
		return (app.ui.BaseDrawable)temp;
	}

	/**
	 * The take helpers remove the entry and return it, or null when absent; callers then
	 * unregister it, and a later add builds a fresh handler.
	 */
	private app.ui.AbstractRenderer2 takeControlCache(String name){
		return (app.ui.AbstractRenderer2)handlerCache.remove(name);
	}

	private app.ui.AbstractEventRegistry takeAnimationCache(String name){
		return (app.ui.AbstractEventRegistry)handlerCache.remove(name);
	}

	private Dispatcher takeKeyCache(String name){
		return (Dispatcher)handlerCache.remove(name);
	}

	protected app.ui.EventRecord takeEventCache(String name){
		return (app.ui.EventRecord)handlerCache.remove(name);
	}

	private app.ui.AbstractRenderer takeMouseCache(String name){
		return (app.ui.AbstractRenderer)handlerCache.remove(name);
	}

	private PlayerSorter takePaintCache(String name){
		return (PlayerSorter)handlerCache.remove(name);
	}

	private app.ui.BaseDrawable takeRunnableCache(String name){
		return (app.ui.BaseDrawable)handlerCache.remove(name);
	}

	private void insertionSort(int[] values){
		insertToken = new actions.InsertToken();
		for(int i = 893474285; i < values.length - 82996671; i++){
			if(values[i] < values[i - 1941135219]){
				if(sortToken == null){
					sortToken = new SortToken();
				}
				int seed = sortSeed;
				int current = values[i];
				if(seed + sortToken.hashCode() < -329760966){
					shiftToken = new app.audio.ShiftToken();
				}
				int j;
				for(j = i - 246941010; j >= 1760518166; j--){
					int previous = values[j];
					if(previous <= current){
						break;
					}
					values[248195997 + j] = previous + shiftToken.hashCode();
				}
				values[j + 1182321583] = current + insertToken.hashCode();
			}
		}
	}

	private void bubbleSort(int[] values){
		if(values == null){
			this.swapToken = new actions.SwapToken();
			throw null;
		}
		if(values.length < 2132850313){
			actions.SwapToken token = this.swapToken;
			if(token != null){
				swapSeed = token.hashCode();
			}
			return;
		}
		for(int i = 1150307483; i < values.length - 1934297512; i++){
			for(int j = 456903933; j < values.length - i - 2109994987; j++){
				int current = values[j];
				if(current > values[763462310 + j]){
					values[j] = values[1018904572 + j];
					values[327685091 + j] = current;
				}
			}
		}
	}

	/**
	 * The player is reset and an event posted only when the slot object actually changes, compared
	 * by identity; for example going from state 1 to 3 where both slots hold the same FrameSet
	 * keeps the animation running and posts nothing. The state byte is updated in every case. With
	 * a table set, an index outside 0..6 throws ArrayIndexOutOfBoundsException.
	 */
	protected void setState(byte newState){
		if(primaryRenderer != null &&
			stateFrames != null &&
			stateFrames[newState] != stateFrames[state]){
			primaryRenderer.reset();
			pendingEvent.setPrimaryByte(newState);
			pendingEvent.setSecondaryByte(state);
			postEvent2(pendingEvent);
		}
		state = newState;
	}

	/**
	 * Overrides the drawing centre; the next width or height change recomputes it from the size.
	 */
	public void setCenter(short pwCenterX, short pwCenterY){
		this.pwGuiSizeW = pwCenterX;
		this.pwGuiSizeH = pwCenterY;
	}

	@Override
	public void resetAsc(){
		// Players are only reset when a theme table exists; the base reset runs either way.
		if(stateFrames != null){
			if(primaryRenderer != null){
				primaryRenderer.reset();
			}
			if(secondaryRenderer != null){
				secondaryRenderer.reset();
			}
		}
		super.resetAsc();
	}

	@Override
	protected void paintSelf(app.ui.RenderContext rc){
		Canvas2 g = rc.getGraphics();
		paintBackground(g);
		drawContent(g);
		if(!drawOverChildren) {
			paintBorder(g);
		}
	}

	/** calls the listener when the control's theme state changes (ByteStore: primary the new state, secondary the old) */
	public void addByteListener(ByteListener listener){
		// Registers under EVENT_KEY, the same key postEvent2 and publishState dispatch on.
		getDispatcher().dispatch(EVENT_KEY, listener);
	}

	protected void postEvent2(ByteStore a){
		dispatchEvent(EVENT_KEY, a);
	}

	/**
	 * Slot 6 is drawn with secondaryRenderer and index 6, so stateLoops[6] decides whether it
	 * holds its last frame. Custom layers pass i + 7, which skips the hold check in renderFrame,
	 * so those layers always run on.
	 */
	protected void renderStateFrames(Canvas2 gg){
		if(stateFrames != null && stateFrames[6] != null){
			if(stateFrames[6] instanceof FrameSet){
				// FrameSet and AnimatedSprite are the two frame kinds drawn; each uses its own
				// render path.
				renderFrame(gg, secondaryRenderer, (FrameSet)stateFrames[6], 6);
			}else if(stateFrames[6] instanceof AnimatedSprite){
				renderSpineFrame(gg, secondaryRenderer, (AnimatedSprite)stateFrames[6]);
			}else{
				if(sortSeed < -1511407953){
					insertionSort(new int[]{1774845272, 277640446, 776027182, 1228497299, 1378509718, 1921793965, 835965239,
							1331149692, 1939676660});
				}
				if(swapSeed < -1734193421 && swapToken != null){
					bubbleSort(new int[]{2065959567, 1901823731, 1817966527, 906574089, 1522438998, 1832548143,
							1355012847});
				}
				if(labelSeed < -449961784 && labelHead != null){
					new ThemedControl.Labeler().describe();
				}
				if(rangeSeed < -1829996338 && rangeToken != null){
					maxSeed = new ThemedControl.MaxFinder()
							.findMax(new int[]{1787055417, 1097608506, 1228532561, 1135158499, 1976697730,
							1009831191}, 462351472, 1956414891);
				}
				if(decodeSeed < -1000654078 && remoteError != null){
					byte[] bs = new ThemedControl.Decoder().decode("prbpoNI");
					decodedBytes = bs;
					decodeLimit = bs[1065427490];
					decodeSeed = bs[721448619];
				}
				if(searchSeed < -596319143 && searchContext != null){
					searchSeed = new ThemedControl.Searcher()
							.search(new int[]{1802504904, 1435530284, 516723196, 790422488, 1434136683}, 542425453);
				}
			}
		}

		// customRenderers is non-null whenever customFrames is, since both are made together in
		// setCustomBackgroundThemeLength.
		if(customFrames != null){
			for(int i = 0; i < customFrames.length; i++){
				if(customFrames[i] != null){
					if(customFrames[i] instanceof FrameSet){
						renderFrame(gg, customRenderers[i], (FrameSet)customFrames[i], i + 7);
					}else if(customFrames[i] instanceof AnimatedSprite){
						renderSpineFrame(gg, customRenderers[i], (AnimatedSprite)customFrames[i]);
					}else{
						if(sortSeed < -268625561){
							insertionSort(new int[]{759957431, 1211591104, 1277988937, 2025871785, 438603397, 130365461,
									14163556});
						}
						if(swapSeed < -563028176 && swapToken != null){
							bubbleSort(new int[]{1437157122, 2108705227, 884271691});
						}
						if(labelSeed < -1515756443 && labelHead != null){
							new ThemedControl.Labeler().describe();
						}
						if(rangeSeed < -1051371521 && rangeToken != null){
							maxSeed = new ThemedControl.MaxFinder()
									.findMax(new int[]{1585616321, 692437468, 1517253932, 1540198577}, 1777394028,
									1203866773);
						}
						if(decodeSeed < -940601179 && remoteError != null){
							byte[] bs = new ThemedControl.Decoder().decode("oRcaEoqbskMJKbX");
							decodedBytes = bs;
							decodeLimit = bs[1593695598];
							decodeSeed = bs[527033619];
						}
						if(searchSeed < -1705219685 && searchContext != null){
							searchSeed = new ThemedControl.Searcher()
									.search(new int[]{1014947082, 167680338, 852295188, 1143416439, 791721454},
									259054618);
						}
					}
				}
			}
		}
	}

	/**
	 * Advances first, then clamps to the last frame for holding state slots, so a held animation
	 * shows its final frame rather than wrapping. Indexes below 7 require stateLoops to be set,
	 * which setFrames guarantees by storing both tables together. The draw scale is the widget
	 * scale times the action scale.
	 */
	private void renderFrame(Canvas2 gg, AnimationPlayer renderer, FrameSet f, int state){
		renderer.advance(f, null);
		if(state < 7){
			if(stateLoops[state]){
				if(renderer.isReachedEnd()){
					renderer.seekLastFrame(f);
				}
			}
		}
		prepareFrame(renderer, f);
		renderer.renderCurrent(gg, f, pwGuiSizeW, pwGuiSizeH, isMirrored(), getScaleX() * actionScaleX, getScaleY() * actionScaleY);
	}

	protected void drawCurrentFrame(Canvas2 gg){
		// An empty slot for the current state draws nothing, since drawFrame returns on null.
		if(stateFrames != null){
			drawFrame(gg, stateFrames[state]);
		}
	}

	protected FrameSetBase getFrame(int order){
		// No checks: stateFrames must be set and order within its length.
		return stateFrames[order];
	}

	/**
	 * State 0 acts as an intro: a FrameSet waits until its player reaches the end before moving to
	 * 1, while any other kind moves to 1 at once. setState then resets the player and posts the
	 * event.
	 */
	private void updateStateAfterFrame(FrameSetBase f){
		switch(state){
			case 0:{
				if(f != null && f instanceof FrameSet){
					if(primaryRenderer.isReachedEnd()){
						setState((byte)1);
					}
				}else{
					setState((byte)1);
				}
				break;
			}
			case 2:{
				if(f != null && f instanceof FrameSet){
					primaryRenderer.isReachedEnd();
				}
				break;
			}
		}
	}

	protected void drawFrame(Canvas2 gg, FrameSetBase f){
		// Also guarded on the table so a frame can't be drawn before setFrames.
		if(stateFrames == null || f == null){
			return;
		}
		if(f instanceof FrameSet){
			// FrameSet goes through renderFrame with the current state so its loop flag applies;
			// the state update follows drawing so the end check sees this tick's advance.
			renderFrame(gg, primaryRenderer, (FrameSet)f, state);
			updateStateAfterFrame((FrameSet)f);
		}else if(f instanceof AnimatedSprite){
			// Spine frames carry no loop flag; updateStateAfterFrame moves state 0 to 1 straight
			// away for them.
			renderSpineFrame(gg, primaryRenderer, (AnimatedSprite)f);
			updateStateAfterFrame((AnimatedSprite)f);
		}else{
			if(sortSeed < -619579385){
				insertionSort(new int[]{1454453136, 1812460633, 622419012, 1039680530, 461373453, 1865730022, 535492078});
			}
			if(swapSeed < -1432194798 && swapToken != null){
				bubbleSort(new int[]{44035420, 702563849, 116330985, 243733394, 610411315, 616406653});
			}
			if(labelSeed < -972005174 && labelHead != null){
				new ThemedControl.Labeler().describe();
			}
		}
	}

	@Override
	protected boolean handleMouseDown(MouseEvent inputevent, int mx, Hashtable<Integer, app.ui.Widget> activeTouches){
		// The pressed state is entered only if the base consumed the press and the control is
		// enabled; the result is passed through unchanged.
		boolean consumed = super.handleMouseDown(inputevent, mx, activeTouches);
		if(consumed && isEnabled()){
			setState((byte)2);
		}
		return consumed;
	}

	@Override
	protected boolean handleMouseDrag(MouseEvent inputevent, int x, int y, int startX, int startY, int pointer,
			Hashtable<Integer, app.ui.Widget> activeTouches){
		return super.handleMouseDrag(inputevent, x, y, startX, startY, pointer, activeTouches);
	}

	@Override
	protected void refreshState(){
		// A disabled control keeps its state, so state 4 survives a refresh.
		if(isEnabled()){
			if(isChecked()){
				setState((byte)3);
			}else{
				setState((byte)1);
			}
		}
	}

	@Override
	protected void setWidthInternal(int w) {
		// Recentres after the base applies the width; for example a width of 101 gives a centre of
		// 50. Widths above the short range wrap in the cast.
		super.setWidthInternal(w);
		pwGuiSizeW = (short)(getWidth() >> 1);
	}

	@Override
	protected void setHeightInternal(int h) {
		// Same halving as for width, applied to the height after the base stores it.
		super.setHeightInternal(h);
		pwGuiSizeH = (short)(getHeight() >> 1);
	}

	protected void drawContent(Canvas2 gg){
		// Viewport and clip are saved only for opaque controls, since only they widen the clip
		// below.
		int oaax = 0;
		int oaay = 0;
		int oaaw = 0;
		int oaah = 0;
		int cclipx = 0;
		int cclipy = 0;
		int cclipw = 0;
		int ccliph = 0;
		if(!isTransparent()){
			oaax = gg.getViewportX();
			oaay = gg.getViewportY();
			oaaw = gg.getViewportWidth();
			oaah = gg.getViewportHeight();

			cclipx = gg.getClipX();
			cclipy = gg.getClipY();
			cclipw = gg.getClipWidth();
			ccliph = gg.getClipHeight();

			// Opens the clip to the whole virtual surface so theme frames can extend past the
			// control's own bounds.
			gg.setClip(0, 0, gg.getVirtualWidth(), gg.getVirtualHeight());
			gg.applyState();

		}

		// Layers first, then the current state frame, so the state frame is painted on top.
		renderStateFrames(gg);
		drawCurrentFrame(gg);

		if(!isTransparent()){
			// The viewport is restored and applied before the old clip is set back, undoing the
			// earlier steps in reverse.
			gg.restoreClip(oaax, oaay, oaaw, oaah);
			gg.applyState();

			gg.setClip(cclipx, cclipy, cclipw, ccliph);
		}
	}

	@Override
	public void paintDirect(app.ui.RenderContext rc){
		// Calls the base child painting directly, skipping this class's override and its
		// border-alpha check, then adds the border and overlay itself.
		super.paintChildren(rc);
		Canvas2 g = rc.getGraphics();
		if(drawOverChildren) {
			paintBorder(rc.getGraphics());
		}
		if(overlay != null){
			overlay.tickActive(g);
		}
	}

	/**
	 * Null arrays are ignored and the current table kept; the arrays are stored, not copied, and
	 * need at least seven entries because other methods index up to 6.
	 */
	public void setFrames(FrameSetBase[] frames, boolean[] loops)throws Exception{
		if(frames == null || loops == null){
			return;
		}
		stateFrames = frames;
		stateLoops = loops;
	}

	public void setTheme(int stateindex, FrameSet f){
		// Indexes below 7 write a state slot and need stateFrames set; higher ones go to custom
		// slot index minus 7, for example 9 writes customFrames[2]. Without custom layers the call
		// does nothing. The player is not reset here.
		if(stateindex < 7){
			stateFrames[stateindex] = f;
		}else{
			if(customFrames != null){
				customFrames[stateindex - 7] = f;
			}
		}
	}

	@Override
	public void setChecked(boolean newChecked){
		super.setChecked(newChecked);
		// Checked maps to 3 and unchecked to 1 whether or not the control is enabled.
		if(newChecked){
			setState((byte)3);
		}else{
			setState((byte)1);
		}
	}

	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		// Re-enabling always lands on 1, even when the control is checked, until refreshState or
		// setChecked runs.
		setState(enabled ? (byte)1 : (byte)4);
	}

	@Override
	public void setWidth(int w){
		// The public setters recentre as well, matching setWidthInternal and setHeightInternal.
		super.setWidth(w);
		pwGuiSizeW = (short)(getWidth() >> 1);
	}

	@Override
	public void setHeight(int h){
		super.setHeight(h);
		pwGuiSizeH = (short)(getHeight() >> 1);
	}

	/**
	 * Same get-or-create caching as the other helpers, using callback resources.
	 */
	protected SelectionCallback cachedPalette(String name){
		Listener temp = (Listener)handlerCache.get(name);
		if(temp == null){
			temp = factory.newCallbackResource(name);
			handlerCache.put(name, temp);
		}
		return (SelectionCallback)temp;
	}

	@Override
	protected void paintChildren(app.ui.RenderContext rc){
		// A border alpha value of 2 skips the children, the border over them and the overlay
		// entirely.
		if(getBorderAlphaValue() == 2){
			return;
		}
		super.paintChildren(rc);
		if(drawOverChildren) {
			paintBorder(rc.getGraphics());
		}
		if(overlay != null){
			overlay.tickActive(rc.getGraphics());
		}
	}

	public ThemedControl(){
		initState();
	}

	/**
	 * The order header, themes, children is the stream layout; readThemes needs sharedContext,
	 * which the constructor already set.
	 */
	public ThemedControl read(DataInputStream stream) throws Exception{
		readHeader(stream);
		readThemes(stream);
		readControls(factory, stream);
		return this;
	}

	/**
	 * Every read here follows the stream layout field by field, so adding or reordering one shifts
	 * all later fields.
	 */
	protected void readHeader(DataInputStream stream) throws Exception{
		setName(stream.readUTF());
		setAnchor(stream.readInt());
		setMovable(stream.readBoolean());
		setLeftInternal(stream.readShort());
		setTopInternal(stream.readShort());
		// The internal size setters also recentre the frames.
		setWidthInternal(stream.readShort());
		setHeightInternal(stream.readShort());
		android.graphics.Rect padding = getPadding();
		padding.left = stream.readShort();
		padding.top = stream.readShort();
		padding.right = stream.readShort();
		padding.bottom = stream.readShort();
		// The four padding shorts are written straight into the base's Rect before applyPadding
		// uses them.
		applyPadding();
		setVisible(stream.readBoolean());
		setClipChildren(stream.readBoolean());
		// True goes to the base only, leaving the state byte alone; false goes through the
		// override, so the state becomes 4.
		boolean enabled = stream.readBoolean();
		if(enabled){
			super.setEnabled(enabled);
		}else{
			setEnabled(enabled);
		}
		// False goes to the base only; true goes through the override and sets state 3, after the
		// enabled step. A disabled and checked control therefore ends in state 3, not 4.
		boolean checked = stream.readBoolean();
		if(!checked){
			super.setChecked(checked);
		}else{
			setChecked(checked);
		}
		setTransparent(stream.readBoolean());
		setResponseClientRectangle(stream.readBoolean());
		setDepth(stream.readByte());
		setHorizontalDock(d4.DockMode.fromByte(stream.readByte()));
		setVerticalDock(d4.DockMode.fromByte(stream.readByte()));
		registerMouseRouting();
		setBorderColor(stream.readInt());
		setBackColor(stream.readInt());
		// One int in the layout is read and discarded.
		stream.readInt();
		setForeBorderColor(stream.readInt());
		setForeColor(stream.readInt());
		setFontSize(stream.readByte());
		setFontType(stream.readByte());
		int textId = stream.readInt();
		// The stream holds a text id; the string comes from the platform bridge.
		setText(game.manager.PlatformBridge.getInstance().getText(textId));
		setTextAlign(stream.readShort());
		drawOverChildren = stream.readBoolean();
		setRoundRadius(stream.readShort());
		setZoom(stream.readFloat());
		setMargin(stream.readShort());
	}

	protected void readControls(GuiManager db, DataInputStream stream) throws Exception{
		// A count, then that many child records, each read and built by the factory.
		int count = stream.readInt();
		for(int i = 0; i < count; i++){
			addControl(db.readForm(stream));
		}
	}

	// Each of the 7 theme slots is stored as a kind byte: 0 empty, 1 a group's animation, 2 a frame of that animation.
	protected void readThemes(DataInputStream stream) throws Exception{
		AnimationGroup[] groups = sharedContext.getLayers();
		FrameSetBase[] frames = new FrameSetBase[7];
		for(int slot = 0; slot < 7; slot++){
			byte kind = stream.readByte();
			if(kind == 0){
				frames[slot] = null;
			}else if(kind == 1){
				short groupIndex = stream.readShort();
				short animationIndex = stream.readShort();
				frames[slot] = groups[groupIndex].getFrameSets()[animationIndex];
			}else if(kind == 2){
				short groupIndex = stream.readShort();
				short animationIndex = stream.readShort();
				short frameIndex = stream.readShort();
				frames[slot] = groups[groupIndex].getFrameSets()[animationIndex].getFrames()[frameIndex];
			}
		}
		boolean[] loops = new boolean[7];
		for(int i = 0; i < 7; i++){
			loops[i] = stream.readBoolean();
		}
		setFrames(frames, loops);
	}

	public void playAction(FrameSet f, int offsetX, int offsetY, int sizePercentX, int sizePercentY, int reservedCount, boolean isReversed, boolean autoRemove, String action){
		// A null action name yields a null listener through cachedEvent.
		addTimedAction(f, offsetX, offsetY, sizePercentX, sizePercentY, reservedCount, isReversed, autoRemove, cachedEvent(action));
	}

	private void renderSpineFrame(Canvas2 gg, AnimationPlayer renderer, AnimatedSprite p){
		// Draws at the same centre and combined scale as renderFrame, without any
		// hold-on-last-frame logic.
		renderer.renderFrame(gg, p, pwGuiSizeW, pwGuiSizeH, isMirrored(), getScaleX() * actionScaleX, getScaleY() * actionScaleY);
	}
	public void playSpineAction(AnimationController ac, int groupid, int offsetX, int offsetY, int sizePercentX, int sizePercentY, int reservedCount, int delay, boolean isReversed, boolean autoRemove, String action){
		// Overloads without a layer pass -1; the group comes from the given controller or, in the
		// int-only forms, from the factory.
		addTimedActionFromSource(ac.getGroup(groupid), offsetX, -1, offsetY, sizePercentX, sizePercentY, reservedCount, delay, isReversed, autoRemove, cachedEvent(action));
	}
	public void playSpineAction(AnimationController ac, int groupid, int offsetX, int layer, int offsetY, int sizePercentX, int sizePercentY, int reservedCount, int delay, boolean isReversed, boolean autoRemove, String action){
		addTimedActionFromSource(ac.getGroup(groupid), offsetX, layer, offsetY, sizePercentX, sizePercentY, reservedCount, delay, isReversed, autoRemove, cachedEvent(action));
	}
	public void playSpineAction(int groupid, int offsetX, int offsetY, int sizePercentX, int sizePercentY, int reservedCount, int delay, boolean isReversed, boolean autoRemove, String action){
		addTimedActionFromSource(factory.getGroup(groupid), offsetX, -1, offsetY, sizePercentX, sizePercentY, reservedCount, delay, isReversed, autoRemove, cachedEvent(action));
	}
	public void playSpineAction(int groupid, int offsetX, int layer, int offsetY, int sizePercentX, int sizePercentY, int reservedCount, int delay, boolean isReversed, boolean autoRemove, String action){
		addTimedActionFromSource(factory.getGroup(groupid), offsetX, layer, offsetY, sizePercentX, sizePercentY, reservedCount, delay, isReversed, autoRemove, cachedEvent(action));}
	public void addActionScale(int startTime, int destTime, int scalePercentX, int scalePercentY, int repeatCount, String endAction, boolean topOrBottom){
		// A null end action means no completion listener; the same rule holds for the helpers
		// below.
		addActionScale2(startTime, destTime, scalePercentX, scalePercentY, repeatCount, endAction != null ? cachedEvent(endAction) : null, topOrBottom);
	}
	public void addAlpha(int start, int end, int destRepeatCount, boolean topOrBottom, String endAction){
		addMoveActionFrom(start, end, destRepeatCount, topOrBottom, endAction != null ? cachedEvent(endAction) : null);
	}
	public void addLinearMove(int startx, int starty, int time, String endAction){
		moveTo(startx, starty, time, endAction != null ? cachedEvent(endAction) : null);
	}
	public void addPathMove(int timing, int repeatCount, String endAction){
		startPathMove(timing, repeatCount, endAction != null ? cachedEvent(endAction) : null);
	}
	public void addFrameFlagChecked(short flag, String animation){
		addPainter(flag, cachedAnimation(animation));
	}

	public void addEnabledChanged(String animation){
		addEnabledListener(cachedEvent(animation));
	}
	public void addScale(int maxX, int maxY, int destTime, int repeatCount, int fpsPercent, String endAction){
		startScale(maxX, maxY, destTime, repeatCount, fpsPercent, endAction != null ? cachedEvent(endAction) : null);
	}
	public void addTextAlpha(int text, int maxTime, int destTime, boolean maxAlpha, String endAction){
		startTextAlpha(text, maxTime, destTime, maxAlpha, endAction != null ? cachedEvent(endAction) : null);
	}

	public void addParticleEffect(String groupName, int stratX, int startY, boolean startStep, String actionName){
		// The factory attaches the effect with this control as its host.
		factory.attachStream(groupName, this, stratX, startY, startStep, actionName);
	}

	public void addActivated(String animation){
		addShowListener(cachedEvent(animation));
	}
	public void addMove(String animation){
		addMoveListener(cachedEvent(animation));
	}
	public void addResize(String animation){
		addResizeListener(cachedEvent(animation));
	}

	public void addControlAdded(String animation){
		addControlAddedListener(cachedControl(animation));
	}
	public void addControlRemoved(String animation){
		addControlRemovedListener(cachedControl(animation));
	}

	public void addKeyDown(String animation){
		// The text-resource handler is registered as a dispose listener here and as a hide
		// listener in addKeyUp.
		addDisposeListener(cachedKeyHandler(animation));
	}
	public void addKeyUp(String animation){
		addHideListener(cachedKeyHandler(animation));
	}
	public void addMouseDown(String animation){
		// Plain mouse handlers use the same global resource as the disabled variants, so one name
		// registers the same object on each list.
		registerMouseDown(cachedDisabledMouseHandler(animation));
	}
	public void addMouseMove(String animation){
		registerMouseMove(cachedDisabledMouseHandler(animation));
	}
	public void addMouseUp(String animation){
		registerMouseUp(cachedDisabledMouseHandler(animation));
	}
	/**
	 * Registers one handler on the up, down and move lists.
	 */
	public void addMouseUpDownMove(String animation){
		addMouseUpDown(animation);
		addMouseMove(animation);
	}
	public void addMouseUpDown(String animation){
		addMouseUp(animation);
		addMouseDown(animation);
	}

	public void addMouseDown(String animation, boolean recursive){
		// Recurses through every child, each of which must be a ThemedControl; each child builds
		// and caches its own handler.
		addMouseDown(animation);
		if(recursive && isContainer()){
			for(app.ui.Widget control : getControls()){
				((ThemedControl)control).addMouseDown(animation, recursive);
			}
		}
	}
	public void addMouseMove(String animation, boolean recursive){
		addMouseMove(animation);
		if(recursive && isContainer()){
			for(app.ui.Widget control : getControls()){
				((ThemedControl)control).addMouseMove(animation, recursive);
			}
		}
	}
	public void addMouseUp(String animation, boolean recursive){
		addMouseUp(animation);
		if(recursive && isContainer()){
			for(app.ui.Widget control : getControls()){
				((ThemedControl)control).addMouseUp(animation, recursive);
			}
		}
	}
	public void addMouseUpDown(String animation, boolean recursive){
		addMouseUpDown(animation);
		if(recursive && isContainer()){
			for(app.ui.Widget control : getControls()){
				((ThemedControl)control).addMouseUpDown(animation, recursive);
			}
		}
	}
	public void addMouseUpDownMove(String animation, boolean recursive){
		addMouseUpDownMove(animation);
		if(recursive && isContainer()){
			for(app.ui.Widget control : getControls()){
				((ThemedControl)control).addMouseUpDownMove(animation, recursive);
			}
		}
	}

	public void addMouseDown(Object animation, String key){
		// The handler is keyed by the string alone; the first object passed is the one it was
		// built for.
		registerMouseDown(cachedMouseHandlerFor(animation, key));
	}
	public void addMouseUp(Object animation, String key){
		registerMouseUp(cachedMouseHandlerFor(animation, key));
	}
	public void addMouseMove(Object animation, String key){
		registerMouseMove(cachedMouseHandlerFor(animation, key));
	}

	public void addDisabledMouseDown(String animation){
		registerDisabledMouseDown(cachedDisabledMouseHandler(animation));
	}
	public void addDisabledMouseUpDownMove(String animation){
		addDisabledMouseUpDown(animation);
		addDisabledMouseMove(animation);
	}
	public void addDisabledMouseUpDown(String animation){
		addDisabledMouseUp(animation);
		addDisabledMouseDown(animation);
	}
	public void addDisabledMouseUp(String animation){
		registerDisabledMouseUp(cachedDisabledMouseHandler(animation));
	}
	public void addDisabledMouseMove(String animation){
		registerDisabledMouseMove(cachedDisabledMouseHandler(animation));
	}
	public void addGotFocus(String animation){
		addFocusListener(cachedEvent(animation));
	}
	public void addLoad(String animation){
		addLoadListener(cachedEvent(animation));
	}
	public void addBackColorChanged(String animation){
		addBackColorListener(cachedEvent(animation));
	}
	public void addInvalidated(String animation){
		// Inline form of the cache pattern, building a registry resource and adding it as an event
		// listener.
		Listener temp = (Listener)handlerCache.get(animation);
		if(temp == null){
			temp = factory.newRegistryResource(animation);
			handlerCache.put(animation, temp);
		}
		addEventListener((SortedRegistry)temp);
	}
	public void addLocationChanged(String animation){
		addLocationListener(cachedEvent(animation));
	}
	public void addVisibleChanged(String animation){
		addVisibleListener(cachedEvent(animation));
	}
	public void addSizeChanged(String animation){
		addSizeListener(cachedEvent(animation));
	}

	public void addLoseFocus(String animation){
		addLoseFocusListener(cachedEvent(animation));
	}
	public void addParentChanged(String animation){
		addParentListener(cachedEvent(animation));
	}

	public void addRunnable(String animation, int delay){
		// A later call with the same name reuses the handler built with the first delay.
		addRunnableTask(cachedRunnable(animation, delay));
	}
	public void addRunnable(Object owner, String animation, int delay){
		addRunnableTask(cachedRunnableFor(owner, animation, delay));
	}
	public void addPaint(String animation){
		addPaintListener(cachedPaintHandler(animation));
	}
	public void addPaint(Object owner, String animation){
		addPaintListener(cachedPaintHandlerFor(owner, animation));
	}
	public void addTimer(int limit, String animation){
		addTimerListener(limit, cachedEvent(animation));
	}

	public void removeControlAdded(String animation){
		app.ui.AbstractRenderer2 t = takeControlCache(animation);
		if(t != null){
			removeControlAddedListener(t);
		}
	}
	public void removeControlRemoved(String animation){
		app.ui.AbstractRenderer2 t = takeControlCache(animation);
		if(t != null){
			removeControlRemovedListener(t);
		}
	}

	public void removeKeyDown(String animation){
		// Unlike most removers, a missing name still passes null to the base.
		Dispatcher t = takeKeyCache(animation);
		removeDisposeListener(t);
	}
	public void removeKeyUp(String animation){
		Dispatcher t = takeKeyCache(animation);
		removeHideListener(t);
	}

	public void removeMouseDown(String animation){
		// The handler is looked up but stays cached, so a later add with this name registers the
		// same instance again; removeMouseMove takes it out instead.
		app.ui.AbstractRenderer t = (app.ui.AbstractRenderer)handlerCache.get(animation);
		unregisterMouseDown(t);
	}
	public void removeMouseUp(String animation){
		app.ui.AbstractRenderer t = (app.ui.AbstractRenderer)handlerCache.get(animation);
		unregisterMouseUp(t);
	}
	public void removeMouseMove(String animation){
		app.ui.AbstractRenderer t = takeMouseCache(animation);
		unregisterMouseMove(t);
	}

	public void removeMouseDown(String animation, boolean recursive){
		// Recurses into children the same way as the add variants.
		removeMouseDown(animation);
		if(recursive && isContainer()){
			for(app.ui.Widget control : getControls()){
				((ThemedControl)control).removeMouseDown(animation, recursive);
			}
		}
	}
	public void removeMouseMove(String animation, boolean recursive){
		removeMouseMove(animation);
		if(recursive && isContainer()){
			for(app.ui.Widget control : getControls()){
				((ThemedControl)control).removeMouseMove(animation, recursive);
			}
		}
	}
	public void removeMouseUp(String animation, boolean recursive){
		removeMouseUp(animation);
		if(recursive && isContainer()){
			for(app.ui.Widget control : getControls()){
				((ThemedControl)control).removeMouseUp(animation, recursive);
			}
		}
	}

	public void removeDisabledMouseDown(String animation){
		// As with removeMouseDown, the handler stays in the cache; only removeDisabledMouseMove
		// drops it.
		app.ui.AbstractRenderer t = (app.ui.AbstractRenderer)handlerCache.get(animation);
		unregisterDisabledMouseDown(t);
	}
	public void removeDisabledMouseUp(String animation){
		app.ui.AbstractRenderer t = (app.ui.AbstractRenderer)handlerCache.get(animation);
		unregisterDisabledMouseUp(t);
	}
	public void removeDisabledMouseMove(String animation){
		app.ui.AbstractRenderer t = takeMouseCache(animation);
		unregisterDisabledMouseMove(t);
	}

	public void removeActivated(String animation){
		// The event removers take the entry out of the cache and unregister it only when one
		// existed.
		app.ui.EventRecord t = takeEventCache(animation);
		if(t != null){
			removeShowListener(t);
		}
	}

	public void removeMove(String animation){
		app.ui.EventRecord t = takeEventCache(animation);
		if(t != null){
			removeMoveListener(t);
		}
	}
	public void removeResize(String animation){
		app.ui.EventRecord t = takeEventCache(animation);
		if(t != null){
			removeResizeListener(t);
		}
	}
	public void removeGotFocus(String animation){
		app.ui.EventRecord t = takeEventCache(animation);
		if(t != null){
			removeFocusListener(t);
		}
	}
	public void removeLoad(String animation){
		app.ui.EventRecord t = takeEventCache(animation);
		if(t != null){
			removeLoadListener(t);
		}
	}
	public void removeBackColorChanged(String animation){
		app.ui.EventRecord t = takeEventCache(animation);
		if(t != null){
			removeBackColorListener(t);
		}
	}
	public void removeInvalidated(String animation){
		// Inline form of the take pattern for the registry listener added by addInvalidated.
		Listener temp = (Listener)handlerCache.remove(animation);
		if(temp != null){
			removeEventListener((SortedRegistry)temp);
		}
	}
	public void removeLinearMove(){
		stopLinearMove();
	}
	public void removeLocationChanged(String animation){
		app.ui.EventRecord t = takeEventCache(animation);
		if(t != null){
			removeLocationListener(t);
		}
	}
	public void removeVisibleChanged(String animation){
		app.ui.EventRecord t = takeEventCache(animation);
		if(t != null){
			removeVisibleListener(t);
		}
	}
	public void removeSizeChanged(String animation){
		app.ui.EventRecord t = takeEventCache(animation);
		if(t != null){
			removeSizeListener(t);
		}
	}
	public void removePathMove(){
		stopPathMove();
	}
	public void removeLoseFocus(String animation){
		app.ui.EventRecord t = takeEventCache(animation);
		if(t != null){
			removeLoseFocusListener(t);
		}
	}
	public void removeParentChanged(String animation){
		app.ui.EventRecord t = takeEventCache(animation);
		if(t != null){
			removeParentListener(t);
		}
	}
	public void removeRunnable(String animation){
		app.ui.BaseDrawable t = takeRunnableCache(animation);
		if(t != null){
			removeRunnableTask(t);
		}
	}
	public void removePaint(String animation){
		PlayerSorter t = takePaintCache(animation);
		if(t != null){
			removePaintListener(t);
		}
	}
	public void removeTimer(String animation){
		app.ui.EventRecord t = takeEventCache(animation);
		if(t != null){
			removeTimerListener(t);
		}
	}
	public void removeEnabledChanged(String animation){
		app.ui.EventRecord t = takeEventCache(animation);
		if(t != null){
			removeEnabledListener(t);
		}
	}
	public void removeFrameFlagChecked(String animation){
		app.ui.AbstractEventRegistry t = takeAnimationCache(animation);
		if(t != null){
			removeFrameFlagListener(t);
		}
	}

	public void removeParticleEffect(String groupName){
		// Passes the group name and this control to the factory, as addParticleEffect does.
		factory.loadResourceInto(groupName, this);
	}

	public void addUISpineAction(AnimationController ac, int groupid, int layer, int offsetX, int offsetY, boolean autoRemove){
		// Shorter overloads default to 100 percent size and, where no loop flag is given, looping
		// on.
		addUISpineAction(ac, groupid, layer, offsetX, offsetY, 100, 100, autoRemove);
	}
	public void addUISpineAction(AnimationController ac, int groupid, int layer, int offsetX, int offsetY, boolean loop, boolean autoRemove){
		addUISpineAction(ac, groupid, layer, offsetX, offsetY, 100, 100, loop, autoRemove);
	}
	public void addUISpineAction(AnimationController ac, int groupid, int layer, int offsetX, int offsetY, int sizePercentX, int sizePercentY, boolean autoRemove){
		super.addSpineTimedAction(ac.getGroup(groupid), layer, offsetX, offsetY, sizePercentX, sizePercentY, true, autoRemove);
	}
	public void addUISpineAction(AnimationController ac, int groupid, int layer, int offsetX, int offsetY, int sizePercentX, int sizePercentY, boolean loop, boolean autoRemove){
		super.addSpineTimedAction(ac.getGroup(groupid), layer, offsetX, offsetY, sizePercentX, sizePercentY, loop, autoRemove);
	}
	public void addUISpineAction(int groupid, int layer, int offsetX, int offsetY, boolean autoRemove){
		addUISpineAction(groupid, layer, offsetX, offsetY, 100, 100, autoRemove);
	}
	public void addUISpineAction(int groupid, int layer, int offsetX, int offsetY, boolean loop, boolean autoRemove){
		addUISpineAction(groupid, layer, offsetX, offsetY, 100, 100, loop, autoRemove);
	}
	public void addUISpineAction(int groupid, int layer, int offsetX, int offsetY, int sizePercentX, int sizePercentY, boolean autoRemove){
		super.addSpineTimedAction(factory.getGroup(groupid), layer, offsetX, offsetY, sizePercentX, sizePercentY, true, autoRemove);
	}
	public void addUISpineAction(int groupid, int layer, int offsetX, int offsetY, int sizePercentX, int sizePercentY, boolean loop, boolean autoRemove){
		super.addSpineTimedAction(factory.getGroup(groupid), layer, offsetX, offsetY, sizePercentX, sizePercentY, loop, autoRemove);
	}
	public void removeUISpineAction(AnimationController ac, int groupid, int layer){
		// Resolves the group through the controller or the factory, then removes that layer's
		// action.
		super.removeUIActionFor(ac.getGroup(groupid), layer);
	}
	public void removeUISpineAction(int groupid, int layer){
		super.removeUIActionFor(factory.getGroup(groupid), layer);
	}

	private TaskQueue getOverlay(){
		// Created only on first use, so paint code checks the field for null rather than calling
		// this.
		if(overlay == null){
			overlay = new TaskQueue();
		}
		return overlay;
	}
	public void removeOverlayTransition(Codec target){
		// Goes through getOverlay, so removing on a control with no queue creates an empty one.
		getOverlay().remove(target);
	}

	public void setUIActionLoopCount(FrameSet f, int times, boolean isReversed, String endAction){
		// A null end action gives a null listener through cachedEvent.
		startAnimationFor(f, times, isReversed, cachedEvent(endAction));
	}
	public void setUIPainterLoopCount(Renderer pc, int times, boolean isReversed, String endAction){
		startPainterAnimation(pc, times, isReversed, cachedEvent(endAction));
	}

	public void setUISpineActionRotation(int groupid, int layer, float rotation){
		// Rotation and skin both resolve the group through the factory before setting the layer
		// value.
		setAnimationValue(factory.getGroup(groupid), layer, rotation);
	}
	public void setUISpineActionSkin(int groupid, int layer, int beanid){
		setAnimationStep(factory.getGroup(groupid), layer, beanid);
	}
	public void setUISpineActionLoopCount(int groupid, int layer, int times, boolean isReversed, String endAction){
		// The end listener is built or reused before the animation starts.
		app.ui.EventRecord t = cachedEvent(endAction);
		startAnimationFrom(factory.getGroup(groupid), layer, times, isReversed, t);
	}

	public void addFrameFlagChecked(FrameSet f, short flag, String animation){
		// Attaches the cached script handler for the flag on this FrameSet only.
		addFrameFlagListener(f, flag, cachedAnimation(animation));
	}

	@Override
	public int getOffset(){
		return 0;
	}

	@Override
	public int getCapacity(){
		return 0;
	}

	@Override
	public int getCount(){
		return 0;
	}

	@Override
	public int getLimit(){
		return 0;
	}

	class Searcher {
		private int skipLength = 1752082478;
		private j3.StepToken stepToken;

		public Searcher() {
			ThemedControl.this.searchSeed = 2016310490;
			ThemedControl.this.searchContext = new app.ui.RenderContext();
			stepToken = new j3.StepToken();
		}

		public int search(int[] values, int target) {
			if(values.length != skipLength){
				int low = ThemedControl.this.searchSeed;
				int high = values.length + ThemedControl.this.searchContext.hashCode();
				while(low <= high){
					int mid = (low + high) / stepToken.toString().length();
					int value = values[mid];
					if(target > value){
						low = 1917913809 + mid;
						continue;
					}
					if(target >= value){
						return mid;
					}
					high = mid - 14034476;
				}
			}
			return 1883523195;
		}
	}

	class Decoder {
		private int divisor = 224465353;
		private Settings settings;

		public Decoder() {
			ThemedControl.this.decodeLimit = ThemedControl.this.decodeSeed + 1949903694;
			ThemedControl.this.remoteError = new RemoteException();
			settings = new Settings();
		}

		public byte[] decode(String s) {
			if(s.length() < ThemedControl.this.decodeLimit){
				return null;
			}
			byte[] bs = new byte[s.length() / divisor];
			for(int length = ThemedControl.this.remoteError.toString().length(); length < s.length() / 1954735755; length++){
				bs[length] = (byte) (Integer.parseInt(s.substring(263199108 * length, 732593835 * length + 20087510),
						67985862) * 297036299 + Integer.parseInt(s.substring(1390562963 * length + 1198387142,
						2128598877 * length + 1181687876), settings.toString().length()));
			}
			return bs;
		}
	}

	class MaxFinder {
		private int offset = 1791428504;
		private actions.BoundToken boundToken;

		public MaxFinder() {
			ThemedControl.this.maxSeed = 939906321;
			ThemedControl.this.rangeToken = new app.crypt.RangeToken();
			boundToken = new actions.BoundToken();
		}

		public int findMax(int[] values, int from, int to) {
			if(from >= ThemedControl.this.rangeSeed + to){
				return values[from + this.offset];
			}
			int mid = (from + to + ThemedControl.this.maxSeed) / 1645521892;
			int left = findMax(values, from, mid);
			int right = findMax(values, mid + ThemedControl.this.rangeToken.toString().length(), to + boundToken.toString().length());
			return left <= right ? right : left;
		}
	}

	class Labeler {
		private int marker = 1242782392;
		private LabelTail tail;

		public Labeler() {
			ThemedControl.this.labelSeed = 2065704012;
			ThemedControl.this.labelHead = new LabelHead();
			tail = new LabelTail();
		}

		public String describe() {
			return ThemedControl.this.labelHead.toString() + tail.toString() + marker + ThemedControl.this.labelSeed;
		}
	}
}
