/*
 * Turns a fixed listener array into trackers: each createVideoTrackers call returns a new list
 * copied from that array.
 */
package cntv.sdk.player.tracker

import cntv.sdk.player.OnCNVideoListener
import cntv.sdk.player.trackers.CNVideoTrackerFactory

class ArrayTrackerFactory internal constructor(private val listeners: Array<OnCNVideoListener>) :
    CNVideoTrackerFactory() {
    override fun createVideoTrackers(): List<OnCNVideoListener> {
        val array = ArrayList<OnCNVideoListener>()
        for (listener in listeners) {
            array.add(listener)
        }
        return array
    }
}
