/*
 * Static helpers that forward continuation resumption to ListenerFactory and channel tryResume
 * calls to Marker, returning their results unchanged.
 */
package app.coroutine;

public final class CoroutineUtilsKt {
    public static final void resumeWithException(Continuation<?> continuation, Throwable exception) {
        ListenerFactory.resumeWithException(continuation, exception);
    }

    public static final <E> Object tryResume(TextBuffer<? super E> sendChannel, E e) {
        return Marker.tryResume(sendChannel, e);
    }
}
