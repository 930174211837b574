/*
 * Binds report items into the shared home row layout, showing each item's title.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garmevo.infogeonlib.POJO.ReportListBean;

import java.util.List;

/**
 * Home list rows of forms: the form title.
 */
public class FormsAdapter extends HomeRowAdapter<ReportListBean> {

    public FormsAdapter(List<ReportListBean> list, Context context) {
        super(list, context);
    }

    @Override
    void bind(ReportListBean item, TextView name, TextView percent) {
        name.setText(item.getTitle());
        // GONE takes the percent view out of the layout, so the row keeps no space for it.
        percent.setVisibility(View.GONE);
    }
}
