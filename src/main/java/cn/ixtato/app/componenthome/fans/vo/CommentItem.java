package cn.ixtato.app.componenthome.fans.vo;

/**
 * Row of the comment list screen; that screen fills no rows yet.
 */
public class CommentItem {
}
