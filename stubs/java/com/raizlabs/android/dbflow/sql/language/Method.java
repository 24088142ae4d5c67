/* Stand-in for the DBFlow ORM (not served by the Maven registry here): SQL functions used as a selected column. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {

    private final String name;
    private final IProperty[] arguments;

    private Method(String name, IProperty... arguments) {
        this.name = name;
        this.arguments = arguments;
    }

    /** COUNT(*) without arguments, otherwise COUNT(`a`, ...). */
    public static Method count(IProperty... properties) {
        return new Method("COUNT", properties);
    }

    @Override
    public String getCursorKey() {
        return getQuery();
    }

    @Override
    public String getQuery() {
        StringBuilder sb = new StringBuilder(name).append('(');
        if (arguments == null || arguments.length == 0) {
            sb.append('*');
        } else {
            for (int i = 0; i < arguments.length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(arguments[i].getQuery());
            }
        }
        return sb.append(')').toString();
    }
}
