/* Stand-in for the DBFlow ORM (not served by the Maven registry here): one SQLite database file (<name>.db) declared by an @Database class; every model adapter
 * registered with it gets its table created. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DatabaseDefinition {

    private final String databaseName;
    private final int databaseVersion;
    private final List<ModelAdapter<?>> modelAdapters = new CopyOnWriteArrayList<>();
    private final SQLiteOpenHelper helper;

    DatabaseDefinition(Context context, String databaseName, int databaseVersion) {
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
        this.helper = new SQLiteOpenHelper(context, getDatabaseFileName(), null, databaseVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // No migrations are declared; tables that are missing still get created.
                createTables(db);
            }
        };
    }

    public String getDatabaseFileName() {
        return databaseName + ".db";
    }

    /** Opens (creating if needed) the database file. */
    public DatabaseWrapper getWritableDatabase() {
        return new DatabaseWrapper(helper.getWritableDatabase());
    }

    void addModelAdapter(ModelAdapter<?> adapter) {
        helper.getWritableDatabase().execSQL(adapter.getCreationQuery());
        modelAdapters.add(adapter);
    }

    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter<?> adapter : modelAdapters) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    void close() {
        helper.close();
    }
}
