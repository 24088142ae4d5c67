/*
 * Binds PokePanda list entries to rows with a photo, a name and a remarks line. Unlike the other
 * adapters it sets name and remarks on every bind without empty checks and loads the photo through
 * Glide. Taps on the whole row pass the bound position to the listener from setItemClickListener.
 */
package cn.ixtato.app.componenthome.fans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.app.baselib.bean.PokePanda;
import cn.ixtato.app.baselib.listener.ItemClickListener;
import cn.ixtato.app.componenthome.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class PokePandaAdapter extends RecyclerView.Adapter<PokePandaAdapter.PokePandaViewHolder> {
   /**
    * Held by reference; getItemCount treats null as empty.
    */
   private List<PokePanda.DataBean.ListBean> mDatas;
   private Context mContext;
   private ItemClickListener mItemClickListener;
    public PokePandaAdapter(Context context, List<PokePanda.DataBean.ListBean> fansPokePandas) {
        this.mDatas=fansPokePandas;
        this.mContext=context;
    }


    /**
     * The click handler calls this without a null check, so it has to be set before rows are
     * tapped.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public PokePandaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PokePandaViewHolder holder=new PokePandaViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_panda,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(PokePandaViewHolder holder, final int position) {
         // Both texts are overwritten on every bind, so recycled rows need no separate reset.
         holder.mTitle.setText(mDatas.get(position).getName());
         holder.mContent.setText(mDatas.get(position).getRemarks());
        // The whole row view takes the tap, not a child layout.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(v,position);
            }
        });
          // Glide clears the earlier request on the same ImageView when a new one starts, so a
          // recycled row does not end up with the previous entry's photo.
          Glide.with(mContext).load(mDatas.get(position).getPhoto()).into(holder.mImg);
    }
    @Override
    public int getItemCount() {
        return mDatas!=null?mDatas.size():0;
    }

    /**
     * Caches the image and two text views once per inflated row.
     */
    class PokePandaViewHolder extends RecyclerView.ViewHolder{
        ImageView mImg;
        TextView mTitle;
        TextView mContent;
        public PokePandaViewHolder(View itemView) {
            super(itemView);
            mImg=itemView.findViewById(R.id.iv_head);
            mTitle=itemView.findViewById(R.id.tv_title);
            mContent=itemView.findViewById(R.id.tv_content);
        }
    }
}
