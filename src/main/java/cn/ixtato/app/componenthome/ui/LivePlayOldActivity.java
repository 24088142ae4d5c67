/*
 * Declares an empty class with no members and no superclass.
 */
package cn.ixtato.app.componenthome.ui;

public class LivePlayOldActivity {}
