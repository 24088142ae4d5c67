package cn.ixtato.app.baselib.utils.kongzhi;

/**
 * Shared flag of the players: isKongzhi is set while the video controller is in full screen and
 * cleared when it leaves.
 */
public class KongZhiTiaozhuan {
    private static KongZhiTiaozhuan instance;

    public boolean isKongzhi = false;

    private KongZhiTiaozhuan() {
    }

    public static synchronized KongZhiTiaozhuan getInstance() {
        if (instance == null) {
            instance = new KongZhiTiaozhuan();
        }
        return instance;
    }
}
