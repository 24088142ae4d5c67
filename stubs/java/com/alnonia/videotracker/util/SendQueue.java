/* Stand-in for the video tracker SDK's send queue (not served by the Maven registry here): nothing
 * is sent. initialize records the profile pair it is given ("vdProfileID--sdProfileID", in call
 * order, repeats kept) for getInitializedProfiles(). */
package com.alnonia.videotracker.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SendQueue {
    private static final SendQueue INSTANCE = new SendQueue();

    private final List<String> initializedProfiles = new ArrayList<>();

    public static SendQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(String vdProfileID, String sdProfileID, Context context) {
        initializedProfiles.add(vdProfileID + "--" + sdProfileID);
    }

    public synchronized List<String> getInitializedProfiles() {
        return new ArrayList<>(initializedProfiles);
    }

}
