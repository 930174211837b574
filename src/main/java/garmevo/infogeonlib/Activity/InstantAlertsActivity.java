/*
 * Builds a list of instant alerts grouped by the local calendar day they fall on and gives the
 * groups to DateCategoryAdapter in a RecyclerView. It all happens once in onCreate. The alerts are
 * read and put into buckets in an insertion-ordered map keyed by the formatted day, and each
 * bucket becomes one DateCategory.
 */
package garmevo.infogeonlib.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.InstantAlert.DateCategory;
import garmevo.infogeonlib.InstantAlert.DateCategoryAdapter;
import garmevo.infogeonlib.POJO.InstantAlertDataBean;
import garmevo.infogeonlib.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists the instant alerts grouped under their day (local date of alert_time), newest day first.
 */
public class InstantAlertsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_alerts_list);

        InfogeonDatabaseHandler infogeonDatabaseHandler = new InfogeonDatabaseHandler(this);
        // The handler returns the alerts newest first, so the days come out newest first too.
        ArrayList<InstantAlertDataBean> alerts = infogeonDatabaseHandler.getAllInstantAlerts("");
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());
        // LinkedHashMap keeps the days in the order they are first seen, which is the order the
        // alerts arrive in. A plain HashMap would mix up the order of the day headers.
        LinkedHashMap<String, List<InstantAlertDataBean>> byDay = new LinkedHashMap<>();
        for (InstantAlertDataBean alert : alerts) {
            // alert_time is in seconds, so it is multiplied by 1000 for Date. For example, 86400
            // becomes 86400000 ms, which formats as "Fri, 02 Jan 1970" under an English locale
            // when the default time zone is UTC. A value that is not a number throws
            // NumberFormatException.
            String day = dayFormat.format(new Date(Long.parseLong(alert.getAlert_time()) * 1000L));
            if (!byDay.containsKey(day)) {
                byDay.put(day, new ArrayList<InstantAlertDataBean>());
            }
            byDay.get(day).add(alert);
        }
        List<DateCategory> categories = new ArrayList<>();
        for (Map.Entry<String, List<InstantAlertDataBean>> entry : byDay.entrySet()) {
            categories.add(new DateCategory(entry.getKey(), entry.getValue()));
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.instant_alerts_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DateCategoryAdapter(this, categories));
    }
}
