/*
 * Builds right-to-left scrolling danmaku from a JSON array of comment objects, as
 * AcFunDanmakuParser does, but with emoticon processing, a per-comment color and live handling.
 * Each element supplies isLive, message, isLast and color, and a non-live element also supplies
 * relative_time. Live comments and comments whose relative_time is 0 get a time from a counter
 * that starts at 1000 and grows by 2000 at every third array position. Other comments keep their
 * own relative_time. Elements with a missing or mistyped field are logged and skipped.
 */
package cn.ixtato.app.baselib.pandavideo.danmu;

import android.graphics.Color;
import android.util.Log;

import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.emoji.EmojiUtils;

import java.util.Random;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.JSONSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcFunDanmakuParser2 extends BaseDanmakuParser {

    public static final String TAG = AcFunDanmakuParser2.class.getName();
    private boolean isZERO = false;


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
        // The counter is shared across the loop by live and zero-time items, and it steps by array
        // index, not by how many such items came before. Trace: positions 0 and 1 get 1000,
        // position 2 gets 3000, positions 3 and 4 stay at 3000, and position 5 gets 5000.
        int defTime = 1000;
        int defAppend = 2000;
        int anchorColor = Color.parseColor("#333333");
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                if (jsonObj == null) {
                    continue;
                }
                BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mContext);
                if (item != null) {
                    boolean isLive = jsonObj.getBoolean("isLive");
                    // The message passes through EmojiUtils.replaceEmoticons with a size of
                    // dip2px(24) before it becomes the item text.
                    item.text = EmojiUtils.replaceEmoticons(jsonObj.getString("message"),Emoji.dip2px(24));
                    item.setTag(jsonObj.getBoolean("isLast"));  //最后一条
                    item.textSize = 16 * (mDispDensity - 0.6f);

                    // The value is used as-is as the packed color int for the text.
                    int colour = jsonObj.getInt("color");   //弹幕颜色

                    item.textColor = colour;
                    item.index = i;
                    item.setTimer(mTimer);
                    // This parser uses priority 0, while AcFunDanmakuParser uses 1.
                    item.priority = 0;
                    item.isLive = isLive;
                    item.flags = mContext.mGlobalFlagValues;


                    // 无相对时间的弹幕每三条延后 2 秒上屏
                    if (isLive) {
                        if ((i + 1) % 3 == 0) {
                            defTime += defAppend;
                        }
                        item.setTime(defTime);
                    } else {
                        // relative_time is read only for non-live elements, so live ones may leave
                        // it out.
                        long time = jsonObj.getLong("relative_time");
                        if (time == 0) {
                            if ((i + 1) % 3 == 0) {
                                defTime += defAppend;
                            }
                            item.setTime(defTime);
                        } else {
                            // Nonzero times are used directly and leave the counter unchanged.
                            item.setTime(time);
                        }
                    }
                    item.padding = 5;  // 内边距
                    // 0 is the fully transparent color int for both the shadow and the border.
                    item.textShadowColor = 0;
                    item.borderColor = 0; // 弹幕边框颜色
                    Log.w(TAG, "{_parse}danmaku=" + item.text);
                    result.addItem(item);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                Log.d("cbox_danmu", "TAG,弹幕数据异常，异常信息：" + e.getMessage());
            }
        }
        return result;
    }

    public int getRandomNum(int max) {
        // nextInt returns 0 to max − 1, and a max of 0 or less throws IllegalArgumentException.
        Random random = new Random();
        int num = random.nextInt(max);
        return num;
    }

    private float parseFloat(String floatStr) {
        try {
            return Float.parseFloat(floatStr);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    @Override
    public BaseDanmakuParser setDisplayer(IDisplayer disp) {
        // Calls the base parser's setDisplayer and then returns this instance, so calls can be
        // chained.
        super.setDisplayer(disp);
        return this;
    }
}
