/*
 * Hosts a five-tab bottom bar whose tabs switch fragments inside one container, and handles the
 * back key. initView looks up the tab views and builds the fragment array; only the home
 * fragment's type depends on JC258.app_type, and only that fragment is added at start.
 * onTabClicked turns a clicked layout into a tab index, sends users without a cached account to
 * the login screen for tabs 1 and 2, and otherwise hides the current fragment and shows the chosen
 * one. dispatchKeyEvent makes back a two-press exit.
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

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.ui.activity.tabfragment.BlueBbsFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueFootballHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueMineFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueMixHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueMoreFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueNbaBetHomeFragment;
import cn.jc258.android.ui.activity.tabfragment.BlueRechargeFragment;
import cn.jc258.android.util.CheckUtil;

import com.zaldaria.android.mix.R;

public class BlueTabActivity extends FragmentActivity
{
	/**
	 * Time of the back press that last showed the toast; it starts at 0, so the first press always
	 * shows the toast.
	 */
	private long exitTime;
	/**
	 * Target tab of the latest click, kept as a field, so an unmatched view id reuses the value
	 * from the previous click.
	 */
	private int index;
	/**
	 * 当前Tab页面索引
	 */
	private int currentTabIndex;

	/**
	 * 底部图片按钮
	 */
	private ImageView[] mTabs;

	/**
	 * 底部标题
	 */
	private TextView[] mTexts;

	/**
	 * Fragment对象数组
	 */
	private Fragment[] fragments;

	/**
	 * oncreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_blue_tab);
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView()
	{
		// Slots in mTabs, mTexts and fragments share one order (0 home, 1 recharge, 2 mine, 3 bbs,
		// 4 more), and the switch in onTabClicked must use the same order.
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
		// Tab 0 starts selected to match currentTabIndex's default of 0.
		mTexts[0].setSelected(true);

		// Only the first fragment varies: type 3 gets the NBA home, types 0 and 1 the mix home,
		// and type 2 the football home. The other four fragment types are the same in every
		// branch.
		if (JC258.app_type == 3) {
			// 初始化fragment
			BlueNbaBetHomeFragment blueNbaBetHomeFragment = new BlueNbaBetHomeFragment();
			BlueRechargeFragment blueRechargeFragment = new BlueRechargeFragment();
			BlueMineFragment blueMineFragment = new BlueMineFragment();
			BlueBbsFragment blueBbsFragment = new BlueBbsFragment();
			BlueMoreFragment blueMoreFragment = new BlueMoreFragment();
			// Only the home fragment goes into the container now; the others are added the first
			// time their tab is chosen.
			fragments = new Fragment[] { blueNbaBetHomeFragment, blueRechargeFragment, blueMineFragment, blueBbsFragment, blueMoreFragment };
			// 添加显示第一个fragment
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, blueNbaBetHomeFragment).show(blueNbaBetHomeFragment).commit();
		} else if (JC258.app_type == 0 || JC258.app_type == 1) {
			// 初始化fragment
			BlueMixHomeFragment blueMixHomeFragment = new BlueMixHomeFragment();
			BlueRechargeFragment blueRechargeFragment = new BlueRechargeFragment();
			BlueMineFragment blueMineFragment = new BlueMineFragment();
			BlueBbsFragment blueBbsFragment = new BlueBbsFragment();
			BlueMoreFragment blueMoreFragment = new BlueMoreFragment();
			fragments = new Fragment[] { blueMixHomeFragment, blueRechargeFragment, blueMineFragment, blueBbsFragment, blueMoreFragment };
			// 添加显示第一个fragment
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, blueMixHomeFragment).show(blueMixHomeFragment).commit();
		} else if (JC258.app_type == 2) {

			// 初始化fragment
			BlueFootballHomeFragment blueFootballHomeFragment = new BlueFootballHomeFragment();
			BlueRechargeFragment blueRechargeFragment = new BlueRechargeFragment();
			BlueMineFragment blueMineFragment = new BlueMineFragment();
			BlueBbsFragment blueBbsFragment = new BlueBbsFragment();
			BlueMoreFragment blueMoreFragment = new BlueMoreFragment();
			fragments = new Fragment[] { blueFootballHomeFragment, blueRechargeFragment, blueMineFragment, blueBbsFragment, blueMoreFragment };
			// 添加显示第一个fragment
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, blueFootballHomeFragment).show(blueFootballHomeFragment).commit();
		}
    }

	/**
	 * 点击事件方法
	 * 
	 * @param view
	 */
	public void onTabClicked(View view)
	{

		switch (view.getId())
		{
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
			// An unknown id leaves index unchanged.
			default:
				break;
		}

		// Clicking the tab that is already shown does nothing.
		if (currentTabIndex != index)
		{
			// Recharge and mine need a cached account. Without one, the login activity opens and
			// the method returns before any change, so the shown fragment and the highlight stay
			// as they were.
			if (index == 1 || index == 2) {
				Account account = CacheDao.getAccount();
				if (CheckUtil.isEmpty(account)) {
					Intent intent = new Intent(this, BlueTabLoginActivity.class);
					startActivity(intent);
					return;
				}
			}
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			// The old fragment is hidden rather than removed, so it keeps its views and state for
			// the next time it is shown.
			trx.hide(fragments[currentTabIndex]);
			// The isAdded check keeps a fragment from being added to the container twice when its
			// tab is revisited.
			if (!fragments[index].isAdded())
			{
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
			mTabs[currentTabIndex].setSelected(false);
			mTexts[currentTabIndex].setSelected(false);
			// 把当前tab设为选中状态
			mTabs[index].setSelected(true);
			mTexts[index].setSelected(true);
			// currentTabIndex is updated last, so the next click hides and deselects the tab now
			// shown.
			currentTabIndex = index;
		}
	}

	/**
	 * 双击返回键退出应用
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) // 按下的如果是BACK
		{
			// Example: a press at time t shows the toast and stores t. A second press at t+1500
			// finishes the activity. A press at t+2500 shows the toast again and restarts the
			// window.
			if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
			{
				Toast.makeText(getApplicationContext(), "再按一次退出应用", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			}
			else
			{
				finish();
			}
			// The back-down event is consumed in both branches, so the default back handling never
			// runs. All other keys and actions go to super.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
