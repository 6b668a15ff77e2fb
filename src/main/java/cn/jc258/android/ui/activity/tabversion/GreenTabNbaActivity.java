/*
 * Shows tab pages in one container under icon-and-label buttons, keeping each fragment alive and
 * only toggling visibility. initView builds five fragments and adds the first. onTabClicked maps a
 * button to a slot, demands a cached account for slots 1 and 2, and swaps the visible fragment.
 * The service button instead starts WebActivity with a key extra and uses 5 as a marker slot that
 * leaves the shown tab alone. A back press must be repeated within two seconds to finish.
 */
package cn.jc258.android.ui.activity.tabversion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.ui.activity.newversion.LoginActivity2;
import cn.jc258.android.ui.activity.tabfragment.GreenBbsFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenMineFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenMoreFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenNbaHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenRechargeFragment;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.util.CheckUtil;

import com.zaldaria.android.mix.R;

public class GreenTabNbaActivity extends FragmentActivity {
	private int index;
	/**
	 * The visible slot starts at 0 to match initView and never becomes 5.
	 */
	private int currentTabIndex;
	private ImageView[] mTabs;
	private TextView[] mTexts;
	private Fragment[] fragments;
	GreenNbaHomeFragment greenNbaHomeFragment;// nba首页
	GreenRechargeFragment greenRechargeFragment;// 充值激活中心
	GreenMineFragment greenMineFragment;// 我的订单
	GreenBbsFragment greenBbsFragment;// 论坛
	GreenMoreFragment greenMoreFragment;// 更多信息


    /**
     * Time of the last back press that showed the hint; it is 0 at start, so the first press
     * always shows the hint.
     */
    private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getActionBar().hide();
		setContentView(R.layout.activity_green_tab_nba);
		initView();
	}

	/**
	 * 初始化底部添加底部按钮，以及将Fragment添加到Activity中
	 */
	private void initView() {
		mTabs = new ImageView[5];
		mTexts = new TextView[5];
		mTabs[0] = (ImageView) findViewById(R.id.radio_home);
		mTabs[1] = (ImageView) findViewById(R.id.radio_money);
		mTabs[2] = (ImageView) findViewById(R.id.radio_mine);
		mTabs[3] = (ImageView) findViewById(R.id.radio_bbs);
		mTabs[4] = (ImageView) findViewById(R.id.radio_more);

		mTexts[0] = (TextView) findViewById(R.id.text_home);
		mTexts[1] = (TextView) findViewById(R.id.text_money);
		mTexts[2] = (TextView) findViewById(R.id.text_mine);
		mTexts[3] = (TextView) findViewById(R.id.text_bbs);
		mTexts[4] = (TextView) findViewById(R.id.text_more);
		
		// 把第一个tab设为选中状态
		mTabs[0].setSelected(true);
		mTexts[0].setSelected(true);

		greenNbaHomeFragment = new GreenNbaHomeFragment();
		greenRechargeFragment = new GreenRechargeFragment();
		greenMineFragment = new GreenMineFragment();
		greenBbsFragment = new GreenBbsFragment();
		greenMoreFragment = new GreenMoreFragment();

		// Order matters: fragments[n] pairs with mTabs[n] and mTexts[n]. Only slot 0 is added now,
		// and the rest are added on first selection.
		fragments = new Fragment[] { greenNbaHomeFragment, greenRechargeFragment,
				greenMineFragment, greenBbsFragment, greenMoreFragment };
		// 添加显示第一个fragment
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, greenNbaHomeFragment)
				.show(greenNbaHomeFragment).commit();
	}

	/**
	 * 按钮点击事件
	 *
	 * @param view
	 */
	public void onTabClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_layout_home:
			index = 0;
			break;
		case R.id.btn_layout_recharge:
			index = 1;
			break;
		case R.id.btn_layout_mine:
			index = 2;
			break;
		case R.id.btn_layout_bbs:
			index = 3;
			break;
		case R.id.btn_layout_nba_service:
			// 5 表示打开网页，不切换fragment
			index = 5;
			Intent intent = new Intent(this,WebActivity.class);
			intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY,
					"key_nba_service_blue");
			startActivity(intent);
			break;
		}
		if (currentTabIndex != index) {
			if (index == 1 || index == 2) {// 充值激活、我的订单
				Account cacheAccount = CacheDao.getAccount();
				// Without a cached account, login opens with request code 1000 and no tab switch
				// happens.
				if (CheckUtil.isEmpty(cacheAccount)) {
					Intent loginIntent = new Intent(this, LoginActivity2.class);
					startActivityForResult(loginIntent, 1000);
					return;
				}
			}
			// Slot 5 has no entry in the arrays, so this test also keeps fragments[5] from being
			// read.
			if(index!=5){
				FragmentTransaction trx = getSupportFragmentManager()
						.beginTransaction();
				// Hide and show go into one transaction, so both changes are committed together;
				// add happens only for a fragment not yet added.
				trx.hide(fragments[currentTabIndex]);
				if (!fragments[index].isAdded()) {
					trx.add(R.id.fragment_container, fragments[index]);
				}
				trx.show(fragments[index]).commit();
				mTabs[currentTabIndex].setSelected(false);
				mTexts[currentTabIndex].setSelected(false);
				// 把当前tab设为选中状态
				mTabs[index].setSelected(true);
				mTexts[index].setSelected(true);
				currentTabIndex = index;
			}
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handler;
		//退出按钮
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK &&  event.getAction() == KeyEvent.ACTION_DOWN){
			// Example: the hint shows at 10000 ms; a press at 11500 ms is within 2000 and
			// finishes, while one at 12500 ms shows the hint again.
			if(System.currentTimeMillis() - exitTime >2000){
				Toast.makeText(getApplicationContext(), "再按一次退出应用", 0).show();
				exitTime = System.currentTimeMillis();
			}
			else{
				finish();
			}
			handler =  true;
		}
		else{
			handler = super.dispatchKeyEvent(event);
		}
		return handler;
	}
}
