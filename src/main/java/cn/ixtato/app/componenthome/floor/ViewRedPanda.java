/*
 * Builds a fixed floor with two groups of entries: four recommended-user slots that each open
 * UserPageActivity, and four hot-post slots that each open ForenDetailActivity. All wiring happens
 * in init, which inflates the layout, sets the background, caches every child view and attaches
 * click handlers to the eight slot layouts. The Tangram lifecycle methods do nothing, so no cell
 * data reaches the cached image and text views, and each launched screen receives an intent with
 * no extras. After every layout pass the view runs AutoUtils over its children again.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.ForenDetailActivity;
import cn.ixtato.app.componenthome.fans.activity.UserPageActivity;

import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.zhy.autolayout.utils.AutoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewRedPanda extends RelativeLayout implements ITangramViewLifeCycle {

    /**
     * 布局
     */
    private RelativeLayout redpanda_titlebar_layout;
    private LinearLayout redpanda_recommandpanda_layout;
    private LinearLayout redpanda_hotforen_layout;

    /**
     * 推荐熊猫
     */
    private RelativeLayout home_item_33_top1_layout;
    private RelativeLayout home_item_33_top2_layout;
    private RelativeLayout home_item_33_top3_layout;
    private RelativeLayout home_item_33_hot_layout;

    private CircleImageView home_item_33_top1_iv;
    private CircleImageView home_item_33_top2_iv;
    private CircleImageView home_item_33_top3_iv;
    private CircleImageView home_item_33_hot_iv;

    private TextView home_item_33_top1_tv;
    private TextView home_item_33_top2_tv;
    private TextView home_item_33_top3_tv;
    private TextView home_item_33_hot_tv;

    /**
     * 热门帖子
     */
    private RelativeLayout home_item_33_list01_layout;
    private RelativeLayout home_item_33_list02_layout;
    private RelativeLayout home_item_33_list03_layout;
    private RelativeLayout home_item_33_list04_layout;

    private CircleImageView home_item_33_list01_iv;
    private CircleImageView home_item_33_list02_iv;
    private CircleImageView home_item_33_list03_iv;
    private CircleImageView home_item_33_list04_iv;

    private TextView home_item_33_list01_tv;
    private TextView home_item_33_list02_tv;
    private TextView home_item_33_list03_tv;
    private TextView home_item_33_list04_tv;


    public ViewRedPanda(Context context) {
        this(context, null);
    }

    public ViewRedPanda(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewRedPanda(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Kept in a final local so the click lambdas below can capture it; they start activities
        // from this view's context.
        final Context context=getContext();
        inflate(context, R.layout.home_redpanda33, this);

        // Runs after the constructor has applied its attributes, so this drawable replaces any
        // background given in XML.
        super.setBackgroundResource(R.drawable.bg_redpada_01);

        redpanda_titlebar_layout = (RelativeLayout) findViewById(R.id.redpanda_titlebar_layout);
        redpanda_recommandpanda_layout = (LinearLayout) findViewById(R.id.redpanda_recommandpanda_layout);
        redpanda_hotforen_layout = (LinearLayout) findViewById(R.id.redpanda_hotforen_layout);
        /**
         * 推荐熊猫
         */
        home_item_33_top1_layout = (RelativeLayout) findViewById(R.id.home_item_33_top1_layout);
        // Each of the four recommended slots opens the same UserPageActivity with an empty intent,
        // so which slot was tapped is not passed on.
        setClickEvent(home_item_33_top1_layout, v -> {
            Intent intent = new Intent(context, UserPageActivity.class);
            context.startActivity(intent);
        });
        home_item_33_top2_layout = (RelativeLayout) findViewById(R.id.home_item_33_top2_layout);
        setClickEvent(home_item_33_top2_layout, v -> {
            Intent intent = new Intent(context, UserPageActivity.class);
            context.startActivity(intent);
        });
        home_item_33_top3_layout = (RelativeLayout) findViewById(R.id.home_item_33_top3_layout);
        setClickEvent(home_item_33_top3_layout, v -> {
            Intent intent = new Intent(context, UserPageActivity.class);
            context.startActivity(intent);
        });
        home_item_33_hot_layout = (RelativeLayout) findViewById(R.id.home_item_33_hot_layout);
        setClickEvent(home_item_33_hot_layout, v -> {
            Intent intent = new Intent(context, UserPageActivity.class);
            context.startActivity(intent);
        });

        // These image and text views are only looked up here; nothing in this class writes to
        // them, so they show whatever the layout itself defines.
        home_item_33_top1_iv = (CircleImageView) findViewById(R.id.home_item_33_top1_iv);
        home_item_33_top2_iv = (CircleImageView) findViewById(R.id.home_item_33_top2_iv);
        home_item_33_top3_iv = (CircleImageView) findViewById(R.id.home_item_33_top3_iv);
        home_item_33_hot_iv = (CircleImageView) findViewById(R.id.home_item_33_hot_iv);

        home_item_33_top1_tv = (TextView) findViewById(R.id.home_item_33_top1_tv);
        home_item_33_top2_tv = (TextView) findViewById(R.id.home_item_33_top2_tv);
        home_item_33_top3_tv = (TextView) findViewById(R.id.home_item_33_top3_tv);
        home_item_33_hot_tv = (TextView) findViewById(R.id.home_item_33_hot_tv);

        /**
         * 热门帖子
         */
        home_item_33_list01_layout = (RelativeLayout) findViewById(R.id.home_item_33_list01_layout);
        // The four hot-post slots likewise all open ForenDetailActivity without extras.
        setClickEvent(home_item_33_list01_layout, v -> {
            Intent intent = new Intent(context, ForenDetailActivity.class);
            context.startActivity(intent);
        });
        home_item_33_list02_layout = (RelativeLayout) findViewById(R.id.home_item_33_list02_layout);
        setClickEvent(home_item_33_list02_layout, v -> {
            Intent intent = new Intent(context, ForenDetailActivity.class);
            context.startActivity(intent);
        });
        home_item_33_list03_layout = (RelativeLayout) findViewById(R.id.home_item_33_list03_layout);
        setClickEvent(home_item_33_list03_layout, v -> {
            Intent intent = new Intent(context, ForenDetailActivity.class);
            context.startActivity(intent);
        });
        home_item_33_list04_layout = (RelativeLayout) findViewById(R.id.home_item_33_list04_layout);
        setClickEvent(home_item_33_list04_layout, v -> {
            Intent intent = new Intent(context, ForenDetailActivity.class);
            context.startActivity(intent);
        });

        home_item_33_list01_iv = (CircleImageView) findViewById(R.id.home_item_33_list01_iv);
        home_item_33_list02_iv = (CircleImageView) findViewById(R.id.home_item_33_list02_iv);
        home_item_33_list03_iv = (CircleImageView) findViewById(R.id.home_item_33_list03_iv);
        home_item_33_list04_iv = (CircleImageView) findViewById(R.id.home_item_33_list04_iv);

        home_item_33_list01_tv = (TextView) findViewById(R.id.home_item_33_list01_tv);
        home_item_33_list02_tv = (TextView) findViewById(R.id.home_item_33_list02_tv);
        home_item_33_list03_tv = (TextView) findViewById(R.id.home_item_33_list03_tv);
        home_item_33_list04_tv = (TextView) findViewById(R.id.home_item_33_list04_tv);


    }


    /**
     * No click listener is set on the whole view, unlike the other floor views, so taps register
     * only on the eight slot layouts that init wired.
     */
    @Override
    public void cellInited(BaseCell cell) {
    }

    /**
     * Cell params are not read here, so the floor looks the same for any cell bound to it.
     */
    @Override
    public void postBindView(BaseCell cell) {
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }


    /**
     * 判断String是否为空 {null, "null", ""} 都属于空
     */
    public static boolean isEmpty(String string) {
        // null, "" and "null" in any letter case count as empty; for example "NULL" returns true
        // and " " returns false.
        return (string == null || string.isEmpty() || "null".equalsIgnoreCase(string));
    }

    // 每次布局后重新按屏幕适配子控件
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        AutoUtils.auto(this);
    }

    /**
     * Thin wrapper over setOnClickListener; the lambdas passed in init satisfy OnClickListener,
     * which is inherited from View.
     */
    private void setClickEvent(View view, OnClickListener onClickListener) {
        view.setOnClickListener(onClickListener);
    }

    /**
     * Loads the URL into the image view with Glide, showing logo_ipnda while the request is
     * pending and again if it fails.
     */
    private void loadHeadIcon(ImageView imageView, String url) {
        Glide.with(getContext()).load(url).placeholder(R.drawable.logo_ipnda)
                .error(R.drawable.logo_ipnda).into(imageView);
    }


}
