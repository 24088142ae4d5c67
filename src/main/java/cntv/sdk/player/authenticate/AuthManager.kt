/*
 * Authorizes the player SDK against a remote endpoint and keeps a local copy of the last good
 * answer. auth() creates a fresh AuthInfo and marks it authorized if the stored timestamp is under
 * 30 days old. It then starts a cached-JSON read, which may call onCacheSuccess, and a network
 * request whose codes map to onSuccess, onFailure or one retry. All results are written into the
 * shared mAuthInfo, and requestCount is shared by every auth call in the process.
 */
package cntv.sdk.player.authenticate

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import cntv.sdk.player.Info.VideoErrorInfoHelper
import cntv.sdk.player.util.UrlBuilder
import cntv.sdk.player.util.Logger
import cntv.sdk.player.http.HttpUtils
import cntv.sdk.player.http.callback.HttpCallback
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object AuthManager {

    /** 授权码保存期限, 单位: s */
    private const val AUTH_OUT_DATE = 30 * 24 * 60 * 60

    /** 请求授权码失败允许的重复请求次数 */
    private var requestCount = 1

    /** 通过 ActivityThread 取得当前 Application */
    internal val mContext: Application? by lazy {
        // Any reflection failure yields null, and then preferences, cache reads and saves all
        // silently do nothing.
        runCatching {
            Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null) as? Application
        }.getOrNull()
    }

    private val sharedPreferences: SharedPreferences? by lazy {
        mContext?.getSharedPreferences("authenticate", Context.MODE_PRIVATE)
    }

    /**
     * Replaced on every auth call, so a late callback from an earlier call writes into whichever
     * instance is current.
     */
    internal var mAuthInfo: AuthInfo? = null

    /**
     * 设置授权码定时器时间
     */
    private fun authPutTimestamp(key: String, time: Long) {
        sharedPreferences?.edit()?.putLong(key, time)?.apply()
    }

    /**
     * Has a side effect: it creates the player_config directory before checking whether
     * <fileName>.json exists.
     */
    private fun hasCacheFile(context: Context, fileName: String): Boolean {
        val dir = File(context.filesDir, "player_config")
        if (!dir.exists() || !dir.isDirectory) {
            dir.mkdir()
        }
        val file = File(context.filesDir, "player_config/$fileName.json")
        return file.exists()
    }

    /**
     * 判断授权码是否过期 true:已过期 false:未过期
     */
    private fun isFileAuthOverdue(key: String): Boolean {
        // A missing key reads as 0, so the elapsed time is the whole epoch and the result is
        // overdue. The limit is 2,592,000 s × 1000L = 2,592,000,000 ms, which exceeds Int range,
        // hence the Long multiply.
        val authTimestamp = sharedPreferences?.getLong(key, 0L) ?: 0L
        // 时间戳单位为 ms
        return (System.currentTimeMillis() - authTimestamp) > AUTH_OUT_DATE * 1000L
    }

    /**
     * 请求授权码, 成功或者重复请求 requestCount 次数后成功即返回授权结果
     */
    private fun requestAuth(param: AuthParam, listener: IAuthInitListener) {
        // The same value is sent as the timestamp query parameter and is later stored by
        // authPutTimestamp when the code is 200.
        param.timestamp = System.currentTimeMillis()
        val url = UrlBuilder.build(
            "https://open.app.cctv.com/sdk/api/auth?",
            hashMapOf(
                "accessKey" to param.appKey,
                "timestamp" to param.timestamp.toString(),
                "sn" to param.sn()
            )
        )
        Logger.info("AuthManager", url)
        // 获取授权
        HttpUtils.exec(url, object : HttpCallback<AuthBean>() {
            // A transport failure still sets auth to true beside error 1012 and passes the request
            // URL. If mAuthInfo is null, the listener is never called.
            override fun onFailure(exception: Exception, resopnseStr: String) {
                mAuthInfo?.let {
                    it.errorInfo = VideoErrorInfoHelper.getAuthErrorCode(1012, this)
                    it.auth = true
                    listener.onFailure(it, this.url.toString())
                }
            }

            override fun onSuccess(data: AuthBean) {
                Logger.info("AuthManager", data.toString())
                // Codes other than the seven handled here fall through with no listener call.
                when (data.code) {
                    200 -> {
                        // The timestamp is stored at once, while saveFile writes asynchronously,
                        // so a fresh timestamp can exist before its JSON file does.
                        authPutTimestamp(param.fileName, param.timestamp)
                        saveFile(param.fileName, data)
                        mAuthInfo?.apply {
                            authBean = data
                            auth = true
                            listener.onSuccess(this)
                        }
                    }
                    // AK鉴权不通过
                    1010 -> {
                        // Each rejection code maps to itself plus 8000, e.g. 1003 → "9003", under
                        // error category 1012.
                        mAuthInfo?.auth = false
                        sendErrorInfo("9010", "AK鉴权不通过", listener)
                    }
                    // 参数错误
                    1001 -> {
                        mAuthInfo?.auth = false
                        sendErrorInfo("9001", "参数错误", listener)
                    }

                    // AK未找到
                    1003 -> {
                        mAuthInfo?.auth = false
                        sendErrorInfo("9003", "AK未找到", listener)
                    }

                    // AK已停用
                    1004 -> {
                        mAuthInfo?.auth = false
                        sendErrorInfo("9004", "AK已停用", listener)
                    }

                    // AK已过期
                    1005 -> {
                        mAuthInfo?.auth = false
                        sendErrorInfo("9005", "AK已过期", listener)
                    }

                    // 请求失败: 未达到重试次数则重新请求, 否则按授权通过返回
                    1002 -> {
                        // requestCount starts at 1 and is never restored. The first 1002 retries
                        // (1→0), and any later 1002, even in a later auth call, reports success
                        // with auth true.
                        if (requestCount >= 1) {
                            requestCount -= 1
                            requestAuth(param, listener)
                        } else {
                            mAuthInfo?.auth = true
                            // Returns from onSuccess without notifying anyone if mAuthInfo is
                            // null.
                            listener.onSuccess(mAuthInfo ?: return)
                        }
                    }
                }
            }
        })
    }

    private fun loadFileJson(fileName: String, context: Context): String {
        val file = File(context.filesDir, "player_config/$fileName.json")
        // Throws if the file is missing or unreadable; readLocalFile turns that into null.
        return file.readText()
    }

    private fun saveFile(fileName: String, authBean: AuthBean) {
        mContext?.let {
            // The save is fire-and-forget on IO, errors are only logged, and no caller learns when
            // the write finishes.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val json: String = Gson().toJson(authBean)
                    if (!File(it.filesDir, "player_config").exists()) {
                        File(it.filesDir, "player_config/").mkdirs()
                    }
                    val file = File(it.filesDir, "player_config/$fileName.json")
                    file.writeText(json)
                } catch (e: Exception) {
                    Logger.error("AuthManager", e.message)
                }
            }
        }
    }

    /**
     * 获取本地保存的授权码, 如果获取成功即返回授权结果, 如果失败不反回无法授权结果
     */
    private fun readLocalFile(param: AuthParam, listener: IAuthInitListener) {
        // Without a context no cache callback is ever made.
        val context = mContext ?: return

        CoroutineScope(Dispatchers.Main).launch {
            if (!hasCacheFile(context, param.fileName)) return@launch
            runCatching {
                withContext(Dispatchers.IO) {
                    val gson = Gson()
                    // A read failure becomes null, which skips onCacheSuccess.
                    val filedata = try {
                        loadFileJson(param.fileName, context)
                    } catch (e: Exception) {
                        return@withContext null
                    }
                    // Parse exceptions escape withContext and reach onFailure below, where they
                    // are only logged.
                    gson.fromJson(filedata, AuthBean::class.java)
                }
            }.onSuccess { data ->
                data?.config?.let {
                    mAuthInfo?.apply {
                        authBean = data
                        listener.onCacheSuccess(this)
                    }
                }
            }.onFailure { e ->
                Logger.error("AuthManager", e.toString())
            }
        }
    }

    private fun sendErrorInfo(errorCode: String, msg: String, listener: IAuthInitListener) {
        val errorInfo = VideoErrorInfoHelper.getAuthErrorInfo(1012, errorCode, msg)
        mAuthInfo?.apply {
            this.errorInfo = errorInfo
            // Reports with an empty URL, unlike the transport-failure path.
            listener.onFailure(this, "")
        }
    }

    fun auth(param: AuthParam, listener: IAuthInitListener) {
        CoroutineScope(Dispatchers.Main).launch {
            mAuthInfo = AuthInfo()
            mAuthInfo?.param = param

            // A non-expired timestamp marks the info authorized before any response, so the cache
            // callback already carries auth true.
            if (!isFileAuthOverdue(param.fileName)) mAuthInfo?.auth = true
            // 先请求本地后请求网络数据
            readLocalFile(param, listener)
            requestAuth(param = param, listener = listener)
        }
    }
}
