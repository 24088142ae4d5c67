/*
 * Holds the column properties of the LocalCacheModel table and resolves a column name to its
 * property, both for the adapter and for content-provider lookups through PROPERTY_CONVERTER.
 */
package cn.ixtato.app.baselib.network;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class LocalCacheModel_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return LocalCacheModel_Table.getProperty(columnName);
    }
  };

  public static final Property<String> url = new Property<String>(LocalCacheModel.class, "url");

  public static final Property<String> json = new Property<String>(LocalCacheModel.class, "json");

  public static final IProperty[] getAllColumnProperties() {
    // Builds a new array on each call, in url, json order, which is the same order the adapter
    // uses to bind columns.
    return new IProperty[]{url,json};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting first lets both url and `url` match a case. Any other name throws
    // IllegalArgumentException, and so does a lookup through PROPERTY_CONVERTER.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`url`": {
        return url;
      }
      case "`json`": {
        return json;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
