/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): a collection
 * of danmaku kept in show-time order (items with the same time keep their insertion order). */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    public boolean addItem(BaseDanmaku item) {
        if (item == null) {
            return false;
        }
        int pos = items.size();
        while (pos > 0 && items.get(pos - 1).getTime() > item.getTime()) {
            pos--;
        }
        items.add(pos, item);
        return true;
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
    }

    /** A snapshot of the items in show-time order. */
    public List<BaseDanmaku> getCollection() {
        return new ArrayList<>(items);
    }
}
