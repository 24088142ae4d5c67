/* Stand-in for the video tracker SDK's error reporter (not served by the Maven registry here):
 * nothing is sent. Each Report is kept in memory as "<profile pair>: <message>" for getReports();
 * the profile pair is the one last given to initialize, or "-" before that. */
package com.alnonia.videotracker.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SDKErrorReporter {
    private static final SDKErrorReporter INSTANCE = new SDKErrorReporter();

    private final List<String> reports = new ArrayList<>();
    private String profile = "-";

    public static SDKErrorReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(String vdProfileID, String sdProfileID, Context context) {
        this.profile = vdProfileID + "--" + sdProfileID;
    }

    public synchronized void Report(String message) {
        reports.add(profile + ": " + message);
    }

    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }

}
