/*
 * Builds the pages of an emoji keyboard shown in a ViewPager. Each page is a RecyclerView grid
 * that inserts image emoji codes, inserts text faces, or picks a stored comment phrase. The
 * constructor reads the item source chosen by type: 0 means image codes from EmojiSourceManager, 1
 * means text faces, and any other value means a JSON comment list from preferences. It cuts that
 * source into fixed-size pages for the screen orientation and fixes the page count.
 * instantiateItem copies one page, pads it with placeholders and a delete key where the mode uses
 * them, and binds it to a grid whose cell height comes from the layout height. Taps go to one of
 * three handlers that edit the attached EditText or save the picked phrase and press the attached
 * Button, so attachEditText and attachBt must be called before the user taps.
 */
package cn.ixtato.app.baselib.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.widget.ViewPagerIndicator;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PagerAdapter whose page count and page lists are all computed in the constructor. type and
 * screenOrientation are read again when pages are bound and when items are tapped, so changing
 * them after construction would mismatch the stored pages.
 */
public class EmojiViewPagerAdapter extends PagerAdapter {
    /**
     * Image emoji per page: 14 in "vertical" orientation and 15 otherwise. Each non-empty page
     * also gets one delete cell, so a vertical page shows 15 cells and a horizontal one 16.
     */
    private static final int EmojiHorizontalCountNums = 15;
    private static final int EmojiVerticalCountNums = 14;
    /**
     * Text faces per page: 14 in "vertical" orientation, padded to exactly 14 plus the delete key,
     * and 16 otherwise, with no padding.
     */
    private static final int TextEmojiVerticalCountNums = 14;
    private static final int TextEmojiHorizontalCountNums = 16;

    /**
     * Comment phrases per page: 8 in "vertical" orientation, which is a two-column grid of four
     * rows, and 9 otherwise, which is a three-column grid of three rows. These match the staggered
     * grid spans and the /4 and /3 cell heights used when binding.
     */
    private static final int TextComentVerticalCountNums = 8;
    private static final int TextComentHorizontalCountNums = 9;
    private int mEmotionLayoutWidth;
    /**
     * Receives inserted text and synthetic delete key presses; set through attachEditText.
     */
    EditText mMessageEditText;
    /**
     * Clicked by comentItemClick 800 ms after the first accepted comment pick.
     */
    Button mBt;
    /**
     * Set only by the init method matching type. It is at least 1 even for an empty source,
     * because a total of 0 takes the single-page branch.
     */
    int mPageCount = 0;

    /**
     * Pages for type 0. Each page after the first split is a subList view over one copied source
     * list, so a page must not be grown in place; instantRecyclerView copies it before padding.
     */
    private ArrayList<List<EmojiIpandaEntity.DataBean.ImgEmojiEntity>> emojisEntityList = new ArrayList<>();
    /**
     * Pages for type 1 (text faces) and for every other type (comment phrases). Only one of the
     * two init methods fills this list for a given adapter.
     */
    private ArrayList<List<EmojiIpandaEntity.DataBean.TextEmojiEntity>> textEmojiEntityList = new ArrayList<>();


    /**
     * Delete-key markers, one instance per adapter. They are appended at the end of a page and
     * recognised on bind and on tap by the "/DEL" value in code or desc.
     */
    private EmojiIpandaEntity.DataBean.ImgEmojiEntity delEmoji;
    private EmojiIpandaEntity.DataBean.TextEmojiEntity delTextEmoji;
    private int mEmotionLayoutHeight;
    int type;
    /**
     * Only the exact string "vertical" selects the vertical layouts; null or any other value falls
     * to the horizontal branches.
     */
    String screenOrientation;
    /**
     * Read once in the constructor, with "" as the default. The delete handlers compare it with
     * "2".
     */
    private String iscomentStatus;
    /**
     * Computes everything page-related once. Because the source lists are copied here, later
     * changes to them or to the preferences do not reach an existing adapter.
     */
    public EmojiViewPagerAdapter(final int emotionLayoutWidth, final int emotionLayoutHeight, int type, String screenOrientation) {
        mEmotionLayoutWidth = emotionLayoutWidth;
        mEmotionLayoutHeight = emotionLayoutHeight;
        this.type = type;
        this.screenOrientation = screenOrientation;
        delEmoji = new EmojiIpandaEntity.DataBean.ImgEmojiEntity();
        delEmoji.setCode("/DEL");

        delTextEmoji = new EmojiIpandaEntity.DataBean.TextEmojiEntity();
        delTextEmoji.setDesc("/DEL");

        iscomentStatus = SPUtils.getStringPreference("home", "iscoment_status", "");
        // 0 selects image emoji, 1 selects text faces, and any other value selects comment
        // phrases.
        if (type == 0) {
            initEmojiFields();
        } else if (type == 1) {
            initTextEmojiFields();
        }else{
            initTextComentFields();
        }

    }

