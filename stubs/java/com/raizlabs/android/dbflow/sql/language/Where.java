/* Stand-in for the DBFlow ORM (not served by the Maven registry here): the WHERE / ORDER BY / LIMIT / OFFSET part of a query, and running it on the model's database with the condition values bound as arguments. */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> implements Query {

    private final WhereBase<T> base;
    private final ConditionGroup conditions = ConditionGroup.clause();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(WhereBase<T> base) {
        this.base = base;
    }

    public Where<T> where(SQLOperator... conditions) {
        if (conditions != null) {
            for (SQLOperator condition : conditions) {
                this.conditions.and(condition);
            }
        }
        return this;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    public String getQuery() {
        StringBuilder sb = new StringBuilder(base.getQuery());
        String where = conditions.getQuery();
        if (!where.isEmpty()) {
            sb.append(" WHERE ").append(where);
        }
        if (!orderBy.isEmpty()) {
            sb.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(orderBy.get(i));
            }
        }
        if (limit >= 0 || offset >= 0) {
            // SQLite only accepts OFFSET after a LIMIT; -1 means no limit.
            sb.append(" LIMIT ").append(limit >= 0 ? limit : -1);
        }
        if (offset >= 0) {
            sb.append(" OFFSET ").append(offset);
        }
        return sb.toString();
    }

    /** The values of the ? placeholders in getQuery(): those of the SET part, then of the WHERE part. */
    public String[] getArgs() {
        List<String> args = new ArrayList<>();
        base.appendArgs(args);
        conditions.appendArgs(args);
        return args.toArray(new String[0]);
    }

    /** All matching rows as models, in query order; empty when nothing matches. */
    public List<T> queryList() {
        return load(getQuery());
    }

    /** The first matching row as a model, or null. */
    public T querySingle() {
        int oldLimit = limit;
        if (limit < 0) {
            limit = 1;
        }
        try {
            List<T> list = load(getQuery());
            return list.isEmpty() ? null : list.get(0);
        } finally {
            limit = oldLimit;
        }
    }

    /** For a SELECT COUNT(...) the counted value; for a SELECT * the number of matching rows. */
    public long count(DatabaseWrapper wrapper) {
        requireSelect();
        String sql = getQuery();
        if (((From<T>) base).selectsAll()) {
            sql = "SELECT COUNT(*) FROM (" + sql + ")";
        }
        DatabaseStatement statement = wrapper.compileStatement(sql);
        try {
            String[] args = getArgs();
            for (int i = 0; i < args.length; i++) {
                statement.bindString(i + 1, args[i]);
            }
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    /**
     * Runs the statement. A SELECT returns its open Cursor (the caller closes it); an UPDATE is
     * executed and returns null.
     */
    public Cursor query() {
        DatabaseWrapper wrapper = FlowManager.getWritableDatabaseForTable(base.getTable());
        String sql = getQuery();
        if (base instanceof From) {
            return wrapper.rawQuery(sql, getArgs());
        }
        wrapper.execSQL(sql, getArgs());
        return null;
    }

    private List<T> load(String sql) {
        requireSelect();
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(base.getTable());
        DatabaseWrapper wrapper = FlowManager.getWritableDatabaseForTable(base.getTable());
        List<T> result = new ArrayList<>();
        Cursor cursor = wrapper.rawQuery(sql, getArgs());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private void requireSelect() {
        if (!(base instanceof From)) {
            throw new IllegalStateException("Only a SELECT query returns rows: " + getQuery());
        }
    }
}
