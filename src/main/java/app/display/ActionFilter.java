/*
 * Lets the runner's owner veto applying an entry, by index and batch.
 */
package app.display;

public interface ActionFilter {
    boolean accept(int index, RenderBatch script);
}
