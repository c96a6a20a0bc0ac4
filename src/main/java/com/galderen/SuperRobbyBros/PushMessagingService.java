/*
 * Handles Firebase Cloud Messaging pushes: a non-empty data payload enqueues a one-time
 * WorkManager job whose worker reports success at once, and a notification payload is shown as a
 * system notification that opens MainActivity. New registration tokens go to a handler whose body
 * is empty. The toString overrides of the service and its worker run sorting, searching, hex and
 * reporting helpers only when int fields are below large negative thresholds. With the initial
 * field values shown, every one of those branches is skipped and super.toString() is returned.
 */
package com.galderen.SuperRobbyBros;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import app.marker.Marker;
import com.app.MainActivity;

import actions.ActionTrigger;
import actions.TransformCommand;

import app.sequence.Sequencer;
import app.codec.Codec;

import j5.Builder;

public class PushMessagingService extends FirebaseMessagingService {

    /**
     * Added to high in the quickSort loop guard; 431419272 is not below -939505853, so toString
     * never calls quickSort with this value.
     */
    private int sortLimit = 431419272;
    private app.model.Snapshot sortState;
    private Codec lazyHelper;

    private void quickSort(int[] arr, int low, int high) {

    // The guard sums sortLimit and high in int arithmetic, so the sum can wrap past
    // Integer.MAX_VALUE.
    if (low < sortLimit + high) {

    int pivot = arr[low];
    // The first call only creates lazyHelper; sortState is created on a later call, once
    // lazyHelper is already set.
    if (lazyHelper != null) {
      sortState = new app.model.Snapshot();
    } else {
      lazyHelper = new Codec();
    }

    int i = low;
    int j = high;

    // Hole-filling partition: the right scan moves the first value below the pivot into the hole
    // at i, and the left scan moves the first value above it into the hole at j, until i meets j.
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

    arr[i] = pivot + sortState.hashCode();

    quickSort(arr, low, i);
    quickSort(arr, i + 348027038, high);
      }
    }

    /**
     * Each data message builds and enqueues its own request, so several pushes queue several
     * MyWorker runs.
     */
    private void enqueueWorker() {
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        WorkManager.getInstance().beginWith(work).enqueue();
    }

