/*
 * Base fragment for Tangram-driven home pages: it sets up a pull-to-refresh frame, builds a
 * Tangram engine bound to a RecyclerView, and feeds it floor JSON from a local cache, bundled
 * assets or the network. Data flows checkNetwork → refreshFloorData → getDataNotEmpty (cache
 * first, assets as fallback) → parseData → loadJson → engine.setData, and a network fetch through
 * the subclass's getFloorData follows afterwards. Network replies reach the apiRequests handler,
 * which validates them with checkFloorDataIsEmpty, stores valid ones through FloorCacheUtil before
 * rendering, and dumps invalid ones with saveCrashToFile. Subclasses supply cell registration,
 * click handling and getFloorData. open and close swap the cells of the card at jiuGongGeIndex
 * between the snapshot in oldBcs and the clickMore cells in newBcs, and both depend on loadJson
 * having run first.
 */
package cn.ixtato.app.componenthome.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrClassicFrameLayout;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrFrameLayout;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrHandler;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.base.HomeConstans;
import cn.ixtato.app.componenthome.bean.FloorEntity;
import cn.ixtato.app.componenthome.util.FloorCacheUtil;
import cn.ixtato.app.componenthome.view.ShapeLoadingDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must assign ptrFrame before initPtrFrame and recyclerView before initTangram, and
 * mFlNotNet and mLlRoot before checkNetwork, because these methods dereference the views directly.
 */
public abstract class BaseTangramFragment extends LazyFragment {
    protected ViewGroup mLlRoot;
    protected View mLlRootHead;
    protected RecyclerView recyclerView;
    protected PtrClassicFrameLayout ptrFrame;
    protected boolean canScroll;
    protected TangramBuilder.InnerBuilder builder;
    protected TangramEngine engine;
    protected ShapeLoadingDialog shapeLoadingDialog;
    protected int totalDy;
    /**
     * First cell list seen on the swapped card; it is filled once by open while empty, and close
     * puts it back.
     */
    protected List<BaseCell> oldBcs = new ArrayList<>();
    /**
     * Cells parsed from the first clickMore entry; loadJson rebuilds the list on each parse and
     * open shows it.
     */
    protected List<BaseCell> newBcs = new ArrayList<>();
    protected FrameLayout mFlNotNet;
    /**
     * Used both as the FloorCacheUtil cache key and as the asset path; when empty, getCacheData
     * and getAssetsData return null.
     */
    protected String cacheFileName;

    private static String dirName = "";
    private static String dirPath = null;

