package cn.ixtato.app.baselib.bean;

/**
 * One channel entry of the live restriction strategy list kept by BaseApplication. Nothing reads
 * its members yet.
 */
public class CeLueChannelInfoModel {
}
