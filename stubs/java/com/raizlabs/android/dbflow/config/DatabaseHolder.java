/* Stand-in for the DBFlow ORM (not served by the Maven registry here): registry of the opened databases and the model adapters found so far. */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    DatabaseHolder() {
    }

    DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databases.get(databaseClass);
    }

    void putDatabase(Class<?> databaseClass, DatabaseDefinition definition) {
        databases.put(databaseClass, definition);
    }

    ModelAdapter<?> getModelAdapter(Class<?> modelClass) {
        return modelAdapters.get(modelClass);
    }

    void putModelAdapter(Class<?> modelClass, ModelAdapter<?> adapter) {
        modelAdapters.put(modelClass, adapter);
    }

    void closeAll() {
        for (DatabaseDefinition definition : databases.values()) {
            definition.close();
        }
        databases.clear();
        modelAdapters.clear();
    }
}
