/*
 * Shows the locally saved drafts that belong to the signed-in user and lets each one be deleted or
 * reopened for editing. logicDispose reads the DraftList from DraftSpUtils, drops entries whose
 * userId is set and differs from UserManager's current id, and binds the rest to a
 * DraftBoxAdapter, or shows the empty layout instead. The right-hand title button flips every
 * item's del flag. The item click handler reads that flag to either delete the draft from both the
 * shown list and the stored list, or hand it to ReleaseActivity. storedIndex converts positions in
 * the filtered list back to indices in the stored list on both paths.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.listener.ItemClickListener;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.adapter.DraftBoxAdapter;
import cn.ixtato.app.componenthome.fans.vo.DraftBoxItem;
import cn.ixtato.app.componenthome.fans.vo.DraftList;
import cn.ixtato.app.componenthome.util.DraftSpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 草稿箱页面
 */
public class DraftBoxActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivBack;
    private DraftBoxAdapter adapter;
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Drafts shown on screen, already filtered to the current user; stays null when nothing is
     * stored, and onClick iterates it.
     */
    private List<DraftBoxItem> mDatas;
    //本地无草稿
    private LinearLayout mLlEmptyRoot;
    //空页面文字
    private TextView mTvEmptyContent;
    /**
     * Status-bar spacer at the top of the layout, sized in initView.
     */
    protected View mLlRootHead;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_draft_box);
    }

    @Override
    public void initView() {
        mContext = DraftBoxActivity.this;
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        mRecyclerView = (RecyclerView) findViewById(R.id.draft_box_recyclerview);
        mLlEmptyRoot = (LinearLayout) findViewById(R.id.fans_empty_root);
        mTvEmptyContent = (TextView) findViewById(R.id.fans_empty_content);
        mLlRootHead = findViewById(R.id.topv);
        // The cast requires the spacer's parent to be a LinearLayout; setting its height to the
        // status bar height pushes the title bar below the system status bar.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        lp.height = AppUtils.getStatusBarHeight();
        lp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(lp);
        tvTitle.setText("草稿箱");
        tvRight.setText("编辑");
        mTvEmptyContent.setText(getString(R.string.fans_empty_draft));
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
        // Three nested checks fall back to the same empty state: no stored DraftList, an empty
        // stored list, or a list left empty after filtering by user.
        if (null != DraftSpUtils.getObject(mContext, DraftList.class)) {
            mDatas = DraftSpUtils.getObject(mContext, DraftList.class).getDraftList();

            if (null != mDatas && mDatas.size() != 0) {
                // Walks from the end so that removing an item does not shift the indices still to
                // be visited. Drafts with a null userId are kept, as are those matching the
                // current user.
                for (int i = mDatas.size() - 1; i > -1; i--) {
                    if (mDatas.get(i).getUserId() != null) {
                        if (!mDatas.get(i).getUserId().equals(UserManager.getInstance().getUserId())) {
                            mDatas.remove(mDatas.get(i));
                        }
                    }
                }

                if (null != mDatas && mDatas.size() != 0) {
                    tvRight.setVisibility(View.VISIBLE);
                    mLlEmptyRoot.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    adapter = new DraftBoxAdapter(mContext, mDatas);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(DraftBoxActivity.this));
                    mRecyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The edit button sets del on every item at once, so in edit mode a
                            // click deletes the draft and otherwise it opens it.
                            if (mDatas.get(position).isDel()) {
                                // The analytics event is sent with an empty parameter map.
                                Map<String, Object> paramap = new HashMap<>();
                                //阿里云统计，删除草稿
                                AliCountUtils.setCustomEvent(mContext, "910009", paramap);

                                // Only the shown list changes here; the stored list is rewritten
                                // separately below.
                                mDatas.remove(position);
                                adapter.notifyDataSetChanged();

                                if (null == mDatas || mDatas.size() == 0) {
                                    tvRight.setVisibility(View.GONE);
                                    // Restores the non-edit label, since onClick treats 编辑 as the
                                    // signal to enter edit mode next time.
                                    tvRight.setText("编辑");
                                    mLlEmptyRoot.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                } else {
                                    mLlEmptyRoot.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                }
                                //更新草稿箱数据
                                ArrayList<DraftBoxItem> tList = DraftSpUtils.getObject(context, DraftList.class).getDraftList();
                                // position still indexes the filtered list as it was before the
                                // removal above, which matches what storedIndex counts in the
                                // freshly read stored list. Example: stored [A(u), B(v), C(null)]
                                // for user u shows [A, C]; deleting position 1 maps to stored
                                // index 2 and removes C.
                                tList.remove(storedIndex(tList, position));
                                DraftList dList = new DraftList();
                                dList.setDraftList(tList);

                                // Saves a new DraftList holding the shortened list back to
                                // storage.
                                DraftSpUtils.putObject(context, dList);

                            } else {
                                Intent intent = new Intent();
                                intent.setClass(mContext, ReleaseActivity.class);
                                // ReleaseActivity receives the draft's index in the stored list,
                                // the type and the draft itself. The cast requires DraftBoxItem to
                                // be Serializable at runtime. finish() takes this list off the back stack.
                                intent.putExtra("position", storedIndex(DraftSpUtils.getObject(mContext, DraftList.class).getDraftList(), position));
                                intent.putExtra("type", mDatas.get(position).getType());
                                intent.putExtra("content", (Serializable) mDatas.get(position));
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                } else {
                    tvRight.setVisibility(View.GONE);
                    mLlEmptyRoot.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            } else {
                tvRight.setVisibility(View.GONE);
                mLlEmptyRoot.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } else {
            tvRight.setVisibility(View.GONE);
            mLlEmptyRoot.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    // Maps a position in the filtered list to the matching index in the stored list.
    private int storedIndex(List<DraftBoxItem> list, int position) {
        // Counts the entries the filter in logicDispose would keep (null userId or the current
        // user's id) until the count reaches position, then returns that entry's index. Example:
        // stored [A(u), B(v), C(null), D(u)] for user u gives filtered [A, C, D]; position 2 is
        // reached at D, so 3 is returned.
        int seen = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUserId() == null
                    || list.get(i).getUserId().equals(UserManager.getInstance().getUserId())) {
                if (++seen == position) {
                    return i;
                }
            }
        }
        // If fewer than position + 1 entries qualify, position itself is returned unchanged.
        return position;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_right) {
            // The button's text doubles as the edit-mode state: 编辑 means not editing, 取消 means
            // editing.
            if (tvRight.getText().toString().equals("编辑")) {
                tvRight.setText("取消");
                // Setting the flag on every item switches the item click handler to delete;
                // notifyDataSetChanged rebinds all rows with the new flag.
                for (DraftBoxItem draftBoxItem : mDatas) {
                    draftBoxItem.setDel(true);
                }
                adapter.notifyDataSetChanged();
            } else {
                tvRight.setText("编辑");
                for (DraftBoxItem draftBoxItem : mDatas) {
                    draftBoxItem.setDel(false);
                }
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //我的草稿箱页面统计
        AliCountUtils.onResume(this, "page_6_mycgx", "6.21.0.0", "草稿箱");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the AliCountUtils.onResume call so the page visit recorded there is closed
        // when the screen leaves the foreground.
        AliCountUtils.onPause(this);
    }
}
