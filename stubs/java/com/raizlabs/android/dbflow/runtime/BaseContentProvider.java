/* Stand-in for the DBFlow ORM (not served by the Maven registry here): only the column-name converter type that the table classes expose. */
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider {

    /** Turns a column name into the table's property for it. */
    public interface PropertyConverter {
        IProperty fromName(String columnName);
    }
}
