/* Stand-in for the DBFlow ORM (not served by the Maven registry here): a single column comparison; the value is bound to a ? placeholder. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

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

    /** column=? ; a null value is the NULL keyword, which no bound argument can stand for. */
    @Override
    public String getQuery() {
        return column.getQuery() + operation + (value == null ? "NULL" : "?");
    }

    @Override
    public void appendArgs(List<String> args) {
        if (value != null) {
            args.add(toSqlArg(value));
        }
    }

    /** Booleans as 1/0, anything else as its text; the column's affinity turns numbers back into numbers. */
    static String toSqlArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return value.toString();
    }
}
