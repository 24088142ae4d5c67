/*
 * Renders a Tangram floor cell showing four entries, each with a large and a small circular image,
 * a name and a content line, over a background image. The constructors chain to init, which
 * inflates the layout once and caches every child view in fields. cellInited then makes the cell
 * the view's click listener, and postBindView reads string params from the cell and pushes them
 * into those cached views. Text is always set, while each image is loaded only when its URL passes
 * isEmpty.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.util.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The Tangram lifecycle hooks below are the only place where cell data reaches this view.
 */
public class HotPandaView extends RelativeLayout implements ITangramViewLifeCycle {

    private CircleImageView ivSmallImg1;
    private CircleImageView ivSmallImg2;
    private CircleImageView ivSmallImg3;
    private CircleImageView ivSmallImg4;
    private CircleImageView ivBigImg1;
    private CircleImageView ivBigImg2;
    private CircleImageView ivBigImg3;
    private CircleImageView ivBigImg4;
    private TextView tvName1;
    private TextView tvName2;
    private TextView tvName3;
    private TextView tvName4;
    private TextView tvContent1;
    private TextView tvContent2;
    private TextView tvContent3;
    private TextView tvContent4;
    private ImageView ivBg;

    /**
     * Chains to the two-argument form, which chains to the three-argument form, so init runs
     * exactly once whichever constructor is used.
     */
    public HotPandaView(Context context) {
        this(context, null);
    }

    public HotPandaView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HotPandaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates home_hot_panda_item with this view as root, so the layout's children become
     * children of this RelativeLayout; the findViewById lookups must come after the inflate or
     * they would find nothing.
     */
    private void init() {
        inflate(getContext(), R.layout.home_hot_panda_item, this);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        tvName1 = (TextView) findViewById(R.id.tv_name1);
        tvName2 = (TextView) findViewById(R.id.tv_name2);
        tvName3 = (TextView) findViewById(R.id.tv_name3);
        tvName4 = (TextView) findViewById(R.id.tv_name4);
        tvContent1 = (TextView) findViewById(R.id.tv_content1);
        tvContent2 = (TextView) findViewById(R.id.tv_content2);
        tvContent3 = (TextView) findViewById(R.id.tv_content3);
        tvContent4 = (TextView) findViewById(R.id.tv_content4);
        // 大头像视图
        ivBigImg1 = (CircleImageView) findViewById(R.id.iv_big1);
        ivBigImg2 = (CircleImageView) findViewById(R.id.iv_big2);
        ivBigImg3 = (CircleImageView) findViewById(R.id.iv_big3);
        ivBigImg4 = (CircleImageView) findViewById(R.id.iv_big4);
        // 小头像视图
        ivSmallImg1 = (CircleImageView) findViewById(R.id.iv_small1);
        ivSmallImg2 = (CircleImageView) findViewById(R.id.iv_small2);
        ivSmallImg3 = (CircleImageView) findViewById(R.id.iv_small3);
        ivSmallImg4 = (CircleImageView) findViewById(R.id.iv_small4);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // BaseCell serves as the OnClickListener here, so a tap anywhere on the floor is handled
        // by the cell rather than by this view.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgBg = cell.optStringParam("imgBg");
        // 大头像图
        String imgBigUrl1 = cell.optStringParam("imgBigUrl1");
        String imgBigUrl2 = cell.optStringParam("imgBigUrl2");
        String imgBigUrl3 = cell.optStringParam("imgBigUrl3");
        String imgBigUrl4 = cell.optStringParam("imgBigUrl4");
        // 小头像图
        String imgSmallUrl1 = cell.optStringParam("imgSmallUrl1");
        String imgSmallUrl2 = cell.optStringParam("imgSmallUrl2");
        String imgSmallUrl3 = cell.optStringParam("imgSmallUrl3");
        String imgSmallUrl4 = cell.optStringParam("imgSmallUrl4");
        // 文字内容
        String content1 = cell.optStringParam("content1");
        String content2 = cell.optStringParam("content2");
        String content3 = cell.optStringParam("content3");
        String content4 = cell.optStringParam("content4");
        // 名称
        String name1 = cell.optStringParam("name1");
        String name2 = cell.optStringParam("name2");
        String name3 = cell.optStringParam("name3");
        String name4 = cell.optStringParam("name4");

        // Text views are set with no emptiness check, so each one shows exactly the string
        // optStringParam returned for its key.
        tvName1.setText(name1);
        tvName2.setText(name2);
        tvName3.setText(name3);
        tvName4.setText(name4);
        tvContent1.setText(content1);
        tvContent2.setText(content2);
        tvContent3.setText(content3);
        tvContent4.setText(content4);

        // An image is loaded only for a non-empty URL; for null, "" or "null" the image view is
        // left untouched and keeps any image it already showed.
        if (!isEmpty(imgBg)) {
            ImageUtils.doLoadImageUrl(ivBg, imgBg);
        }
        if (!isEmpty(imgBigUrl1)) {
            ImageUtils.doLoadImageUrl(ivBigImg1, imgBigUrl1);
        }
        if (!isEmpty(imgBigUrl2)) {
            ImageUtils.doLoadImageUrl(ivBigImg2, imgBigUrl2);
        }
        if (!isEmpty(imgBigUrl3)) {
            ImageUtils.doLoadImageUrl(ivBigImg3, imgBigUrl3);
        }
        if (!isEmpty(imgBigUrl4)) {
            ImageUtils.doLoadImageUrl(ivBigImg4, imgBigUrl4);
        }
        if (!isEmpty(imgSmallUrl1)) {
            ImageUtils.doLoadImageUrl(ivSmallImg1, imgSmallUrl1);
        }
        if (!isEmpty(imgSmallUrl2)) {
            ImageUtils.doLoadImageUrl(ivSmallImg2, imgSmallUrl2);
        }
        if (!isEmpty(imgSmallUrl3)) {
            ImageUtils.doLoadImageUrl(ivSmallImg3, imgSmallUrl3);
        }

        if (!isEmpty(imgSmallUrl4)) {
            ImageUtils.doLoadImageUrl(ivSmallImg4, imgSmallUrl4);
        }
    }

    /**
     * Nothing is released on unbind; the views keep their last text and images until the next
     * postBindView overwrites them.
     */
    @Override
    public void postUnBindView(BaseCell cell) {
    }


    /**
     * 判断String是否为空 {null, "null", ""} 都属于空
     */
    public static boolean isEmpty(String string) {
        // The match on "null" ignores case, so "NULL" and "Null" count as empty too, but a string
        // of only spaces such as " " does not and would be handed to the image loader.
        return (string == null || string.isEmpty() || "null".equalsIgnoreCase(string));
    }
}
