/*
 * Fills list cells for image search results from the base adapter's mDatas list. Each cell shows
 * the result's title and loads its image link through ImageUtils with a placeholder. A picture
 * count badge appears only when the image flag parses to a number above one.
 */
package cn.ixtato.app.componenthome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.glide.ImageUtils;
import cn.ixtato.app.baselib.pandavideo.adapter.BaseListAdapter;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.SearchResponseBean;

import com.zhy.autolayout.utils.AutoUtils;

public class SearchImageTvAdapter extends BaseListAdapter<SearchResponseBean.Detail> {

    public SearchImageTvAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResponseBean.Detail item = mDatas.get(position);
        ViewHolder holder;
        // Views are looked up once on inflation and kept in a ViewHolder tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item_searchimage_gv, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.llPic = (LinearLayout) convertView.findViewById(R.id.ll_pic);
            holder.tvPicCount = (TextView) convertView.findViewById(R.id.tv_piccount);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(item.getTITLE());
        ImageUtils.loadImageWithLoading(item.getIMAGELINK(), holder.iv, R.drawable.placeholder_img, R.drawable.placeholder_img);
        try {
            // A flag of "3" shows the badge with 3, while "1" or an empty flag hides it.
            // Non-numeric text such as "abc" throws NumberFormatException, which the catch below
            // handles by hiding the badge too.
            if (!TextUtils.isEmpty(item.getIMAGE_FLAG()) && Integer.parseInt(item.getIMAGE_FLAG()) > 1) {
                holder.llPic.setVisibility(View.VISIBLE);
                holder.tvPicCount.setText(item.getIMAGE_FLAG());
            } else {
                holder.llPic.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            holder.llPic.setVisibility(View.GONE);
        }
        // AutoUtils scaling runs on every bind, recycled views included.
        AutoUtils.auto(convertView);
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv;
        private LinearLayout llPic;
        private TextView tvPicCount;
        private TextView tvTitle;
    }

}
