/*
 * Binds system notices to rows with a fixed notice icon, a line joining title and content, and a
 * formatted notice time. Each bind blanks the texts and resets the icon, then fills the text line
 * only for a non-empty title and the time line only for a non-empty time. formatDate turns epoch
 * milliseconds into a short month-day time string. Row taps pass the bound position to the
 * listener from setOnItemClickListener, which is called without a null check.
 */
package cn.ixtato.app.componenthome.fans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.listener.ItemClickListener;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.model.SystemNotice;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SystemNoticeAdapter extends RecyclerView.Adapter<SystemNoticeAdapter.SystemNoticeViewHolder> {

    private Context mContext;
    private List<SystemNotice.DataBean.ListBean> mDatas;

    public SystemNoticeAdapter(Context mContext, List<SystemNotice.DataBean.ListBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public SystemNoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SystemNoticeViewHolder holder=new SystemNoticeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_system_notice_list, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(SystemNoticeViewHolder holder, final int position) {
        // The title, time and icon are reset because holders are recycled.
        holder.mTitle.setText("");
        holder.mContent.setText("");
        // This adapter never loads any other image, so every row shows the same icon.
        holder.mImg.setImageResource(R.mipmap.system_notice);
        if(AppUtils.notIsEmpty(mDatas.get(position).getTitle())) {// 有内容可设置
            // Content is shown only with a non-empty title, joined by a full-width colon; e.g.
            // "Update" and "Done" show as "Update：Done".
            holder.mTitle.setText(mDatas.get(position).getTitle()+"："+mDatas.get(position).getContent());
        }
        if(AppUtils.notIsEmpty(mDatas.get(position).getNoticeTime())) {
            // The second text view holds the formatted time, not the notice content.
            holder.mContent.setText(formatDate(mDatas.get(position).getNoticeTime()));
        }

        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(v, position);
            }
        });
    }


    /**
     * Puts the milliseconds into a Calendar, takes its Date and formats it as "MM-dd HH:mm" in the
     * default time zone; e.g. 0 in UTC gives "01-01 00:00". With no year, notices a year apart
     * look the same.
     */
    public String formatDate(long time){
        Calendar cal=Calendar.getInstance();
        cal.setTimeInMillis(time);
        Date date=cal.getTime();
        return new SimpleDateFormat("MM-dd HH:mm").format(date);
    }
    @Override
    public int getItemCount() {
        return mDatas!=null?mDatas.size():0;
    }

    /**
     * Has to be set before a row is tapped, since onClick calls it directly.
     */
    private ItemClickListener mItemClickListener;
    public void setOnItemClickListener(ItemClickListener itemClickListener){
        this.mItemClickListener =itemClickListener;
    }

    /**
     * Looks up the root, icon and two text views once per inflated row.
     */
    public class SystemNoticeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlRoot;
        ImageView mImg;
        TextView mTitle;
        TextView mContent;

        public SystemNoticeViewHolder(View itemView) {
            super(itemView);
            mLlRoot=itemView.findViewById(R.id.item_system_notice_list_root);
            mImg = itemView.findViewById(R.id.item_system_notice_list_img);
            mTitle = itemView.findViewById(R.id.item_system_notice_list_title);
            mContent = itemView.findViewById(R.id.item_system_notice_list_content);
        }
    }
}
