/*
 * Wraps one Tangram engine in a process-wide singleton so a screen can build, feed and tear down a
 * card list. Setup runs in order: init sets global image loading and logging, newInnerBuilder
 * creates the builder, register adds cell types to it, and bindView builds the engine and attaches
 * it to a RecyclerView. Each later call checks the engine field and does nothing, or returns a
 * default, while it is null, which holds before bindView and after destroy.
 */
package com.tmall.wireless.tangram.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FloorHelpUtil {
    /**
     * Created lazily by getInstance, whose synchronized modifier keeps two threads from making
     * separate instances.
     */
    private static FloorHelpUtil instance = null;

    /**
     * 获取单例
     */
    public static synchronized FloorHelpUtil getInstance() {
        if (instance == null) {
            instance = new FloorHelpUtil();
        }
        return instance;
    }

    TangramEngine engine;
    /**
     * Set by newInnerBuilder and read by register and bindView, which assume it is not null;
     * destroy does not clear it, so a later bindView builds from the same builder and its
     * registered cells.
     */
    TangramBuilder.InnerBuilder builder;

    /**
     * 初始化全局设置
     */
    public void init(@NonNull Context context, IInnerImageSetter imageSetter, Class<? extends ImageView> imageViewClazz, boolean development) {
        TangramBuilder.init(context, imageSetter, imageViewClazz);
        TangramBuilder.switchLog(development);
    }

    public void newInnerBuilder(@NonNull Context context) {
        builder = TangramBuilder.newInnerBuilder(context);
    }

    /**
     * 注册样式
     */
    public <V extends View> void register(int type, @NonNull Class<V> viewClz) {
        builder.registerCell(type, viewClz);
    }

    /**
     * 创建engine并与recyclerView绑定
     */
    public void bindView(@NonNull SimpleClickSupport support, @NonNull RecyclerView rv) {
        // Each call builds a fresh engine from the builder and overwrites the field; click support
        // and auto load more are set before bindView attaches it to the list.
        engine = builder.build();
        engine.addSimpleClickSupport(support);
        engine.enableAutoLoadMore(true);
        engine.bindView(rv);
    }

    /**
     * 获取第一个完整可见的item
     */
    public int findFirstCompletelyVisibleItemPosition() {
        // Stays 0 when there is no engine, the same value as a real first item, so callers cannot
        // tell the two cases apart from the result.
        int firstCompletelyVisibleItemPosition = 0;
        if (engine != null) {
            firstCompletelyVisibleItemPosition = engine.getLayoutManager().findFirstCompletelyVisibleItemPosition();
        }
        return firstCompletelyVisibleItemPosition;
    }

    /**
     * scroll事件
     */
    public void onScrolled() {
        if (engine != null) {
            engine.onScrolled();
        }
    }

    /**
     * 设置fix布局的偏移量
     */
    public void setFixOffset(int left, int top, int right, int bottom) {
        if (engine != null) {
            engine.getLayoutManager().setFixOffset(left, top, right, bottom);
        }
    }

    /**
     * 解析数据
     *
     * @param array 待解析的数据
     */
    public List<Card> parseData(JSONArray array) {
        // Without an engine an empty, modifiable list is returned rather than null, so callers can
        // iterate the result directly.
        List<Card> cards = new ArrayList<>();
        if (engine != null) {
            cards = engine.parseData(array);
        }
        return cards;
    }

    /**
     * 设置数据
     *
     * @param cards 解析后的数据
     */
    public void setData(List<Card> cards) {
        if (engine != null) {
            engine.setData(cards);
        }
    }

    /**
     * 单个组件数据解析
     */
    public List<BaseCell> parseComponent(JSONArray array) {
        List<BaseCell> componentCells = new ArrayList<>();
        if (engine != null) {
            componentCells = engine.parseComponent(array);
        }
        return componentCells;
    }

    /**
     * 获取对应位置的card
     */
    public Card getCard(int position) {
        // Null means there is no engine; position indexes the adapter's groups, so it counts
        // cards, not single cells.
        Card card = null;
        if (engine != null) {
            card = engine.getGroupBasicAdapter().getGroups().get(position);
        }
        return card;
    }

    /**
     * 替换单个组件数据
     */
    public void replaceCells(Card card, List<BaseCell> baseCells) {
        if (engine != null) {
            engine.replaceCells(card, baseCells);
        }
    }

    /**
     * tangram 是否ok,是否初始化成功过
     */
    public boolean isAvailability() {
        // Becomes true after bindView and false again after destroy, because destroy clears the
        // field.
        return engine != null;
    }

    /**
     * 释放engine
     */
    public void destroy() {
        // Nulling the field makes isAvailability report false and turns each guarded method into a
        // no-op until bindView runs again.
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
    }
}
