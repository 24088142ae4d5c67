/*
 * A callback with no arguments and no result, run by its caller.
 */
package cn.ixtato.app.baselib.utils;

public interface ActionRun {
    void run();
}
