package cn.ixtato.app.componenthome.fans.vo;

/**
 * Row of the system alarm list screen; that screen fills no rows yet.
 */
public class SysAlarmItem {
}
