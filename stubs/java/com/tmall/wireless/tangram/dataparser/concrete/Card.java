/* Stand-in for the Tangram library (not served by the Maven registry here): one card (floor) of the page,
   parsed by TangramEngine.parseData from {"type": <int>, "style": {...}, "items": [cells]}. */
package com.tmall.wireless.tangram.dataparser.concrete;

import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Card {

    /** The card's "type" as a number (-1 if it is not numeric). */
    public int type = -1;
    /** The card's "type" as written in the JSON. */
    public String stringType = "";
    public Style style = new Style();

    private final List<BaseCell> cells = new ArrayList<>();

    /** The cells of this card, read-only; use TangramEngine.replaceCells to change them on screen. */
    public List<BaseCell> getCells() {
        return Collections.unmodifiableList(cells);
    }

    /** Replaces the cells (the list is copied) and sets their parent and position. */
    public void setCells(List<BaseCell> newCells) {
        cells.clear();
        if (newCells != null) {
            cells.addAll(newCells);
        }
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).parent = this;
            cells.get(i).pos = i;
        }
    }
}
