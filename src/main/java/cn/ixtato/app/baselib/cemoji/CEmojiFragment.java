/*
 * Builds, in code rather than from a layout, a seven-column grid of the image emoticons from
 * EmojiSourceManager and appends a delete entry at the end. Each cell shows its drawable with the
 * name text hidden, and the delete entry uses a fixed drawable. A click reads the code at that
 * position and passes it to the shared CGlobalOnItemClickManagerUtils for the current activity,
 * which either inserts the code or deletes, so the grid never edits text itself.
 */
package cn.ixtato.app.baselib.cemoji;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.emoji.EmojiIpandaEntity;
import cn.ixtato.app.baselib.emoji.EmojiSourceManager;
import cn.ixtato.app.baselib.emoji.EmojiUtils;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The image emoticons of the catalogue in a scrolling grid, followed by a delete key. Clicks go to
 * the box attached to CGlobalOnItemClickManagerUtils.
 */
public class CEmojiFragment extends Fragment {
    /**
     * Example: 20 emoticons plus the delete entry make 21 cells, which fill exactly three rows of
     * 7.
     */
    private static final int COLUMNS = 7;
    /**
     * Marker code of the appended delete entry; a catalogue emoticon that carried this code would
     * also act as delete.
     */
    private static final String DEL_CODE = "/DEL";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), COLUMNS));

        // The catalogue is copied into a new list, so appending the delete entry leaves the
        // catalogue's own list unchanged. The copy is final because the click listener indexes it.
        final List<EmojiIpandaEntity.DataBean.ImgEmojiEntity> emojis = new ArrayList<>(EmojiSourceManager.getInstance().getImgEmoji());
        EmojiIpandaEntity.DataBean.ImgEmojiEntity delEmoji = new EmojiIpandaEntity.DataBean.ImgEmojiEntity();
        delEmoji.setCode(DEL_CODE);
        emojis.add(delEmoji);

        // Each cell is 48 dp high, converted to pixels once here and set on every cell in convert.
        final int itemHeight = Emoji.dip2px(48);
        BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.ImgEmojiEntity> adapter = new BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.ImgEmojiEntity>(inflater.getContext(), emojis, R.layout.base_layout_emoji_vertical_img_item) {
            @Override
            protected void convert(BaseViewHolder helper, EmojiIpandaEntity.DataBean.ImgEmojiEntity item, int position) {
                helper.getConvertView().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                // Other cells look up the drawable by image name; if the lookup returns an id with
                // no resource behind it, ContextCompat.getDrawable throws
                // Resources.NotFoundException.
                int drawableId = DEL_CODE.equals(item.getCode()) ? R.drawable.leftback : EmojiUtils.getPicturNameDrawable(item.getImage());
                Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
                helper.setImageDrawable(R.id.base_layout_emoji_vertical_img_item_iv, drawable);
                // The grid is small; the name is left out.
                helper.setText(R.id.base_layout_emoji_vertical_img_item_tv, "");
                helper.setVisible(R.id.base_layout_emoji_vertical_img_item_tv, false);
            }
        };
        adapter.openLoadAnimation(false);
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click can arrive after the fragment is detached; getActivity is then null and
                // the click is dropped.
                if (getActivity() == null) {
                    return;
                }
                CGlobalOnItemClickManagerUtils manager = CGlobalOnItemClickManagerUtils.getInstance(getActivity());
                // The position indexes the same list the adapter shows, so the last position is
                // always the delete entry.
                String code = emojis.get(position).getCode();
                if (DEL_CODE.equals(code)) {
                    manager.delete();
                } else if (!TextUtils.isEmpty(code)) {
                    manager.insertEmotion(code);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
