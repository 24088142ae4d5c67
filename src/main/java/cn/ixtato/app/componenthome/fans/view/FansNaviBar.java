/*
 * Builds a horizontal row of tabs for a user page and reports which tab is selected.
 * setTransExtraEntity is the entry point. It derives a label from usertype and builds tabs from
 * JSON cached under that label, or from built-in defaults, firing both listeners. Then it requests
 * "tabs/list.do"; a non-empty reply rebuilds the tabs, is cached, and fires the listeners again.
 * curSelectIndex carries the selection across these rebuilds, and clicking a tab updates the
 * highlight and reports the new index.
 */
package cn.ixtato.app.componenthome.fans.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.vo.TabsListEntity;
import cn.ixtato.app.componenthome.fans.vo.UserPageTransExtra;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;

public class FansNaviBar extends LinearLayout {
	/**
	 * The default tab titles; the longer array, which starts with an extra leading tab, is used
	 * only for usertype 2.
	 */
	private static final String ARRAY_NORMAL[] = { "主页", "话题", "移动直播" };
	private static final String ARRAY_PROFESSOR[] = { "走进专家", "主页", "话题", "移动直播" };
	/**
	 * This index is kept across rebuilds; if a new list is shorter than the index, no tab is
	 * highlighted, but listeners still receive the index.
	 */
	private int curSelectIndex = 0;
	private Context context;
	private OnNaviTabSelected listener;
	private int screenWidth;
	private UserPageTransExtra transExtraEntity;
	private OnTabInitCompleteLisenter tabInitCompleteLisenter;

	public FansNaviBar(Context context) {
		super(context);
		init(context);
	}

