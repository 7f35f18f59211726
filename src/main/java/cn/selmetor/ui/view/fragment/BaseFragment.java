/*
 * A fragment whose single root container shows one view at a time and keeps the views it replaces
 * on a stack for back navigation. It also reports page start and end to Umeng analytics under the
 * subclass's simple name. rootView is created in onCreate and returned by onCreateView, so
 * subclasses call addView after super.onCreate. onBackPressed returns whether it handled the
 * press, which happens only when canBack is set and the stack is not empty.
 */
package cn.selmetor.ui.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selmetor.R;

import com.umeng.analytics.MobclickAgent;

import java.util.Stack;

public class BaseFragment extends Fragment {

    protected boolean canBack;
    protected ViewGroup rootView;
    protected View currentView;
    protected View coverView;
    protected Stack<View> viewStack;
    protected Bundle savedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;


        this.canBack = true;
        // Inflated with no parent during onCreate, so the same container already exists when
        // onCreateView returns it.
        rootView = (ViewGroup) getLayoutInflater(savedInstanceState).inflate(R.layout.fragment, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    public void onChange() {
    }

    /**
     * For example, after addView(A) and then addView(B), the stack holds A. Back shows A and
     * returns true. A second back finds the stack empty, keeps A and returns false.
     */
    public boolean onBackPressed() {
        boolean rs = false;
        if (isCanBack()) {
            if (hasView()) {
                rootView.removeAllViews();
                currentView = popView();
                rootView.addView(currentView);
                rs = true;
            }
        }
        return rs;
    }

    public void addView(View view) {
        // Before onCreate, rootView is null and the call does nothing.
        if (rootView != null) {
            // The first view is not pushed because nothing is shown yet, so back never returns to
            // an empty container.
            if (currentView != null) {
                pushView(currentView);
            }
            currentView = view;
            rootView.removeAllViews();
            rootView.addView(currentView);
        }
    }

    protected void pushView(View view) {
        if (viewStack == null) {
            viewStack = new Stack<View>();
        }
        viewStack.push(view);
    }

    protected View popView() {
        if (viewStack != null) {
            // Stack.pop throws EmptyStackException on an empty stack, which is why onBackPressed
            // checks hasView first.
            return viewStack.pop();
        } else {
            return null;
        }
    }

    protected boolean hasView() {
        return viewStack != null && !viewStack.empty();
    }

    public boolean isCanBack() {
        return canBack;
    }

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }
}
