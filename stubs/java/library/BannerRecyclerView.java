/* Stand-in for the banner/card RecyclerView helper library (not served by the Maven registry here):
   a RecyclerView for a horizontal card banner; flings are slowed so a fling moves about one card. */
package library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BannerRecyclerView extends RecyclerView {

    private static final float FLING_SCALE = 0.5f;

    public BannerRecyclerView(Context context) {
        super(context);
    }

    public BannerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * FLING_SCALE), (int) (velocityY * FLING_SCALE));
    }
}
