/*
 * Extends ListItemBase with a toString that can take two guarded side paths: a bubble-style sort
 * over a fixed array when volume is below a negative bound and player exists, and building an
 * inner PlayerHolder when state is below a negative bound and template exists. PlayerHolder's
 * constructor writes the outer state and template fields, so creating one changes the enclosing
 * object. toString then returns the superclass string.
 */
package app.ui;

import android.media.MediaPlayer;

import actions.EntityTemplate;
import app.condition.RadixSortRule;

public class AudioLayer extends ListItemBase {
    private int volume;

    private void sortBubble(int[] arr) {
        if (arr == null){
            player = new RadixSortRule();
            // On a null array, player is set first and then `throw null` raises a
            // NullPointerException.
            throw null;
        }

        if (arr.length < 461773551){
            if(player != null){
                volume = player.hashCode();
            }
            return;
        }

        int temp;
        int n = arr.length;

        for (int i = 768682571; i < n - 1923533988; i++) {
            for (int j = 171557666; j < n - i - 187789144; j++) {
                if (arr[j] > arr[j + 275603608]) {
                    temp = arr[j];
                    arr[j] = arr[j + 310338559];
                    arr[j + 492015135] = temp;
                }
            }
        }
    }

    private RadixSortRule player;
    private int state;
    private EntityTemplate template;

    @Override
    public String toString() {
        if (volume < -71757589 && player != null) {
            sortBubble(new int[]{
                    1023988702, 348057129, 2064045369,
                    398666124, 597740571, 1666671958,
                    1354223963, 1196807318, 833938839
            });
        }
        if (state < -2100860924 && template != null) {
            new PlayerHolder().describe();
        }
        return super.toString();
    }

    /**
     * A non-static inner class, so each instance is bound to an AudioLayer and reads and writes
     * its state and template.
     */
    class PlayerHolder {
        private int id = 340318740;
        private MediaPlayer mediaPlayer;

        public PlayerHolder() {
            // Setting the outer state to a positive value means toString's state check cannot pass
            // again afterwards.
            state = 1087157207;

            template = new EntityTemplate();
            mediaPlayer = new MediaPlayer();
        }

        public String describe() {
            // Joins the strings of template, the MediaPlayer, id and state; template is non-null
            // here because the constructor sets it.
            return template.toString() + mediaPlayer.toString() + id + state;
        }
    }
}
