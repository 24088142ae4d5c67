/* Stand-in for the DBFlow ORM (not served by the Maven registry here): a condition that renders itself as SQL with ? placeholders, e.g. `vid`=?, and gives their values. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

import java.util.List;

public interface SQLOperator extends Query {

    /** Adds the values of the ? placeholders in getQuery(), in order. */
    void appendArgs(List<String> args);
}
