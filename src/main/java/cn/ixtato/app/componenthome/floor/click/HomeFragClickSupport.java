package cn.ixtato.app.componenthome.floor.click;

import cn.ixtato.app.componenthome.ui.HomeActivity;

/**
 * 首页楼层点击事件支持，跳转逻辑都在 IpandaClickSupport 中。
 */

public class HomeFragClickSupport extends IpandaClickSupport {
    HomeActivity context;

    public HomeFragClickSupport(HomeActivity context) {
        this.context = context;
        // Optimized mode sends every click straight to defaultClick.
        setOptimizedMode(true);
    }
}
