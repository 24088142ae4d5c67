package cn.ixtato.app.componenthome.fans.vo;

/**
 * Row of the followed-adoption list screen; that screen fills no rows yet.
 */
public class FocusFeedUpItem {
}
