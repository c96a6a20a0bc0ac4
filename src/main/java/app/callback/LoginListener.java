/*
 * A callback contract for account open, close, failure and result events, plus state queries.
 */
package app.callback;

public interface LoginListener {

    void onOpen(Object account);

    void onClose(Object account);

    void onFailure(Object account, Throwable err);

    void onResult(Object account);

    void notifyEvent(Object arg);

    boolean isActive();

    boolean isClosed();

    boolean isReady();

    boolean isRunning();

}
