/*
 * Sets preferences so that only the reporting section is on. It then seeds two reports, one
 * account, one pending account and two pending content rows, and opens the home pager. The test
 * checks the counts on the pager's first page: 2 forms, 1 account, 3 outbox items. It also checks
 * that each count's tile starts its list screen. After an account is added and the activity goes
 * through a background round trip, the same page view must show the new account count.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.TestSupport.seed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 5: the reports page of the home pager, its counts and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class ReportsFragmentTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // homeSearchStr is static, so it is cleared here and each test starts from the same empty
        // value.
        LandingHomeFragmentRedesign.homeSearchStr = "";
        // commit() writes synchronously, so the flags are in place before the home activity reads
        // them at creation.
        app.getSharedPreferences("infogeon", Context.MODE_PRIVATE).edit().putString("content", "0")
                .putString("reporting", "1").putString("leads", "0").commit();
        seed(app, InfogeonDatabaseHandler.TABLE_REPORTS, "nid", "1", "title", "Visit", "created", "1");
        seed(app, InfogeonDatabaseHandler.TABLE_REPORTS, "nid", "2", "title", "Order", "created", "2");
        seed(app, InfogeonDatabaseHandler.TABLE_ACCOUNTS, "account_id", "5", "guid", "g-5", "account_name", "Acme");
        // One pending account plus the two pending content rows below add up to the outbox count
        // of 3.
        seed(app, InfogeonDatabaseHandler.TABLE_ACCOUNTS_PENDING, "acc_name", "Acme", "upload_status", "0");
        seed(app, InfogeonDatabaseHandler.TABLE_CONTENT_PENDING, "entity_id", "21", "type", "2", "json", "{}");
        seed(app, InfogeonDatabaseHandler.TABLE_CONTENT_PENDING, "entity_id", "22", "type", "3", "json", "{}");
    }

    private static View page(HomePageActivity home) {
        ViewPager pager = home.findViewById(R.id.pager);
        // Reads item 0 of the pager's adapter, expected to be the reports page with its view
        // already built by setup().
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void countsShowAndEachOpensItsList() {
        ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = c.get();
        View page = page(home);
        assertEquals("2", text(page, R.id.form_count));
        // Only the accounts row is counted: the pending account named Acme does not raise this to
        // 2.
        assertEquals("1", text(page, R.id.account_count));
        assertEquals("3", text(page, R.id.outbox_count));

        // Parallel arrays: the tile at index i must start screens[i].
        int[] ids = {R.id.formsLL, R.id.accountsLL, R.id.outboxLL};
        Class<?>[] screens = {FormFullListActivity.class, AccountsNewActivity.class, OutBoxListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            page.findViewById(ids[i]).performClick();
            // Each click is matched to its own intent because getNextStartedActivity removes the
            // intent it returns.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // back from the accounts screen, where an account was added
        seed(app, InfogeonDatabaseHandler.TABLE_ACCOUNTS, "account_id", "6", "guid", "g-6", "account_name", "Beta");
        // The same page view is read after the round trip, so the count must be refreshed in place
        // when the activity resumes.
        c.pause().stop().restart().start().resume();
        assertEquals("2", text(page, R.id.account_count));
    }
}
