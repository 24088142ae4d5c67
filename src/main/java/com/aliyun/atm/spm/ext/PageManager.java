/*
 * Tracks navigation context for page-view analytics. Three small queues hold the reference and
 * current page name, page URL and SPM values, and a property map collects attributes for the page
 * being shown. pageBegin applies any properties staged by updateNextPageProperties, offers the new
 * name, URL and SPM to the queues, and merges the caller's properties. pageEnd snapshots the
 * queues, adds a timestamp and duration, sends a page-view event and resets the per-page state.
 * customEvent sends the same snapshot plus caller arguments as a custom event. Each queue and the
 * property map have their own lock object, and init must supply a context before pageEnd or
 * customEvent send anything.
 */
package com.aliyun.atm.spm.ext;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.atm.analytics.ATMAnalytics;
import com.aliyun.atm.analytics.ATMEvent;
import com.aliyun.atm.analytics.ATMPageTracker;
import com.aliyun.atm.analytics.internal.ATMEventInternal;
import com.umeng.umeng4aplus.ext.FixedQueue;
import com.umeng.umeng4aplus.ext.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PageManager {
    private static final String TAG = "PM";

    private static final String APLUS_IN_SOURCE = "_aplusinsource";
    private static final String NEXT_PAGE_PRE = "pre";

    private static final String NEXT_SPM_PRE = "spm-pre";

    private static final String PV_EVENT_NAME = "_$page_end";
    private static final String CUSTOM_EVENT_NAME = "_$custom_event";

    private static final String EVENT_ID_KEY = "_$id";
    private static final String PAGE_START_TIME_KEY = "page_start";
    private static final String SPMLOG = "SPMLOG";
    private static final String UNKNOWN = "unknown";

    private static final String REF_PAGE_NAME_KEY = "_$ref_page_name";
    private static final String CURR_PAGE_NAME_KEY = "_$page_name";
    private static final String REF_PAGE_URL_KEY = "_$ref_url";
    private static final String CURR_PAGE_URL_KEY = "_$url";
    private static final String REF_SPM_KEY = "_$spm_url";
    private static final String PRE_SPM_KEY = "_$spm_pre";
    private static final String CURR_SPM_KEY = "_$spm_cnt";
    private static final String PAGE_DURATION_KEY = "_$duration";

    private static final String CUSTOM_USER_EVENT_KEY = "_$event_type";
    private static final String EVENT_CODE_KEY = "_$uid";

    private static final String RESERVES = "reserves";

    private static final String NEXT_SPM_URL = "spm-url";

    private static final String TIMESTAMP_KEY = "_$ts";

    /**
     * Name from the latest pageBegin or updateCurrentPageName. setPageProperty accepts properties
     * only for this name, and pageEnd resets it to UNKNOWN.
     */
    private String mCurrentPageName = UNKNOWN;

    private Context mAppContext;

    /**
     * Wall-clock milliseconds at the latest pageBegin, which pageEnd subtracts from the current
     * time. While it is still 0, the reported duration equals the current epoch time in
     * milliseconds.
     */
    private long mTsOfPageBegin = 0;

    // record current page property.
    private Object mPagePropertyLock;
    /**
     * Properties of the page being shown, merged from staged next-page params, pageBegin arguments
     * and setPageProperty. A later put of the same key overwrites an earlier one, and pageEnd
     * clears the map.
     */
    private Map<String, Object> mPageProperty;
    // record params in next page
    private Object mNextPageSpmParamsLock;
    /**
     * Params staged for the next pageBegin, or null when nothing is staged. pageBegin consumes
     * them once and sets this back to null.
     */
    private Map<String, Object> mNextPageSpmParams;

    /////////////////////////  page name logic  //////////////////////////

    // reference: page name
    // current: page name

    private Object mPageNameCacheLock;
    /**
     * Two slots: the getters read offset 0 as the reference page and offset 1 as the current page.
     */
    private FixedQueue<String> mPageNameCache;
    private static final int PAGENAME_CACHE_SIZE = 2;

    /////////////////////////  url logic  //////////////////////////

    // reference: url
    // current: url

    private Object mUrlCacheLock;
    /**
     * Two slots: offset 0 is read as the previous URL and offset 1 as the current URL.
     */
    private FixedQueue<String> mUrlCache;
    private static final int URL_CACHE_SIZE = 2;

    /////////////////////////  spm logic  //////////////////////////

    // reference: spm-url
    // current spm-cnt

    private Object mSpmCacheLock;
    /**
     * Three slots, read as the pre, url and cnt SPM values at offsets 0, 1 and 2.
     */
    private FixedQueue<String> mSpmCache;
    private static final int SPM_CACHE_SIZE = 3;


    private PageManager() {
        mPagePropertyLock = new Object();
        mPageProperty = new HashMap<>();
        mNextPageSpmParamsLock = new Object();
        mNextPageSpmParams = null;

        mPageNameCacheLock = new Object();
        mPageNameCache = new FixedQueue<>(PAGENAME_CACHE_SIZE);

        mUrlCacheLock = new Object();
        mUrlCache = new FixedQueue<>(URL_CACHE_SIZE);

        mSpmCacheLock = new Object();
        mSpmCache = new FixedQueue<>(SPM_CACHE_SIZE);

        mAppContext = null;

        // 初始化历史记录
        int i = 0;
        // Each queue is filled with empty strings up to its size. This way every offset the
        // getters read holds an entry, and reads made before the first pageBegin give "".
        while (i < PAGENAME_CACHE_SIZE) {
            synchronized (mPageNameCacheLock) {
                mPageNameCache.offer("");
            }
            i++;
        }

        i = 0;
        while (i < URL_CACHE_SIZE) {
            synchronized (mUrlCacheLock) {
                mUrlCache.offer("");
            }
            i++;
        }

        i = 0;
        while (i < SPM_CACHE_SIZE) {
            synchronized (mSpmCacheLock) {
                mSpmCache.offer("");
            }
            i++;
        }
    }

    // Use Singleton pattern
    private static class HOLDER {
        private final static PageManager INSTANCE = new PageManager();
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, when HOLDER is first initialized by this call,
     * with no explicit locking.
     */
    public static PageManager getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * The context is stored as given, and while it is null, pageEnd and customEvent send nothing.
     * SpmImpl.init passes the application context here.
     */
    public void init(Context ctx) {
        mAppContext = ctx;
    }

    /// 抽象一个事件发送函数，只处理pv和customEvent
    private void fireEvent(Context context, String eventId, Map<String, String> args){
        try {
            ATMEventInternal eventInternal = new ATMEventInternal();
            // The id is written into args under EVENT_ID_KEY, which changes the caller's map. Only
            // the two known ids are tagged; any other id sends args unchanged.
            if (PV_EVENT_NAME.equals(eventId)){
                // pv
                args.put(EVENT_ID_KEY, PV_EVENT_NAME);
            } else if (CUSTOM_EVENT_NAME.equals(eventId)){
                // customEvent
                args.put(EVENT_ID_KEY, CUSTOM_EVENT_NAME);
                // A custom event carrying EVENT_CODE_KEY needs a non-empty code: an empty code
                // logs and aborts the send. If the key is absent, the event goes out without a
                // code.
                if (args.containsKey(EVENT_CODE_KEY)){
                    String eventCode = args.get(EVENT_CODE_KEY);
                    if (TextUtils.isEmpty(eventCode)){
                        LogUtil.e(SPMLOG, "--->>> eventCode is empty, please check !!!");
                        return;
                    }else{
                        eventInternal.setEventCode(eventCode);
                    }
                }
            }
            eventInternal.setEventArgs(args);
            eventInternal.send();
        } catch (Throwable e) {
            LogUtil.ee(SPMLOG, "--->>> fireEvent error.");
        }

    }

    /**
     * Each getter reads one slot under that queue's own lock, using the offsets described on the
     * queue fields.
     */
    public String getPageSpmPre(){
        int nOffset = 0;
        synchronized (mSpmCacheLock) {
            return mSpmCache.at(nOffset);
        }
    }

    public String getPageSpmUrl(){
        int nOffset = 1;
        synchronized (mSpmCacheLock) {
            return mSpmCache.at(nOffset);
        }
    }

    public String getPageSpmCnt(){
        int nOffset = 2;
        synchronized (mSpmCacheLock) {
            return mSpmCache.at(nOffset);
        }
    }

    public String getRefUrl(){
        int nOffset = 0;
        synchronized (mUrlCacheLock) {
            return mUrlCache.at(nOffset);
        }
    }

    public String getCntUrl(){
        int nOffset = 1;
        synchronized (mUrlCacheLock) {
            return mUrlCache.at(nOffset);
        }
    }

    public String getRefPage(){
        int nOffset = 0;
        synchronized (mPageNameCacheLock) {
            return mPageNameCache.at(nOffset);
        }
    }

    public String getCntPage(){
        int nOffset = 1;
        synchronized (mPageNameCacheLock) {
            return mPageNameCache.at(nOffset);
        }
    }

    /**
     * Setters replace a single slot by offset instead of offering a new entry, so the other slots
     * keep their values.
     */
    void setPageSpmPre(String spmPre){
        int nOffset = 0;
        synchronized (mSpmCacheLock) {
            mSpmCache.setAt(nOffset, spmPre);
        }
    }

    void setPageSpmUrl(String spmUrl){
        int nOffset = 1;
        synchronized (mSpmCacheLock) {
            mSpmCache.setAt(nOffset, spmUrl);
        }
    }

    void setPageSpmCnt(String spmCnt){
        int nOffset = 2;
        synchronized (mSpmCacheLock) {
            mSpmCache.setAt(nOffset, spmCnt);
        }
    }

    private void setPagePre(String pageUrl){
        int nOffset = 0;
        synchronized (mUrlCacheLock) {
            mUrlCache.setAt(nOffset, pageUrl);
        }
    }

    private void setPageUrl(String pageUrl){
        int nOffset = 1;
        synchronized (mUrlCacheLock) {
            mUrlCache.setAt(nOffset, pageUrl);
        }
    }

    private void setPageNameCnt(String pageName){
        int nOffset = 1;
        synchronized (mPageNameCacheLock) {
            mPageNameCache.setAt(nOffset, pageName);
        }
    }

    private void setPageNamePre(String pageName){
        int nOffset = 0;
        synchronized (mPageNameCacheLock) {
            mPageNameCache.setAt(nOffset, pageName);
        }
    }

    /**
     * Stages properties for the next pageBegin. The map is kept by reference, not copied, and a
     * null or empty map clears anything already staged.
     */
    public void updateNextPageProperties(Map<String, Object> properties) {
        synchronized (mNextPageSpmParamsLock) {
            if (properties != null && properties.size() > 0) {
                mNextPageSpmParams = properties;
            } else {
                mNextPageSpmParams = null;
            }
        }
    }

    public void pageBegin(String currentPageName, String currentUrl, String currentSpm, Map<String, Object> properties) {
        mCurrentPageName = currentPageName;
        // Start time that pageEnd later turns into the reported duration.
        mTsOfPageBegin = System.currentTimeMillis();

        // 优先拿参数更新spm相关的缓存
        synchronized (mNextPageSpmParamsLock) {
             // Staged SPM values are written into the SPM queue before currentSpm is offered
             // below. Every staged entry, including the two SPM keys, is also copied into the page
             // properties.
             if (mNextPageSpmParams != null) {
                String preSpm = (String)mNextPageSpmParams.get(NEXT_SPM_PRE);
                if (!TextUtils.isEmpty(preSpm)) {
                    setPageSpmUrl(preSpm);
                }
                String nextSpmUrl = (String)mNextPageSpmParams.get(NEXT_SPM_URL);
                if (!TextUtils.isEmpty(nextSpmUrl)){
                    setPageSpmCnt(nextSpmUrl);
                }
                for (Map.Entry<String,Object> entry: mNextPageSpmParams.entrySet()){
                    String key = entry.getKey();
                    synchronized (mPagePropertyLock) {
                        mPageProperty.put(key, mNextPageSpmParams.get(key));
                    }
                }
                // Cleared here so staged params apply to exactly one pageBegin.
                mNextPageSpmParams  = null;
            }
        }

        //1. page name
        synchronized (mPageNameCacheLock) {
            // Null or empty inputs are offered as "", so each call still offers one entry per
            // queue and no slot holds null.
            if (TextUtils.isEmpty(currentPageName)) {
                mPageNameCache.offer("");
            } else {
                mPageNameCache.offer(currentPageName);
            }
        }

        //2. url
        synchronized (mUrlCacheLock) {
            if (TextUtils.isEmpty(currentUrl)) {
                mUrlCache.offer("");
            } else {
                mUrlCache.offer(currentUrl);
            }
        }

        //3. spm
        synchronized (mSpmCacheLock) {
            if (TextUtils.isEmpty(currentSpm)) {
                mSpmCache.offer("");
            } else {
                mSpmCache.offer(currentSpm);
            }
        }

        LogUtil.i(SPMLOG, "--->>> pre_spm: " + mSpmCache.at(0) + ";  url_spm: " + mSpmCache.at(1) + "; cnt_spm: " + mSpmCache.at(2) );
        LogUtil.i(SPMLOG, "--->>> ref_page: " + mPageNameCache.at(0) + "; cur_page: " + mPageNameCache.at(1) + ";" );
        LogUtil.i(SPMLOG, "--->>> pre: " + mUrlCache.at(0) + ";  url: " + mUrlCache.at(1) + ";" );

        // 合并传入的页面属性
        if (null != properties && 0 < properties.size()){
            for (Map.Entry<String,Object> entry: properties.entrySet()){
                String key = entry.getKey();
                synchronized (mPagePropertyLock) {
                    mPageProperty.put(key, properties.get(key));
                }
            }
        }
    }

    /**
     * update current page's name;
     */
    public void updateCurrentPageName(String name) {
        // Changes the name that setPageProperty checks and overwrites the current-page slot
        // without offering a new entry. The reference page therefore stays as it was.
        mCurrentPageName = name;
        setPageNameCnt(name);
    }

    public  void updateCurrentSpm(String spm){
        // Overwrites only the cnt slot; the pre and url slots keep their values.
        setPageSpmCnt(spm);
    }

    /**
     * The queues are left untouched, so their values stay visible to the getters and to the next
     * pageBegin; only the name, start time and properties reset.
     */
    private void resetNativePageData(){
        mCurrentPageName = UNKNOWN;
        mTsOfPageBegin = 0;
        synchronized (mPagePropertyLock) {
            mPageProperty.clear();
        }
    }

    /**
     * Builds a fresh map of the seven navigation fields that the caller may extend. Each queue is
     * read under its own lock, so each group is self-consistent, but the three groups are not read
     * atomically together.
     */
    private Map<String, Object> getPageCacheData(){
        Map<String, Object> baseData = new HashMap<>();
        String lastPage = "";
        String currentPage = "";
        String preUrl = "";
        String currentUrl = "";
        String preSpm = "";
        String spmUrl = "";
        String spmCnt = "";
        synchronized (mPageNameCacheLock){
            lastPage = mPageNameCache.at(0);
            currentPage = mPageNameCache.at(1);
        }
        synchronized (mUrlCacheLock){
            preUrl = mUrlCache.at(0);
            currentUrl = mUrlCache.at(1);
        }
        synchronized (mSpmCacheLock){
            preSpm = mSpmCache.at(0);
            spmUrl = mSpmCache.at(1);
            spmCnt = mSpmCache.at(2);
        }
        baseData.put(REF_PAGE_NAME_KEY, lastPage);
        baseData.put(CURR_PAGE_NAME_KEY, currentPage);
        baseData.put(REF_PAGE_URL_KEY, preUrl);
        baseData.put(CURR_PAGE_URL_KEY, currentUrl);
        baseData.put(PRE_SPM_KEY, preSpm);
        baseData.put(REF_SPM_KEY, spmUrl);
        baseData.put(CURR_SPM_KEY, spmCnt);
        return baseData;
    }

    /**
     * Copies propertyData into baseData under locker, and properties win over base keys of the
     * same name. For example, a property keyed like CURR_PAGE_URL_KEY replaces the queued URL.
     * Nothing is copied into an empty baseData, and a null baseData comes back as null.
     */
    private Map<String, Object> makePvData(Map<String, Object> baseData, Object locker, Map<String, Object> propertyData){
        if (null != baseData){
            synchronized (locker) {
                if (baseData.size() > 0) {
                    for (Map.Entry<String, Object> entry : propertyData.entrySet()) {
                        String key = entry.getKey();
                        baseData.put(key, propertyData.get(key));
                    }
                }
            }
        }
        return baseData;
    }

    public void pageEnd() {
        if (null != mAppContext) {

            long tsNow = System.currentTimeMillis();
            // Example: a begin at 1000 ms and an end at 4500 ms give the string "3500".
            String duration = Long.toString(tsNow - mTsOfPageBegin);
            Map<String, Object> baseData = getPageCacheData();
            baseData.put(TIMESTAMP_KEY, String.valueOf(tsNow));
            baseData.put(PAGE_DURATION_KEY, duration);

            Map<String, Object> targetObj = makePvData(baseData, mPagePropertyLock, mPageProperty);
            if (null != targetObj) {
                Map<String, String> realObj = new HashMap<>();
                // Values are turned into strings with String.valueOf, and null stays null, because
                // fireEvent takes string-typed args.
                Iterator it = targetObj.entrySet().iterator();
                while (it.hasNext()){
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>)it.next();
                    realObj.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
                fireEvent(mAppContext, PV_EVENT_NAME, realObj);
            }
        }

        // Runs whether or not a context was set, so page state is discarded even when no event
        // went out.
        resetNativePageData();
    }

    public void setPageProperty(String pageName, Map<String, Object> properties) {
        if (null == properties || 0 >= properties.size() || TextUtils.isEmpty(pageName)) {
            return;
        }

        // Only the page most recently begun can receive properties. For example, after
        // pageBegin("home", ...), a call for "cart" is dropped.
        if (!pageName.equals(mCurrentPageName)) {
            return;
        }

        for (Map.Entry<String,Object> entry: properties.entrySet()){
            String key = entry.getKey();
            synchronized (mPagePropertyLock) {
                mPageProperty.put(key, properties.get(key));
            }
        }
    }
    /**
     * Returns a new snapshot of the navigation fields on each call.
     */
    public Map<String, Object>getExeraArgs(){
        return getPageCacheData();
    }
    public void customEvent(String eventId, Map<String, Object> args){
        if (!TextUtils.isEmpty(eventId)){
            LogUtil.i(SPMLOG, "--->>>customEvent: eventID = " + eventId);
        }

        try {
            // eventId is only logged; the event sent always uses CUSTOM_EVENT_NAME. Caller args
            // override snapshot keys that have the same name.
            Map<String, Object> _args = getPageCacheData();
            if (null != mAppContext && null != _args){
                if (null != args){
                    if (args.size() > 0) {
                        Iterator it = args.entrySet().iterator();
                        while(it.hasNext()) {
                            Map.Entry<String, Object> entry = (Map.Entry<String, Object>)it.next();
                            String key = entry.getKey();
                            _args.put(key, args.get(key));
                        }
                    }
                }

                LogUtil.i(SPMLOG, "--->>>customEvent: real invoke. ");

                Map<String, String> realObj = new HashMap<>();
                Iterator it = _args.entrySet().iterator();
                while (it.hasNext()){
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>)it.next();
                    realObj.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
                // Set after the caller's args are copied, so a caller-supplied TIMESTAMP_KEY is
                // overwritten.
                realObj.put(TIMESTAMP_KEY, Long.toString(System.currentTimeMillis()));
                fireEvent(mAppContext, CUSTOM_EVENT_NAME, realObj);
            }
        } catch (Throwable e) {
            LogUtil.ee(SPMLOG, "--->>> customEvent error.");
        }
    }


    /**
     * Replays a web page through the tracker in a fixed order: appear, page name set to the URL,
     * SPM set, properties updated, then disappear.
     */
    public void sendPv(Context context, String url, String spm, Map<String, String> extraArgs){
        ATMPageTracker tracker = ATMPageTracker.getInstance();
        if (tracker != null) {
            tracker.pageAppear(context);
            tracker.updatePageName(context, url);
            tracker.updateCurrentSpm(context, spm);
            Map<String, String> properties = new HashMap<>();
            properties.put("_ish5", "1");

            // extraArgs must be non-null, since containsKey is called on it directly. Only its
            // gokey entry is forwarded, and the rest are dropped.
            if (extraArgs.containsKey("gokey")){
                properties.put("gokey", extraArgs.get("gokey"));
            }

            tracker.updatePageProperties(context, properties);
            tracker.pageDisAppear(context);
        }
    }

    /**
     * eventId is not used; the SPM value becomes the event code, and only "_ish5" plus an optional
     * gokey are sent as args.
     */
    public void sendEvent(String eventId, String eventSpm, Map<String, String> extraArgs){
        ATMEvent event = new ATMEvent();
        event.setEventCode(eventSpm);
        Map<String, String> properties = new HashMap<>();
        properties.put("_ish5", "1");

        if (extraArgs.containsKey("gokey")){
            properties.put("gokey", extraArgs.get("gokey"));
        }

        event.setEventArgs(properties);
        ATMAnalytics.getDefaultTracker().sendEvent(event);
    }
}
