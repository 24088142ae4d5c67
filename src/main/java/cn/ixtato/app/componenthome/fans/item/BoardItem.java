package cn.ixtato.app.componenthome.fans.item;

import cn.ixtato.app.componenthome.fans.impl.BoardDelegate;

/**
 * 板块
 */
public abstract class BoardItem implements BoardDelegate {
}
