package cn.ixtato.app.componenthome.netstatus;

/**
 * 网络状态相关类型，NetChangeObserver 在网络连接时收到当前网络的类型。
 */
public class NetUtils {

	public enum NetType {
		//wifi网络
		WIFI,
		//手机移动网络
		MOBILE,
		//无网络
		NONE
	}
}
