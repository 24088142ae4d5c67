/*
 * Single-method callback interface: onShareData takes no argument and returns nothing.
 */
package cn.ixtato.app.componenthome.ui.new_;

public interface LiveControllerListener {

    public abstract void onShareData();
}
