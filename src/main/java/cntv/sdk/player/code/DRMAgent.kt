/*
 * Runs a DRM check through a KooMediaPlayer and passes the outcome to the inherited
 * mDRMAgentCheckListener. check registers a player callback on an IO coroutine and then starts the
 * check. Success and failure results are logged and forwarded on Main coroutines. release cancels
 * that coroutine and removes the callback.
 */
package cntv.sdk.player.code

import cntv.player.media.player.KooMediaPlayer
import cntv.sdk.player.config.CNPlayer
import cntv.sdk.player.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DRMAgent(var kooMediaPlayer: KooMediaPlayer?) : AbstractDRMAgent() {

    /**
     * Keeps only the latest check's coroutine for release to cancel; a second check replaces it
     * without cancelling the first.
     */
    private var checkJob: Job? = null

    override fun check(contentId: String?, url: String?, isLocal: Boolean) {
        Logger.log("drm_log", "-----》drm check 方法调用: ${this@DRMAgent}")
        checkJob = CoroutineScope(Dispatchers.IO).launch {
            kooMediaPlayer?.setOnUDRMAgentCheckListener(object :
                KooMediaPlayer.OnUDRMAgentCheckListener {
                override fun udrmAgentCheckFail(code1: Int, code2: Int) {

                    // Results are delivered to the listener on the main thread
                    CoroutineScope(Dispatchers.Main).launch {
                        Logger.log(
                            "drm_log",
                            "-----》drm CheckFail失败：${this@DRMAgent} code1:${code1 } , code2:${code2 }"
                        )
                        mDRMAgentCheckListener?.onDrmAgentCheckFail(code1, code2)
                    }
                }

                override fun udrmAgentCheckSucces(code: Int) {
                    CoroutineScope(Dispatchers.Main).launch {
                        Logger.log(
                            "drm_log",
                            "-----》drm CheckSucces成功：${this@DRMAgent} code:${code}"
                        )
                        mDRMAgentCheckListener?.onDrmAgentCheckSuccess(code)
                    }
                }
            })
            // The listener is registered just before this call, so this check's results reach it;
            // with a null player the whole check does nothing.
            kooMediaPlayer?.UDRMAgentCheck(CNPlayer.urlData.kooDRMUrl, url)
        }
    }

    override fun release() {
        checkJob?.cancel()
        if (kooMediaPlayer != null) {
            Logger.log("drm_log", "-----》drm release释放: ${this@DRMAgent}")
            Logger.log("drm_log", " \n")
            // Removing the callback matters because cancelling checkJob does not stop Main
            // coroutines that were already launched in their own scopes.
            kooMediaPlayer?.setOnUDRMAgentCheckListener(null)
        }

    }
}
