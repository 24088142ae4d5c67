/* Stand-in for the DBFlow ORM (not served by the Maven registry here): a single column comparison; the value is written into the SQL as an escaped literal. */
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Operator<T> implements SQLOperator {

    private final IProperty column;
    private String operation = "=";
    private Object value;

    private Operator(IProperty column) {
        this.column = column;
    }

    public static <T> Operator<T> op(IProperty column) {
        return new Operator<T>(column);
    }

    public Operator<T> eq(T value) {
        this.operation = "=";
        this.value = value;
        return this;
    }

    public Operator<T> is(T value) {
        return eq(value);
    }

    @Override
    public String getQuery() {
        return column.getQuery() + operation + toSqlLiteral(value);
    }

    /** null -> NULL, numbers as they are, booleans as 1/0, anything else as a quoted string. */
    static String toSqlLiteral(Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return DatabaseUtils.sqlEscapeString(value.toString());
    }
}
