package app.display;

/*
 * The event-script state of a unit (BattleUnit implements it): the script group whose entries are
 * tested for it (target), the commands of the entry that fired (handlers), the entry the next
 * runScript pass starts from (priority), and whether its script is switched on (enabled; the
 * runner switches it off when the fired commands have finished).
 */
public interface RenderBatch {
    ScriptGroup getTarget();

    void setTarget(ScriptGroup target);

    Command[] getHandlers();

    void setHandlers(Command[] handlers);

    int getPriority();

    void setPriority(int priority);

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
