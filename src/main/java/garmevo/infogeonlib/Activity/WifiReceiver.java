/*
 * For every broadcast received, enqueues work for ConnectionPushDataToSever. On API levels up to
 * N, it also redirects the received intent to that component and starts it as a wakeful service.
 */
package garmevo.infogeonlib.Activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class WifiReceiver extends WakefulBroadcastReceiver {

    public WifiReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(),
                ConnectionPushDataToSever.class.getName());
        ConnectionPushDataToSever.enqueueWork(context, (new Intent().setComponent(comp)));
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.N)
        {
            // On older platforms also start the service as a wakeful service
            startWakefulService(context,(intent.setComponent(comp)));
        }


    }
}
