package cn.ixtato.app.componenthome.fans.customs;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that is always laid out at its full size, for grids placed inside a scrolling page (the
 * picture grid of the compose screens). It measures to all of its rows and never scrolls by
 * itself in its own direction, so the page scrolls instead.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
