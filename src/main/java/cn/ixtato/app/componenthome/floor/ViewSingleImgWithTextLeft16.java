/*
 * Shows one Tangram cell as an image card with a title on the left and at most one corner badge.
 * init, called from every constructor, inflates the layout and caches the child views. cellInited
 * makes the cell handle clicks. postBindView reads the cell's string params, chooses the badge,
 * sets the title and then loads the image through Glide, or the placeholder when there is no URL,
 * so every bind replaces what the previous cell showed.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.componenthome.R;

import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class ViewSingleImgWithTextLeft16 extends RelativeLayout implements ITangramViewLifeCycle {

    private ImageView iv;
    //时间,直播,图片个数标记布局
    private RelativeLayout rlFlag;
    private TextView tvTime;
    private LinearLayout llNum;
    private TextView tvImgNum;
    private LinearLayout llLive;
    private TextView tvLive;
    private TextView tvLeft;
    private TextView tvCenter;



    public ViewSingleImgWithTextLeft16(Context context) {
        this(context, null);
    }

    public ViewSingleImgWithTextLeft16(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors delegate here, so the layout is inflated exactly once per
     * instance.
     */
    public ViewSingleImgWithTextLeft16(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_single_img_with_text_item16, this);
        iv = (ImageView) findViewById(R.id.iv);


        rlFlag = (RelativeLayout) findViewById(R.id.rl_flag);
        tvTime = (TextView) findViewById(R.id.tv_time);

        llNum = (LinearLayout) findViewById(R.id.ll_img);
        tvImgNum = (TextView) findViewById(R.id.tv_img_num);

        llLive = (LinearLayout) findViewById(R.id.ll_live);
        tvLive = (TextView) findViewById(R.id.tv_live);

        tvLeft = (TextView) findViewById(R.id.tv_left);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The bound cell handles taps on the whole card.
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


        // Only one badge appears, chosen in order time, num, des. For example, time "07:45"
        // together with a non-empty num shows just the time badge. Each shown branch sets the
        // visibility of all three children, which overwrites what an earlier bind left.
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
            // With no badge data only the container is hidden, and its children are not drawn
            // underneath it.
            rlFlag.setVisibility(GONE);
        }

        tvLeft.setText(title);

        // With an empty URL iv is reset to the placeholder image.
        if (!isEmpty(imgUrl)) {
            // Non-empty URLs are logged under the tag devtag.
            Log.e("devtag","imgurl:"+imgUrl);
            // The URL is loaded unchanged, with no resize query, and the same placeholder covers
            // loading and failure.
            Glide.with(getContext()).load(imgUrl).placeholder(R.drawable.placeholder_img).error(R.drawable.placeholder_img).into(iv);
        } else {
            // Passing a null model through Glide still replaces any request pending for iv.
            // Placeholder and error are the same drawable, so iv ends up showing it either way.
            Glide.with(getContext()).load((String) null).placeholder(R.drawable.placeholder_img).error(R.drawable.placeholder_img).into(iv);
        }
    }

    /**
     * Nothing is released on unbind, because the next bind rewrites all shown fields.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * Null, "" and "null" in any case all count as empty.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty() || "null".equalsIgnoreCase(string);
    }


}
