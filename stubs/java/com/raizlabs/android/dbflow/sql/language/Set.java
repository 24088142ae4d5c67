/* Stand-in for the DBFlow ORM (not served by the Maven registry here): the SET part of an UPDATE. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.List;

public class Set<T> implements WhereBase<T> {

    private final Class<T> table;
    private final SQLOperator[] values;

    Set(Class<T> table, SQLOperator... values) {
        this.table = table;
        this.values = values;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<T>(this).where(conditions);
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    @Override
    public void appendArgs(List<String> args) {
        for (SQLOperator value : values) {
            value.appendArgs(args);
        }
    }

    @Override
    public String getQuery() {
        // Always a plain UPDATE; DBFlow's own Update can also put a conflict action here, as in
        // UPDATE OR REPLACE.
        StringBuilder sb = new StringBuilder("UPDATE ")
                .append(QueryBuilder.quoteIfNeeded(FlowManager.getModelAdapter(table).getTableName()))
                .append(" SET ");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(values[i].getQuery());
        }
        return sb.toString();
    }
}
