/*
 * Shows five tab pages in one container under a row of icon-and-label buttons, hiding and showing
 * fragments instead of recreating them. initView builds all five fragments but adds only the
 * first. onTabClicked maps the pressed button to a slot, requires a cached account for slots 1 and
 * 2, and swaps the visible fragment. mTabs, mTexts and fragments share slot numbers 0 to 4, and
 * currentTabIndex records the visible slot. Back must be pressed twice within two seconds to
 * finish.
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
import cn.jc258.android.ui.activity.tabfragment.GreenBallFansHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenBbsFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenMineFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenMoreFragment;
import cn.jc258.android.ui.activity.tabfragment.GreenRechargeFragment;
import cn.jc258.android.util.CheckUtil;

import com.zaldaria.android.mix.R;

public class GreenTabActivity extends FragmentActivity {
	private int index;
	/**
	 * Starts at 0 to match the fragment added in initView.
	 */
	private int currentTabIndex;
	private ImageView[] mTabs;
	private TextView[] mTexts;
	private Fragment[] fragments;
	GreenBallFansHomeFragment greenBallFansHomeFragment;// 首页
	GreenRechargeFragment greenRechargeFragment;// 充值激活中心
	GreenMineFragment greenMineFragment;// 我的订单
	GreenBbsFragment greenBbsFragment;// 论坛
	GreenMoreFragment greenMoreFragment;// 更多信息
	private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getActionBar().hide();
		setContentView(R.layout.activity_green_tab);
		initView();
	}

	/**
	 * 初始化底部添加底部按钮，以及将Fragment添加到Activity中
	 */
	private void initView() {
		// Slot n here must match slot n in fragments, since onTabClicked indexes all three arrays
		// with one number.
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

		greenBallFansHomeFragment = new GreenBallFansHomeFragment();
		greenRechargeFragment = new GreenRechargeFragment();
		greenMineFragment = new GreenMineFragment();
		greenBbsFragment = new GreenBbsFragment();
		greenMoreFragment = new GreenMoreFragment();

		fragments = new Fragment[] { greenBallFansHomeFragment, greenRechargeFragment,
				greenMineFragment, greenBbsFragment, greenMoreFragment };
		// 添加显示第一个fragment
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container,greenBallFansHomeFragment)
				.show(greenBallFansHomeFragment).commit();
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
		case R.id.btn_layout_more:
			index = 4;
			break;
		}
		if (currentTabIndex != index) {
			if (index == 1 || index == 2) {// 充值激活、我的订单
				Account cacheAccount = CacheDao.getAccount();
				// Without a cached account the login screen opens with request code 1000, and the
				// visible tab stays as it was.
				if (CheckUtil.isEmpty(cacheAccount)) {
					Intent intent = new Intent(this, LoginActivity2.class);
					startActivityForResult(intent, 1000);
					return;
				}
			}
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			// Hiding rather than removing keeps each fragment alive, so a tab reappears as it was
			// left; the isAdded check stops a second add of the same fragment.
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
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handler;
		//退出按钮
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK &&  event.getAction() == KeyEvent.ACTION_DOWN){
			// exitTime starts at 0, so the first press always shows the hint. Example: the hint
			// shows at 10000 ms; a press at 11500 ms is 1500 apart and finishes, while one at
			// 12500 ms shows the hint again.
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
			// The back up event and every other key go to the default dispatch.
			handler = super.dispatchKeyEvent(event);
		}
		return handler;
	}
}
