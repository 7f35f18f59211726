/*
 * Supplies the MVC helper library with the views for a list's loading, failure and empty states,
 * and with the footer that drives paging. madeLoadView returns a helper that swaps the whole
 * content of a switch view through VaryViewHelper, while madeLoadMoreView returns a helper that
 * adds a TextView footer and rewrites its text and click listener for each state. Each inner
 * helper creates its view holder or footer in init, so init must run before any show method.
 */
package cn.selmetor.ui.mvchelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selmetor.R;

import com.shizhefei.mvc.ILoadViewFactory;
import com.shizhefei.view.vary.VaryViewHelper;

public class LoadViewFactory implements ILoadViewFactory {

    /**
     * Used only by LoadMoreHelper to look up footer strings; LoadViewHelper shadows it with its
     * own field, taken from the switch view.
     */
    private Context context;

    public LoadViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public ILoadMoreView madeLoadMoreView() {
        // 创建加载更多View
        return new LoadMoreHelper();
    }

    @Override
    public ILoadView madeLoadView() {
        // 创建加载View
        return new LoadViewHelper();
    }

    /**
     * madeLoadView builds a new instance on every call, so each list gets its own VaryViewHelper
     * and listener.
     */
    private class LoadViewHelper implements ILoadView {
        private Context context;
        private View.OnClickListener onClickRefreshListener;
        private VaryViewHelper helper;

        @Override
        public void init(View switchView, View.OnClickListener onClickRefreshListener) {
            // 初始化用于切换显示3种状态
            this.context = switchView.getContext().getApplicationContext();
            this.onClickRefreshListener = onClickRefreshListener;
            // VaryViewHelper wraps switchView so that later showLayout calls replace what is
            // displayed and restoreView brings the original content back.
            helper = new VaryViewHelper(switchView);
        }

        @Override
        public void restore() {
            // 恢复初始界面，当正常状态的调用notfiyDataChanage,框架调用了restore，恢复到正常情况
            helper.restoreView();
        }

        @Override
        public void showLoading() {
            // 初次刷新，没数据的时候进入刷新加载等待
            final View inflate = helper.inflate(R.layout.load_ing);
            // findViewById returns null if load_ing has no textView1, and the setText call below
            // would then throw a NullPointerException.
            final TextView textView = (TextView) inflate.findViewById(R.id.textView1);
            final CharSequence text = context.getText(R.string.toast_loading);
            textView.setText(text);
            helper.showLayout(inflate);
        }

        @Override
        public void tipFail(Exception e) {
            // 有数据，加载刷新失败进入toast失败
            final Toast toast = Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT);
            // Only a short toast is shown here, so the list already on screen stays visible.
            toast.show();
        }

        @Override
        public void showFail(Exception e) {
            // 初次刷新，没有数据加载失败
            final CharSequence text = e.getMessage();
            // A failed first load reuses the empty page with the exception's message instead of
            // the network text, so tapping it retries the same way.
            showEmpty(text);
        }

        @Override
        public void showEmpty() {
            // Concatenating with "" turns the CharSequence into a plain String, which drops any
            // styling in the resource text.
            final CharSequence text = context.getText(R.string.toast_wifi_not_work) + "";
            showEmpty(text);
        }

        private void showEmpty(CharSequence text) {
            // 初次刷新，没有数据加载Empty
            final View inflate = helper.inflate(R.layout.view_load_empty);
            inflate.setLayoutParams(
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final TextView textView1 = (TextView) inflate.findViewById(R.id.load_text_1);
            textView1.setText(text);
            final TextView textView2 = (TextView) inflate.findViewById(R.id.load_text_2);
            textView2.setText(context.getText(R.string.toast_reload_ui));
            // The whole empty view becomes clickable and runs the refresh listener passed to init,
            // which lets the user retry.
            inflate.setOnClickListener(onClickRefreshListener);
            helper.showLayout(inflate);
        }
    }

    /**
     * Drives one TextView footer through four states by changing its text and whether it holds the
     * refresh listener.
     */
    private class LoadMoreHelper implements ILoadMoreView {
        protected View.OnClickListener onClickRefreshListener;
        protected TextView footView;

        @Override
        public void init(FootViewAdder footViewHolder, View.OnClickListener onClickRefreshListener) {
            // 初始化加载更多的footview
            footView = (TextView) footViewHolder.addFootView(R.layout.layout_listview_foot);
            this.onClickRefreshListener = onClickRefreshListener;
            // Puts the footer into its clickable "load more" state as soon as it is added.
            showNormal();
        }

        @Override
        public void showNormal() {
            final CharSequence text = context.getText(R.string.toast_load_more);
            footView.setText(text);
            footView.setOnClickListener(onClickRefreshListener);
            // footView的初始状态，进入显示初始状态，等待用户点击刷新
        }

        @Override
        public void showLoading() {
            footView.setText(context.getText(R.string.toast_loading));
            // With the listener removed, taps during a load do nothing, so a second request is not
            // started from the footer.
            footView.setOnClickListener(null);
            // 在点击footview后，进入加载等待状态
        }

        @Override
        public void showFail(Exception e) {
            footView.setText(context.getText(R.string.toast_click_reload));
            // The listener is restored, so a tap after a failure asks for the same page again.
            footView.setOnClickListener(onClickRefreshListener);
            // 加载失败，点击可重试
        }

        @Override
        public void showNomore() {
            footView.setText(context.getText(R.string.toast_no_more_data));
            // Once there is no more data, the footer stays unclickable until some other state sets
            // the listener again.
            footView.setOnClickListener(null);
            // 没有更多数据了
        }
    }
}
