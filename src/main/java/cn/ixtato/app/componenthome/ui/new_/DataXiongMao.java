/*
 * Serializable holder of picPath, name and VID, so it can be written out as a Serializable value.
 */
package cn.ixtato.app.componenthome.ui.new_;

import java.io.Serializable;

public class DataXiongMao implements Serializable{

    public String picPath;
    public String name;
    public String  VID;
}
