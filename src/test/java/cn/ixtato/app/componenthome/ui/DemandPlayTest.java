package cn.ixtato.app.componenthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DemandPlayTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void routerOnThisApplication() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        for (String pid : new String[]{"VIDE1001", "VIDE1002", "VIDE1003", "VIDE2001"}) {
            for (String q : new String[]{"450", "850", "1200"}) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://hls.video-cdn.example/asp/hls/" + q + "/" + pid + ".m3u8"),
                        new ShadowMediaPlayer.MediaInfo(600000, 100));
            }
        }
    }

    @Test
    public void opensByVid() throws Exception {
        PlayDoInfo info = new PlayDoInfo();
        info.setVid("VIDE1001");
        info.setTitle("Panda Diaries 1");
        info.setVideoType(1);
        info.setModule("home");
        ARouter.getInstance().build("/live/play").withSerializable("play", info).navigation();
        Activity a = Phone.next();
        Phone.settle(3000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        System.out.println("TEXTS " + Phone.visibleTexts(a));
        cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo v = a.findViewById(cn.ixtato.app.componenthome.R.id.video_player);
        System.out.println("STATE " + v.getCurrentState() + " " + v.mUrl + " pos " + v.getCurrentPositionWhenPlaying());
    }
}
