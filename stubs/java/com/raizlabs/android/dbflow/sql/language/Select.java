/* Stand-in for the DBFlow ORM (not served by the Maven registry here): the SELECT part of a query; no columns means SELECT *. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select implements Query {

    private final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties == null ? new IProperty[0] : properties;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<T>(this, table);
    }

    boolean selectsAll() {
        return properties.length == 0;
    }

    @Override
    public String getQuery() {
        StringBuilder sb = new StringBuilder("SELECT ");
        if (properties.length == 0) {
            sb.append('*');
        } else {
            for (int i = 0; i < properties.length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(properties[i].getQuery());
            }
        }
        return sb.toString();
    }
}
