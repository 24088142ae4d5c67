/* Stand-in for the Tangram library (not served by the Maven registry here): click handler registered with
   TangramEngine.addSimpleClickSupport; a cell view that uses its BaseCell as OnClickListener ends up here. */
package com.tmall.wireless.tangram.support;

import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;

public class SimpleClickSupport {

    private boolean optimizedMode;

    /**
     * Kept for the app's calls. This stand-in has no per-type handler lookup, so clicks go to
     * defaultClick in either mode.
     */
    public void setOptimizedMode(boolean optimizedMode) {
        this.optimizedMode = optimizedMode;
    }

    /** Entry point used by BaseCell.onClick; eventType is the cell's position inside its card. */
    public void onClick(View targetView, BaseCell cell, int eventType) {
        defaultClick(targetView, cell, eventType);
    }

    /** Override to handle clicks; the base does nothing. */
    public void defaultClick(View targetView, BaseCell cell, int eventType) {
    }
}
