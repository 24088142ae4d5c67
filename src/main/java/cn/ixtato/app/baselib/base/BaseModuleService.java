/*
 * ARouter IProvider contract through which callers query P2P initialisation state and obtain the
 * CBoxP2P plugin.
 */
package cn.ixtato.app.baselib.base;

import cn.ixtato.app.baselib.playp2p.core.CBoxP2P;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface BaseModuleService extends IProvider {
    boolean isP2pInitComplete();

    boolean isP2pInitSuccess();

    boolean isP2pFail();

    CBoxP2P getPlugin();
}
