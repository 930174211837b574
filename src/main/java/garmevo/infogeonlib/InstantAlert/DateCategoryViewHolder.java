/*
 * Holds the title TextView of a day row, looked up once in the constructor, and fills it from a
 * DateCategory's title on each bind.
 */
package garmevo.infogeonlib.InstantAlert;

import android.view.View;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import garmevo.infogeonlib.R;

/**
 * The day row of the instant alerts list (layout movie_category_view).
 */
public class DateCategoryViewHolder extends ParentViewHolder {

    private TextView mDateTitle;

    public DateCategoryViewHolder(View itemView) {
        super(itemView);
        // The cast assumes the view with this id is a TextView.
        mDateTitle = (TextView) itemView.findViewById(R.id.date_category_title);
    }

    public void bind(DateCategory dateCategory) {
        mDateTitle.setText(dateCategory.getTitle());
    }
}