    /**
     * imgEmojiItemClick ignores taps while no EditText has been attached.
     */
    public void attachEditText(final EditText emotionEditText) {
        mMessageEditText = emotionEditText;
    }

    /**
     * The Button stored here is clicked by comentItemClick after the first accepted comment pick.
     */
    public void attachBt(final Button emotionEditBt) {
        mBt = emotionEditBt;
    }

    /**
     * Copies the image emoji list and splits it into pages of 14 (vertical) or 15 (otherwise).
     * Example: 40 emojis in vertical orientation gives 40 / 14 = 2 with remainder 12, so three
     * pages of 14, 14 and 12 items.
     */
    private void initEmojiFields() {
        // The copy gives the subList pages their own backing list, separate from the manager's
        // list.
        List<EmojiIpandaEntity.DataBean.ImgEmojiEntity> temp = new ArrayList<>(EmojiSourceManager.getInstance().getImgEmoji());
        final int TOTAL = temp.size();

        if ("vertical".equals(screenOrientation)) {
            // An empty source also lands here. It produces one empty page, and that page gets no
            // delete key because addDelEmoji skips empty lists.
            if (TOTAL <= EmojiVerticalCountNums) {
                mPageCount = 1;
                emojisEntityList.add(temp);
            } else {
                // Ceiling division: one extra page whenever a remainder is left over.
                mPageCount = TOTAL / EmojiVerticalCountNums + (TOTAL % EmojiVerticalCountNums > 0 ? 1 : 0);
                for (int page = 0; page < mPageCount; page++) {
                    emojisEntityList.add(sublist(temp, TOTAL, EmojiVerticalCountNums, page));
                }
            }
        } else {
            if (TOTAL <= EmojiHorizontalCountNums) {
                mPageCount = 1;
                emojisEntityList.add(temp);
            } else {
                mPageCount = TOTAL / EmojiHorizontalCountNums + (TOTAL % EmojiHorizontalCountNums > 0 ? 1 : 0);
                for (int page = 0; page < mPageCount; page++) {
                    emojisEntityList.add(sublist(temp, TOTAL, EmojiHorizontalCountNums, page));
                }
            }
        }

    }

    /**
     * Returns page index of size nums as a subList view and clamps the end to total. Example:
     * total 40, nums 14 and index 2 gives the range [28, 40), because 42 >= 40. The view shares
     * storage with datas, so callers copy it before adding cells to it.
     */
    private <T> List<T> sublist(List<T> datas, int total, int nums, int index) {
        List<T> subList = datas.subList(index * nums, index * nums + nums >= total ? total : index * nums + nums);
        return subList;
    }

    /**
     * Pages text faces the same way as images, with 14 per vertical page and 16 otherwise. In the
     * non-vertical case, the page count and the end clamp come from the size of getTextEmoji(),
     * while the items themselves are cut from getTextEmojiHorizontal().
     */
    private void initTextEmojiFields() {

        List<EmojiIpandaEntity.DataBean.TextEmojiEntity> temp = new ArrayList<>(EmojiSourceManager.getInstance().getTextEmoji());
        final int TOTAL = temp.size();

        if ("vertical".equals(screenOrientation)) {
            if (TOTAL <= TextEmojiVerticalCountNums) {
                mPageCount = 1;
                textEmojiEntityList.add(temp);
            } else {
                mPageCount = TOTAL / TextEmojiVerticalCountNums + (TOTAL % TextEmojiVerticalCountNums > 0 ? 1 : 0);
                for (int page = 0; page < mPageCount; page++) {
                    textEmojiEntityList.add(sublist(temp, TOTAL, TextEmojiVerticalCountNums, page));
                }
            }
        } else {
            List<EmojiIpandaEntity.DataBean.TextEmojiEntity> temp1 = new ArrayList<>(EmojiSourceManager.getInstance().getTextEmojiHorizontal());
            if (TOTAL <= TextEmojiHorizontalCountNums) {
                mPageCount = 1;
                textEmojiEntityList.add(temp1);
            } else {
                mPageCount = TOTAL / TextEmojiHorizontalCountNums + (TOTAL % TextEmojiHorizontalCountNums > 0 ? 1 : 0);
                for (int page = 0; page < mPageCount; page++) {
                    textEmojiEntityList.add(sublist(temp1, TOTAL, TextEmojiHorizontalCountNums, page));
                }
            }
        }


    }

