/*
 * Binds comment-reply entries to rows that show a round avatar, a title made of the user name plus
 * a grey action label, and the reply text. The RecyclerView calls onCreateViewHolder to inflate a
 * row and cache its views in the holder, then onBindViewHolder per position. Binding first blanks
 * the row and sets a placeholder image, then fills each part only when its field is non-empty. Row
 * taps go to the listener given through setOnItemClickListener, which is called without a null
 * check, so it has to be set before rows can be tapped.
 */
package cn.ixtato.app.componenthome.fans.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.glide.ImageUtils;
import cn.ixtato.app.baselib.listener.ItemClickListener;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.model.CommentReply;

import java.util.List;

public class CommentReplyAdapter extends RecyclerView.Adapter<CommentReplyAdapter.CommentReplyAdapterViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so the caller's later changes show after a notify call; getItemCount
     * treats a null list as empty.
     */
    private List<CommentReply.DataBean.ListBean> mDatas;

    public CommentReplyAdapter(Context mContext, List<CommentReply.DataBean.ListBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public CommentReplyAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommentReplyAdapterViewHolder holder=new CommentReplyAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_comment_reply, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CommentReplyAdapterViewHolder holder, final int position) {
        // Recycled holders still carry the previous row's data, so each part is blanked here and
        // only refilled when the new entry has a value.
        holder.mTitle.setText("");
        holder.mContent.setText("");
        holder.mImg.setImageResource(R.mipmap.fans_defaut_list_img);
        if(AppUtils.notIsEmpty(mDatas.get(position).getUserName())){// 有内容可设置
            String content;
            // A non-null contentedUserid picks the "replied" label ("回复了："); a null one picks
            // "commented" ("评论了："). Both start with two spaces that separate the label from the
            // name.
            if(mDatas.get(position).getContentedUserid()!=null){
                content="  回复了：";
            }else{
                content="  评论了：";
            }
            String strName=mDatas.get(position).getUserName()+content;
            SpannableString spannableString= new SpannableString(strName);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
            // The grey span starts at the first match of the trimmed label. For example, name
            // "Amy" gives "Amy  回复了：" (9 chars), the label is found at index 5, and chars 5–9 turn
            // grey while the name and spaces keep the default colour. A name that itself contains
            // the label would move the start earlier.
            spannableString.setSpan(colorSpan,strName.indexOf(content.trim()),spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.mTitle.setText(spannableString);
        }
        if(AppUtils.notIsEmpty(mDatas.get(position).getContent())) {
            holder.mContent.setText(EmojiUtils.replaceEmoticonsTopic(mDatas.get(position).getContent()));
        }

        if(AppUtils.notIsEmpty(mDatas.get(position).getIcon())){
            // The avatar is loaded only for a non-empty icon; otherwise the placeholder set above
            // stays.
            ImageUtils.showImgCircle(mContext, mDatas.get(position).getIcon(), holder.mImg);
        }

        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound.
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
        this.mItemClickListener=itemClickListener;
    }

    /**
     * Looks up the four views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class CommentReplyAdapterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlRoot;
        ImageView mImg;
        TextView mTitle;
        TextView mContent;

        public CommentReplyAdapterViewHolder(View itemView) {
            super(itemView);
            mLlRoot=itemView.findViewById(R.id.item_comment_reply_root);
            mImg = itemView.findViewById(R.id.item_comment_reply_img);
            mTitle = itemView.findViewById(R.id.item_comment_reply_name);
            mContent = itemView.findViewById(R.id.item_comment_reply_content);
        }
    }
}
