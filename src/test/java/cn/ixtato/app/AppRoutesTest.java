/*
 * Checks that each @Route path declared under src/main/java is known to ARouter and resolves to
 * the class that declares it. It does this by scanning the source files directly, not by asking
 * the router which routes it has. It then runs one real navigation to the web page screen and
 * checks the intent that Robolectric records.
 */
package cn.ixtato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.ixtato.app.baselib.web.WebViewActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class AppRoutesTest {

    @Test
    public void everyRouteOfTheSourcesIsFoundAndARouterNavigates() throws Exception {
        // ARouter keeps what it loaded once per JVM, while each test makes a new App: it starts
        // again here from what this App.onCreate set up, as in a new process.
        ARouter.getInstance().destroy();
        // Together with destroy, this drops the route tables kept from an earlier test, so the
        // init below loads them again for this test's application.
        LogisticsCenter.suspend();
        ARouter.init(RuntimeEnvironment.getApplication());

        Path sources = Paths.get("src/main/java");
        // Group 1 takes the path and group 3 the optional group, so @Route(path = "/webview",
        // group = "webview") gives "/webview" and "webview". Only the first match in a file is
        // used.
        Pattern route = Pattern.compile("@Route\\(\\s*path\\s*=\\s*\"([^\"]+)\"(\\s*,\\s*group\\s*=\\s*\"([^\"]+)\")?");
        Map<String, String> routes = new TreeMap<>();
        Map<String, String> groups = new TreeMap<>();
        try (Stream<Path> files = Files.walk(sources)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                Matcher m = route.matcher(new String(Files.readAllBytes(file), "UTF-8"));
                if (m.find()) {
                    String name = sources.relativize(file).toString();
                    // Turns the relative file path into a class name: "cn/ixtato/app/X.java" loses
                    // its 5 characters of ".java" and its slashes become dots, giving
                    // "cn.ixtato.app.X".
                    routes.put(m.group(1), name.substring(0, name.length() - 5).replace('/', '.'));
                    groups.put(m.group(1), m.group(3));
                }
            }
        }
        // Guards the scan itself: if the pattern or the path broke, the map would be empty and the
        // loop below would pass without checking anything.
        assertTrue(routes.toString(), routes.keySet().containsAll(java.util.List.of("/person/login", "/live/play", "/webview", "/home/main")));
        for (Map.Entry<String, String> entry : routes.entrySet()) {
            String group = groups.get(entry.getKey());
            // A route whose annotation names a group is built with that group; otherwise the
            // one-argument build is used.
            Postcard postcard = group == null ? ARouter.getInstance().build(entry.getKey())
                    : ARouter.getInstance().build(entry.getKey(), group);
            // Fills in the postcard's destination from the route tables that init loaded.
            LogisticsCenter.completion(postcard);
            assertEquals(entry.getKey(), entry.getValue(), postcard.getDestination().getName());
        }

        ARouter.getInstance().build("/webview", "webview").withString("detailId", "ART0001").navigation();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("ART0001", web.getStringExtra("detailId"));
    }
}
