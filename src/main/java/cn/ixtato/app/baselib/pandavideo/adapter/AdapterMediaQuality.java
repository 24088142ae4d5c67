/*
 * Shows the stream qualities as a list, one text row per SwitchQualityModel with its description.
 * The row at the stored index is drawn green and all other rows white. Rows come from the base
 * adapter's list. setMediaQuality only stores the index, so the highlight moves only when the list
 * redraws.
 */
package cn.ixtato.app.baselib.pandavideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;

import java.util.List;

/**
 * 画质选择列表：每行一个画质名称，当前画质高亮。
 */
public class AdapterMediaQuality extends BaseListAdapter<SwitchQualityModel> {
    //当前选中的画质位置
    private int mQualityPosition = 0;

    public AdapterMediaQuality(Context context, List<SwitchQualityModel> datas) {
        super(context, datas);
    }

    /**
     * Marks the row at position as the current quality; call notifyDataSetChanged to redraw.
     */
    public void setMediaQuality(int position) {
        // There is no range check. An index outside the rows, such as -1, leaves every row white.
        mQualityPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder kept in its tag, so findViewById runs once per row
        // view.
        if (convertView == null) {
            convertView = inflateLayout(R.layout.item_media_quality);
            holder = new ViewHolder();
            holder.tvQuality = (TextView) convertView.findViewById(R.id.tv_quality);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvQuality.setText(getItem(position).getQualityDesc());
        // The current quality is drawn in the theme green, the others in white.
        if (position == mQualityPosition) {
            holder.tvQuality.setTextColor(mContext.getResources().getColor(R.color.green));
        } else {
            // The white branch is needed because a recycled view may still be green from the row
            // it showed before.
            holder.tvQuality.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView tvQuality;
    }
}
