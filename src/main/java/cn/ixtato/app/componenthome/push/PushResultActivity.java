/*
 * Entry screen for Huawei-channel notification taps: it parses the JSON in the "ext" extra and
 * hands id, type and title to Push.prepare tagged CHANNEL_HUAWEI. Every path ends in finish(), so
 * the screen never stays visible.
 */
package cn.ixtato.app.componenthome.push;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.ixtato.app.baselib.base.DataManager;
import cn.ixtato.app.baselib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析推送附带的ext参数并交给Push处理，随后关闭自身
 */
public class PushResultActivity extends Activity {
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager.initAll();
        String ext = getIntent().getStringExtra("ext");
        // With no "ext" extra nothing is launched and the activity just closes.
        if (ext == null) {
            finish();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(ext);
            // optString returns "" rather than null for absent keys, so prepare receives empty
            // strings for missing fields.
            String id = jsonObject.optString("id");
            String type = jsonObject.optString("type");
            String title = jsonObject.optString("title");
            if (title != null) {
                Log.d("CXP_LOG", "华为推送");
                LogUtil.LogI(TAG, "title-->" + title);
            }
            LogUtil.LogI(TAG, "type-->" + type);
            LogUtil.LogI(TAG, "id-->" + id);
            Push.prepare(this, type, id, Push.CHANNEL_HUAWEI, title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }
}
