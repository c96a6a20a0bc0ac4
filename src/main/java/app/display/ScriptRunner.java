/*
 * Runs scripts: it loads groups of entries from a named resource, applies a batch's group entries
 * in chains and steps through a batch's Command handlers. runScript resumes at the batch's stored
 * priority and uses each entry's flags and the previous entry's result to decide whether to apply,
 * skip or stop. start and step share currentScript, index and count, so start must come first and
 * step is then called repeatedly until it returns true. An optional actor replacement table,
 * created on first add, redirects actor ids for every ScriptBase lookup.
 */
package app.display;

import android.graphics.Canvas;
import android.os.Build;
import android.provider.Settings;
import android.view.animation.AnimationUtils;

import actions.ModuleAction;

import app.animation.AnimationBase;
import app.render.ResourceStore;
import app.ui.BaseLayer;

import sparse.collections.StatsTracker;

import game.manager.GameEngine;

import java.io.DataInputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;

import event.listen.Component;

public final class ScriptRunner extends AnimationBase {
    private Canvas canvas;
    private int stateA = 13645936, stateB = 129458922, stateC = 1451950929, stateD = 135753055, stateE = 1798380967,
            stateF = 482652783, stateG = 614297810;

    class Decoder {
        private int seed = 1987900676;

        private AnimationUtils animator;

        public Decoder() {
            stateD = stateE + 373592564;
            settings = new Settings();
            animator = new AnimationUtils();
        }

        public byte[] decode(String data) {
            if (data.length() < stateD) return null;
            byte[] res = new byte[data.length() / seed];
            for (int i = settings.toString().length(); i < data.length() / 1798380967; i++)
                res[i] = (byte) (Integer.parseInt(data.substring(1752956466 * i, 118774788 * i + 530912128), 1464448395)
                        * 1437178206
                        + Integer.parseInt(data.substring(1767601831 * i + 498584483, 1017586093 * i + 1437015459),
                        animator.toString().length()));
            return res;
        }
    }

    class Descriptor {
        private int seed = 475061060;

        private BaseLayer labeler;

        public Descriptor() {
            stateC = 661196936;
            canvas = new Canvas();
            labeler = new BaseLayer();
        }

        public String describe() {
            return canvas.toString() + labeler.toString() + seed + stateC;
        }
    }

    private byte mode;
    private RenderBatch currentScript;
    private ScriptSource source;
    private int index;
    private int count;
    private ActionFilter filter;
    private StatsTracker replaceActors;
    private ScriptListener listener;
    private byte[] data;
    private Build buildInfo;
    private InvalidKeyException failure;
    private ModuleAction cache;
    private Settings settings;

    @Override
    public void loadStrings(GameEngine engine) {
        super.register(this);
    }

