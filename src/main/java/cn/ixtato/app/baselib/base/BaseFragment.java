/*
 * Lets subclasses build their view the way an activity does. The framework's onCreateView stores
 * the inflater and container, calls the Bundle-only hook, and returns whatever setContentView
 * stored. The view references are dropped in onDestroyView, and onAttach keeps the application
 * context.
 */
package cn.ixtato.app.baselib.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose content is set with setContentView from onCreateView(Bundle), like an activity.
 */
public class BaseFragment extends Fragment {

    protected LayoutInflater inflater;
    private View contentView;
    private Context context;
    private ViewGroup container;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context.getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        return contentView;
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        container = null;
        inflater = null;
    }

    public Context getApplicationContext() {
        return context;
    }

    public void setContentView(int layoutResID) {
        // Inflated against the container to get its layout params but not attached (false),
        // because the framework adds the returned view itself.
        setContentView(inflater.inflate(layoutResID, container, false));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Returns null before setContentView or after onDestroyView instead of throwing.
     */
    public View findViewById(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }
}
