/*
 * Builds a filter bar whose label reads "动态" plus a value, and whose tap opens a
 * UserPageDataFilterPopupWindow tied to a CardMainPageFragment. setFragment must be called before
 * the bar is tapped, because it creates the popup that the click handler shows. Choosing option 0
 * in the popup puts the stored value back in the label, and any other option clears it. The arrow
 * icon switches while the popup is open and switches back on dismiss.
 */
package cn.ixtato.app.componenthome.fans.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.fragment.CardMainPageFragment;
import cn.ixtato.app.componenthome.util.DrawableResUtil;

/**
        * 圈子筛选
        */
public class UserPageFilter extends RelativeLayout {
    private TextView dongtai_filter_dongtai_tv;
    private LinearLayout dongtai_filter_click_layout;
    private ImageView dongtai_filter_arrow_iv;
    private UserPageDataFilterPopupWindow popupWindow;
    private CardMainPageFragment cardMainPageFragment;

    public UserPageFilter(Context context) {
        super(context);
        init(context);
    }

    public UserPageFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserPageFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated with attachToRoot true, so the children go straight into this RelativeLayout
        // and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_dongtai_filter, this, true);
        dongtai_filter_dongtai_tv = findViewById(R.id.dongtai_filter_dongtai_tv);
        dongtai_filter_click_layout = findViewById(R.id.dongtai_filter_click_layout);
        dongtai_filter_arrow_iv = findViewById(R.id.dongtai_filter_arrow_iv);
        // Swaps the arrow to the up icon when the popup opens; the dismiss listener set in
        // setFragment swaps it back.
        dongtai_filter_click_layout.setOnClickListener(view -> {
            popupWindow.show();
            DrawableResUtil.setImageRes(dongtai_filter_arrow_iv, R.drawable.icon_greenbtnup2);
        });

        // Sets full width and a fixed height of 132 on the bar before AutoViewUtils.auto runs over
        // the whole view.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 132);
        super.setLayoutParams(params);
        super.setBackgroundColor(this.getResources().getColor(R.color.divider_color));
        AutoViewUtils.auto(this);
    }

    /**
     * Last value from setDongtaiValue; the popup listener puts it back in the label when option 0
     * is chosen.
     */
    private String mValue;

    /**
     * 动态属性值设置
     *
     * @param value
     */
    public void setDongtaiValue(final String value) {
        mValue = value;
        dongtai_filter_dongtai_tv.setText("动态 " + value);
    }

    /**
    * 设置过滤的fragment
    * @param cardMainPageFragment
    */
    public void setFragment(CardMainPageFragment cardMainPageFragment) {
        this.cardMainPageFragment = cardMainPageFragment;
        // Each call builds a new popup anchored on the click area, replacing any earlier one along
        // with its listeners.
        popupWindow = new UserPageDataFilterPopupWindow(getContext(), dongtai_filter_click_layout, this.cardMainPageFragment);
        popupWindow.setmListener(new UserPageDataFilterPopupWindow.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // Only code 0 shows the stored value; codes 1 and 2 leave just the prefix.
                if (pos == 0) {
                    dongtai_filter_dongtai_tv.setText("动态 " + mValue);
                } else {
                    dongtai_filter_dongtai_tv.setText("动态 ");
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DrawableResUtil.setImageRes(dongtai_filter_arrow_iv, R.drawable.icon_greenbtnup2_d2);
            }
        });
    }

}
