/*
 * Binds broadcast list entries into RecyclerView rows. Each item's title is shown as is, and its
 * focus date is reformatted by FunctionUtils before display. Glide loads the picture URL as a
 * bitmap, with one placeholder for both loading and errors.
 */
package cn.ixtato.app.componenthome.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.PandaBroadcastInfo;

import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class AdapterPandaBroadcast extends BaseRecyclerAdapter {
    public AdapterPandaBroadcast(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
        // Items must be ListBean instances. The cast runs without a catch, so any other type
        // raises ClassCastException out of this call.
        PandaBroadcastInfo.DataBean.ListBean dataBean = (PandaBroadcastInfo.DataBean.ListBean) item;
        helper.setText(R.id.tv_content, dataBean.getTitle());
        helper.setText(R.id.tv_time, FunctionUtils.convertDateymdhMs2ymd(dataBean.getFocus_date()));
        Glide.with(mContext)
                .load(dataBean.getPicurl())
                .asBitmap()
                .dontAnimate()
                .placeholder(R.drawable.placeholder_img)
                .error(R.drawable.placeholder_img)
                .into((ImageView) helper.getView(R.id.iv_img));
    }
}
