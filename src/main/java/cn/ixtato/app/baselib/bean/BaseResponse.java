package cn.ixtato.app.baselib.bean;

/**
 * Common reply envelope: status ("4000" is success on the main domain), code and msg.
 */
public class BaseResponse {

    private String status;
    private String code;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
