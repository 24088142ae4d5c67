/*
 * Receives DRM check results; both methods default to empty bodies.
 */
package cntv.sdk.player.code

//通知UI界面，drm check结果
interface DRMAgentCheckListener {
    fun onDrmAgentCheckSuccess(state:Int) {}
    fun onDrmAgentCheckFail(grade:Int,error:Int) {}
}
