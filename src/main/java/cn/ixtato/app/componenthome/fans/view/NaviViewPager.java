/*
 * Builds the profile page's tab bar, filter bar and page area, and fills the pages from the tab
 * list that the tab bar reports. setTransExtraEntity must run first: it creates and stacks a
 * horizontally scrolling FansNaviBar, a hidden UserPageFilter and a NoScrollViewPager, then
 * registers this view for the tab bar's completion callback. onComplete then creates one fragment
 * for each recognised themeId and records which page each tab maps to. It attaches a
 * FragmentStatePagerAdapter over the shared fragments list and routes tab clicks to pages and to
 * filter visibility. onResume and onPause are passed on by hand to the expert and home fragments
 * only.
 */
package cn.ixtato.app.componenthome.fans.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.fragment.CardMainPageFragment;
import cn.ixtato.app.componenthome.fans.fragment.FansLiveFragment;
import cn.ixtato.app.componenthome.fans.fragment.IntoProfessor;
import cn.ixtato.app.componenthome.fans.fragment.TopicListFragment;
import cn.ixtato.app.componenthome.fans.vo.TabsListEntity;
import cn.ixtato.app.componenthome.fans.vo.UserPageTransExtra;
import cn.ixtato.app.componenthome.view.NoScrollViewPager;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NaviViewPager extends LinearLayout implements FansNaviBar.OnTabInitCompleteLisenter {

    private Context context;
    private FansNaviBar fansNaviBar;
    private UserPageFilter userPageFilter;
    private NoScrollViewPager noScrollViewPager;
    CardMainPageFragment cardMainPageFragment;
    IntoProfessor intoProfessor;
    TopicListFragment topicListFragment;
    FansLiveFragment fansLiveFragment;
    private UserPageTransExtra transExtraEntity;
    private int type = -1;
    private String name = "";
    private String uid = "";

    public NaviViewPager(Context context) {
        super(context);
        init(context);
    }

    public NaviViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NaviViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        super.setOrientation(VERTICAL);
    }

    private FansNaviBar getNavibar(Context context) {
        // Tab bar height is the design value 180, scaled by AutoUtils to the current screen
        // height.
        int height = AutoUtils.getPercentHeightSize(180);
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        FansNaviBar fansNaviBar = new FansNaviBar(context);
        fansNaviBar.setId(R.id.userpage_tab);
        fansNaviBar.setLayoutParams(lllp);
        return fansNaviBar;
    }


    private NoScrollViewPager getViewPager(Context context) {
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        NoScrollViewPager viewPager = new NoScrollViewPager(context);
        // The pager needs an id because the fragment adapter attaches its pages to the container
        // by that id.
        viewPager.setId(R.id.userpage_viewpager);
        viewPager.setLayoutParams(lllp);
        return viewPager;
    }


    /**
     * noScrollViewPager exists only after setTransExtraEntity, so calling this earlier throws a
     * NullPointerException.
     */
    public void setAdapter(FragmentPagerAdapter adapter) {
        this.noScrollViewPager.setAdapter(adapter);
    }


    public FansNaviBar getFansNaviBar() {
        return fansNaviBar;
    }

    public UserPageFilter getUserPageFilter() {
        return userPageFilter;
    }

    public NoScrollViewPager getNoScrollViewPager() {
        return noScrollViewPager;
    }

    public CardMainPageFragment getCardMainPageFragment() {
        return cardMainPageFragment;
    }

    public TopicListFragment getTopicListFragment() {
        return topicListFragment;
    }

    public FansLiveFragment getFansLiveFragment() {
        return fansLiveFragment;
    }

    public UserPageTransExtra getTransExtraEntity() {
        return transExtraEntity;
    }

    public void setData(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public void setTransExtraEntity(UserPageTransExtra transExtraEntity) {
        // Each call appends a new scroll view, filter and pager as children, in that top-to-bottom
        // order.
        this.transExtraEntity = transExtraEntity;
        HorizontalScrollView view = new HorizontalScrollView(context);
        view.setHorizontalScrollBarEnabled(false);
        this.fansNaviBar = getNavibar(context);
        view.addView(fansNaviBar);
        super.addView(view);
        this.fansNaviBar.setTransExtraEntity(transExtraEntity);
        this.userPageFilter = new UserPageFilter(context);
        userPageFilter.setId(R.id.userpage_filter);
        super.addView(userPageFilter);

        // The filter's count falls back to "0" when there is no detail entity or its messageNum is
        // empty.
        if (transExtraEntity.detailEntity != null && !TextUtils.isEmpty(transExtraEntity.detailEntity.data.messageNum)) {
            userPageFilter.setDongtaiValue(transExtraEntity.detailEntity.data.messageNum);
        } else {
            userPageFilter.setDongtaiValue("0");
        }
        // Starts hidden; the tab listener set in onComplete shows it for the HOME tab.
        userPageFilter.setVisibility(GONE);

        noScrollViewPager = getViewPager(context);
        super.addView(noScrollViewPager);
        // Registered last, so onComplete finds the filter and pager already built.
        this.fansNaviBar.setTabInitCompleteLisenter(this);
    }


    /**
     * The adapter's getItem and getCount read this field, so replacing or clearing it changes what
     * the pager serves.
     */
    private ArrayList<LazyFragment> fragments;

    @Override
    public void onComplete(ArrayList<TabsListEntity.Data> tabDatas) {
        // On a repeated callback, the old pages are removed from the pager and the old list is
        // emptied before the rebuild.
        if (fragments != null && fragments.size() > 0) {
            this.noScrollViewPager.removeAllViews();
            this.noScrollViewPager.removeAllViewsInLayout();
            fragments.clear();
        }
        fragments = new ArrayList<>();
        // Page index for each tab position, or -1 when the tab has no page.
        ArrayList<Integer> pageOfTab = new ArrayList<>();

        for (int i = 0; i < tabDatas.size(); i++) {

            TabsListEntity.Data dataEntity = tabDatas.get(i);
            // Compared with the size after the branches to tell whether this tab produced a page.
            int pageCountBefore = fragments.size();
            if (TextUtils.equals("INTO_EXPERT", dataEntity.themeId)) {
                try {
                    Map<String, Object> paramap = new HashMap<>();
                    paramap.put("title", URLEncoder.encode("走进专家", "UTF-8"));
                    paramap.put("uid", UserManager.getInstance().getFansUserId());
                    // The INTO_EXPERT tab also reports an analytics page event with the
                    // URL-encoded title and the fans user id.
                    AliCountUtils.onResume(context, "page_6_zj", "6.11.0.0", paramap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Each fragment gets the tab position i and the flag i != 0, which is false only
                // for the first tab. i is the tab index, and it differs from the page index once
                // an earlier tab was skipped.
                intoProfessor = IntoProfessor.newInstance(i, i != 0, transExtraEntity.id+"");
                fragments.add(intoProfessor);
            } else if (TextUtils.equals("HOME", dataEntity.themeId)) {
                cardMainPageFragment = CardMainPageFragment.newInstance(i, i != 0, null, 0, uid, "", "", true);
                cardMainPageFragment.setTransExtraEntity(transExtraEntity);
                // The filter is bound to the home fragment so that it acts on that page.
                userPageFilter.setFragment(cardMainPageFragment);
                fragments.add(cardMainPageFragment);
            } else if (TextUtils.equals("TOPIC", dataEntity.themeId)) {
                topicListFragment = TopicListFragment.newInstance(i, i != 0, null);
                fragments.add(topicListFragment);
            } else if (TextUtils.equals("LINE", dataEntity.themeId)) {
                fansLiveFragment = FansLiveFragment.newInstance(i, i != 0, null);
                fragments.add(fansLiveFragment);
            }
            // Example: tabs [HOME, unknown, TOPIC] give pageOfTab [0, -1, 1] and two pages.
            pageOfTab.add(fragments.size() > pageCountBefore ? pageCountBefore : -1);

        }

        // The adapter is attached only when the context is a BaseActivity; otherwise the pager
        // stays without pages.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            FragmentStatePagerAdapter mAdapter = new FragmentStatePagerAdapter(activity.getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            };

            this.noScrollViewPager.setAdapter(mAdapter);
            // The limit is the tab count, which is never below the page count, so every page stays
            // alive offscreen.
            this.noScrollViewPager.setOffscreenPageLimit(tabDatas.size());
        }

        // The filter bar is only shown on the HOME tab
        fansNaviBar.setListener(position -> {
            // position is a tab index into tabDatas, not a page index.
            TabsListEntity.Data dataEntity = tabDatas.get(position);
            if (TextUtils.equals("HOME", dataEntity.themeId)) {
                userPageFilter.setVisibility(VISIBLE);
            } else if (TextUtils.equals("INTO_EXPERT", dataEntity.themeId)) {
                userPageFilter.setVisibility(GONE);
            } else {
                userPageFilter.setVisibility(GONE);
            }
            // A tab without a page leaves the pager where it is; otherwise the pager jumps to the
            // mapped page without smooth scrolling.
            if (pageOfTab.get(position) >= 0) {
                noScrollViewPager.setCurrentItem(pageOfTab.get(position), false);
            }
        });
    }

    /**
     * Only the expert and home fragments receive these calls; the topic and live fragments do not.
     */
    public void onResume() {
        if (intoProfessor != null)
            intoProfessor.onResume();
        if (cardMainPageFragment != null) {
            cardMainPageFragment.onResume();
        }
    }

    public void onPause() {
        if (intoProfessor != null)
            intoProfessor.onPause();
        if (cardMainPageFragment != null)
            cardMainPageFragment.onPause();
    }
}
