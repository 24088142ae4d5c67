package com.umeng.umeng4aplus.ext;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps at most the given number of items. Index 0 is the oldest item; offering to a full queue
 * drops it, so every item moves down one slot and the new one takes the last slot. Not
 * synchronized: callers hold their own lock.
 */
public class FixedQueue<T> {
    private final int mCapacity;
    private final List<T> mItems;

    public FixedQueue(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("capacity must be positive: " + capacity);
        }
        mCapacity = capacity;
        mItems = new ArrayList<T>(capacity);
    }

    public boolean offer(T item) {
        if (mItems.size() >= mCapacity) {
            mItems.remove(0);
        }
        return mItems.add(item);
    }

    /**
     * Throws IndexOutOfBoundsException for a slot that has not been filled yet.
     */
    public T at(int index) {
        return mItems.get(index);
    }

    public void setAt(int index, T item) {
        mItems.set(index, item);
    }
}
