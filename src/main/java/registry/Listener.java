/*
 * Callback contract that is attached to any Provider, whatever its type.
 */
package registry;

import androidx.annotation.NonNull;

public interface Listener {

    /**
     * 连接至指定对象。
     */
    void attach(@NonNull Provider<?> value);

}
