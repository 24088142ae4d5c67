/* Stand-in for the DBFlow ORM (not served by the Maven registry here): entry point that opens the databases and finds model adapters.
 * Nothing is generated here: the adapter of model class a.b.X is the class a.b.X_Adapter (constructor
 * (DatabaseHolder, DatabaseDefinition)), found by reflection on first use; its database is the class
 * named by X's @Table(database = ...), opened as <@Database name>.db with the @Database version. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class FlowManager {

    private static FlowConfig config;
    private static final DatabaseHolder holder = new DatabaseHolder();

    /** Starts (or restarts: databases opened before are closed) with the given config. */
    public static synchronized void init(FlowConfig flowConfig) {
        holder.closeAll();
        config = flowConfig;
    }

    public static synchronized Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init() has not been called");
        }
        return config.getContext();
    }

    /** The database declared by the given @Database class, opened on first use. */
    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = holder.getDatabase(databaseClass);
        if (definition == null) {
            Database database = databaseClass.getAnnotation(Database.class);
            if (database == null) {
                throw new IllegalArgumentException(databaseClass.getName() + " is not annotated with @Database");
            }
            definition = new DatabaseDefinition(getContext(), database.name(), database.version());
            holder.putDatabase(databaseClass, definition);
        }
        return definition;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) holder.getModelAdapter(modelClass);
        if (adapter != null) {
            return adapter;
        }
        Table table = modelClass.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(modelClass.getName() + " is not annotated with @Table");
        }
        DatabaseDefinition definition = getDatabase(table.database());
        try {
            Class<?> adapterClass = Class.forName(modelClass.getName() + "_Adapter", true,
                    modelClass.getClassLoader());
            adapter = (ModelAdapter<T>) adapterClass
                    .getConstructor(DatabaseHolder.class, DatabaseDefinition.class)
                    .newInstance(holder, definition);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No model adapter for " + modelClass.getName(), e);
        }
        holder.putModelAdapter(modelClass, adapter);
        definition.addModelAdapter(adapter);
        return adapter;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> modelClass) {
        return getModelAdapter(modelClass).getDatabaseDefinition();
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> modelClass) {
        return getDatabaseForTable(modelClass).getWritableDatabase();
    }
}
