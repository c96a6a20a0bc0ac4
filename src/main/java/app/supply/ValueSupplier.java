package app.supply;

public interface ValueSupplier<T> {
    /**
     * 获取目标值。
     */
    T get();
}
