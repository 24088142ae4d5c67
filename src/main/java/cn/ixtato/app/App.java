package cn.ixtato.app;

import android.content.Context;

import cn.ixtato.app.baselib.base.BaseApplication;
import cn.ixtato.app.componentaccount.AccountApp;
import cn.ixtato.app.componenthome.base.HomeApp;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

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
        ARouter.init(this);
        // The route groups are added from the generated root, so routing does not depend on
        // finding them by scanning the installed code.
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$app().loadInto(groups);
        new ARouter$$Root$$arouterapi().loadInto(groups);
        for (Class<? extends IRouteGroup> group : groups.values()) {
            try {
                ARouter.getInstance().addRouteGroup(group.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The router looks up its interceptor service once after init; that lookup is repeated
        // now that the router's own group is there, or every navigation() fails.
        try {
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRefwatchListener(Context mContext) {
    }
}
