package garmevo.infogeonlib.InstantAlert;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import garmevo.infogeonlib.POJO.InstantAlertDataBean;

import java.util.List;

/**
 * One day of instant alerts: the day's title and that day's alerts (the child rows). Shown expanded.
 */
public class DateCategory implements ParentListItem {

    private String mTitle;
    private List<InstantAlertDataBean> mAlerts;

    public DateCategory(String title, List<InstantAlertDataBean> alerts) {
        mTitle = title;
        mAlerts = alerts;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public List<InstantAlertDataBean> getChildItemList() {
        return mAlerts;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }
}
