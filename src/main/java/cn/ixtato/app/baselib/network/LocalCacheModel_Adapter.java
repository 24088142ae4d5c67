/*
 * Maps LocalCacheModel objects to rows of a two-column SQLite table in which url and json are both
 * TEXT and url is the primary key, so a url can hold at most one cached json string. Writes go
 * through the bind methods, which fill either ContentValues or the two ? slots of the insert
 * query, always in url, json order. Reads go through loadFromCursor, while exists and
 * getPrimaryConditionClause look up a row by url alone. Column names and properties come from
 * LocalCacheModel_Table.
 */
package cn.ixtato.app.baselib.network;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class LocalCacheModel_Adapter extends ModelAdapter<LocalCacheModel> {

  public LocalCacheModel_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LocalCacheModel> getModelClass() {
    return LocalCacheModel.class;
  }

  @Override
  public final String getTableName() {
    return "`LocalCacheModel`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return LocalCacheModel_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, LocalCacheModel model) {
    // A null field is stored as SQL NULL rather than skipped, so values always gets a key for both
    // columns.
    if (model.url != null) {
      values.put(LocalCacheModel_Table.url.getCursorKey(), model.url);
    } else {
      values.putNull(LocalCacheModel_Table.url.getCursorKey());
    }
    if (model.json != null) {
      values.put(LocalCacheModel_Table.json.getCursorKey(), model.json);
    } else {
      values.putNull(LocalCacheModel_Table.json.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, LocalCacheModel model) {
    // Content values for updates reuse the insert binding because the table has no generated
    // columns, so both paths carry url and json.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LocalCacheModel model,
      int start) {
    // Statement indexes are 1-based and offset by start: with start 0, url binds to 1 and json to
    // 2, which matches the column order in the insert query.
    if (model.url != null) {
      statement.bindString(start + 1, model.url);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.json != null) {
      statement.bindString(start + 2, model.json);
    } else {
      statement.bindNull(start + 2);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, LocalCacheModel model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `LocalCacheModel`(`url`,`json`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LocalCacheModel`(`url`,`json`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps this statement from failing when the table is already there. Inserting a
    // url that is already stored breaks the primary key.
    return "CREATE TABLE IF NOT EXISTS `LocalCacheModel`(`url` TEXT,`json` TEXT, PRIMARY KEY(`url`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, LocalCacheModel model) {
    // A column that is missing from the cursor (index -1) or holds NULL sets the field to null,
    // overwriting whatever the model held before.
    int indexurl = cursor.getColumnIndex("url");
    if (indexurl != -1 && !cursor.isNull(indexurl)) {
      model.url = cursor.getString(indexurl);
    } else {
      model.url = null;
    }
    int indexjson = cursor.getColumnIndex("json");
    if (indexjson != -1 && !cursor.isNull(indexjson)) {
      model.json = cursor.getString(indexjson);
    } else {
      model.json = null;
    }
  }

  @Override
  public final boolean exists(LocalCacheModel model, DatabaseWrapper wrapper) {
    // Counts the rows whose url equals the model's url; any count above zero means the row is
    // stored.
    return new Select(Method.count()).from(LocalCacheModel.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(LocalCacheModel model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(LocalCacheModel_Table.url.eq(model.url));
    return clause;
  }

  @Override
  public final LocalCacheModel newInstance() {
    return new LocalCacheModel();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return LocalCacheModel_Table.getProperty(columnName);
  }
}
