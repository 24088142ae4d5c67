/* Stand-in for the banner/card RecyclerView helper library (not served by the Maven registry here):
   turns a horizontal RecyclerView of cards into a banner: cards snap to the centre, the cards
   beside the centred one are shrunk, and the banner starts at a chosen (e.g. far-away, for endless
   looping) position. */
package library;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BannerScaleHelper {

    /** Scale of a card one full card away from the centre. */
    private static final float MIN_SCALE = 0.9f;

    private RecyclerView mRecyclerView;
    private int mFirstItemPos;
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();

    /** Adapter position shown first (centred) after attaching. */
    public void setFirstItemPos(int firstItemPos) {
        mFirstItemPos = firstItemPos;
    }

    /** Call after the adapter and a horizontal LinearLayoutManager are set. */
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        if (recyclerView == null || mRecyclerView == recyclerView) {
            return;
        }
        mRecyclerView = recyclerView;
        recyclerView.setOnFlingListener(null);
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scaleCards();
            }
        });
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int position = adapter == null ? 0 : Math.min(mFirstItemPos, Math.max(adapter.getItemCount() - 1, 0));
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        // After the first layout: centre the chosen card exactly, then scale.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm != null) {
                    View snap = mSnapHelper.findSnapView(lm);
                    if (snap != null) {
                        int[] distance = mSnapHelper.calculateDistanceToFinalSnap(lm, snap);
                        if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                            recyclerView.scrollBy(distance[0], distance[1]);
                        }
                    }
                }
                scaleCards();
            }
        });
    }

    private void scaleCards() {
        RecyclerView rv = mRecyclerView;
        if (rv == null) {
            return;
        }
        float center = rv.getWidth() / 2f;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f + child.getTranslationX();
            float width = Math.max(child.getWidth(), 1);
            float distance = Math.min(Math.abs(childCenter - center) / width, 1f);
            float scale = 1f - (1f - MIN_SCALE) * distance;
            child.setScaleY(scale);
            child.setScaleX(scale);
        }
    }
}
