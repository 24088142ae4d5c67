/*
 * Shows one Tangram cell as an image with a title and at most one badge, all taken from the cell's
 * string params; the cell itself handles clicks. postBindView picks the badge by priority: a time
 * label, else an image count, else a description label, else no badge at all.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.util.ImageUtils;

public class ViewSingleImgCenterBiankuang9 extends RelativeLayout implements ITangramViewLifeCycle {


    private ImageView iv;
    private TextView tvTitle;
    private RelativeLayout rlFlag;
    private TextView tvTime;
    private LinearLayout llNum;
    private TextView tvImgNum;
    private LinearLayout llLive;
    private TextView tvLive;


    public ViewSingleImgCenterBiankuang9(Context context) {
        this(context, null);
    }

    public ViewSingleImgCenterBiankuang9(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewSingleImgCenterBiankuang9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        inflate(getContext(), R.layout.home_single_img_center_biankuang_item9, this);
        iv = (ImageView) findViewById(R.id.iv);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlFlag = (RelativeLayout) findViewById(R.id.rl_flag);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llNum = (LinearLayout) findViewById(R.id.ll_img);
        tvImgNum = (TextView) findViewById(R.id.tv_img_num);

        llLive = (LinearLayout) findViewById(R.id.ll_live);
        tvLive = (TextView) findViewById(R.id.tv_live);

    }

    @Override
    public void cellInited(BaseCell cell) {
        // The cell is installed as this view's click listener, so taps are handled by the cell.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        String title = cell.optStringParam("title");
        String time = cell.optStringParam("time");
        String num = cell.optStringParam("num");
        String des = cell.optStringParam("des");

        tvTitle.setText(title);

        // The flag container is shown first and hidden again only when no badge applies; for
        // example time "" and num "12" skip the first branch, show the count view with "12" and
        // hide the time and live views.
        rlFlag.setVisibility(VISIBLE);
        if (!isEmpty(time)) {
            tvTime.setText(time);
            tvTime.setVisibility(VISIBLE);
            llNum.setVisibility(GONE);
            llLive.setVisibility(GONE);
        }else if (!isEmpty(num)){
            tvImgNum.setText(num);
            tvTime.setVisibility(GONE);
            llNum.setVisibility(VISIBLE);
            llLive.setVisibility(GONE);
        }else if (!isEmpty(des)){
            tvLive.setText(des);
            tvTime.setVisibility(GONE);
            llNum.setVisibility(GONE);
            llLive.setVisibility(VISIBLE);
        }else {
            rlFlag.setVisibility(GONE);
        }

        // With an empty URL the image view is cleared, so a recycled view does not show an
        // earlier cell's image.
        if (!isEmpty(imgUrl)) {
            // A fixed resize query is appended to every image URL before it is loaded through
            // Tangram's ImageUtils.
            ImageUtils.doLoadImageUrl(iv, imgUrl + "?resize=p_7,a_160000");
        } else {
            Glide.clear(iv);
            iv.setImageDrawable(null);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }

    public static boolean isEmpty(String string) {
        // Null, "" and "null" in any letter case all count as empty, so a value of "null" hides a
        // badge instead of showing the word.
        return (string == null || string.isEmpty() || "null".equalsIgnoreCase(string));
    }

}
