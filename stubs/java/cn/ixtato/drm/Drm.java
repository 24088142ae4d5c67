/* Stand-in for the native DRM library (not available here): it decrypts nothing and contacts no
 * licence server. It keeps the licence store a caller sets up: initDrmSdk records a licence for a
 * content id (0) when a licence server URL is given, and for local (downloaded) content only once a
 * licence path was set; otherwise it returns -1. deleteContentId removes a recorded licence (0) or
 * returns -1 when there is none. */
package cn.ixtato.drm;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class Drm {

    private static final Drm INSTANCE = new Drm();

    private final Set<String> licences = new HashSet<>();
    private String licensePath;

    public static Drm getInstance() {
        return INSTANCE;
    }

    /** Sets the folder downloaded licences are kept in; 0, or -1 for an empty path. */
    public synchronized int setLicensePath(String path, String mac) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        this.licensePath = path;
        return 0;
    }

    public synchronized int initDrmSdk(String contentId, String licenseUrl, String appVersion, String mac,
                                       boolean isLocal) {
        if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(licenseUrl)) {
            return -1;
        }
        if (isLocal && licensePath == null) {
            return -1;
        }
        licences.add(contentId);
        return 0;
    }

    public synchronized int deleteContentId(String contentId) {
        return licences.remove(contentId) ? 0 : -1;
    }

}
