/* Stand-in for the Tangram library (not served by the Maven registry here): RecyclerView adapter of a
   TangramEngine; one row per cell of all cards, views created from the registered classes and driven
   through ITangramViewLifeCycle. */
package com.tmall.wireless.tangram.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupBasicAdapter extends RecyclerView.Adapter<GroupBasicAdapter.CellViewHolder> {

    private final TangramEngine engine;
    private final List<Card> groups = new ArrayList<>();
    private final List<BaseCell> components = new ArrayList<>();
    private final List<String> viewTypes = new ArrayList<>();

    public GroupBasicAdapter(TangramEngine engine) {
        this.engine = engine;
    }

    /** The cards shown, in order (read-only). */
    public List<Card> getGroups() {
        return Collections.unmodifiableList(groups);
    }

    /** Sets the cards; the caller refreshes the layout and notifies. */
    public void setGroups(List<Card> cards) {
        groups.clear();
        if (cards != null) {
            groups.addAll(cards);
        }
        rebuildComponents();
    }

    /** Re-reads the cells of all cards. */
    public void rebuildComponents() {
        components.clear();
        for (Card card : groups) {
            components.addAll(card.getCells());
        }
    }

    @Override
    public int getItemCount() {
        return components.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = components.get(position).stringType;
        int index = viewTypes.indexOf(type);
        if (index < 0) {
            viewTypes.add(type);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = engine.createCellView(viewTypes.get(viewType));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        view.setLayoutParams(lp == null
                ? new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                : new VirtualLayoutManager.LayoutParams(lp));
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        if (holder.cell != null) {
            unbind(holder);
        }
        BaseCell cell = components.get(position);
        View view = holder.itemView;
        ITangramViewLifeCycle lifeCycle =
                view instanceof ITangramViewLifeCycle ? (ITangramViewLifeCycle) view : null;
        if (lifeCycle != null) {
            lifeCycle.cellInited(cell);
        }
        applyStyle(view, cell.style);
        holder.cell = cell;
        if (lifeCycle != null) {
            lifeCycle.postBindView(cell);
        }
    }

    @Override
    public void onViewRecycled(CellViewHolder holder) {
        unbind(holder);
    }

    private void unbind(CellViewHolder holder) {
        BaseCell cell = holder.cell;
        holder.cell = null;
        if (cell != null && holder.itemView instanceof ITangramViewLifeCycle) {
            ((ITangramViewLifeCycle) holder.itemView).postUnBindView(cell);
        }
    }

    private static void applyStyle(View view, Style style) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        VirtualLayoutManager.LayoutParams vlp = lp instanceof VirtualLayoutManager.LayoutParams
                ? (VirtualLayoutManager.LayoutParams) lp
                : new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        vlp.mAspectRatio = style.aspectRatio > 0 ? style.aspectRatio : Float.NaN;
        vlp.setMargins(style.margin[Style.LEFT], style.margin[Style.TOP],
                style.margin[Style.RIGHT], style.margin[Style.BOTTOM]);
        if (vlp != lp) {
            view.setLayoutParams(vlp);
        } else {
            view.requestLayout();
        }
    }

    public static class CellViewHolder extends RecyclerView.ViewHolder {

        /** The cell currently bound to this row, or null. */
        public BaseCell cell;

        public CellViewHolder(View itemView) {
            super(itemView);
        }
    }
}
