/*
 * Stand-in for com.synnapps.carouselview.ViewListener (the CarouselView library, not served here).
 */
package com.synnapps.carouselview;

import android.view.View;

/**
 * Builds the page shown at a position; must not return null.
 */
public interface ViewListener {

    View setViewForPosition(int position);
}
