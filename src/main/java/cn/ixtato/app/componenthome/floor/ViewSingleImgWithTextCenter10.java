/*
 * Shows one Tangram cell as an image card with a centred title and at most one corner badge,
 * loading the picture through Glide with a placeholder. init, reached from every constructor,
 * inflates the layout and caches the child views. cellInited routes clicks to the cell, and
 * postBindView fills in the badge, the title and the image each time a cell is bound. onLayout
 * reapplies AutoUtils scaling to the whole view after every layout pass.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.componenthome.R;

import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.zhy.autolayout.utils.AutoUtils;

public class ViewSingleImgWithTextCenter10 extends RelativeLayout implements ITangramViewLifeCycle {

    private ImageView iv;
    //时间,直播,图片个数标记布局
    private RelativeLayout rlFlag;
    private TextView tvTime;
    private LinearLayout llNum;
    private TextView tvImgNum;
    private LinearLayout llLive;
    private TextView tvLive;
    private TextView tvCenter;

    public ViewSingleImgWithTextCenter10(Context context) {
        this(context, null);
    }

    public ViewSingleImgWithTextCenter10(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The one- and two-argument constructors both end here, so the layout is inflated exactly once
     * per instance.
     */
    public ViewSingleImgWithTextCenter10(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_single_img_with_text_item10, this);
        iv = (ImageView) findViewById(R.id.iv);


        rlFlag = (RelativeLayout) findViewById(R.id.rl_flag);
        tvTime = (TextView) findViewById(R.id.tv_time);

        llNum = (LinearLayout) findViewById(R.id.ll_img);
        tvImgNum = (TextView) findViewById(R.id.tv_img_num);

        llLive = (LinearLayout) findViewById(R.id.ll_live);
        tvLive = (TextView) findViewById(R.id.tv_live);

        tvCenter = (TextView) findViewById(R.id.tv_center);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // Clicks on the whole card are handled by the bound cell, which acts as the listener.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        String title = cell.optStringParam("title");
        String time = cell.optStringParam("time");
        String num = cell.optStringParam("num");
        String des = cell.optStringParam("des");
        AutoViewUtils.auto(tvCenter);
        // Only one badge is shown, chosen in order time, num, des. For example, num "8" with a
        // non-empty des shows only the image-count badge. Every shown branch sets the visibility
        // of all three children explicitly.
        if (!isEmpty(time)) {
            rlFlag.setVisibility(VISIBLE);
            tvTime.setText(time);
            tvTime.setVisibility(VISIBLE);
            llNum.setVisibility(GONE);
            llLive.setVisibility(GONE);
        } else if (!isEmpty(num)) {
            rlFlag.setVisibility(VISIBLE);
            tvImgNum.setText(num);
            tvTime.setVisibility(GONE);
            llNum.setVisibility(VISIBLE);
            llLive.setVisibility(GONE);
        } else if (!isEmpty(des)) {
            rlFlag.setVisibility(VISIBLE);
            tvLive.setText(des);
            tvTime.setVisibility(GONE);
            llNum.setVisibility(GONE);
            llLive.setVisibility(VISIBLE);
        } else {
            // Hiding only the container is enough, because every visible branch above resets the
            // children on the next bind.
            rlFlag.setVisibility(GONE);
        }
        tvCenter.setText(title);

        if (!isEmpty(imgUrl)) {
            // The request is bound to this view's context. A fixed resize query is appended to the
            // URL, and the same placeholder drawable covers both loading and failure.
            Glide.with(getContext())
                    .load(imgUrl+"?resize=p_7,a_160000")
                    .placeholder(R.drawable.placeholder_img)
                    .error(R.drawable.placeholder_img)
                    .into(iv);
        } else {
            // No URL: replace any earlier request and show the placeholder instead.
            Glide.with(getContext())
                    .load((String) null)
                    .placeholder(R.drawable.placeholder_img)
                    .error(R.drawable.placeholder_img)
                    .into(iv);
        }
    }

    /**
     * No cleanup happens here, because the next bind replaces the text, the badge and the image.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * Returns true for null, for "" and for the text "null" in any case, such as "Null", so such
     * params hide their badge.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty() || "null".equalsIgnoreCase(string);
    }

    /**
     * The parent lays out the children first, and then AutoUtils.auto runs on this view. This
     * happens on every layout pass, not only the first.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        AutoUtils.auto(this);
    }
}
