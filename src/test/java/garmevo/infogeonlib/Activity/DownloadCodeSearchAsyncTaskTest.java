/*
 * Runs the code search pull, which reads two feeds, code headers and code values, and reports
 * progress on a horizontal bar and two text views passed in by the caller. The test waits until
 * the percent label reads 75%, then checks the bar's secondary progress and the closing message.
 * It also checks the row counts of both code tables and that each feed's pulled-time preference
 * changed from "0".
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ProgressBar;
import android.widget.TextView;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the code search pull. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCodeSearchAsyncTaskTest {

    @Test
    public void pullStoresHeadersAndValuesAndShowsSeventyFivePercent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.reset(app);
        TestSupport.store("pull_code_attribute", ("[{'id':'901','code_attribute_name':'Product code','changed':'1'},"
                + "{'id':'902','code_attribute_name':'Region code','changed':'1'}]").replace('\'', '"'));
        TestSupport.store("pull_code_attribute_value", ("[{'id':'911','code_attribute_id':'901','code_value':'PRD-100',"
                + "'changed':'1'},{'id':'912','code_attribute_id':'901','code_value':'PRD-200','changed':'1'},"
                + "{'id':'921','code_attribute_id':'902','code_value':'NE','changed':'1'}]").replace('\'', '"'));
        // The horizontal style gives a determinate bar; an indeterminate bar ignores
        // setSecondaryProgress, and the value of 75 could not be read back.
        ProgressBar bar = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
        TextView percent = new TextView(app);
        TextView bottom = new TextView(app);

        new DownloadCodeSearchAsyncTask().getCodeSearchData(app, "SESS=1", "tok", bar, percent, bottom);

        // The percent text is the signal that this stage was reached, so the pull must set the bar
        // and the bottom label no later than the percent text, or the checks that follow would
        // race it.
        await("75%", () -> "75%".contentEquals(percent.getText()));
        assertEquals(75, bar.getSecondaryProgress());
        assertEquals("Hang on! We are almost done.", bottom.getText().toString());
        SQLiteDatabase db = new InfogeonDatabaseHandler(app).getReadableDatabase();
        // Two header rows and three value rows match the two and three stored items; values 911
        // and 912 belong to header 901 and 921 to header 902.
        assertEquals(2, DatabaseUtils.queryNumEntries(db, InfogeonDatabaseHandler.TABLE_CODE_HEADER));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, InfogeonDatabaseHandler.TABLE_CODE_VALUES));
        SharedPreferences prefs = app.getSharedPreferences("infogeon", 0);
        assertNotEquals("0", prefs.getString("code_header_pulled_time", "0"));
        assertNotEquals("0", prefs.getString("code_values_pulled_time", "0"));
    }
}
