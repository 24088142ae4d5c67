/*
 * Checks that native page events and an H5 bridge call reach ATMAnalytics through SpmImpl and
 * PageManager. The order is init, then attach to a WebView, whose user agent then ends with
 * ";Atm4Aplus/1.0.0", then clearing the records. Native calls go through PageManager, and a
 * page-side call goes through SpmAgent.CALL. The test detaches at the end.
 */
package com.aliyun.atm.spm.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.WebView;

import com.aliyun.atm.analytics.ATMAnalytics;
import com.aliyun.atm.spm.SpmAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpmBridgeTest {

    @Test
    public void pageEventsAndH5CallsReachAtm() {
        Application app = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(app);
        SpmImpl.getInstance().init(app);
        SpmImpl.getInstance().attach(app, webView);
        assertTrue(webView.getSettings().getUserAgentString().endsWith(";Atm4Aplus/1.0.0"));
        // Cleared after attach, so the record indices checked below count only the calls that
        // follow.
        ATMAnalytics.clearRecords();

        PageManager pm = PageManager.getInstance();
        pm.pageBegin("Live", "", "a.live.0.0", Collections.<String, Object>singletonMap("channel", "channel1"));
        Map<String, Object> args = new HashMap<>();
        args.put("_$uid", "a.live.btn.1");
        args.put("vid", "v42");
        // The "_$uid" value becomes the event's name, and the event is expected to carry "Live",
        // the page name from pageBegin.
        pm.customEvent("_$custom_event", args);
        // Ending the page yields a record with _$id "_$page_end", the spm "a.live.0.0" and the
        // page's own "channel" argument.
        pm.pageEnd();
        // the page script's side: AplusBridge.CALL -> SpmAgent -> SpmImpl.handle
        SpmAgent.CALL("{\"className\":\"aplus\",\"methodName\":\"sendEvent\",\"sid\":\"1\","
                + "\"params\":{\"url\":\"https://m.example/p\",\"logkey\":\"a.h5.share\",\"gokey\":\"g=1\"}}");

        // Four records are expected: the custom event, the page end, one at index 2 that is not
        // inspected, and the H5 event at index 3 with its logkey as name and its gokey kept.
        List<ATMAnalytics.Record> records = ATMAnalytics.getRecords();
        assertEquals(4, records.size());
        ATMAnalytics.Record event = records.get(0);
        assertEquals("a.live.btn.1", event.name);
        assertEquals("v42", event.args.get("vid"));
        assertEquals("Live", event.args.get("_$page_name"));
        ATMAnalytics.Record page = records.get(1);
        assertEquals("_$page_end", page.args.get("_$id"));
        assertEquals("a.live.0.0", page.args.get("_$spm_cnt"));
        assertEquals("channel1", page.args.get("channel"));
        assertEquals("event", records.get(3).kind);
        assertEquals("a.h5.share", records.get(3).name);
        assertEquals("g=1", records.get(3).args.get("gokey"));
        SpmImpl.getInstance().detach();
    }
}
