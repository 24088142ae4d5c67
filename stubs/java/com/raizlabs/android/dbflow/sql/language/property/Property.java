/* Stand-in for the DBFlow ORM (not served by the Maven registry here): a typed column that builds comparison conditions. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    /** column = value (a null value matches no row, as in SQL). */
    public Operator<T> eq(T value) {
        return Operator.<T>op(this).eq(value);
    }

    /** Same as {@link #eq}. */
    public Operator<T> is(T value) {
        return Operator.<T>op(this).is(value);
    }
}
