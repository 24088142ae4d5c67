package cn.ixtato.app.baselib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.File;

/**
 * Share to Sina Weibo through its client: startShare hands the text and image to the client app,
 * which returns to the sharing screen with its result in the "_weibo_resp_errcode" extra (0 done,
 * 1 cancelled, otherwise failed); onNewIntent reports that result to the callback.
 */
public class SinaShareUtils {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String RESP_ERRCODE = "_weibo_resp_errcode";
    private static boolean sharing;

    /**
     * Text plus an image: a local file path, or an image URL appended to the text when isUrl.
     */
    public static void startShare(Context context, String text, String image, boolean isUrl) {
        if (!FunctionUtils.isClientAvilible(context, WEIBO_PACKAGE)) {
            ToastManager.show("未安装新浪微博客户端");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        if (isUrl || image == null || image.length() == 0) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, isUrl && image != null ? text + " " + image : text);
        } else {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharing = true;
        context.startActivity(intent);
    }

    public static void onNewIntent(Intent intent, WbShareCallback callback) {
        if (!sharing || intent == null || !intent.hasExtra(RESP_ERRCODE)) {
            return;
        }
        sharing = false;
        int code = intent.getIntExtra(RESP_ERRCODE, -1);
        if (code == 0) {
            callback.onWbShareSuccess();
        } else if (code == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }

    public static void onDestroy() {
        sharing = false;
    }
}
