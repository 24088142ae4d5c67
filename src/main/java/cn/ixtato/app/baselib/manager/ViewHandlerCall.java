package cn.ixtato.app.baselib.manager;

import cn.ixtato.app.baselib.bean.BaseEntity;

/**
 * Loading indicator callbacks, plus delivery of the result entity to the view.
 */
public interface ViewHandlerCall {

    void showLoad();
    void cancelLoad();
    void refreshResult(BaseEntity baseEntity);

}
