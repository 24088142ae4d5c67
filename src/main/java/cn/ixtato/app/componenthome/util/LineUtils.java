package cn.ixtato.app.componenthome.util;

import android.graphics.Paint;

/**
 * Shared paint for the thin outlines drawn by the round image views.
 */
public class LineUtils {

    private static Paint linePaint;

    /**
     * Creates the shared anti-aliased stroke paint on first use; later calls keep the same one.
     */
    public static synchronized void init() {
        if (linePaint == null) {
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(1);
        }
    }
}
