/* Stand-in for the Tangram library (not served by the Maven registry here): the "style" object of a card
   or a cell. Sizes are dp; margin and padding are [top, right, bottom, left]. */
package com.tmall.wireless.tangram.dataparser.concrete;

import android.content.res.Resources;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Style {

    public static final int TOP = 0;
    public static final int RIGHT = 1;
    public static final int BOTTOM = 2;
    public static final int LEFT = 3;

    /** Width / height of a cell view; NaN or <= 0 means the view measures its own height. */
    public float aspectRatio = Float.NaN;
    /** Pixels, [top, right, bottom, left]. */
    public final int[] margin = new int[4];
    /** Pixels, [top, right, bottom, left]; used for cards. */
    public final int[] padding = new int[4];
    /** Number of columns of a card; 0 means the default for the card type. */
    public int column;
    /** Pixel gaps between grid columns and rows of a card. */
    public int hGap;
    public int vGap;

    /** Sets the margin from JSON array text such as "[-1,0,0,0]" (dp, one value means all sides). */
    public void setMargin(String margin) {
        parseBox(margin, this.margin);
    }

    public void setPadding(String padding) {
        parseBox(padding, this.padding);
    }

    /** Reads a style object; null gives the default style. */
    public static Style parse(JSONObject json) {
        Style style = new Style();
        if (json == null) {
            return style;
        }
        double ratio = json.optDouble("aspectRatio", Double.NaN);
        if (!Double.isNaN(ratio)) {
            style.aspectRatio = (float) ratio;
        }
        Object margin = json.opt("margin");
        if (margin != null) {
            style.setMargin(margin.toString());
        }
        Object padding = json.opt("padding");
        if (padding != null) {
            style.setPadding(padding.toString());
        }
        style.column = json.optInt("column", 0);
        style.hGap = dp(json.optDouble("hGap", 0));
        style.vGap = dp(json.optDouble("vGap", 0));
        return style;
    }

    private static void parseBox(String text, int[] out) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(text.trim());
            if (array.length() == 1) {
                int all = dp(array.optDouble(0, 0));
                for (int i = 0; i < 4; i++) {
                    out[i] = all;
                }
            } else {
                for (int i = 0; i < 4 && i < array.length(); i++) {
                    out[i] = dp(array.optDouble(i, 0));
                }
            }
        } catch (JSONException e) {
            try {
                int all = dp(Double.parseDouble(text.trim()));
                for (int i = 0; i < 4; i++) {
                    out[i] = all;
                }
            } catch (NumberFormatException ignored) {
                // not a size: the previous values stay
            }
        }
    }

    private static int dp(double value) {
        return (int) Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }
}
