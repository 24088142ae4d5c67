/*
 * Points the Drm singleton's license storage at the app's external "license" directory, then
 * checks or deletes licenses for a content id. Every public call runs initDownLoad first. That
 * step succeeds only once CNPlayer has an application context. Until then, the calls return false
 * or do nothing. Each check creates a fresh ExoDRMAgent, and the result is either awaited or
 * reported through a listener.
 */
package cntv.sdk.player.exo

import cn.ixtato.drm.Drm

import cntv.sdk.player.code.DRMAgentCheckListener
import cntv.sdk.player.code.ExoDRMAgent
import cntv.sdk.player.config.CNPlayer
import cntv.sdk.player.util.Logger

object ExoDownloadManager {

    var isInit = false

    /**
     * 同步获取license
     */
    suspend fun downloadVideoCheckLicense(contentId : String): Boolean {
        initDownLoad()
        if(!isInit){
            return false
        }
        val exoDRMAgent = ExoDRMAgent()
        val code = exoDRMAgent.coroutineCheck(contentId, true)
        // Only a code of 0 counts as a granted license.
        return code == 0
     }

    /**
     * 获取license，结果通过listener回调
     */
    fun downloadVideoCheckLicense(contentId : String,listener : DRMAgentCheckListener){
        initDownLoad()
        // If init failed, the listener is never called.
        if(isInit){
            val exoDRMAgent = ExoDRMAgent()
            exoDRMAgent.setMDRMAgentCheckListener(listener)
            exoDRMAgent.check(contentId,null,true)
        }
    }

    /**
     * 删除license
     */
    suspend fun downloadVideoDeleteLicense(contentId: String): Boolean {
          initDownLoad()
          // Short-circuits, so Drm is not touched when init failed.
          return isInit && Drm.getInstance().deleteContentId(contentId) == 0
    }

    fun initDownLoad(){
        if(!isInit){
            CNPlayer.appContext?.let {
                isInit = true
                val localPath = it.getExternalFilesDir("license")
                // If the external files directory is unavailable, an empty path is passed to Drm.
                var path = localPath?.absolutePath ?: ""
                Logger.log("download_path",path)
                Logger.log("download_path","mac = ${CNPlayer.mac}")
                Drm.getInstance().setLicensePath(path,CNPlayer.mac)
            }?: Logger.log("download_path","Context is null ")
        }
    }

}
