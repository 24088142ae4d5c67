/*
 * Lists the catalogue's text faces in a grid and appends a delete key as the last cell. The list
 * built in onCreateView serves both the adapter and the click handler, so a click position always
 * indexes the entry that was drawn. Taps go to the shared CGlobalOnItemClickManagerUtils, which
 * edits whatever box was attached to it last.
 */
package cn.ixtato.app.baselib.cemoji;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.emoji.EmojiIpandaEntity;
import cn.ixtato.app.baselib.emoji.EmojiSourceManager;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The text faces of the catalogue in a two-column grid, followed by a delete key. A click inserts
 * the face itself (its title) into the box attached to CGlobalOnItemClickManagerUtils.
 */
public class CTextEmojiFragment extends Fragment {
    private static final int COLUMNS = 2;
    private static final String DEL_DESC = "/DEL";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), COLUMNS));

        // A copy, so appending the delete marker does not grow the catalogue's own list.
        final List<EmojiIpandaEntity.DataBean.TextEmojiEntity> faces = new ArrayList<>(EmojiSourceManager.getInstance().getTextEmoji());
        EmojiIpandaEntity.DataBean.TextEmojiEntity delFace = new EmojiIpandaEntity.DataBean.TextEmojiEntity();
        // The delete key is recognised only by this desc. Any catalogue face whose desc is also
        // "/DEL" would act as a delete key too.
        delFace.setDesc(DEL_DESC);
        faces.add(delFace);

        final int itemHeight = Emoji.dip2px(44);
        BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.TextEmojiEntity> adapter = new BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.TextEmojiEntity>(inflater.getContext(), faces, R.layout.base_layout_emoji_vertical_face_item) {
            @Override
            protected void convert(BaseViewHolder helper, EmojiIpandaEntity.DataBean.TextEmojiEntity item, int position) {
                // The fixed 44 dp row height is set on every bind, replacing whatever height the
                // item layout gives its root.
                helper.getConvertView().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                // Both views are switched on every bind, because recycled holders move between the
                // delete cell and face cells.
                if (DEL_DESC.equals(item.getDesc())) {
                    helper.setVisible(R.id.base_layout_emoji_vertical_face_item_tv, false);
                    helper.setVisible(R.id.base_layout_emoji_vertical_face_item_tv_fake, true);
                    helper.setImageDrawable(R.id.base_layout_emoji_vertical_face_item_tv_fake, ContextCompat.getDrawable(mContext, R.drawable.leftback));
                } else {
                    helper.setVisible(R.id.base_layout_emoji_vertical_face_item_tv_fake, false);
                    helper.setVisible(R.id.base_layout_emoji_vertical_face_item_tv, true);
                    helper.setText(R.id.base_layout_emoji_vertical_face_item_tv, item.getTitle());
                }
            }
        };
        adapter.openLoadAnimation(false);
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click arriving after the fragment has detached has no context for the manager
                // and is dropped.
                if (getActivity() == null) {
                    return;
                }
                CGlobalOnItemClickManagerUtils manager = CGlobalOnItemClickManagerUtils.getInstance(getActivity());
                EmojiIpandaEntity.DataBean.TextEmojiEntity face = faces.get(position);
                if (DEL_DESC.equals(face.getDesc())) {
                    manager.delete();
                } else {
                    // The title is the face itself, so that is what gets inserted.
                    manager.insertText(face.getTitle());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
