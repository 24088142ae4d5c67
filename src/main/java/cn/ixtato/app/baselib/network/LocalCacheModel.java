package cn.ixtato.app.baselib.network;

import cn.ixtato.app.baselib.db.DBFlowConfig;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A response body cached on the device as JSON text, keyed by the request url.
 */
@Table(database = DBFlowConfig.class)
public class LocalCacheModel extends BaseModel {

    @PrimaryKey
    public String url;

    @Column
    public String json;

}
