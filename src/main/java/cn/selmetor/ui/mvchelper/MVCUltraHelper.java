package cn.selmetor.ui.mvchelper;

import android.widget.ListView;

import com.shizhefei.mvc.MVCHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * MVCHelper on a PtrFrameLayout: the frame's content is the ListView that is filled, the frame is
 * what the load view switches, and a pull-down at the top of the list starts a refresh.
 */
public class MVCUltraHelper<DATA> extends MVCHelper<DATA> {

    private PtrFrameLayout ptrFrameLayout;

    public MVCUltraHelper(PtrFrameLayout ptrFrameLayout) {
        super(ptrFrameLayout, (ListView) ptrFrameLayout.getContentView());
        this.ptrFrameLayout = ptrFrameLayout;
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    @Override
    protected void onRefreshEnd() {
        ptrFrameLayout.refreshComplete();
    }
}
