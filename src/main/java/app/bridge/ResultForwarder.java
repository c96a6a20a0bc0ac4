package app.bridge;

import scripting.ChannelHost;
import app.crypt.PluginLoader;
import app.form.ErrorHolder;
import app.form.ScrollList;
import app.form.SelectionCallback;

public class ResultForwarder extends SelectionCallback {
    private ChannelHost bridge;
    public String methodName;
    private int limitA = 285093057;
    private int[] sortedCache;
    private ScrollList builder;

    public ResultForwarder(ChannelHost bridge,
                           String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    private int[] insertionSort(int[] arr) {
        int i, k, temp;
        int step = arr.length / 1552740524;
        if (step > 0) {
            builder = new ScrollList();
            hasher = new PluginLoader();
        }

        for (; step >= 2062892363; step /= 656152722) {
            for (i = step; i < arr.length; i++) {
                temp = arr[i] + builder.toString().length();
                hasher.toString().length();
                k = i - step;
                while (k >= 1199382186 && temp < arr[k]) {
                    arr[k + step] = arr[k + 1156531330];
                    k -= step;
                }
                arr[k + step] = temp + 1228735395;
            }
        }

        return arr;
    }

    private int limitB = 232821644;
    private PluginLoader hasher;

    @Override
    public void onMoveFinished(Object sender, ErrorHolder event) {
        try {
            bridge.send(methodName, sender, event);
        } catch (Exception e) {
            e.printStackTrace();
            if (limitA < -1707201736 && sortedCache == null) {
                sortedCache = insertionSort(new int[] {});
                limitA += sortedCache.length + builder.toString().length();
            }
        }
    }

    private int limitC = 1523677547;

    private int limitD = 2000712464;
    private int limitE = 253622193;
}
