package cn.ixtato.app.componenthome.fans.item;

/**
 * 板块单张图片条目
 */
public class Board_SingleImg {
}
