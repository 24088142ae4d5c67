/* Stand-in for the Tangram library (not served by the Maven registry here): global set-up (image setter,
   log switch) and the InnerBuilder that maps cell types to view classes and builds a TangramEngine. */
package com.tmall.wireless.tangram;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.tmall.wireless.tangram.util.IInnerImageSetter;

import java.util.LinkedHashMap;
import java.util.Map;

public class TangramBuilder {

    private static IInnerImageSetter imageSetter;
    private static Class<? extends ImageView> imageClass = ImageView.class;
    private static boolean printLog;
    private static boolean initialized;

    /** Stores the image setter used by ImageUtils and the ImageView class for image views. */
    public static void init(@NonNull Context context, IInnerImageSetter setter,
                            Class<? extends ImageView> imageClazz) {
        imageSetter = setter;
        if (imageClazz != null) {
            imageClass = imageClazz;
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static IInnerImageSetter getImageSetter() {
        return imageSetter;
    }

    /** Turns the engine's debug logging (tag "Tangram") on or off. */
    public static void switchLog(boolean on) {
        printLog = on;
    }

    public static boolean isPrintLog() {
        return printLog;
    }

    public static InnerBuilder newInnerBuilder(@NonNull Context context) {
        return new InnerBuilder(context);
    }

    public static final class InnerBuilder {

        private final Context context;
        private final Map<String, Class<? extends View>> cellTypes = new LinkedHashMap<>();

        InnerBuilder(Context context) {
            this.context = context;
        }

        /** Items whose "type" is this number are shown with viewClz. */
        public <V extends View> void registerCell(int type, @NonNull Class<V> viewClz) {
            registerCell(String.valueOf(type), viewClz);
        }

        public <V extends View> void registerCell(String type, @NonNull Class<V> viewClz) {
            cellTypes.put(type, viewClz);
        }

        /** A new engine with the cell types registered so far. */
        public TangramEngine build() {
            return new TangramEngine(context, cellTypes);
        }
    }
}