	public FansNaviBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FansNaviBar(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		super.setOrientation(LinearLayout.HORIZONTAL);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	private void setDatas(final int selectIndex,
			final ArrayList<TabsListEntity.Data> tabDatas) {
		this.curSelectIndex = selectIndex;
		// Clearing the row first makes the second build, from the network reply, replace the
		// cached tabs instead of appending to them.
		super.removeAllViews();
		for (int position = 0; position < tabDatas.size(); position++) {
			// The tab is inflated without a parent, so its width comes only from the params given
			// to addView below.
			final View tabView = View.inflate(context, R.layout.layout_fans_navi_tab,
					null);
			AutoViewUtils.auto(tabView);
			TabsListEntity.Data dataEntity = tabDatas.get(position);
			LinearLayout.LayoutParams params = getParams(dataEntity.theme,
					tabDatas.size());
			TextView textView = (TextView) tabView
					.findViewById(R.id.fan_navitab_title);
			View view = tabView.findViewById(R.id.fan_navitab_line);
			textView.setText(dataEntity.theme);
			if (position == selectIndex) {
				textView.setSelected(true);
				view.setVisibility(View.VISIBLE);
			}
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index is looked up when the click happens, from the view's place in the
					// row.
					int childIndex = FansNaviBar.this.indexOfChild(tabView);
					FansNaviBar.this.curSelectIndex = childIndex;
					// Every tab is reset so that exactly one title is selected and one underline
					// is visible after a click.
					for (int position = 0; position < tabDatas.size(); position++) {
						View childView = FansNaviBar.this.getChildAt(position);
						TextView textView = (TextView) childView
								.findViewById(R.id.fan_navitab_title);
						View view = childView
								.findViewById(R.id.fan_navitab_line);
						if (position == childIndex) {
							textView.setSelected(true);
							view.setVisibility(View.VISIBLE);
						} else {
							textView.setSelected(false);
							view.setVisibility(View.GONE);
						}

					}
					if (listener != null) {
						listener.onNaviTabSelected(childIndex);
					}
				}
			});
			addView(tabView, position, params);
		}
	}

	private LinearLayout.LayoutParams getParams(String theme, int size) {
		// Titles under 6 characters get an equal share of the screen width, for example 1080 / 4 =
		// 270 pixels with four tabs; longer titles wrap their content, so the row can exceed the
		// screen width.
		if (theme.length() < 6) {
			return new LinearLayout.LayoutParams(screenWidth / size,
					ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	public OnNaviTabSelected getListener() {
		return listener;
	}

	public void setListener(OnNaviTabSelected listener) {
		this.listener = listener;
	}

	public void setTransExtraEntity(UserPageTransExtra transExtraEntity) {
		this.transExtraEntity = transExtraEntity;
		// The cache is read with the group "FansNaviBar", the user type label as key, and an empty
		// default, so each label keeps its own tab list.
		String cache = SPUtils.getStringPreference("FansNaviBar",
				getUserTypeLabel(), "");
		TabsListEntity tabsListEntity;
		if (TextUtils.isEmpty(cache)) {
			tabsListEntity = getDefaultTabListEntity();
		} else {
			// Unparsable cached JSON yields null and falls back to the defaults; this class writes
			// the cache only after a non-empty parse.
			tabsListEntity = parserGson(cache, TabsListEntity.class);
			if (tabsListEntity == null) {
				tabsListEntity = getDefaultTabListEntity();
			}
		}
		// The tabs and both listeners are served from cache or defaults right away, before the
		// network reply arrives.
		setDatas(curSelectIndex, tabsListEntity.data);
		if (getTabInitCompleteLisenter() != null) {
			getTabInitCompleteLisenter().onComplete(tabsListEntity.data);
		}
		if (listener != null) {
			listener.onNaviTabSelected(curSelectIndex);
		}
		tabsList(transExtraEntity.usertype);

	}

	private void tabsList(String userType) {
		HashMap<String, Object> reqMap = new HashMap<>();
		reqMap.put("userType", getUserTypeLabel());
		ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
			@Override
			public void handlerMessage(HandlerMessage msg) {
				// 10 is the request code passed to the request below, and only a String payload is
				// parsed.
				if (msg.what == 10 && msg.obj instanceof String) {
					String json = (String) msg.obj;
					TabsListEntity tabsListEntity = parserGson(json,
							TabsListEntity.class);
					// An unparsable or empty reply leaves the current tabs in place and fires no
					// listeners.
					if (tabsListEntity != null && tabsListEntity.data != null
							&& tabsListEntity.data.size() > 0) {
						setDatas(curSelectIndex, tabsListEntity.data);
						SPUtils.setStringPreferences("FansNaviBar",
								getUserTypeLabel(), json);
						if (getTabInitCompleteLisenter() != null) {
							getTabInitCompleteLisenter().onComplete(
									tabsListEntity.data);
						}
						if (listener != null) {
							listener.onNaviTabSelected(curSelectIndex);
						}
					}

				}
			}
		});
		apiRequests.getEntityKeyValueRequestFans(String.class, "tabs/list.do",
				reqMap, 10);
	}

	private String getUserTypeLabel() {
		String typeLabel;
		// Integer.parseInt throws NumberFormatException for a non-numeric usertype; 1 maps to
		// XIONG_MAO, 2 to SVIP, and any other number to FANS.
		if (Integer.parseInt(transExtraEntity.usertype) == 1) {
			typeLabel = "XIONG_MAO";
		} else if (Integer.parseInt(transExtraEntity.usertype) == 2) {
			typeLabel = "SVIP";
		} else {
			typeLabel = "FANS";
		}
		return typeLabel;
	}

	/**
	 * Only JsonSyntaxException is caught and turned into null; any other Gson exception reaches
	 * the caller.
	 */
	private <T> T parserGson(String json, Class<T> classOfT) {
		T t = null;
		try {
			Gson gson = new GsonBuilder().create();
			t = gson.fromJson(json, classOfT);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return t;
	}

	public OnTabInitCompleteLisenter getTabInitCompleteLisenter() {
		return tabInitCompleteLisenter;
	}

	public void setTabInitCompleteLisenter(
			OnTabInitCompleteLisenter tabInitCompleteLisenter) {
		this.tabInitCompleteLisenter = tabInitCompleteLisenter;
	}

	public interface OnNaviTabSelected {
		void onNaviTabSelected(int index);
	}

	/**
	 * themeIds follow array positions, so for usertype 2 INTO_EXPERT comes first and the rest
	 * shift by one compared with the three-tab default.
	 */
	private TabsListEntity getDefaultTabListEntity() {
		TabsListEntity tabsListEntity = new TabsListEntity();
		tabsListEntity.data = new ArrayList<>();
		if (Integer.parseInt(transExtraEntity.usertype) == 2) {
			for (int i = 0; i < ARRAY_PROFESSOR.length; i++) {
				TabsListEntity.Data dataEntity = new TabsListEntity.Data();
				dataEntity.theme = ARRAY_PROFESSOR[i];
				if (i == 0) {
					dataEntity.themeId = "INTO_EXPERT";
				} else if (i == 1) {
					dataEntity.themeId = "HOME";
				} else if (i == 2) {
					dataEntity.themeId = "TOPIC";
				} else if (i == 3) {
					dataEntity.themeId = "LINE";
				}
				tabsListEntity.data.add(dataEntity);
			}
		} else {
			for (int i = 0; i < ARRAY_NORMAL.length; i++) {
				TabsListEntity.Data dataEntity = new TabsListEntity.Data();
				dataEntity.theme = ARRAY_NORMAL[i];
				if (i == 0) {
					dataEntity.themeId = "HOME";
				} else if (i == 1) {
					dataEntity.themeId = "TOPIC";
				} else if (i == 2) {
					dataEntity.themeId = "LINE";
				}
				tabsListEntity.data.add(dataEntity);
			}
		}
		return tabsListEntity;
	}

	/**
	 * Receives the same list that was just used to build the tabs, after each build.
	 */
	public interface OnTabInitCompleteLisenter {
		void onComplete(ArrayList<TabsListEntity.Data> tabDatas);
	}
}
