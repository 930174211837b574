/*
 * Shows two totals on a home pager page: how many channels have modules, and how many modules they
 * hold in all. The counts are worked out once in onCreateView from the database and written to the
 * text views in onResume, so they stay the same until the view is created again.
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

import java.util.LinkedHashMap;

/**
 * Home pager page showing how many channels have modules and how many modules they hold.
 */
public class ContentFragment extends Fragment {

    TextView channel_count, module_count;
    int channelCount, moduleCount;
    InfogeonDatabaseHandler infogeonDatabaseHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_fragment, container, false);

        channel_count = (TextView) v.findViewById(R.id.content_channel_count);
        module_count = (TextView) v.findViewById(R.id.content_module_count);

        infogeonDatabaseHandler = new InfogeonDatabaseHandler(getActivity());

        // Only channels with modules have an entry; each value is that channel's module count.
        LinkedHashMap<String, String> channelsModulesCount =
                infogeonDatabaseHandler.getChannelsModulesCount();
        // Example: the entries {A:"3", B:"2"} give channelCount 2 and moduleCount 5.
        channelCount = channelsModulesCount.size();
        moduleCount = 0;
        for (String count : channelsModulesCount.values()) {
            // Each value must parse as an int, or parseInt throws NumberFormatException.
            moduleCount += Integer.parseInt(count);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        channel_count.setText(String.valueOf(channelCount));
        module_count.setText(String.valueOf(moduleCount));
    }
}
