package cn.ixtato.app.componentaccount.bean;

/**
 * Reply of the account (passport) server: errType "0" is success, errMsg the reason otherwise.
 */
public class CNTVBaseResponseBean {

    private String errType;
    private String errMsg;

    public String getErrType() {
        return errType;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
