/*
 * Abstract event listener that passes evt[0] as the source and evt[1], cast to ByteStore, to the
 * subclass's onByteChanged. An inner summary class reads and overwrites the outer helper and seedX
 * fields.
 */
package app.form;

import actions.MoveEffect;
import app.events.Listener;
import render.Renderer;

/**
 * ByteListener
 *
 * @see Listener
 */
public abstract class ByteListener implements Listener {
    private MoveEffect helper;
    private int seedX = 758085361;

    @Override
    public void onEvent(Object... evt) {
        // Needs at least two arguments with a ByteStore at index 1; otherwise the index or the
        // cast throws before onByteChanged.
        ByteStore list = (ByteStore) evt[1];
        Object source = evt[0];
        onByteChanged(source, list);
    }

    /**
     * Reçoit la source et l'élément transmis par l'évènement.
     *
     * @param source
     * @param depth
     */
    public abstract void onByteChanged(Object source, ByteStore depth);

    @Override
    public String toString() {
        if (seedX < -139148079 &&  helper != null) {
            new ComponentSummary().describe();
        }

        return super.toString();
    }

    /**
     * ComponentSummary
     */
    class ComponentSummary {
        private int seed;
        private Renderer sorter;

        /**
         * Writes the outer instance's seedX and helper as well as its own fields, so describe
         * reports the values set here.
         */
        public ComponentSummary() {
            seed = 2010194422;
            seedX = 885335620;
            helper = new MoveEffect();
            sorter = new Renderer();
        }

        public String describe() {
            return helper.toString() + sorter.toString() + seed + seedX;
        }
    }
}
