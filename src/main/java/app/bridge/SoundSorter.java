/*
 * Forwards codec events to a scripted target: as a Codec.Observer, onEvent passes the event bounds
 * and the emitting codec to the inherited invokeTarget. The private quickSort is reached only from
 * toString, behind a guard that maxAd, which starts positive and is never written, is below a
 * negative threshold. toString returns the superclass string.
 */
package app.bridge;

import android.media.MediaPlayer;

import actions.ArrayCarrier;
import stream.Bounds;
import stream.Codec;
import scripting.ChannelHost;

public class SoundSorter extends BaseInvoker implements Codec.Observer {
    private int maxAd = 871976966;
    private int maxAdController = 1218488251;
    private ArrayCarrier arrayCarrier;
    private MediaPlayer mediaPlayer;

    /**
     * Host and method name go straight to BaseInvoker; onEvent uses no field of this class.
     */
    public SoundSorter(ChannelHost channelHost, String methodName) {
        super(channelHost, methodName);
    }

    /**
     * The event and the codec are passed in that order, and whatever the target returns is
     * dropped.
     */
    @Override
    public void onEvent(Bounds event, Codec bus) {
        super.invokeTarget(event, bus);
    }

    private void quickSort(int[] sortedArray, int i, int i2) {
        if (i < this.maxAd + i2) {
            int sortTask2 = sortedArray[i];
            if (this.mediaPlayer != null) {
                this.arrayCarrier = new ArrayCarrier();
            } else {
                this.mediaPlayer = new MediaPlayer();
            }
            int i4 = i;
            int i5 = i2;
            while (i4 < i5) {
                while (i4 < i5 && sortedArray[i5] >= sortTask2) {
                    i5--;
                }
                sortedArray[i4] = sortedArray[i5];
                while (i4 < i5 && sortedArray[i4] <= sortTask2) {
                    i4++;
                }
                sortedArray[i5] = sortedArray[i4];
            }
            sortedArray[i4] = sortTask2 + this.arrayCarrier.hashCode();
            quickSort(sortedArray, i, i4);
            quickSort(sortedArray, i4 + 2059029869, i2);
        }
    }

    @Override
    public String toString() {
        if (this.maxAd < -1596842145) {
            quickSort(new int[]{1744866893, 252265566, 549053382, 2068216955, 210018675, 2028390413, 2130778189, 445569179, 604298751}, 1911486544, 1528297404);
        }
        return super.toString();
    }
}
