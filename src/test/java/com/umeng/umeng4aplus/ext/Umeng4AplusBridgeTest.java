/*
 * Checks that native page calls and an H5 bridge call reach MobclickAgent through Umeng4Aplus, and
 * that the bridge call is answered to the page. The order is init, then attach to a WebView, whose
 * user agent then ends with ";Umeng4Aplus/1.0.0", then the calls, then running the main looper so
 * that the answer is evaluated in the WebView, then detach.
 */
package com.umeng.umeng4aplus.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Umeng4AplusBridgeTest {

    @Test
    public void pageAndEventsReachMobclickAgent() {
        Application app = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(app);
        Umeng4Aplus.init(app);
        Umeng4Aplus.attach(webView);
        assertTrue(webView.getSettings().getUserAgentString().endsWith(";Umeng4Aplus/1.0.0"));

        // Records are counted here rather than cleared, so each index below is offset by the
        // records made earlier.
        int before = MobclickAgent.getRecordedEvents().size();
        Umeng4Aplus.pageBegin(app, "Home", "a.home.0.0", Collections.<String, Object>singletonMap("tab", "1"));
        Umeng4Aplus.customEvent(app, "play_click", Collections.<String, Object>singletonMap("vid", "v42"));
        // Four calls are expected to give three records, the event, the page end and the H5 event,
        // so pageBegin adds none of its own, and its spm and "tab" argument appear on the page-end
        // record.
        Umeng4Aplus.pageEnd(app);
        // the page script's side: a bridge call is handled and answered through the WebView
        Umeng4Aplus.CALL("{\"className\":\"aplus\",\"methodName\":\"customEvent\",\"sid\":\"7\","
                + "\"params\":{\"eventId\":\"h5_share\"}}");

        List<MobclickAgent.Record> records = MobclickAgent.getRecordedEvents();
        assertEquals(before + 3, records.size());
        MobclickAgent.Record event = records.get(before);
        assertEquals("play_click", event.values.get("_$event_type"));
        assertEquals("v42", event.values.get("vid"));
        assertEquals("Home", event.values.get("_$cur_page_name"));
        MobclickAgent.Record page = records.get(before + 1);
        assertEquals("_$page_end", page.name);
        assertEquals("a.home.0.0", page.values.get("_$spm_cnt"));
        assertEquals("1", page.values.get("tab"));
        assertEquals("h5_share", records.get(before + 2).values.get("_$event_type"));
        // The bridge answer is posted to the main looper, so it is only evaluated in the WebView
        // after idle runs it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript()
                .contains("window[\"Aplus4Native\"][\"onCallBack\"](\"7\",{"));
        Umeng4Aplus.detach();
    }
}
