package cn.ixtato.app.componentaccount.bean;

/**
 * Reply to resetting the password: errtype "0" is success, other codes come with msg.
 */
public class FoundPswdModel {

    private String errtype;
    private String msg;

    public String getErrtype() {
        return errtype;
    }

    public String getMsg() {
        return msg;
    }
}
