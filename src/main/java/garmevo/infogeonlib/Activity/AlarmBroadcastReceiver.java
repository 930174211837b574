/*
 * Posts a "Reminder" notification carrying the intent's "msg" extra whenever the broadcast
 * arrives; tapping it opens the launcher activity named in the app's string resources, with "type"
 * set to "Lead" and "bottom_pos" set to 3. On Android O and later it first creates high-importance
 * channel "22". Every reminder uses notification id 1, so a new one replaces the previous one.
 */
package garmevo.infogeonlib.Activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import garmevo.infogeonlib.R;

public class AlarmBroadcastReceiver extends BroadcastReceiver{
	private NotificationManager mNotificationManager;
	static final String NOTIFICATION_CHANNEL_ID = "22";

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("msg");
		Uri alarmsound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
						.setSmallIcon(R.drawable.notification_icon)
						.setContentTitle("Reminder")
						.setStyle(new NotificationCompat.BigTextStyle()
								.bigText(message)).setContentText(message).setSound(alarmsound);
		mBuilder.setAutoCancel(true);
		mBuilder.build();

		Intent launcherIntent =null;

		try
		{
			// Launcher activity class name comes from the host app's resources
			launcherIntent = new Intent(context, Class.forName(context.getString(R.string.filename_launcher)));
			launcherIntent.putExtra("type","Lead");
			launcherIntent.putExtra("bottom_pos",3);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// CLEAR_TOP with SINGLE_TOP reuses an existing launcher instance on the back stack,
		// delivering the extras through onNewIntent instead of stacking a new copy.
		launcherIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launcherIntent, 0);
		mBuilder.setContentIntent(pendingIntent);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			notificationChannel.enableVibration(true);
			notificationChannel.setVibrationPattern(new long[]{100});
			mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
			// Creating the channel on every broadcast is harmless because re-creating an existing
			// channel id leaves its importance and light settings unchanged.
			mNotificationManager.createNotificationChannel(notificationChannel);
		}

		mNotificationManager.notify(1, mBuilder.build());
	}
}
