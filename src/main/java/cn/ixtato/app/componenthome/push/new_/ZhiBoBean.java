/*
 * Public-field holder like DianBoBean but without module and guid; isLive may be null.
 */
package cn.ixtato.app.componenthome.push.new_;

public class ZhiBoBean {
    public String title;
    public String page;
    public String vid;
    public String image;
    public Boolean isLive;
    public String url;
}
