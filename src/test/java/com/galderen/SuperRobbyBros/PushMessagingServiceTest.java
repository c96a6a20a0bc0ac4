/*
 * Feeds push messages to PushMessagingService the way the Firebase messaging library hands them
 * over: by starting the service with the messaging-event action. A message carrying notification
 * title and body extras must end up as a posted notification whose tap opens MainActivity. A
 * message with only data must run background work through WorkManager. For that test, WorkManager
 * is pointed at the test's own executor so the test can wait for the work to finish.
 */
package com.galderen.SuperRobbyBros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerInitializer;

import com.app.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Push messages as Firebase delivers them to the declared messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {

    /**
     * Creating the service and starting it with one command is the lifecycle a delivered message
     * goes through; no flags, start id 1.
     */
    private static void receive(Intent message) {
        Robolectric.buildService(PushMessagingService.class, message.setAction("com.google.firebase.MESSAGING_EVENT"))
                .create().startCommand(0, 1);
    }

    @Test
    public void notificationMessageShowsANotificationThatOpensTheGame() {
        receive(new Intent().putExtra("gcm.notification.title", "Robby").putExtra("gcm.notification.body", "New levels!"));

        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The first posted notification must use the channel named by
        // default_notification_channel_id.
        assertEquals(context.getString(R.string.default_notification_channel_id), shown.getChannelId());
        assertEquals("Robby", shadowOf(shown).getContentTitle());
        assertEquals("New levels!", shadowOf(shown).getContentText());
        // getSavedIntent returns the intent inside the PendingIntent, which shows which activity a
        // tap opens.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void dataMessageRunsTheWorker() throws Exception {
        List<Object> ran = new ArrayList<Object>();
        // One worker thread with an unbounded queue, so tasks run one at a time; afterExecute
        // records each task as "done" or as the Throwable it ended with.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
            @Override
            protected void afterExecute(Runnable work, Throwable failure) {
                ran.add(failure == null ? "done" : failure);
            }
        };
        // WorkManager has to be initialized before getInstance; its executor is then swapped by
        // reflection so the worker's task runs on this pool.
        Robolectric.setupContentProvider(WorkManagerInitializer.class); // as the system does at app start
        ReflectionHelpers.setField(WorkManager.getInstance(), "executor", executor);

        receive(new Intent().putExtra("level", "7"));
        // shutdown lets queued tasks finish and awaitTermination waits for them, so ran is read
        // only after the worker thread is done with it; exactly one successful task is expected.
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList((Object) "done"), ran);
    }
}
