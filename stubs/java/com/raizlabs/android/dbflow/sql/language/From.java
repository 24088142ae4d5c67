/* Stand-in for the DBFlow ORM (not served by the Maven registry here): SELECT ... FROM a model's table. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

/**
 * Each query method starts a new Where over this From, so calls don't share conditions; getQuery
 * asks FlowManager for the model adapter to get the table name.
 */
public class From<T> implements WhereBase<T> {

    private final Select select;
    private final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<T>(this).where(conditions);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return new Where<T>(this).orderBy(property, ascending);
    }

    public List<T> queryList() {
        return new Where<T>(this).queryList();
    }

    public T querySingle() {
        return new Where<T>(this).querySingle();
    }

    boolean selectsAll() {
        return select.selectsAll();
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    /** A SELECT ... FROM has no placeholders. */
    @Override
    public void appendArgs(List<String> args) {
    }

    @Override
    public String getQuery() {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        return select.getQuery() + " FROM " + QueryBuilder.quoteIfNeeded(tableName);
    }
}
