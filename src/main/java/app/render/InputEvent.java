/*
 * Receives sensor readings forwarded by LifecycleHandler, tagged with its mode number.
 */
package app.render;

//장치에있는 센서의 데이터가 변경 될 때 이벤트를 받기위한 인터페이스입니다.
public interface InputEvent {

    void onSensorChanged(int type, float[] values);
}
