package cn.ixtato.app.baselib.bean;

/**
 * Reply of the fans post endpoint: success flag, numeric code (10006 means the login expired) and
 * a message.
 */
public class ResponseModel {

    private boolean success;
    private int code;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
