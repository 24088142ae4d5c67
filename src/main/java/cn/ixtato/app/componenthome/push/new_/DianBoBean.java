/*
 * Mutable holder of public fields for one item; isLive is a boxed Boolean, so it may be null.
 */
package cn.ixtato.app.componenthome.push.new_;

public class DianBoBean {
    public String title;
    public String module;
    public String page;
    public String guid;
    public String vid;
    public String image;
    public Boolean isLive;
    public String url;
}
