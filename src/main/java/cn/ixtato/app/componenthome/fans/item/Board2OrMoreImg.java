package cn.ixtato.app.componenthome.fans.item;

/**
 * 板块2或多张图片条目
 */
public class Board2OrMoreImg {
}
