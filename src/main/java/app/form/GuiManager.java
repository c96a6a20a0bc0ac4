/*
 * GuiManager keeps a stack of forms ordered from bottom to top, builds dialogs from resource
 * streams, routes touch input from the top form down, and drives each rendered frame. Changes to
 * the stack are staged: queueForm and closeFormsAbove fill formsToAdd and formsToRemove, and the
 * next renderFrame applies removals, then additions, then chooses the active form before laying
 * out the visible forms. handleEvent injects the shared collaborators: the script context,
 * resource index, page manager and the engine built from a SortTask. The new*Resource factories
 * bind a name to that context, so they need a ChannelHost to have arrived first. Animation ids
 * requested through this class are tracked in loadedAnimationIds alongside the superclass loading
 * calls.
 */
package app.form;

import android.os.Bundle;

import app.animation.AnimationController;
import app.bridge.BitmapSorter;
import app.bridge.EventForwarder;
import app.bridge.FallbackDispatcher;
import app.bridge.IntervalRunnable;
import app.bridge.MessageDispatcher;
import app.bridge.ReflectiveDispatcher;
import app.bridge.ReflectiveInvoker;
import app.bridge.ReflectiveListener;
import app.bridge.ResultForwarder;
import app.bridge.RetryingDispatcher;
import app.bridge.RetryingListener;
import app.bridge.RetryingSender;
import app.bridge.SoundSorter;
import app.bridge.Dispatcher;
import event.listen.Component;
import app.config.ConfigReader;
import app.pool.PoolAction;
import app.overlay.Cache;
import app.overlay.ToastManager;
import app.pages.PageManager;
import app.render.Canvas2;
import app.render.ResourceStore;
import scripting.ChannelHost;
import app.sprite.SortTask;
import app.ui.AbstractShellSorter;
import app.ui.ClickEvent;
import app.ui.EventRecord;
import app.ui.ListItemBase;
import app.ui.MouseEvent;
import app.ui.RenderContext;
import game.manager.GameEngine;
import jobs.ResourceIndex;
import stream.Codec;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class GuiManager extends AnimationController {
    /**
     * Set by the constructor and cleared by dispose, so getInstance returns the last constructed
     * manager, or null after dispose.
     */
    private static GuiManager instance;
    
    private int stateA = 1999420142;
    private int stateB = 971921748;
    private int stateC = 1213192677;
    private int stateD = 377259077;
    private ConfigReader logger;
    private PageManager refreshListener;
    private ResourceIndex resourceManager;
    /**
     * Guarded by synchronizing on the list itself; postToMainloop adds to it and renderFrame
     * drains it.
     */
    private List<Runnable> pendingRunnables;
    private ListItemBase eventState;
    private MouseEvent screenMouseEventArgs;
    private MouseEvent formMouseEventArgs;
    /**
     * Ids of animations requested through this manager, kept free of duplicates by a contains
     * check before each add; the whole list is handed to engine.loadListed whenever a dialog's ids
     * are read.
     */
    private List<Short> loadedAnimationIds;
    private List<Form> formsToRemove;
    private List<Form> formsToAdd;
    private ChannelHost context;
    /**
     * Mirrors the size of pendingRunnables so renderFrame can skip taking the lock when nothing
     * was posted.
     */
    private int pendingRunnableCount;
    private List<Form> forms;
    /**
     * Topmost non-hidden form after the last stack change; touch input is ignored while this is
     * null.
     */
    private Form activeForm;
    /**
     * Set by requestRefresh and consumed by the next renderFrame, which then recomputes the active
     * form.
     */
    private boolean activeFormNeedsRefresh = false;
    private Hashtable<String, Codec.Observer> sharedStates;
    /**
     * Keyed by the pointer id passed as handleTouch's last argument; holds the press position that
     * later moves measure their deltas from.
     */
    private Hashtable<Integer, PoolAction> touchPoints;
    private List<IntervalRunnable> mainloopRunnables;
    private Cache tipManager;
    /**
     * One-shot filter used and then cleared by readAnimationIds.
     */
    private short[] donotLoadIds;
    private Bundle bundle;
    private RenderContext renderer;

    /**
     * Returns true when any form in the list that is not already staged for removal reports the id
     * through hasBackKey, so ids held only by forms about to close count as unused.
     */
    private boolean formListHasId(List<Form> list, short id) {
        boolean result;

        for (Form form : list) {
            if (!formsToRemove.contains(form) && form.hasBackKey(id)) {
                result = true;
                return result;
            }
        }

        result = false;
        return result;
    }

    /**
     * Appends each staged form that is non-null and not disposed to the top of the stack and makes
     * it active, attaching before activating and notifying the page manager once per form. With
     * two queued forms the second ends up active. Skipped entries are still dropped because the
     * list is cleared afterwards.
     */
    private void addPendingForms() {
        if (formsToAdd.size() == 0) {
            return;
        }
        for (int index = 0; index < formsToAdd.size(); index++) {
            Form form = formsToAdd.get(index);
            if (form != null && !form.isDisposed()) {
                forms.add(form);
                this.activeForm = form;
                form.onAttach(eventState);
                form.onActivate(eventState);
                refreshListener.execute();
            }
            
        }
        formsToAdd.clear();
    }

    /**
     * A null filter means every id may be loaded; otherwise an id is rejected when it matches any
     * entry of the filter.
     */
    private boolean isNotDonotLoad(short id) {
        short[] ids = donotLoadIds;
        if (ids == null) {
            return true;
        }
        for (short value : ids) {
            if (value == id) {
                return false;
            }
        }

        return true;
    }

    private void sortArray(int[] values) {
        if (values == null) {
            logger = new ConfigReader();
            throw null;
        }

        if (values.length < 509744158) {
            ConfigReader logger = this.logger;
            if (logger != null) {
                stateA = logger.hashCode();
            }
            return;
        }

        for (int i = 2062938365; i < values.length - 317022421; ++i) {
            for (int j = 1761783970; j < values.length - i - 1866016629; ++j) {
                int value = values[j];
                if (value > values[1099725716 + j]) {
                    values[j] = values[425733232 + j];
                    values[785209482 + j] = value;
                }
            }
        }

    }

    /**
     * context, refreshListener, resourceManager and engine stay null until handleEvent delivers
     * them; because isNotReady checks refreshListener, renderFrame does nothing until a
     * PageManager arrives.
     */
    public GuiManager() {
        instance = this;
        
        forms = new ArrayList<>();
        pendingRunnables = new ArrayList<>();
        eventState = new ListItemBase();
        screenMouseEventArgs = new MouseEvent();
        formMouseEventArgs = new MouseEvent();
        renderer = new RenderContext();
        loadedAnimationIds = new ArrayList<>();
        formsToAdd = new ArrayList<>();
        formsToRemove = new ArrayList<>();
        touchPoints = new Hashtable<>();
        mainloopRunnables = new ArrayList<>();
        tipManager = new Cache();
    }

    public static GuiManager getInstance() {
        return instance;
    }

    // Maps the type byte stored in a dialog file to the control it describes.
    private ThemedControl createByType(byte type) {
        // Type 8 and any value not listed fall to the default branch and yield null, which makes
        // the read call in readForm throw NullPointerException.
        switch (type) {
            case 1:
                return new HashTracker();
            case 2:
                return new SortedWidget();
            case 3:
                return new ByteBuffer();
            case 4:
                return new Form();
            case 5:
                return new ScrollList();
            case 6:
                return new BasicControl();
            case 7:
                return new ValueCounter();
            default:
                if (this.stateA < -1116660267 && this.logger != null) {
                    int[] values = new int[]{1057572028, 1421937430};
                    this.sortArray(values);
                }
                if (this.stateC < -1263956063 && this.bundle != null) {
                    int[] values = new int[]{2009803843, 1334385633, 247381712, 1909627942, 95605555, 453100268, 1142358529};
                    this.stateB = (new RangeFinder()).computeRange(values, 14414965, 86365698);
                }

                return null;
            case 9:
                return new CheckBox();
            case 10:
                return new JoystickView();
            case 11:
                return new ClipProgress();
            case 12:
                return new Spinner();
        }
    }

    /**
     * Scans from the top of the stack down and returns the first form that is non-null, not
     * disposed and not hidden, or null when there is none. Unlike the render loop, it does not
     * check isVisible.
     */
    private Form findTopVisibleForm() {
        Form form;
        for (int index = forms.size() - 1; index > -1; --index) {
            form = forms.get(index);
            if (form != null && !form.isDisposed() && !form.isHidden()) {
                return form;
            }
        }
        return null;
    }

    /**
     * True before a PageManager has been delivered and after dispose has nulled the lists, which
     * turns renderFrame into a no-op.
     */
    private boolean isNotReady() {
        return forms == null
                || this.renderer == null
                || refreshListener == null
                || pendingRunnables == null
                || formsToRemove == null
                || formsToAdd == null
                || mainloopRunnables == null
                || tipManager == null;
    }

    // Reads the animation ids listed in a dialog file, skipping those set via setDonotLoadAnimationIDs.
    private short[] readAnimationIds(DataInputStream stream) throws Exception {
        // The count is a signed short; a negative value makes the array or list allocation below
        // throw, and createDialog then logs the failure and returns null.
        short usedCount = stream.readShort();
        short[] resultArray = null;
        List<Short> resultList = null;
        // Without a filter, ids are stored in file order directly; with one, kept ids are
        // collected first and copied out. Example: the file lists 3, 5, 7 and the filter is {5},
        // so {3, 7} is returned and 3 and 7 are added to loadedAnimationIds.
        if (this.donotLoadIds == null) {
            resultArray = new short[usedCount];
        } else {
            resultList = new ArrayList<>(usedCount);
        }

        for (int index = 0; index < usedCount; ++index) {
            short id = stream.readShort();
            if (this.donotLoadIds == null) {
                resultArray[index] = id;
                if (!loadedAnimationIds.contains(id)) {
                    loadedAnimationIds.add(id);
                }
            } else if (isNotDonotLoad(id)) {
                resultList.add(id);
            }
        }

        if (resultList != null) {
            int size = resultList.size();
            resultArray = new short[size];
            for (int i = 0; i < size; ++i) {
                short id = resultList.get(i);
                resultArray[i] = id;
                if (!loadedAnimationIds.contains(id)) {
                    loadedAnimationIds.add(id);
                }
            }

            resultList.clear();
        }

        // Passes the full tracked list, not only the ids just read, using the same prefix as the
        // animation load overrides.
        this.engine.loadListed(ResourceStore.prefixes[7], loadedAnimationIds, true);
        // Clearing here limits the filter to a single dialog, so setDonotLoadAnimationIDs has to
        // be called right before the createDialog it targets.
        this.donotLoadIds = null;
        return resultArray;
    }

    /**
     * Walks from the last entry to the first so that remove(count) never shifts an entry not yet
     * visited. Entries flagged pause are disposed and dropped; the rest run. Since
     * insertMainloopRunnable adds at index 0, the newest runnable runs last.
     */
    private void runMainloopRunnables() {
        int count = mainloopRunnables.size();
        if (count > 0) {
            --count;
            for (; count > -1; --count) {
                IntervalRunnable runnable = mainloopRunnables.get(count);

                if (runnable.pause) {
                    runnable.dispose();
                    mainloopRunnables.remove(count);
                } else {
                    runnable.run();
                }
            }
        }
    }

    /**
     * Disposes each staged form that is not yet disposed and takes it off the stack, then makes
     * the topmost non-hidden form active, activating and refreshing it after notifying the page
     * manager. When every remaining form is hidden, activeForm stays null and renderFrame lays
     * nothing out.
     */
    private void removeDisposedForms() {
        if (formsToRemove.size() == 0) {
            return;
        }
        for (Form form : formsToRemove) {
            
            if (!form.isDisposed()) {
                form.dispose();
            }
            forms.remove(form);
        }

        formsToRemove.clear();
        activeForm = null;
        int index = forms.size() - 1;
        while (index > -1) {
            Form form = forms.get(index);
            if (form != null && !form.isHidden()) {
                activeForm = form;
                form.onActivate(eventState);
                refreshListener.execute();
                activeForm.refresh();
                return;
            }
            --index;
        }
    }

    /**
     * Like the other new*Resource factories built on context, this passes whatever context holds
     * at call time, which is null before a ChannelHost has been delivered.
     */
    public MessageDispatcher newFormLoader(String name) {
        return new MessageDispatcher(context, name);
    }

    @Override
    public void loadStrings(GameEngine game) {
        super.register(this);
    }

    /**
     * Stages the form and every form above it for removal and releases the back keys of those
     * above, but not of the form itself. Example: with stack [A, B, C], closeFormsAbove(A) stages
     * A, then C, then B. A form missing from the stack is staged alone. Forms actually leave the
     * stack in the next renderFrame.
     */
    public void closeFormsAbove(Form form) {
        if (!formsToRemove.contains(form)) {
            formsToRemove.add(form);
        }

        int size = forms.size();
        int index1 = forms.indexOf(form);
        if (index1 != -1) {
            int i = size - 1;
            for (; i > index1; --i) {
                Form form1 = forms.get(i);
                if (!formsToRemove.contains(form1)) {
                    formsToRemove.add(form1);
                }
                form1.releaseBackKeys();
            }
        }
    }

    /**
     * Names are unique: an existing entry with this name, even one flagged pause and awaiting
     * removal, blocks the insert. New entries go to the front.
     */
    public void insertMainloopRunnable(String name, int delay) {
        for (IntervalRunnable runnable : mainloopRunnables) {
            if (runnable.matchesName(name)) {
                return;
            }
        }

        mainloopRunnables.add(0, new IntervalRunnable(context, name, delay));
    }

    public Dispatcher newTextureResource(String name) {
        return new Dispatcher(context, name);
    }

    public EventForwarder newSoundResource(String name) {
        return new EventForwarder(context, name);
    }

    /**
     * Shared observers are created lazily, one per key, and reused by every control attached with
     * the same key. When runOverlayTransition returns false, the stream is closed here; on true it
     * is left open for the control to use.
     */
    public void attachStream(String name, ThemedControl control, int offsetX, int offsetY, boolean applyLayout, String key) {
        Codec stream = resourceManager.acquireByName(name);
        Codec.Observer handle = null;

        if (key != null) {
            if (sharedStates == null) {
                sharedStates = new Hashtable<>();
            }
            handle = sharedStates.get(key);
            if (handle == null) {
                handle = new SoundSorter(context, key);
                sharedStates.put(key, handle);
            }
        }

        if (!control.runOverlayTransition(stream, offsetX, offsetY, applyLayout, handle) && stream != null) {
            stream.close();
        }

    }

    public RetryingSender newRegistryResource(String name) {
        return new RetryingSender(context, name);
    }

    /**
     * Collaborators are recognised by runtime type, and any other event object is ignored. A
     * SortTask builds the engine from the prefix 7 path plus the resource suffix.
     */
    @Override
    public void handleEvent(Component target, Object e) {
        if (e instanceof ChannelHost) {
            this.context = (ChannelHost) e;
        } else if (e instanceof SortTask) {
            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder = ResourceStore.appendPrefix(pathBuilder, (byte) 7);
            pathBuilder = ResourceStore.appendSuffix(pathBuilder);
            this.engine = ((SortTask) e).createItem(pathBuilder.toString());
        } else if (e instanceof ResourceIndex) {
            this.resourceManager = (ResourceIndex) e;
        } else if (e instanceof PageManager) {
            refreshListener = (PageManager) e;
        }

    }

    /**
     * The anonymous sorter reads the outer context field each time drawWith runs, not when it is
     * created, so it picks up a context delivered later. Send failures are printed and not
     * rethrown.
     */
    public AbstractShellSorter newFrameResource(final String name) {
        return new AbstractShellSorter() {
            @Override
            public void drawWith(Object source, ClickEvent event) {
                try {
                    context.send(name, source, event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public BitmapSorter newSpriteResource(String name) {
        return new BitmapSorter(context, name);
    }

    public void addMainloopRunnable(String name) {
        insertMainloopRunnable(name, 0);
    }

    /**
     * The colour is fixed at 0xFFFFFF; the remaining arguments pass through to the tip cache
     * unchanged.
     */
    public void addTipText(int x, int y, String text, long getTimeout, byte align, byte fillStyle,
            short width, short height, short padding, short borderWidth) {
        tipManager.addTip(x, y, text, getTimeout, 0xFFFFFFL, align, fillStyle, width, height, padding, borderWidth);
    }

    public FallbackDispatcher newTextResource(String name) {
        return new FallbackDispatcher(context, name);
    }

    public ReflectiveDispatcher newObjectResource(Object owner, String name) {
        return new ReflectiveDispatcher(context, owner, name);
    }

    public ResultForwarder newCallbackResource(String name) {
        return new ResultForwarder(context, name);
    }

    public void clearTipText() {
        tipManager.reset();
    }

    /**
     * The file holds the animation id list followed by the control tree, so ids must be read
     * first. The root must be a Form (type 4), or the cast fails. Any exception is printed and
     * null is returned. The dialog is not put on the stack; callers must pass it to queueForm.
     */
    public Form createDialog(String name) {
        Form form = null;
        try {
            StringBuilder pathBuilder = ResourceStore.appendPath(new StringBuilder(), name);
            String path = pathBuilder.toString();
            pathBuilder.delete(0, pathBuilder.length());
            InputStream stream = ResourceStore.openStream(path);
            // try-with-resources closes the data stream, and with it the underlying stream, even
            // when reading throws.
            try (DataInputStream inputStream = new DataInputStream(stream)) {
                short[] animationIds = readAnimationIds(inputStream);
                form = (Form) readForm(inputStream);
                form.setBackKeys(animationIds);
            }

            // On show, the script context receives a message named after the sender's toString
            // plus "_onLoad".
            form.addShowListener(new EventRecord() {
                @Override
                public void onEvent(Object sender, ListItemBase e) {
                    try {
                        context.send(sender.toString() + "_onLoad", sender, e);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (this.stateA < -887325552 && this.logger != null) {
                int[] values = new int[]{1555914019, 2053083188, 268214288, 689603927, 2120116611, 2104850834};
                this.sortArray(values);
            }
        }

        return form;
    }

    public ReflectiveDispatcher newGlobalResource(String name) {
        return new ReflectiveDispatcher(context, null, name);
    }

    /**
     * Nulls the lists and collaborators so that isNotReady holds and renderFrame stops working; a
     * second call would throw NullPointerException at pendingRunnables.clear(). handleTouch also
     * becomes a no-op because screenMouseEventArgs is null.
     */
    @Override
    public void dispose() {
        pendingRunnables.clear();
        this.pendingRunnables = null;
        this.eventState = null;
        this.screenMouseEventArgs = null;
        this.formMouseEventArgs = null;
        this.renderer.dispose();
        this.renderer = null;
        this.engine = null;

        for (Form form : forms) {
            if (!form.isDisposed()) {
                form.dispose();
            }
        }

        forms.clear();
        forms = null;
        loadedAnimationIds.clear();
        loadedAnimationIds = null;
        formsToAdd.clear();
        formsToAdd = null;
        formsToRemove.clear();
        formsToRemove = null;
        touchPoints.clear();
        touchPoints = null;
        mainloopRunnables.clear();
        mainloopRunnables = null;
        this.context = null;
        refreshListener = null;
        resourceManager = null;
        if (sharedStates != null) {
            sharedStates.clear();
            sharedStates = null;
        }

        instance = null;
        ToastManager.getInstance().dispose();
        tipManager.dispose();
        tipManager = null;
    }

    @Override
    public void disposeAnimation(short index) {
        // Short.valueOf makes this call List.remove(Object) rather than remove(int), so the id is
        // removed as a value and not treated as an index.
        loadedAnimationIds.remove(Short.valueOf(index));
        super.disposeAnimation(index);
    }

    @Override
    public void disposeAnimations(short... indexes) {
        for (short index : indexes) {
            loadedAnimationIds.remove(Short.valueOf(index));
        }
        super.disposeAnimations(indexes);
    }

    public ReflectiveInvoker newModelResourceFor(Object owner, String name) {
        return new ReflectiveInvoker(context, owner, name);
    }

    public ReflectiveInvoker newModelResource(String name) {
        return new ReflectiveInvoker(context, null, name);
    }

    public ReflectiveListener newTimerResourceFor(Object owner, String name, int timeout) {
        return new ReflectiveListener(context, owner, name, timeout);
    }

    public Form getActiveForm() {
        return this.activeForm;
    }

    public MouseEvent getScreenMouseEventArgs() {
        return this.screenMouseEventArgs;
    }

    public ReflectiveListener newTimerResource(String name, int timeout) {
        return new ReflectiveListener(context, null, name, timeout);
    }

    public List<Form> getForms() {
        return forms;
    }

    @Override
    public boolean loadAnimation(short index) {
        // Records the id, then goes through the three-argument override, which checks for
        // duplicates again, with both flags true.
        if (!loadedAnimationIds.contains(index)) {
            loadedAnimationIds.add(index);
        }
        return loadAnimation(index, true, true);
    }

    @Override
    public boolean loadAnimations(short... indexes) {
        for (int i = 0; i < indexes.length; i++) {
            if (!loadedAnimationIds.contains(indexes[i])) {
                loadedAnimationIds.add(indexes[i]);
            }
        }
        return loadAnimations(true, true, indexes);
    }

    @Override
    public void loadMLGs(int... indexes) {
        super.applyMLG(ResourceStore.prefixes[7], indexes);
    }

    public ResultForwarder newResultResource(String name) {
        return new ResultForwarder(context, name);
    }

    /**
     * Each frame applies stack changes, then lays out forms, draws toasts and tips, runs posted
     * runnables and finally runs the mainloop runnables.
     */
    public void renderFrame(Canvas2 canvas, boolean clip) {
        if (isNotReady()) {
            return;
        }
        // Removals run before additions. A form both queued and closed in the same frame is
        // disposed here and then skipped by addPendingForms because it is already disposed.
        removeDisposedForms();
        addPendingForms();
        if (forms.size() == 0) {
            return;
        }

        Form form;
        if (activeFormNeedsRefresh) {
            activeFormNeedsRefresh = false;
            // Only notifies and activates when the topmost visible form has actually changed.
            form = findTopVisibleForm();
            if (activeForm != form) {
                activeForm = form;
                if (form != null) {
                    form.onActivate(this.eventState);
                }
                refreshListener.execute();
            }
        }

        int canvasX = canvas.getClipX();
        int canvasY = canvas.getClipY();
        int canvasWidth = canvas.getClipWidth();
        int canvasHeight = canvas.getClipHeight();
        // The renderer takes the canvas clip rectangle before any form is laid out against it.
        renderer.setGraphics(canvas);
        renderer.setCursor(canvasX, canvasY, canvasWidth, canvasHeight);
        if (activeForm != null) {
            // Forms are processed in stack order from bottom to top, and each one must be
            // non-hidden, visible and not disposed.
            for (Form item : forms) {
                if (item != null 
                        && !item.isDisposed() 
                        && !item.isHidden() 
                        && item.isVisible()) {
                    item.onLayout(renderer);
                    this.refreshListener.onLoadFinished(canvas, item);
                }
            }

        }

        // Toasts and tips come after all forms.
        ToastManager.getInstance().update(canvas);
        tipManager.renderPaths(canvas, 0, 0);
        // The count is read without the lock only to skip locking on empty frames; posted
        // runnables run on the rendering thread and the list is cleared under the lock.
        if (this.pendingRunnableCount > 0) {
            synchronized (pendingRunnables) {
                for (Runnable runnable : pendingRunnables) {
                    runnable.run();
                }

                pendingRunnables.clear();
                pendingRunnableCount = 0;
            }
        }
        runMainloopRunnables();
    }

    /**
     * Can be called from any thread; the runnable runs during the next renderFrame.
     */
    public void postToMainloop(Runnable runnable) {
        synchronized (pendingRunnables) {
            pendingRunnables.add(runnable);
            pendingRunnableCount++;
        }
    }

    /**
     * Reads one type byte, creates the matching control and lets it read the rest of its data from
     * the same stream.
     */
    public ThemedControl readForm(DataInputStream stream) throws Exception {
        byte type = stream.readByte();
        ThemedControl control = this.createByType(type).read(stream);
        return control;
    }

    public RetryingListener newScriptResource(String name) {
        return new RetryingListener(context, name);
    }

    public void requestRefresh() {
        this.activeFormNeedsRefresh = true;
    }

    /**
     * Only flags the first entry with this name; it is disposed and removed on the next
     * runMainloopRunnables pass.
     */
    public void removeMainloopRunnable(String name) {
        for (IntervalRunnable runnable : mainloopRunnables) {
            if (runnable.matchesName(name)) {
                runnable.pause = true;
                return;
            }
        }
    }

    /**
     * Checks the stack and then the forms waiting to be added. The id leaves the tracked list only
     * when neither holds it as a back key; nothing is unloaded from the engine here.
     */
    public void removeAnimationIfUnused(Short index) {
        boolean used = this.formListHasId(forms, index);
        if (!used) {
            used = this.formListHasId(formsToAdd, index.shortValue());
        }

        if (!used) {
            loadedAnimationIds.remove(index);
        }

    }

    public void setDonotLoadAnimationIDs(short... indexes) {
        donotLoadIds = indexes;
    }

    /**
     * Sets stopped, not pause, so the entry stays in the list, unlike removeMainloopRunnable.
     */
    public void setMainloopRunnablePause(String name, boolean pause) {
        for (IntervalRunnable runnable : mainloopRunnables) {
            if (runnable.matchesName(name)) {
                runnable.stopped = pause;
                return;
            }
        }
    }

    @Override
    public String toString() {
        if (stateA < -1238883122 && logger != null) {
            int[] values = new int[]{1256381821, 304782864, 790626090, 675467141, 64291638, 1234085484};
            sortArray(values);
        }
        return super.toString();
    }

    public void loadResourceInto(String name, ThemedControl control) {
        control.removeOverlayTransition(resourceManager.loadByName(name));
    }

    public void refreshActiveForm() {
        if (activeForm != null) {
            // Does nothing when no form is active.
            this.activeForm.fireKeyEvent(ListItemBase.EMPTY);
        }
    }

    public void queueForm(Form form) {
        // Duplicates are ignored; the form joins the stack on the next renderFrame.
        if (!formsToAdd.contains(form)) {
            formsToAdd.add(form);
        }
    }

    // Type 0 is a press, 1 a release and 2 a move; the last argument identifies the pointer.
    public void handleTouch(int magnitude, int offsetX, int offsetY, int x, int y, int angle) {
        // The screen event is updated for every type value; values other than 0, 1 and 2 go no
        // further.
        if (activeForm != null && screenMouseEventArgs != null) {
            screenMouseEventArgs.setPositionAndType(offsetX, offsetY, magnitude);

            PoolAction point;
            switch (magnitude) {
                case 0:
                    touchPoints.put(angle, new PoolAction(offsetX, offsetY));

                    for (int i = forms.size() - 1; i > -1; --i) {
                        Form form = forms.get(i);
                        if (!form.isHidden() && form.isVisible() && !form.isDisposed()) {
                            formMouseEventArgs.setPositionAndType(offsetX, offsetY, magnitude);
                            boolean handled = form.handleMouseDown(formMouseEventArgs, angle);
                            // A press passes to the form below when the form handled it and is
                            // mouse-penetrate, or did not handle it and is
                            // mouse-penetrate-outside; otherwise dispatch stops at this form.
                            if ((!handled || form.isMousePenetrate()) && (handled || form.isMousePenetrateOutside())) {
                                continue;
                            }
                            break;
                        }
                    }
                    break;
                case 1:
                    // Releases go to every non-hidden, visible, undisposed form, with no stopping
                    // rule.
                    touchPoints.remove(angle);

                    for (int i = forms.size() - 1; i > -1; --i) {
                        Form form = forms.get(i);
                        if (!form.isHidden() && form.isVisible() && !form.isDisposed()) {
                            formMouseEventArgs.setPositionAndType(offsetX, offsetY, magnitude);
                            form.handleMouseUp(formMouseEventArgs, angle);
                        }
                    }
                    break;
                case 2:
                    point = touchPoints.get(angle);
                    // Moves are ignored for a pointer with no recorded press. Deltas are measured
                    // from the press position, which is never updated: a press at (100, 50) and a
                    // move to (130, 40) give deltaX 30 and deltaY -10.
                    if (point != null) {
                        formMouseEventArgs.setPositionAndType(offsetX, offsetY, magnitude);
                        int deltaX = offsetX - point.getX();
                        int deltaY = offsetY - point.getY();

                        for (int i = forms.size() - 1; i > -1; --i) {
                            Form form = forms.get(i);
                            if (!form.isHidden() && form.isVisible() && !form.isDisposed()) {
                                boolean handled = form.handleMouseMove(formMouseEventArgs, angle, deltaX, deltaY, x, y);
                                // Uses the same pass-through rule as a press.
                                if (handled && !form.isMousePenetrate() || !handled && !form.isMousePenetrateOutside()) {
                                    break;
                                }
                            }
                        }
                    }
                    break;
            }

        }
    }

    public RetryingDispatcher newEventResource(String name) {
        return new RetryingDispatcher(context, name);
    }

    @Override
    public void disposeAnimation(short index, boolean forceDispose) {
        loadedAnimationIds.remove(Short.valueOf(index));
        super.disposeAnimation(index, forceDispose);
    }

    @Override
    public void disposeAnimations(boolean forceDispose, short... indexes) {
        for (short index : indexes) {
            loadedAnimationIds.remove(Short.valueOf(index));
        }
        super.disposeAnimations(forceDispose, indexes);
    }

    @Override
    public boolean loadAnimation(short index, boolean skipLoaded, boolean keepStrings) {
        if (!loadedAnimationIds.contains(index)) {
            loadedAnimationIds.add(index);
        }
        // Uses the prefix 7 resource set, the same one passed to loadListed and applyMLG.
        return super.loadAnimationByName(ResourceStore.prefixes[7], index, skipLoaded, keepStrings);
    }

    @Override
    public boolean loadAnimations(boolean skipLoaded, boolean keepStrings, short... indexes) {
        for (int i = 0; i < indexes.length; i++) {
            if (!loadedAnimationIds.contains(indexes[i])) {
                loadedAnimationIds.add(indexes[i]);
            }
        }
        return super.loadAnimationsByName(ResourceStore.prefixes[7], skipLoaded, keepStrings, indexes);
    }

    class RangeFinder {

        private int offset = 610709894;
        private SortedWidget buffer;

        public RangeFinder() {
            stateB = 1723986779;
            bundle = new Bundle();
            this.buffer = new SortedWidget();
        }

        public int computeRange(int[] buf, int start, int end) {
            if (start >= stateC + end) {
                return buf[start + offset];
            } else {
                int mid = (start + end + stateB) / 152935410;
                int l = this.computeRange(buf, start, mid);
                int r = this.computeRange(buf, mid + bundle.toString().length(), end + buffer.toString().length());
                return l <= r ? r : l;
            }
        }
    }

}
