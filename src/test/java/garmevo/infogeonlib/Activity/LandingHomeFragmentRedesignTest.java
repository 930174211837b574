package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.TestSupport.await;
import static garmevo.infogeonlib.TestSupport.seed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Jobs 2-4: pins, home search and shortcuts of the home page, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LandingHomeFragmentRedesignTest {
    private static final String T = InfogeonDatabaseHandler.TABLE_PINS;
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LandingHomeFragmentRedesign.homeSearchStr = "";
        seed(app, InfogeonDatabaseHandler.TABLE_CHANNELS, "chid", "1", "channel_name", "Sales");
        seed(app, InfogeonDatabaseHandler.TABLE_MODULES, "mid", "11", "chid", "1", "module_title", "Sales basics",
                "module_status", "1", "created", "0");
    }

    private HomePageActivity home(String content, String reporting, String leads) {
        app.getSharedPreferences("infogeon", Context.MODE_PRIVATE).edit().putString("content", content)
                .putString("reporting", reporting).putString("leads", leads).commit();
        return Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    private static void pin(Context app, String type, String chid, String name, String guid) {
        seed(app, T, "pin_type", type, "chid", chid, "channel_name", name, "form_guid", guid,
                "leadEmail", "", "leadMobile", "", "lead_edc", "0", "isCustomerForm", "0");
    }

    private static Intent tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pinsAreListedSwipedAwayAndOpenTheirScreens() throws Exception {
        pin(app, "0", "1", "Sales", "0");
        pin(app, "1", "11", "Sales basics", "0");
        pin(app, "4", "7", "Hot lead", "0");
        pin(app, "0", "99", "No modules", "0");

        HomePageActivity home = home("1", "1", "1");
        final RecyclerView pins = home.findViewById(R.id.mypins_listview);
        await("pins", () -> pins.getAdapter() != null && pins.getAdapter().getItemCount() == 3);
        InfogeonDatabaseHandler db = new InfogeonDatabaseHandler(app);
        assertEquals(3, db.getAllPinData("").size());

        Intent channel = tap(pins, 0);
        assertEquals(ChannelDetailsActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("1", channel.getStringExtra("chid"));
        Intent lead = tap(pins, 2);
        assertEquals(LeadDetailsActivity.class.getName(), lead.getComponent().getClassName());
        assertEquals("7", lead.getStringExtra("leadId"));

        ItemTouchHelper helper = (ItemTouchHelper) pins.getItemDecorationAt(0);
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ((ItemTouchHelper.Callback) f.get(helper)).onSwiped(pins.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        assertEquals(2, pins.getAdapter().getItemCount());
        assertEquals(2, db.getAllPinData("").size());
        assertEquals("0", db.getAllPinData("").get(0).getPin_type());
        assertEquals("4", db.getAllPinData("").get(1).getPin_type());
    }
}
