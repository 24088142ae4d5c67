/*
 * Shows one Tangram cell as an image card with a title on the left and at most one corner badge.
 * Every constructor ends in init, which inflates the layout and caches the child views once.
 * cellInited makes the cell handle clicks on the card. postBindView reads the cell's string
 * params, picks the badge, sets the title and then loads or clears the image, so every visible
 * field is overwritten on each bind.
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
import com.tmall.wireless.tangram.util.ImageUtils;

public class ViewSingleImgWithText4 extends RelativeLayout implements ITangramViewLifeCycle {

    private ImageView iv;
    //时间,直播,图片个数标记布局
    private RelativeLayout rlFlag;
    private TextView tvTime;
    private LinearLayout llNum;
    private TextView tvImgNum;
    private LinearLayout llLive;
    private TextView tvLive;
    private TextView tvLeft;


    public ViewSingleImgWithText4(Context context) {
        this(context, null);
    }

    public ViewSingleImgWithText4(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors delegate here, so init runs once per instance whichever
     * constructor is called.
     */
    public ViewSingleImgWithText4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_single_img_with_text_item4, this);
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
        // The cell itself is the click listener, so a tap anywhere on the card goes to the bound
        // cell.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        String title = cell.optStringParam("title");
        String time = cell.optStringParam("time");
        String num = cell.optStringParam("num");
        String des = cell.optStringParam("des");
        AutoViewUtils.auto(tvLeft);
        // Badge priority is time, then num, then des. With time "03:20" and num "5", only the time
        // badge shows. Each shown branch sets all three badge children, so no state from an
        // earlier bind leaks through.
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
            // The children keep whatever visibility they had before, but none of them is drawn
            // under a GONE parent.
            rlFlag.setVisibility(GONE);
        }
        tvLeft.setText(title);

        // With an empty URL the image view is cleared, so a recycled view shows no earlier picture.
        if (!isEmpty(imgUrl)) {
            // A fixed resize query is appended to the URL before it is passed to Tangram's image
            // helper.
            ImageUtils.doLoadImageUrl(iv,imgUrl+"?resize=p_7,a_160000");
        } else {
            Glide.clear(iv);
            iv.setImageDrawable(null);
        }
    }

    /**
     * Nothing is reset on unbind, because the next postBindView overwrites the badge, the title
     * and the image.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * Null, the empty string and the literal "null" in any letter case all count as empty, so a
     * param that arrives as "NULL" is treated the same as a missing one.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty() || "null".equalsIgnoreCase(string);
    }
}
