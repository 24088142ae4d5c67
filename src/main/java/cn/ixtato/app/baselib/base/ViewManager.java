/*
 * Holds one lazily created, process-wide list of fragments. getAllFragment returns the live list
 * itself, so callers that add or remove entries change the shared state directly.
 */
package cn.ixtato.app.baselib.base;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the fragments of the home screen.
 */
public class ViewManager {

    private static ViewManager instance;
    private final List<Fragment> fragments = new ArrayList<>();

    public static synchronized ViewManager getInstance() {
        if (instance == null) {
            instance = new ViewManager();
        }
        return instance;
    }

    public List<Fragment> getAllFragment() {
        return fragments;
    }
}
