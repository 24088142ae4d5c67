/*
 * Search screen for fans with a keyword field, a grid of hot words and a grid of recent searches.
 * Each search stores the keyword in shared preferences as one string joined by "=" (newest first,
 * at most 15). It also updates the in-memory hisList and opens ResultActivity with the keyword.
 * logicDispose checks the network, wires the grid clicks and loads stored history. It then either
 * searches the intent's "key" extra at once or requests hot words, which the ApiRequests handler
 * puts into the hot grid. The first hot word becomes the field's hint. When the field is empty and
 * the hint is a hot word rather than the placeholder, searching uses the hint.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.DialogUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.KeyBoardUtils;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.leak.IMMLeaks;
import cn.ixtato.app.baselib.widget.ClearEditText;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.adapter.SearchHistoryAdapter;
import cn.ixtato.app.componenthome.fans.FasnGeneralAdapter;
import cn.ixtato.app.componenthome.fans.vo.BaseFansEntity;
import cn.ixtato.app.componenthome.fans.vo.FansSquareEntity;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * ARouter registers the activity under this path so it can be opened by path.
 */
@Route(path = "/live/fanssearch")
public class FansSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private GridView historyGridView, hotGridView;
	private SearchHistoryAdapter hotAdapter, searchHistoryAdapter;
	private ClearEditText etSearch;
	private TextView cancelBtn, deleteBtn;
	/**
	 * When true, cancel clears the field and shows hot words and history again instead of closing
	 * the screen.
	 */
	private boolean searchFlag;
	private LinearLayout searchNoResultLl;
	private LinearLayout hotGroup;
	private RelativeLayout historyGroup;
	private RelativeLayout rl_no_result;
	/**
	 * In-memory copy of the stored history, newest first. It is null after the history is cleared,
	 * and doSearch then rebuilds it.
	 */
	private List<String> hisList;
	private String searchkey;
	private int count = 0;
	private ArrayList<String> historyKey = new ArrayList<String>();
	private View rl_no_net;
	FasnGeneralAdapter adapter;
	protected View mLlRootHead;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_fans_search);
	}

	/**
	 * Receives the results that the SEARCH_WHAT branch of the handler appends.
	 */
	public ArrayList<ForenEntity> mSearchDatas;

	@Override
	public void initView() {

		rl_no_net = findView(R.id.rl_no_net);
		etSearch = (ClearEditText) findView(R.id.search_et);
		cancelBtn = (TextView) findView(R.id.search_tv_cancel);
		deleteBtn = (TextView) findView(R.id.search_tv_delete);
		hotGroup = (LinearLayout) findView(R.id.search_ll_hot);
		historyGroup = (RelativeLayout) findView(R.id.search_ll_history);
		hotGridView = (GridView) findView(R.id.search_list_hot);
		// Both grids use three columns stretched to fill the width.
		hotGridView.setNumColumns(3);
		hotGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		historyGridView = (GridView) findView(R.id.search_grid_history);
		historyGridView.setNumColumns(3);
		historyGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mContext = this;
		searchNoResultLl = (LinearLayout) findView(R.id.search_noresult);
		// The cast requires a LinearLayout parent. The spacer is sized to the status bar height.
		mLlRootHead = findViewById(R.id.topv);
		LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead
				.getLayoutParams();
		headLp.height = AppUtils.getStatusBarHeight();
		headLp.gravity = Gravity.TOP;
		mLlRootHead.setLayoutParams(headLp);
	}

	@Override
	public void listener() {
		cancelBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId,
                                          KeyEvent keyEvent) {
				boolean flag = false;

				// Only the keyboard's search action is handled. It returns true to consume the
				// event, and any other action returns false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) etSearch
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);

					// 2 is InputMethodManager.HIDE_NOT_ALWAYS.
					imm.hideSoftInputFromWindow(FansSearchActivity.this
							.getCurrentFocus().getWindowToken(), 2);
					// An empty field whose hint is a hot word searches that hint. An empty field
					// with the placeholder hint searches nothing but still consumes the action.
					if (etSearch.getText().toString().trim().length() == 0
							&& !"请输入关键字".equals(etSearch.getHint().toString())) {
						doSearch("", true, 1);
					}
					if (etSearch.getText().toString().trim().length() > 0) {
						doSearch("", true, 1);
					}
					flag = true;
				}
				return flag;
			}
		});

	}

	@Override
	public void logicDispose() {
		// Without a network only the no-network view is shown, and tapping it runs logicDispose
		// again. The grid listeners, history and hot words are set up only once a connection
		// exists.
		if (!isConnected()) {
			showToast("网络连接不可用");
			rl_no_net.setVisibility(View.VISIBLE);
			rl_no_net.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logicDispose();
				}
			});
		} else {
			rl_no_net.setVisibility(View.GONE);
			hotGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (FunctionUtils.isFastDoubleClick()) {
								return;
							} else {
								count = 0;
								// doSearch reads the keyword from the field, so the hot word is
								// written there first and the cursor is moved to its end.
								etSearch.setText((String) hotAdapter
										.getItem(position));
								etSearch.setSelection(etSearch.getText()
										.toString().length());
								doSearch("", true, 1);
							}
						}
					});

			// Stored history is one string split on spliteKey, e.g. "c=a=b" gives the list [c, a,
			// b], newest first.
			String hislists = SPUtils.getStringPreference(
					"home", "fansSearchHistory", "");
			if (TextUtils.isEmpty(hislists)) {
				historyGroup.setVisibility(View.GONE);
			} else {
				historyGroup.setVisibility(View.VISIBLE);
				String[] aa = hislists.split(spliteKey);
				hisList = new ArrayList<String>();
				for (int a = 0; a < aa.length; a++) {
					hisList.add(aa[a]);
				}
				doHistory();
			}

			historyGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (FunctionUtils.isFastDoubleClick()) {
								return;
							} else {
								count = 0;
								String kw = (String) searchHistoryAdapter
										.getItem(position);
								etSearch.setText(kw);
								etSearch.setSelection(kw.length());
								doSearch("", true, 1);
							}
						}

					});

			historyGridView
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The long click is consumed by returning true, so no normal click
							// follows.
							searchHistoryAdapter.refreshData(true, position);
							return true;
						}
					});

			// A "key" extra starts a search immediately. In that case hot words are not requested,
			// so the hint stays as it is.
			String key = getIntent().getStringExtra("key");
			if (!TextUtils.isEmpty(key)) {
				count = 0;
				etSearch.setText(key);
				etSearch.setSelection(etSearch.getText().toString().length());
				doSearch("", true, 1);
			} else {
				getHot();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (FunctionUtils.isFastDoubleClick()) {
			return;
		} else {
			int viewId = v.getId();
			if (viewId == R.id.search_tv_cancel) {// 取消
				// Resets the screen to its start state and reloads the history grid from
				// preferences.
				if (searchFlag) {
					etSearch.setText("");
					searchFlag = false;
					searchNoResultLl.setVisibility(View.GONE);
					hotGroup.setVisibility(View.VISIBLE);
					String hislist = SPUtils.getStringPreference(
							"home",
							"fansSearchHistory", "");
					if (TextUtils.isEmpty(hislist)) {
						historyGroup.setVisibility(View.GONE);
					} else {
						historyGroup.setVisibility(View.VISIBLE);
						String[] aa = hislist.split(spliteKey);

						hisList = new ArrayList<String>();
						for (int a = 0; a < aa.length; a++) {
							hisList.add(aa[a]);
						}
						doHistory();
					}

				} else {
					// The keyboard is hidden first, and the screen closes 100 ms later on a new
					// Handler.
					KeyBoardUtils.hideInput(this);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							onFinish();

						}
					}, 100);

				}

			} else if (viewId == R.id.search_tv_delete) {// 删除
			
				// Clearing the history runs in the dialog's cancel() callback; onOkClick does
				// nothing.
				DialogUtils.getInstance().showTipPopWithoutNotice(
						FansSearchActivity.this, getWindow().getDecorView(),
						R.string.home_delete_his_searchkey, "取消", "确定",
						new DialogUtils.ClickCallback() {

							@Override
							public void onOkClick() {
							}

							@Override
							public void cancel() {
							  if (FunctionUtils.isFastDoubleClick()) {
							    return;
							    } else {
								// The stored string, the adapter's items and hisList are all
								// cleared. With hisList null, the next doSearch creates a new list
								// and shows the history group again.
								SPUtils.setStringPreferences(
										"home",
										"fansSearchHistory", "");
								if (searchHistoryAdapter != null) {
									searchHistoryAdapter.removeAll();
								}
								hisList = null;
								historyGroup.setVisibility(View.GONE);
							    }
							}
						});

			}
		}

	}

	/**
	 * 初始化历史记录数据
	 */
	private void initHisKey() {
		// Parses stored history into hisList and sets the group's visibility, but unlike
		// logicDispose it does not rebind the grid through doHistory.
		String hislist = SPUtils.getStringPreference(
				"home", "fansSearchHistory", "");
		if (TextUtils.isEmpty(hislist)) {
			historyGroup.setVisibility(View.GONE);
		} else {
			historyGroup.setVisibility(View.VISIBLE);
			String[] aa = hislist.split(spliteKey);

			hisList = new ArrayList<String>();
			for (int a = 0; a < aa.length; a++) {
				hisList.add(aa[a]);
			}
		}
	}

	/**
	 * 保存关键字
	 *
	 * @param key
	 *            最多存储15条历史记录
	 */
	private void saveKey(String key) {
		// A blank key is ignored. An empty store simply saves the key alone.
		if (!TextUtils.isEmpty(key.trim())) {
			String hislist = SPUtils.getStringPreference(
					"home", "fansSearchHistory", "");
			if (TextUtils.isEmpty(hislist)) {
				SPUtils.setStringPreferences("home",
						"fansSearchHistory", hislist = key);
			} else {
				// Arrays.asList is a fixed-size view, used here only for contains and size.
				String[] aa = hislist.split(spliteKey);
				List<String> list = Arrays.asList(aa);
				if (!list.contains(key)) {
					// At 15 entries the last one is cut off at the final separator before the new
					// key is prepended, keeping 15. E.g. "a=b" plus "c" gives "c=a=b".
					if (list.size() >= 15) {
						hislist = hislist.substring(0,
								(hislist.lastIndexOf(spliteKey)));
					}
					hislist = key + spliteKey + hislist;
					SPUtils.setStringPreferences(
							"home",
							"fansSearchHistory", hislist);
				} else {
					if (list.size() > 1) { // 需要进行位置互换，历史记录大于1
						// A key already first is cut off and prepended again, which leaves the
						// string unchanged. This case is separate because "=key=" cannot match at
						// the start of the string.
						if (list.get(0).equals(key)) {
							hislist = hislist.substring(hislist
									.indexOf(spliteKey)
									+ spliteKey.length());
							hislist = key + spliteKey + hislist;
							SPUtils.setStringPreferences(
									"home",
									"fansSearchHistory", hislist);
						} else {
							// A separator is appended so the key matches as "=key=" even when it
							// is last, then the trailing separator is dropped. E.g. "a=b=c" with
							// key "b": "a=b=c=" becomes "a=c=", then "b=a=c".
							hislist = (hislist + spliteKey).replace(spliteKey + key + spliteKey, spliteKey);
							hislist = key + spliteKey + hislist.substring(0, hislist.length() - spliteKey.length());
							SPUtils.setStringPreferences(
									"home",
									"fansSearchHistory", hislist);
						}

					}
				}
			}
		}
	}

	// 搜索
	private void doSearch(String objtype, boolean showLoading, int currpage) {
		// The key is the trimmed text. If the text is empty, the hint is used unless it is the
		// placeholder, which leaves "". An empty key is not stored by saveKey, but it still goes
		// to ResultActivity and hisList.
		String searchKey = "";
		if (etSearch.getText().toString().trim().length() == 0) {
			if (!"请输入关键字".equals(etSearch.getHint().toString())) {
				searchKey = etSearch.getHint().toString();
			}
		} else {
			searchKey = etSearch.getText().toString().trim();
		}

		saveKey(searchKey);
		this.setDefaultFragment(searchKey);
		// With no list yet, a one-entry list is created, the group is shown, and doHistory binds
		// the grid.
		if (this.hisList == null) {
			if (this.historyGroup.getVisibility() == View.GONE) {
				this.historyGroup.setVisibility(View.VISIBLE);
			}
			this.hisList = new ArrayList<String>();
			this.hisList.add(searchKey);
			this.doHistory();
		} else {
			if (!hisList.contains(searchKey) && this.hisList != null) {
				// A new key goes to the front. Beyond 15 entries, hisList becomes a subList view
				// of the first 15.
				this.hisList.add(0, searchKey);
				if (this.hisList.size() > 15) {
					this.hisList = this.hisList.subList(0, 15);
				}
				this.searchHistoryAdapter.notifyData(hisList);
			} else {
				// An existing key is moved to the front, matching the order saveKey stores.
				this.hisList.remove(searchKey);
				this.hisList.add(0, searchKey);
				this.searchHistoryAdapter.notifyData(hisList);
			}
		}
	}

	/**
	 * 显示历史记录
	 */
	private void doHistory() {
		// The adapter and its delete callback are created once; later calls only push the current
		// hisList.
		if (searchHistoryAdapter == null) {
			searchHistoryAdapter = new SearchHistoryAdapter(hisList, this,
					new SearchHistoryAdapter.OnDeleteClickCallback() {

						@Override
						public void callBack(int position) {
							// After a delete the stored string is rewritten from hisList. Zero
							// entries store "" and hide the group, one stores that entry alone,
							// and more are joined with spliteKey, e.g. [c, a] becomes "c=a".
							hisList.remove(position);
							searchHistoryAdapter.notifyData(hisList, false);
							if (hisList.size() == 0) {
								historyGroup.setVisibility(View.GONE);
								SPUtils.setStringPreferences(
										"home",
										"fansSearchHistory", "");
							} else if (hisList.size() == 1){
								SPUtils.setStringPreferences(
										"home",
										"fansSearchHistory", hisList.get(0));
							} else {
								StringBuffer sb = new StringBuffer();
								for (int i = 0; i < hisList.size(); i++) {
									if (i == hisList.size() - 1) {
										sb.append(hisList.get(i));
									} else {
										sb.append(hisList.get(i) + spliteKey);
									}
								}
								SPUtils.setStringPreferences(
										"home",
										"fansSearchHistory", sb.toString());
							}

						}

					});
			historyGridView.setAdapter(searchHistoryAdapter);
		}

		searchHistoryAdapter.notifyData(hisList);
	}

	/**
	 * One hot word record from the hotwords/list.do response; this screen reads only hotWord.
	 */
	public static class Data implements Serializable {
		public int id;
		public String hotWord;
		public int sortNo;
		public int status;
		public long createby;
		public long createTime;

		public Data() {
		}
	}

	/**
	 * Request codes that the handler uses to tell responses apart; a code of -1 means failure.
	 */
	private final int SEARCH_WHAT = 1;
	private final int SEARCH_HOT_WHAT = 2;

	private void getHot() {
		HashMap<String, Object> params = new HashMap<String, Object>();

		// The TypeToken subclass keeps the generic type BaseFansEntity<List<Data>> for parsing,
		// and the handler casts msg.obj to it.
		apiRequests.getEntityKeyValueRequestFans(
				new TypeToken<BaseFansEntity<List<Data>>>() {
				}.getType(), "hotwords/list.do", params,

				SEARCH_HOT_WHAT);
	}

	/**
	 * Separator between stored history keywords.
	 */
	private String spliteKey = "=";
	private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {

		@Override
		public void handlerMessage(HandlerMessage msg) {
			// A code of -1 marks a failed request. The hot word view, and the history view when it
			// has entries, are shown again.
			if (-1 == msg.what) {
				searchNoResultLl.setVisibility(View.GONE);
				historyGroup.setVisibility(hisList != null && hisList.size() > 0 ? View.VISIBLE : View.GONE);
				hotGroup.setVisibility(View.VISIBLE);
				ToastManager.show("网络链接失败");
			} else {
				if (SEARCH_WHAT == msg.what) {
					FansSquareEntity entity = (FansSquareEntity) msg.obj;
					ArrayList<ForenEntity> nodes = entity.data;
					if (nodes != null && nodes.size() > 0) {
						// Results are appended, not replaced, and the adapter is notified only
						// when there are new nodes.
						mSearchDatas.addAll(nodes);
						adapter.notifyDataSetChanged();
					}

				} else if (SEARCH_HOT_WHAT == msg.what) {
					BaseFansEntity<List<Data>> entity = (BaseFansEntity<List<Data>>) msg.obj;
					if (null != entity) {
						if (entity.success && entity.data != null
								&& entity.data.size() > 0) {
							List<String> keywords = new ArrayList<String>();
							for (Data data : entity.data) {
								keywords.add(data.hotWord);
							}
							// The first hot word becomes the hint, which the editor action and
							// doSearch search when the field is empty.
							etSearch.setHint(keywords.get(0));
							// The hot grid reuses the history adapter without a delete callback.
							hotAdapter = new SearchHistoryAdapter(keywords,
									FansSearchActivity.this, null);
							hotGridView.setAdapter(hotAdapter);
						}
					}
				}
			}
			// The loading dialog is dismissed after every message, failed or not.
			dismissLoadDialog();
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		IMMLeaks.fixFocusedViewLeak(getApplication());
	}

	/**
	 * Opens ResultActivity with the keyword, a true KEY_STATE and a fixed KEY_FROM. Each doSearch
	 * starts a new result screen.
	 */
	@SuppressLint("NewApi")
	private void setDefaultFragment(String keyword) {

		Intent intent = new Intent(mContext, ResultActivity.class);
		intent.putExtra("KEY_KEYWORD", keyword);
		intent.putExtra("KEY_STATE", true);
		intent.putExtra("KEY_FROM", "TOPIC_OR_RECOMMENDLABEL");
		mContext.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with AliCountUtils.onPause in onPause.
		AliCountUtils.onResume(this, "page_6_def", "6.6.0.0", "搜索首页");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AliCountUtils.onPause(this);
	}
}
