/*
 * Base with an empty bindData hook that subclasses can override to fill a BaseViewHolder row.
 */
package cn.ixtato.app.componenthome.fans.item;

import com.github.library.BaseViewHolder;

/**
 * 继承自这个类的可以是普通类
 */
public class BaseItemView {

    public void bindData(BaseViewHolder helper, String feedList, int position) {
    }
}
