/*
 * Initializes the Drm SDK for a content ID and returns its result code, or -1 when contentId is
 * null.
 */
package cntv.sdk.player.code

import cn.ixtato.drm.Drm
import cntv.sdk.player.config.CNPlayer

internal fun checkDrm(contentId: String?, isLocal: Boolean): Int{

    val result = contentId?.let {
        Drm.getInstance().initDrmSdk(
            it,
            CNPlayer.urlData.uDrmUrl,
            CNPlayer.appVersionName,
            CNPlayer.mac,
            isLocal
        )
    }
    return result?:-1

}
