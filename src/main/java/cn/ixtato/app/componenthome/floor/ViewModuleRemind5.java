/*
 * Renders a Tangram module cell with a title, a description, an arrow icon and an optional image.
 * init inflates the layout and caches its children, and cellInited makes the cell the click
 * handler for the whole view. postBindView copies the cell's title, des and imgUrl params into the
 * cached views, showing the arrow only when there is a description and hiding the image when there
 * is no URL.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.util.ImageUtils;

/**
 * 模块样式5对应View
 */
public class ViewModuleRemind5 extends RelativeLayout implements ITangramViewLifeCycle {

    private TextView tvModuleTitle;
    private TextView tvDes;
    private ImageView ivJiantou;
    private ImageView ivModuleImg;
    private LinearLayout llContent;

    public ViewModuleRemind5(Context context) {
        this(context, null);
    }

    public ViewModuleRemind5(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewModuleRemind5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_module_remind_item5, this);

        tvModuleTitle = (TextView) findViewById(R.id.tv_module_title);
        ivModuleImg = (ImageView) findViewById(R.id.iv_module_img);
        tvDes = (TextView) findViewById(R.id.tv_des);
        ivJiantou = (ImageView) findViewById(R.id.iv_jiantou);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        // 拦截隔层上的点击
        findViewById(R.id.view_geceng).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String title = cell.optStringParam("title");
        String imgUrl = cell.optStringParam("imgUrl");
        String des = cell.optStringParam("des");
        tvModuleTitle.setText(title);
        // TextUtils.isEmpty treats only null and "" as empty, so a des of "null" keeps the arrow
        // visible and shows the text "null"; the image branch below uses the stricter isEmpty
        // instead.
        if (TextUtils.isEmpty(cell.optStringParam("des"))) {
            ivJiantou.setVisibility(View.INVISIBLE);
            llContent.setClickable(false);
        } else {
            ivJiantou.setVisibility(View.VISIBLE);
        }
        tvDes.setText(des);
        if (!isEmpty(imgUrl)) {
            ivModuleImg.setVisibility(View.VISIBLE);
            ImageUtils.doLoadImageUrl(ivModuleImg, imgUrl);
        } else {
            // GONE rather than INVISIBLE, so the image takes up no space when there is no URL.
            ivModuleImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }


    /**
     * 判断String是否为空 {null, "null", ""} 都属于空
     */
    public static boolean isEmpty(String string) {
        return (string == null || string.isEmpty() || "null".equalsIgnoreCase(string));
    }
}
