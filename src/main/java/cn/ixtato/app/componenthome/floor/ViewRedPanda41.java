/*
 * Renders a Tangram header card with a title, a description and an image taken from the cell's
 * params, at a fixed 9:1 width-to-height ratio. A tap on the description area opens
 * FansHomeActivity. Each constructor funnels into init, which inflates the layout and caches the
 * child views that postBindView later fills. cellInited only sets the ratio, and onLayout hands
 * the view to AutoUtils after every layout pass.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;

import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.zhy.autolayout.utils.AutoUtils;

public class ViewRedPanda41 extends RelativeLayout implements ITangramViewLifeCycle {


    private RelativeLayout redpanda_titlebar_layout,des_layout;
    private ImageView iv_module_img;
    private TextView tv_module_title,tv_des;

    public ViewRedPanda41(Context context) {
        this(context, null);
    }

    public ViewRedPanda41(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewRedPanda41(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * The lookups must follow inflate, because the child views exist only after the layout is
     * inflated into this view.
     */
    private void init() {
        Context context = getContext();
        inflate(context, R.layout.home_redpanda_top_41, this);
        super.setBackgroundResource(R.drawable.bg_redpanda_top);
        redpanda_titlebar_layout = (RelativeLayout) findViewById(R.id.redpanda_titlebar_layout);
        des_layout = (RelativeLayout) findViewById(R.id.des_layout);
        iv_module_img =  findViewById(R.id.iv_module_img);
        tv_module_title =  findViewById(R.id.tv_module_title);
        tv_des =  findViewById(R.id.tv_des);

    }


    @Override
    public void cellInited(BaseCell cell) {
        if (null != cell.style) {
            float height = 160;
            float width = 1440;
            // 1440 / 160 gives 9.0, so the cell is nine times wider than tall. When the cell has
            // no style, nothing is set.
            float ratio = width / height;

            cell.style.aspectRatio = ratio;
        }
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Each of the three keys is read from the cell's params and handled independently below.
        String imgUrl = cell.optStringParam("imgUrl");
        String title = cell.optStringParam("title");
        String des = cell.optStringParam("des");

        // Each field is applied when non-empty; a missing value clears the text or shows
        // panda_head.
        if(!TextUtils.isEmpty(title)){
            tv_module_title.setText(title);
        } else {
            tv_module_title.setText("");
        }
        if(!TextUtils.isEmpty(imgUrl)){
            // The URL gets a "?Q=50" suffix. panda_head is shown while loading and on failure.
            Glide.with(getContext()).load(imgUrl+"?Q=50").placeholder(R.drawable.panda_head).error(R.drawable.panda_head).into(iv_module_img);
        } else {
            Glide.with(getContext()).load(R.drawable.panda_head).into(iv_module_img);
        }
        if(!TextUtils.isEmpty(des)){
            tv_des.setText(des);
        } else {
            tv_des.setText("");
        }

        // setOnClickListener replaces any earlier listener, so a rebound view holds only one.
        des_layout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), FansHomeActivity.class);
            getContext().startActivity(intent);
        });


    }



    @Override
    public void postUnBindView(BaseCell cell) {

    }

    public static boolean isEmpty(String string) {
        // Returns true for null, for an empty string, or for the literal "null" in any case, e.g.
        // "NULL".
        return string == null || string.isEmpty() || "null".equalsIgnoreCase(string);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs on every layout pass, after the superclass has placed the children.
        super.onLayout(changed, l, t, r, b);
        AutoUtils.auto(this);
    }
}
