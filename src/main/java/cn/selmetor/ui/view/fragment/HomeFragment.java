/*
 * Home screen that installs fragment_home as its base view and fills that view's ViewPager with a
 * single tab, HomeMovieFragment, labelled home_complex_tab. A SmartTabLayout strip is then linked
 * to the pager.
 */
package cn.selmetor.ui.view.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.selmetor.R;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class HomeFragment extends BaseFragment {

    private ViewGroup tab;
    private View homeView;
    private Bundle savedInstanceState;
    private SmartTabLayout viewPagerTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        homeView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_home, null);
        // Must follow super.onCreate, because rootView exists only after it, and addView does
        // nothing while rootView is null.
        addView(homeView);
        initView();
    }

    public void initView() {
        // 初始化HomeFragment 的Tab fragment
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(),FragmentPagerItems.with(getActivity())
                .add(R.string.home_complex_tab, HomeMovieFragment.class).create());
        ViewPager viewPager = (ViewPager) homeView.findViewById(R.id.view_pager);
        // The tab pages are nested fragments held by getChildFragmentManager, so they belong to
        // this fragment rather than to the activity.
        viewPager.setAdapter(adapter);
        viewPagerTab = (SmartTabLayout) homeView.findViewById(R.id.view_pager_tab);
        // The adapter is already set, so the strip can build its tabs from it.
        viewPagerTab.setViewPager(viewPager);
    }
}
