/*
 * Splits a URL string into the public strUrlParas map: the text before the first '?' goes under
 * the key URL, and each '&'-separated piece after it becomes a key/value entry. Each parser call
 * clears the map first, so the map holds only the latest URL; strUrl must be non-null.
 */
package cntv.player.media.player;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Url解析辅助类
 */
public class ParseUrlUtil implements Serializable {

    private static final long serialVersionUID = -2419331782437199701L;
    public HashMap<String, String> strUrlParas;

    public ParseUrlUtil() {
        strUrlParas = new HashMap<>();

    }

    public void parser(String strUrl) {
        String strUrlRes;
        String strUrlPara;
        strUrlParas.clear();

        if (strUrl.contains("?")) {
            String[] strArr = strUrl.split("\\?");
            strUrlRes = strArr[0];
            // With nothing after the '?', as in "a?", split drops the trailing empty string, so
            // the length is 1 and the URL part itself is parsed as the parameter string.
            strUrlPara = strUrlRes;
            if (strArr.length > 1) {
                strUrlPara = strArr[1];
            }
        } else {
            // Without a '?', the whole string is both the URL and the parameter string, so "k=v"
            // yields URL=k=v and k=v.
            strUrlPara = strUrlRes = strUrl;
        }

        strUrlParas.put("URL", strUrlRes);

        String[] strParas;
        if (strUrlPara.contains("&")) {
            // 接下来的是连续的键值对了
            strParas = strUrlPara.split("&");
        } else {
            strParas = new String[1];
            strParas[0] = strUrlPara;
        }
        for (String s : strParas) {
            // "k=" splits to one element and is stored with an empty value. A repeated key
            // overwrites the earlier entry, and all pieces without '=' share the errorParam key,
            // so only the last such piece remains.
            if (s.contains("=")) {
                // 键值对 ;
                String[] key_val = s.split("=");
                if (key_val.length > 1) {
                    strUrlParas.put(key_val[0], key_val[1]);// 把多个键值对分别取出来，放入Map
                } else {
                    strUrlParas.put(key_val[0], "");
                }
            } else {
                // 不是键值对
                strUrlParas.put("errorParam", s);
            }
        }
    }
}
