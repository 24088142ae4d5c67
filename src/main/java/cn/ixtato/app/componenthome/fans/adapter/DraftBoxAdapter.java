/*
 * Binds DraftBoxItem drafts to rows with the draft text, its time and one action button. Each bind
 * rebuilds the shown text by putting the draft's insert content in place of the "[/ctopic]"
 * marker, then picks the button's label and background from the item's isDel flag and formats the
 * stored time. Only the button reports taps, passing the bound position to the listener from
 * setOnItemClickListener, which is called without a null check.
 */
package cn.ixtato.app.componenthome.fans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.listener.ItemClickListener;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.vo.DraftBoxItem;

import java.text.SimpleDateFormat;
import java.util.List;

public class DraftBoxAdapter extends RecyclerView.Adapter<DraftBoxAdapter.MyFollowAdoptViewHolder> {

    private Context mContext;
    private List<DraftBoxItem> mDatas;

    public DraftBoxAdapter(Context mContext, List<DraftBoxItem> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public MyFollowAdoptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyFollowAdoptViewHolder holder=new MyFollowAdoptViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_draft_box, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyFollowAdoptViewHolder holder, final int position) {

        DraftBoxItem draftBoxItem=mDatas.get(position);
        String strContent=draftBoxItem.getContent();
        // String.replace swaps every "[/ctopic]", not just the first; e.g. "hi [/ctopic]!" with
        // insert content "#a#" becomes "hi #a#!". Without an insert model the raw content is
        // shown.
        if(draftBoxItem.getInsertModel()!=null){
            strContent=draftBoxItem.getContent().replace("[/ctopic]",draftBoxItem.getInsertModel().getInsertContent());
        }
        holder.mTv.setText(EmojiUtils.replaceEmoticonsTopic(strContent));

        // isDel true gives a red "删除" (delete) button, false a green "重发" (resend) one. Both
        // branches set label and background, so a recycled row never keeps the other state.
        if(draftBoxItem.isDel()){
            holder.mBt.setText("删除");
            holder.mBt.setBackground(mContext.getResources().getDrawable(R.drawable.icon_redbtn));
        }else {
            holder.mBt.setText("重发");
            holder.mBt.setBackground(mContext.getResources().getDrawable(R.drawable.icon_green_btn));
        }

        // Long.valueOf turns the stored time into a Long, which SimpleDateFormat.format reads as
        // milliseconds since the epoch in the default time zone; e.g. 0 in UTC shows "01-01
        // 00:00". No year is shown.
        holder.mTime.setText(new SimpleDateFormat("MM-dd HH:mm").format(Long.valueOf(mDatas.get(position).getTime())));

        holder.mBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas!=null?mDatas.size():0;
    }

    /**
     * Called directly from the button handler, so it has to be set before rows can be tapped.
     */
    private ItemClickListener mItemClickListener;
    public void setOnItemClickListener(ItemClickListener itemClickListener){
        this.mItemClickListener=itemClickListener;
    }

    public class MyFollowAdoptViewHolder extends RecyclerView.ViewHolder {
        TextView mTv;
        TextView mTime;
        Button mBt;

        public MyFollowAdoptViewHolder(View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.item_draft_box_tv);
            mTime = itemView.findViewById(R.id.item_draft_box_time);
            mBt = itemView.findViewById(R.id.item_draft_box_bt);
        }
    }
}
