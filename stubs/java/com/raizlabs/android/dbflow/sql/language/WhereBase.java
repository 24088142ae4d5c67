/* Stand-in for the DBFlow ORM (not served by the Maven registry here): a statement (SELECT ... FROM or UPDATE ... SET) that a WHERE part can follow. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

import java.util.List;

interface WhereBase<T> extends Query {

    Class<T> getTable();

    /** Adds the values of the ? placeholders in getQuery(), in order. */
    void appendArgs(List<String> args);
}
