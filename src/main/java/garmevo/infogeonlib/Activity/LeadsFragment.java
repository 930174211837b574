/*
 * Shows the lead count on a home pager page. The count is read from the database once in
 * onCreateView and put on screen in onResume, so a change in the data shows only after the view is
 * created again.
 */
package garmevo.infogeonlib.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.R;

/**
 * Home pager page showing the number of leads.
 */
public class LeadsFragment extends Fragment {

    TextView leads_count;
    int leadsCount;
    InfogeonDatabaseHandler infogeonDatabaseHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.leads_fragment, container, false);

        leads_count = (TextView) v.findViewById(R.id.leads_count);

        infogeonDatabaseHandler = new InfogeonDatabaseHandler(getActivity());
        leadsCount = infogeonDatabaseHandler.getDFWLeadsCount();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // String.valueOf is needed here, because setText given a bare int would treat it as a
        // string resource id.
        leads_count.setText(String.valueOf(leadsCount));
    }
}
