/*
 * Lists topics page by page, ten per request, in a recycler whose rows open a topic search in
 * ResultActivity. initData loads page one and replaces the list, while onFooterViewLoadmore asks
 * for the next page and appends it. Both answers arrive in one handler keyed by request tag, and a
 * failed load-more rolls the page counter back. When the page becomes visible before any first
 * page has arrived, it either requests that page or shows the no-network view with tap-to-retry.
 */
package cn.ixtato.app.componenthome.fans.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.ResultActivity;
import cn.ixtato.app.componenthome.fans.activity.UserPageActivity;
import cn.ixtato.app.componenthome.fans.vo.FansTopicEntity;

import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicListFragment extends BaseListFragment {

    /**
     * Tags for the request kinds, compared with msg.what on success and with msg.whatTag on
     * failure, where what is -1.
     */
    private static final int WHAT_INITDATA = 1;
    private static final int WHAT_REFRESH = 2;
    private static final int WHAT_LOADMORE = 3;

    private BaseRecyclerAdapter<FansTopicEntity.FansTopicEntityData.FansTopicEntityDataList> adapter;
    /**
     * First-page response; once non-null, setUserVisibleHint stops requesting the first page
     * again.
     */
    private FansTopicEntity initResponseEntity;
    private ArrayList<FansTopicEntity.FansTopicEntityData.FansTopicEntityDataList> mDatas = new ArrayList<>();
    /**
     * Page last requested; counts from 1, is reset by initData and is raised before each
     * load-more.
     */
    private int pageNum = 1;

    public static TopicListFragment newInstance(int index, boolean islazy, String request) {

        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", islazy);
        args.putString("KEY_REQUEST_URL", request);
        args.putInt("index", index);
        TopicListFragment v = new TopicListFragment();
        v.setArguments(args);
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() != null) {
                AliCountUtils.onResume(getActivity(), "page_6_htlist", "6.13.0.0", "个人主页的话题列表页");
            }
            // While either overlay view is still null, nothing is requested or shown here.
            if (mFlNotNet != null && rl_no_result != null) {
                if (FunctionUtils.checkNetworkInfo()) {
                    // Acts only while no first page has arrived; after that, becoming visible
                    // again keeps the loaded list.
                    if (initResponseEntity == null) {
                        //发起请求
                        mFlNotNet.setVisibility(View.GONE);
                        rl_no_result.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    if (initResponseEntity == null) {
                        //显示无网络提示
                        mFlNotNet.setVisibility(View.VISIBLE);
                        rl_no_result.setVisibility(View.GONE);
                        // Tapping the no-network view hides both overlays and retries the first
                        // page; the listener is set again on each such visible hint.
                        mFlNotNet.setOnClickListener(v -> {
                            mFlNotNet.setVisibility(View.GONE);
                            rl_no_result.setVisibility(View.GONE);
                            initData();
                        });
                    }
                }
            }
        } else {
            AliCountUtils.onPause(getActivity());
        }
    }

    @Override
    protected void initFields() {
        // initData runs before the adapter is assigned, so the WHAT_INITDATA branch relies on its
        // answer arriving after this method returns and adapter is set.
        initData();
        adapter = new BaseRecyclerAdapter<FansTopicEntity.FansTopicEntityData.FansTopicEntityDataList>(getContext(), mDatas, R.layout.item_topic) {
            @Override
            protected void convert(BaseViewHolder helper, FansTopicEntity.FansTopicEntityData.FansTopicEntityDataList entity, int position) {
                View view = helper.getConvertView();
                // The tag marks a row view already scaled by AutoViewUtils, so recycled rows are
                // not scaled twice.
                if (view.getTag() == null) {
                    AutoViewUtils.auto(view);
                    view.setTag("AutoView");
                }
                if (!TextUtils.isEmpty(entity.topicImg)) {
                    // A fixed query suffix is appended to the image URL before loading.
                    Glide.with(mContext)
                            .load(entity.topicImg+"?resize=p_7,a_65536")
                            .placeholder(R.drawable.placeholder_img)
                            .error(R.drawable.placeholder_img)
                            .into((ImageView) helper.getView(R.id.item_topic_iv));
                } else {
                    // Loading null instead of skipping the call replaces any image a recycled row
                    // still shows with the placeholder.
                    Glide.with(mContext)
                            .load((String) null)
                            .placeholder(R.drawable.placeholder_img)
                            .error(R.drawable.placeholder_img)
                            .into((ImageView) helper.getView(R.id.item_topic_iv));
                }
                try {
                    // The topic is wrapped in hash signs, e.g. cats becomes #cats#; a null topic
                    // yields #null# through string concatenation.
                    helper.setText(R.id.item_topic_title_tv, "#" + entity.topic + "#");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    helper.setText(R.id.item_topic_desc_tv, entity.topicDes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each bind sets a new listener that captures this row's entity, so a recycled
                // view opens the topic it currently shows.
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(TopicListFragment.this.getContext(), ResultActivity.class);
                    intent.putExtra("KEY_KEYWORD", entity.topic);
                    intent.putExtra("KEY_FROM", "TOPIC");
                    TopicListFragment.this.getContext().startActivity(intent);
                });
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(false);
        isDisplaySearchBar = false;
    }

    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            // Failures and responses that are not FansTopicEntity are dropped; only a failed
            // load-more lowers pageNum, so a failed request for page 3 leaves the counter at 2 and
            // the next load-more asks for page 3 again.
            if (msg.what == -1 || msg.obj == null || !(msg.obj instanceof FansTopicEntity)) {
                if (msg.what == -1 && msg.whatTag == WHAT_LOADMORE) {
                    pageNum--;
                }
                return;
            }
            if (msg.what == WHAT_INITDATA) {
                initResponseEntity = (FansTopicEntity) msg.obj;
                // A non-empty first page replaces all rows; an empty one shows the no-result view
                // and turns off refresh and load-more, yet still sets initResponseEntity, so
                // visibility changes do not request it again.
                if (initResponseEntity.data.list != null && initResponseEntity.data.list.size() > 0) {
                    if (mDatas != null && mDatas.size() > 0) {
                        mDatas.clear();
                    }
                    mDatas.addAll(initResponseEntity.data.list);
                    adapter.notifyDataSetChanged();
                    hideNoResult();
                    hideNoNet();
                } else {
                    showNoResult();
                    mTwinklingRefreshLayout.setEnableRefresh(false);
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                }
                // Inside UserPageActivity, only the fragment at index 0 dismisses the activity's
                // dialog.
                if (mContext instanceof UserPageActivity) {
                    if (fragmentIndex == 0) {
                        hideActivityDialog();
                    }
                }
            } else if (msg.what == WHAT_LOADMORE) {
                FansTopicEntity responseEntity = (FansTopicEntity) msg.obj;
                // An empty or missing next page changes nothing and leaves pageNum at its raised
                // value.
                if (responseEntity.data.list != null && responseEntity.data.list.size() > 0) {
                    mDatas.addAll(responseEntity.data.list);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    });

    @Override
    protected void onHeaderViewRefresh() {
        initData();
    }

    @Override
    protected void onFooterViewLoadmore() {
        // The counter is raised before the request, and the handler undoes it if the call fails.
        pageNum++;
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("pageNum", pageNum);
        reqMap.put("pageSize", 10);
        apiRequests.getEntityKeyValueRequestFans(FansTopicEntity.class, "topic/list.do", reqMap, WHAT_LOADMORE);
    }

    private void initData() {
        pageNum = 1;
        //请求数据
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("pageNum", pageNum);
        reqMap.put("pageSize", 10);
        apiRequests.getEntityKeyValueRequestFans(FansTopicEntity.class, "topic/list.do", reqMap, WHAT_INITDATA);
    }
}
