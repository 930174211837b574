/*
 * Builds HomePageActivity over seeded preferences and tables and checks the greeting, the channel
 * and latest-module lists, the "+N More" counters and the pager page count. It also checks that a
 * DownloadContentService job is pending under job id 4.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.TestSupport.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.job.JobScheduler;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the start screen, filled from the local store. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Test
    public void startShowsTheHomeScreenAndQueuesTheSync() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("infogeon", Context.MODE_PRIVATE).edit().putString("first_name", "Asha")
                .putString("content", "1").putString("reporting", "1").putString("leads", "0").commit();
        // Epoch seconds, the unit of the created values written for the modules and forms.
        long now = System.currentTimeMillis() / 1000;
        seed(app, InfogeonDatabaseHandler.TABLE_CHANNELS, "chid", "1", "channel_name", "Sales");
        // Channel 2 has no modules and is expected to be left out, which is why the channel list
        // holds one item.
        seed(app, InfogeonDatabaseHandler.TABLE_CHANNELS, "chid", "2", "channel_name", "Empty");
        // Five active modules created one to five days back. The list shows three, and the counter
        // reads "+2 More", that is 5 minus 3.
        for (int i = 1; i <= 5; i++) {
            seed(app, InfogeonDatabaseHandler.TABLE_MODULES, "mid", "1" + i, "chid", "1", "module_title", "M" + i,
                    "module_status", "1", "firebaseId", "", "created", String.valueOf(now - i * 86400));
        }
        // Four forms created one to four seconds back; "+1 More" means three are shown, 4 minus 3.
        for (int i = 1; i <= 4; i++) {
            seed(app, InfogeonDatabaseHandler.TABLE_REPORTS, "nid", String.valueOf(i), "title", "Form " + i,
                    "created", String.valueOf(now - i));
        }

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();

        assertEquals("Hi Asha, glad you're here.", ((TextView) home.findViewById(R.id.welcome_msg)).getText().toString());
        RecyclerView channels = home.findViewById(R.id.channels_recView);
        assertEquals(1, channels.getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.modules_recView)).getAdapter().getItemCount());
        assertEquals("+2 More", ((TextView) home.findViewById(R.id.latestModMore)).getText().toString());
        assertEquals("+1 More", ((TextView) home.findViewById(R.id.latestFormMore)).getText().toString());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Building the home screen queues the content sync: job id 4 must exist and point at
        // DownloadContentService.
        assertNotNull(scheduler.getPendingJob(4));
        assertEquals(DownloadContentService.class.getName(), scheduler.getPendingJob(4).getService().getClassName());
    }
}
