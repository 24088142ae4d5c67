/* Stand-in for the Tangram library (not served by the Maven registry here): one item of a card. Every field
   of the item JSON is kept in extras and read with optStringParam / optIntParam. */
package com.tmall.wireless.tangram.structure;

import android.view.View;

import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONObject;

public class BaseCell implements View.OnClickListener {

    /** The item's "type" as a number (-1 if it is not numeric). */
    public int type = -1;
    /** The item's "type" as written in the JSON; selects the registered view class. */
    public String stringType = "";
    /** Position inside the parent card. */
    public int pos;
    public Card parent;
    /** The whole item JSON object (including "type" and "style"). */
    public JSONObject extras = new JSONObject();
    /** Parsed from the item's "style"; never null, views may change it in cellInited. */
    public Style style = new Style();
    /** Engine that parsed the cell; its click support receives the cell's clicks. */
    public TangramEngine engine;

    /** The value of key as text; "" when the key is missing. */
    public String optStringParam(String key) {
        if (extras == null || !extras.has(key)) {
            return "";
        }
        return extras.optString(key, "");
    }

    /** The value of key as int (numeric strings are converted); 0 when missing or not a number. */
    public int optIntParam(String key) {
        if (extras == null) {
            return 0;
        }
        return extras.optInt(key, 0);
    }

    /** Sends the click to the engine's SimpleClickSupport, with this cell's position as event type. */
    @Override
    public void onClick(View v) {
        SimpleClickSupport support = engine == null ? null : engine.getSimpleClickSupport();
        if (support != null) {
            support.onClick(v, this, pos);
        }
    }
}
