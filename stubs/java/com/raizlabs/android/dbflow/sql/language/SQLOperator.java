/* Stand-in for the DBFlow ORM (not served by the Maven registry here): a condition that renders itself as SQL, e.g. `vid`='42'. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

public interface SQLOperator extends Query {
}