    /**
     * Builds comment-phrase pages from the "iscoment_list" preference, a JSON array of string
     * maps. Each map's "title" becomes the phrase, and its "color" is stored in desc for the bind
     * step to parse. A missing or empty preference leaves one empty page.
     */
    private void initTextComentFields() {
        List<EmojiIpandaEntity.DataBean.TextEmojiEntity> temp = new ArrayList<>();
        Gson gson = new Gson();
        String iscomentList = SPUtils.getStringPreference("home", "iscoment_list", "");
        if (!TextUtils.isEmpty(iscomentList)) {
            // Gson throws here, inside the constructor, when the stored text is not valid JSON for
            // a list of string maps.
            List<Map<String, String>> data = gson.fromJson(iscomentList, new TypeToken<List<Map<String, String>>>() {
            }.getType());
            for (Map<String, String> map : data) {
                EmojiIpandaEntity.DataBean.TextEmojiEntity entity = new EmojiIpandaEntity.DataBean.TextEmojiEntity();
                entity.setTitle(map.get("title"));
                // desc carries the colour string, so comentItemClick ignores entries that have no
                // colour.
                entity.setDesc(map.get("color"));
                temp.add(entity);
            }
        }
        final int TOTAL = temp.size();

        if ("vertical".equals(screenOrientation)) {
            if (TOTAL <= TextComentVerticalCountNums) {
                mPageCount = 1;
                textEmojiEntityList.add(temp);
            } else {
                mPageCount = TOTAL / TextComentVerticalCountNums + (TOTAL % TextComentVerticalCountNums > 0 ? 1 : 0);
                for (int page = 0; page < mPageCount; page++) {
                    textEmojiEntityList.add(sublist(temp, TOTAL, TextComentVerticalCountNums, page));
                }
            }
        } else {

            if (TOTAL <= TextComentHorizontalCountNums) {
                mPageCount = 1;
                textEmojiEntityList.add(temp);
            } else {
                mPageCount = TOTAL / TextComentHorizontalCountNums + (TOTAL % TextComentHorizontalCountNums > 0 ? 1 : 0);
                for (int page = 0; page < mPageCount; page++) {
                    textEmojiEntityList.add(sublist(temp, TOTAL, TextComentHorizontalCountNums, page));
                }
            }
        }

    }

    /**
     * Passes the page count to the indicator. The count is fixed once the constructor returns, so
     * this can be called at any time after that.
     */
    public void setIndicator(ViewPagerIndicator indicator) {
        indicator.setPageNums(mPageCount);
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Inflates a new container for every page, fills its RecyclerView for this position and adds
     * it to the pager. The container serves both as the page view and as the key object that
     * destroyItem later removes.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        RelativeLayout relativeLayout = (RelativeLayout) RelativeLayout.inflate(context, R.layout.recyclerview_container, null);
        RecyclerView recyclerView = (RecyclerView) relativeLayout.findViewById(R.id.emoji_recyclerview);
        instantRecyclerView(context, recyclerView, position);
        if (type == 0) {
        } else if (type == 1) {
        } else {
        }

        container.addView(relativeLayout);
        return relativeLayout;
    }

