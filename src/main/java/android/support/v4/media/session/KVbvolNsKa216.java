/*
 * Static helper that returns the extras Bundle held by a PlaybackState.
 */
package android.support.v4.media.session;

import android.media.session.PlaybackState;
import android.os.Bundle;

public final class KVbvolNsKa216 {
    public static Bundle bx5302(PlaybackState state) {
        return state.getExtras();
    }
}
