/* Stand-in for the SwipeToLoadLayout library (not served by the Maven registry here):
   drag-state callbacks of a header or footer view. */
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {

    /** A drag or an automatic refresh is about to move the view. */
    void onPrepare();

    /** y = distance the view is pulled out; isComplete once the refresh/load has started. */
    void onMove(int y, boolean isComplete, boolean automatic);

    /** The finger was lifted past the trigger distance. */
    void onRelease();

    /** The refresh/load finished. */
    void onComplete();

    /** The view is back in its idle position. */
    void onReset();
}
