/*
 * Keeps the signed-in user's profile in the "user" preferences file through SPUtils, with a getter
 * and setter per key, so values survive restarts. Only isUserInfoRetrieved lives in memory. The
 * single instance comes from the Inner enum. Login state is read from the stored user id, and the
 * isReal flag is keyed by that id, so saveUserId must run before setReal or isRealed touch the
 * right entry.
 */
package cn.ixtato.app.baselib.manager;

import android.text.TextUtils;

import cn.ixtato.app.baselib.utils.SPUtils;

public class UserManager {

    /**
     * In memory only: starts false in each process and is never written to preferences, so it
     * resets on restart.
     */
    private boolean isUserInfoRetrieved;

    private UserManager() {
    }

    /**
     * Returns the one UserManager held by the Inner enum constant.
     */
    public static UserManager getInstance() {
        return UserManager.Inner.INSTANCE.getUsermanager();
    }


    /**
     * Logged in means a non-empty userSeqId; TextUtils.isEmpty counts both null and "" as logged
     * out.
     */
    public boolean isUserLogged() {
        String userId = SPUtils.getStringPreference("user", "userSeqId", "");
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        return true;
    }

    /**
     * True if either the login or the isReal flag is missing; for example, logged in with isReal
     * false gives !true || !false = true.
     */
    public boolean isNeedLoginOrReal() {
        return !isUserLogged() || !isRealed();
    }

    public boolean isRealed() {
        // The key is per user: user id 42 reads "isReal42", so each account keeps its own flag and
        // it does not carry over when the user changes.
        return SPUtils.getBooleanPreference("user", "isReal" + getUserId(), false);
    }

    public void setReal(boolean isReal) {
        // Writes under the current user id, so call it after saveUserId.
        SPUtils.setBooleanPreferences("user", "isReal" + getUserId(), isReal);
    }

    public String getUserId() {
        String userId = SPUtils.getStringPreference("user", "userSeqId", "");
        return userId;
    }

    public void saveUserId(String userId) {
        SPUtils.setStringPreferences("user", "userSeqId", userId);
    }

    public String getNickName() {
        String nickName = SPUtils.getStringPreference("user", "userNickName", "");
        return nickName;
    }

    public void saveNickName(String nickName) {
        SPUtils.setStringPreferences("user", "userNickName", nickName);
    }

    public String getUserFace() {
        String userFace = SPUtils.getStringPreference("user", "userFace", "");
        return userFace;
    }

    public void saveUserFace(String userface) {
        SPUtils.setStringPreferences("user", "userFace", userface);
    }

    public String getFansUserFace() {
        String userFace = SPUtils.getStringPreference("user", "userFansFace", "");
        return userFace;
    }

    public void saveFansUserFace(String userface) {
        SPUtils.setStringPreferences("user", "userFansFace", userface);
    }

    public String getVerifycode() {
        String verifycode = SPUtils.getStringPreference("user", "verifyCode", "");
        return verifycode;
    }

    public void saveVerifycode(String verifycode) {
        SPUtils.setStringPreferences("user", "verifyCode", verifycode);
    }

    public void savePhoneNum(String phoneNum) {
        SPUtils.setStringPreferences("user", "phoneNum", phoneNum);
    }

    public String getPhoneNum() {
        String phoneNum = SPUtils.getStringPreference("user", "phoneNum", "");
        return phoneNum;
    }

    public int getFollowNum() {
        int followNum = SPUtils.getIntPreference("user", "follownum", 0);
        return followNum;
    }

    public void saveFollowNum(int followNum) {
        SPUtils.setIntPreferences("user", "follownum", followNum);
    }

    public int getFansNum() {
        int fansNum = SPUtils.getIntPreference("user", "fansnum", 0);
        return fansNum;
    }

    public void saveFansNum(int fansNum) {
        SPUtils.setIntPreferences("user", "fansnum", fansNum);
    }

    public int getFansUserId() {
        int fansUserId = SPUtils.getIntPreference("user", "fansuserid", 0);
        return fansUserId;
    }

    public void saveFansUserId(int fansUserId) {
        SPUtils.setIntPreferences("user", "fansuserid", fansUserId);
    }

    public boolean isUserInfoRetrieved() {
        return isUserInfoRetrieved;
    }

    public void setUserInfoRetrieved(boolean userInfoRetrieved) {
        isUserInfoRetrieved = userInfoRetrieved;
    }

    public void saveUserType(String userType) {
        SPUtils.setStringPreferences("user", "FansUserType", userType);
    }

    public String getUserType() {
        String userType = SPUtils.getStringPreference("user", "FansUserType", "");
        return userType;
    }

    /**
     * Overwrites each listed key with an empty string instead of removing it, which makes
     * isUserLogged false afterwards. The isReal flag, phoneNum and FansUserType are left as
     * stored.
     */
    public void clearUser() {
        SPUtils.setStringPreferences("user", "userSeqId", "");
        SPUtils.setStringPreferences("user", "userNickName", "");
        SPUtils.setStringPreferences("user", "userFace", "");
        SPUtils.setStringPreferences("user", "userFansFace", "");
        SPUtils.setStringPreferences("user", "verifyCode", "");
        SPUtils.setStringPreferences("user", "follownum", "");
        SPUtils.setStringPreferences("user", "fansnum", "");
        SPUtils.setStringPreferences("user", "fansuserid", "");
    }

    /**
     * Checks the stored face URL against a fixed set of file names and returns true on any match.
     * Each contains call reads the preference again.
     */
    public boolean isDefaultUserFace() {

        if (getInstance().getUserFace().contains("/CkcBPlpAcW-AeIwOAAAPafSLZkI508.jpg") ||   //默认头像
                getInstance().getUserFace().contains("CkcBPlpAcamAayF3AAAGcHu2LyI271.jpg") ||
                getInstance().getUserFace().contains("CkcBPVpAcZiAQwHXAAAJR49Qvog771.jpg") ||
                getInstance().getUserFace().contains("/CkcBPVpAccCADZ4FAAAC1fGt1Ac120.jpg")) {
            return true;
        }
        return false;
    }

    /**
     * Runs the same file-name check on any photo string, such as a fan's. The photo must be
     * non-null.
     */
    public boolean isFansDefaultUserFace(String photo) {

        if (photo.contains("/CkcBPlpAcW-AeIwOAAAPafSLZkI508.jpg") ||   //默认头像
                photo.contains("CkcBPlpAcamAayF3AAAGcHu2LyI271.jpg") ||
                photo.contains("CkcBPVpAcZiAQwHXAAAJR49Qvog771.jpg") ||
                photo.contains("/CkcBPVpAccCADZ4FAAAC1fGt1Ac120.jpg")) {
            return true;
        }
        return false;
    }

    /**
     * Enum holder: the JVM creates INSTANCE, and with it the UserManager, once on first access.
     * The private UserManager constructor keeps other code from creating more.
     */
    private enum Inner {
        INSTANCE;
        private UserManager userManager;

        Inner() {
            userManager = new UserManager();
        }

        private UserManager getUsermanager() {
            return userManager;
        }
    }
}
