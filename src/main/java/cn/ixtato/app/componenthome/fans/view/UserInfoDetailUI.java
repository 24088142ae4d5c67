/*
 * Declares an empty class with no fields or methods.
 */
package cn.ixtato.app.componenthome.fans.view;

public class UserInfoDetailUI {
}
