package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import garmevo.infogeonlib.R;

/**
 * The module's start screen. Shows LandingHomeFragmentRedesign inside a side drawer layout and
 * queues the content sync. The drawer lists Home, Forms, Accounts and Outbox.
 */
public class HomePageActivity extends AppCompatActivity {

    /**
     * Drawer item to check, from the int extra "bottom_pos" (0 when absent).
     */
    public static int bottom_pos;

    @Override
    protected void onResume() {
        super.onResume();
        // The home page is current whenever this screen shows: this refreshes its greeting,
        // home image and search, as a pager does for its current page.
        getSupportFragmentManager().findFragmentById(R.id.content_frame).setMenuVisibility(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottom_pos = getIntent().getIntExtra("bottom_pos", 0);
        setContentView(R.layout.activity_home_page);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new LandingHomeFragmentRedesign())
                    .commit();

            Intent intent = new Intent(this, DownloadContentService.class);
            intent.putExtra("channel", true);
            intent.putExtra("module", true);
            intent.putExtra("module_docs", true);
            intent.putExtra("Quiz", true);
            intent.putExtra("HTML", true);
            intent.putExtra("QuizScore", true);
            intent.putExtra("firebase", true);
            intent.putExtra("doc_metrics", true);
            DownloadContentService.enqueueWork(this, intent);
        }
    }

    /**
     * Fills the drawer list, checks the item at position, and makes a tap close the drawer and
     * open that item's screen. Home stays on this screen.
     */
    public void navigationDrawer(final DrawerLayout drawerLayout, ListView list, int position) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.drawer_items));
        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setItemChecked(position, true);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                drawerLayout.closeDrawer(Gravity.START);
                Class<?> target = null;
                if (pos == 1) {
                    target = FormFullListActivity.class;
                } else if (pos == 2) {
                    target = AccountsNewActivity.class;
                } else if (pos == 3) {
                    target = OutBoxListActivity.class;
                }
                if (target != null) {
                    startActivity(new Intent(HomePageActivity.this, target));
                }
            }
        });
    }
}
