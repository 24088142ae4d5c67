/*
 * Shows one Tangram cell as an image card with a title on the left and at most one corner badge,
 * loading the image through Glide. Every constructor ends in init, which inflates the layout once
 * and caches the child views. cellInited hands click handling to the cell. postBindView selects
 * the badge by priority, sets the title and then either loads the resized remote image or loads
 * the placeholder drawable itself, so each bind replaces the image request.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class ViewSingleImgWithTextLeft11 extends RelativeLayout implements ITangramViewLifeCycle {

    private ImageView iv;
    //时间,直播,图片个数标记布局
    private RelativeLayout rlFlag;
    private TextView tvTime;
    private LinearLayout llNum;
    private TextView tvImgNum;
    private LinearLayout llLive;
    private TextView tvLive;
    private TextView tvLeft;



    public ViewSingleImgWithTextLeft11(Context context) {
        this(context, null);
    }

    public ViewSingleImgWithTextLeft11(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The shorter constructors pass through here, so inflation happens once per instance.
     */
    public ViewSingleImgWithTextLeft11(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_single_img_with_text_item11, this);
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
        // The bound cell serves as the listener for taps on the whole card.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        String title = cell.optStringParam("title");
        String time = cell.optStringParam("time");
        String num = cell.optStringParam("num");
        String des = cell.optStringParam("des");

        // Priority is time over num over des. With num "3" and des both set and time empty, only
        // the image-count badge shows. Each branch sets all three children's visibility, so states
        // from a recycled bind are replaced.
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
            // With no badge data only the container is hidden, and the children keep their last
            // visibility unseen.
            rlFlag.setVisibility(GONE);
        }

        tvLeft.setText(title);

        if (!isEmpty(imgUrl)) {
            // Each non-empty URL is logged under the tag devtag.
            Log.e("devtag","imgurl:"+imgUrl);
            // A fixed resize query is appended to the URL. The placeholder covers loading and
            // errors.
            Glide.with(getContext())
                    .load(imgUrl+"?resize=p_7,a_160000")
                    .placeholder(R.drawable.placeholder_img)
                    .error(R.drawable.placeholder_img)
                    .into(iv);
        }else{

            // The placeholder resource is loaded through Glide rather than set directly, so it
            // supersedes any request still running for iv from an earlier cell.
            Glide.with(getContext()).load(R.drawable.placeholder_img)
                    .placeholder(R.drawable.placeholder_img)
                    .error(R.drawable.placeholder_img)
                    .into(iv);
        }

    }

    /**
     * No cleanup is needed here, since the next bind rewrites the badge, the title and the image.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * Treats null, "" and "null" in any letter case as empty, so a param such as "NULL" behaves
     * like a missing one.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty() || "null".equalsIgnoreCase(string);
    }


}
