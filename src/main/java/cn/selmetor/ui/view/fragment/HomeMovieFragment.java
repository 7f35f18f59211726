/*
 * Tab page that lists Refer items with pull-to-refresh and paged loading. initView registers
 * LoadViewFactory through MVCHelper's static setter and builds a material-style header inside the
 * PtrFrameLayout. It then wires a ReferDataSource and a HomeMovieAdapter, which is also given the
 * data source, into an MVCUltraHelper and starts the first refresh. onDestroy releases the helper.
 */
package cn.selmetor.ui.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.selmetor.R;
import cn.selmetor.ui.adapter.HomeMovieAdapter;
import cn.selmetor.ui.mvchelper.LoadViewFactory;
import cn.selmetor.ui.mvchelper.MVCUltraHelper;
import cn.selmetor.ui.mvchelper.ReferDataSource;

import com.shizhefei.mvc.MVCHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class HomeMovieFragment extends BaseFragment {

    private View homeView;
    private MVCHelper mvcHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        homeView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_home_movie, null);
        addView(homeView);
        initView();
    }

    private void initView() {
        // 初始化LoadingView的工厂类
        MVCHelper.setLoadViewFactory(new LoadViewFactory(getActivity()));
        PtrFrameLayout mPtrFrameLayout = (PtrFrameLayout) homeView.findViewById(R.id.material_style_ptr_frame);
        // 创建 Header 并且初始化 UI
        MaterialHeader header = new MaterialHeader(getActivity());
        // The padding is 15dp above and 10dp below.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        // The header holds a reference to its frame, is installed as the frame's header view and
        // is registered as a UI handler so it receives pull and refresh events.
        header.setPtrFrameLayout(mPtrFrameLayout);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // ★配置MVCUltraHelper★
        mvcHelper = new MVCUltraHelper<>(mPtrFrameLayout);
        ReferDataSource dataSource = new ReferDataSource(getActivity());
        HomeMovieAdapter dataAdapter = new HomeMovieAdapter(getActivity(), dataSource);
        mvcHelper.setDataSource(dataSource);
        mvcHelper.setAdapter(dataAdapter);
        // The first load starts as soon as the fragment is created, without waiting for a pull.
        mvcHelper.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mvcHelper is assigned only in initView, so the check covers a fragment destroyed before
        // that point.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
