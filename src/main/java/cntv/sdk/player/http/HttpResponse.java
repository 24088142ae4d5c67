package cntv.sdk.player.http;

/**
 * The outcome of one HTTP request, as the error helpers read it.
 */
public interface HttpResponse {

    /** True when the server answered with a 2xx status. */
    boolean isSuccessful();

    /** The response body as text ("" when there was none). */
    String getResponseString();

    /** The failure of this request as code and message, looked up in the given map. */
    ErrorCodeResult getCode(ErrorCodeMap map);
}
