/*
 * Shows the More screen from its layout, whose rows are set up in XML. It reports each visit to
 * Umeng analytics as a page named by the class's simple name, opened on resume and closed on
 * pause.
 */
package cn.selmetor.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.selmetor.R;

import com.umeng.analytics.MobclickAgent;

/**
 *
 * 更多界面，每一行是一个由XML属性配置的SettingsCellView
 *
 */
public class MoreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart in onResume, so the two calls name one page.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
