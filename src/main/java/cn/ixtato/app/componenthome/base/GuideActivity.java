/*
 * Runs a three-page onboarding pager and then leaves for HomeActivity. initView inflates the pages
 * into the shared views list, wires a skip control on pages one and two, sets up the adapter and,
 * while the "privacy" preference is false, shows the privacy dialog. listener then wires the start
 * image on page three, so it must run after initView has assigned tvStart. Every exit stores a
 * guide flag under the "user" preferences, passes on a VIEW action and its data from the launching
 * intent, and calls skipPage.
 */
package cn.ixtato.app.componenthome.base;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.listener.OnDialogItemClickListener;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.widget.PrivacyDialog;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.componenthome.ui.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity   {
    private ViewPager viewPager;
    /**
     * Pages in pager order; the adapter reads this list directly, so it has to be filled before
     * setAdapter.
     */
    private List<View> views;
    private ImageView tvStart;
    private MyViewPagerAdapter pagerAdapter;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.home_activity_guide);
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findView(R.id.viewpager);
        views= new ArrayList<>();
        // Inflated with a null parent, so the page stays detached until the adapter adds it to the
        // pager.
        View view1= LayoutInflater.from(this).inflate(R.layout.home_guide_view,null);
        ImageView imageView1 = (ImageView) view1.findViewById(R.id.iv_guide);
        imageView1.setImageResource(R.drawable.guide_2_1);
        View skip = view1.findViewById(R.id.skip);
        // The cast needs the skip control's parent in home_guide_view to be a RelativeLayout. The
        // width of 240 and height of 150 are raw pixels, not dp, so the control's physical size
        // changes with screen density.
        RelativeLayout.LayoutParams headLp = (RelativeLayout.LayoutParams) skip.getLayoutParams();
        headLp.width = 240;
        headLp.height = 150;
        // The top margin equals the status bar height, which keeps the control below the status
        // bar; 36 px is the right margin.
        headLp.setMargins(0, AppUtils.getStatusBarHeight(), 36, 0);
        skip.setLayoutParams(headLp);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while FunctionUtils.isFastDoubleClick(1000) returns true.
                if (!FunctionUtils.isFastDoubleClick(1000)) {
                    // The key joins "guide" with the version name, so version 2.0 gives "guide2.0"
                    // and each app version keeps its own flag.
                    SPUtils.setBooleanPreferences("user", "guide" + FunctionUtils.getVersionName(GuideActivity.this), true);
                    Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
                    // A VIEW intent that opened this screen hands its action and data URI to
                    // HomeActivity, so the link survives onboarding; any other action is not
                    // copied.
                    if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(getIntent().getData());
                    }
                    skipPage(intent, true);
                }
            }
        });
        views.add(view1);
        // Page two repeats page one's setup with its own image and its own skip handler.
        View view2= LayoutInflater.from(this).inflate(R.layout.home_guide_view,null);
        ImageView imageView2 = (ImageView) view2.findViewById(R.id.iv_guide);
        imageView2.setImageResource(R.drawable.guide_2_2);
        View skip1 = view2.findViewById(R.id.skip);
        RelativeLayout.LayoutParams headLp1 = (RelativeLayout.LayoutParams) skip1.getLayoutParams();
        headLp1.width = 240;
        headLp1.height = 150;

        headLp1.setMargins(0, AppUtils.getStatusBarHeight(), 36, 0);
        skip1.setLayoutParams(headLp1);
        skip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FunctionUtils.isFastDoubleClick(1000)) {
                    SPUtils.setBooleanPreferences("user", "guide" + FunctionUtils.getVersionName(GuideActivity.this), true);
                    Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
                    if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(getIntent().getData());
                    }
                    skipPage(intent, true);
                }
            }
        });
        views.add(view2);
        // Page three uses home_guide_view3 and gets no skip control; its exit is tv_start, which
        // is wired in listener.
        View view3= LayoutInflater.from(this).inflate(R.layout.home_guide_view3,null);
        ImageView imageView3 = (ImageView) view3.findViewById(R.id.iv_guide);
        tvStart = (ImageView) view3.findViewById(R.id.tv_start);
        imageView3.setImageResource(R.drawable.guide_2_3);
        views.add(view3);
        pagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The preference defaults to false, so the dialog shows on each visit until the dialog's
        // callback has stored true.
        if(!SPUtils.getBooleanPreference("privacy","privacy",false)){
            showPrivacyDialog();
        }
    }

    @Override
    public void listener() {
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FunctionUtils.isFastDoubleClick(1000)) {
                    SPUtils.setBooleanPreferences("user", "guide" + FunctionUtils.getVersionName(GuideActivity.this), true);
                    Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
                    if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(getIntent().getData());
                    }
                    skipPage(intent, true);
                }
            }
        });
    }

    @Override
    public void logicDispose() {

    }


    private  class MyViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view= views.get(position);
            // The stored page is added as it is, so it must have no parent here; destroyItem
            // detaches it for that reason.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,  Object object) {
            // The page leaves the container but stays in views, so it can be added again when the
            // user pages back.
            container.removeView(views.get(position));
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void finishSplashActivity() {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(ToastManager.currcontext != null && !ToastManager.currcontext.isFinishing() && ToastManager.currcontext instanceof SplashActivity) {
                        ToastManager.currcontext.finish();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showPrivacyDialog(){
        // The callback stores the privacy flag for any clicked view and does not check which one
        // it was.
        PrivacyDialog mPrivacyDialog=new PrivacyDialog(new OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(View view) {
                SPUtils.setBooleanPreferences("privacy", "privacy", true);
            }
        });
        mPrivacyDialog.show(getSupportFragmentManager(), "PrivacyDialog");
    }
}
