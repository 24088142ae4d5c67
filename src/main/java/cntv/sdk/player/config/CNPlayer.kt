/*
 * Holds one shared, mutable player config and exposes its fields as read-only properties and
 * getters. When no config is set, or a field is null, each of these returns a fallback value
 * instead of null. The two exceptions are the context, tracker and error-info values, which stay
 * nullable. Callers assign playConfig first and then read from anywhere. Reads made before that
 * assignment get the defaults rather than failing. xP2PInitOk is separate state that callers write
 * directly.
 */
package cntv.sdk.player.config

import android.app.Application

import cntv.sdk.player.Info.VideoErrorInfo
import cntv.sdk.player.authenticate.UrlConfig
import cntv.sdk.player.trackers.CNTracker
import cntv.sdk.player.trackers.CNVideoTrackerFactory

object CNPlayer {

    //播放器配置
    var playConfig: CNPlayerConfig? = null

    //app包名
    val appPackageName: String
        get() {
            return playConfig?.appPackageName ?: ""
        }

    //app版本号
    val appVersionName: String
        get() {
            return playConfig?.appVersionName ?: ""
        }

    //mac地址
    val mac: String
        get() {
            // Unlike the other strings, the fallback here is a fixed non-empty placeholder, so
            // callers always receive a formatted value.
            return playConfig?.mac ?: "00-00-00-00-00"
        }

    //是否P2P初始化成功
    var xP2PInitOk: Boolean = false

    //url配置
    val urlData: UrlConfig
        get() = playConfig?.urlConfig ?: UrlConfig()

    val sdkName: String
        get() {
            return playConfig?.sdkName ?: ""
        }
    val sdkVersion: String
        get() {
            return playConfig?.sdkVersion ?: ""
        }
    val vdnKey: String
        get() {
            // This reads the nested urlConfig directly, so a missing urlConfig yields "" here,
            // whereas urlData would build a fresh UrlConfig.
            return playConfig?.urlConfig?.vdnKey ?: ""

        }
    val vdnVn: String
        get() {
            return playConfig?.urlConfig?.vdnVn ?: ""
        }
    val appName:String
        get() {
           return playConfig?.appName ?:""
        }

    val appContext: Application?
        get() {
           return playConfig?.appContext
        }
    val appSecret: String
        get() {
            return playConfig?.appSecret?:""
        }
    val tracker: CNTracker?
        get() {
           return playConfig?.tracker
        }
    val videoTrackerFactory: CNVideoTrackerFactory?
        get() {
            return playConfig?.videoTrackerFactory
        }
    val authenErrorInfo :VideoErrorInfo? get() {
        return playConfig?.authErrorInfo
    }
    //测试vdn接口地址，仅debug时有效
    val testVdnUlr:String
        get() {
            // The test URL is returned only when the config is marked debug and the URL is
            // non-blank; every other case gives "".
            if(isDebug()){
                if(!playConfig?.testVdnUrl.isNullOrBlank()){
                    return playConfig?.testVdnUrl ?:""
                }
            }
            return ""
        }

    /**
     *获取appkey
     */
    fun getAppKey():String{
        return playConfig?.appKey ?: ""
    }

    /**
     * 获取uTDID
     */

    fun getUtdid():String{
        return  playConfig?.utdid ?:""
    }

    /**
     * 获取默认播放清晰度索引
     */
    fun getDefDefinitionIndex():Int{
        // When unset, this falls back to index 0.
        return playConfig?.defDefinitionIndex?:0
    }
    fun isDebug(): Boolean {
        return playConfig?.isDebug ?: false
    }

    /**
     * Auth defaults to on when no config is set, while the debug and hard-decoding flags default
     * to off.
     */
    fun isAuth() = playConfig?.isAuth ?: true

    /**
     * 获取节目单轮询默认状态
     */
    fun isDefaultEnableProgramPolling() = playConfig?.isDefaultEnableProgramPolling ?:true

    //programPollingTime
    fun getProgramPollingTime() = playConfig?.programPollingTime ?:3000

    /**
     * 是否启用硬解码
     */
    fun isHardDecoding() = playConfig?.isHardDecoding ?: false

    fun getEnableTimeShiftBitrate() = playConfig?.isTimeShiftBitrate ?: false
    fun isTimeShiftAndBackAudio() = playConfig?.isTimeShiftAndBackAudio ?:false
    /**
     * A missing config gives 0L, leaving any buffer choice to the caller.
     */
    fun getPlayerBufferSize(): Long = playConfig?.playerBufferSize ?: 0L

}
