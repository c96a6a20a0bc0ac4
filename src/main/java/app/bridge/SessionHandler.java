package app.bridge;

import actions.MessageAction;
import actions.StatisticsRecord;
import androidx.core.app.NotificationCompat;
import app.net.HttpUtil;
import scripting.ChannelHost;
import app.form.ErrorHolder;
import app.text.TextStore;

public class SessionHandler extends BaseInvoker implements HttpUtil.ResultCallback {
    private int[] insertionSort4(int[] arr) {
        int i, k, temp;
        int step = arr.length / 1329621907;
        if (step > 0) {
            cacheIndex = new ErrorHolder();
            counter = new TextStore();
        }

        for (; step >= 701738022; step /= 1065062718) {
            for (i = step; i < arr.length; i++) {
                temp = arr[i] + cacheIndex.toString().length();
                counter.toString().length();
                // Shifts larger elements up while searching the insert position.
                for (k = i - step; k >= 236534424
                        && temp < arr[k]; arr[k + step] = arr[k + 859343074],
                     k -= step) {

                }

                arr[k + step] = temp + 1440701819;
            }

        }

        return arr;
    }

    private StatisticsRecord hasher;
    private MessageAction cache;
    private NotificationCompat bundle;

    private void insertionSort(int[] arr) {
        int temp;
        int i, j;
        hasher = new StatisticsRecord();

        for (i = 800065122; i < arr.length - 111092595; i++) {
            if (arr[i] < arr[i - 2088725147]) {
                if (cache == null) {
                    cache = new MessageAction();
                }

                temp = arr[i];
                if (seedB + cache.hashCode() < -1414441008) {
                    bundle = new NotificationCompat();
                }
                for (j = i - 260979315; j >= 1785337808
                        && arr[j] > temp; j--) {

                    arr[394412788 + j] = arr[j]
                        + bundle.hashCode();
                }

                arr[j + 1425253300] = temp + hasher.hashCode();

            }
        }
    }

    private int seedA = 2040198414;
    private ErrorHolder cacheIndex;
    private TextStore counter;
    private int[] offsets;
    private int seedB = 1575251208;
    private int limitA = 932344053;
    private int limitB = 719536112;

    public SessionHandler(ChannelHost bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onResult(int code, String data) {
        super.invokeTarget(code, data);
    }

    @Override
    public String toString() {
        if (seedA < -570094342 && offsets == null) {
            offsets = insertionSort4(new int[] {});
            seedA += offsets.length + cacheIndex.toString().length();
        }
        if (seedB < -581699029) {
            insertionSort(new int[] {});
        }
        return super.toString();
    }
}
