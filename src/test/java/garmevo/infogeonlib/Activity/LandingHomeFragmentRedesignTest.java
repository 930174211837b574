/*
 * Tests the home page fragment inside HomePageActivity: the pins list, the home search, the
 * shortcut buttons, the leaderboard rank and the drawer. Before the activity is built, the
 * content, reporting and leads preferences set which sections show. Every test starts with one
 * channel and one module seeded and the static search string cleared. Pin types in use: 0 channel,
 * 1 module, 2 account, 3 form, 4 lead.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.TestSupport.await;
import static garmevo.infogeonlib.TestSupport.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.POJO.MyPinsDataBean;
import garmevo.infogeonlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Jobs 2-4: pins, home search and shortcuts of the home page, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LandingHomeFragmentRedesignTest {
    private static final String T = InfogeonDatabaseHandler.TABLE_PINS;
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // homeSearchStr is static, so a term left by one test would carry into the next activity;
        // clearing it starts every test with no search.
        LandingHomeFragmentRedesign.homeSearchStr = "";
        seed(app, InfogeonDatabaseHandler.TABLE_CHANNELS, "chid", "1", "channel_name", "Sales");
        seed(app, InfogeonDatabaseHandler.TABLE_MODULES, "mid", "11", "chid", "1", "module_title", "Sales basics",
                "module_status", "1", "created", "0");
    }

    /**
     * The three flags switch content, forms (the reporting value) and leads, "1" on and "0" off.
     * They are committed before the activity is built so it reads them.
     */
    private HomePageActivity home(String content, String reporting, String leads) {
        app.getSharedPreferences("infogeon", Context.MODE_PRIVATE).edit().putString("content", content)
                .putString("reporting", reporting).putString("leads", leads).commit();
        return Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    /**
     * Fills every pin column apart from type, id, name and form_guid with a neutral value, so only
     * those four vary between pins.
     */
    private static void pin(Context app, String type, String chid, String name, String guid) {
        seed(app, T, "pin_type", type, "chid", chid, "channel_name", name, "form_guid", guid,
                "leadEmail", "", "leadMobile", "", "lead_edc", "0", "isCustomerForm", "0");
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out, so the list is
     * laid out 1080 wide and up to 4000 high first. The result is the next started activity, or
     * null when the click started none.
     */
    private static Intent tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pinsAreListedSwipedAwayAndOpenTheirScreens() throws Exception {
        // The pin for channel 99 points at no channel row; it is dropped from the list and also
        // removed from the table, so both counts below are 3, not 4.
        pin(app, "0", "1", "Sales", "0");
        pin(app, "1", "11", "Sales basics", "0");
        pin(app, "4", "7", "Hot lead", "0");
        pin(app, "0", "99", "No modules", "0");

        HomePageActivity home = home("1", "1", "1");
        final RecyclerView pins = home.findViewById(R.id.mypins_listview);
        await("pins", () -> pins.getAdapter() != null && pins.getAdapter().getItemCount() == 3);
        InfogeonDatabaseHandler db = new InfogeonDatabaseHandler(app);
        assertEquals(3, db.getAllPinData("").size());

        // Rows follow the seeded order channel, module, lead, and each opens its screen with its
        // id as chid, mid or leadId.
        Intent channel = tap(pins, 0);
        assertEquals(ChannelDetailsActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("1", channel.getStringExtra("chid"));
        Intent module = tap(pins, 1);
        assertEquals(ModuleDocumentsDetailsActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("11", module.getStringExtra("mid"));
        Intent lead = tap(pins, 2);
        assertEquals(LeadDetailsActivity.class.getName(), lead.getComponent().getClassName());
        assertEquals("7", lead.getStringExtra("leadId"));

        // The swipe helper is the list's first item decoration. Its callback is read from the
        // non-public mCallback field, so a left swipe can be sent without a touch gesture.
        ItemTouchHelper helper = (ItemTouchHelper) pins.getItemDecorationAt(0);
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ((ItemTouchHelper.Callback) f.get(helper)).onSwiped(pins.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        // Swiping row 1, the module pin, removes it from both the adapter and the table, leaving
        // types 0 and 4 in that order.
        assertEquals(2, pins.getAdapter().getItemCount());
        assertEquals(2, db.getAllPinData("").size());
        assertEquals("0", db.getAllPinData("").get(0).getPin_type());
        assertEquals("4", db.getAllPinData("").get(1).getPin_type());
    }

    @Test
    public void pinsOfAFeatureTurnedOffAreHiddenButKept() throws Exception {
        seed(app, InfogeonDatabaseHandler.TABLE_ACCOUNTS, "account_id", "5", "guid", "g-5", "account_name", "Acme");
        pin(app, "0", "1", "Sales", "0");
        pin(app, "1", "11", "Sales basics", "0");
        pin(app, "2", "5", "Acme", "0");
        pin(app, "3", "31", "Visit form", "0");
        pin(app, "3", "32", "Acme form", "g-5");
        pin(app, "3", "33", "Lost form", "g-unknown");
        pin(app, "4", "7", "Hot lead", "0");

        // Account pins (type 2) show when forms or leads are on: [2, 4] with leads only and [2, 3,
        // 3] with forms only. Of the three form pins, only the one whose guid matches no account
        // is dropped.
        awaitPins(home("0", "0", "1"), "[2, 4]");         // content and forms off
        awaitPins(home("1", "0", "0"), "[0, 1]");         // forms and leads off
        awaitPins(home("0", "1", "0"), "[2, 3, 3]");      // the unknown account's form is hidden too
        // Hiding happens only in the list: all seven rows are still in the table.
        assertEquals(7, new InfogeonDatabaseHandler(app).getAllPinData("").size());
    }

    /**
     * Waits until the types in the fragment's myPins equal the expected string and the adapter
     * count matches, so the data and the list agree.
     */
    private static void awaitPins(HomePageActivity home, String types) throws Exception {
        final RecyclerView pins = home.findViewById(R.id.mypins_listview);
        final LandingHomeFragmentRedesign page = (LandingHomeFragmentRedesign)
                home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        await("pins " + types, () -> {
            List<String> shown = new ArrayList<>();
            for (MyPinsDataBean p : page.myPins) shown.add(p.getPin_type());
            return pins.getAdapter() != null && pins.getAdapter().getItemCount() == shown.size()
                    && types.equals(shown.toString());
        });
    }

    /**
     * Setting the text triggers the search, and the wait ends once the results list holds exactly
     * rows items, header rows included.
     */
    private static RecyclerView search(HomePageActivity home, String word, int rows) throws Exception {
        ((EditText) home.findViewById(R.id.ed_account_search)).setText(word);
        final RecyclerView results = home.findViewById(R.id.home_list_view);
        await("search results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == rows);
        return results;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsHighlightedRowsOpensADocumentAndClearsBack() throws Exception {
        seed(app, InfogeonDatabaseHandler.TABLE_DOCUMENTS, "mdid", "21", "mid", "11", "doc_title", "Sales deck",
                "doc_type", "pdf");
        HomePageActivity home = home("1", "1", "1");

        // Six rows: the Channels header, Sales, a second header, Sales basics, the Documents
        // header and Sales deck at position 5.
        RecyclerView results = search(home, "sales", 6);
        // While results are shown, the overview section is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.home_overallView).getVisibility());
        Intent doc = tap(results, 5);
        assertNotNull("the document row opened nothing", doc);
        assertEquals("Channels", text(results, 0, R.id.homeHeaderText));
        assertEquals("Documents", text(results, 4, R.id.homeHeaderText));
        CharSequence name = ((TextView) results.findViewHolderForAdapterPosition(5).itemView
                .findViewById(R.id.channelName)).getText();
        assertEquals("Sales deck", name.toString());
        // A single colour span ending at character 5 marks "Sales" in "Sales deck", so the
        // lowercase query "sales" matches regardless of case.
        ForegroundColorSpan[] spans = ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(5, ((Spanned) name).getSpanEnd(spans[0]));
        assertEquals(ModuleDocumentsDetailsActivity.class.getName(), doc.getComponent().getClassName());
        // The document opens through ModuleDocumentsDetailsActivity, with its mdid as docFile and
        // its module as mid.
        assertEquals("21", doc.getStringExtra("docFile"));
        assertEquals("11", doc.getStringExtra("mid"));

        ((EditText) home.findViewById(R.id.ed_account_search)).setText("");
        // Emptying the search brings the overview back and hides the results list.
        await("overview", () -> home.findViewById(R.id.home_overallView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());
    }

    /** The account was added on this device (no account id before a pull); a plain form shows, an unknown account's not. */
    @Test
    public void searchRowsOpenTheScreenOfTheirType() throws Exception {
        seed(app, InfogeonDatabaseHandler.TABLE_ACCOUNTS, "guid", "g-5", "account_name", "Sales Co", "upload_status", "1");
        seed(app, InfogeonDatabaseHandler.TABLE_REPORTS, "nid", "31", "rid", "2", "rdid", "3", "title", "Sales visit",
                "code", "1", "rules", "", "gps", "0", "volume", "1.5", "revenue", "1", "comment", "0", "discount", "0",
                "barcode", "0", "is_customer_form", "0", "created", "1", "form_guid", "0");
        seed(app, InfogeonDatabaseHandler.TABLE_REPORTS, "nid", "32", "title", "Sales lost", "form_guid", "g-unknown");
        seed(app, InfogeonDatabaseHandler.TABLE_LEADS, "lead_id", "7", "lead_name", "Sales lead");
        HomePageActivity home = home("1", "1", "1");

        // Ten rows: a header plus one row each for channel, module, account, form and lead. The
        // form whose guid is g-unknown is not among them.
        RecyclerView results = search(home, "sales", 10);
        assertNull(tap(results, 0));                                             // header
        Intent channel = tap(results, 1);
        assertEquals(ChannelDetailsActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("1", channel.getStringExtra("chid"));
        Intent module = tap(results, 3);
        assertEquals(ModuleDocumentsDetailsActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("11", module.getStringExtra("mid"));
        Intent account = tap(results, 5);
        assertEquals(AccountDetailsActivityParallaxView.class.getName(), account.getComponent().getClassName());
        assertEquals("g-5", account.getStringExtra("guid"));
        Intent form = tap(results, 7);
        assertEquals(SalesCaptureFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("31", form.getStringExtra("nid"));
        assertEquals("Leads", text(results, 8, R.id.homeHeaderText));
        assertNull(tap(results, 9));                 // no lead branch in the search (the old "4" branch opened documents)
    }

    @Test
    public void aCustomerFormOpensFromItsPinButRedirectsHomeFromSearch() throws Exception {
        // The form is a customer form (is_customer_form 1) tied to account g-5, which exists with
        // account_id 5.
        seed(app, InfogeonDatabaseHandler.TABLE_ACCOUNTS, "account_id", "5", "guid", "g-5", "account_name", "Acme");
        seed(app, InfogeonDatabaseHandler.TABLE_REPORTS, "nid", "41", "rid", "2", "rdid", "3", "title", "Acme survey",
                "code", "0", "rules", "branching", "gps", "0", "volume", "0", "revenue", "0", "comment", "0",
                "discount", "0", "barcode", "0", "is_customer_form", "1", "created", "1", "form_guid", "g-5");
        pin(app, "3", "41", "Acme survey", "g-5");
        // Only forms are on, so the pins list holds just this form pin.
        HomePageActivity home = home("0", "1", "0");
        awaitPins(home, "[3]");

        Intent fromPin = tap((RecyclerView) home.findViewById(R.id.mypins_listview), 0);
        // From its pin, the customer form opens OnDemandFromBranchActivity with the form's nid and
        // the account guid as cust_guid.
        assertEquals(OnDemandFromBranchActivity.class.getName(), fromPin.getComponent().getClassName());
        assertEquals("41", fromPin.getStringExtra("nid"));
        assertEquals("g-5", fromPin.getStringExtra("cust_guid"));
        // From search, the same form's row at position 1, after its header, opens HomePageActivity
        // instead, with bottom_pos 3.
        Intent fromSearch = tap(search(home, "survey", 2), 1);
        assertEquals(HomePageActivity.class.getName(), fromSearch.getComponent().getClassName());
        assertEquals(3, fromSearch.getIntExtra("bottom_pos", 0));
    }

    @Test
    public void shortcutsOpenTheirScreensAndClearHidesTheHomeImage() throws Exception {
        app.getSharedPreferences("infogeon", Context.MODE_PRIVATE).edit().putInt("garmevo_insights", 1).commit();
        seed(app, InfogeonDatabaseHandler.TABLE_INSTANT_ALERTS, "alert_id", "1", "alert_title", "A", "alert_time", "1");
        HomePageActivity home = home("1", "0", "1");
        // Click targets and expected screens are paired by index, and each click must start the
        // activity at the same index.
        int[] ids = {R.id.leaderboardLL, R.id.discussionLL, R.id.instant_alertLL, R.id.dataLL, R.id.outboxLL,
                R.id.notification_icon, R.id.latest_mod_more, R.id.latest_form_more, R.id.leads_more_lin_layout};
        Class<?>[] screens = {ProfileActivityTab.class, PendingChatModuleListActivity.class,
                InstantAlertsActivity.class, GarmevoAnalyticsActivity.class, OutBoxListActivity.class,
                NotificationListActivity.class, ModuleTopListActivity.class, FormFullListActivity.class,
                MoreLeadsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // Epoch seconds; the stored clear time must fall between this value and five seconds
        // later.
        long before = System.currentTimeMillis() / 1000;
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_image_cardview).getVisibility());
        home.findViewById(R.id.msg_clear).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.home_image_cardview).getVisibility());
        // home_image_clear_timestamp is stored as a long in seconds, as the comparison with before
        // shows.
        long cleared = app.getSharedPreferences("infogeon", Context.MODE_PRIVATE).getLong("home_image_clear_timestamp", 0);
        assertTrue(cleared >= before && cleared <= before + 5);
    }

    @Test
    public void leaderboardBroadcastReloadsTheRankFromTheCache() throws Exception {
        HomePageActivity home = home("1", "1", "1");
        TextView rank = home.findViewById(R.id.userRankTv);
        // The cache rows are seeded after the home is built, so the rank can only come from the
        // reload that a success broadcast starts.
        seed(app, InfogeonDatabaseHandler.TABLE_USER_GROUPS, "gid", "3", "groupName", "all");
        seed(app, InfogeonDatabaseHandler.TABLE_LEADERBOARD, "group_id", "3",
                "json", "{\"leaderboard\":{\"1\":{\"score\":40,\"rank\":5}}}");
        Intent result = new Intent(LandingHomeFragmentRedesign.LeaderboardRequestReceiver.PROCESS_RESPONSE);

        // Success 0 leaves the rank at "NA"; idling the main looper delivers the broadcast to the
        // registered receiver.
        app.sendBroadcast(new Intent(result).putExtra("Success", 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("NA", rank.getText().toString());
        // Success 1 makes the receiver read the cached leaderboard, which turns "NA" into 5.
        app.sendBroadcast(new Intent(result).putExtra("Success", 1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("5", rank.getText().toString());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        HomePageActivity home = home("1", "1", "1");
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Four drawer entries: entry 0 starts nothing, and entries 1 to 3 open the forms list, the
        // accounts screen and the outbox, in that order.
        assertEquals(4, drawer.getCount());
        drawer.performItemClick(null, 0, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        Class<?>[] screens = {FormFullListActivity.class, AccountsNewActivity.class, OutBoxListActivity.class};
        for (int i = 1; i <= 3; i++) {
            drawer.performItemClick(null, i, i);
            assertEquals(screens[i - 1].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
