/*
 * Maps HistoryFlowModel objects to and from the SQLite table `HistoryFlowModel` for DBFlow. Writes
 * go through the bindTo methods, which fill ContentValues or a prepared statement in the same
 * column order as the INSERT strings; reads go through loadFromCursor, which copies each column
 * back into the model's fields. The `_hid` column is the auto-increment key: the insert path
 * leaves it out so SQLite assigns it, updateAutoIncrement stores the result back, and exists and
 * getPrimaryConditionClause use it to find the row. Column descriptors and name lookup come from
 * HistoryFlowModel_Table.
 */
package cn.ixtato.app.baselib.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class HistoryFlowModel_Adapter extends ModelAdapter<HistoryFlowModel> {
    public final Class<HistoryFlowModel> getModelClass() {
        return HistoryFlowModel.class;
    }

    public final String getTableName() {
        return "`HistoryFlowModel`";
    }

    public HistoryFlowModel_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Stores the row id SQLite generated after an insert; intValue() narrows it to the int `_hid`
     * field.
     */
    public final void updateAutoIncrement(HistoryFlowModel model, Number id) {
        model._hid = id.intValue();
    }

    public final Number getAutoIncrementingId(HistoryFlowModel model) {
        return Integer.valueOf(model._hid);
    }

    public final String getAutoIncrementingColumnName() {
        return "_hid";
    }

    public final IProperty[] getAllColumnProperties() {
        return HistoryFlowModel_Table.getAllColumnProperties();
    }

    /**
     * Fills every column except `_hid`, so an insert built from these values lets SQLite pick the
     * key. Null string fields are written as explicit NULLs rather than skipped, so every column
     * is always present in the values. `select` is stored as 1 or 0, and `videoType` is a
     * primitive int that is always written.
     */
    public final void bindToInsertValues(ContentValues values, HistoryFlowModel model) {
        if (model.id != null) {
            values.put(HistoryFlowModel_Table.id.getCursorKey(), model.id);
        } else {
            values.putNull(HistoryFlowModel_Table.id.getCursorKey());
        }
        if (model.pageurl != null) {
            values.put(HistoryFlowModel_Table.pageurl.getCursorKey(), model.pageurl);
        } else {
            values.putNull(HistoryFlowModel_Table.pageurl.getCursorKey());
        }
        if (model.position != null) {
            values.put(HistoryFlowModel_Table.position.getCursorKey(), model.position);
        } else {
            values.putNull(HistoryFlowModel_Table.position.getCursorKey());
        }
        if (model.uid != null) {
            values.put(HistoryFlowModel_Table.uid.getCursorKey(), model.uid);
        } else {
            values.putNull(HistoryFlowModel_Table.uid.getCursorKey());
        }
        if (model.category != null) {
            values.put(HistoryFlowModel_Table.category.getCursorKey(), model.category);
        } else {
            values.putNull(HistoryFlowModel_Table.category.getCursorKey());
        }
        if (model.title != null) {
            values.put(HistoryFlowModel_Table.title.getCursorKey(), model.title);
        } else {
            values.putNull(HistoryFlowModel_Table.title.getCursorKey());
        }
        if (model.clienttype != null) {
            values.put(HistoryFlowModel_Table.clienttype.getCursorKey(), model.clienttype);
        } else {
            values.putNull(HistoryFlowModel_Table.clienttype.getCursorKey());
        }
        if (model.length != null) {
            values.put(HistoryFlowModel_Table.length.getCursorKey(), model.length);
        } else {
            values.putNull(HistoryFlowModel_Table.length.getCursorKey());
        }
        if (model.videoimg != null) {
            values.put(HistoryFlowModel_Table.videoimg.getCursorKey(), model.videoimg);
        } else {
            values.putNull(HistoryFlowModel_Table.videoimg.getCursorKey());
        }
        if (model.vid != null) {
            values.put(HistoryFlowModel_Table.vid.getCursorKey(), model.vid);
        } else {
            values.putNull(HistoryFlowModel_Table.vid.getCursorKey());
        }
        if (model.playtime != null) {
            values.put(HistoryFlowModel_Table.playtime.getCursorKey(), model.playtime);
        } else {
            values.putNull(HistoryFlowModel_Table.playtime.getCursorKey());
        }
        if (model.ip != null) {
            values.put(HistoryFlowModel_Table.ip.getCursorKey(), model.ip);
        } else {
            values.putNull(HistoryFlowModel_Table.ip.getCursorKey());
        }
        values.put(HistoryFlowModel_Table.select.getCursorKey(), Integer.valueOf(model.select ? 1 : 0));
        if (model.isCloud != null) {
            values.put(HistoryFlowModel_Table.isCloud.getCursorKey(), model.isCloud);
        } else {
            values.putNull(HistoryFlowModel_Table.isCloud.getCursorKey());
        }
        values.put(HistoryFlowModel_Table.videoType.getCursorKey(), Integer.valueOf(model.videoType));
    }

    /**
     * `_hid` is put first, then every other column, so an update or full write carries the key
     * alongside the data.
     */
    public final void bindToContentValues(ContentValues values, HistoryFlowModel model) {
        values.put(HistoryFlowModel_Table._hid.getCursorKey(), Integer.valueOf(model._hid));
        bindToInsertValues(values, model);
    }

    /**
     * Binds the 15 non-key columns at positions start+1 through start+15. With start 0 this lines
     * up with getInsertStatementQuery (`id` at 1, `videoType` at 15). With start 1 it lines up
     * with getCompiledStatementQuery, where `_hid` takes position 1 (`id` at 2, `videoType` at
     * 16). Changing the order here without changing both query strings would put values in the
     * wrong columns.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, HistoryFlowModel model, int start) {
        int selectValue;
        if (model.id != null) {
            statement.bindString(start + 1, model.id);
        } else {
            statement.bindNull(start + 1);
        }
        if (model.pageurl != null) {
            statement.bindString(start + 2, model.pageurl);
        } else {
            statement.bindNull(start + 2);
        }
        if (model.position != null) {
            statement.bindString(start + 3, model.position);
        } else {
            statement.bindNull(start + 3);
        }
        if (model.uid != null) {
            statement.bindString(start + 4, model.uid);
        } else {
            statement.bindNull(start + 4);
        }
        if (model.category != null) {
            statement.bindString(start + 5, model.category);
        } else {
            statement.bindNull(start + 5);
        }
        if (model.title != null) {
            statement.bindString(start + 6, model.title);
        } else {
            statement.bindNull(start + 6);
        }
        if (model.clienttype != null) {
            statement.bindString(start + 7, model.clienttype);
        } else {
            statement.bindNull(start + 7);
        }
        if (model.length != null) {
            statement.bindString(start + 8, model.length);
        } else {
            statement.bindNull(start + 8);
        }
        if (model.videoimg != null) {
            statement.bindString(start + 9, model.videoimg);
        } else {
            statement.bindNull(start + 9);
        }
        if (model.vid != null) {
            statement.bindString(start + 10, model.vid);
        } else {
            statement.bindNull(start + 10);
        }
        if (model.playtime != null) {
            statement.bindString(start + 11, model.playtime);
        } else {
            statement.bindNull(start + 11);
        }
        if (model.ip != null) {
            statement.bindString(start + 12, model.ip);
        } else {
            statement.bindNull(start + 12);
        }
        // The boolean has no direct binder, so it becomes 1 or 0, matching the INTEGER column
        // type.
        if (model.select) {
            selectValue = 1;
        } else {
            selectValue = 0;
        }
        statement.bindLong(start + 13, (long) selectValue);
        if (model.isCloud != null) {
            statement.bindString(start + 14, model.isCloud);
        } else {
            statement.bindNull(start + 14);
        }
        statement.bindLong(start + 15, (long) model.videoType);
    }

    /**
     * Binds the key at position 1 and shifts the remaining columns by one, producing the 16 values
     * that getCompiledStatementQuery expects.
     */
    public final void bindToStatement(DatabaseStatement statement, HistoryFlowModel model) {
        statement.bindLong(1, (long) model._hid);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Leaves out `_hid` so the AUTOINCREMENT key is assigned by SQLite; the column list must match
     * the positions used by bindToInsertStatement with start 0.
     */
    public final String getInsertStatementQuery() {
        return "INSERT INTO `HistoryFlowModel`(`id`,`pageurl`,`position`,`uid`,`category`,`title`,`clienttype`,`length`,`videoimg`,`vid`,`playtime`,`ip`,`select`,`isCloud`,`videoType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `HistoryFlowModel`(`_hid`,`id`,`pageurl`,`position`,`uid`,`category`,`title`,`clienttype`,`length`,`videoimg`,`vid`,`playtime`,`ip`,`select`,`isCloud`,`videoType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getCreationQuery() {
        // Every value column is nullable. `select` is backtick-quoted because SELECT is an SQL
        // keyword and the name would not parse unquoted.
        return "CREATE TABLE IF NOT EXISTS `HistoryFlowModel`(`_hid` INTEGER PRIMARY KEY AUTOINCREMENT,`id` TEXT,`pageurl` TEXT,`position` TEXT,`uid` TEXT,`category` TEXT,`title` TEXT,`clienttype` TEXT,`length` TEXT,`videoimg` TEXT,`vid` TEXT,`playtime` TEXT,`ip` TEXT,`select` INTEGER,`isCloud` TEXT,`videoType` INTEGER);";
    }

    /**
     * Each column is looked up by name, so the cursor may hold any subset of columns in any order.
     * When a column is absent (getColumnIndex returns -1) or its value is NULL, the field is reset
     * to null, 0 or false rather than left as it was. This keeps a reused model instance from
     * carrying over values from an earlier row.
     */
    public final void loadFromCursor(Cursor cursor, HistoryFlowModel model) {
        // Starts false, so any stored value other than exactly 1 reads back as false; for example,
        // a stored 2 reads as false.
        boolean selected = false;
        int index_hid = cursor.getColumnIndex("_hid");
        // A missing or NULL key loads as 0, which exists() then treats as "not stored".
        if (index_hid != -1 && !cursor.isNull(index_hid)) {
            model._hid = cursor.getInt(index_hid);
        } else {
            model._hid = 0;
        }
        int indexid = cursor.getColumnIndex("id");
        if (indexid == -1 || cursor.isNull(indexid)) {
            model.id = null;
        } else {
            model.id = cursor.getString(indexid);
        }
        int indexpageurl = cursor.getColumnIndex("pageurl");
        if (indexpageurl == -1 || cursor.isNull(indexpageurl)) {
            model.pageurl = null;
        } else {
            model.pageurl = cursor.getString(indexpageurl);
        }
        int indexposition = cursor.getColumnIndex("position");
        if (indexposition == -1 || cursor.isNull(indexposition)) {
            model.position = null;
        } else {
            model.position = cursor.getString(indexposition);
        }
        int indexuid = cursor.getColumnIndex("uid");
        if (indexuid == -1 || cursor.isNull(indexuid)) {
            model.uid = null;
        } else {
            model.uid = cursor.getString(indexuid);
        }
        int indexcategory = cursor.getColumnIndex("category");
        if (indexcategory == -1 || cursor.isNull(indexcategory)) {
            model.category = null;
        } else {
            model.category = cursor.getString(indexcategory);
        }
        int indextitle = cursor.getColumnIndex("title");
        if (indextitle == -1 || cursor.isNull(indextitle)) {
            model.title = null;
        } else {
            model.title = cursor.getString(indextitle);
        }
        int indexclienttype = cursor.getColumnIndex("clienttype");
        if (indexclienttype == -1 || cursor.isNull(indexclienttype)) {
            model.clienttype = null;
        } else {
            model.clienttype = cursor.getString(indexclienttype);
        }
        int indexlength = cursor.getColumnIndex("length");
        if (indexlength == -1 || cursor.isNull(indexlength)) {
            model.length = null;
        } else {
            model.length = cursor.getString(indexlength);
        }
        int indexvideoimg = cursor.getColumnIndex("videoimg");
        if (indexvideoimg == -1 || cursor.isNull(indexvideoimg)) {
            model.videoimg = null;
        } else {
            model.videoimg = cursor.getString(indexvideoimg);
        }
        int indexvid = cursor.getColumnIndex("vid");
        if (indexvid == -1 || cursor.isNull(indexvid)) {
            model.vid = null;
        } else {
            model.vid = cursor.getString(indexvid);
        }
        int indexplaytime = cursor.getColumnIndex("playtime");
        if (indexplaytime == -1 || cursor.isNull(indexplaytime)) {
            model.playtime = null;
        } else {
            model.playtime = cursor.getString(indexplaytime);
        }
        int indexip = cursor.getColumnIndex("ip");
        if (indexip == -1 || cursor.isNull(indexip)) {
            model.ip = null;
        } else {
            model.ip = cursor.getString(indexip);
        }
        int indexselect = cursor.getColumnIndex("select");
        if (indexselect == -1 || cursor.isNull(indexselect)) {
            model.select = false;
        } else {
            if (cursor.getInt(indexselect) == 1) {
                selected = true;
            }
            model.select = selected;
        }
        int indexisCloud = cursor.getColumnIndex("isCloud");
        if (indexisCloud == -1 || cursor.isNull(indexisCloud)) {
            model.isCloud = null;
        } else {
            model.isCloud = cursor.getString(indexisCloud);
        }
        int indexvideoType = cursor.getColumnIndex("videoType");
        if (indexvideoType == -1 || cursor.isNull(indexvideoType)) {
            model.videoType = 0;
        } else {
            model.videoType = cursor.getInt(indexvideoType);
        }
    }

    /**
     * A model that has never been inserted still has the default `_hid` of 0, so the `<= 0` test
     * returns false without running a query. For a positive `_hid`, a COUNT query is run against
     * the key clause, and the model exists only if at least one row matches.
     */
    public final boolean exists(HistoryFlowModel model, DatabaseWrapper wrapper) {
        if (model._hid <= 0 || new Select(Method.count()).from(HistoryFlowModel.class).where(getPrimaryConditionClause(model)).count(wrapper) <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Matches the row on `_hid` alone, since it is the only primary key column.
     */
    public final ConditionGroup getPrimaryConditionClause(HistoryFlowModel model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(HistoryFlowModel_Table._hid.eq(model._hid));
        return clause;
    }

    public final HistoryFlowModel newInstance() {
        return new HistoryFlowModel();
    }

    /**
     * Delegates to the table class, which throws IllegalArgumentException for any name that is not
     * one of the table's columns.
     */
    public final BaseProperty getProperty(String columnName) {
        return HistoryFlowModel_Table.getProperty(columnName);
    }
}
