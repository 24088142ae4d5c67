/*
 * Hosts a CardMainPageFragment that shows results for a keyword taken from the launching Intent.
 * The screen shows either a title bar or a search bar. A search from the soft keyboard is sent as
 * a broadcast with action "update_CardMainPageFragment_search" rather than by calling the
 * fragment. Resume and pause are forwarded to the fragment by hand. Video rotation and cleanup go
 * through the OrientationManager singleton, and cleanup acts only when its registered listener
 * belongs to this activity.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.fragment.CardMainPageFragment;
import cn.ixtato.app.componenthome.fans.impl.OrientationManager;
import cn.ixtato.app.componenthome.fans.view.SampleCoverVideo;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class ResultActivity extends BaseActivity
{

    /**
     * 第一次进入的时候的关键字参数
     */
    public static final String KEY_KEYWORD = "KEY_KEYWORD";
    //是否展示搜索bar
    public static final String KEY_STATE = "KEY_STATE";
    /**
     * String naming the caller; the value "TOPIC" makes setDefaultFragment wrap the keyword in #
     * marks.
     */
    public static final String KEY_FROM = "KEY_FROM";

    /**
     * Created in setDefaultFragment and null before that, hence the null checks in onResume and
     * onPause.
     */
    private CardMainPageFragment cardMainPageFragment;

    private View layoutTitleBar;
    private View layoutSearch;

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tvCance;
    private EditText etSearch;
    protected View mLlRootHead;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_content_fragment);
    }

    @Override
    public void initView() {
        layoutTitleBar = findView(R.id.videolist_title_bar);
        layoutSearch = findView(R.id.layout_search);
        etSearch = (EditText) findView(R.id.search_et);
        iv_back = (ImageView) findViewById(R.id.tv_commonback);
        tv_title = (TextView) findViewById(R.id.tv_commontitle);

        mLlRootHead = findViewById(R.id.topv);
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
    }

    @Override
    public void listener() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });

        findViewById(R.id.search_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Only the keyboard's search action is handled; any other action returns false and
                // is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //软键盘的搜索键
                    //关闭输入法软键盘
                    InputMethodManager force =
                            (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    force.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS
                    );
                    //输入为空但提示语不是默认提示时也发起搜索
                    if (etSearch.getText().toString().trim().length() == 0
                            && !"请输入关键字".equals(etSearch.getHint().toString())) {
                        doSearch();
                    }

                    // This check and the previous one exclude each other, so one key press sends
                    // at most one broadcast.
                    if (etSearch.getText().toString().trim().length() > 0) {
                        //发起搜索
                        doSearch();
                    }

                    // Returning true consumes the search action so the editor does not process it
                    // again.
                    handled = true;
                }

                return handled;
            }
        });
    }

    /**
     * Broadcasts the untrimmed text, which may be empty, under "searchStr"; whatever receiver is
     * registered for this action runs the query.
     */
    private void doSearch() {
        //发送搜索广播
        Intent data = new Intent();
        data.putExtra("searchStr", etSearch.getText().toString());
        data.setAction("update_CardMainPageFragment_search");
        sendBroadcast(data);
    }

    @Override
    public void logicDispose() {
        tv_title.setText("通用结果页");
        //获取上个页面的参数
        Intent intent = super.getIntent();
        String keyword = intent.getStringExtra(KEY_KEYWORD);
        setDefaultFragment();
    }

    /**
     * 创建需要显示的容器
     */
    @SuppressLint("NewApi")
    private void setDefaultFragment() {

        //获取上个页面的参数
        Intent intent = super.getIntent();
        String keyword = intent.getStringExtra(KEY_KEYWORD);
        // Defaults to false; when true the search bar replaces the title bar.
        boolean showSearch = intent.getBooleanExtra(KEY_STATE, false);
        String from = intent.getStringExtra(KEY_FROM);
        if (showSearch) {
            layoutSearch.setVisibility(View.VISIBLE);
            layoutTitleBar.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(keyword)) {
            //注意这里的关键字是主题的时候,需要加#和#
            if (TextUtils.equals(from, "TOPIC")) {
                if (!keyword.startsWith("#") || !keyword.endsWith("#")) {
                    keyword = "#" + keyword + "#";
                }
            }
            tv_title.setText(keyword);
            etSearch.setText(keyword);
            //光标移到末尾，方便修改
            etSearch.setSelection(etSearch.getText().toString().length());
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The keyword and from values go to the fragment as they are, so an empty keyword reaches
        // it unchanged.
        cardMainPageFragment = CardMainPageFragment.newInstance(0, false, null, 1, "", keyword, from,false);

        if (cardMainPageFragment != null) {
            fragmentTransaction.replace(R.id.fragment_content, cardMainPageFragment);
            fragmentTransaction.commit();
            // Marks the fragment visible 250 ms later; commit() is asynchronous, so calling
            // setUserVisibleHint immediately could reach a fragment that is not yet attached.
            tv_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cardMainPageFragment.setUserVisibleHint(true);
                }
            }, 250);
        }
    }

    @Override
    protected void onResume() {

        // Points the shared OrientationUtils back at this activity when it returns to the
        // foreground.
        if (OrientationManager.getInstance().getOrientationUtils() != null) {

            OrientationManager.getInstance().getOrientationUtils().setActivity(this);
        }

        // The fragment's onResume is called directly, before super.onResume.
        if (cardMainPageFragment != null) {
            cardMainPageFragment.onResume();
        }
        AliCountUtils.onResume(this, "page_6_res", "6.7.0.0", "搜索结果页");
        super.onResume();
    }

    @Override
    protected void onPause() {

        if (cardMainPageFragment != null) {
            cardMainPageFragment.onPause();
        }
        super.onPause();
        AliCountUtils.onPause(this);
        // Pauses the shared video player whenever this screen leaves the foreground.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        OrientationManager orientationManager = OrientationManager.getInstance();

        // If the registered listener is of another type, the cast throws, the exception is caught,
        // and the variable stays null, so the cleanup below is skipped.
        OrientationManager.SampleOrientationChangedListener sampleOrientationChangedListener = null;
        try {
            sampleOrientationChangedListener = (OrientationManager.SampleOrientationChangedListener) orientationManager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Players are released, curPlayPosition reset to -1 and the listener cleared only if the
        // listener's context is this activity, so a player owned by another screen is left alone.
        if (sampleOrientationChangedListener != null && sampleOrientationChangedListener instanceof OrientationManager.SampleOrientationChangedListener
                && sampleOrientationChangedListener.getContext() == this) {

            GSYVideoManager.releaseAllVideos();
            DataConstants.curPlayPosition = -1;
            OrientationManager.getInstance().setOnOrientationChangedListener(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OrientationManager orientationManager = OrientationManager.getInstance();
        //如果旋转了就全屏
        OrientationManager.SampleOrientationChangedListener sampleOrientationChangedListener = null;
        try {
            sampleOrientationChangedListener = (OrientationManager.SampleOrientationChangedListener) orientationManager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sampleOrientationChangedListener != null && sampleOrientationChangedListener instanceof OrientationManager.SampleOrientationChangedListener
                && sampleOrientationChangedListener.getContext() == this) {

            OrientationUtils orientationUtils = orientationManager.getOrientationUtils();
            if (orientationUtils != null) {

                // Rotation handling, such as entering fullscreen, is delegated to the video view
                // tied to the listener.
                SampleCoverVideo sampleCoverVideo = sampleOrientationChangedListener.getSampleCoverVideo();
                sampleCoverVideo.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
            }
        }
    }
}
