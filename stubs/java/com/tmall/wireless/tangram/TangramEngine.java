/* Stand-in for the Tangram library (not served by the Maven registry here): parses card JSON into Card /
   BaseCell objects and shows them in a support RecyclerView with vlayout's VirtualLayoutManager (one
   linear or grid LayoutHelper per card) and a GroupBasicAdapter that creates the registered cell views. */
package com.tmall.wireless.tangram;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TangramEngine {

    private static final String TAG = "Tangram";

    private final Context context;
    private final Map<String, Class<? extends View>> cellTypes;
    private final VirtualLayoutManager layoutManager;
    private final GroupBasicAdapter adapter;
    private RecyclerView contentView;
    private SimpleClickSupport clickSupport;
    private boolean autoLoadMore = true;
    private boolean loadFirstPageCard = true;

    TangramEngine(@NonNull Context context, Map<String, Class<? extends View>> cellTypes) {
        this.context = context;
        this.cellTypes = new LinkedHashMap<>(cellTypes);
        this.layoutManager = new VirtualLayoutManager(context);
        this.adapter = new GroupBasicAdapter(this);
    }

    public Context getContext() {
        return context;
    }

    public void addSimpleClickSupport(SimpleClickSupport support) {
        clickSupport = support;
    }

    public SimpleClickSupport getSimpleClickSupport() {
        return clickSupport;
    }

    /** Stored only: every card here is parsed up front, there are no asynchronous cards to load. */
    public void enableAutoLoadMore(boolean enable) {
        autoLoadMore = enable;
    }

    /** Stored only, see enableAutoLoadMore. */
    public void setEnableLoadFirstPageCard(boolean enable) {
        loadFirstPageCard = enable;
    }

    public void setEnableOverlapMargin(boolean enable) {
        layoutManager.setEnableMarginOverlapping(enable);
    }

    /** Gives the RecyclerView the engine's VirtualLayoutManager and adapter. */
    public void bindView(@NonNull RecyclerView recyclerView) {
        if (contentView != null && contentView != recyclerView) {
            contentView.setAdapter(null);
        }
        contentView = recyclerView;
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout();
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getContentView() {
        return contentView;
    }

    public VirtualLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public GroupBasicAdapter getGroupBasicAdapter() {
        return adapter;
    }

    /**
     * Parses an array of cards {"type": int, "style": {...}, "items": [...]}. Items whose type has no
     * registered view are dropped.
     */
    public List<Card> parseData(JSONArray data) {
        List<Card> cards = new ArrayList<>();
        if (data == null) {
            return cards;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject json = data.optJSONObject(i);
            if (json == null) {
                continue;
            }
            Card card = new Card();
            card.stringType = json.optString("type", "").trim();
            card.type = json.optInt("type", -1);
            card.style = Style.parse(json.optJSONObject("style"));
            card.setCells(parseComponent(json.optJSONArray("items")));
            cards.add(card);
        }
        log("parsed " + cards.size() + " cards");
        return cards;
    }

    /** Parses an array of items into cells that belong to no card yet (see replaceCells). */
    public List<BaseCell> parseComponent(JSONArray items) {
        List<BaseCell> cells = new ArrayList<>();
        if (items == null) {
            return cells;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject json = items.optJSONObject(i);
            if (json == null) {
                continue;
            }
            String type = json.optString("type", "").trim();
            if (!cellTypes.containsKey(type)) {
                log("dropped item of unregistered type '" + type + "'");
                continue;
            }
            BaseCell cell = new BaseCell();
            cell.stringType = type;
            cell.type = json.optInt("type", -1);
            cell.extras = json;
            cell.style = Style.parse(json.optJSONObject("style"));
            cell.engine = this;
            cell.pos = cells.size();
            cells.add(cell);
        }
        return cells;
    }

    /** Shows these cards, replacing the previous ones. */
    public void setData(List<Card> cards) {
        adapter.setGroups(cards);
        refreshLayout();
        adapter.notifyDataSetChanged();
    }

    /** Puts cells (copied) into card in place of its current cells and refreshes the list. */
    public void replaceCells(Card card, List<BaseCell> cells) {
        if (card == null) {
            return;
        }
        card.setCells(cells);
        for (BaseCell cell : card.getCells()) {
            cell.engine = this;
        }
        adapter.rebuildComponents();
        refreshLayout();
        adapter.notifyDataSetChanged();
    }

    /** Scroll hook of the app; nothing to do since no card loads lazily. */
    public void onScrolled() {
        if (TangramBuilder.isPrintLog() && autoLoadMore && loadFirstPageCard) {
            Log.v(TAG, "onScrolled");
        }
    }

    /** Detaches the adapter (recycled views get postUnBindView) and drops the data. */
    public void destroy() {
        if (contentView != null) {
            contentView.setAdapter(null);
            contentView = null;
        }
        adapter.setGroups(null);
        clickSupport = null;
    }

    /** Creates the view registered for a cell type, with its (Context) or (Context, AttributeSet) constructor. */
    public View createCellView(String type) {
        Class<? extends View> clz = cellTypes.get(type);
        if (clz == null) {
            throw new IllegalStateException("no view registered for cell type " + type);
        }
        try {
            try {
                Constructor<? extends View> c = clz.getConstructor(Context.class);
                return c.newInstance(context);
            } catch (NoSuchMethodException e) {
                Constructor<? extends View> c = clz.getConstructor(Context.class, AttributeSet.class);
                return c.newInstance(context, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + clz.getName() + " for cell type " + type, e);
        }
    }

    private void refreshLayout() {
        List<LayoutHelper> helpers = new ArrayList<>();
        for (Card card : adapter.getGroups()) {
            int count = card.getCells().size();
            if (count == 0) {
                continue;
            }
            int columns = card.style.column > 0 ? card.style.column : defaultColumns(card.type);
            MarginLayoutHelper helper;
            if (columns > 1) {
                GridLayoutHelper grid = new GridLayoutHelper(columns);
                grid.setAutoExpand(false);
                grid.setHGap(card.style.hGap);
                grid.setVGap(card.style.vGap);
                helper = grid;
            } else {
                LinearLayoutHelper linear = new LinearLayoutHelper();
                linear.setDividerHeight(card.style.vGap);
                helper = linear;
            }
            int[] m = card.style.margin;
            int[] p = card.style.padding;
            helper.setMargin(m[Style.LEFT], m[Style.TOP], m[Style.RIGHT], m[Style.BOTTOM]);
            helper.setPadding(p[Style.LEFT], p[Style.TOP], p[Style.RIGHT], p[Style.BOTTOM]);
            helper.setItemCount(count);
            helpers.add(helper);
        }
        layoutManager.setLayoutHelpers(helpers);
    }

    /** Card types 2, 3 and 4 are 2-, 3- and 4-column grids, 9 a 5-column grid, anything else one column. */
    private static int defaultColumns(int cardType) {
        switch (cardType) {
            case 2:
            case 3:
            case 4:
                return cardType;
            case 9:
                return 5;
            default:
                return 1;
        }
    }

    private static void log(String message) {
        if (TangramBuilder.isPrintLog()) {
            Log.d(TAG, message);
        }
    }
}
