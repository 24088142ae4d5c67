/*
 * Shows all stored drafts in a vertical list with dividers, backed by MyListDraftBoxAdapter, and
 * offers a title-bar toggle for the adapter's edit mode. initView builds the header and decorates
 * the RecyclerView. logicDispose loads the DraftList from DraftSpUtils and creates the adapter,
 * and the toggle listener calls that adapter. Unlike DraftBoxActivity, drafts are not filtered by
 * userId here.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.adapter.MyListDraftBoxAdapter;
import cn.ixtato.app.componenthome.fans.vo.DraftBoxItem;
import cn.ixtato.app.componenthome.fans.vo.DraftList;
import cn.ixtato.app.componenthome.util.DraftSpUtils;

import java.util.ArrayList;

public class DraftBoxListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivBack;
    private RecyclerView swipe_target;
    private MyListDraftBoxAdapter adapter;
    //本地无草稿
    private LinearLayout mLlEmptyRoot;
    //空页面文字
    private TextView mTvEmptyContent;
    protected View mLlRootHead;
    /**
     * Drafts read from storage; null when nothing is stored, and passed to the adapter as is.
     */
    private ArrayList<DraftBoxItem> focusFeedUpItems;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_draft_box);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        mLlEmptyRoot = (LinearLayout) findViewById(R.id.fans_empty_root);
        mTvEmptyContent = (TextView) findViewById(R.id.fans_empty_content);
        mLlRootHead = findViewById(R.id.topv);
        // The cast requires the spacer's parent to be a LinearLayout; its height becomes the
        // status bar height so the title bar sits below it.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        lp.height = AppUtils.getStatusBarHeight();
        lp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(lp);
        tvTitle.setText("草稿箱");
        tvRight.setText("编辑");

        mTvEmptyContent.setText(this.getString(R.string.fans_empty_draft));

        swipe_target = (RecyclerView) findViewById(R.id.swipe_target);
        // Draws custom_divider between vertically stacked rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        swipe_target.addItemDecoration(itemDecoration);

    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the mode state: 编辑 means not editing, 取消编辑 means editing.
                if (tvRight.getText().toString().equals("编辑")) {
                    tvRight.setText("取消编辑");
                    // 设置RecyclerView为编辑模式
                    adapter.setEditMode(true);
                    // Rebinds every row so each one picks up the new mode.
                    adapter.notifyDataSetChanged();
                } else {
                    tvRight.setText("编辑");
                    // 退出编辑模式
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void logicDispose() {

        DraftList draftList = DraftSpUtils.getObject(this, DraftList.class);
        // A missing DraftList is treated the same as an empty one.
        focusFeedUpItems = draftList != null ? draftList.getDraftList() : null;

        if (null == focusFeedUpItems || focusFeedUpItems.size() == 0) {
            mLlEmptyRoot.setVisibility(View.VISIBLE);
            swipe_target.setVisibility(View.GONE);
        } else {
            mLlEmptyRoot.setVisibility(View.GONE);
            swipe_target.setVisibility(View.VISIBLE);
        }
        // The adapter is built in both branches, even with a null list, so the edit toggle always
        // has an adapter to call once logicDispose has run.
        adapter = new MyListDraftBoxAdapter(this, focusFeedUpItems);
        swipe_target.setLayoutManager(new LinearLayoutManager(this));
        swipe_target.setAdapter(adapter);
        initDate();

    }

    private void initDate(){
    }


    @Override
    public void onClick(View v) {
        // Only the back icon uses this listener; the right button has its own anonymous listener
        // set in listener().
        if (v == null) return;
        if (v.getId() == R.id.iv_back) {
            onFinish();
        }
    }
}
