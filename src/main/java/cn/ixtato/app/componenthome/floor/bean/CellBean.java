/*
 * Plain serializable holder that doClick fills from a cell's extras JSON through Gson, then reads
 * mtype to choose a route.
 */
package cn.ixtato.app.componenthome.floor.bean;

import java.io.Serializable;

public class CellBean implements Serializable {
    public String title;
    public String module;
    public String sid;
    public String imgUrl;
    public Integer mtype;
    public Integer type;
    public Integer stype;
    public Integer content_type;
    public String url;
    public String des;
}
