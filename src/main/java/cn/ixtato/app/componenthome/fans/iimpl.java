/*
 * Declares an empty public class with no fields or methods.
 */
package cn.ixtato.app.componenthome.fans;

public class iimpl {
}
