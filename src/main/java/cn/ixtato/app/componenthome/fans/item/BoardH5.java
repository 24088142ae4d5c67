package cn.ixtato.app.componenthome.fans.item;

/**
 * 另一种板块
 */
public class BoardH5 {
}
