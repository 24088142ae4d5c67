/*
 * Renders search history strings as a list of colored tiles, each with a delete icon that appears
 * for at most one selected position. The owner controls delete mode through notifyData or
 * refreshData, which set deleteFlag and deletePosition and then redraw. getView shows, shakes and
 * wires the icon for the matching row, and hides and stills it for every other row. Tapping the
 * visible icon clears the selection and passes that row's position to OnDeleteClickCallback.
 */
package cn.ixtato.app.componenthome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private List<String> data;
    private Context context;
    int[] colors = new int[]{R.color.common_search1, R.color.common_search2, R.color.common_search3};
    private int itemWidth;
    private int itemHeight;
    private boolean deleteFlag;
    private OnDeleteClickCallback clickCallback;
    /**
     * A value of -1 means no row shows the delete icon; it is reset to -1 when the visible icon is
     * tapped.
     */
    private int deletePosition = -1;

    public SearchHistoryAdapter(List<String> data, Context context, OnDeleteClickCallback onDeleteClickCallback) {
        this.data = data;
        this.clickCallback = onDeleteClickCallback;
        this.context = context;
        itemWidth = AutoUtils.getPercentWidthSize(789);
        itemHeight = AutoUtils.getPercentHeightSize(132);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? "" : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // A new view is inflated and sized once, with its holder stored in the tag; recycled views
        // reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_search_history_item, null);
            viewHold = new ViewHold();
            viewHold.textView = (TextView) convertView.findViewById(R.id.tv);
            viewHold.imageView = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHold);
            AutoUtils.autoSize(convertView);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        viewHold.textView.setText(data.get(position));
        // Tile backgrounds cycle through the three colors by position, so position 4 uses colors[4
        // % 3] = colors[1].
        viewHold.textView.setBackgroundColor(context.getResources().getColor(colors[position % 3]));
        // Both conditions must hold, so with deleteFlag true but deletePosition still -1, no icon
        // appears.
        if (deleteFlag && position == deletePosition) {
            viewHold.imageView.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_delete_shake);
            viewHold.imageView.startAnimation(animation);

            // The listener is set again on each bind and captures this bind's position, so a
            // recycled view reports its current row.
            viewHold.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SearchHistoryAdapter.this.clickCallback != null) {
                        deletePosition = -1;
                        SearchHistoryAdapter.this.clickCallback.callBack(position);
                    }
                }
            });
        } else {

            // Stopping the shake matters for a recycled view that showed the icon for another row.
            // INVISIBLE keeps the icon's layout space.
            if (viewHold.imageView.getAnimation() != null) {
                viewHold.imageView.clearAnimation();
            }

            viewHold.imageView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public void removeAll() {
        // Dropping the list makes getCount report zero.
        this.data = null;
        notifyDataSetChanged();
    }

    public void notifyData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void notifyData(List<String> data, boolean deleteFlag) {

        this.deleteFlag = deleteFlag;
        this.data = data;

        notifyDataSetChanged();
    }

    public void refreshData(boolean deleteFlag, int deletePosition) {

        this.deleteFlag = deleteFlag;
        this.deletePosition = deletePosition;
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView textView;
        ImageView imageView;
    }

    public interface OnDeleteClickCallback {
        public void callBack(int position);
    }
}
