/* Stand-in for the DBFlow ORM (not served by the Maven registry here): a compiled SQLite statement with 1-based placeholders. */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

public class DatabaseStatement {

    private final SQLiteStatement statement;

    public DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    /** Runs an INSERT and returns the new row id, -1 if none was inserted. */
    public long executeInsert() {
        return statement.executeInsert();
    }

    /** Runs a query whose result is one row with one number, e.g. SELECT COUNT(*). */
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public void close() {
        statement.close();
    }
}
