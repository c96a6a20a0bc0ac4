package app.display;

/*
 * Base of the event-script conditions (app.condition.*): read(DataInputStream) loads one from the
 * script, and matches tells whether it holds for the unit the script runs on.
 */
public abstract class Filter extends ScriptBase {
    public abstract boolean matches(RenderBatch batch);
}
