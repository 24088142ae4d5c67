/*
 * Robolectric tests of the home screen that the app reaches through the splash screen. They cover
 * its tab bar, the configs it loads, the update dialog and its download, the permission dialog,
 * the double back press, the network receiver, and the screens that a view link or a push opens.
 * Most tests get a fresh screen from HomeScreens.home(), then poll with Phone.until or advance the
 * main looper clock before asserting. Started activities come off the application's queue one at a
 * time through started(), so earlier intents must be drained before a later one is checked.
 */
package cn.ixtato.app.componenthome.ui;

import static cn.ixtato.app.Phone.until;
import static cn.ixtato.app.componenthome.ui.HomeScreens.guideSeen;
import static cn.ixtato.app.componenthome.ui.HomeScreens.home;
import static cn.ixtato.app.componenthome.ui.HomeScreens.online;
import static cn.ixtato.app.componenthome.ui.HomeScreens.started;
import static cn.ixtato.app.componenthome.ui.HomeScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.dialog.DownloadProgressDialog;
import cn.ixtato.app.baselib.dialog.NewUpdateDialog;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.componenthome.bean.HomeConfigResponse;
import cn.ixtato.app.componenthome.push.PushResultActivity;
import cn.ixtato.app.componenthome.receiver.NetWorkStateReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final TestRule standIn = Phone.standInServer();

    @Test
    public void homeShowsFiveTabsInOrderAndTakesTheHomeAndVdnConfigs() throws Exception {
        // Both static URLs are blanked first, so the wait below only ends once the home config has
        // filled IpandaApi.live again; the VDN URL is then checked after that same wait.
        IpandaApi.getVideoInfoForCBox = "";
        IpandaApi.live = "";
        HomeActivity home = home();
        // texts() collects only shown TextViews, depth-first, so the list comes out in the bar's
        // left-to-right order.
        assertEquals(List.of("推荐", "熊猫滚滚", "粉丝圈", "网上展馆", "我的"), texts(home.findViewById(R.id.tab_layout)));
        until(() -> IpandaApi.live.length() > 0);
        assertEquals("https://vdn.video-app.example/api/v2/getHttpVideoInfo.do", IpandaApi.getVideoInfoForCBox);
        assertEquals("https://vdn-live.video-app.example/api2/v2/live.do", IpandaApi.live);
        // The comment status from the config is stored in the "home" preferences as "1"; until()
        // polls because that write may land after home() has returned.
        until(() -> "1".equals(SPUtils.getStringPreference("home", "iscoment_status", "")));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndItsDownload() throws Exception {
        // Permissions are granted up front and external storage is marked mounted, so the update
        // flow runs here without a permission result to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home();
        // Moves the main looper clock 600 ms ahead so that delayed work posted during start runs;
        // the update dialog is then awaited by its type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        until(() -> ShadowDialog.getLatestDialog() instanceof NewUpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(texts(update.getWindow().getDecorView()).containsAll(List.of("以后再说", "立即更新")));

        // Tapping the confirm button closes the update dialog and opens a download progress
        // dialog, which becomes the latest dialog.
        update.findViewById(R.id.okBt).performClick();
        assertFalse(update.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // peekNextStartedActivity leaves the queue untouched, so started() below still returns the
        // install intent.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI from the app's file provider with the
        // package-archive MIME type, not as a file path.
        assertEquals("content://cn.ixtato.app.ipanda.fileprovider/download/ipanda.apk", install.getData().toString());
    }

    @Test
    public void aDeniedPermissionShowsTheAppsDialogWhichLeadsToTheSettings() throws Exception {
        HomeActivity home = home();
        // The permission request that home made on start is read back, so its own request code and
        // permission names are fed into the result.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // A single denied entry is passed, and that is enough for the screen to show its
        // explanation dialog.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("该程序需要手机信息相关权限，否则将无法使用部分功能！谢谢您的配合！"));
        while (started() != null) {
            // the system's permission request
        }
        // The positive button leads to the app's details page in system settings; idle() runs the
        // posted work before the intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() throws Exception {
        HomeActivity home = home();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        // 2100 ms pass after the first press, more than the two-second window, so the second press
        // counts as a new first press and the screen stays; the third press follows at once and
        // finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.dispatchKeyEvent(back);
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aReturningNetworkReachesTheHomePageWithTheFloatingImage() throws Exception {
        // Starting offline keeps the floating image hidden, and after 300 ms it is still hidden,
        // so its later showing is caused by the network coming back.
        online(false);
        HomeActivity home = home();
        View floatView = home.findViewById(R.id.iv_home_float_view);
        Phone.settle(300);
        assertFalse(floatView.isShown());

        online(true);
        // online(true) only changes what ConnectivityManager reports; this broadcast is what tells
        // the screen about the change.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The image's tag holds the config's HomeConfigResponse.Image, so a non-null tag shows
        // that the data arrived, not only that the view became visible.
        until(() -> floatView.isShown() && floatView.getTag() != null);
        assertTrue(home.findViewById(R.id.home_fragment_main_rl).isShown());
        assertFalse(home.findViewById(R.id.home_fl_bt).isShown());
        assertEquals("熊猫春游季", ((HomeConfigResponse.Image) floatView.getTag()).getTitle());

        // Waits 550 ms so the click is not swallowed as a double tap, the same wait that tapCell
        // uses.
        Phone.settle(550);
        floatView.performClick();
        Intent topic = started();
        assertEquals(H5Activity.class.getName(), topic.getComponent().getClassName());
        assertEquals("http://m.video-app.example/topic/spring.html", topic.getStringExtra("url"));
    }

    @Test
    public void storedLinkDataAndPushesOpenTheirScreens() throws Exception {
        String link = "{\"id\":\"6\",\"title\":\"熊猫专题\",\"url\":\"ART0009\",\"image\":\"http://img.video-app.example/a.png\"}";
        // The link carries an article's JSON as its URL-encoded data query parameter; the JSON's
        // "url" field is what the article screen receives as detailId.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?data=" + Uri.encode(link)));
        // Launched through the splash as home() does, but with this view intent in place of the
        // launcher one.
        Phone.follow(Phone.launch(SplashActivity.class, guideSeen(view)), 1100);
        Intent article = started();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("ART0009", article.getStringExtra("detailId"));

        // The push is described by the JSON in the "ext" extra; for type 7 its id is the page URL
        // that the H5 screen receives.
        Intent push = new Intent().putExtra("ext", "{\"type\":\"7\",\"id\":\"http://m.video-app.example/push.html\",\"title\":\"推送\"}");
        Phone.launch(PushResultActivity.class, push);
        // The push screen first brings up HomeActivity, and the H5 page is the next start after
        // it.
        assertTrue(Phone.next() instanceof HomeActivity);
        Intent page = started();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.video-app.example/push.html", page.getStringExtra("url"));
    }

    @Test
    public void aNetworkLostAltogetherIsReported() {
        List<Boolean> states = new ArrayList<>();
        NetWorkStateReceiver receiver = new NetWorkStateReceiver();
        receiver.setListener(states::add);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With every network cleared there is no active network at all, so the receiver reports
        // false exactly once.
        shadowOf(cm).clearAllNetworks();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(List.of(false), states);
    }
}
