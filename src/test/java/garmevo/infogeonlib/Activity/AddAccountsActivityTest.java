/*
 * Drives the add-account form under Robolectric and checks what lands in the accounts table, the
 * pending queue and the portal's account feed kept by TestSupport. One test covers an online add
 * and a portal refusal, one an offline add, and one the validation messages. submit fills and taps
 * the form, snackbarText finds the message shown, and accountStatus reads a row's upload_status.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.TestSupport.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.R;
import garmevo.infogeonlib.TestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Job 6: adding an account. */
@RunWith(RobolectricTestRunner.class)
public class AddAccountsActivityTest {
    /**
     * The handler is used only to read back the rows the screen and the push service write.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final InfogeonDatabaseHandler db = new InfogeonDatabaseHandler(app);

    /** Types the fields (name, customer id, email, website) and taps Submit past the 1 s tap guard. */
    private static void submit(AddAccountsActivity a, String name, String custId, String email, String web) {
        ((EditText) a.findViewById(R.id.ed_account_name)).setText(name);
        ((EditText) a.findViewById(R.id.ed_customer_id)).setText(custId);
        ((EditText) a.findViewById(R.id.ed_email)).setText(email);
        ((EditText) a.findViewById(R.id.ed_website)).setText(web);
        // Each submit runs two seconds later than the last, so the repeated taps in the validation
        // loop are not dropped by the tap guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        a.findViewById(R.id.submit).performClick();
        // Runs posted main-thread work, such as toasts, snackbars and finish, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth first and returns the text of the last snackbar_text view found,
     * or null when none is shown.
     */
    private static String snackbarText(View v) {
        if (v.getId() == com.google.android.material.R.id.snackbar_text) return ((TextView) v).getText().toString();
        String found = null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = snackbarText(((ViewGroup) v).getChildAt(i));
                // Later matches overwrite earlier ones, so the snackbar added last in child order
                // wins.
                if (t != null) found = t;
            }
        }
        return found;
    }

    private String accountStatus(String name) {
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT upload_status FROM "
                + InfogeonDatabaseHandler.TABLE_ACCOUNTS + " WHERE account_name = ?", new String[] {name})) {
            // "none" means no row exists. String.valueOf turns a null column into "null", so a row
            // without a status is told apart from a missing row.
            return c.moveToFirst() ? String.valueOf(c.getString(0)) : "none";
        }
    }

    /** The portal's answer "1" (added) and "2" (a duplicate of another guid's account) update both rows. */
    @Test
    public void validAccountIsSavedQueuedAndSentToThePortal() throws Exception {
        TestSupport.reset(app);
        // Globex exists only in the portal feed, under a different guid, with customer id C-2; the
        // GLOBEX submission below collides with it there.
        String other = "{\"guid\":\"g-other\",\"account_name\":\"Globex\",\"account_cust_id\":\"C-2\",\"changed\":\"1\"}";
        TestSupport.store("pull_accounts", "[" + other + "]");
        AddAccountsActivity a = Robolectric.buildActivity(AddAccountsActivity.class).setup().get();

        // The non-ASCII name checks that the text survives the trip to the portal unchanged.
        submit(a, "Café Lumière", "C-9", "info@acme.example", "www.acme.example");

        assertTrue(a.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("You have successfully added account."));
        // A successful add is expected to set this static flag on AccountsOverviewActivity.
        assertTrue(AccountsOverviewActivity.accountClicked);
        // The upload runs asynchronously, so the test polls. It waits until the queue is empty and
        // the portal's answer "1" has left the local row at status "0".
        TestSupport.await("portal answer applied", () -> db.getAllPendingAccountData().isEmpty()
                && "0".equals(accountStatus("Café Lumière")));
        String portal = TestSupport.stored("pull_accounts");
        assertTrue(portal, portal.contains("\"account_name\":\"Café Lumière\"") && portal.contains("\"account_cust_id\":\"C-9\"")
                && portal.contains("\"account_email\":\"info@acme.example\""));

        // GLOBEX is not in the local table, so it passes local checks; only the portal can refuse
        // it.
        submit(Robolectric.buildActivity(AddAccountsActivity.class).setup().get(), "GLOBEX", "C-2", "", "");
        // A refusal is expected to mark the local account row "1".
        TestSupport.await("portal refusal applied", () -> "1".equals(accountStatus("GLOBEX")));
        Cursor pending = db.getReadableDatabase().rawQuery("SELECT upload_status FROM "
                + InfogeonDatabaseHandler.TABLE_ACCOUNTS_PENDING + " WHERE acc_name = 'GLOBEX'", null);
        assertTrue(pending.moveToFirst());
        // The pending row is kept with status "2" rather than deleted.
        assertEquals("2", pending.getString(0));
        pending.close();
        // The feed is reset to "[]" so that any resend by the push service would show up in it.
        TestSupport.store("pull_accounts", "[]");
        Robolectric.buildService(ConnectionPushDataToSever.class).create().get().onHandleWork(new Intent());
        assertEquals("[]", TestSupport.stored("pull_accounts"));   // a refused account is not sent again
    }

    @Test
    public void offlineAccountStaysQueued() throws Exception {
        TestSupport.reset(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected active network makes InfogeonUtil.isOnline return false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        AddAccountsActivity a = Robolectric.buildActivity(AddAccountsActivity.class).setup().get();

        // Only the name is given; blank optional fields are accepted.
        submit(a, "Offline Ltd", "", "", "");

        assertTrue(a.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No internet"));
        assertEquals(1, db.getAllPendingAccountData().size());
        assertEquals("Offline Ltd", db.getAllPendingAccountData().get(0).getAcc_name());
        assertTrue(db.getAllPendingAccountData().get(0).getJson().contains("\"account_name\":\"Offline Ltd\""));
        // Nothing reaches the portal while offline; the account waits in the pending queue.
        assertEquals("", TestSupport.stored("pull_accounts"));
    }

    @Test
    public void invalidEntriesShowTheirSnackbarAndSaveNothing() {
        // This test does not reset first; it relies on Acme with customer id C-1 being present.
        seed(app, InfogeonDatabaseHandler.TABLE_ACCOUNTS, "guid", "g1", "account_name", "Acme", "account_cust_id", "C-1");
        AddAccountsActivity a = Robolectric.buildActivity(AddAccountsActivity.class).setup().get();
        View root = a.getWindow().getDecorView();

        // Each row holds a name, customer id, email, website and the snackbar text expected. A
        // whitespace-only name counts as empty. "acme" with C-1 collides with the stored Acme
        // despite the different case.
        String[][] cases = {
                {"", "", "", "", "Account Name field should not be empty."},
                {"   ", "", "", "", "Account Name field should not be empty."},
                {"acme", "C-1", "", "", "This account is already exists."},
                {"New", "", "not-an-email", "", "Account email Id field is invalid."},
                {"New", "", "a@b.example", "not a site", "Account website url field is invalid."},
        };
        for (String[] c : cases) {
            submit(a, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], snackbarText(root));
            // After each refusal the button is enabled again and the activity stays open, so the
            // same form is reused for the next case.
            assertTrue(a.findViewById(R.id.submit).isEnabled());
            assertFalse(a.isFinishing());
        }
        // Only the seeded account remains and nothing was queued.
        assertEquals(1, db.getAllAccountsName("").size());
        assertTrue(db.getAllPendingAccountData().isEmpty());
    }
}
