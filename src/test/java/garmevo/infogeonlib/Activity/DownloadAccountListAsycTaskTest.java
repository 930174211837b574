/*
 * Runs the account list pull against a store that already holds one account the pull will not
 * return, then checks three effects. The pulled accounts replace the old one, a broadcast with the
 * account-data action goes out, and last_accounts_pulled_time in the infogeon preferences moves
 * off its default of "0".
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

/** Job 8: the account list pull. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAccountListAsycTaskTest {

    @Test
    public void pullStoresTheListDropsMissingAccountsAndBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.reset(app);
        // Account g-gone is not in the pulled list, so its absence from getAllAccountsName below
        // shows the pull drops accounts the server no longer sends.
        TestSupport.seed(app, InfogeonDatabaseHandler.TABLE_ACCOUNTS, "guid", "g-gone", "account_name", "Gone Ltd");
        TestSupport.store("pull_accounts", ("[{'account_id':'1','guid':'g-1','account_name':'Acme Retail','changed':'1'},"
                + "{'account_id':'2','guid':'g-2','account_name':'Globex Stores','changed':'1'}]").replace('\'', '"'));
        final String action = "garmevo.infogeon.intent.action.DATA_PROCESS_ACCOUNT_DATA_RESPONSE_VALUE";

        new DownloadAccountListAsycTask().getAllAccountsData(app, "SESS=1", "tok");

        // The pull completes asynchronously, so the test polls the recorded broadcasts until one
        // carries the action. Only then are the table and preference read, since reading earlier
        // could see a half-finished pull.
        await("account broadcast", () -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) return true;
            return false;
        });
        InfogeonDatabaseHandler db = new InfogeonDatabaseHandler(app);
        assertEquals("[Acme Retail, Globex Stores]", db.getAllAccountsName("").toString());
        assertNotEquals("0", app.getSharedPreferences("infogeon", Context.MODE_PRIVATE)
                .getString("last_accounts_pulled_time", "0"));
    }
}
