/*
 * Feeds a RecyclerView of live comments that can scroll endlessly. When polling is on, the item
 * count becomes Integer.MAX_VALUE and each position wraps onto the comment list by modulo, so the
 * comments repeat in order. Each row shows the author, then the message with emoji images
 * substituted, and the author part is colored white. The list is the one passed in and the one
 * getData returns. add, removeAll and setPoll redraw the whole list, while addAll only switches
 * polling off.
 */
package cn.ixtato.app.componenthome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixtato.app.baselib.comment.bean.Comment;
import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.view.MTextView;

import com.github.library.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context mContext;
    private List<Comment> mData;
    private boolean isPoll = false;

    public AutoPollAdapter(Context context, List<Comment> data) {
        mContext = context;
        if (data == null) {
            mData = new ArrayList<>();
        } else {
            this.mData = data;
        }
    }

    public void setPoll(boolean b) {
        isPoll = b;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_adapter_mobile_live_comments_item, parent, false);
        AutoUtils.autoSize(view);
        return new BaseViewHolder(view);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Returning early on an empty list also keeps the modulo below from dividing by zero.
        if (mData.size() == 0) {
            return;
        }
        // This wraps positions for polling: with three comments, position 7 maps to index 7 % 3 =
        // 1.
        Comment s = mData.get(position % mData.size());

        MTextView textView = (MTextView) holder.getView(R.id.tv_describe);
        // The original text size is stored in the tag only on a view's first bind, because later
        // binds of a recycled view see a non-null tag.
        if (textView.getTag() == null) {
            int defalutSize = (int) textView.getTextSize();
            textView.setTag(defalutSize);
        }

        SpannableString sp = EmojiUtils.replaceCenterEmoticons(s.getAuthor() + " " + s.getMessage(), Emoji.dip2px(27.0F));
        ForegroundColorSpan ss = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        sp.setSpan(ss, 0, s.getAuthor().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setMText(sp);

        textView.setPadding(0, AutoUtils.getPercentHeightSize(8), 0, 0);
        textView.setLineSpacingDP(AutoUtils.getPercentWidthSize(40));
        textView.setTextColor(mContext.getResources().getColor(R.color.common_bg_titlegreen));
    }

    @Override
    public int getItemCount() {
        // Polling ignores the real size entirely; otherwise a null list counts as empty.
        return isPoll ? Integer.MAX_VALUE : mData == null ? 0 : mData.size();
    }

    public int getRealItemCount() {
        return mData.size();
    }

    public List<Comment> getData() {
        return mData;
    }

    /**
     * Adds without notifying observers, so the rows refresh only on a later notify call. Polling
     * is switched off in the meantime.
     */
    public List<Comment> addAll(List<Comment> data) {
        isPoll = false;
        if (mData == null) mData = new ArrayList<>();
        mData.addAll(data);
        return mData;
    }

    public void removeAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void add(Comment comment) {
        mData.add(comment);
        isPoll = false;
        notifyDataSetChanged();
    }
}
