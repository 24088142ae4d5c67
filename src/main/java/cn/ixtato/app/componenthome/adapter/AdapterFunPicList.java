/*
 * Binds photo album entries into RecyclerView rows. Each item is cast to the album bean, and its
 * title and count go into two text views. Glide then loads the album logo as a bitmap into the
 * large image view, showing the same placeholder while loading and on error.
 */
package cn.ixtato.app.componenthome.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.FunPicInfo;

import com.bumptech.glide.Glide;
import com.github.library.BaseViewHolder;

import java.util.List;

public class AdapterFunPicList extends MyBaseRecyclerAdapter {
    public AdapterFunPicList(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
        // Any exception during binding is caught and printed rather than thrown, so one bad item
        // does not stop the list. This includes an item of another type failing the cast.
        try {
            FunPicInfo.DataBeanX.DataBean dataBean = (FunPicInfo.DataBeanX.DataBean) item;
            helper.setText(R.id.tv_content, dataBean.getPhoto_album_title());
            helper.setText(R.id.tv_count, dataBean.getPhoto_album_count() + "");
            Glide.with(mContext)
                    .load(dataBean.getPhoto_album_logo())
                    .asBitmap()
                    .dontAnimate()
                    .placeholder(R.drawable.placeholder_img)
                    .error(R.drawable.placeholder_img)
                    .into((ImageView) helper.getView(R.id.iv_big_img));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
