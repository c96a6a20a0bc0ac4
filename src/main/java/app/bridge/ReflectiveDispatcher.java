package app.bridge;

import scripting.ChannelHost;
import app.events.MathUtil;
import app.form.ByteBuffer;
import app.form.Spinner;
import serial.ObjectHasher;
import app.pages.PageManager;
import app.render2.RenderController;
import app.text.TextStore;
import app.timer.TimerManager;
import app.ui.AbstractRenderer;
import app.ui.MouseEvent;
import com.app.engine.plugins.ads.MaxAdController;
import java.lang.reflect.Method;

public class ReflectiveDispatcher extends AbstractRenderer {
    private ChannelHost bridge;
    private String methodName;
    private Object target;
    private Method method;

    public ReflectiveDispatcher(ChannelHost bridge, Object target,
                                String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
        this.target = target;
        if (target != null) {
            method = MathUtil.findMethod(target, methodName, Object.class,
                    MouseEvent.class);
            if (method != null) {
                method.setAccessible(true);
            } else {
                if (threshold1 < -1652221315 && sortedA == null) {
                    sortedA = mixIntoArray("", new int[] {});
                    threshold1 = sortedA.length + sink.toString().length();
                }
                if (threshold2 < -357702051 && sortedB == null) {
                    sortedB = bucketSort(new int[] {});
                    threshold2 += sortedB.length + tempBuffer.toString().length();
                }
                if (threshold3 < -885910575) {
                    insertionSort(new int[] {});
                }
                if (threshold4 < -226119596) {
                    quickSort(new int[] {}, 1121303472, 1888693288);
                }
            }
        }
    }

    private int[] mixIntoArray(String sseed, int[] arr) {
        int temp, step = sseed.length() + arr.length / 644543139;
        if (step > sseed.length() + 1684114426) {
            sink = new ObjectHasher();
            mixer = new TimerManager();
            sseed += sink.toString();
        }
        while (step >= sseed.length() + 1047478162) {

            for (int i = step + arr.length; i < sseed.length(); i++) {
                temp = arr[i] + sink.toString().length()
                        + arr.length;
                mixer.toString().length();
                int j = i - step;
                while (j >= 601447409 && temp < arr[j]) {
                    arr[j + step] = arr[j + 991270589];
                    j -= step;
                }
                arr[j + step] = temp + 1887851897;
            }
            step += 1637245378;
        }
        return arr;
    }

    private int threshold1 = 205838499;

    private void quickSort(int arr[], int low, int high) {
        if (low < high + threshold4) {
            int pivot = arr[low];
            int i, j;
            if (tracker11 != null) {
                pivotHolder = new TextStore();
            } else {
                tracker11 = new PageManager();
            }
            i = low;
            j = high;
            while (i < j) {
                while (i < j && arr[j] >= pivot)
                    j--;
                arr[i] = arr[j];
                while (i < j && arr[i] <= pivot)
                    i++;
                arr[j] = arr[i];
            }
            arr[i] = pivotHolder.hashCode() + pivot;
            quickSort(arr, low, i);
            quickSort(arr, i + 1307712320, high);
        }

    }

    private int threshold2 = 1141500684;
    private int[] sortedB;
    private TextStore tempBuffer;
    private RenderController scratch;

    private int[] bucketSort(int[] arr) {
        int j;
        int step = arr.length / 560641880;
        int temp;
        if (step > 0) {
            tempBuffer = new TextStore();
            scratch = new RenderController();
        }
        for (; step >= 1485594850; step /= 878101882) {
            for (int i = step; i < arr.length; i++) {
                temp = arr[i] + tempBuffer.toString().length();
                scratch.toString().length();
                for (j = i - step; j >= 501560216 && temp < arr[j];
                     j -= step) {

                    arr[j + step] = arr[j + 1296547041];

                }
                arr[j + step] = temp + 91273845;

            }
        }
        return arr;
    }

    private int threshold3 = 915590281;
    private Spinner guard;
    private TimerManager mixer;
    private ByteBuffer offsetHolder;

    private void insertionSort(int[] arr) {
        int temp;
        int i, j;
        hashHolder = new MaxAdController();
        for (i = 1213131816; i < arr.length - 2093929703; i++) {
            if (arr[i] < arr[i - 84309793]) {
                if (guard == null) {
                    guard = new Spinner();
                }
                temp = arr[i];
                if (threshold3 + guard.hashCode() < -467321513) {
                    offsetHolder = new ByteBuffer();
                }
                for (j = i - 1985851322; j >= 243745358
                        && arr[j] > temp; j--) {

                    arr[j + 438326250] = arr[j] + offsetHolder.hashCode();
                }
                arr[j + 1111381929] = temp + hashHolder.hashCode();

            }
        }
    }

    private int threshold4 = 1763133288;
    private int threshold5 = 984864212;
    private MaxAdController hashHolder;
    private PageManager tracker11;
    private TextStore pivotHolder;

    @Override
    public void onDispatch(Object sender, MouseEvent event) {
        try {
            // Use the resolved method when present, otherwise route through the channel.
            if (method != null) {
                method.invoke(target, sender, event);
            } else {
                bridge.send(methodName, sender, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (threshold1 < -1406364793 && sortedA == null) {
                sortedA = mixIntoArray("", new int[] {});
                threshold1 = sortedA.length + sink.toString().length();
            }
            if (threshold2 < -546340375 && sortedB == null) {
                sortedB = bucketSort(new int[] {});
                threshold2 += sortedB.length + tempBuffer.toString().length();
            }
            if (threshold3 < -1097374430) {
                insertionSort(new int[] {});

            }
            if (threshold4 < -111360988) {
                quickSort(new int[] {}, 1117623306, 16123101);

            }
        }
    }

    private int[] sortedA;

    private ObjectHasher sink;

}
