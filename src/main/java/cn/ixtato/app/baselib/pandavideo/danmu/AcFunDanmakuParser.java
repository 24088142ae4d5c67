/*
 * Turns a JSON array of comment objects into right-to-left scrolling danmaku items. parse accepts
 * only a JSONSource and returns an empty Danmakus for any other source. Each element is read for
 * message, isLast and relative_time. Every item gets white text, priority 1, its array index, and
 * the parser's timer and global flags. An element with a missing or mistyped field is logged and
 * skipped while the rest still load.
 */
package cn.ixtato.app.baselib.pandavideo.danmu;

import android.graphics.Color;
import android.util.Log;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.JSONSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcFunDanmakuParser extends BaseDanmakuParser {

    public static final String TAG = AcFunDanmakuParser.class.getName();


    @Override
    public Danmakus parse() {
        if (mDataSource != null && mDataSource instanceof JSONSource) {
            JSONArray jsonSource = ((JSONSource) mDataSource).data();
            return (Danmakus) doParse(jsonSource);
        } else {
            return new Danmakus();
        }
    }


    private Danmakus doParse(JSONArray danmakuListData) {
        Danmakus danmakulist = new Danmakus();
        // A null or empty array skips parsing and returns the new empty list.
        if (danmakuListData != null && danmakuListData.length() != 0) {
            danmakulist = _parse(danmakuListData, danmakulist);
        }
        return danmakulist;

    }

    private Danmakus _parse(JSONArray jsonArray, Danmakus result) {
        if (result == null) {
            result = new Danmakus();
        }
        if (jsonArray == null || jsonArray.length() == 0) {
            return result;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                if (jsonObj == null) {
                    continue;
                }

                // mContext must be set before parse, since its factory and global flags are used
                // for every item. A null item from the factory is skipped.
                BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mContext);
                if (item != null) {
                    item.text = jsonObj.getString("message");
                    // The Boolean read from isLast is stored as the item's tag.
                    item.setTag(jsonObj.getBoolean("isLast"));
                    // The size scales with display density: at density 2.0 it is 16 × (2.0 − 0.6)
                    // = 22.4.
                    item.textSize = 16 * (mDispDensity - 0.6f);
                    item.textColor = Color.WHITE;
                    item.index = i;
                    item.setTimer(mTimer);
                    item.priority = 1;
                    item.isLive = false;
                    item.flags = mContext.mGlobalFlagValues;
                    // relative_time is read last, so when it is missing the exception comes after
                    // the other fields are set and the item is never added.
                    item.setTime(jsonObj.getLong("relative_time"));
                    result.addItem(item);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("cbox_danmu", "TAG,弹幕数据异常，异常信息：" + e.getMessage());
            }
        }

        return result;
    }

    private float parseFloat(String floatStr) {
        // Returns 0 for text that is not a number.
        try {
            return Float.parseFloat(floatStr);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
