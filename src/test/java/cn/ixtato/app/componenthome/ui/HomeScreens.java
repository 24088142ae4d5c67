package cn.ixtato.app.componenthome.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.SPUtils;


import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * What the home screen tests do on the phone: open home as the start does, wait for it, tap.
 */
class HomeScreens {

    /** Home as the start opens it (launcher intent, splash) once the guide was seen. */
    static HomeActivity home() throws Exception {
        return (HomeActivity) Phone.follow(Phone.launch(SplashActivity.class, guideSeen(launcher())), 1100);
    }

    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    static Intent guideSeen(Intent intent) {
        SPUtils.setBooleanPreferences("user", "guide" + FunctionUtils.getVersionName(RuntimeEnvironment.getApplication()), true);
        Phone.routerOnThisApp();
        return intent;
    }

    /** Whether the tab's page shows text (the pager keeps the other pages laid out beside it). */
    static boolean tabShows(HomeActivity home, int tab, String text) {
        View page = home.getFragment(tab).getView();
        return page != null && find(page, text) != null;
    }

    /** Taps the floor cell that shows text, as a finger would (past the double-tap guard). */
    static void tapCell(View page, String text) throws InterruptedException {
        View view = find(page, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        Phone.settle(550);
        view.performClick();
    }

    /** Taps tab number i of the bottom bar and lets the next frame draw. */
    static void tapTab(HomeActivity home, int i) {
        ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Makes url a stream the media player can open. */
    static String stream(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 10));
        return url;
    }

    /** Waits until the screen's player plays url. */
    static void plays(Supplier<GSYVideoView> player, String url) throws InterruptedException {
        Phone.runUntil(() -> player.get() != null && url.equals(player.get().mUrl)
                && player.get().getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
    }

    static GSYBaseVideoPlayer player(Activity screen) {
        return screen.findViewById(R.id.video_player);
    }

    /** Waits until the live or mobile-live screen's player plays url. */
    static void playing(Activity screen, String url) throws InterruptedException {
        plays(() -> player(screen), url);
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The phone's network: a connected Wi-Fi, or none. */
    static void online(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
