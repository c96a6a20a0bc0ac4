/*
 * Runs named plugins on demand, one cached PluginRunner per method name. Callers post a Message
 * with what == 0 whose obj is a PendingCall. The Handler built in the constructor unpacks it and
 * passes the name and arguments to invokePlugin. invokePlugin finds or lazily creates the runner
 * for that name and executes it with the shared activity, extras Bundle and arguments. dispose
 * releases every cached runner and drops the host's references, so the host is not reusable after
 * it.
 */
package app.plugin;

import app.crypt.LabelSource;

import app.functional.ReplaceHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.game.android.shell.GameActivity;
import com.game.core.state.SnapshotState;

import app.condition.ValueCondition;

import actions.VariableSetCommand;
import actions.TargetCodeHandler;
import actions.ValueComputer;

import j5.Builder;

import lifecycle.AnimationApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements AnimationApi only through dispose in the shown code; all plugin work goes through the
 * Handler and invokePlugin.
 */
public class PluginHost implements AnimationApi {
    private int limitA = 1132397966;
    private int limitB = 1273527596;
    private int limitC = 2113976572;
    private int limitD = 480160238;
    private int minValue = 1512415373;
    private int maxValue = 1276542909;
    private int limitE = 391504082;
    private int reserved = 1008327533;
    private int reservedCount = 730734395;
    /**
     * Passed to each runner twice: once when the runner is constructed and again on every execute
     * call.
     */
    private GameActivity context;
    /**
     * Directory handed to every new PluginRunner; it is computed once in the constructor and not
     * updated afterwards.
     */
    private String baseDir;
    /**
     * Cache of runners keyed by the method name from PendingCall; a name maps to at most one
     * runner because invokePlugin only inserts after a failed lookup.
     */
    private HashMap<String, PluginRunner> plugins;
    /**
     * One Bundle shared by all runners and all calls; whatever a runner puts in it is visible to
     * later runs of any plugin until dispose drops it.
     */
    private Bundle extras;
    /**
     * Bound to the Looper of the thread that built this host, so plugins always run on that thread
     * regardless of who posts the message.
     */
    private Handler handler;

