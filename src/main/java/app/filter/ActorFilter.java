package app.filter;

import app.display.ActionFilter;
import app.display.RenderBatch;

/*
 * The engine's gate for event-script entries: an entry may fire only for a unit whose script is
 * switched on.
 */
public class ActorFilter implements ActionFilter {
    @Override
    public boolean accept(int index, RenderBatch script) {
        return script.isEnabled();
    }
}
