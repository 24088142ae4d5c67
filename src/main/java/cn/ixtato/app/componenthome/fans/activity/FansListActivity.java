/*
 * Shows the user's fan list in a RecyclerView wrapped by a SwipeToLoadLayout, with a spacer the
 * height of the status bar at the top and a back button that closes the screen. initView binds the
 * views and registers the activity as the refresh and load-more listener. logicDispose depends on
 * those views: it resets paging, builds the adapter over a new empty list and starts a refresh.
 * The refresh and load-more callbacks each stop their indicator 200 ms later, and neither changes
 * the list.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.adapter.MyListFansAdapter;
import cn.ixtato.app.componenthome.fans.vo.FansItem;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;

/**
 * 我的粉丝
 * 
 */
public class FansListActivity extends BaseActivity implements
		OnRefreshListener, OnLoadMoreListener, OnClickListener {
	  private ImageView ivBack;
	  public static final int PAGE_SIZE=10;
	   private TextView tvTitle;
	   private SwipeToLoadLayout swipeToLoadLayout;
	   private RecyclerView swipe_target;
	   private int pageNo = 1;	  
	   /**
	    * Item list given to the adapter; logicDispose replaces it with a new empty list.
	    */
	   private ArrayList<FansItem> focusFeedUpItems;
       private MyListFansAdapter adapter;
       protected View mLlRootHead;
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_fans_list);

	}

	@Override
	public void initView() {
	   	 ivBack = (ImageView)findViewById(R.id.iv_back);
		 tvTitle = (TextView) findViewById(R.id.tv_title);
		 tvTitle.setText("我的粉丝");
	   	 swipe_target=(RecyclerView)findViewById(R.id.swipe_target);
		 swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.refresh_layout);
		 swipeToLoadLayout.setOnRefreshListener(this);
	     swipeToLoadLayout.setOnLoadMoreListener(this);
	     DividerItemDecoration divider = new DividerItemDecoration(
	    		    this, DividerItemDecoration.VERTICAL);
	     divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
	     swipe_target.addItemDecoration(divider);
		 mLlRootHead = findViewById(R.id.topv);
		 // The cast requires the spacer's parent to be a LinearLayout. Setting its height to the
		 // status bar height places the title bar below the status bar.
		 LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead
					.getLayoutParams();
		 headLp.height = AppUtils.getStatusBarHeight();
		 headLp.gravity = Gravity.TOP;
		 mLlRootHead.setLayoutParams(headLp);
	}

	@Override
	public void listener() {
		ivBack.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		pageNo = 1;
		focusFeedUpItems = new ArrayList<FansItem>();
	    adapter = new MyListFansAdapter(this,focusFeedUpItems);
		swipe_target.setLayoutManager(new LinearLayoutManager(this));
		swipe_target.setAdapter(adapter);
		autoRefresh();	
	}
	@Override
	public void onClick(View v) {
		if (v != null) {
			if (v.getId() == R.id.iv_back) {
				onFinish();
			}
		}
	}

    private void refresh(){
    	swipeToLoadLayout.setRefreshing(false);	
    }
    private void loadMore(){
		swipeToLoadLayout.setLoadingMore(false);
	}

    /**
     * The indicator stays visible for 200 ms before refresh() turns it off.
     */
    @Override public void onRefresh() {
    	     swipeToLoadLayout.postDelayed(new Runnable() {
    	          @Override public void run() {
    	              refresh();
    	           }
    	      }, 200);
    	   }

   @Override public void onLoadMore() {
	      swipeToLoadLayout.postDelayed(new Runnable() {
	            @Override public void run() {
	                loadMore();
	            }
	      }, 200);
	   }

	   /**
	    * View.post queues the call until the layout is attached, so the indicator can be turned on
	    * even when this runs during startup.
	    */
	   private void autoRefresh() {
	      swipeToLoadLayout.post(new Runnable() {
	           @Override public void run() {
	              swipeToLoadLayout.setRefreshing(true);

	           }
	      });
	   }

}
