/* Stand-in for the DBFlow ORM (not served by the Maven registry here): a column (or expression) usable in a query. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.Query;

public interface IProperty extends Query {

    /** The quoted name, usable as a ContentValues key and in SQL, e.g. `vid`. */
    String getCursorKey();
}
