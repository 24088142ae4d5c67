/* Stand-in for the DBFlow ORM (not served by the Maven registry here): anything that renders itself as SQL text. */
package com.raizlabs.android.dbflow.sql;

public interface Query {

    String getQuery();
}