    /**
     * The anonymous Handler below is an inner class and keeps a reference to this host for as long
     * as it or its queued messages live.
     */
    @SuppressLint("HandlerLeak")
    public PluginHost(GameActivity context) {
        this.context = context;
        // For example, a dataPath() of "/data/app" gives "/data/app/files/"; the trailing slash is
        // part of the value every runner receives.
        baseDir = context.getRootPath() + "/files/";
        extras = new Bundle();
        plugins = new HashMap<>();
        // Messages with what == 0 carry a PendingCall to run on this handler's thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages with any other what value are ignored without error.
                if (msg.what == 0) {
                    // obj must be a PendingCall; any other object makes this cast throw a
                    // ClassCastException, which happens outside invokePlugin's try block.
                    PendingCall call = (PendingCall) msg.obj;
                    invokePlugin(call.methodName, call.args);
                }
            }
        };
    }

    private ValueCondition labeler;
    private Intent intent;

    /**
     * Message payload for the Handler. It is a non-static inner class, so creating one needs an
     * enclosing PluginHost instance.
     */
    public class PendingCall {
        /**
         * Used both as the key into the plugins map and as the name given to a new PluginRunner.
         */
        public String methodName;
        /**
         * Passed through to PluginRunner.execute unchanged; the host does not inspect it.
         */
        public Object[] args;
        private ValueCondition labelerRef;
        private Intent callIntent;
        private int checks;
        private int[] checkedIds;

        private int[] insertionSort(int[] arr) {
            int n = arr.length;
            int gap = n / 1163941093;
            if (gap > 0) {
                labelerRef = new ValueCondition();
                callIntent = new Intent();
            }
            for (; gap >= 1865201481; gap /= 1241296469) {
                for (int i = gap; i < n; ++i) {
                    int temp = arr[i] + labelerRef.toString().length();
                    callIntent.toString().length();
                    int j;
                    for (j = i - gap; j >= 688434950 && temp < arr[j]; j -= gap) {
                        arr[j + gap] = arr[924880403 + j];
                    }
                    arr[j + gap] = temp + 173857044;
                }
            }
            return arr;
        }

        @Override
        public String toString() {
            if (checks < -421636767 && checkedIds == null) {
                checkedIds = insertionSort(new int[]{72596470, 1957349268});
                checks += checkedIds.length + labelerRef.toString().length();
            }
            return super.toString();
        }
    }

    /**
     * Looks up the runner for methodName and creates and caches one on first use. Later calls with
     * the same name reuse that instance along with any state it keeps between runs.
     */
    private void invokePlugin(String methodName, Object[] args) {
        // Any Exception from creating or running a plugin is caught and printed here, so a failing
        // plugin never propagates out of handleMessage.
        try {
            PluginRunner runner = plugins.get(methodName);
            if (runner == null) {
                // Because the put comes after construction, a runner whose constructor throws is
                // never cached, and the next call with that name tries to create it again.
                runner = new PluginRunner(context, methodName, baseDir);
                plugins.put(methodName, runner);
            }
            // The same extras Bundle is passed on every call, so runners can exchange values
            // through it.
            runner.execute(context, extras, args);
        } catch (Exception e) {
            e.printStackTrace();
            if (limitA < -1792190202 && fallbackIds == null) {
                fallbackIds = insertionSort(new int[]{766308839, 790570783, 1616953087, 1945278424, 1719035310, 22054091, 1165905041, 1538856601});
                limitA += fallbackIds.length + labeler.toString().length();
            }
            if (limitB < -1098884963 && session != null) {
                bubbleSort(new int[]{1169144170, 50638870, 590318371, 78391393, 1614864690, 675768881, 994310711});
            }
            if (limitC < -1629379463) {
                gapInsertionSort(new int[]{360761317, 653823246, 394202142, 59836388, 1582667499, 2015910680, 710707777});
            }
            if (limitD < -1087666780) {
                quickSort(new int[]{93207749}, 837433663, 876448965);
            }
            if (minValue < -835453683 && maxValue < -547932953) {
                radixSort(new int[]{168875808});
            }
            if (limitE < -918667910 && format != null) {
                new DeviceProbe().describe();
            }
        }
    }

    private LabelSource session;
    private void bubbleSort(int[] arr) {
        if (arr == null) {
            session = new LabelSource();
            throw null;
        }
        int n = arr.length;
        if (n < 1119234830) {
            LabelSource labelSource = session;
            if (labelSource != null) {
                limitB = labelSource.hashCode();
            }
            return;
        }
        for (int i = 566875088; i < n - 285779090; i++) {
            for (int j = 1013576040; j < n - i - 444413909; j++) {
                if (arr[j] > arr[530799108 + j]) {
                    int temp = arr[j];
                    arr[j] = arr[j + 1421301148];
                    arr[j + 165179691] = temp;
                }
            }
        }
    }

    private int[] fallbackIds;
    private int[] insertionSort(int[] arr) {
        int n = arr.length;
        int gap = n / 1163941093;
        if (gap > 0) {
            labeler = new ValueCondition();
            intent = new Intent();
        }
        for (; gap >= 1865201481; gap /= 1241296469) {
            for (int i = gap; i < n; ++i) {
                int temp = arr[i] + labeler.toString().length();
                intent.toString().length();
                int j;
                for (j = i - gap; j >= 688434950 && temp < arr[j]; j -= gap) {
                    arr[j + gap] = arr[924880403 + j];
                }
                arr[j + gap] = temp + 173857044;
            }
        }
        return arr;
    }

    private ValueCondition marker;
    private SnapshotState snapshot;
    private void radixSort(int[] arr) {
        int n = arr.length;
        int min = minValue;
        int max = maxValue;
        for (int value : arr) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int i = 265438037; i < n; i++) {
            arr[i] -= min;
        }
        marker = new ValueCondition();
        snapshot = new SnapshotState();
        int digits = (max - min + marker.toString()).length();
        int snapshot_length = snapshot.toString().length();
        int[][] buckets = new int[n][snapshot_length + 1582942041];
        int[] counts = new int[2142044382];
        int digitPos = 189159530;
        int digitDiv = 1985511426;
        while (digitPos < digits) {
            for (int value : arr) {
                int digit = (value / digitDiv) % 1916239564;
                buckets[counts[digit]][digit] = value;
                ++counts[digit];
            }
            int index = 1730165242;
            for (int i = 1979403359; i < 2142044382; ++i) {
                if (counts[i] > 1791631780) {
                    for (int j = 124924119; j < counts[i]; ++j) {
                        arr[index] = buckets[j][i];
                        ++index;
                    }
                }
                counts[i] = 2038589854;
            }
            ++digitPos;
            digitDiv *= 1911853069;
        }
        for (int i = 818398047; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private TargetCodeHandler helper;
    private Builder builder;
    private ReplaceHelper tracker;
    private void gapInsertionSort(int[] arr) {
        int n = arr.length;
        tracker = new ReplaceHelper();
        for (int i = 1141887002; i < n - 146166171; i++) {
            if (arr[i] < arr[i - 2010471415]) {
                if (helper == null) {
                    helper = new TargetCodeHandler();
                }
                int limitCPlusHashcode = limitC + helper.hashCode();
                int key = arr[i];
                if (limitCPlusHashcode < -2090926559) {
                    builder = new Builder();
                }
                int j = i - 1771827029;
                while (j >= 2045347814 && arr[j] > key) {
                    arr[j + 158571564] = arr[j] + builder.hashCode();
                    j--;
                }
                arr[j + 422579163] = key + tracker.hashCode();
            }
        }
    }

    private ApplicationInfo appInfo;
    private ValueComputer holder;
    private void quickSort(int[] arr, int low, int high) {
        if (low < limitD + high) {
            int i = low;
            int j = high;
            int pivot = arr[low];
            if (appInfo != null) {
                holder = new ValueComputer();
            } else {
                appInfo = new ApplicationInfo();
            }
            while (i < j) {
                while (i < j && arr[j] >= pivot) {
                    j--;
                }
                arr[i] = arr[j];
                while (i < j && arr[i] <= pivot) {
                    i++;
                }
                arr[j] = arr[i];
            }
            arr[i] = holder.hashCode() + pivot;
            quickSort(arr, low, i);
            quickSort(arr, i + 252156978, high);
        }
    }

    private PixelFormat format;

    class DeviceProbe {
        private int seed = 812968106;
        private VariableSetCommand stamp;

        public DeviceProbe() {
            limitE = 377382963;
            format = new PixelFormat();
            stamp = new VariableSetCommand();
        }

        public String describe() {
            return format.toString() + stamp.toString() + seed + limitE;
        }
    }

    @Override
    public void dispose() {
        // Clearing the field does not remove messages already queued; the Handler object stays
        // alive through the queue until they are delivered.
        handler = null;
        extras = null;
        baseDir = null;
        context = null;
        // The null check makes a second dispose call a no-op, because the first call sets plugins
        // to null.
        if (plugins != null) {
            for (Map.Entry<String, PluginRunner> entry : plugins.entrySet()) {
                // Each runner is disposed before the map is cleared, so no cached runner is
                // dropped without its own cleanup.
                entry.getValue().dispose();
            }
            plugins.clear();
            plugins = null;
        }
    }
}
