/* Stand-in for the DBFlow ORM (not served by the Maven registry here): an int column that builds comparison conditions. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class IntProperty extends BaseProperty {

    public IntProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Operator<Integer> eq(int value) {
        return Operator.<Integer>op(this).eq(value);
    }
}
