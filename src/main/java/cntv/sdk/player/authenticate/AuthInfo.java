package cntv.sdk.player.authenticate;

import cntv.sdk.player.Info.VideoErrorInfo;

/**
 * The state of the SDK authorisation as AuthManager fills it in: whether the SDK is authorised,
 * the server's answer, the error when it failed, and the request parameters.
 */
public class AuthInfo {

    private boolean auth;
    private AuthBean authBean;
    private VideoErrorInfo errorInfo;
    private AuthParam param;

    public boolean getAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public boolean isAuth() {
        return auth;
    }

    public AuthBean getAuthBean() {
        return authBean;
    }

    public void setAuthBean(AuthBean authBean) {
        this.authBean = authBean;
    }

    public VideoErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(VideoErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public AuthParam getParam() {
        return param;
    }

    public void setParam(AuthParam param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "AuthInfo{auth=" + auth + ", authBean=" + authBean + ", errorInfo=" + errorInfo + '}';
    }
}