    /**
     * Configures refresh behaviour and installs the handler; any exception is printed and
     * swallowed, which can leave the frame partly configured.
     */
    protected void initPtrFrame() {

        try {
            //设置回弹时长
            ptrFrame.setDurationToCloseHeader(1500);
            //设置刷新视图上一次刷新的时间与指定的View相关联
            ptrFrame.setLastUpdateTimeRelateObject(this);

            //横向滑动时不触发下拉刷新
            ptrFrame.disableWhenHorizontalMove(true);
            //设置阻尼系数
            ptrFrame.setResistance(1.7f);
            // 设置刷新的距离百分比
            ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
            // 设置回弹时长
            ptrFrame.setDurationToClose(200);
            //设置closeHeader的回弹时长
            ptrFrame.setDurationToCloseHeader(1000);

            ptrFrame.setPullToRefresh(false);
            //刷新时保持headerView悬浮
            ptrFrame.setKeepHeaderWhenRefresh(true);

            ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);

            // The handler allows a pull only when the content is already at its top, and each
            // refresh ends itself on a timer.
            ptrFrame.setPtrHandler(new PtrHandler() {
                /**
                 * 判断 RecyclerView是否还能向上滚动（未到顶）
                 */
                private boolean canChildScrollUp(View view) {
                    // Below API 14 a list counts as scrolled when its first visible item is past
                    // position 0 or the first child's top sits above the top padding; other views
                    // use scrollY.
                    if (Build.VERSION.SDK_INT < 14) {
                        if (view instanceof AbsListView) {
                            final AbsListView absListView = (AbsListView) view;
                            return absListView.getChildCount() > 0
                                    && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                                    .getTop() < absListView.getPaddingTop());
                        } else {
                            return view.getScrollY() > 0;
                        }
                    } else {
                        // canScrollVertically(-1) is true while the content can still move toward
                        // its top, so refresh is blocked until it reaches the top.
                        return view.canScrollVertically(-1);
                    }
                }

                /**
                 * 判断内容是否已到顶，可以下拉刷新
                 */
                public boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
                    return !canChildScrollUp(content);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return checkContentCanBePulledDown(frame, content, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // With no network no request is made; the header still closes in two steps,
                    // refreshComplete after 500 ms and performRefreshComplete 500 ms later.
                    if(!FunctionUtils.checkNetworkInfo()){
                        ToastManager.show("网络错误,请检查网络");
                        ptrFrame.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrFrame.refreshComplete();
                                ptrFrame.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ptrFrame.performRefreshComplete();
                                    }
                                }, 500);
                            }
                        }, 500);
                        return;
                    }

                    // The refresh closes after a fixed 1000 ms whether or not the request has
                    // answered; the apiRequests handler also closes it when a reply or a timeout
                    // arrives.
                    getFloorData();
                    ptrFrame.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ptrFrame.refreshComplete();
                            ptrFrame.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ptrFrame.performRefreshComplete();
                                }
                            }, 500);
                        }
                    }, 1000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initTangram() {
        try {
            // The builder must exist before regiesterTangramCell runs, because subclasses register
            // cell types on it and registration has to finish before build.
            builder = TangramBuilder.newInnerBuilder(getMyActivity());

            // 注册  需要使用的卡片
            regiesterTangramCell();
            engine = builder.build();
            // A null engine stops setup here, so no view is bound and later calls see engine as
            // null.
            if (engine == null) {
                ToastManager.show(getMyActivity().getString(R.string.init_failed));
                return;
            }
            engine.addSimpleClickSupport(getTangramClickSupport());
            // 关闭加载第一页卡片数据
            engine.setEnableLoadFirstPageCard(false);
            // 关闭 overlap margin
            engine.setEnableOverlapMargin(false);
            // 关闭自动滚动加载功能
            engine.enableAutoLoadMore(false);

            //绑定 RecyclerView
            engine.bindView(recyclerView);
            // Scroll events pause Glide image requests while the list is moving, resume them once
            // it is idle, and pass each scroll on to the engine.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    try {
                        // The activity check keeps Glide from being called with a finishing or
                        // detached activity.
                        if (getMyActivity() != null && !getMyActivity().isFinishing()) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                Glide.with((Activity) getMyActivity()).resumeRequests();
                            } else {
                                Glide.with((Activity) getMyActivity()).pauseRequests();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        if (engine != null) {
                            engine.onScrolled();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            engine.getLayoutManager().setFixOffset(0, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDownBack() {
        return true;
    }

    protected abstract void regiesterTangramCell();

    protected abstract SimpleClickSupport getTangramClickSupport();

    /**
     * 解析tangram json数据
     *
     * @param data
     */
    protected void parseData(String data) {
        try {
            // Malformed text, including an empty string, raises JSONException, which is printed
            // here, so the engine keeps whatever it showed before.
            JSONObject jsonObject = new JSONObject(data);
            loadJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected int jiuGongGeIndex = 0;

    private boolean reopening;

    /**
     * Engine load data
     *
     * @param jsonObject
     */
    protected void loadJson(JSONObject jsonObject) {
        try {
            // A missing "data" object throws before setData, so the previous cards and newBcs stay
            // unchanged.
            JSONObject object = jsonObject.getJSONObject("data");
            JSONArray data = object.optJSONArray("cards");
            List<Card> cards = engine.parseData(data);
            // Picks the first card whose type is 9; for card types [1, 9, 9] the index becomes 1.
            // With no type-9 card the old index, initially 0, is kept.
            for (int i = 0; i < cards.size(); i++) {
                LogUtil.LogI("cards.get(i).type =" + cards.get(i).type);
                if (cards.get(i).type == 9) {
                    jiuGongGeIndex = i;
                    break;
                }
            }
            engine.setData(cards);
            // newBcs is emptied before clickMore is read, so a reply with no clickMore leaves it
            // empty and open would then show an empty card.
            if (newBcs.size() > 0) {
                newBcs.clear();
            }
            JSONArray clickMore = object.optJSONArray("clickMore");
            // Only the items of the first clickMore entry are used; any further entries are
            // ignored.
            if (clickMore != null && clickMore.length() > 0) {
                List<BaseCell> bcs = engine.parseComponent(clickMore.getJSONObject(0).optJSONArray("items"));
                newBcs.addAll(bcs);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void open() {
        try {
            if (engine != null) {
                // Looks up the card by the index saved in loadJson; an out-of-range index throws
                // and falls into the catch branch below.
                Card card = engine.getGroupBasicAdapter().getGroups().get(jiuGongGeIndex);
                // The snapshot is taken only while oldBcs is empty, so repeated opens keep the
                // first cell list seen and do not capture newBcs.
                if (oldBcs.size() == 0) {
                    oldBcs.addAll(card.getCells());
                }
                Log.e("mao", "oldBcs1 =" + oldBcs.size());
                engine.replaceCells(card, newBcs);
            } else {
                ((HomeActivity) getMyActivity()).initTangram();
                // Without an engine, the activity and this fragment are set up again and stored or
                // bundled data is parsed; open then recurses once, only if the engine now exists.
                initTangram();
                String data = getDataNotEmpty();
                parseData(data);
                if (engine != null) {
                    open();
                }
            }
        } catch (Exception e) {
            // On any failure the engine is rebuilt and open is retried one time.
            LogUtil.LogE("{open}error=" + e.toString());
            ((HomeActivity) getMyActivity()).initTangram();
            initTangram();
            String data = getDataNotEmpty();
            parseData(data);
            // The reopening flag stops a retry that fails again from recursing: the nested catch
            // sees the flag as true and skips the retry, and finally resets it.
            if (!reopening) {
                reopening = true;
                try {
                    open();
                } finally {
                    reopening = false;
                }
            }
        }
    }

    public void close() {
        try {
            if (engine != null) {
                // Puts the snapshot back into the same card, which leaves the card empty if open
                // never filled oldBcs.
                Card card = engine.getGroupBasicAdapter().getGroups().get(jiuGongGeIndex);
                engine.replaceCells(card, oldBcs);
            } else {
                String liveChinaFloorKey = "liveChinaFloor";
                // This path reads the stored preference rather than getDataNotEmpty; an empty
                // default makes parseData fail quietly, the engine gets no data, and the call
                // ends.
                String data = SPUtils.getStringPreference("floor", liveChinaFloorKey, "");
                ((HomeActivity) getMyActivity()).initTangram();
                initTangram();
                parseData(data);
                // close recurses only when the engine exists now, so the retry can happen once at
                // most.
                if (engine != null) {
                    close();
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("{close}error=" + e.toString());
        }
    }


    protected String getAssetsData() {
        String json = "";
        try {
            if (TextUtils.isEmpty(cacheFileName)) {
                return null;
            }
            // Reads the whole asset into one buffer sized by available(); an IOException leaves
            // json as "", while an empty cacheFileName returns null.
            InputStream inputStream = getContext().getAssets().open(cacheFileName);
            int length = inputStream.available();
            byte[] bytes = new byte[length];
            inputStream.read(bytes);
            inputStream.close();
            json = new String(bytes, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    private String getCacheData() {
        if (TextUtils.isEmpty(cacheFileName)) {
            return null;
        }
        // Whatever FloorCacheUtil returns is passed through unchanged, and getDataNotEmpty
        // validates it.
        return FloorCacheUtil.readFloorData(cacheFileName);
    }

    protected String getDataNotEmpty() {
        String fileData = null;
        try {
            // Cache read failures are logged and treated as absent data, so the asset fallback
            // below still runs.
            fileData = getCacheData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cached text that is unreadable, empty or marked with a non-success status is replaced by
        // the bundled asset, which is returned without being checked.
        if (checkFloorDataIsEmpty(fileData)) {
            fileData = getAssetsData();
        }
        return fileData;
    }

    /**
     * 检查floor数据是否为空 :
     * <p>
     * true : 为空
     * <p>
     * false : 不为空
     */
    protected boolean checkFloorDataIsEmpty(String data) {
        FloorEntity floorEntity = null;
        try {
            Gson gson = new GsonBuilder().create();
            // Gson returns null for null input and throws JsonSyntaxException for malformed text,
            // and both end as a null entity here.
            floorEntity = gson.fromJson(data, FloorEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Data counts as empty when it failed to parse, when FloorEntity reports no data, or when
        // status differs from HomeConstans.REQ_SUCCESS.
        return floorEntity == null || floorEntity.isEmptyData() || !TextUtils.equals(floorEntity.status, HomeConstans.REQ_SUCCESS);
    }

    protected void checkNetwork() {
        // Offline, the no-network layout replaces the content and nothing is loaded; online, the
        // content is shown and a refresh starts.
        if (!FunctionUtils.checkNetworkInfo()) {
            mFlNotNet.setVisibility(View.VISIBLE);
            mLlRoot.setVisibility(View.GONE);
        } else {
            mFlNotNet.setVisibility(View.GONE);
            mLlRoot.setVisibility(View.VISIBLE);

            refreshFloorData();
        }
    }


    protected void refreshFloorData() {
        // getDataNotEmpty runs on the calling thread when just() builds the source, so the io
        // scheduler only changes where emission happens; results arrive on the main thread.
        Observable.just(getDataNotEmpty())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Local data is rendered first; the completion callback and the error callback
                    // both call getFloorData, so a network fetch follows either way.
                    parseData(data);
                }, throwable -> getFloorData(), () -> getFloorData(), disposable -> {
                });
    }

    protected abstract void getFloorData();

    /**
     * Handles API replies on the handler's delivery thread; both reply kinds close the refresh
     * header in the same two steps as the timers above.
     */
    protected ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            switch (msg.what) {
                // WHAT_GET_FLOOR is a compile-time constant, so it can label this case even though
                // it is declared further down.
                case WHAT_GET_FLOOR:
                    String floorInfo = (String) msg.obj;
                    // A reply that fails validation is not cached or rendered, isInit is cleared,
                    // and the raw reply text is logged to a file as an exception message.
                    if (checkFloorDataIsEmpty(floorInfo)) {
                        isInit = false;
                        saveCrashToFile(new Exception(floorInfo));
                    } else {
                        // The reply is saved on the io thread and rendered on the main thread only
                        // after the save emits; save errors are dropped without rendering.
                        Observable.create(emitter -> {
                                    emitter.onNext(FloorCacheUtil.saveFloorData(cacheFileName, floorInfo));
                                    emitter.onComplete();
                                }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Object>() {

                                    @Override
                                    public void accept(Object aBoolean) throws Exception {
                                        parseData(floorInfo);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                    }
                                }, new Action() {
                                    @Override
                                    public void run() throws Exception {

                                    }
                                });
                        // isInit is set when the save is scheduled, before the save or the render
                        // has finished.
                        isInit = true;
                    }

                    ptrFrame.refreshComplete();
                    ptrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrFrame.performRefreshComplete();
                        }
                    }, 500);
                    break;
                // -1 is treated as a request timeout: isInit is cleared and the header closes
                // without any data change.
                case -1:
                    isInit = false;
                    ToastManager.show("请求超时");
                    ptrFrame.refreshComplete();
                    ptrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrFrame.performRefreshComplete();
                        }
                    }, 500);
                    break;
            }
        }
    });

    /**
     * Message code checked by the handler above for floor data replies.
     */
    protected final int WHAT_GET_FLOOR = 1;

    /**
     * Writes the stack trace to a temp file, reads it back, prefixes device and process details,
     * and saves the result as a timestamped log in the tangramlog directory; the temp file is
     * deleted afterwards in every case.
     */
    protected void saveCrashToFile(Throwable ex) {
        createDir();

        if (dirPath != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
                    Locale.getDefault());

            Calendar calendar = Calendar.getInstance();
            String time = dateFormat.format(calendar.getTime());
            // The pattern has second precision, so two logs in the same second share one name and
            // the later one replaces the earlier.
            String fileName = "TangramLog-" + time + ".txt";

            // Any leftover temp file from an earlier run is removed first, so only the current
            // trace is read back.
            File temp = new File(dirPath + File.separator + "temp");
            if (temp.exists()) {
                temp.delete();
            }

            try {
                File file = new File(dirPath + File.separator + fileName);

                FileOutputStream tempOutStream = new FileOutputStream(temp);
                PrintWriter printWriter = new PrintWriter(tempOutStream);
                ex.printStackTrace(printWriter);
                printWriter.close();

                try {
                    tempOutStream.flush();
                    tempOutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // 读取temp
                FileInputStream tempInStream = new FileInputStream(temp);
                BufferedReader tempReader = new BufferedReader(new InputStreamReader(tempInStream));
                FileOutputStream fileOutStream = new FileOutputStream(file);
                BufferedWriter bufWriter = new BufferedWriter(new OutputStreamWriter(fileOutStream));
                // Build fields are joined with CRLF breaks so the header stays readable on any
                // platform.
                String phoneInfo = "Product: " + android.os.Build.PRODUCT;

                phoneInfo += "\r\n, CPU_ABI: " + android.os.Build.CPU_ABI;
                phoneInfo += "\r\n, TAGS: " + android.os.Build.TAGS;
                phoneInfo += "\r\n, VERSION_CODES.BASE: " + android.os.Build.VERSION_CODES.BASE;
                phoneInfo += "\r\n, MODEL: " + android.os.Build.MODEL;
                phoneInfo += "\r\n, SDK: " + android.os.Build.VERSION.SDK;
                phoneInfo += "\r\n, VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE;
                phoneInfo += "\r\n, DEVICE: " + android.os.Build.DEVICE;
                phoneInfo += "\r\n, DISPLAY: " + android.os.Build.DISPLAY;
                phoneInfo += "\r\n, BRAND: " + android.os.Build.BRAND;
                phoneInfo += "\r\n, BOARD: " + android.os.Build.BOARD;
                phoneInfo += "\r\n, FINGERPRINT: " + android.os.Build.FINGERPRINT;
                phoneInfo += "\r\n, ID: " + android.os.Build.ID;
                phoneInfo += "\r\n, MANUFACTURER: " + android.os.Build.MANUFACTURER;
                phoneInfo += "\r\n, USER: " + android.os.Build.USER + "\r\n";

                // The number of entries under /proc/<pid>/fd gives how many file descriptors the
                // process has open.
                File fd = new File("/proc/" + android.os.Process.myPid() + "/fd");
                File[] files = fd.listFiles();
                phoneInfo += "\r\n, FD: " + files.length;
                phoneInfo += "========================";
                String status = "/proc/" + android.os.Process.myPid() + "/status";
                phoneInfo += "\r\n, status: " + showFileContent(status);
                phoneInfo += "========================";
                // Sizes are shown in whole megabytes by integer division; a maxMemory of 268435456
                // bytes prints 256.
                phoneInfo += "\r\n, Java Heap Max: "
                        + (Runtime.getRuntime().maxMemory() / (1024 * 1024));
                phoneInfo += "========================";
                phoneInfo += "\r\n, Current used: "
                        + ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024));
                phoneInfo += "========================";
                StringBuffer sb = new StringBuffer();
                sb.append(phoneInfo);

                String org;
                // Each trace line read back is given a CRLF ending to match the header.
                while ((org = tempReader.readLine()) != null) {
                    sb.append(org + "\r\n");
                }

                LogUtil.LogE(sb.toString());

                bufWriter.write(sb.toString());

                // 关闭各个流
                bufWriter.close();

                tempReader.close();
                tempInStream.close();
                fileOutStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                // Deleting in finally removes the temp file even when building or writing the log
                // fails partway.
                try {
                    temp.delete();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns the file's lines joined with CRLF, or "" for an empty path or any read error.
     */
    private static String showFileContent(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            String temp;
            RandomAccessFile file = new RandomAccessFile(filePath, "r");
            while ((temp = file.readLine()) != null) {
                sb.append(temp).append("\r\n");
            }
            file.close();
            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Recomputes dirPath on each call and creates the directory on external storage when it is
     * missing.
     */
    private void createDir() {
        dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "tangramlog";

        LogUtil.LogI("saveCrashToFile enter dirPath = " + dirPath);

        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (engine != null) {
                engine.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
