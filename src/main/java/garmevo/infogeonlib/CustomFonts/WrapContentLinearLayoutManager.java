/*
 * Adds nothing to LinearLayoutManager: its one constructor passes context, orientation and the
 * reverse-layout flag straight to the parent.
 */
package garmevo.infogeonlib.CustomFonts;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager the home lists use.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
