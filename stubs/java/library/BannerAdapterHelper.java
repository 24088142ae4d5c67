/* Stand-in for the banner/card RecyclerView helper library (not served by the Maven registry here):
   sizes banner cards for an adapter. Each card is the RecyclerView width less two peeks of the
   neighbouring cards and its margins; the first and last cards get extra outer space so that they
   can be centred. */
package library;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class BannerAdapterHelper {

    /** Visible part of each neighbouring card, in dp. */
    static final int PAGE_PADDING_DP = 15;
    /** Gap between cards (half on each side), in dp. */
    static final int CARD_MARGIN_DP = 5;

    /** Call from onCreateViewHolder: fixes the card width from the RecyclerView width. */
    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        int width = parent.getWidth();
        if (width <= 0) {
            width = parent.getResources().getDisplayMetrics().widthPixels;
        }
        Resources res = parent.getResources();
        lp.width = width - 2 * dp(res, PAGE_PADDING_DP + CARD_MARGIN_DP);
        itemView.setLayoutParams(lp);
    }

    /** Call from onBindViewHolder: sets the card margins; the ends get the peek space on the outside. */
    public void onBindViewHolder(View itemView, int position, int itemCount) {
        Resources res = itemView.getResources();
        int margin = dp(res, CARD_MARGIN_DP);
        int edge = dp(res, PAGE_PADDING_DP + CARD_MARGIN_DP);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = position == 0 ? edge : margin;
            mlp.rightMargin = position == itemCount - 1 ? edge : margin;
            itemView.setLayoutParams(mlp);
        }
    }

    static int dp(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
