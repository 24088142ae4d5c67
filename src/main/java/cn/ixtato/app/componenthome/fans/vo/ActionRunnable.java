/*
 * Abstract base type combining Runnable with Serializable; it adds no members.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;

public abstract class ActionRunnable implements Runnable, Serializable {
}
