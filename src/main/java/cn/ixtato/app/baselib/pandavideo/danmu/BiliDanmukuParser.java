package cn.ixtato.app.baselib.pandavideo.danmu;

import android.graphics.Color;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuFactory;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses Bilibili danmaku XML from an AndroidFileSource stream: every
 * {@code <d p="time,type,size,color,...">text</d>} element becomes one danmaku. time is in seconds
 * (decimals allowed), type 1–3 scroll right to left, 4 is fixed at the bottom, 5 at the top, 6
 * scrolls left to right; other types (advanced/code danmaku) are skipped. size is the font size
 * (25 is the normal size) and color a decimal RGB value.
 */
public class BiliDanmukuParser extends BaseDanmakuParser {

    public static final String TAG = BiliDanmukuParser.class.getName();
    //B站弹幕的标准字号
    private static final float NORMAL_SIZE = 25f;

    @Override
    public Danmakus parse() {
        if (mDataSource != null && mDataSource instanceof AndroidFileSource) {
            InputStream in = ((AndroidFileSource) mDataSource).data();
            return doParse(in);
        } else {
            return new Danmakus();
        }
    }

    private Danmakus doParse(InputStream in) {
        Danmakus result = new Danmakus();
        if (in == null) {
            return result;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int index = 0;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    String p = parser.getAttributeValue(null, "p");
                    // nextText reads the element's text (entities decoded) and moves to its end tag.
                    String text = parser.nextText();
                    BaseDanmaku item = createItem(p, text, index);
                    if (item != null) {
                        result.addItem(item);
                        index++;
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Items read before the error are kept.
            Log.d("cbox_danmu", "TAG,弹幕数据异常，异常信息：" + e.getMessage());
        } catch (IOException e) {
            Log.d("cbox_danmu", "TAG,弹幕数据读取失败：" + e.getMessage());
        }
        return result;
    }

    /**
     * One danmaku from a p attribute and its text; null when p has fewer than four fields, its
     * type is not one of the four kinds, or the text is empty.
     */
    private BaseDanmaku createItem(String p, String text, int index) {
        if (p == null || text == null || text.length() == 0) {
            return null;
        }
        String[] values = p.split(",");
        if (values.length < 4) {
            return null;
        }
        int type = toDanmakuType(parseInt(values[1]));
        if (type < 0) {
            return null;
        }
        DanmakuFactory factory = mContext != null ? mContext.mDanmakuFactory : new DanmakuFactory();
        BaseDanmaku item = factory.createDanmaku(type, mContext);
        if (item == null) {
            return null;
        }
        // 秒 -> 毫秒
        item.setTime((long) (parseFloat(values[0]) * 1000));
        float density = mDispDensity > 0 ? mDispDensity : 1f;
        float size = parseFloat(values[2]);
        if (size <= 0) {
            size = NORMAL_SIZE;
        }
        // Same base as the app's other danmaku (16 at the normal size), scaled by the font size
        // given in the XML. E.g. size 25 on a density 3 screen: 16 × (3 − 0.6) = 38.4.
        item.textSize = 16 * (size / NORMAL_SIZE) * (density - 0.6f);
        // The colour has no alpha bits, so it is made opaque.
        item.textColor = (int) (parseLong(values[3]) & 0x00FFFFFF) | 0xFF000000;
        // A dark outline for light text, a light one for black text, so either stays readable.
        item.textShadowColor = item.textColor == Color.BLACK ? Color.WHITE : Color.BLACK;
        item.text = text;
        item.index = index;
        item.setTimer(mTimer);
        item.priority = 0;
        item.isLive = false;
        if (mContext != null) {
            item.flags = mContext.mGlobalFlagValues;
        }
        item.padding = 5;  // 内边距
        item.borderColor = 0; // 弹幕边框颜色
        return item;
    }

    /**
     * Bilibili type to BaseDanmaku type, or -1 for a type that is not shown.
     */
    private static int toDanmakuType(int biliType) {
        switch (biliType) {
            case 1:
            case 2:
            case 3:
                return BaseDanmaku.TYPE_SCROLL_RL;
            case 4:
                return BaseDanmaku.TYPE_FIX_BOTTOM;
            case 5:
                return BaseDanmaku.TYPE_FIX_TOP;
            case 6:
                return BaseDanmaku.TYPE_SCROLL_LR;
            default:
                return -1;
        }
    }

    private float parseFloat(String floatStr) {
        try {
            return Float.parseFloat(floatStr.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private int parseInt(String intStr) {
        try {
            return Integer.parseInt(intStr.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private long parseLong(String longStr) {
        try {
            return Long.parseLong(longStr.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public BaseDanmakuParser setDisplayer(IDisplayer disp) {
        super.setDisplayer(disp);
        return this;
    }
}
