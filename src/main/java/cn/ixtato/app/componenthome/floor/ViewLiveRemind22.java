/*
 * Cell view for a Tangram list. Every constructor leads to init, which inflates the layout once
 * and caches its child views. On each bind, postBindView fills the title, the corner flag and the
 * cover from the cell's string params, treating "null" as empty.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.util.ImageUtils;

/**
 * 直播+提醒楼层（样式2）：直播封面、标题，以及一个角标（开播时间或直播文字）。
 */
public class ViewLiveRemind22 extends RelativeLayout implements ITangramViewLifeCycle {

    private ImageView iv;
    private TextView tvTitle;
    //时间,直播标记布局
    private RelativeLayout rlFlag;
    private TextView tvTime;
    private LinearLayout llLive;
    private TextView tvLive;

    public ViewLiveRemind22(Context context) {
        this(context, null);
    }

    public ViewLiveRemind22(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewLiveRemind22(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout as children of this view.
        inflate(getContext(), R.layout.home_live_remind_item22, this);
        iv = (ImageView) findViewById(R.id.iv);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlFlag = (RelativeLayout) findViewById(R.id.rl_flag);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llLive = (LinearLayout) findViewById(R.id.ll_live);
        tvLive = (TextView) findViewById(R.id.tv_live);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The cell handles the tap, so the click support opens the live player for it.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        String title = cell.optStringParam("title");
        String time = cell.optStringParam("time");
        String des = cell.optStringParam("des");

        // Goes through isEmpty, so a title sent as the text "null" shows as blank.
        tvTitle.setText(isEmpty(title) ? "" : title);

        // A start time (a live still to come) is shown before the live text; with neither the
        // whole flag is hidden.
        if (!isEmpty(time)) {
            rlFlag.setVisibility(VISIBLE);
            tvTime.setText(time);
            tvTime.setVisibility(VISIBLE);
            // Each branch sets every part of the flag, because a view that is bound again keeps
            // the visibility left by the cell it showed before.
            llLive.setVisibility(GONE);
        } else if (!isEmpty(des)) {
            rlFlag.setVisibility(VISIBLE);
            tvLive.setText(des);
            tvTime.setVisibility(GONE);
            llLive.setVisibility(VISIBLE);
        } else {
            rlFlag.setVisibility(GONE);
        }

        // An empty imgUrl shows the placeholder, so a rebound view does not keep the previous
        // cell's cover.
        if (!isEmpty(imgUrl)) {
            ImageUtils.doLoadImageUrl(iv, imgUrl + "?resize=p_7,a_160000");
        } else {
            iv.setImageResource(R.drawable.placeholder_img);
        }
    }

    /**
     * Nothing to release here; the cover and texts stay until the next bind overwrites them.
     */
    @Override
    public void postUnBindView(BaseCell cell) {
    }

    /**
     * 判断String是否为空 {null, "null", ""} 都属于空
     */
    public static boolean isEmpty(String string) {
        // equalsIgnoreCase also counts "NULL" and "Null" as empty, while a single space is not
        // empty, e.g. " " gives false.
        return (string == null || string.isEmpty() || "null".equalsIgnoreCase(string));
    }
}
