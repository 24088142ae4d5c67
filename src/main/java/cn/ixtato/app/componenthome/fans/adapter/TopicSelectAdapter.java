/*
 * Binds each TopicItem of a shared list to an item_topic row, loading its picture through Glide
 * and formatting its topic text. The adapter keeps the caller's list, so row count and content
 * follow whatever the screen puts in it before notifying. A tap goes back to the screen only
 * through the context passed in, which must be the TopicSelectActivity for selection to work.
 */
package cn.ixtato.app.componenthome.fans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.TopicSelectActivity;
import cn.ixtato.app.componenthome.fans.vo.TopicItem;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Topics to pick for a post: picture, "#topic#" and description. Tapping a row hands the topic to
 * the picking screen, which returns it to the compose screen.
 */
public class TopicSelectAdapter extends RecyclerView.Adapter<TopicSelectAdapter.TopicViewHolder> {

    private Context mContext;
    private List<TopicItem> mDatas;

    /**
     * The list is kept by reference; the screen refills it in place and notifies the adapter.
     */
    public TopicSelectAdapter(Context mContext, List<TopicItem> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so binding only runs once a list is present.
        final TopicItem item = mDatas.get(position);
        // An empty topic shows a blank title rather than "##".
        holder.mTitle.setText(TextUtils.isEmpty(item.topic) ? "" : "#" + item.topic + "#");
        holder.mDesc.setText(TextUtils.isEmpty(item.topicDes) ? "" : item.topicDes);
        // A row without a picture shows the placeholder, also on recycled rows.
        if (TextUtils.isEmpty(item.topicImg)) {
            // Clearing cancels any load still pending on a recycled row, so an earlier picture
            // cannot land over the placeholder.
            Glide.clear(holder.mImg);
            holder.mImg.setImageResource(R.drawable.placeholder_img);
        } else {
            // The same query suffix is added to every picture URL; the placeholder also shows
            // while loading and when the load fails.
            Glide.with(mContext)
                    .load(item.topicImg + "?resize=p_7,a_65536")
                    .placeholder(R.drawable.placeholder_img)
                    .error(R.drawable.placeholder_img)
                    .into(holder.mImg);
        }
        // Each bind replaces the listener, so a recycled row reports its current item, not the one
        // it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FunctionUtils.isFastDoubleClick reports as too close together are
                // ignored.
                if (FunctionUtils.isFastDoubleClick()) {
                    return;
                }
                // With any other context, such as an application context, a tap does nothing.
                if (mContext instanceof TopicSelectActivity) {
                    ((TopicSelectActivity) mContext).setSelectedItem(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTitle;
        TextView mDesc;

        public TopicViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.item_topic_iv);
            mTitle = itemView.findViewById(R.id.item_topic_title_tv);
            mDesc = itemView.findViewById(R.id.item_topic_desc_tv);
        }
    }
}
