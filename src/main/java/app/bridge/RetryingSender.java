/*
 * Forwards a dispatch carrying an object and an AudioLayer to the channel host, sending it under
 * the name given at construction. A failed send is printed and swallowed; it is neither repeated
 * nor rethrown. The handler then only runs guarded private routines and the RetryState helper,
 * whose constructor also writes to the outer instance's fields.
 */
package app.bridge;

import app.form.ByteBuffer;
import app.battle.SkillInstance;
import app.tables.SortTable;
import app.ui.AudioLayer;
import app.ui.SortedRegistry;
import render.Renderer;
import scripting.ChannelHost;

public class RetryingSender extends SortedRegistry {
    private ByteBuffer maxAdCo;
    private Renderer maxAdCon;
    private int[] maxAdControl;
    private SortTable maxAdContro;
    private int maxA1dController = 88903912;
    private int five4 = 418967209;
    private int maxA1dControllerr = 1672970147;
    private int five5 = 856232698;
    private int maxAd2Controlleree = 524902914;
    private int five6 = 1192471805;

    private ChannelHost maxAdControllerrrr;
    private String maxAdControllerrrrr;

    /**
     * Keeps the host and name for dispatch; nothing is sent at construction.
     */
    public RetryingSender(ChannelHost channelHost, String str) {
        this.maxAdControllerrrr = channelHost;
        this.maxAdControllerrrrr = str;
    }

    /**
     * Each call sends exactly once, passing the stored name and both arguments to send unchanged.
     */
    @Override
    public void dispatch(Object obj, AudioLayer audioLayer) {
        try {
            this.maxAdControllerrrr.send(this.maxAdControllerrrrr, obj, audioLayer);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.maxA1dController < -1698693037) {
                if (this.maxAdControl == null) {
                    this.maxAdControl = shellSort(new int[]{1986134669, 1616913067});
                    this.maxA1dController += this.maxAdControl.length + this.maxAdCo.toString().length();
                }
            }
            if (this.five6 < -266467388 && this.maxAdContro != null) {
                new RetryState().describe();
            }
        }
    }

    /**
     * RetryState is an inner, non-static class, so each instance is bound to the RetryingSender
     * that created it. Its constructor replaces that sender's five6 value and SortTable.
     */
    class RetryState {
        private int five6 = 1350456062;
        private SkillInstance skillInstance;

        public RetryState() {
            RetryingSender.this.five6 = 379793638;
            RetryingSender.this.maxAdContro = new SortTable();
            this.skillInstance = new SkillInstance();
        }

        /**
         * Concatenates the outer table's string, the skill instance's string, this object's own
         * five6 and then the outer five6. The two five6 fields are separate variables despite
         * sharing a name.
         */
        public String describe() {
            return RetryingSender.this.maxAdContro.toString() + this.skillInstance.toString() + this.five6 + RetryingSender.this.five6;
        }
    }

    private int[] shellSort(int[] sortedArray) {
        int length = sortedArray.length / 367439392;
        if (length > 0) {
            this.maxAdCo = new ByteBuffer();
            this.maxAdCon = new Renderer();
        }
        while (length >= 308573369) {
            for (int i = length; i < sortedArray.length; i++) {
                int i2 = sortedArray[i] + this.maxAdCo.toString().length();
                int i3 = i - length;
                this.maxAdCon.toString().length();
                while (i3 >= 717958305 && i2 < sortedArray[i3]) {
                    sortedArray[i3 + length] = sortedArray[i3 + 1007937202];
                    i3 -= length;
                }
                sortedArray[i3 + length] = i2 + 1334718607;
            }
            length /= 860607720;
        }
        return sortedArray;
    }
}
