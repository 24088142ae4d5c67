package cntv.sdk.player.authenticate;

/**
 * Results of the SDK authorisation (AuthManager.auth).
 */
public interface IAuthInitListener {

    /** The server granted the authorisation; authInfo carries its answer. */
    void onSuccess(AuthInfo authInfo);

    /** A stored answer of an earlier authorisation was read. */
    void onCacheSuccess(AuthInfo authInfo);

    /** The authorisation failed; authInfo carries the error, url the request. */
    void onFailure(AuthInfo authInfo, String url);
}