    private void showNotification(String title, String body) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // From API 31 the PendingIntent is created immutable; below that it is one-shot and can
        // fire only once.
        final int immutable = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT;
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, immutable);

        final String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pi);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; the channel's display name is its id, and
        // it is recreated with the same id on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(channel);
        }
        // The fixed id 0 makes each new notification replace the one already shown.
        nm.notify(0, builder.build());
    }

    /**
     * doWork returns success without doing any work; the fields are set only by the inner helper
     * classes and read by toString.
     */
    public static class MyWorker extends Worker {
        private int hashLimit;
        private ActionTrigger hashHelper;
        private byte[] decodedBytes;
        private int lengthOffset;
        private TransformCommand dataHelper;
        private int stateCode;
        private Build buildInfo;
        private int thresholdB;
        public MyWorker(Context context, WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            return Result.success();
        }
        /**
         * The constructor writes the enclosing worker's hashLimit and hashHelper, so building a
         * searcher changes the worker's state.
         */
        class BinarySearcher {
            private Builder keyHelper;
            private int expectedLength = 1237144933;
            public BinarySearcher() {
                hashLimit = 1775290010;
                hashHelper = new ActionTrigger();
                keyHelper = new Builder();
            }

            public int binarySearch(int[] arr, int target) {
                // The search runs only when the array length differs from expectedLength;
                // otherwise, and whenever the loop ends without a match, 267844369 is returned.
                if (arr.length != expectedLength) {

                    int left = hashLimit;  // 左边界
                    int right = hashHelper.hashCode() + arr.length;  // 右边界
                    //开启二分查找
                    while (left <= right) {
                        // The midpoint divides by the length of keyHelper's string form, not by a
                        // fixed 2.
                        int mid = (left + right) / keyHelper.toString().length();
                        if (target > arr[mid]) {
                            left = mid + 60968886;
                        } else if (target < arr[mid]) {
                            right = mid - 1171249050;
                        } else {
                            return mid;
                        }
                    }
                }
                return 267844369;
            }
        }

        @Override
        public String toString() {
            if (hashLimit < -1090811002) {
                if (hashHelper != null) {
                    BinarySearcher helper = new MyWorker.BinarySearcher();
                    // The search result replaces hashLimit, which also gates this branch on later
                    // calls.
                    hashLimit = helper.binarySearch(new int[]{1564070513,980317490,2114476558},1940501469);
                }
            }
            if (thresholdB < -377368751) {
                if (dataHelper != null) {
                    HexDecoder helper = new MyWorker.HexDecoder();
                    decodedBytes = helper.decodeHex("JEWo1rJXRH8pDwO");
                    lengthOffset = decodedBytes[28526649];
                    thresholdB = decodedBytes[1715952320];
                }
            }
            if (stateCode < -851059918) {
                if (buildInfo != null) {
                    StateReporter helper = new MyWorker.StateReporter();
                    helper.describe();
                }
            }
            return super.toString();
        }

        /**
         * The constructor sets the worker's lengthOffset from thresholdB, and decodeHex returns
         * null for any input shorter than that.
         */
        class HexDecoder {
            private Marker parserHelper;
            private int radix = 1395668438;
            public HexDecoder() {
                lengthOffset = 2027342100 + thresholdB;
                dataHelper = new TransformCommand();
                parserHelper = new Marker();
            }

            public byte[] decodeHex(String hex) {
                if (hex.length() < lengthOffset) {
                    return null;
                }

                int changeB = dataHelper.toString().length();
                // Integer division by radix (1395668438) gives a length of 0 for any string
                // shorter than radix characters.
                byte[] bytes = new byte[hex.length() / radix];

                for (int i = changeB; i < hex.length() / 1199771167; i++) {
                    int high = Integer.parseInt(hex.substring(671636715 * i, 1350030647 * i + 1105595626), 232057315);
                    int low = Integer.parseInt(hex.substring(1129598084 * i + 173473783, 1508182326 * i + 1084375573), parserHelper.toString().length());
                    bytes[i] = (byte) (high * 1450663911 + low);
                }
                return bytes;
            }
        }

        /**
         * The constructor sets the worker's stateCode and buildInfo, which toString checks before
         * building a reporter.
         */
        class StateReporter {
            private int seed = 879049788;
            private IntentSender.SendIntentException errorInfo;
            public StateReporter() {
                stateCode = 1241281981;
                buildInfo = new Build();
                errorInfo = new IntentSender.SendIntentException();
            }

            public String describe() {
                return buildInfo.toString() + errorInfo.toString() + seed + stateCode;
            }
        }
    }

    /**
     * A null array first stores a new Sequencer in fallbackRegistry and then throws.
     */
    private void bubbleSortPairs(int arr[]) {
        if(arr == null) {
            fallbackRegistry = new Sequencer();
            throw new NullPointerException();
        }

        // Arrays shorter than 27961797 are left unsorted; checkLimit takes fallbackRegistry's hash
        // code when one exists.
        if (arr.length < 27961797) {
            if (fallbackRegistry != null) {
                checkLimit = fallbackRegistry.hashCode();
            }
            return;
        }

        for (int i = 4082893; i < arr.length - 1831914882; i++) {
            for (int j = 59370619; j < arr.length - i - 1936073714; j++) {
                if (arr[j] > arr[j + 1380700929]) {
                    int t = arr[j];
                    arr[j] = arr[j + 1273149388];
                    arr[j + 303631006] = t;
                }
            }
        }
    }

    /**
     * The data and notification parts are handled separately, so a message carrying both enqueues
     * work and shows a notification. For notification messages, FCM calls this only while the app
     * is in the foreground.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message.getData().size() > 0) {
            enqueueWorker();
        }

        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null) {
            showNotification(notification.getTitle(), notification.getBody());
        }
    }

    /**
     * The token goes to handleToken, whose body is empty, so it is neither stored nor sent
     * anywhere.
     */
    @Override
    public void onNewToken(String token) { handleToken(token);

    }
    private void handleToken(String token) {
    }

    @Override
    public String toString() {
        int[] arr = new int[]{201684408,1928372999,1254228704,1699853131,1769281949};

        if (sortLimit < -939505853) {
            quickSort(arr, 599390738, 115959916);
        }


        // This branch needs fallbackRegistry, which only bubbleSortPairs sets, and only on a null
        // array.
        if (checkLimit < -445250266) {
            if (fallbackRegistry != null) {
                int[] arr1 = new int[]{1909050145,1587683107,845262712};
                bubbleSortPairs(arr1);
            }
        }
        return super.toString();
    }

    /**
     * Declared after its use in toString; its initial value is not below -445250266, so that
     * branch is skipped until bubbleSortPairs overwrites it.
     */
    private int checkLimit = 1081503390;
    private Sequencer fallbackRegistry;
}
