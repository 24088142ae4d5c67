/* Stand-in for the ShareSDK library (not served by the Maven registry here): a share target that
 * reports each share to its PlatformActionListener on the main looper, with the shared values in
 * the result map. Nothing is sent anywhere; every share completes with onComplete. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    /** Action code passed to the listener for a share. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final String[] clientPackages;
    private PlatformActionListener listener;

    protected Platform(String name, String... clientPackages) {
        this.name = name;
        this.clientPackages = clientPackages;
    }

    public String getName() {
        return name;
    }

    /** True when one of the platform's client apps is installed on the device. */
    public boolean isClientValid() {
        Context context = currentApplication();
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        for (String pkg : clientPackages) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // try the next client package
            }
        }
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the params into a result map (keys as in ShareParams.toMap()) and posts
     * onComplete(this, ACTION_SHARE, result) to the main looper for the listener set at this
     * moment. Without a listener nothing is reported.
     */
    public void share(ShareParams params) {
        final HashMap<String, Object> result = new HashMap<>(params == null
                ? Collections.<String, Object>emptyMap() : params.toMap());
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, ACTION_SHARE, result);
            }
        });
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Values of one share, kept by key (title, text, url, titleUrl, imageUrl, ...). */
    public static class ShareParams {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(values);
        }
    }
}
