/*
 * Hosts the main screen: a bottom bar of four tabs, a more icon that opens MoreActivity, and a
 * content area where fragments are swapped. onCreate binds the views and waits for the first
 * global layout before selecting the home tab. Clicks route through onClick to setTabSelection,
 * which resets all tab styles, hides every existing fragment in one transaction, then highlights
 * the chosen tab. The home case is the one that adds or shows a fragment and sets currentFragment,
 * which gets first refusal on back presses before the two-press exit rule applies.
 */
package cn.selmetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selmetor.R;
import cn.selmetor.ui.view.fragment.BaseFragment;
import cn.selmetor.ui.view.fragment.HomeFragment;

import com.umeng.analytics.MobclickAgent;

/**
 *
 * 主活动界面
 *
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Fragment管理器
	 */
	private FragmentManager fragmentManager;

	/**
	 * 四个tab
	 */
	private View homeLayout;
	private View followLayout;
	private View wikiLayout;
	private View mineLayout;

	/**
	 * 右上角的more图标
	 */
	private ImageView moreImage;

	/**
	 * tab中的图标
	 */
	private ImageView homeImage;
	private ImageView followImage;
	private ImageView wikiImage;
	private ImageView mineImage;

	/**
	 * tab中的文字
	 */
	private TextView homeText;
	private TextView followText;
	private TextView wikiText;
	private TextView mineText;

	/**
	 * 四个Fragment对象
	 */
	private BaseFragment homeFragment;
	private BaseFragment followFragment;
	private BaseFragment wikiFragment;
	private BaseFragment mineFragment;

    /**
     * 当前Fragment对象
     */
    private BaseFragment currentFragment;

	/**
	 * 记录上次点击back键的时间
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must be set before the tab selection runs, since setTabSelection begins its transaction
		// on it.
		fragmentManager = getSupportFragmentManager();
		// After a configuration change the manager has restored the home fragment; reuse it.
		homeFragment = (BaseFragment) fragmentManager.findFragmentById(R.id.content);
		initView();
		// 侦听屏幕变化
		ViewTreeObserver vto = getWindow().getDecorView()
				.getViewTreeObserver();
		// Selection waits for the first layout pass. The listener removes itself first, so later
		// layouts such as size changes don't reset the tab to home.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getWindow().getDecorView().getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				setTabSelection(0);
			}
		});
	}

    @Override
    public void onBackPressed() {
        // 优先交给Fragment处理事件，如果处理完后不需要继承处理则直接返回，如果还需要继承处理（比如退出APP）则交给Activity处理
        if (currentFragment != null && currentFragment.onBackPressed() != false) {
            return;
        }

        // Two presses within two seconds exit. A first press at 10000 ms, with exitTime 0, shows
        // the toast and records 10000; a second at 11500 ms is 1500 ms later, not over 2000, so
        // the default back handling runs. A press exactly 2000 ms later also counts as the second
        // press.
        if ((System.currentTimeMillis() - exitTime) > 2000)
        {
            Toast.makeText(MainActivity.this, R.string.press_to_exit, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        }
        else
        {
            super.onBackPressed();
        }
    }

	/**
	 * 初始化界面
	 */
	private void initView() {
		homeLayout = findViewById(R.id.home_layout);
		followLayout = findViewById(R.id.follow_layout);
		wikiLayout = findViewById(R.id.wiki_layout);
		mineLayout = findViewById(R.id.mine_layout);
		moreImage = (ImageView) findViewById(R.id.more_image);
		homeImage = (ImageView) findViewById(R.id.home_image);
		followImage = (ImageView) findViewById(R.id.follow_image);
		wikiImage = (ImageView) findViewById(R.id.wiki_image);
		mineImage = (ImageView) findViewById(R.id.mine_image);
		homeText = (TextView) findViewById(R.id.home_text);
		followText = (TextView) findViewById(R.id.follow_text);
		wikiText = (TextView) findViewById(R.id.wiki_text);
		mineText = (TextView) findViewById(R.id.mine_text);
		// All five clickable views share this activity as listener, and onClick tells them apart
		// by id.
		moreImage.setOnClickListener(this);
		homeLayout.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		wikiLayout.setOnClickListener(this);
		mineLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.more_image:
				Intent intentMore = new Intent(this, MoreActivity.class);
				startActivity(intentMore);
				break;
			case R.id.home_layout:
				setTabSelection(0);
				break;
			case R.id.follow_layout:
				setTabSelection(1);
				break;
			case R.id.wiki_layout:
				setTabSelection(2);
				break;
			case R.id.mine_layout:
				setTabSelection(3);
				break;
			default:
				break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示首页，1表示关注，2表示百科，3表示我的。
	 */
	private void setTabSelection(int index) {
		// 清除掉所有的选中状态。
		clearSelection();
		// 开启一个Fragment事务。
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况。
		hideFragments(transaction);
		// Cases 1 to 3 only highlight their tab; the hide step above still runs for every fragment
		// that exists.
		switch (index) {
		case 0:
			homeImage.setImageResource(R.drawable.tab_home_highlighted);
			homeText.setTextColor(getResources().getColor(R.color.theme_color));
			// After a configuration change homeFragment is non-null here because onCreate took it
			// from the manager, so it is shown rather than added a second time.
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				transaction.add(R.id.content, homeFragment);
			} else {
				transaction.show(homeFragment);
			}
            // Recorded so onBackPressed can offer later back presses to this fragment.
            currentFragment = homeFragment;
			break;
		case 1:
			followImage.setImageResource(R.drawable.tab_follow_highlighted);
			followText.setTextColor(getResources().getColor(R.color.theme_color));
			break;
		case 2:
			wikiImage.setImageResource(R.drawable.tab_wiki_highlighted);
			wikiText.setTextColor(getResources().getColor(R.color.theme_color));
			break;
		case 3:
			mineImage.setImageResource(R.drawable.tab_mine_highlighted);
			mineText.setTextColor(getResources().getColor(R.color.theme_color));
			break;
		default:
			break;
		}
		// The hide, add and show steps take effect together when this single transaction commits.
		transaction.commit();
	}

	/**
	 * Resets all four tabs to their plain icon and unpressed color, so only the tab highlighted
	 * afterward stands out.
	 */
	private void clearSelection() {
		homeImage.setImageResource(R.drawable.tab_home);
		homeText.setTextColor(getResources().getColor(R.color.tab_bottom_text_unpressed));
		followImage.setImageResource(R.drawable.tab_follow);
		followText.setTextColor(getResources().getColor(R.color.tab_bottom_text_unpressed));
		wikiImage.setImageResource(R.drawable.tab_wiki);
		wikiText.setTextColor(getResources().getColor(R.color.tab_bottom_text_unpressed));
		mineImage.setImageResource(R.drawable.tab_mine);
		mineText.setTextColor(getResources().getColor(R.color.tab_bottom_text_unpressed));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Each existing fragment is also told via onChange, including the one about to be shown
		// again.
		if (homeFragment != null) {
			transaction.hide(homeFragment);
            homeFragment.onChange();
		}
		if (followFragment != null) {
			transaction.hide(followFragment);
            followFragment.onChange();
		}
		if (wikiFragment != null) {
			transaction.hide(wikiFragment);
            wikiFragment.onChange();
		}
		if (mineFragment != null) {
			transaction.hide(mineFragment);
            mineFragment.onChange();
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so each visible stretch of this activity is
        // reported.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
