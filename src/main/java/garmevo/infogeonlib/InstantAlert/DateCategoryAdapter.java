/*
 * Shows instant alerts grouped under date headers in a two-level expandable RecyclerView adapter.
 * The library calls the create methods to inflate rows and the bind methods to fill them. Parent
 * rows are cast to DateCategory and child rows to InstantAlertDataBean. Each parent holder is
 * marked expanded as soon as it is created.
 */
package garmevo.infogeonlib.InstantAlert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import garmevo.infogeonlib.POJO.InstantAlertDataBean;
import garmevo.infogeonlib.R;

import java.util.List;

public class DateCategoryAdapter extends ExpandableRecyclerAdapter<DateCategoryViewHolder, DatesViewHolder> {

    private LayoutInflater mInflator;

    /**
     * Every parent in the list must be a DateCategory, and every child must be an
     * InstantAlertDataBean, or the casts in the bind methods throw a ClassCastException.
     */
    public DateCategoryAdapter(Context context, List<? extends ParentListItem> parentItemList) {
        super(parentItemList);
        mInflator = LayoutInflater.from(context);
    }

    @Override
    public DateCategoryViewHolder onCreateParentViewHolder(ViewGroup viewGroup) {
        View categoryView = mInflator.inflate(R.layout.movie_category_view, viewGroup, false);
        DateCategoryViewHolder dateCategoryViewHolder = new DateCategoryViewHolder(categoryView);
        // The holder starts in the expanded state, so its state matches headers that show their
        // alerts from the start.
        dateCategoryViewHolder.setExpanded(true);
        return dateCategoryViewHolder;
    }

    @Override
    public DatesViewHolder onCreateChildViewHolder(ViewGroup viewGroup) {
        View alertView = mInflator.inflate(R.layout.movies_view, viewGroup, false);
        return new DatesViewHolder(alertView);
    }

    @Override
    public void onBindParentViewHolder(DateCategoryViewHolder categoryViewHolder, int position,
                                       ParentListItem parentListItem) {
        // This cast depends on the list passed to the constructor holding only DateCategory
        // parents.
        DateCategory dateCategory = (DateCategory) parentListItem;
        categoryViewHolder.bind(dateCategory);
    }

    @Override
    public void onBindChildViewHolder(DatesViewHolder alertViewHolder, int position,
                                      Object childListItem) {
        // Children come from each DateCategory's child list, which must contain only
        // InstantAlertDataBean items for this cast to succeed.
        InstantAlertDataBean alert = (InstantAlertDataBean) childListItem;
        alertViewHolder.bind(alert);
    }
}
