/*
 * Contract for board items: bind their data and report an int view resource.
 */
package cn.ixtato.app.componenthome.fans.impl;

public interface BoardDelegate {

    void bindData();

    int getViewRes();
}
