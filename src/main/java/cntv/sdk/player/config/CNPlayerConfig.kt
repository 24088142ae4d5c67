package cntv.sdk.player.config

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import cntv.sdk.player.Info.CopyRightConfigInfo
import cntv.sdk.player.Info.VideoErrorInfo
import cntv.sdk.player.authenticate.AuthInfo
import cntv.sdk.player.authenticate.AuthManager
import cntv.sdk.player.authenticate.AuthParam
import cntv.sdk.player.authenticate.IAuthInitListener
import cntv.sdk.player.authenticate.UrlConfig
import cntv.sdk.player.appinfo.PackageInfoUtil
import cntv.sdk.player.copyright.CopyrightTipsHelper
import cntv.sdk.player.device.MacAddressUtil
import cntv.sdk.player.trackers.CNTracker
import cntv.sdk.player.trackers.CNVideoTrackerFactory
import com.ut.device.UTDevice

/**
 * Player 全局配置
 */
class CNPlayerConfig(
    /**
     * 上下文 context
     */
    var appContext: Application? = null,
    /**
     * sdk 密钥
     */
    var appKey: String = "",
    /**
     * sdk 秘钥
     */
    var appSecret: String = "",
    /**
     * 应用名称
     */
    var appName: String = "",
    /**
     * 应用包名
     */
    var appPackageName: String = "",
    /**
     * 应用版本号
     */
    var appVersionName: String = "",
    /**
     * sdk 版本号
     */
    var sdkVersion: String = "",
    /**
     * sdk 名称
     */
    var sdkName: String = "",
    /**
     * 设备 mac 地址
     */
    var mac: String = "",
    /**
     * 默认播放的清晰度索引
     */
    var defDefinitionIndex: Int = 0,
    /**
     * 定时轮询节目单的时间
     */
    var programPollingTime: Int = 3000,
    /**
     * 默认的直播轮询方式
     */
    var isDefaultEnableProgramPolling: Boolean = true,
    /**
     * 直播时移伴音
     */
    var isTimeShiftAndBackAudio: Boolean = true,
    /**
     * 调试模式，默认false
     */
    var isDebug: Boolean = false,
    /**
     * 播放器授权认证
     */
    var isAuth: Boolean = true,
    /**
     * 是否硬解，默认否
     */
    var isHardDecoding: Boolean = false,
    /**
     * 错误信息
     */
    var authErrorInfo: VideoErrorInfo? = null,
    /**
     * 播放器 tracker 工厂
     */
    var videoTrackerFactory: CNVideoTrackerFactory? = null,
    /**
     * tracker 对象，由外部实现
     */
    var tracker: cntv.sdk.player.trackers.CNTracker? = null,
    var urlConfig: UrlConfig? = null,
    var copyRightConfigInfo: CopyRightConfigInfo? = null,
    var isTimeShiftBitrate: Boolean = false,
    var playerBufferSize: Long = 0,
    /**
     *    测试vdn url
     * */
    var testVdnUrl: String = ""


) {

    val copyrightSp: SharedPreferences? by lazy {
        appContext?.getSharedPreferences("copyrightTips", Context.MODE_PRIVATE)
    }

    init {
        initPlayerAuth(appPackageName, appKey, appSecret)
        initCopyrightTips()
        initMac()
    }

    /**
     * 设备标识 utdid
     */
    val utdid: String by lazy {
        // Resolved on first read. A missing context or a null result from UTDevice both give an
        // empty string.
        if (appContext == null) "" else UTDevice.getUtdid(
            appContext!!
        ) ?: ""
    }

    private fun initCopyrightTips() {
        copyRightConfigInfo?.let {
            //显示版权声明tips
            if (!it.url.isNullOrBlank()) {
                var isUpdateShow = false
                val tipsHelper = CopyrightTipsHelper.instance
                tipsHelper.url = copyRightConfigInfo?.url ?: ""
                tipsHelper.version = copyRightConfigInfo?.version ?: ""
                copyRightConfigInfo?.let { copyRightConfigInfo ->
                    val version = copyrightSp?.getString("copyrightVersion", "") ?: ""
                    isUpdateShow =
                        !copyRightConfigInfo.version.isNullOrBlank() && !TextUtils.equals(
                            version,
                            copyRightConfigInfo.version
                        )
                    // The condition reduces to forceUpdate == "1" or isUpdateShow. For example,
                    // forceUpdate "0" with a changed version shows the update tip, while
                    // forceUpdate "0" with an unchanged version falls to the plain tip.
                    if (copyRightConfigInfo.forceUpdate == "1" || (isUpdateShow && copyRightConfigInfo.forceUpdate != "1")) {
                        tipsHelper.showUpdateTips(true)
                    } else {
                        tipsHelper.showTips(true)
                    }
                    isUpdateShow = true
                }
                if (!isUpdateShow) {
                    tipsHelper.showTips(true)
                }
            }
        }
    }

    /**
     * mac 为空时从设备获取，获取不到则使用默认值
     */
    private fun initMac() {
        // Only an empty string triggers the device lookup. Builder.setMac(null) stores the
        // fallback constant instead, while setMac("") leads here. A missing context or a null
        // result from MacAddressUtil gives the same fallback.
        if (mac.isEmpty())
            mac = appContext?.let { MacAddressUtil.getMacAddress(it) }
                ?: "00-00-00-00-00"
    }


    /**
     * Builds the request from a fixed first value, the package name, key, secret and the current
     * time in milliseconds. Results come back through the listener, whose callbacks write into
     * this config's fields.
     */
    private fun initPlayerAuth(packageName: String, key: String, secret: String) {
        val p = AuthParam(
            "Bukr66HI",
            packageName,
            key,
            secret,
            System.currentTimeMillis()
        )
        AuthManager.auth(p, object : IAuthInitListener {
            // A cached result is handled exactly like a fresh one in onSuccess.
            override fun onCacheSuccess(authInfo: AuthInfo) {
                success(authInfo)
            }

            // Stores the error info and auth flag, then reports the error code, message, request
            // url and utdid to the tracker if one is set. urlConfig is left unchanged on failure.
            override fun onFailure(authInfo: AuthInfo, url: String) {
                authErrorInfo = authInfo.errorInfo
                isAuth = authInfo.isAuth
                tracker?.authenticate(
                    authErrorInfo?.code,
                    authErrorInfo?.message,
                    url,
                    utdid
                )
            }

            override fun onSuccess(authInfo: AuthInfo) {
                success(authInfo)
            }
        })
    }

    /**
     * isAuth is always taken from the result, even when there is nothing else to merge. With no
     * local urlConfig, the cloud config is adopted whole and may be null. With a local one, the
     * cloud config only fills its empty fields, and a null cloud config leaves it untouched.
     */
    private fun success(authInfo: AuthInfo) {
        isAuth = authInfo.isAuth
        if (authInfo.authBean == null && urlConfig == null) {
            return
        }
        if (urlConfig == null) {
            urlConfig = authInfo.authBean?.config
        } else {
            if (authInfo.authBean?.config != null && urlConfig != null) {
                updateUrlConfig(urlConfig!!, authInfo.authBean!!.config!!)
            }
        }
    }

    /**
     * 用鉴权返回的配置补充本地 urlConfig 中为空的字段
     */
    private fun updateUrlConfig(localConfig: UrlConfig, cloudConfig: UrlConfig) {
        // Local values win: each listed field is replaced only when its local string is empty. For
        // example, local vdnKey "" with cloud "k1" gives "k1", while local "k0" stays "k0".
        // smallEpgUrl is not among these fields, so it only ever comes from the local side.
        if(localConfig.kooDRMUrl!!.isEmpty()) {
            localConfig.kooDRMUrl =cloudConfig.kooDRMUrl
        }
        if(localConfig.uDrmUrl!!.isEmpty()) {
            localConfig.uDrmUrl = cloudConfig.uDrmUrl
        }
        if(localConfig.playAppName!!.isEmpty()) {
            localConfig.playAppName = cloudConfig.playAppName
        }
        if(localConfig.playAppScene!!.isEmpty()) {
            localConfig.playAppScene = cloudConfig.playAppScene
        }
        if(localConfig.vdnVn!!.isEmpty()) {
            localConfig.vdnVn = cloudConfig.vdnVn
        }
        if(localConfig.vdnKey!!.isEmpty()) {
            localConfig.vdnKey = cloudConfig.vdnKey
        }
        if(localConfig.vodPolicyUrl!!.isEmpty()) {
            localConfig.vodPolicyUrl = cloudConfig.vodPolicyUrl

        }
        if(localConfig.vodHbss!!.isEmpty()) {
            localConfig.vodHbss = cloudConfig.vodHbss
        }
        if(localConfig.vodVdnUrl!!.isEmpty()) {
            localConfig.vodVdnUrl = cloudConfig.vodVdnUrl
        }
        if(localConfig.liveHbss!!.isEmpty()) {
            localConfig.liveHbss = cloudConfig.liveHbss
        }
        if(localConfig.liveCopyrightUrl!!.isEmpty()) {
            localConfig.liveCopyrightUrl = cloudConfig.liveCopyrightUrl
        }
        if(localConfig.epgUrl!!.isEmpty()) {
            localConfig.epgUrl = cloudConfig.epgUrl
        }
        if(localConfig.livePolicyUrl!!.isEmpty()) {
            localConfig.livePolicyUrl = cloudConfig.livePolicyUrl
        }
        if(localConfig.liveVdnUrl!!.isEmpty()) {
            localConfig.liveVdnUrl = cloudConfig.liveVdnUrl
        }
        if(localConfig.aliVidPlayAuth!!.isEmpty()) {
            localConfig.aliVidPlayAuth = cloudConfig.aliVidPlayAuth
        }
    }

    /**
     * 全局配置的建造者
     */
    class Builder {
        /**
         * 上下文 context
         */
        private var appContext: Application? = null
        private var appKey: String = ""
        private var appSecret: String = ""
        /**
         * Starts as a fresh UrlConfig that the url setters below write into. setUrlConfig replaces
         * the whole object and drops anything set earlier, so it must be called before the
         * individual url setters.
         */
        private var urlConfig = UrlConfig()
        /**
         * 默认的播放器清晰度
         */
        private var defDeftinitionIndex: Int = 0
        /**
         * Fallback MAC. Because it is non-empty, a built config only looks up the device MAC when
         * setMac is given an empty string.
         */
        private var mac = "00-00-00-00-00"
        /**
         * 节目单轮询时间
         */
        private var programPollingTime = 3 * 1000
        /**
         * 默认的直播轮询方式
         */
        private var isDefaultEnableProgramPolling = true
        private var isTimeShiftAndBackAudio = true
        private var isDebug = false

        /**
         * 是否硬解，默认否
         */
        private var isHardDecoding = false
        /**
         * No setter changes this, so every built config starts with isAuth true and no
         * authErrorInfo until an auth callback updates them.
         */
        private var isAuth = true
        private var authErrorInfo: VideoErrorInfo? = null

        /**
         * 播放器 tracker 工厂
         */
        private var videoTrackerFactory: CNVideoTrackerFactory? = null

        /**
         * tracker 对象，由外部实现
         */
        private var tracker: cntv.sdk.player.trackers.CNTracker? = null
        private var copyRightConfigInfo: CopyRightConfigInfo? = null
        private var isTimeShiftBitrate = false
        private var playerBufferSize = 0L
        private var isVodP2P = false
        private var isLiveP2P = false

        /**
         *    测试vdn url
         * */
        private var testVdnUrl: String = ""


        fun setAppContext(appContext: Application): Builder {
            this.appContext = appContext
            return this
        }

        fun setTestUrl(url: String): Builder {
            testVdnUrl=url
            return this
        }

        /**
         * Null becomes an empty string. The key and secret go to the auth request as stored, with
         * no emptiness check here.
         */
        fun setAppKey(appKey: String?): Builder {
            this.appKey = appKey ?: ""
            return this
        }

        fun setAppSecret(appSecret: String?): Builder {
            this.appSecret = appSecret ?: ""
            return this
        }

        fun setMac(mac: String?): Builder {
            this.mac = mac ?: "00-00-00-00-00"
            return this
        }

        fun setDefDefinitionIndex(defDefinitionIndex: Int): Builder {
            this.defDeftinitionIndex = defDefinitionIndex
            return this
        }

        /**
         * Stored as given, with no range check; the default is 3000.
         */
        fun setProgramPollingTime(programPollingTime: Int): Builder {
            this.programPollingTime = programPollingTime
            return this
        }

        fun setDefaultEnableProgramPolling(isDefaultEnableProgramPolling: Boolean): Builder {
            this.isDefaultEnableProgramPolling = isDefaultEnableProgramPolling
            return this
        }

        fun setTimeShiftAndBackAudio(isTimeShiftAndBackAudio: Boolean): Builder {
            this.isTimeShiftAndBackAudio = isTimeShiftAndBackAudio
            return this
        }

        /**
         * 设置debug模式，默认为false
         */
        fun setDebug(isDebug: Boolean): Builder {
            this.isDebug = isDebug
            return this
        }

        fun setHardDecoding(isHardDecoding: Boolean): Builder {
            this.isHardDecoding = isHardDecoding
            return this
        }

        /**
         * 初始化urlConfig
         */
        fun setUrlConfig(urlConfig: UrlConfig): Builder {
            this.urlConfig = urlConfig
            return this
        }


        /**
         * Writes kooDRMUrl into the current urlConfig. A null or empty license leaves the existing
         * value, unlike the url setters below, which turn null into an empty string.
         */
        fun setPlayerLicense(playerLicense: String?): Builder {
            playerLicense?.let {
                if (it.isNotEmpty()) {
                    urlConfig.kooDRMUrl = playerLicense
                }
            }

            return this
        }
        fun setTimeShiftBitrate(isTimeShiftBitrate: Boolean): Builder {
            this.isTimeShiftBitrate=isTimeShiftBitrate
            return this
        }
        /**
         * Same pattern as setPlayerLicense, but for uDrmUrl: null or empty input keeps the
         * previous value.
         */
        fun setExoDrmLicense(exoDrmLicense: String?): Builder {
            exoDrmLicense?.let {
                if (it.isNotEmpty()) {
                    urlConfig.uDrmUrl = exoDrmLicense
                }
            }
            return this
        }
        fun setPlayerBufferSize(bufferSize: Long): Builder {
            playerBufferSize = bufferSize
            return this
        }

        /**
         * Null becomes an empty string, which counts as unset, so updateUrlConfig later fills it
         * from the auth response.
         */
        fun setVodVdnUrl(vodVdnUrl: String?): Builder {
            this.urlConfig.vodVdnUrl = vodVdnUrl ?: ""
            return this
        }

        fun setLiveVdnUrl(liveVdnUrl: String?): Builder {
            this.urlConfig.liveVdnUrl = liveVdnUrl ?: ""
            return this
        }


        /**
         * Stored in urlConfig as liveCopyrightUrl, which is the field the auth merge fills when it
         * is empty.
         */
        fun setTimeShiftUrl(timeShiftUrl: String?): Builder {
            this.urlConfig.liveCopyrightUrl = timeShiftUrl ?: ""
            return this
        }

        /**
         * Stored as livePolicyUrl.
         */
        fun setLiveConfigUrl(liveConfigUrl: String?): Builder {
            this.urlConfig.livePolicyUrl = liveConfigUrl ?: ""
            return this
        }

        /**
         * Stored as vodPolicyUrl.
         */
        fun setVodConfigUrl(vodConfigUrl: String?): Builder {
            this.urlConfig.vodPolicyUrl = vodConfigUrl ?: ""
            return this
        }

        /**
         * Stored as epgUrl, which the auth merge can fill when it is left empty.
         */
        fun setLiveEpgUrl(liveEpgUrl: String?): Builder {
            this.urlConfig.epgUrl = liveEpgUrl ?: ""
            return this
        }

        /**
         * 设置小界面epg
         */
        fun setSmallEpgUrl(smallEpgUrl: String?): Builder {
            // Unlike epgUrl, this field is never filled by the auth merge, so only the value set
            // here is used.
            this.urlConfig.smallEpgUrl = smallEpgUrl ?: ""
            return this
        }

        /**
         * 设置版权信息
         */
        fun setCopyrightInfo(info: CopyRightConfigInfo? = null): Builder {
            copyRightConfigInfo = info
            return this
        }

        /**
         * 阿里播放凭证
         */
        fun setVidPlayAuth(vidPlayAuth: String?): Builder {
            this.urlConfig.aliVidPlayAuth = vidPlayAuth ?: ""
            return this
        }

        /**
         * vdnVn
         */

        fun setVdnVn(vdnVn: String?): Builder {
            this.urlConfig.vdnVn = vdnVn ?: ""
            return this
        }

        /**
         * vdnKey
         */
        fun setVdnKey(vdnKey: String?): Builder {
            this.urlConfig.vdnKey = vdnKey ?: ""
            return this
        }

        /**
         * 设置播放器 tracker 工厂
         */
        fun setVideoTrackerFactory(videoTrackerFactory: CNVideoTrackerFactory?): Builder {
            this.videoTrackerFactory = videoTrackerFactory
            return this
        }

        /**
         * 设置 tracker 对象，由外部实现
         */
        fun setTracker(tracker: cntv.sdk.player.trackers.CNTracker): Builder {
            this.tracker = tracker
            return this
        }

        /**
         * 最后返回 PlayerConfig
         */
        fun build(): CNPlayerConfig {
            // The app name, package and version come from the package info. If either the context
            // or the package info is missing, all three are empty, and the auth request is then
            // sent with an empty package name.
            val context = this.appContext
            val packageInfo = context?.let { PackageInfoUtil.getPackageInfo(it) }
            val appName: String
            val appPackageName: String
            val appVersionName: String
            if (context != null && packageInfo != null) {
                // The app name is read as a string resource through the application's labelRes.
                appName = context.resources.getString(packageInfo.applicationInfo.labelRes)
                appPackageName = packageInfo.packageName
                appVersionName = packageInfo.versionName
            } else {
                appName = ""
                appPackageName = ""
                appVersionName = ""
            }

            return CNPlayerConfig(
                appContext = this.appContext,
                appKey = this@Builder.appKey,
                appSecret = this@Builder.appSecret,
                appName = appName,
                appPackageName = appPackageName,
                appVersionName = appVersionName,
                sdkVersion = "3.0.024",
                sdkName = "\u64ad\u653e\u5668-Andriod",
                mac = this@Builder.mac,
                defDefinitionIndex = this@Builder.defDeftinitionIndex,
                programPollingTime = this@Builder.programPollingTime,
                isDefaultEnableProgramPolling = this@Builder.isDefaultEnableProgramPolling,
                isTimeShiftAndBackAudio = this@Builder.isTimeShiftAndBackAudio,
                isDebug = this@Builder.isDebug,
                isAuth = this@Builder.isAuth,
                isHardDecoding = this@Builder.isHardDecoding,
                authErrorInfo = this@Builder.authErrorInfo,
                videoTrackerFactory = videoTrackerFactory,
                tracker = this@Builder.tracker,
                urlConfig = this@Builder.urlConfig,
                copyRightConfigInfo = this@Builder.copyRightConfigInfo,
                isTimeShiftBitrate = this@Builder.isTimeShiftBitrate,
                playerBufferSize = this@Builder.playerBufferSize,
                testVdnUrl = this@Builder.testVdnUrl

            ).apply {
                // The tracker receives the finished config only after the init block has already
                // run.
                this@Builder.tracker?.startUp(this)
            }
        }


    }

}
