/* Stand-in for the DBFlow ORM (not served by the Maven registry here): UPDATE of a model's table. */
package com.raizlabs.android.dbflow.sql.language;

public class Update<T> {

    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    public Set<T> set(SQLOperator... values) {
        return new Set<T>(table, values);
    }
}
