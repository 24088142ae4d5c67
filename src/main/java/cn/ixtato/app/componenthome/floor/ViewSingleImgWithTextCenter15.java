/*
 * Shows one Tangram cell as an image card with a centred title, at most one corner badge and an
 * image with rounded corners. Every constructor leads to init, which inflates the layout and
 * caches the child views. cellInited makes the cell the click handler. postBindView picks the
 * badge, sets the title and then loads the image, or resets it to the placeholder when the URL is
 * empty. The same view is rebound for different cells, so each bind rewrites every visible field.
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

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ViewSingleImgWithTextCenter15 extends RelativeLayout implements ITangramViewLifeCycle {

    private ImageView iv;
    //时间,直播,图片个数标记布局
    private RelativeLayout rlFlag;
    private TextView tvTime;
    private LinearLayout llNum;
    private TextView tvImgNum;
    private LinearLayout llLive;
    private TextView tvLive;
    private TextView tvCenter;

    public ViewSingleImgWithTextCenter15(Context context) {
        this(context, null);
    }

    public ViewSingleImgWithTextCenter15(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors delegate here, so init runs once per instance.
     */
    public ViewSingleImgWithTextCenter15(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_single_img_with_text_item15, this);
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
        // The bound cell receives clicks on the whole card.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        String title = cell.optStringParam("title");
        String time = cell.optStringParam("time");
        String num = cell.optStringParam("num");
        String des = cell.optStringParam("des");

        // The badge is chosen by priority: time first, then num, then des. If time is "10:05" and
        // des is also set, only the time badge appears. Each visible branch sets all three
        // children, so leftovers from a previous cell are overwritten.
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
            // When no badge param has a value, the container is hidden and the children's own
            // visibility no longer matters.
            rlFlag.setVisibility(GONE);
        }
        tvCenter.setText(title);

        // An empty URL skips loading and shows the placeholder instead.
        if (!isEmpty(imgUrl)) {
            // Every non-empty URL is written to the log under the tag devtag before loading.
            Log.e("devtag", "imgurl:" + imgUrl);
            // Unlike the other image cards, the URL is loaded as given with no resize query. Glide
            // rounds all four corners with radius 20 and margin 0, and the placeholder shows
            // during loading and on error.
            Glide.with(getContext())
                    .load(imgUrl)
                    .bitmapTransform(new RoundedCornersTransformation(getContext(), 20, 0, RoundedCornersTransformation.CornerType.ALL))
                    .placeholder(R.drawable.placeholder_img)
                    .error(R.drawable.placeholder_img)
                    .into(iv);
        } else {
            // Clearing cancels any request still pending for iv, so a late result for an earlier
            // cell cannot replace the placeholder set next.
            Glide.clear(iv);
            iv.setImageResource(R.drawable.placeholder_img);
        }
    }

    /**
     * Unbind does nothing, and the next bind overwrites all shown content.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * Null, "" and the literal "null" in any case are all treated as empty.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty() || "null".equalsIgnoreCase(string);
    }

}
