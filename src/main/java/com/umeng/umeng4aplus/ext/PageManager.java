/*
 * Tracks page views for native screens and H5 pages and reports each one as an event through an
 * analytics method looked up by reflection. pageBegin and h5PageBegin record a start time, push
 * the page name, URL and spm value into small rolling caches, and merge in properties, including
 * one-shot values queued by updateNextPageProperties. pageEnd and h5PageEnd compute the duration,
 * combine the cache values with the collected properties, send a page-end event and then reset
 * that page's state. The H5 entry points pageAppear, updatePageName, updatePageURL and
 * updatePageProperties gather properties in a temporary map: updatePageURL starts the H5 page and
 * pageDisAppear ends it. Nothing is reported until init has supplied a Context.
 */
package com.umeng.umeng4aplus.ext;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PageManager {
	private static final String CURR_PAGE_NAME_KEY = "_$cur_page_name";
	private static final String REF_PAGE_NAME_KEY = "_$ref_page_name";
	private static final String CURR_PAGE_URL_KEY = "_$url";
	private static final String REF_PAGE_URL_KEY = "_$pre";
	private static final String CURR_SPM_KEY = "_$spm_cnt";
	private static final String REF_SPM_KEY = "_$spm_url";
	private static final String PRE_SPM_KEY = "_$spm_pre";
	private static final String H5_PAGE_NAME = "pageName";
	private static final String H5_PAGE_URL = "pageURL";
	private static final String H5_PAGE_SPM = "spm-cnt";
	private static final String NEXT_PAGE_PRE = "pre";
	private static final String NEXT_SPM_PRE = "spm-pre";
	private static final String NEXT_SPM_URL = "spm-url";
	private static final String PV_EVENT_NAME = "_$page_end";
	private static final String CUSTOM_EVENT_NAME = "_$custom_event";
	private static final String CUSTOM_USER_EVENT_KEY = "_$event_type";
	private static final String TAG = "PM";

	private static final String RESERVES_KEY1 = "aplus_flag";
	private static final String RESERVES_KEY2 = "aplus_track_debug_id";
	private static final String RESERVES_KEY3 = "aplus_work_no";

	private static final String RESERVES = "reserves";
	private static final String PAGE_DURATION_KEY = "_$page_duration";
	private static final String UNKNOWN = "unknown";

	private static final String APLUS_IN_SOURCE = "_aplusinsource";

	// 默认的PV属性
	private String mCurrentH5PageName = UNKNOWN;
	/**
	 * The three H5 values start as "unknown" and return to it on every resetH5PageData. The
	 * updatePage* methods overwrite them with whatever the temporary map holds, which is null if
	 * the key is absent.
	 */
	private String mCurrentH5PageURL = UNKNOWN;
	private String mCurrentH5PageSPM = UNKNOWN;
	private String mCurrentPageName = UNKNOWN;
	/**
	 * Set by pageBegin and cleared to 0 by resetNativePageData; pageEnd subtracts it from the
	 * current time to get the duration.
	 */
	private long mTsOfPageBegin = 0;
	private Object mPagePropertyLock = new Object();
	private Map<String, Object> mPageProperty = new HashMap<String, Object>();

	private long mTsOfH5PageBegin = 0;
	private Object mTemporaryH5DataLock = new Object();
	/**
	 * Accumulates H5 properties from pageAppear and the updatePage* methods until pageDisAppear
	 * clears it. Writes go through mergeMapData, which always takes mTemporaryH5DataLock.
	 */
	private Map<String, Object> mTemporaryH5Data = new HashMap<String, Object>();
	private Object mH5PagePropertyLock = new Object();
	/**
	 * Properties that the next h5PageEnd sends; filled by h5PageBegin and pageDisAppear, and
	 * cleared by resetH5PageData.
	 */
	private Map<String, Object> mH5PageProperty = new HashMap<String, Object>();

	private Object mNextPageSpmParamsLock = new Object();
	/**
	 * One-shot parameters consumed by whichever of pageBegin or h5PageBegin runs next, which then
	 * sets this back to null.
	 */
	private Map<String, Object> mNextPageSpmParams = null;

	/**
	 * Holder idiom: INSTANCE is created the first time getInstance touches HOLDER, and JVM class
	 * initialization makes that creation happen once.
	 */
	private static class HOLDER {
		private static final PageManager INSTANCE = new PageManager();
	}

	public static PageManager getInstance() {
		return HOLDER.INSTANCE;
	}

	// 缓存前一页和当前页的页面名称
	private static final int PAGENAME_CACHE_SIZE = 2;
	private Object mPageNameCacheLock = new Object();
	/**
	 * Two slots; getPageCacheData and the logs read index 0 as the referring page and index 1 as
	 * the current page.
	 */
	private FixedQueue<String> mPageNameCache = new FixedQueue<String>(PAGENAME_CACHE_SIZE);

	private static final int URL_CACHE_SIZE = 2;
	private Object mUrlCacheLock = new Object();
	/**
	 * Same two-slot layout as the name cache: index 0 is the previous URL and index 1 is the
	 * current one.
	 */
	private FixedQueue<String> mUrlCache = new FixedQueue<String>(URL_CACHE_SIZE);

	private Map<String, Object> mSnapshot = null;
	private String mReserves = "";

	private String mAplusInSource = "";
	private String mAplusParam = "";

	/**
	 * Fills every cache slot with an empty string, so at() reads "" for each index before any page
	 * begins.
	 */
	private PageManager() {
		for (int i = 0; i < PAGENAME_CACHE_SIZE; i++) {
			synchronized (mPageNameCacheLock) {
				mPageNameCache.offer("");
			}
		}

		for (int i = 0; i < URL_CACHE_SIZE; i++) {
			synchronized (mUrlCacheLock) {
				mUrlCache.offer("");
			}
		}

		// mSpmCache and its lock are declared further down, but all field initializers run before
		// this constructor body, so they already exist here.
		for (int i = 0; i < SPM_CACHE_SIZE; i++) {
			synchronized (mSpmCacheLock) {
				mSpmCache.offer("");
			}
		}
	}

	private Context mAppContext = null;

	/**
	 * Until this runs, pageEnd and h5PageEnd only reset their state and customEvent returns
	 * without reporting.
	 */
	public void init(Context appContext) {
		mAppContext = appContext;
	}

	/**
	 * Looks up the static onEventObjectMap(Context, String, Map) by class name on every call, so
	 * the analytics class need not be on the compile path. invoke gets a null target because the
	 * method is static. Any failure is logged and swallowed, so the event is dropped without an
	 * error reaching the caller.
	 */
	private void reflectOnEvent(Context context, String eventId, Map<String, Object> map) {
		try {
			Class<?> cls = Class.forName("com.umeng.analytics.MobclickAgent");
			Method method = cls.getMethod("onEventObjectMap", new Class[] { Context.class, String.class, Map.class });
			method.invoke(null, new Object[] { context, eventId, map });
		} catch (java.lang.ClassNotFoundException e) {
			LogUtil.i("U4ALOG", "--->>> Can not find class com.umeng.analytics.MobclickAgent .");
		} catch (java.lang.NoSuchMethodException e) {
			LogUtil.i("U4ALOG", "--->>> Can not find method com.umeng.analytics.MobclickAgent.onEvent .");
		} catch (java.lang.SecurityException e) {
			LogUtil.i("U4ALOG", "--->>> Security exception is thrown when we find onEvent method !");
		} catch (java.lang.Exception e) {
			LogUtil.i("U4ALOG", "--->>> Exception is thrown when onEvent method is called !");
		}
	}

	private void resetTemporaryH5Data() {
		synchronized (mTemporaryH5DataLock) {
			mTemporaryH5Data.clear();
		}
	}

	/**
	 * Copies every entry of dataMap into targetMap, overwriting existing keys; a null or empty
	 * dataMap leaves targetMap unchanged. pageDisAppear calls this while holding
	 * mH5PagePropertyLock, so that lock is taken before mTemporaryH5DataLock.
	 */
	private void mergeMapData(Map<String, Object> targetMap, Map<String, Object> dataMap) {
		synchronized (mTemporaryH5DataLock) {
			if (targetMap != null && dataMap != null && dataMap.size() > 0) {
				Iterator<?> iter = dataMap.entrySet().iterator();
				while (iter.hasNext()) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
					String key = entry.getKey();
					targetMap.put(key, dataMap.get(key));
				}
			}
		}
	};

	public void pageAppear(Map<String, Object> _pageProperty) {
		if (_pageProperty != null && _pageProperty.size() > 0) {
			mergeMapData(mTemporaryH5Data, _pageProperty);
		}
	}

	/**
	 * The name is read from the merged map, not the argument, so a value from an earlier call
	 * survives when this call omits "pageName".
	 */
	public void updatePageName(Map<String, Object> _pageProperty) {
		if (_pageProperty != null && _pageProperty.size() > 0) {
			mergeMapData(mTemporaryH5Data, _pageProperty);
			synchronized (mTemporaryH5DataLock) {
				mCurrentH5PageName = (String) mTemporaryH5Data.get(H5_PAGE_NAME);
			}
		}
	}

	/**
	 * Unlike its siblings, this calls h5PageBegin even for a null or empty argument, passing the
	 * current three H5 values and the whole temporary map. It reads the name and spm at call time,
	 * so updatePageName and updatePageProperties must run first for those values to reach the page
	 * start.
	 */
	public void updatePageURL(Map<String, Object> _pageProperty) {
		if (_pageProperty != null && _pageProperty.size() > 0) {
			mergeMapData(mTemporaryH5Data, _pageProperty);
			synchronized (mTemporaryH5DataLock) {
				mCurrentH5PageURL = (String) mTemporaryH5Data.get(H5_PAGE_URL);
			}
		}
		h5PageBegin(mCurrentH5PageName, mCurrentH5PageURL, mCurrentH5PageSPM, mTemporaryH5Data);
	}

	public void updatePageProperties(Map<String, Object> _pageProperty) {
		if (_pageProperty != null && _pageProperty.size() > 0) {
			mergeMapData(mTemporaryH5Data, _pageProperty);
			synchronized (mTemporaryH5DataLock) {
				mCurrentH5PageSPM = (String) mTemporaryH5Data.get(H5_PAGE_SPM);
			}
		}
	}

	/**
	 * Merges the final properties, reports through h5PageEnd, then empties the temporary map so
	 * the next H5 page starts fresh. h5PageEnd itself resets the H5 name, URL and spm fields.
	 */
	public void pageDisAppear(Map<String, Object> _pageProperty) {
		if (_pageProperty != null && _pageProperty.size() > 0) {
			synchronized (mH5PagePropertyLock) {
				mergeMapData(mH5PageProperty, _pageProperty);
			}
		}
		h5PageEnd();
		resetTemporaryH5Data();
	}

	/**
	 * With aplus_flag=1 and aplus_work_no=7 and no debug id, the builder gives
	 * "reserves=aplus_flag=1,aplus_work_no=7". With none of the keys present it is still
	 * "reserves=", which is non-empty, so it is attached to later events.
	 */
	public void updateSessionProperties(Map<String, Object> _pageProperty) {
		if (_pageProperty != null && _pageProperty.size() > 0) {
			String value1 = (String) _pageProperty.get(RESERVES_KEY1);
			String value2 = (String) _pageProperty.get(RESERVES_KEY2);
			String value3 = (String) _pageProperty.get(RESERVES_KEY3);

			StringBuilder builder = new StringBuilder();
			builder.append(RESERVES).append("=");
			if (!TextUtils.isEmpty(value1)) {
				builder.append(RESERVES_KEY1).append("=").append(value1).append(",");
			}

			if (!TextUtils.isEmpty(value2)) {
				builder.append(RESERVES_KEY2).append("=").append(value2).append(",");
			}

			if (!TextUtils.isEmpty(value3)) {
				builder.append(RESERVES_KEY3).append("=").append(value3);
			}

			mReserves = builder.toString();
		}
	}

	/**
	 * Three slots; getPageCacheData and the logs read index 0 as pre, index 1 as url and index 2
	 * as the current (cnt) spm.
	 */
	private static final int SPM_CACHE_SIZE = 3;
	private Object mSpmCacheLock = new Object();
	private FixedQueue<String> mSpmCache = new FixedQueue<String>(SPM_CACHE_SIZE);

	public String getPageSpmPre() {
		synchronized (mSpmCacheLock) {
			return mSpmCache.at(0);
		}
	}

	public String getPageSpmUrl() {
		synchronized (mSpmCacheLock) {
			return mSpmCache.at(1);
		}
	}

	private void setPageSpmPre(String pre) {
		synchronized (mSpmCacheLock) {
			mSpmCache.setAt(0, pre);
		}
	}

	private void setPageSpmUrl(String url) {
		synchronized (mSpmCacheLock) {
			mSpmCache.setAt(1, url);
		}
	}

	private void setPageSpmCnt(String cnt) {
		synchronized (mSpmCacheLock) {
			mSpmCache.setAt(2, cnt);
		}
	}

	private void setPagePre(String pre) {
		synchronized (mUrlCacheLock) {
			mUrlCache.setAt(0, pre);
		}
	}

	private void setPageUrl(String url) {
		synchronized (mUrlCacheLock) {
			mUrlCache.setAt(1, url);
		}
	}

	private void setPageNameCnt(String pageName) {
		synchronized (mPageNameCacheLock) {
			mPageNameCache.setAt(1, pageName);
		}
	}

	private void setPageNamePre(String pageName) {
		synchronized (mPageNameCacheLock) {
			mPageNameCache.setAt(0, pageName);
		}
	}

	/**
	 * Keeps the caller's map reference rather than a copy and replaces any pending map. A null or
	 * empty argument cancels the pending parameters.
	 */
	public void updateNextPageProperties(Map<String, Object> _pageProperty) {
		synchronized (mNextPageSpmParamsLock) {
			if (_pageProperty != null && _pageProperty.size() > 0) {
				mNextPageSpmParams = _pageProperty;
			} else {
				mNextPageSpmParams = null;
			}
		}
	}

	/**
	 * Pending parameters are applied first: "spm-pre" is written to spm slot 1 and "spm-url" to
	 * slot 2 before currSpm is offered, and all their entries go into mPageProperty. Entries from
	 * _pageProperty are merged last, so they win on duplicate keys. A null or empty name, URL or
	 * spm is offered as an empty string.
	 */
	public void pageBegin(String currPage, String currUrl, String currSpm, Map<String, Object> _pageProperty) {
		mCurrentPageName = currPage;
		mTsOfPageBegin = System.currentTimeMillis();

		synchronized (mNextPageSpmParamsLock) {
			if (mNextPageSpmParams != null) {
				String tmp = (String) mNextPageSpmParams.get(NEXT_SPM_PRE);
				if (!TextUtils.isEmpty(tmp)) {
					setPageSpmUrl(tmp);
				}

				tmp = (String) mNextPageSpmParams.get(NEXT_SPM_URL);
				if (!TextUtils.isEmpty(tmp)) {
					setPageSpmCnt(tmp);
				}

				Iterator<?> iter = mNextPageSpmParams.entrySet().iterator();
				while (iter.hasNext()) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
					String key = entry.getKey();
					// Taken while mNextPageSpmParamsLock is held, so that order must be kept
					// anywhere both locks are needed.
					synchronized (mPagePropertyLock) {
						mPageProperty.put(key, mNextPageSpmParams.get(key));
					}
				}

				mNextPageSpmParams = null;
			}
		}

		synchronized (mPageNameCacheLock) {
			if (TextUtils.isEmpty(currPage)) {
				mPageNameCache.offer("");
			} else {
				mPageNameCache.offer(currPage);
			}
		}

		synchronized (mUrlCacheLock) {
			if (TextUtils.isEmpty(currUrl)) {
				mUrlCache.offer("");
			} else {
				mUrlCache.offer(currUrl);
			}
		}

		synchronized (mSpmCacheLock) {
			if (TextUtils.isEmpty(currSpm)) {
				mSpmCache.offer("");
			} else {
				mSpmCache.offer(currSpm);
			}
		}

		LogUtil.i("U4ALOG", "--->>> pre_spm: " + mSpmCache.at(0) + ";  url_spm: " + mSpmCache.at(1) + "; cnt_spm: " + mSpmCache.at(2));
		LogUtil.i("U4ALOG", "--->>> ref_page: " + mPageNameCache.at(0) + "; cur_page: " + mPageNameCache.at(1) + ";");
		LogUtil.i("U4ALOG", "--->>> pre: " + mUrlCache.at(0) + ";  url: " + mUrlCache.at(1) + ";");

		if (_pageProperty != null && _pageProperty.size() > 0) {
			Iterator<?> iter = _pageProperty.entrySet().iterator();
			while (iter.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
				String key = entry.getKey();
				synchronized (mPagePropertyLock) {
					mPageProperty.put(key, _pageProperty.get(key));
				}
			}
		}
	}

	/**
	 * Overwrites index 1 with setAt instead of offering a new entry, so index 0 keeps the
	 * referring name.
	 */
	public void updateCurrentPageName(String pageName) {
		setPageNameCnt(pageName);
	}

	public void updateCurrentSpm(String spm) {
		setPageSpmCnt(spm);
	}

	/**
	 * Follows pageBegin step for step, but stores the start time in mTsOfH5PageBegin, writes
	 * properties to mH5PageProperty and leaves mCurrentPageName alone. It also keeps a pending
	 * "_aplusinsource" in mAplusInSource, which nothing here clears, so it is added to every later
	 * H5 page-end and custom event.
	 */
	public void h5PageBegin(String currPage, String currUrl, String currSpm, Map<String, Object> _pageProperty) {
		mTsOfH5PageBegin = System.currentTimeMillis();

		synchronized (mNextPageSpmParamsLock) {
			if (mNextPageSpmParams != null) {

				String tmp1 = (String) mNextPageSpmParams.get(APLUS_IN_SOURCE);
				if (!TextUtils.isEmpty(tmp1)) {
					mAplusInSource = tmp1;
				}

				String tmp = (String) mNextPageSpmParams.get(NEXT_SPM_PRE);
				if (!TextUtils.isEmpty(tmp)) {
					setPageSpmUrl(tmp);
				}

				tmp = (String) mNextPageSpmParams.get(NEXT_SPM_URL);
				if (!TextUtils.isEmpty(tmp)) {
					setPageSpmCnt(tmp);
				}

				Iterator<?> iter = mNextPageSpmParams.entrySet().iterator();
				while (iter.hasNext()) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
					String key = entry.getKey();
					synchronized (mH5PagePropertyLock) {
						mH5PageProperty.put(key, mNextPageSpmParams.get(key));
					}
				}

				mNextPageSpmParams = null;
			}
		}

		synchronized (mPageNameCacheLock) {
			if (TextUtils.isEmpty(currPage)) {
				mPageNameCache.offer("");
			} else {
				mPageNameCache.offer(currPage);
			}
		}

		synchronized (mUrlCacheLock) {
			if (TextUtils.isEmpty(currUrl)) {
				mUrlCache.offer("");
			} else {
				mUrlCache.offer(currUrl);
			}
		}

		synchronized (mSpmCacheLock) {
			if (TextUtils.isEmpty(currSpm)) {
				mSpmCache.offer("");
			} else {
				mSpmCache.offer(currSpm);
			}
		}

		LogUtil.i("U4ALOG", "--->>> pre_spm: " + mSpmCache.at(0) + ";  url_spm: " + mSpmCache.at(1) + "; cnt_spm: " + mSpmCache.at(2));
		LogUtil.i("U4ALOG", "--->>> ref_page: " + mPageNameCache.at(0) + "; cur_page: " + mPageNameCache.at(1) + ";");
		LogUtil.i("U4ALOG", "--->>> pre: " + mUrlCache.at(0) + ";  url: " + mUrlCache.at(1) + ";");

		if (_pageProperty != null && _pageProperty.size() > 0) {
			Iterator<?> iter = _pageProperty.entrySet().iterator();
			while (iter.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
				String key = entry.getKey();
				synchronized (mH5PagePropertyLock) {
					mH5PageProperty.put(key, _pageProperty.get(key));
				}
			}
		}
	}

	private void resetH5PageData() {
		mCurrentH5PageName = UNKNOWN;
		mCurrentH5PageURL = UNKNOWN;
		mCurrentH5PageSPM = UNKNOWN;
		mTsOfH5PageBegin = 0;
		synchronized (mH5PagePropertyLock) {
			mH5PageProperty.clear();
		}
	}

	private void resetNativePageData() {
		mCurrentPageName = UNKNOWN;
		mTsOfPageBegin = 0;
		synchronized (mPagePropertyLock) {
			mPageProperty.clear();
		}
	}

	// "_$ref_page_name"、"_$cur_page_name"、"_$pre"、"_$url"、"_$spm_pre"、"_$spm_url"、"_$spm_cnt"
	private Map<String, Object> getPageCacheData() {
		String refPageName;
		String currPageName;
		String refPageUrl;
		String currPageUrl;
		String prePageSpm;
		String refPageSpm;
		String cntPageSpm;

		Map<String, Object> resultMap = new HashMap<String, Object>();
		synchronized (mPageNameCacheLock) {
			refPageName = mPageNameCache.at(0);
			currPageName = mPageNameCache.at(1);
		}

		synchronized (mUrlCacheLock) {
			refPageUrl = mUrlCache.at(0);
			currPageUrl = mUrlCache.at(1);
		}

		synchronized (mSpmCacheLock) {
			prePageSpm = mSpmCache.at(0);
			refPageSpm = mSpmCache.at(1);
			cntPageSpm = mSpmCache.at(2);
		}

		resultMap.put(REF_PAGE_NAME_KEY, refPageName);
		resultMap.put(CURR_PAGE_NAME_KEY, currPageName);
		resultMap.put(REF_PAGE_URL_KEY, refPageUrl);
		resultMap.put(CURR_PAGE_URL_KEY, currPageUrl);
		resultMap.put(PRE_SPM_KEY, prePageSpm);
		resultMap.put(REF_SPM_KEY, refPageSpm);
		resultMap.put(CURR_SPM_KEY, cntPageSpm);
		return resultMap;
	};

	/**
	 * Copies every entry of data into pageProperty under the given lock and returns pageProperty
	 * itself, now changed. It returns null for a null pageProperty, and copies only when
	 * pageProperty already has at least one entry.
	 */
	private Map<String, Object> makePvData(Map<String, Object> pageProperty, Object lock, Map<String, Object> data) {
		if (pageProperty != null) {
			// 在给定的锁下把属性合并到页面数据中
			synchronized (lock) {
				if (pageProperty.size() > 0) {
					Iterator<?> iter = data.entrySet().iterator();
					while (iter.hasNext()) {
						@SuppressWarnings("unchecked")
						Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
						String key = entry.getKey();
						pageProperty.put(key, data.get(key));
					}
				}
			}
		}
		return pageProperty;
	}

	// 保存当前的页面名称、URL和spm值，供下一次h5PageEnd上报使用
	public void takeSnapshot() {
		LogUtil.i("U4ALOG", "--->>> takeSnapshot enter...");
		mSnapshot = getPageCacheData();
	}

	/**
	 * The duration is now minus mTsOfPageBegin: a start at 1000 ms and an end at 4500 ms give
	 * "3500". Page properties are merged over the cache values, so a property key such as "_$url"
	 * replaces the cached URL. Native state is reset whether or not an event is sent.
	 */
	public void pageEnd() {
		if (null == mAppContext) {
			resetNativePageData();
			return;
		}

		long duration = System.currentTimeMillis() - mTsOfPageBegin;
		String pageDuration = String.valueOf(Long.toString(duration));

		// 拷贝页面属性，保证后续自定义属性修改不影响已经触发的事件
		Map<String, Object> resultMap = getPageCacheData();
		Map<String, Object> pageMap = makePvData(resultMap, mPagePropertyLock, mPageProperty);

		if (pageMap != null) {
			pageMap.put(PAGE_DURATION_KEY, pageDuration);
			reflectOnEvent(mAppContext, PV_EVENT_NAME, pageMap);
		}
		resetNativePageData();
	}

	/**
	 * Uses the snapshot when one exists and clears it, otherwise the live cache values. It then
	 * adds the duration and, when non-empty, the reserves and in-source strings before reporting
	 * and resetting the H5 state.
	 */
	public void h5PageEnd() {
		if (null == mAppContext) {
			resetH5PageData();
			return;
		}

		long duration = System.currentTimeMillis() - mTsOfH5PageBegin;
		String pageDuration = String.valueOf(Long.toString(duration));

		// 如果存在快照，优先使用快照中的页面数据
		Map<String, Object> resultMap = getPageCacheData();
		Map<String, Object> pageMap2;
		if (mSnapshot != null) {
			pageMap2 = makePvData(mSnapshot, mH5PagePropertyLock, mH5PageProperty);
			mSnapshot = null;
		} else {
			pageMap2 = makePvData(resultMap, mH5PagePropertyLock, mH5PageProperty);
		}

		if (pageMap2 != null) {
			pageMap2.put(PAGE_DURATION_KEY, pageDuration);
			if (!TextUtils.isEmpty(mReserves)) {
				pageMap2.put(RESERVES, mReserves);
			}

			if (!TextUtils.isEmpty(mAplusInSource)) {
				pageMap2.put(APLUS_IN_SOURCE, mAplusInSource);
			}

			reflectOnEvent(mAppContext, PV_EVENT_NAME, pageMap2);
		}
		resetH5PageData();
	}

	/**
	 * Accepted only when pageName equals the name given to the latest pageBegin; properties for
	 * any other page are ignored.
	 */
	public void setPageProperty(String pageName, Map<String, Object> property) {
		if (property != null && property.size() > 0 && !TextUtils.isEmpty(pageName) && pageName.equals(mCurrentPageName)) {
			Iterator<?> iter = property.entrySet().iterator();
			while (iter.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
				String key = entry.getKey();
				synchronized (mPagePropertyLock) {
					mPageProperty.put(key, property.get(key));
				}
			}
		}
	}

	/**
	 * Starts from the cache values and overlays the caller's properties. "_$event_type" is set
	 * afterwards, as an empty string when eventID is empty, so it overrides a property of the same
	 * key. Reserves and in-source are added when non-empty, and the event is sent under
	 * "_$custom_event".
	 */
	public void customEvent(String eventID, Map<String, Object> property) {
		if (!TextUtils.isEmpty(eventID)) {
			LogUtil.i("U4ALOG", "--->>>customEvent: eventID = " + eventID);
		}

		Map<String, Object> customMap = getPageCacheData();

		if (null == mAppContext || null == customMap) {
			return;
		}

		if (property != null && property.size() > 0) {
			Iterator<?> iter = property.entrySet().iterator();
			while (iter.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
				String key = entry.getKey();
				customMap.put(key, property.get(key));
			}
		}

		if (TextUtils.isEmpty(eventID)) {
			customMap.put(CUSTOM_USER_EVENT_KEY, "");
		} else {
			customMap.put(CUSTOM_USER_EVENT_KEY, eventID);
		}

		if (!TextUtils.isEmpty(mReserves)) {
			customMap.put(RESERVES, mReserves);
		}

		if (!TextUtils.isEmpty(mAplusInSource)) {
			customMap.put(APLUS_IN_SOURCE, mAplusInSource);
		}

		LogUtil.i("U4ALOG", "--->>>customEvent: real invoke. ");
		reflectOnEvent(mAppContext, CUSTOM_EVENT_NAME, customMap);
	}

	/**
	 * A null or empty argument is ignored and the previous value stays; only removeAplusParams
	 * resets it to "".
	 */
	public void setAplusParams(String params) {
		if (!TextUtils.isEmpty(params)) {
			mAplusParam = params;
		}
	}

	public String getAplusParams() {
		return mAplusParam;
	}

	public void removeAplusParams() {
		mAplusParam = "";
	}
}
