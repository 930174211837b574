/*
 * Stand-in for com.synnapps.carouselview.CarouselView (the CarouselView library, not served here).
 * Only the members the module calls. It never scrolls by itself, so stopCarousel() has nothing
 * to stop.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager whose pages the ViewListener builds, with a row of dots at the bottom: each dot has a
 * ring in the stroke colour, filled with the fill colour for the current page and the page colour
 * for the others. With snap off the filled dot follows the nearest page while swiping; with snap
 * on it moves once a page is selected.
 */
public class CarouselView extends FrameLayout {

    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<View> pages = new ArrayList<View>();
    private ViewListener viewListener;
    private boolean snap = true;
    private int strokeColor = Color.GRAY;
    private int fillColor = Color.GRAY;
    private int pageColor = Color.TRANSPARENT;
    private int current;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        dots.setPadding(0, 0, 0, dp(8));
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!snap) {
                    showPage(positionOffset < 0.5f ? position : position + 1);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
    }

    public void stopCarousel() {
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        showPage(current);
    }

    public void setPageColor(int color) {
        pageColor = color;
        showPage(current);
    }

    public void setFillColor(int color) {
        fillColor = color;
        showPage(current);
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /** Builds every page through the ViewListener now and shows the first. */
    public void setPageCount(int count) {
        pages.clear();
        dots.removeAllViews();
        for (int i = 0; i < count; i++) {
            pages.add(viewListener.setViewForPosition(i));
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.setMargins(dp(4), 0, dp(4), 0);
            dots.addView(dot, lp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showPage(0);
    }

    private void showPage(int position) {
        current = position;
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? fillColor : pageColor);
            d.setStroke(dp(1), strokeColor);
            dots.getChildAt(i).setBackground(d);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
