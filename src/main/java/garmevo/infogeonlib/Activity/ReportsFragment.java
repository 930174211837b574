/*
 * Shows three totals, for forms, accounts and outbox entries, each in a row that opens the
 * matching list screen when tapped. onCreateView inflates the layout, finds the views, creates the
 * database handler and wires the three click handlers. onResume queries the database and writes
 * the counts, which relies on onCreateView having already set the views and handler.
 */
package garmevo.infogeonlib.Activity;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.R;

/**
 * Uses getActivity() both for the database handler and for its preferences, so it works only while
 * attached to an activity.
 */
public class ReportsFragment extends Fragment {

    LinearLayout accountsLL,outboxLL,formsLL;
    TextView form_count,account_count,outbox_count;
    int formCount,accountCount,outboxCount;
    InfogeonDatabaseHandler infogeonDatabaseHandler;
    String content = "";
    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.reports_fragment, container, false);

        accountsLL = (LinearLayout)v.findViewById(R.id.accountsLL);
        outboxLL = (LinearLayout)v.findViewById(R.id.outboxLL);
        formsLL = (LinearLayout)v.findViewById(R.id.formsLL);

        form_count = (TextView) v.findViewById(R.id.form_count);
        account_count = (TextView) v.findViewById(R.id.account_count);
        outbox_count = (TextView) v.findViewById(R.id.outbox_count);

        infogeonDatabaseHandler = new InfogeonDatabaseHandler(getActivity());

        // Reads from the private "infogeon" preferences file; content falls back to "" when the
        // key is not stored.
        sharedPreferences = getActivity().getSharedPreferences("infogeon", ContextWrapper.MODE_PRIVATE);
        content = sharedPreferences.getString("content", "");



        // Each row starts its list screen with no extras, so those screens choose what to load
        // themselves.
        formsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent in = new Intent(getActivity(), FormFullListActivity.class);
                startActivity(in);

            }
        });

        accountsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), AccountsNewActivity.class);
                startActivity(in);
            }
        });

        outboxLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), OutBoxListActivity.class);
                startActivity(in);

            }
        });


        return v;
    }

    /**
     * Reads the counts anew each time, so returning from a list screen shows the current totals.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Passes "0" and three empty strings to getReportListCount exactly as they stand.
        formCount=infogeonDatabaseHandler.getReportListCount("0","","","");
        accountCount=infogeonDatabaseHandler.getAllAccountsDataCount();
        outboxCount=infogeonDatabaseHandler.getOutboxDataCount();

        form_count.setText(String.valueOf(formCount));
        account_count.setText(String.valueOf(accountCount));
        outbox_count.setText(String.valueOf(outboxCount));




    }
}
