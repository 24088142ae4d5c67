/*
 * Binds a Tangram cell showing an image and a title; the image comes from imgUrl when present,
 * otherwise a solid fill from the wordcolor param. The cell handles clicks.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class ViewSingleImgText7 extends RelativeLayout implements ITangramViewLifeCycle {


    private ImageView iv;
    private TextView tv;

    public ViewSingleImgText7(Context context) {
        this(context, null);
    }

    public ViewSingleImgText7(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewSingleImgText7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        inflate(getContext(), R.layout.home_single_img_text_item7, this);

        iv = (ImageView) findViewById(R.id.iv);
        tv = (TextView) findViewById(R.id.tv);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Cancels any pending load and blanks both image and background first, so a recycled view
        // shows nothing from its previous cell when neither a URL nor a color applies.
        Glide.clear(iv);
        iv.setImageDrawable(null);
        iv.setBackgroundColor(0);

        String url = cell.optStringParam("imgUrl");
        String title = cell.optStringParam("title");
        String wordcolor = cell.optStringParam("wordcolor");
        tv.setText(title);
        if (!isEmpty(url)) {
            Glide.with(getContext()).load(url)
                    .placeholder(R.drawable.placeholder_img).error(R.drawable.placeholder_img)
                    .into(iv);
        } else {
            // wordcolor goes through Color.parseColor, so it must be a form that method accepts,
            // such as "#FF8800"; the color becomes a ColorDrawable filling the image.
            if (!isEmpty(wordcolor)) {
                try {
                    iv.setImageDrawable(new ColorDrawable(Color.parseColor(wordcolor)));
                } catch (IllegalArgumentException e) {
                    // Unparseable color: the image stays cleared.
                }
            }
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }

    public static boolean isEmpty(String string) {
        // Null, "" and "null" in any letter case count as empty.
        return (string == null || string.isEmpty() || "null".equalsIgnoreCase(string));
    }

}
