/* Stand-in for the DBFlow ORM (not served by the Maven registry here): per-table mapping that the app's hand-written *_Adapter classes fill in (SQL text,
 * value binding, cursor loading, primary key clause); this base runs the inserts, updates and deletes. */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    /** The quoted table name, e.g. `HistoryFlowModel`. */
    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract BaseProperty getProperty(String columnName);

    /** CREATE TABLE IF NOT EXISTS ..., run when the adapter is registered with its database. */
    public abstract String getCreationQuery();

    /** INSERT whose placeholders {@link #bindToInsertStatement} fills (used by insert()). */
    public abstract String getInsertStatementQuery();

    /** INSERT of every column whose placeholders {@link #bindToStatement} fills. */
    public abstract String getCompiledStatementQuery();

    public abstract void bindToInsertValues(ContentValues values, T model);

    /** Values written by update(), keyed by quoted column name. */
    public abstract void bindToContentValues(ContentValues values, T model);

    /** Binds placeholders start+1, start+2, ... of {@link #getInsertStatementQuery}. */
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    /** The WHERE condition that selects this model's row. */
    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    /** Stores the row id given by an insert (0 after a delete); no-op without such a column. */
    public void updateAutoIncrement(T model, Number id) {
    }

    public Number getAutoIncrementingId(T model) {
        throw new UnsupportedOperationException(getTableName() + " has no autoincrement column");
    }

    public String getAutoIncrementingColumnName() {
        throw new UnsupportedOperationException(getTableName() + " has no autoincrement column");
    }

    public DatabaseWrapper getWritableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean exists(T model) {
        return exists(model, getWritableDatabase());
    }

    /** Updates the row when it exists, inserts it otherwise. */
    public boolean save(T model) {
        if (exists(model) && update(model)) {
            return true;
        }
        return insert(model) > -1;
    }

    /**
     * Inserts a new row and hands its row id to {@link #updateAutoIncrement}. A key that is already
     * stored makes SQLite throw SQLiteConstraintException.
     */
    public long insert(T model) {
        DatabaseStatement statement = getWritableDatabase().compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1) {
                updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    /** Writes the model over its row; false when no row matched its primary key. */
    public boolean update(T model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        ConditionGroup where = getPrimaryConditionClause(model);
        long changed = getWritableDatabase().updateWithOnConflict(getTableName(), values,
                where.getQuery(), where.getArgs(), SQLiteDatabase.CONFLICT_NONE);
        return changed != 0;
    }

    /** Deletes the model's row and resets its autoincrement id to 0; false when no row matched. */
    public boolean delete(T model) {
        ConditionGroup where = getPrimaryConditionClause(model);
        int deleted = getWritableDatabase().delete(getTableName(), where.getQuery(), where.getArgs());
        updateAutoIncrement(model, 0);
        return deleted != 0;
    }
}
