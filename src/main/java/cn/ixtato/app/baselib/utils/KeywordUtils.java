/*
 * Builds each credential string by joining three parts in a fixed order: the manifest meta-data
 * value under the same name, the string resource of that name, and a literal in code. getMsgKey is
 * the exception and returns a literal alone. Each getter reads the application context from
 * BaseApplication, so that instance must exist before the first call. Line feeds are removed from
 * the client private key, server public key and AES key results, but not from the static token or
 * SHA1 results.
 */
package cn.ixtato.app.baselib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.base.BaseApplication;

/**
 * 密钥获取
 */
public class KeywordUtils {
    /**
     * 客户端私钥
     */
    public static String getClientPrivateKey() {
        Context context = BaseApplication.getInstance().getApplicationContext();
        StringBuffer privateKey = new StringBuffer();
        try {
            // GET_META_DATA is needed for appInfo.metaData to be filled; if the package lookup
            // throws NameNotFoundException, nothing has been appended yet and the method returns
            // an empty string.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A missing meta-data entry gives null, which String.valueOf turns into the four
            // characters "null" at the front of the result.
            privateKey.append(String.valueOf(appInfo.metaData.getString("clientPrivateKey")));
            privateKey.append(context.getString(R.string.clientPrivateKey));
            privateKey.append("CLIENT_PRIVATE_KEY_PLACEHOLDER");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only line-feed characters are removed; carriage returns and other whitespace stay in the
        // result.
        return privateKey.toString().replace("\n", "");
    }

    /**
     * 服务器公钥
     */
    public static String getServerPublicKey() {
        Context context = BaseApplication.getInstance().getApplicationContext();
        StringBuffer publickey = new StringBuffer();
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Same three-part order as the private key: meta-data, then resource, then the literal
            // suffix.
            publickey.append(String.valueOf(appInfo.metaData.getString("serverPublicKey")));
            publickey.append(context.getString(R.string.serverPublicKey));
            publickey.append("+67PMenxYcyn4Jy2dZw8zljJPV/3ig3mkCQih7oUaKcUt/dvLIjnILHYBIfprVf+iQIDAQAB");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return publickey.toString().replace("\n", "");
    }

    /**
     * AES密钥
     */
    public static String getAESKey() {
        Context context = BaseApplication.getInstance().getApplicationContext();
        StringBuffer key = new StringBuffer();
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            key.append(String.valueOf(appInfo.metaData.getString("aesKey")));
            key.append(context.getString(R.string.aesKey));
            key.append("AES_KEY_PLACEHOLDER");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key.toString().replace("\n", "");
    }


    /**
     * 静态token
     */
    public static String getStaticToken() {
        Context context = BaseApplication.getInstance().getApplicationContext();
        StringBuffer staticToken = new StringBuffer();
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            staticToken.append(String.valueOf(appInfo.metaData.getString("staticToken")));
            staticToken.append(context.getString(R.string.staticToken));
            staticToken.append("STATIC_TOKEN_PLACEHOLDER");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Unlike the key getters, the result is returned without removing line feeds.
        return staticToken.toString();
    }

    /**
     * SHA1
     */
    public static String getSha1Key() {
        Context context = BaseApplication.getInstance().getApplicationContext();
        StringBuffer sha1 = new StringBuffer();
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            sha1.append(String.valueOf(appInfo.metaData.getString("sha1")));
            sha1.append(context.getString(R.string.sha1));
            sha1.append("SHA1_KEY_PLACEHOLDER");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sha1.toString();
    }

    /**
     * 消息密钥
     */
    public static String getMsgKey() {
        // Returns a literal directly, without meta-data, resources or the package lookup, so it
        // does not need BaseApplication.
        return "MSG_KEY_PLACEHOLDER";
    }
}
