/*
 * Keeps the local watch-history table and the server's record list in step, in both directions.
 * Uploading reads up to 50 unsynced rows into a shared field and sends one request per row. Each
 * request is tagged with 2 plus the row's index, so the reply handler can mark that row as synced
 * by vid. Downloading fetches the first 100 server records and merges them into the table: unknown
 * videos are inserted, and known ones take the server's playtime and position when the server's is
 * newer. The callback's onFinish reports the end of a download, whether the reply succeeded or
 * failed.
 */
package cn.ixtato.app.baselib.constans;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.bean.HistroyResponseBean;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import cn.ixtato.app.baselib.db.HistoryFlowModel_Table;
import cn.ixtato.app.baselib.utils.SPUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDataManager {

    /**
     * Set only after the request helper is built; every use inside the listener reads it at reply
     * time and checks it for null.
     */
    private CallBack callBack;

    /**
     * Request codes passed to ApiRequests and returned as msg.what; upload replies use codes from
     * 2 upward, one per row, so any code of 2 or more is treated as an upload.
     */
    private final int WHAT_getUserVideoRecordList = 1;
    private final int WHAT_addUserVideoRecordList = 2;

    /**
     * The batch most recently read by syncLocalData2Server; upload replies index into it, so a new
     * sync replaces the list that later replies are matched against.
     */
    private List<HistoryFlowModel> historyFlowModels;
    private ApiRequests apiRequests;

    public HistoryDataManager(CallBack callBack) {
        // All replies arrive through this one listener and are told apart by msg.what.
        apiRequests = new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                // A what of -1 marks a failed request; only a failed download still reports
                // onFinish, while a failed upload leaves its row at isCloud 0, so the next sync
                // sends it again.
                if (-1 == msg.what) {
                    if (msg.whatTag == WHAT_getUserVideoRecordList) {
                        if (null != HistoryDataManager.this.callBack) {
                            HistoryDataManager.this.callBack.onFinish();
                        }
                    }
                } else if (msg.what == WHAT_getUserVideoRecordList) {
                    try {
                        final HistroyResponseBean bean = (HistroyResponseBean) msg.obj;
                        // Status 4000 is taken as success; any other status, or an empty list,
                        // reports onFinish without touching the table.
                        if ("4000".equals(bean.getStatus())) {
                            if ((null != bean.getList()) && 0 != bean.getList().size()) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Local rows, newest playtime first; only their count is
                                        // used below, as the bound for matching.
                                        List<HistoryFlowModel> historyFlowModels = SQLite.select().from(HistoryFlowModel.class)
                                                .orderBy(HistoryFlowModel_Table.playtime, false).queryList();
                                        // i counts server items that matched an existing local
                                        // row. Once i equals the local row count, flag turns every
                                        // remaining item into a plain insert without a lookup.
                                        // Example: with 2 local rows and 4 server items whose
                                        // first two are found locally, i reaches 2, so items 3 and
                                        // 4 are inserted directly.
                                        int i = 0;
                                        boolean flag = false;
                                        // With an empty table, every server item is inserted.
                                        if (historyFlowModels == null || historyFlowModels.size() == 0) {
                                            flag = true;
                                        }
                                        for (HistroyResponseBean.ItemInfo itemInfo : bean.getList()) {
                                            try {
                                                if (i == historyFlowModels.size()) {
                                                    flag = true;
                                                }
                                                if (flag) {
                                                    inserData(itemInfo);
                                                } else {
                                                    HistoryFlowModel model = new Select().from(HistoryFlowModel.class)
                                                            .where(HistoryFlowModel_Table.vid.eq(itemInfo.getVid()))
                                                            .querySingle();
                                                    // A vid unknown locally is inserted and, through
                                                    // continue, does not count toward i.
                                                    if (model == null) {
                                                        inserData(itemInfo);
                                                        continue;
                                                    }
                                                    i++;
                                                    // Playtimes are compared as parsed longs, so a local
                                                    // 100 against a server 250 copies the server's
                                                    // playtime and position and marks the row as synced;
                                                    // a non-numeric value throws, and the catch below
                                                    // skips only that item.
                                                    if (Long.valueOf(model.playtime) < Long.valueOf(itemInfo.getPlaytime())) {
                                                        model.playtime = itemInfo.getPlaytime();
                                                        model.position = itemInfo.getPosition();
                                                        model.isCloud = "1";
                                                        model.update();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // onFinish follows the whole merge, after every server
                                        // item has been tried.
                                        if (null != HistoryDataManager.this.callBack) {
                                            HistoryDataManager.this.callBack.onFinish();
                                        }
                                    }
                                }).run();
                            } else {
                                if (null != HistoryDataManager.this.callBack) {
                                    HistoryDataManager.this.callBack.onFinish();
                                }
                            }
                        } else {
                            if (null != HistoryDataManager.this.callBack) {
                                HistoryDataManager.this.callBack.onFinish();
                            }
                        }
                    } catch (Exception e) {
                        // If the cast or any step outside the per-item catch throws, the exception
                        // is only printed and onFinish is not called.
                        e.printStackTrace();
                    }
                } else if (WHAT_addUserVideoRecordList <= msg.what) {
                    // Each row of the last uploaded batch is sent with its own request code,
                    // WHAT_addUserVideoRecordList + its index, so a reply marks just that row.
                    final int row = msg.what - WHAT_addUserVideoRecordList;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The bound check covers the field having been replaced by a smaller
                            // batch before this reply arrived; subList(row, row + 1) yields just
                            // that one row.
                            if (null != historyFlowModels && row < historyFlowModels.size()) {
                                for (HistoryFlowModel m : historyFlowModels.subList(row, row + 1)) {
                                    try {
                                        m.isCloud = "1";
                                        // The update matches on vid rather than _hid, so every
                                        // local row with that vid becomes synced, not only the
                                        // uploaded one.
                                        Where<HistoryFlowModel> update = SQLite.update(HistoryFlowModel.class)
                                                .set(HistoryFlowModel_Table.isCloud.eq("1"))
                                                .where(HistoryFlowModel_Table.vid.is(m.vid));
                                        update.query();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }).start();
                }
            }
        });
        // Stored after the listener is built, which works because the listener reads the field
        // only when a reply arrives.
        this.callBack = callBack;
    }

    /**
     * 将列表中的ItemInfo 添加进数据库中
     *
     * @param itemInfo
     */
    private void inserData(HistroyResponseBean.ItemInfo itemInfo) {
        // Builds a row from a server item; _hid is filled by the autoincrement key on insert, id
        // is left unset, and isCloud is 1 because the record already exists on the server.
        HistoryFlowModel m = new HistoryFlowModel();
        m.category = itemInfo.getCategory();
        m.clienttype = itemInfo.getClienttype();
        m.ip = itemInfo.getIp();
        m.length = itemInfo.getLength();
        m.pageurl = itemInfo.getPageurl();
        m.playtime = itemInfo.getPlaytime();
        m.position = itemInfo.getPosition();
        m.title = itemInfo.getTitle();
        m.uid = itemInfo.getUid();
        m.vid = itemInfo.getVid();
        m.isCloud = "1";
        // Every downloaded record is given videoType 1.
        m.videoType = 1;
        m.videoimg = itemInfo.getVideoimg();
        m.insert();
    }

    /**
     * 接口回调
     */
    public interface CallBack {
        void onFinish();
    }

    /**
     * 同步服务器的历史记录
     */
    public void syncServerData2Local() {
        // The upload runs first, so the unsynced batch is read from the table before the download
        // request is sent and its merge can change any rows.
        syncLocalData2Server();
        getUserVideoRecordList();
    }

    /**
     * 同步本地的历史记录
     */
    public void syncLocalData2Server() {
        // Replaces the shared field that upload replies index into; with no unsynced rows no
        // request is sent, but the field still holds the empty result.
        historyFlowModels = new Select().from(HistoryFlowModel.class)
                .where(HistoryFlowModel_Table.isCloud.eq("0"))//查询为0的
                .limit(50)//每次上传50条数据
                .orderBy(HistoryFlowModel_Table.playtime, false)
                .queryList();
        if ((null != historyFlowModels) && (historyFlowModels.size() > 0)) {
            postUserVideoRecordList(historyFlowModels);
        }
    }

    /**
     * 获取服务器端的历史记录
     */
    private void getUserVideoRecordList() {
        HashMap<String, Object> reqMap = new HashMap<>();
        // uid comes from stored preferences and falls back to an empty string; only the first
        // page, of up to 100 records, is requested.
        reqMap.put("uid", SPUtils.getStringPreference("user", "userSeqId", ""));
        reqMap.put("pagno", 1);
        reqMap.put("pagesize", 100);
        HashMap<String, String> urlMap = new HashMap<>();
        urlMap.put("method", "newvideoformobile.getUserVideoRecordList");
        urlMap.put("client", "9");
        urlMap.put("format", "jsonp");
        // Request code 1 equals WHAT_getUserVideoRecordList, which routes the reply to the merge
        // branch of the listener.
        apiRequests.getJsRequest(HistroyResponseBean.class, IpandaApi.userVideoRecordList, reqMap, 1, urlMap);
    }

    /**
     * 将本地记录同步到服务器的历史记录
     *
     * @param historyFlowModels
     */
    private void postUserVideoRecordList(List<HistoryFlowModel> historyFlowModels) {
        if ((null != historyFlowModels) && !(historyFlowModels.isEmpty())) {
            // One request per row, with code 2 plus the row's index: for the third row (index 2)
            // the code is 4, and the listener recovers row 4 - 2 = 2.
            for (HistoryFlowModel historyFlowModel : historyFlowModels) {
                HashMap<String, Object> reqMap = new HashMap<>();
                reqMap.put("uid", SPUtils.getStringPreference("user", "userSeqId", ""));
                reqMap.put("vid", historyFlowModel.vid);
                reqMap.put("ip", historyFlowModel.ip);
                reqMap.put("playtime", historyFlowModel.playtime);
                // clienttype is sent as a fixed 2, not as the row's stored value.
                reqMap.put("clienttype", "2");
                HashMap<String, String> urlMap = new HashMap<>();
                // Same endpoint as the download, told apart by the method parameter.
                urlMap.put("method", "newvideoformobile.setVideoRecord");
                urlMap.put("client", "9");
                apiRequests.getJsRequest(BaseResponse.class, IpandaApi.userVideoRecordList, reqMap,
                        WHAT_addUserVideoRecordList + historyFlowModels.indexOf(historyFlowModel), urlMap);
            }
        }
    }

    private JSONArray doJson(List<HistoryFlowModel> historys) {
        if (null == historys) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (HistoryFlowModel h : historys) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("vid", h.vid);
                jo.put("ip", h.ip);
                jo.put("playtime", h.playtime);
                jo.put("position", h.position);
                jo.put("pageurl", h.pageurl);
                jo.put("videoType", h.videoType + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jo);
        }
        return jsonArray;
    }
}
