/*
 * Binds leads into the shared home row layout, showing each lead's name.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garmevo.infogeonlib.POJO.LeadsBean;

import java.util.List;

/**
 * Home list rows of leads: the lead name.
 */
public class LeadsAdapter extends HomeRowAdapter<LeadsBean> {

    public LeadsAdapter(List<LeadsBean> list, Context context) {
        super(list, context);
    }

    @Override
    void bind(LeadsBean item, TextView name, TextView percent) {
        name.setText(item.getLead_name());
        // Leads have no percent, so that view is hidden with GONE and takes no space in the row.
        percent.setVisibility(View.GONE);
    }
}
