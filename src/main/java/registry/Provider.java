/*
 * Self-bounded provider type whose resolve pairs a Class with a TypeConsumer of that class or a
 * supertype, and returns T.
 */
package registry;

import androidx.annotation.NonNull;

import callback.TypeConsumer;

public interface Provider<T extends Provider<T>> {

    /**
     * @param type     实体类型
     * @param receiver 数据消费者
     */
    @NonNull
    <U> T resolve(@NonNull
                  Class<U> type, @NonNull TypeConsumer<? super U> receiver);

}
