/*
 * Callback base with empty hooks for network connect and disconnect events, which subclasses
 * override as needed.
 */
package cn.ixtato.app.componenthome.netstatus;

public class NetChangeObserver {
	//网络连接连接时调用
	public void onNetConnected(NetUtils.NetType type){};
	//当前没有网络连接
	public void onNetDisConnect(){};
}
