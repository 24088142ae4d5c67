package cn.ixtato.app.componenthome.fans.util;

import android.content.Context;
import android.content.DialogInterface;

import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.dialog.ShareDiaog;
import cn.ixtato.app.componenthome.R;

/**
 * Share sheet of the fans pages. Posts have no page of their own on the web, so the app's download
 * page is shared under the app's name.
 */
public class FansShareUtil {

    /**
     * Opens the share sheet. onShowListener runs when it appears and onDismissListener when it
     * closes, so callers can pause and resume playback around it.
     */
    public static void fansShare(Context context, DialogInterface.OnShowListener onShowListener,
                                 DialogInterface.OnDismissListener onDismissListener) {
        if (context == null) {
            return;
        }
        // shareType -1 keeps the link as given; the typed share links are built for videos.
        ShareDiaog shareDiaog = new ShareDiaog(context, IpandaApi.download,
                context.getString(R.string.app_name), -1);
        shareDiaog.builder();
        shareDiaog.addListener(onShowListener, onDismissListener);
        shareDiaog.show();
    }
}
