/*
 * Shows one Tangram cell as a card with a background image, a title, a description and a marker
 * image whose visibility depends on the cell's integer content_type. init, reached from every
 * constructor, inflates the layout and caches the four views. The cell handles clicks, and
 * postBindView rewrites all four views on every bind, so a reused instance shows nothing from its
 * previous cell.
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

public class ViewZhuanTi6 extends RelativeLayout implements ITangramViewLifeCycle {

    private ImageView iv;
    private TextView tv;
    private TextView tvDes;
    private ImageView ivZhusun;

    public ViewZhuanTi6(Context context) {
        this(context, null);
    }

    public ViewZhuanTi6(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The shorter constructors delegate here, so init runs once per instance.
     */
    public ViewZhuanTi6(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_zhuanti_item6, this);

        iv = (ImageView) findViewById(R.id.iv_bg);
        tv = (TextView) findViewById(R.id.tv1);
        tvDes = (TextView) findViewById(R.id.des);
        ivZhusun=(ImageView) findViewById(R.id.iv_zhusun);
    }


    @Override
    public void cellInited(BaseCell cell) {
        // Taps on the whole card go to the bound cell.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {

        String imgUrl = cell.optStringParam("imgUrl");
        String title = cell.optStringParam("title");
        String des = cell.optStringParam("des");

        tv.setText(title);

        int contenType=cell.optIntParam("content_type");
        // Only content_type 12 shows ivZhusun. Any other value makes it INVISIBLE rather than
        // GONE, so its space in the layout stays reserved.
        if(12==contenType){
            ivZhusun.setVisibility(VISIBLE);
        }else{
            ivZhusun.setVisibility(INVISIBLE);
        }

        tvDes.setText(des);

        if (!isEmpty(imgUrl)) {
            // A fixed resize query is appended to the URL. An empty URL falls back to the
            // home_iv_blue_bg drawable instead.
            ImageUtils.doLoadImageUrl(iv,imgUrl+"?resize=p_7,a_65536");
        }else{
            iv.setImageResource(R.drawable.home_iv_blue_bg);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * Treats null, "" and the text "null" in any case as empty.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty() || "null".equalsIgnoreCase(string);
    }
}
