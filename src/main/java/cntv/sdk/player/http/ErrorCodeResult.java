/*
 * Immutable pair of code and message. ErrorCodeMap hands back shared instances from its exception
 * table and builds fresh ones for statuses and unmatched exceptions.
 */
package cntv.sdk.player.http;

/**
 * An error code with its message, as mapped by ErrorCodeMap.
 */
public class ErrorCodeResult {

    private final String code;
    private final String message;

    public ErrorCodeResult(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorCodeResult{code='" + code + "', message='" + message + "'}";
    }
}