    /**
     * Chooses one of six bindings by type and orientation. Each one copies the stored page into a
     * new list, pads it where that mode needs padding, and sets the layout manager, adapter and
     * click listener on the given RecyclerView, which it then returns.
     */
    private RecyclerView instantRecyclerView(Context context, RecyclerView recyclerView, final int position) {
        // Cell heights below divide this height, less a fixed Emoji.dip2px margin, by the number
        // of rows a page holds.
        final int recyclerViewHeight = mEmotionLayoutHeight;
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();

        if (type == 0) {
            if ("vertical".equals(screenOrientation)) {

                // The copy is needed because adding placeholders and the delete key to a subList
                // view would insert them into the backing list that every page is a view of.
                final List<EmojiIpandaEntity.DataBean.ImgEmojiEntity> emojis = new ArrayList<>();
                emojis.addAll(emojisEntityList.get(position));
                addDelEmoji(emojis);
                BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.ImgEmojiEntity> adapter = new BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.ImgEmojiEntity>(context, emojis, R.layout.base_layout_emoji_vertical_img_item) {

                    @Override
                    protected void convert(BaseViewHolder helper, EmojiIpandaEntity.DataBean.ImgEmojiEntity item, int position) {
                        View view = helper.getConvertView();
                        AutoUtils.autoSize(view);
                        // Splits the height into three rows. Example: with a height of 600 and
                        // dip2px(36) returning 108, each cell is (600 - 108) / 3 = 164 tall.
                        int viewHeight = (recyclerViewHeight - Emoji.dip2px(36)) / 3;
                        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHeight));
                        // Placeholder cells skip the image and title binding entirely, so only
                        // real emojis and the delete key set those views.
                        if (!TextUtils.equals("/FakeEmoji", item.getCode())) {
                            if (TextUtils.equals("/DEL", item.getCode())) {
                                int emojiId = R.drawable.leftback;
                                Drawable drawable =  null;
                                // Context.getDrawable(int) exists from API 21 (LOLLIPOP); older
                                // versions go through Resources.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                     drawable = context.getDrawable(emojiId);
                                }else{
                                    drawable = context.getResources().getDrawable(emojiId);
                                }
                                helper.setImageDrawable(R.id.base_layout_emoji_vertical_img_item_iv, drawable);
                                helper.setText(R.id.base_layout_emoji_vertical_img_item_tv, "");
                            } else {
                                // EmojiUtils maps the item's image name to a drawable resource id.
                                int emojiId = EmojiUtils.getPicturNameDrawable(item.getImage());
                                Drawable drawable =  null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    drawable = context.getDrawable(emojiId);
                                }else{
                                    drawable = context.getResources().getDrawable(emojiId);
                                }
                                helper.setImageDrawable(R.id.base_layout_emoji_vertical_img_item_iv,drawable);
                                helper.setText(R.id.base_layout_emoji_vertical_img_item_tv, item.getTitle());
                            }
                        }
                    }
                };

                // The column count comes from EmojiLayout.
                recyclerView.setLayoutManager(new GridLayoutManager(context, EmojiLayout.EMOJI_IMG_VERTICAL_COLUMNS));
                adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps on placeholders are dropped here. The delete key and real emojis
                        // both go to imgEmojiItemClick, which tells them apart by code.
                        if (!TextUtils.equals("/FakeEmoji", emojis.get(position).getCode())) {
                            imgEmojiItemClick(emojis.get(position));
                        }
                    }
                });
                adapter.openLoadAnimation(false);
                recyclerView.setAdapter(adapter);
            } else {



                // Same flow as the vertical image page, but with 15 items plus the delete key and
                // two rows of cells.
                final List<EmojiIpandaEntity.DataBean.ImgEmojiEntity> emojis = new ArrayList<>();
                emojis.addAll(emojisEntityList.get(position));
                addDelEmoji(emojis);

                BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.ImgEmojiEntity> adapter = new BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.ImgEmojiEntity>(context, emojis, R.layout.base_layout_emoji_horizontal_img_item) {
                    @Override
                    protected void convert(BaseViewHolder helper, EmojiIpandaEntity.DataBean.ImgEmojiEntity item, int position) {
                        View view = helper.getConvertView();
                        AutoUtils.autoSize(view);
                        // Two rows per page: (height - dip2px(35)) / 2.
                        int viewHeight = (recyclerViewHeight - Emoji.dip2px(35)) / 2;
                        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHeight));
                        if (!TextUtils.equals("/FakeEmoji", item.getCode())) {
                            if (TextUtils.equals("/DEL", item.getCode())) {
                                int emojiId = R.drawable.leftback;
                                Drawable drawable =  null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    drawable = context.getDrawable(emojiId);
                                }else{
                                    drawable = context.getResources().getDrawable(emojiId);
                                }
                                helper.setImageDrawable(R.id.base_layout_emoji_horizontal_img_item_iv, drawable);
                                helper.setText(R.id.base_layout_emoji_horizontal_img_item_tv, "");

                            } else {
                                int emojiId = EmojiUtils.getPicturNameDrawable(item.getImage());
                                Drawable drawable =  null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    drawable = context.getDrawable(emojiId);
                                }else{
                                    drawable = context.getResources().getDrawable(emojiId);
                                }
                                helper.setImageDrawable(R.id.base_layout_emoji_horizontal_img_item_iv, drawable);
                                helper.setText(R.id.base_layout_emoji_horizontal_img_item_tv, item.getTitle());

                            }
                        }

                    }
                };
                recyclerView.setLayoutManager(new GridLayoutManager(context, EmojiLayout.EMOJI_IMG_HORIZONTAL_COLUMNS));
                adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (!TextUtils.equals("/FakeEmoji", emojis.get(position).getCode())) {
                            imgEmojiItemClick(emojis.get(position));
                        }
                    }
                });
                adapter.openLoadAnimation(false);
                recyclerView.setAdapter(adapter);
            }
        } else if (type == 1) {
            if ("vertical".equals(screenOrientation)) {


                // Vertical text pages hold at most 14 faces. addDelTextEmoji pads them to 14 and
                // appends the delete key, so every non-empty page has exactly 15 cells, which the
                // span lookup below places in five rows.
                final List<EmojiIpandaEntity.DataBean.TextEmojiEntity> textEmojis = new ArrayList<>();

                textEmojis.addAll(textEmojiEntityList.get(position));
                addDelTextEmoji(textEmojis);
                // 12 spans per row, so a cell can be a quarter (3 spans) or a half (6 spans) of
                // the row width.
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 12);
                recyclerView.setLayoutManager(gridLayoutManager);
                BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.TextEmojiEntity> adapter = new BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.TextEmojiEntity>(context, textEmojis, R.layout.base_layout_emoji_vertical_face_item) {
                    @Override
                    protected void convert(BaseViewHolder helper, EmojiIpandaEntity.DataBean.TextEmojiEntity item, int position) {
                        View view = helper.getConvertView();
                        AutoUtils.autoSize(view);
                        LinearLayout.LayoutParams verticalFaceItemHeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                (recyclerViewHeight - Emoji.dip2px(34.5f)) / 5);
                        view.setLayoutParams(verticalFaceItemHeight);
                        String desc = item.getDesc();
                        // Delete key: the text view is hidden, and the icon view is shown with the
                        // leftback drawable and the same background as a face.
                        if (TextUtils.equals(desc, "/DEL")) {
                            helper.setVisible(R.id.base_layout_emoji_vertical_face_item_tv, false);
                            int emojiId = R.drawable.leftback;
                            Drawable drawable =  null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                drawable = context.getDrawable(emojiId);
                            }else{
                                drawable = context.getResources().getDrawable(emojiId);
                            }
                            helper.setVisible(R.id.base_layout_emoji_vertical_face_item_tv_fake, true);
                            helper.setImageDrawable(R.id.base_layout_emoji_vertical_face_item_tv_fake,drawable);
                            int bg = R.drawable.bg_yanwenzi;
                            Drawable bgDrawable = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                bgDrawable = context.getDrawable(bg);
                            }else{
                                bgDrawable = context.getResources().getDrawable(bg);
                            }
                            view.setBackground(bgDrawable);
                        } else if (TextUtils.equals(desc, "/FakeEmoji")) {
                            helper.setVisible(R.id.base_layout_emoji_vertical_face_item_tv, false);
                            helper.setVisible(R.id.base_layout_emoji_vertical_face_item_tv_fake, false);
                            view.setBackgroundColor(Color.TRANSPARENT);
                        } else {
                            // Real faces reset the visibility of both views for the same reason: a
                            // reused holder may still be showing the delete icon.
                            helper.setVisible(R.id.base_layout_emoji_vertical_face_item_tv_fake, false);
                            helper.setVisible(R.id.base_layout_emoji_vertical_face_item_tv, true);
                            helper.setText(R.id.base_layout_emoji_vertical_face_item_tv, item.getTitle());
                            int bg = R.drawable.bg_yanwenzi;
                            Drawable bgDrawable = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                bgDrawable = context.getDrawable(bg);
                            }else{
                                bgDrawable = context.getResources().getDrawable(bg);
                            }
                            view.setBackground(bgDrawable);
                        }
                    }
                };
                adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {


                    @Override
                    public void onItemClick(View view, int position) {
                        // Every cell, placeholders included, goes to faceEmojiItemClick, which
                        // filters out "/FakeEmoji" entries itself.
                        faceEmojiItemClick(textEmojis.get(position));

                    }
                });

                adapter.openLoadAnimation(false);
                recyclerView.setAdapter(adapter);
                // Span sizes for 15 cells out of 12: positions 0-7 take 3 each (two rows of four),
                // positions 8-11 take 6 each (two rows of two), position 12 takes 6, and positions
                // 13 and 14 take 3 each. That gives 6 + 3 + 3 = 12 for the fifth row.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position < 8 ? 3 : (position == 8 || position == 9) ? 6 : (position == 10 || position == 11) ? 6 : position == 12 ? 6 : 3;
                    }
                });
            } else {


                // Horizontal text pages get no padding, because addDelTextEmoji computes
                // placeholders only for "vertical". The delete key therefore directly follows the
                // last face.
                final List<EmojiIpandaEntity.DataBean.TextEmojiEntity> textEmojis = new ArrayList<>();

                textEmojis.addAll(textEmojiEntityList.get(position));
                addDelTextEmoji(textEmojis);
                // 16 spans per row, so a cell can be an eighth (2 spans) or a quarter (4 spans) of
                // the row width.
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 16);
                recyclerView.setLayoutManager(gridLayoutManager);
                BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.TextEmojiEntity> adapter = new BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.TextEmojiEntity>(context, textEmojis, R.layout.base_layout_emoji_horizontal_face_item) {
                    @Override
                    protected void convert(BaseViewHolder helper, EmojiIpandaEntity.DataBean.TextEmojiEntity item, int position) {
                        View view = helper.getConvertView();
                        AutoUtils.autoSize(view);
                        LinearLayout.LayoutParams horizontalFaceItemHeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                (recyclerViewHeight - Emoji.dip2px(36)) / 3);
                        view.setLayoutParams(horizontalFaceItemHeight);
                        String desc = item.getDesc();
                        // Same delete, placeholder and face handling as the vertical branch, but
                        // the cell background is left as the layout sets it.
                        if (TextUtils.equals(desc, "/DEL")) {
                            helper.setVisible(R.id.base_layout_emoji_horizontal_face_item_tv, false);
                            int emojiId = R.drawable.leftback;
                            Drawable drawable =  null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                drawable = context.getDrawable(emojiId);
                            }else{
                                drawable = context.getResources().getDrawable(emojiId);
                            }
                            helper.setVisible(R.id.base_layout_emoji_horizontal_face_item_tv_fake, true);
                            helper.setImageDrawable(R.id.base_layout_emoji_horizontal_face_item_tv_fake, drawable);
                        } else if (TextUtils.equals(desc, "/FakeEmoji")) {
                            helper.setVisible(R.id.base_layout_emoji_horizontal_face_item_tv, false);
                            helper.setVisible(R.id.base_layout_emoji_horizontal_face_item_tv_fake, false);
                        } else {
                            helper.setVisible(R.id.base_layout_emoji_horizontal_face_item_tv_fake, false);
                            helper.setVisible(R.id.base_layout_emoji_horizontal_face_item_tv, true);
                            helper.setText(R.id.base_layout_emoji_horizontal_face_item_tv, item.getTitle());
                        }
                    }
                };
                adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {


                    @Override
                    public void onItemClick(View view, int position) {

                        // As in the vertical branch, placeholder filtering is left to
                        // faceEmojiItemClick.
                        faceEmojiItemClick(textEmojis.get(position));

                    }
                });

                adapter.openLoadAnimation(false);
                recyclerView.setAdapter(adapter);
                // Positions 0-7 take 2 of 16 spans (one row of eight), positions 8-14 take 4 each
                // (four per row), and positions from 15 on take 2 each. A full page of 16 faces
                // plus the delete key is 17 cells laid out as 0-7, then 8-11, then 12-14 at 4
                // spans each plus 15 and 16 at 2 spans each, which is three rows in all.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position < 8 ? 2 : (position >= 8 && position <= 14) ? 4 : 2;
                    }
                });
            }
        } else {
            if ("vertical".equals(screenOrientation)) {




                // Comment pages get no placeholders and no delete key. A two-column staggered grid
                // with 8 items fills four rows.
                final List<EmojiIpandaEntity.DataBean.TextEmojiEntity> textEmojis = new ArrayList<>();
                textEmojis.addAll(textEmojiEntityList.get(position));


                final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(
                        2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.TextEmojiEntity> adapter = new BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.TextEmojiEntity>(context, textEmojis, R.layout.base_layout_emoji_vertical_face_item) {
                    @Override
                    protected void convert(BaseViewHolder helper, EmojiIpandaEntity.DataBean.TextEmojiEntity item, int position) {
                        View view = helper.getConvertView();
                        LinearLayout.LayoutParams verticalFaceItemHeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                (recyclerViewHeight - Emoji.dip2px(34.5f))  / 4);
                        view.setLayoutParams(verticalFaceItemHeight);
                        helper.setVisible(R.id.base_layout_emoji_vertical_face_item_tv_fake, false);
                        helper.setVisible(R.id.base_layout_emoji_vertical_face_item_tv, true);
                        helper.setText(R.id.base_layout_emoji_vertical_face_item_tv, item.getTitle());
                        // An empty desc leaves the text colour untouched. A non-empty one goes
                        // through Color.parseColor, which throws IllegalArgumentException for a
                        // string it cannot read.
                        if (!TextUtils.isEmpty(item.getDesc())) {
                            helper.setTextColor(R.id.base_layout_emoji_vertical_face_item_tv, Color.parseColor(item.getDesc()));

                        }
                    }
                };
                adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {


                    @Override
                    public void onItemClick(View view, int position) {

                        // The phrase is saved and the Button is pressed by comentItemClick; the
                        // EditText is not touched.
                        comentItemClick(textEmojis.get(position));

                    }
                });
                recyclerView.setAdapter(adapter);

            } else {

                // Three staggered columns holding 9 items fill three rows, matching the /3 cell
                // height below.
                final List<EmojiIpandaEntity.DataBean.TextEmojiEntity> textEmojis = new ArrayList<>();
                textEmojis.addAll(textEmojiEntityList.get(position));

                final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(
                        3, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.TextEmojiEntity> adapter = new BaseRecyclerAdapter<EmojiIpandaEntity.DataBean.TextEmojiEntity>(context, textEmojis, R.layout.base_layout_emoji_horizontal_face_item) {
                    @Override
                    protected void convert(BaseViewHolder helper, EmojiIpandaEntity.DataBean.TextEmojiEntity item, int position) {
                        View view = helper.getConvertView();
                        LinearLayout.LayoutParams horizontalFaceItemHeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                (recyclerViewHeight - Emoji.dip2px(35))  / 3);
                        view.setLayoutParams(horizontalFaceItemHeight);
                        helper.setVisible(R.id.base_layout_emoji_horizontal_face_item_tv_fake, false);
                        helper.setVisible(R.id.base_layout_emoji_horizontal_face_item_tv, true);
                        helper.setText(R.id.base_layout_emoji_horizontal_face_item_tv, item.getTitle());
                        if (!TextUtils.isEmpty(item.getDesc())) {
                            helper.setTextColor(R.id.base_layout_emoji_horizontal_face_item_tv, Color.parseColor(item.getDesc()));

                        }
                    }
                };
                adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {


                    @Override
                    public void onItemClick(View view, int position) {

                        comentItemClick(textEmojis.get(position));

                    }
                });
                adapter.openLoadAnimation(false);
                recyclerView.setAdapter(adapter);
            }
        }

        return recyclerView;
    }

    /**
     * Pads a copied page to its full size with "/FakeEmoji" entries and then appends delEmoji, so
     * the delete key always sits in the last cell. Example: a vertical last page of 12 items gets
     * 14 - 12 = 2 placeholders and the delete key, 15 cells in all; a full page of 14 gets only
     * the delete key. Null lists, empty lists and lists that already contain delEmoji are returned
     * unchanged.
     */
    private void addDelEmoji(List<EmojiIpandaEntity.DataBean.ImgEmojiEntity> emojiEntityList) {
        int fakeSize = 0;
        if (emojiEntityList != null && emojiEntityList.size() > 0 && !emojiEntityList.contains(delEmoji)) {
            if ("vertical".equals(screenOrientation)) {
                fakeSize = (EmojiVerticalCountNums - emojiEntityList.size());
            } else {
                fakeSize = EmojiHorizontalCountNums - emojiEntityList.size();
            }
            // pad a short page with placeholders so the delete key lands in the last cell
            if (fakeSize > 0) {
                for (int i = 0; i < fakeSize; i++) {
                    EmojiIpandaEntity.DataBean.ImgEmojiEntity fakeEmoji = new EmojiIpandaEntity.DataBean.ImgEmojiEntity();
                    fakeEmoji.setCode("/FakeEmoji");
                    emojiEntityList.add(fakeEmoji);
                }
            }

            emojiEntityList.add(delEmoji);
        }
    }

    /**
     * Works like addDelEmoji for text faces, but padding is computed only in "vertical"
     * orientation. Otherwise fakeSize stays 0 and only delTextEmoji is appended.
     */
    private void addDelTextEmoji(List<EmojiIpandaEntity.DataBean.TextEmojiEntity> textEmojiEntities) {
        int fakeSize = 0;
        if (textEmojiEntities != null && textEmojiEntities.size() > 0 && !textEmojiEntities.contains(delTextEmoji)) {
            if ("vertical".equals(screenOrientation)) {
                fakeSize = TextEmojiVerticalCountNums - textEmojiEntities.size();

            }
            if (fakeSize > 0) {
                for (int i = 0; i < fakeSize; i++) {
                    EmojiIpandaEntity.DataBean.TextEmojiEntity fakeTextEmoji = new EmojiIpandaEntity.DataBean.TextEmojiEntity();
                    fakeTextEmoji.setDesc("/FakeEmoji");
                    textEmojiEntities.add(fakeTextEmoji);
                }
            }
            textEmojiEntities.add(delTextEmoji);
        }
    }


    /**
     * Removes the container that instantiateItem added. Its RecyclerView and adapter are built
     * again if the page is instantiated again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Handles taps on image pages. The delete key sends a KEYCODE_DEL down event to the EditText.
     * Any other code replaces the current selection, after which the whole text is rewritten
     * through EmojiUtils.replaceEmoticons with 48 and the cursor is restored.
     */
    private void imgEmojiItemClick(EmojiIpandaEntity.DataBean.ImgEmojiEntity imgEmojiEntity) {
        if (imgEmojiEntity != null) {
            String key = imgEmojiEntity.getCode();
            if (!TextUtils.isEmpty(key) && mMessageEditText != null) {
                Editable editable = mMessageEditText.getText();
                if (key.equals("/DEL")) {
                    // When the stored status is "2" and the field's tag is not "1", the field is
                    // enabled only for the dispatch and disabled again afterwards; in every other
                    // case the key event is sent as is.
                    if (iscomentStatus.equals("2")) {
                        if (mMessageEditText.getTag() != null &&
                                mMessageEditText.getTag().toString().equals("1")) {
                            mMessageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        } else {
                            mMessageEditText.setEnabled(true);
                            mMessageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                            mMessageEditText.setEnabled(false);
                        }
                    } else {
                        mMessageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }

                } else {
                    // getSelectionStart and getSelectionEnd return -1 when the field has no
                    // selection, so both are clamped to 0 and the code is inserted at the start.
                    int start = mMessageEditText.getSelectionStart();
                    int end = mMessageEditText.getSelectionEnd();
                    start = (start < 0 ? 0 : start);
                    end = (end < 0 ? 0 : end);
                    editable.replace(start, end, key);

                    // Read before setText, which replaces the content and resets the selection.
                    // Example: "ab" with the cursor at 1 and code "/x" becomes "a/xb" with a
                    // selection end of 3, and setSelection(3) puts the cursor back after the code.
                    int editEnd = mMessageEditText.getSelectionEnd();
                    mMessageEditText.setText(EmojiUtils.replaceEmoticons(editable.toString(), 48));
                    mMessageEditText.setSelection(editEnd);
                }

            }
        }
    }

    /**
     * Handles taps on text-face pages, including placeholders, which are skipped by their
     * "/FakeEmoji" desc. Taps are dropped first while FunctionUtils.isFastDoubleClick returns
     * true. Delete follows the same status and tag rules as imgEmojiItemClick. A face's title
     * replaces the selection directly, with no emoticon rewrite and no setText.
     */
    private void faceEmojiItemClick(EmojiIpandaEntity.DataBean.TextEmojiEntity textEmojiEntity) {
        if (FunctionUtils.isFastDoubleClick()) {
            return;
        }
        if (textEmojiEntity != null) {
            String desc = textEmojiEntity.getDesc();
            if (!TextUtils.isEmpty(desc) && !desc.equals("/FakeEmoji")) {
                if (desc.equals("/DEL")) {
                    if (iscomentStatus.equals("2")) {
                        if (mMessageEditText.getTag() != null &&
                                mMessageEditText.getTag().toString().equals("1")) {
                            mMessageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        } else {
                            mMessageEditText.setEnabled(true);
                            mMessageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                            mMessageEditText.setEnabled(false);
                        }
                    } else {
                        mMessageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }

                } else {
                    Editable editable = mMessageEditText.getText();
                    int start = mMessageEditText.getSelectionStart();
                    int end = mMessageEditText.getSelectionEnd();
                    start = (start < 0 ? 0 : start);
                    end = (end < 0 ? 0 : end);
                    editable.replace(start, end, textEmojiEntity.getTitle());

                    int editEnd = mMessageEditText.getSelectionEnd();
                    mMessageEditText.setSelection(editEnd);
                }
            }
        }
    }

    /**
     * Saves the picked phrase's title under the "coment" preference; only entries whose desc is
     * non-empty and not "/FakeEmoji" count. The first accepted pick on this adapter posts
     * mBt.performClick() 800 ms later on a Handler for the calling thread's looper. Later picks
     * only overwrite the saved title, because count is never reset.
     */
    private void comentItemClick(EmojiIpandaEntity.DataBean.TextEmojiEntity textEmojiEntity) {
        if (textEmojiEntity != null) {
            String desc = textEmojiEntity.getDesc();
            if (!TextUtils.isEmpty(desc) && !desc.equals("/FakeEmoji")) {
                SPUtils.setStringPreferences("coment", "coment", textEmojiEntity.getTitle());
                if (count == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBt.performClick();
                        }
                    }, 800);
                }
                count++;
            }
        }
    }

    /**
     * Number of accepted comment picks on this adapter. Only a pick made while it is still 0
     * schedules the button click.
     */
    private int count = 0;
}
