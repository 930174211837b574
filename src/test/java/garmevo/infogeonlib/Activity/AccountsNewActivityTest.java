/*
 * Checks the accounts screen under Robolectric. Accounts written straight into the accounts table
 * show in its list sorted by name, the add button starts AddAccountsActivity, and a pause and
 * resume reloads the list with rows added meanwhile.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.TestSupport.seed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 7: the accounts screen lists the stored accounts and opens the add-account screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountsNewActivityTest {

    @Test
    public void listsStoredAccountsAndOpensAddAccount() {
        Context app = RuntimeEnvironment.getApplication();
        // Zeta is stored before Acme, so the order asserted below proves sorting rather than
        // insertion order.
        seed(app, InfogeonDatabaseHandler.TABLE_ACCOUNTS, "account_id", "1", "guid", "g-1", "account_name", "Zeta");
        seed(app, InfogeonDatabaseHandler.TABLE_ACCOUNTS, "account_id", "2", "guid", "g-2", "account_name", "Acme");
        ActivityController<AccountsNewActivity> controller = Robolectric.buildActivity(AccountsNewActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.accounts_list);
        assertEquals(2, list.getCount());
        // List items are the account name strings themselves.
        assertEquals("Acme", list.getItemAtPosition(0));
        assertEquals("Zeta", list.getItemAtPosition(1));

        controller.get().findViewById(R.id.add_account_button).performClick();
        assertEquals(AddAccountsActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Beta is added after the screen was built, so it can only appear if the list is reloaded.
        seed(app, InfogeonDatabaseHandler.TABLE_ACCOUNTS, "account_id", "3", "guid", "g-3", "account_name", "Beta");
        // The pause and resume cycle is expected to reload, which puts Beta between Acme and Zeta
        // at index 1.
        controller.pause().resume();
        assertEquals("Beta", ((ListView) controller.get().findViewById(R.id.accounts_list)).getItemAtPosition(1));
    }
}
