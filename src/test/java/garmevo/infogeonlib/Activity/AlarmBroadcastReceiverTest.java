/*
 * Calls the reminder receiver directly with a "msg" extra and inspects the notification it posts
 * through Robolectric's NotificationManager shadow. Tapping that notification should open
 * HomePageActivity on the lead tab.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 18: a reminder alarm becomes a notification that opens the launcher on the leads page. */
@RunWith(RobolectricTestRunner.class)
public class AlarmBroadcastReceiverTest {

    @Test
    public void reminderNotificationOpensTheLauncherOnLeads() {
        Context app = RuntimeEnvironment.getApplication();
        new AlarmBroadcastReceiver().onReceive(app, new Intent().putExtra("msg", "Call Asha at 4"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is expected under id 1; any other id leaves this null and fails below.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Reminder", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Call Asha at 4", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Expected on channel "22".
        assertEquals("22", n.getChannelId());
        // Reads the Intent wrapped inside the notification's PendingIntent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomePageActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Lead", tap.getStringExtra("type"));
        // The default is 0, so a missing extra fails rather than passing by chance.
        assertEquals(3, tap.getIntExtra("bottom_pos", 0));
    }
}
