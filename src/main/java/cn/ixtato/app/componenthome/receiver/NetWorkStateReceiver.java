/*
 * Receives connectivity broadcasts and passes connection state to one optional listener set
 * through setListener. Below API level 21 it reads the Wi-Fi and mobile network info and branches
 * on them, but the listener is never called on that path. From level 21 it walks every network the
 * ConnectivityManager reports and hands each network's connected flag to the listener, if one is
 * set.
 */
package cn.ixtato.app.componenthome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * Stays null until setListener is called; each call site checks it before use.
     */
    NetWorkStateListener mListener;

    public void setListener(NetWorkStateListener listener){
        mListener=listener;
    }

    @Override  
    public void onReceive(Context context, Intent intent) {
        System.out.println("网络状态发生变化");
        if (Build.VERSION.SDK_INT<21) {
            final ConnectivityManager connMgr = (ConnectivityManager) context  
                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
            NetworkInfo wifiNetworkInfo = connMgr  
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
            NetworkInfo mobNetworkInfo = connMgr  
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
            if (wifiNetworkInfo.isConnected() && mobNetworkInfo != null && mobNetworkInfo.isConnected()) {  
                //wifi的连接用 
            } else if (wifiNetworkInfo.isConnected() && (mobNetworkInfo == null || !mobNetworkInfo.isConnected())) {  
                //wifi的网络用 
            } else if (!wifiNetworkInfo.isConnected() && mobNetworkInfo != null && mobNetworkInfo.isConnected()) {  
                //手机网络用 
            } else {  
                //无网络 
            }  
        }else {
            System.out.println("API level 大于23");
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connMgr.getAllNetworks();
            StringBuilder sb = new StringBuilder();
            // The listener is called once per network, so one broadcast can bring several calls
            // with different flags. With no networks it is called once with false.
            if (networks.length == 0 && mListener != null) {
                mListener.netWorkState(false);
            }
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = connMgr.getNetworkInfo(networks[i]);
                try {
                    // Any exception while reading one network, such as a null info, is caught, so
                    // the remaining networks are still reported.
                    sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
                    if(mListener!=null){
                        mListener.netWorkState(networkInfo.isConnected());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Callback that receives true for a connected network and false otherwise.
     */
    public interface NetWorkStateListener {
        void netWorkState(boolean flag);
    }  
}
