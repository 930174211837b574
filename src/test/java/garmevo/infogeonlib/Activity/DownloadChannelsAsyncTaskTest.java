/*
 * Runs the channel list pull with two channels stored as its input and waits for the
 * channel-response broadcast that carries Success set to 1. It then checks that the second channel
 * is in the channels table and that last_contents_pulled_time changed from its "0" default.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: the channel list pull. */
@RunWith(RobolectricTestRunner.class)
public class DownloadChannelsAsyncTaskTest {

    @Test
    public void pullStoresChannelsAndBroadcastsSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.reset(app);
        TestSupport.store("pull_channels", ("[{'chid':'11','channel_name':'Product Training','changed':'1'},"
                + "{'chid':'12','channel_name':'Sales Skills','changed':'1'}]").replace('\'', '"'));
        final String action = "garmevo.infogeon.intent.action.DATA_PROCESS_CHANNEL_RESPONSE";

        new DownloadChannelsAsyncTask().getAllChannelsData(app, "SESS=1", "tok");

        await("channel broadcast", () -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                // A broadcast with the right action but Success other than 1 does not end the
                // wait, and a missing extra reads as 0, so a failed pull keeps the test waiting.
                if (action.equals(i.getAction()) && i.getIntExtra("Success", 0) == 1) return true;
            }
            return false;
        });
        // Index 1 holds "Sales Skills" only if both pulled channels were stored and listed with
        // chid 11 ahead of chid 12.
        assertEquals("Sales Skills", new InfogeonDatabaseHandler(app).getAllChannelList("", "").get(1).getChannel_name());
        assertNotEquals("0", app.getSharedPreferences("infogeon", Context.MODE_PRIVATE)
                .getString("last_contents_pulled_time", "0"));
    }
}
