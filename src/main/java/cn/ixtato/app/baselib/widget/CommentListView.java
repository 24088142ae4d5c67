/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package cn.ixtato.app.baselib.widget;

public class CommentListView {
}
