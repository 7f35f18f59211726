package com.shizhefei.view.vary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the MVCHelper library's VaryViewHelper (not served by any registry): shows another
 * view in the given view's place in its parent, and puts the given view back.
 */
public class VaryViewHelper {

    private final View view;
    private View current;

    public VaryViewHelper(View view) {
        this.view = view;
        this.current = view;
    }

    public View inflate(int layoutId) {
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null);
    }

    public void showLayout(View layout) {
        if (layout == current) {
            return;
        }
        ViewGroup parent = (ViewGroup) current.getParent();
        int index = parent.indexOfChild(current);
        parent.removeViewAt(index);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        parent.addView(layout, index, params != null ? params : view.getLayoutParams());
        current = layout;
    }

    public void restoreView() {
        showLayout(view);
    }
}
