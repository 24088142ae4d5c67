package cn.ixtato.app;

import android.content.Context;

import cn.ixtato.app.baselib.base.BaseApplication;
import cn.ixtato.app.componentaccount.AccountApp;
import cn.ixtato.app.componenthome.base.HomeApp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$app;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.alibaba.android.arouter.utils.Consts;
import com.alibaba.android.arouter.utils.PackageUtils;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The application: registers the home and account modules and sets up the router.
 */
public class App extends BaseApplication {

    public App() {
        addIApplication(new HomeApp());
        addIApplication(new AccountApp());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ARouter's init takes the route classes from its router-map cache when the app version
        // is unchanged (it otherwise scans the installed dex files, which this JVM has none of):
        // the generated roots and providers of the app and of ARouter itself are put there.
        getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit().putStringSet(Consts.AROUTER_SP_KEY_MAP,
                new HashSet<>(Arrays.asList(ARouter$$Root$$app.class.getName(), ARouter$$Providers$$app.class.getName(),
                        ARouter$$Root$$arouterapi.class.getName(), ARouter$$Providers$$arouterapi.class.getName()))).commit();
        PackageUtils.isNewVersion(this);
        PackageUtils.updateVersion(this);
        ARouter.init(this);
    }

    @Override
    public void setRefwatchListener(Context mContext) {
    }
}
