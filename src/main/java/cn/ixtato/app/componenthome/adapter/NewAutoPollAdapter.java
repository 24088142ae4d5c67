/*
 * Drives a vertically scrolling comment ticker with a configurable author color and a capped list.
 * With polling on and API level M or higher, the count becomes Integer.MAX_VALUE and positions
 * wrap by modulo onto the comments; below M the real size is reported. A row takes its author and
 * message from the first map in the comment's info list when that list is non-empty, and from the
 * comment's own fields otherwise. add, removeAll and setPoll redraw the view, but addAll does not.
 */
package cn.ixtato.app.componenthome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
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
import java.util.Map;

/**
 * 竖着滚动(弹幕)式的评论列表Adapter新样式
 */
public class NewAutoPollAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context mContext;
    private List<Comment> mData;
    private boolean isPoll = false;// 是否轮询滚动显示

    private int foregroundColor;// 字体部分指定前景色

    public NewAutoPollAdapter(Context context, List<Comment> data) {
        mContext = context;
        // The two-argument constructor defaults the author color to this fixed value, while the
        // three-argument one accepts any color int.
        foregroundColor = Color.parseColor("#fae469");
        if (data == null) {
            mData = new ArrayList<>();
        } else {
            this.mData = data;
        }
    }

    public NewAutoPollAdapter(Context context, List<Comment> data, int foregroundColor) {
        mContext = context;
        this.foregroundColor = foregroundColor;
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

    public boolean getPoll() {
        return isPoll;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_live_activity_mobile_live_play, parent, false);
        AutoUtils.autoSize(view);
        return new BaseViewHolder(view);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Returning early on an empty list also keeps the modulo below from dividing by zero.
        if (mData.size() == 0) {
            return;
        }
        Comment comment = mData.get(position % mData.size());

        MTextView textView = (MTextView) holder.getView(R.id.tv_describe);
        if (textView.getTag() == null) {
            int defalutSize = (int) textView.getTextSize();
            textView.setTag(defalutSize);
        }

        String title = "";
        String content = "";
        // Prefers the first info entry. Its author and message values are cast to String, so a map
        // holding other value types throws here.
        if (comment.getInfo() != null && comment.getInfo().size() != 0) {
            title = (String) ((Map) comment.getInfo().get(0)).get("author");
            content = (String) ((Map) comment.getInfo().get(0)).get("message");
        } else {
            title = comment.getAuthor();
            content = comment.getMessage();
        }

        SpannableString sp = EmojiUtils.replaceCenterEmoticons(title + " " + content, Emoji.dip2px(24.0F));
        ForegroundColorSpan ss = new ForegroundColorSpan(foregroundColor);
        // Only the author prefix, from 0 to title.length(), gets the foreground color. The space
        // and the message keep the view's text color set below.
        sp.setSpan(ss, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setMText(sp);

        // 行间距
        textView.setLineSpacingDP(AutoUtils.getPercentWidthSize(22));
        // Context.getColor exists only from API 23, so older devices read the color through
        // Resources instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextColor(mContext.getColor(R.color.common_bg_titlegreen));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.common_bg_titlegreen));
        }
    }

    @Override
    public int getItemCount() {
        // Endless polling applies only on M and later; on older versions each comment is shown
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return isPoll ? Integer.MAX_VALUE : mData == null ? 0 : mData.size();
        } else {
            return mData == null ? 0 : mData.size();
        }
    }

    public int getRealItemCount() {
        return mData.size();
    }

    public List<Comment> getData() {
        return mData;
    }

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
        // Once the list holds 16 or more comments, a new one overwrites index 1 instead of growing
        // the list. So with 16 entries the size stays 16, and index 0 is never replaced.
        if (mData.size() > 15) { // 如果显示数据大于15条，替换第二条
            mData.set(1, comment);
        } else {
            mData.add(comment);
        }
        isPoll = false;
        notifyDataSetChanged();
    }
}