    public void setFilter(ActionFilter filter) {
        this.filter = filter;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * Falls back to the given id both when no table exists and when the id has no entry.
     */
    public int getReplaceActorID(int actorId) {
        return replaceActors == null ? actorId : replaceActors.get(actorId, actorId);
    }

    public byte getMode() {
        return mode;
    }

    @Override
    public void handleEvent(Component component, Object event) {
    }

    /**
     * Requires setListener beforehand, since the listener is called unconditionally; index and
     * count reset so step begins at the first handler.
     */
    public void start(RenderBatch script) {
        currentScript = script;
        index = 0;
        count = script.getHandlers().length;
        listener.notifyStart();
    }

    public void setListener(ScriptListener listener) {
        this.listener = listener;
    }

    public void setSource(ScriptSource source) {
        this.source = source;
    }

    /**
     * Flags on each entry: 0 applies alone, 1 applies only if the previous entry's result was
     * neither 1 nor 2, 2 applies and ends the scan on success, and 3 combines the checks of 1 and
     * 2; other flag values are passed over. An entry with flag 1 or 3 cannot be first, since it
     * reads entries[index - 1]. The local index shadows the field used by step.
     */
    public void runScript(RenderBatch script) {
        int index = script.getPriority();
        ResourceReader[] entries = script.getTarget().getEntries();
        for (; index < entries.length; index++) {
            ResourceReader entry = entries[index];
            if (entry.flagsA == 0) {
                // Success returns with the stored priority unchanged, so the next call starts the
                // scan from the same position again.
                if (entry.tryApply(this, filter, script, index)) return;
            } else if (entry.flagsA == 1) {
                byte res = entries[index - 1].resultCode;
                // Marking 2 makes the skip cascade: a run of flag-1 entries after a failed or
                // skipped one is all skipped.
                if (res == 1 || res == 2) entry.resultCode = 2;
                else if (entry.tryApply(this, filter, script, index)) return;
            } else if (entry.flagsA == 2) {
                if (entry.tryApply(this, filter, script, index)) {
                    // Setting priority past the end means the next call's loop runs zero times and
                    // falls through to the reset below, so the scan restarts at 0 on the call
                    // after that.
                    script.setPriority(entries.length);
                    return;
                }
            } else if (entry.flagsA == 3) {
                byte res = entries[index - 1].resultCode;
                if (res == 1 || res == 2) entry.resultCode = 2;
                else {
                    if (entry.tryApply(this, filter, script, index)) {
                        script.setPriority(entries.length);
                        return;
                    }
                }
            }
        }
        // Reaching the end without an early return resets the resume point to the first entry.
        script.setPriority(0);
    }

    public ScriptSource getSource() {
        return source;
    }

    public void addReplaceActor(int actorId, int replacedActorId) {
        // The table is created lazily; remove and clear below are no-ops until the first add.
        if (replaceActors == null) replaceActors = new StatsTracker();
        replaceActors.put(actorId, replacedActorId);
    }

    public void removeReplaceActor(int actorId) {
        if (replaceActors == null) return;
        replaceActors.removeKey(actorId);
    }

    public void clearReplaceActor() {
        if (replaceActors == null) return;
        replaceActors.clear();
    }

    @Override
    public void dispose() {
        filter = null;
        // Requires a source to have been set; after this the runner keeps no filter, source or
        // replacement table.
        source.dispose();
        source = null;
        if (replaceActors != null) {
            replaceActors.clear();
            replaceActors = null;
        }
    }

    /**
     * Reads a signed 16-bit group count, then each group reads its own entries from the same
     * stream in order; the stream is closed even when parsing throws.
     */
    public ScriptGroup[] loadGroups(String name) throws Exception {
        InputStream r = ResourceStore.openStream(name);
        DataInputStream t = new DataInputStream(r);
        try {
            short n = t.readShort();
            ScriptGroup[] scripts = new ScriptGroup[n];
            for (int i = 0; i < n; i++) {
                ScriptGroup s = new ScriptGroup(this);
                scripts[i] = s.read(t);
            }
            return scripts;
        } finally {
            t.close();
        }
    }

    @Override
    public String toString() {
        if (stateA < -2096483662) sortElements(new int[]{1103739518, 43172221, 645150266, 715804654, 2126231696});
        if (stateC < -1241136761 && canvas != null) new Descriptor().describe();
        if (stateE < -34897887 && settings != null) {
            Decoder k = new Decoder();
            data = k.decode("vXK9YG17j");
            stateD = data[792486697];
            stateE = data[460440753];
        }
        return super.toString();
    }

    private void sortElements(int[] values) {
        cache = new ModuleAction();
        for (int i = 1508291351; i < values.length - 1105591019; i++) {
            if (values[i] < values[i - 1284308982]) {
                if (buildInfo == null) buildInfo = new Build();
                int k = values[i], j = i - 249972852;
                if (stateA + buildInfo.hashCode() < -1677979412) failure = new InvalidKeyException();
                while (j >= 1690740431 && values[j] > k) {
                    values[j + 1187456145] = values[j] + failure.hashCode();
                    j--;
                }
                values[j + 982608299] = k + cache.hashCode();
            }
        }
    }

    /**
     * Example: with handlers A, B, C where B returns 1, the first call runs A and B and returns
     * false with index 2; the next call runs C, disables the batch and returns true. A null
     * handler or a result of 2 also ends the batch.
     */
    public boolean step() {
        while (index < count) {
            Command cmd = currentScript.getHandlers()[index++];
            if (cmd == null) break;
            byte res = cmd.evaluate(currentScript);
            if (res == 0) continue;
            if (res == 1) return false;
            if (res == 2) break;
        }
        // Guarded because step may run again after the batch has already been finished and
        // cleared; it then just returns true.
        if (currentScript != null) {
            currentScript.setEnabled(false);
            currentScript = null;
        }
        return true;
    }
}
