/*
 * Maps one watch-history row to a DBFlow table in the ipanda database; HistoryDataManager reads,
 * inserts and updates these rows while syncing with the server.
 */
package cn.ixtato.app.baselib.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = DBFlowConfig.class)
public class HistoryFlowModel extends BaseModel {

    /**
     * Local key, assigned by the database on insert; the sync code matches rows by vid instead.
     */
    @PrimaryKey(autoincrement = true)
    public int _hid;

    @Column
    public String category;

    @Column
    public String clienttype;

    @Column
    public String ip;

    @Column
    public String length;

    @Column
    public String pageurl;

    /**
     * Stored as text; HistoryDataManager parses it as a long when comparing it with server
     * records.
     */
    @Column
    public String playtime;

    @Column
    public String position;

    @Column
    public String title;

    @Column
    public String uid;

    @Column
    public String id;

    @Column
    public String vid;

    //本地播放历史中0,云端中1
    @Column
    public String isCloud;

    @Column
    public int videoType;

    @Column
    public String videoimg;

    public boolean select;

}
