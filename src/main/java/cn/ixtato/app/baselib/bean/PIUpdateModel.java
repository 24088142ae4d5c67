package cn.ixtato.app.baselib.bean;

/**
 * Latest published version: versionsNum is the version code as text, compared with the installed
 * one after Integer.parseInt.
 */
public class PIUpdateModel {

    private String versionsNum;
    private String versionsUrl;
    private String versionsinfo;

    public String getVersionsNum() {
        return versionsNum;
    }

    public String getVersionsUrl() {
        return versionsUrl;
    }

    public String getVersionsinfo() {
        return versionsinfo;
    }
}
