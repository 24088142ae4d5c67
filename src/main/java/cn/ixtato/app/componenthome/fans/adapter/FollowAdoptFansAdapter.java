/*
 * Binds Adopt.DataBean entries to rows showing a round photo, a name and a remarks line. Each bind
 * blanks the row and sets a placeholder image, then fills name, remarks and photo only where the
 * field is non-empty. Row taps pass the bound position to the listener from
 * setOnItemClickListener.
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

import cn.ixtato.app.baselib.glide.ImageUtils;
import cn.ixtato.app.baselib.listener.ItemClickListener;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.model.Adopt;

import java.util.List;

public class FollowAdoptFansAdapter extends RecyclerView.Adapter<FollowAdoptFansAdapter.MyFollowAdoptViewHolder> {

    private Context mContext;
    /**
     * Held by reference; a null list gives zero rows through getItemCount.
     */
    private List<Adopt.DataBean> mDatas;

    public FollowAdoptFansAdapter(Context mContext, List<Adopt.DataBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public MyFollowAdoptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyFollowAdoptViewHolder holder=new MyFollowAdoptViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_fans_list, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyFollowAdoptViewHolder holder, final int position) {
        // Blanking first keeps a recycled row from showing the previous entry's name, remarks or
        // photo when the new entry lacks them.
        holder.mTitle.setText("");
        holder.mContent.setText("");
        holder.mImg.setImageResource(R.mipmap.fans_defaut_list_img);
        if(AppUtils.notIsEmpty(mDatas.get(position).getName())) {// 有内容可设置
            holder.mTitle.setText(mDatas.get(position).getName());
        }
        if(AppUtils.notIsEmpty(mDatas.get(position).getRemarks())) {
            holder.mContent.setText(mDatas.get(position).getRemarks());
        }

        if(AppUtils.notIsEmpty(mDatas.get(position).getPhoto())) {
            // ImageUtils.showImgCircle loads the photo into the avatar; without a photo the
            // placeholder set above stays.
            ImageUtils.showImgCircle(mContext, mDatas.get(position).getPhoto(), holder.mImg);
        }

        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so it has to be set before a row is
                // tapped; position is the value from bind time.
                mItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas!=null?mDatas.size():0;
    }

    private ItemClickListener mItemClickListener;
    public void setOnItemClickListener(ItemClickListener itemClickListener){
        this.mItemClickListener =itemClickListener;
    }

    /**
     * Caches the root, image and two text views once per inflated row.
     */
    public class MyFollowAdoptViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlRoot;
        ImageView mImg;
        TextView mTitle;
        TextView mContent;

        public MyFollowAdoptViewHolder(View itemView) {
            super(itemView);
            mLlRoot=itemView.findViewById(R.id.item_fans_list_root);
            mImg = itemView.findViewById(R.id.item_fans_list_img);
            mTitle = itemView.findViewById(R.id.item_fans_list_title);
            mContent = itemView.findViewById(R.id.item_fans_list_content);
        }
    }
}
