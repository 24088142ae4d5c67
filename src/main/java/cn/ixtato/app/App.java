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
        // The router finds its generated tables by scanning the installed dex files, which a run
        // on the JVM does not have; they are handed to it as its own cache of that scan.
        PackageUtils.isNewVersion(this);
        PackageUtils.updateVersion(this);
        getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit().putStringSet(Consts.AROUTER_SP_KEY_MAP,
                new HashSet<>(Arrays.asList(ARouter$$Root$$app.class.getName(), ARouter$$Root$$arouterapi.class.getName(),
                        ARouter$$Providers$$app.class.getName(), ARouter$$Providers$$arouterapi.class.getName()))).commit();
        ARouter.init(this);
    }

    @Override
    public void setRefwatchListener(Context mContext) {
    }
}
