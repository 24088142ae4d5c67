/*
 * Binds a Tangram cell showing a rounded image with a title, plus an arrow and an overlay driven
 * by two special title values, "收起" and "更多". For "收起" the image is a bundled drawable; for any
 * other title it is the remote URL with a resize query appended. The cell handles clicks.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.view.RoundCornerImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class ViewSingleImgCenterText3 extends RelativeLayout implements ITangramViewLifeCycle {


    private RoundCornerImageView ivImg;
    private TextView tvTitle;
    private ImageView ivJianTou;
    private View ivMoreMeng;


    public ViewSingleImgCenterText3(Context context) {
        this(context, null);
    }

    public ViewSingleImgCenterText3(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewSingleImgCenterText3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        inflate(getContext(), R.layout.home_single_img_center_text_item3, this);
        tvTitle = (TextView) findViewById(R.id.tv);
        ivImg = (RoundCornerImageView) findViewById(R.id.iv);
        ivJianTou = (ImageView) findViewById(R.id.iv_jiantou);
        ivMoreMeng = findViewById(R.id.iv_more_meng);

    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");

        String title = cell.optStringParam("title");

        if (!isEmpty(title)) {

            // This arrow setting is overridden below, where the same title test decides it again.
            if (title.equals("收起")) {
                ivJianTou.setVisibility(VISIBLE);
            } else {
                ivJianTou.setVisibility(GONE);
            }
            // Every "<br>" becomes a line break for display only; the comparisons with the special
            // values use the unreplaced title.
            String newTitle = title.replace("<br>", "\n");
            tvTitle.setText(newTitle);
        } else {
            tvTitle.setText("");
        }
        Log.e("pym","imgurl:"+imgUrl);
        // "收起" shows both arrow and overlay, "更多" shows only the overlay, and any other title
        // hides both.
        if (title.equals("收起")) {
            ivJianTou.setVisibility(VISIBLE);
            Glide.with(getContext()).load(R.drawable.iv_jiugongge_bg).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.fangxing_hold).error(R.drawable.fangxing_hold).into(ivImg);
            ivMoreMeng.setVisibility(VISIBLE);
        } else {
            ivJianTou.setVisibility(GONE);
            // DiskCacheStrategy.SOURCE caches the downloaded original on disk; placeholder and
            // error both show the square hold image.
            Glide.with(getContext()).load(imgUrl+"?resize=p_7,a_16384").diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.fangxing_hold).error(R.drawable.fangxing_hold).into(ivImg);
            if (title.equals("更多")) {
                ivMoreMeng.setVisibility(VISIBLE);
            } else {
                ivMoreMeng.setVisibility(GONE);
            }
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }

    public static boolean isEmpty(String string) {
        // Null, "" and "null" in any letter case count as empty, so a title of "NULL" is shown as
        // blank text.
        return (string == null || string.isEmpty() || "null".equalsIgnoreCase(string));
    }

}
