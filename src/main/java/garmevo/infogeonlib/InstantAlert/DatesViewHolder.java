/*
 * Looks up the title and message TextViews once when the row is created and, on each bind, copies
 * an InstantAlertDataBean's alert_title and alert_message into them.
 */
package garmevo.infogeonlib.InstantAlert;

import android.view.View;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;

import garmevo.infogeonlib.POJO.InstantAlertDataBean;
import garmevo.infogeonlib.R;

/**
 * An alert row under its day (layout movies_view): the alert's title and message.
 */
public class DatesViewHolder extends ChildViewHolder {

    private TextView mAlertTitle;
    private TextView mAlertMessage;

    public DatesViewHolder(View itemView) {
        super(itemView);
        mAlertTitle = (TextView) itemView.findViewById(R.id.alert_title);
        mAlertMessage = (TextView) itemView.findViewById(R.id.alert_message);
    }

    /**
     * Only title and message are shown; the alert's other fields are ignored here.
     */
    public void bind(InstantAlertDataBean alert) {
        mAlertTitle.setText(alert.getAlert_title());
        mAlertMessage.setText(alert.getAlert_message());
    }
}
