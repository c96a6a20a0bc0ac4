/*
 * Keeps the bindings between game values and widgets that scripts set up through GameEngine's
 * addUpdateUI* calls. A binding is keyed by (unit, value source, value index), or by the unit's
 * actor id; when the game pushes a change of that value, every display bound to it is refreshed
 * and the script handler named at creation is told.
 */
package app.updateui;

import java.util.ArrayList;

import app.battle.BattleUnit;
import app.ui.Widget;
import game.display.BaseDisplay;
import game.display.DigitalDisplay;
import game.display.EffectQueue;
import game.manager.PlatformBridge;
import lifecycle.AnimationApi;
import scripting.ChannelHost;

/**
 * Groups displays into bindings kept in one list, and finds each binding by a linear scan that
 * asks whether it matches a unit, or an actor id, plus a source and an index. Adding a display
 * reuses the first matching binding or appends a new one, then refreshes the display at once.
 * pushUpdate refreshes every matching binding and forwards the same key to the stored handler
 * through the channel host. Removal paths dispose each binding before dropping it, and dispose
 * clears everything and forgets the host and handler, after which pushUpdate sends nothing.
 */
public class UpdateUIAddin implements AnimationApi {

    private ChannelHost engine;
    private String handler;
    private ArrayList<EffectQueue> bindings = new ArrayList<EffectQueue>();

    public UpdateUIAddin(ChannelHost engine, String handler) {
        this.engine = engine;
        this.handler = handler;
    }

    /**
     * Displays are refreshed before the handler is told. An exception from send is printed and
     * swallowed, so one failing script handler does not reach the caller. With a null host or
     * handler, as after dispose, only the refresh runs.
     */
    public void pushUpdate(BattleUnit actor, byte source, int index) {
        for (EffectQueue binding : bindings) {
            if (binding.matches(actor, source, index)) {
                binding.refreshAll();
            }
        }
        if (engine != null && handler != null) {
            try {
                engine.send(handler, actor, source, index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the first match is reused, so repeated calls with the same key stack their displays on
     * one binding.
     */
    public void addHandler(BattleUnit actor, byte source, int index, BaseDisplay display) {
        EffectQueue binding = null;
        for (EffectQueue b : bindings) {
            if (b.matches(actor, source, index)) {
                binding = b;
                break;
            }
        }
        if (binding == null) {
            binding = new EffectQueue(actor, source, index);
            bindings.add(binding);
        }
        binding.addItem(display);
        // The new display is filled right away instead of waiting for the next pushUpdate.
        display.refresh(actor, source, index);
    }

    public void addHandlerById(short actorId, byte source, int index, BaseDisplay display) {
        EffectQueue binding = null;
        for (EffectQueue b : bindings) {
            if (b.matchesId(actorId, source, index)) {
                binding = b;
                break;
            }
        }
        if (binding == null) {
            binding = new EffectQueue(actorId, source, index);
            bindings.add(binding);
        }
        binding.addItem(display);
        BattleUnit actor = PlatformBridge.getInstance().getActor(actorId);
        // An id that resolves to no unit still leaves the display bound, but unfilled until a
        // later push for that key.
        if (actor != null) {
            display.refresh(actor, source, index);
        }
    }

    public void setDigitalText(Widget widget, BattleUnit actor, byte source, int index, short digit) {
        // The display is stored in no binding, so later pushes do not update it.
        new DigitalDisplay(widget, digit).refresh(actor, source, index);
    }

    public void setDigitalTextById(Widget widget, short actorId, byte source, int index, short digit) {
        BattleUnit actor = PlatformBridge.getInstance().getActor(actorId);
        if (actor != null) {
            setDigitalText(widget, actor, source, index, digit);
        }
    }

    public void removeHandler(BattleUnit actor, byte source, int index) {
        // Walking backward means removing index i never shifts an entry that has not yet been
        // visited.
        for (int i = bindings.size() - 1; i >= 0; i--) {
            EffectQueue binding = bindings.get(i);
            if (binding.matches(actor, source, index)) {
                binding.dispose();
                bindings.remove(i);
            }
        }
    }

    public void removeHandlerById(short actorId, byte source, int index) {
        for (int i = bindings.size() - 1; i >= 0; i--) {
            EffectQueue binding = bindings.get(i);
            if (binding.matchesId(actorId, source, index)) {
                binding.dispose();
                bindings.remove(i);
            }
        }
    }

    /**
     * Strips every display whose view is this exact widget from all bindings, and disposes any
     * binding whose item list then reads empty.
     */
    public void clearHandler(Widget widget) {
        for (int i = bindings.size() - 1; i >= 0; i--) {
            EffectQueue binding = bindings.get(i);
            ArrayList<BaseDisplay> items = binding.getItems();
            for (int k = items.size() - 1; k >= 0; k--) {
                if (items.get(k).getView() == widget) {
                    binding.removeItem(k);
                }
            }
            if (items.isEmpty()) {
                binding.dispose();
                bindings.remove(i);
            }
        }
    }

    public void resetState() {
        for (EffectQueue binding : bindings) {
            binding.dispose();
        }
        bindings.clear();
    }

    @Override
    public void dispose() {
        resetState();
        engine = null;
        handler = null;
    }
}
