/*
 * Declares the DBFlow database named ipanda at schema version 1, which holds HistoryFlowModel's
 * table.
 */
package cn.ixtato.app.baselib.db;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = DBFlowConfig.NAME, version = DBFlowConfig.VERSION)
public class DBFlowConfig {

    public static final String NAME = "ipanda";

    public static final int VERSION = 1;

    public static final String TAG = "DBFlowConfig";

}
