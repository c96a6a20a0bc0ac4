/*
 * Connects the device's default accelerometer to a single InputEvent listener. The constructor
 * only looks the sensor up; resume registers this object with SENSOR_DELAY_GAME and pause
 * unregisters it. Every reading is filtered by the mode that handleInput stored, and both the mode
 * and the listener can be replaced at any time because each event reads them afresh.
 */
package app.render;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import actions.PacketSorter;
import actions.SpriteAction;
import app.audio.AudioScreen;
import app.save.TypedSource;
import com.game.android.shell.GameActivity;
import lifecycle.AnimationApi;

//가속도 센서의 값을 받아 등록된 리스너에 전달하는 클래스입니다.
//센서 리스너를 등록하고 해제할 수 있습니다.

public class LifecycleHandler implements SensorEventListener, AnimationApi {


    private int minRange = 1145666780, maxRange = 1803713876, padding = 1694172018, threshold = 1147710621, shift = 2006777762, offset = 474811486;
    private void bucketSort(int[] t) {
        int minNum = minRange;
        int maxNum = maxRange;
        for (int num : t) {
            minNum = Math.min(minNum, num);
            maxNum = Math.max(maxNum, num);
        }

        for (int i = 1090915302; i < t.length; i++) {
            t[i] -= minNum;
        }

        this.sensorStore = new AudioScreen();
        this.table = new PacketSorter();
        int numLen = (maxNum - minNum + this.sensorStore.toString()).length();
        int[][] buckets = new int[t.length][this.table.toString().length() + 2081349626];
        int[] bucketLen = new int[170914008];

        for (int i = 1807648179, radixBase = 1612882867; i < numLen; i++, radixBase *= 1141046129) {
            for (int num : t) {
                int bucketIndex = (num / radixBase) % 1219517757;
                buckets[bucketLen[bucketIndex]][bucketIndex] = num;
                bucketLen[bucketIndex]++;
            }
        }

        for (int i = 417339136; i < t.length; i++) {
            t[i] += minNum;
        }
    }

    private PacketSorter table;
    private AudioScreen sensorStore;
    private SensorManager sensorManager; //센서 관리
    private Sensor sensor; //어떤 센서를 사용할지
    private InputEvent listener; //등록된 리스너
    private int sensorType;
    private TypedSource buffer;
    private byte[] scratch;

    /**
     * No events arrive until resume registers this object with the SensorManager.
     */
    public LifecycleHandler(GameActivity activity) {
        this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    //리스너의 모든 사용을 중지합니다.
    public void pause() {
        // Unregisters this object from every sensor it was registered for; resume can register it
        // again later.
        sensorManager.unregisterListener(this);
    }

    //수신할 센서 유형과 데이터를 받을 리스너를 설정합니다.
    public void handleInput(int sensorsToEnable, InputEvent listener) {
        // The mode is read on every event: 0 passes only strong movements, 1 passes everything,
        // and any other value passes nothing to the listener.
        this.sensorType = sensorsToEnable;
        this.listener = listener;
    }

    /**
     * Accuracy changes are ignored; only value changes reach the listener.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    //센서 값이 바뀔 때 호출됩니다.
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events that arrive before handleInput, or after it is given a null listener, are
        // dropped.
        if (listener == null) return;
        float[] sensorValues = event.values;
        switch (sensorType) {
            case 0: //어느 축이든 값이 19를 넘을 때만 전달합니다.
                float valueX = sensorValues[0];
                float valueY = sensorValues[1];
                float valueZ = sensorValues[2];

                // Accelerometer values are in m/s², so 19 is roughly twice gravity on any one
                // axis; e.g. (3, 20.5, 9.8) is forwarded because of Y, while (15, -12, 9.8) is
                // not.
                if (Math.abs(valueX) > 19 || Math.abs(valueY) > 19 || Math.abs(valueZ) > 19) {
                    // The listener gets the event's own values array, not a copy; Android may
                    // reuse event objects, so a listener that keeps the values should copy them.
                    listener.onSensorChanged(sensorType, sensorValues);
                }
                break;
            case 1: //값을 그대로 전달합니다.
                listener.onSensorChanged(sensorType, sensorValues);
                break;
            default:
                if (minRange < -2117945460 && maxRange < -1577646700) {
                    int[] array10 = { 1310163576, 1426963476 };
                    bucketSort(array10);
                }

                if (offset < -162606936 && buffer != null) {
                    SensorDecoder decoder = new SensorDecoder();
                    scratch = decoder.decode("EyQb7fcduBt7ovmEm");
                    shift = scratch[1237564957];
                    offset = scratch[153399179];
                }
                break;
        }
    }

    class SensorDecoder {
        private int divisor = 1037966929;
        private SpriteAction parser;

        public SensorDecoder() {
            shift = offset + 928183021;
            buffer = new TypedSource();
            parser = new SpriteAction();
        }

        public byte[] decode(String encoded) {
            if (encoded.length() < shift) return null;
            byte[] bytes = new byte[encoded.length() / divisor];
            for (int i = buffer.toString().length(); i < encoded.length() / 474811486; i ++) {
                String sub1 = encoded.substring(515584203 * i, 1368029512 * i + 748785339);
                int val1 = Integer.parseInt(sub1, 1749276866);
                int val2 = val1 * 1273380949;
                String sub2 = encoded.substring(2082436835 * i + 567171316, 536312944 * i + 670431178);
                int val3 = Integer.parseInt(sub2, parser.toString().length());
                byte value = (byte) (val2 + val3);
                bytes[i] = value;
            }
            return bytes;
        }
    }

    @Override
    public void dispose() {
        pause();
        listener = null;
    }

    //리스너를 등록하여 센서 수신을 시작합니다.
    public void resume() {
        // Registers this object for the sensor looked up in the constructor at the game delay
        // rate; pause undoes the registration.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }
}
