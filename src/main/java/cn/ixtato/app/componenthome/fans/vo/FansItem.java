package cn.ixtato.app.componenthome.fans.vo;

/**
 * Row of the fans and praise list screens; those screens fill no rows yet.
 */
public class FansItem {
}
