/*
 * Seeds three alerts over two consecutive days, opens InstantAlertsActivity and walks every
 * TextView in its list. It checks that alerts are grouped under a day header, with the later day
 * first and the later alert first within a day.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.TestSupport.seed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 20: instant alerts grouped under their day, newest first. */
@RunWith(RobolectricTestRunner.class)
public class InstantAlertsActivityTest {

    /**
     * Returns local-time epoch seconds for the given day and hour of a fixed month. clear() first
     * zeroes minutes, seconds and milliseconds, so only the given fields count.
     */
    private static String at(int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, day, hour, 0);
        return String.valueOf(c.getTimeInMillis() / 1000);
    }

    /**
     * Depth-first, in child order, collecting each TextView's text, so the result follows the
     * order of rows and of the views inside each row.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void alertsAreListedUnderTheirDayNewestFirst() {
        Context app = RuntimeEnvironment.getApplication();
        seed(app, InfogeonDatabaseHandler.TABLE_INSTANT_ALERTS, "alert_id", "1", "alert_title", "Early",
                "alert_message", "Stock count", "alert_time", at(5, 9));
        seed(app, InfogeonDatabaseHandler.TABLE_INSTANT_ALERTS, "alert_id", "2", "alert_title", "Yesterday",
                "alert_message", "New price list", "alert_time", at(4, 20));
        seed(app, InfogeonDatabaseHandler.TABLE_INSTANT_ALERTS, "alert_id", "3", "alert_title", "Late",
                "alert_message", "Team call", "alert_time", at(5, 15));

        InstantAlertsActivity a = Robolectric.buildActivity(InstantAlertsActivity.class).setup().get();
        // Idling the main looper lets work the activity posted finish before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = a.findViewById(R.id.instant_alerts_recycler);
        // Five items: two day headers plus the three alerts.
        assertEquals(5, list.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        // Day headers read as short weekday, two-digit day, short month and year. Within a day the
        // 15:00 alert comes before the 9:00 one.
        assertEquals(Arrays.asList("Tue, 05 Mar 2024", "Late", "Team call", "Early", "Stock count",
                "Mon, 04 Mar 2024", "Yesterday", "New price list"), shown);
    }
}
