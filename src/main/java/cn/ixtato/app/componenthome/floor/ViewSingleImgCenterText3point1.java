/*
 * Binds a Tangram cell with a rounded image, a title with "<br>" turned into line breaks, and an
 * arrow plus overlay shown only when the title is exactly "更多" or "收起". The image is loaded into a
 * custom Glide target kept in imgTarget, so each new binding first cancels the previous load. The
 * cell handles clicks.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.view.RoundCornerImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class ViewSingleImgCenterText3point1 extends RelativeLayout implements ITangramViewLifeCycle {


    private RoundCornerImageView ivImg;
    private TextView tvTitle;
    private ImageView ivJianTou;
    private View ivMoreMeng;
    /**
     * Target of the last image request, kept so the next postBindView can clear it before starting
     * a new one.
     */
    private SimpleTarget<GlideDrawable> imgTarget;

    public ViewSingleImgCenterText3point1(Context context) {
        this(context, null);
    }

    public ViewSingleImgCenterText3point1(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewSingleImgCenterText3point1(Context context, AttributeSet attrs, int defStyleAttr) {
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
        String imgurl = cell.optStringParam("imgUrl");
        // The replacement runs before the special-value tests, so a title containing "<br>" never
        // matches them.
        String title = cell.optStringParam("title").replace("<br>", "\n");
        tvTitle.setText(title);

        if (title.equals("更多")) {
            ivJianTou.setVisibility(VISIBLE);
            ivMoreMeng.setVisibility(VISIBLE);
        } else if (title.equals("收起")) {
            ivJianTou.setVisibility(VISIBLE);
            ivMoreMeng.setVisibility(VISIBLE);
        } else {
            ivJianTou.setVisibility(GONE);
            ivMoreMeng.setVisibility(GONE);
        }

        if (imgTarget != null) {
            // Clearing the old target stops an earlier cell's image from landing on this recycled
            // view after a new cell is bound.
            Glide.clear(imgTarget);
        }
        // The hold image is set directly because SimpleTarget does not put Glide's placeholder on
        // the view.
        ivImg.setImageResource(R.drawable.fangxing_hold);
        SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                ivImg.setImageDrawable(resource);
            }
        };
        imgTarget = simpleTarget;
        // The URL is loaded as given, with no resize query; SOURCE caches the original on disk.
        Glide.with(getContext()).load(imgurl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.fangxing_hold).error(R.drawable.fangxing_hold).into(simpleTarget);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    public static boolean isEmpty(String string) {
        return (string == null || string.isEmpty() || "null".equalsIgnoreCase(string));
    }

}
