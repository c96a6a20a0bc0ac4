/*
 * Codec contract extending AnimationApi: it binds to a Canvas2, takes an int range or copied
 * Bounds, can be enabled, paused, reset, started, stepped with tryNext and closed, and reports
 * through an Observer.
 */
package stream;

import app.render.Canvas2;
import lifecycle.AnimationApi;

public interface Codec extends AnimationApi {

    /**
     * 关联一个画布实例。
     */
    void attachCanvas(Canvas2 canvas);

    /**
     * 是否处于活动状态。
     */
    boolean isActive();

    /**
     * 是否和另一个编码器兼容。
     */
    boolean isCompatible(Codec autoCodec);

    void setRange(int start, int end);

    /**
     * 是否为空。
     */
    boolean isEmpty();

    /**
     * 设置编码是否可用。
     *
     * @param enabled 是否可用
     */
    void setEnabled(boolean enabled);

    /**
     * 尝试后移。
     */
    boolean tryNext();

    /**
     * 释放本编码对象。
     */
    void close();

    void copyBounds(Bounds src);

    Observer newCursor();

    void reset();

    void start();

    /**
     * Callback that receives the current Bounds together with the Codec reporting them.
     */
    interface Observer {
        void onEvent(Bounds val, Codec codec);
    }

    void setListener(Observer observer);

    void setPaused(boolean paused);
}
