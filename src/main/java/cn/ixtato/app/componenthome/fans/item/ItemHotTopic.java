/*
 * Pages hot topics through a pager, four per page in a two-column grid, with each cell opening
 * ResultActivity with its topic as keyword. setData splits the list into pages, builds one grid
 * per page and installs a pager adapter, and each grid gets its own adapter only when the pager
 * instantiates that page. A separate refresh layout, shown only when there is more than one page,
 * steps to the next page on click and wraps back to the first. onMeasure sizes the pager to its
 * tallest child.
 */
package cn.ixtato.app.componenthome.fans.item;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.ResultActivity;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;
import cn.ixtato.app.baselib.widget.MyGridView;
import cn.ixtato.app.componenthome.view.NoScrollViewPager;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemHotTopic extends NoScrollViewPager {

    /**
     * Topics per page; a list of 9 splits into pages of 4, 4 and 1.
     */
    private static final int MAX_SIZE = 4;

    private Context context;
    private LinearLayout refreshLayout;

    /**
     * Pages of topics; entry n backs grid n in datas4ViewPager, and instantiateItem relies on both
     * lists having the same size and order.
     */
    private ArrayList<List<ForenEntity.ForenDetailEntity.PandaRecommendEntity>> splitData;

    private int itemWidth;
    private int itemHeight;
    /**
     * Page reached through refresh clicks; starts at 0.
     */
    private int index = 0;

    private ArrayList<MyGridView> datas4ViewPager;
    private BaseAdapter gridViewAdapter;

    public ItemHotTopic(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemHotTopic(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with an unspecified height so it reports its natural height, and
        // the tallest becomes an exact height for the pager, which then wraps its largest page.
        int height = 0;
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if(h > height) height = h;
        }

        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init(Context context) {
        this.context = context;
        // Cell size comes from the design values 685 by 164, scaled to the screen by AutoUtils.
        itemWidth = AutoUtils.getPercentWidthSize(685);
        itemHeight = AutoUtils.getPercentHeightSize(164);
        datas4ViewPager = new ArrayList<>();
    }

    public void setData(ArrayList<ForenEntity.ForenDetailEntity.PandaRecommendEntity> data, LinearLayout layout1) {

        // Null or empty data leaves the refresh layout and any earlier pages as they were.
        if(data == null || data.size() <= 0) return;

        int totalSize = data.size();

        refreshLayout = layout1;

        // For non-empty data this yields at least one page, so the check below passes.
        splitData = splitData(data);

        if(splitData != null && splitData.size() > 0) {

            if(splitData.size() > 1) {
                refreshLayout.setVisibility(VISIBLE);
                refreshLayout.setOnClickListener(view -> {
                    // Pre-increment then wrap: with 3 pages, index goes 1, 2, then back to 0, and
                    // pages switch without animation.
                    index = ++index >= splitData.size() ? 0 : index;
                    setCurrentItem(index, false);
                });
            } else {
                refreshLayout.setVisibility(GONE);
                refreshLayout.setOnClickListener(null);
            }

            // Grids from an earlier call are dropped, and a new adapter is set below so the pager
            // rebuilds its pages.
            datas4ViewPager.clear();
            for(List<ForenEntity.ForenDetailEntity.PandaRecommendEntity> list : splitData) {
                MyGridView gridView = (MyGridView) LayoutInflater.from(context)
                        .inflate(R.layout.item_hottopic_gridview, null);
                // Two columns per grid, so a full page of four topics fills two rows.
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setNumColumns(2);
                datas4ViewPager.add(gridView);
            }

            setAdapter(new MyPagerAdapter());
        }
    }

    private ArrayList<List<ForenEntity.ForenDetailEntity.PandaRecommendEntity>> splitData(List<ForenEntity.ForenDetailEntity.PandaRecommendEntity> data) {
        ArrayList<List<ForenEntity.ForenDetailEntity.PandaRecommendEntity>> split = new ArrayList<>();

        int total = data.size();

        // Up to four items stay a single page backed by the caller's own list.
        if(total <= MAX_SIZE) {
            split.add(data);
        } else {
            // Ceiling division: 9 items give 9 / 4 = 2 plus 1 for the remainder, so 3 pages.
            int pageCount = total / MAX_SIZE + (total % MAX_SIZE > 0 ? 1 : 0);
            for(int i = 0; i < pageCount; i++) {
                split.add(sublist(data, total, MAX_SIZE, i));
            }
        }

        return split;
    }

    private <T> List<T> sublist(List<T> datas, int total, int nums, int index) {
        int fromIndex = index * nums;
        // subList returns a view, and the end is clamped to total, so page 2 of 9 items covers
        // index 8 up to 9 exclusive.
        return datas.subList(fromIndex, (fromIndex + nums) >= total ? total : fromIndex + nums);
    }

    protected View inflateLayout(int layoutId) {
        // Inflated without a parent, then scaled by AutoViewUtils.
        View layout = LayoutInflater.from(context).inflate(layoutId, null);
        AutoViewUtils.auto(layout);
        return layout;
    }

    class GridViewAdapter extends BaseAdapter {

        private List<ForenEntity.ForenDetailEntity.PandaRecommendEntity> datas4Grid;

        public GridViewAdapter(List<ForenEntity.ForenDetailEntity.PandaRecommendEntity> datas) {
            this.datas4Grid = datas;
        }

        @Override
        public int getCount() {
            return datas4Grid == null ? 0 : datas4Grid.size();
        }

        @Override
        public Object getItem(int position) {
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a fresh cell and gives it the fixed item width and height.
            View hottopic = inflateLayout(R.layout.item_hottopic);

            AbsListView.LayoutParams param =
                    new AbsListView.LayoutParams(itemWidth, itemHeight);
            hottopic.setLayoutParams(param);

            TextView textView = (TextView) hottopic.findViewById(R.id.item_hottopic_tv);
            ForenEntity.ForenDetailEntity.PandaRecommendEntity entity = datas4Grid.get(position);
            // Topic is wrapped in hash marks, so abc shows as #abc#, and is cut with an ellipsis
            // at the end.
            textView.setText("#" + entity.topic + "#");

            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            // The 14dp dimension resolves to pixels and is truncated to int for the left and right
            // padding.
            float paddingDp = getResources().getDimension(R.dimen.size_14dp);
            textView.setPadding((int)paddingDp, 0, (int)paddingDp, 0);

            View hLine = hottopic.findViewById(R.id.item_hottopic_h_v);
            hLine.setVisibility(isDisplayHline(position)?VISIBLE:GONE);

            View vLine = hottopic.findViewById(R.id.item_hottopic_v_v);
            // Vertical divider only at odd positions, the right-hand column of the two-column
            // grid.
            vLine.setVisibility((position % 2) != 0 ? VISIBLE : GONE);

            // The topic is sent as the keyword extra, with TOPIC as the source extra.
            hottopic.setOnClickListener(v -> {
                Intent intent = new Intent(context, ResultActivity.class);
                intent.putExtra("KEY_KEYWORD", entity.topic);
                intent.putExtra("KEY_FROM", "TOPIC");
                context.startActivity(intent);
            });

            return hottopic;
        }

        private boolean isDisplayHline(int position) {
            int total = datas4Grid.size();

            // With 1 or 2 items every cell shows the horizontal divider, with 3 or 4 only
            // positions 0 and 1, and above 4 positions 0 to 3.
            return total > 2 ? (total <= 4 ? position <= 1 : position <= 3) : true;
        }
    }

    //View Pager
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas4ViewPager.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The grid was built in setData; it gets its adapter, over the matching page of
            // splitData, when the page is created.
            final MyGridView gridView = datas4ViewPager.get(position);
            gridView.setAdapter(new GridViewAdapter(splitData.get(position)));
            container.addView(gridView);

            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the grid stays in datas4ViewPager and is reused with a new
            // adapter when the page is instantiated again.
            container.removeView((View) object);
        }
    }


}
