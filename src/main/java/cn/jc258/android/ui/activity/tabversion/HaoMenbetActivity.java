/*
 * Shows a three-page swipeable guessing screen for one match, with a back button and a menu popup
 * of related screens. onCreate reads the match index and list from the intent, stores the list in
 * the static list field, and attaches a state-saving pager adapter to the ViewPager and the
 * SlidingTabLayout. The adapter builds each page's fragment from index and list. The page-change
 * listener keeps this_index, which the play-introduction menu item reads to choose what to open.
 * showMatchFilterPopu inflates the menu and routes each option's click back to onClick, which
 * opens the chosen screen and dismisses the popup.
 */
package cn.jc258.android.ui.activity.tabversion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.worldcup.WorldMatch;
import cn.jc258.android.ui.activity.newversion.BetRecordActivity2;
import cn.jc258.android.ui.activity.newversion.LoginActivity2;
import cn.jc258.android.ui.activity.newversion.PlanShowActivity2;
import cn.jc258.android.ui.activity.newversion.ScoreLiveActivity2;
import cn.jc258.android.ui.activity.newversion.ScoreResultActivity2;
import cn.jc258.android.ui.activity.other.IntroduceActivity;
import cn.jc258.android.ui.activity.tabfragment.HaoMenGuessOneFragment;
import cn.jc258.android.ui.activity.tabfragment.HaoMenGuessSorceFragment;
import cn.jc258.android.ui.activity.tabfragment.HaoMenGuessTwoFragment;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.ui.widget.SlidingTabLayout;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.List;

public class HaoMenbetActivity extends BaseActivity implements View.OnClickListener {

	public static final String INTENT_EXTRA_MATCH_LIST = "match_list";
	public static final String INTENT_EXTRA_MATCH_INDEX = "match_index";
	
	/**
	 * Match position from the intent, default 0; NavigationAdapter reads it when it builds each
	 * page.
	 */
	int index;
	/**
	 * This field is static, so it is shared by every instance of this activity and outlives it;
	 * onCreate overwrites it each time.
	 */
	public static List<WorldMatch> list;
	public static String HAOMEN_FENXI = "http://m.sports-info.example/info/analyse2?matchId=";
	public static String HAOMEN_PEILV = "http://m.sports-info.example/info/odds2?matchId=";
	RelativeLayout btn_back;
	Button btn_menu;
	PopupWindow popu;
	 private NavigationAdapter mPagerAdapter;
	 private ViewPager mPager;
	 /**
	  * Selected pager page; it starts at 0, matching the first page shown.
	  */
	 int this_index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getActionBar().hide();
		setContentView(R.layout.activity_hao_menbet);
		index = getIntent().getIntExtra(INTENT_EXTRA_MATCH_INDEX, 0);
		list = (List<WorldMatch>) (List) getIntent().getStringArrayListExtra(INTENT_EXTRA_MATCH_LIST);
		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btn_menu = (Button) findViewById(R.id.btn_menu);
		btn_back.setOnClickListener(this);
		btn_menu.setOnClickListener(this);
		mPagerAdapter = new NavigationAdapter(getSupportFragmentManager());
	 	mPager = (ViewPager) findViewById(R.id.pager);
	 	mPager.setAdapter(mPagerAdapter);
	 	// With three pages, a limit of 3 keeps every page attached, so swiping never destroys and
	 	// recreates a guessing page.
	 	mPager.setOffscreenPageLimit(3);
	 	SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.green_tab_text_select));
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mPager);
        // Only onPageSelected does anything here, recording the page for the introduction menu
        // item.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				this_index=position;
			}});
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_menu:
			showMatchFilterPopu(v);
			break;
		// The filter_ cases fire only from views inside the popup, so showMatchFilterPopu has
		// already set popu when they run.
		case R.id.filter_score_live:// 比分直播
			Intent live = new Intent(HaoMenbetActivity.this, ScoreLiveActivity2.class);
			live.putExtra("lottery_id", 20);
			live.putExtra("score_flag", 200);
			startActivity(live);
			popu.dismiss();
			break;

		case R.id.filter_score_result:// 比分结果
			Intent result = new Intent(HaoMenbetActivity.this, ScoreResultActivity2.class);
			result.putExtra("lottery_id", 20);
			result.putExtra("score_flag", 201);
			startActivity(result);
			popu.dismiss();
			break;
		case R.id.filter_bet_record:// 投注记录
			// A null session id sends the user to login and returns before dismiss, so the popup
			// stays open.
			if(JC258.sid==null){
				Intent login = new Intent(HaoMenbetActivity.this,LoginActivity2.class);
				startActivity(login);
				return;
			}
			Intent bet_record = new Intent(HaoMenbetActivity.this,BetRecordActivity2.class);
			bet_record.putExtra("record_type", 0);
			startActivity(bet_record);
			popu.dismiss();
			break;
		case R.id.filter_play_introduce:// 玩法介绍
			// Page 0 asks for lottery id 21, and pages 1 and 2 ask for 18; any other value opens
			// nothing but still dismisses the popup.
			switch(this_index){
			case 0:
				Intent introduce = new Intent(HaoMenbetActivity.this, IntroduceActivity.class);
				introduce.putExtra("lottery_id", 21);
				introduce.putExtra("show_join", false);
				startActivity(introduce);
				break;
			case 1:
				Intent introduce1 = new Intent(HaoMenbetActivity.this, IntroduceActivity.class);
				introduce1.putExtra("lottery_id", 18);
				introduce1.putExtra("show_join", false);
				startActivity(introduce1);
				break;
			case 2:
				Intent introduce2 = new Intent(HaoMenbetActivity.this, IntroduceActivity.class);
				introduce2.putExtra("lottery_id", 18);
				introduce2.putExtra("show_join", false);
				startActivity(introduce2);
				break;
			}
			popu.dismiss();
			break;
		case R.id.filter_show_list:// 晒单列表
			Intent showList = new Intent(this,PlanShowActivity2.class);
			startActivity(showList);
			popu.dismiss();
			break;
		}
	}
	
	
	/**
	 * 显示popupwindow
	 *
	 * @param anchor
	 */
	private void showMatchFilterPopu(View anchor) {
		// A new view and popup are built on every menu tap, replacing popu.
		View dView = View.inflate(this, R.layout.popu_select_match2, null);
		RelayoutTool.relayoutViewHierarchy(dView,
				JC258.screenWidthScale);
		// The vertical offset scales with screen width: at a scale of 1.5, -9 * 1.5 is -13.5,
		// which the cast truncates to -13.
		popu = UiHelper.showPopup(this, anchor, dView, 0,
				(int) (-9 * JC258.screenWidthScale));
		View filterShowList = dView.findViewById(R.id.filter_show_list);
		View filterSelectMatch = dView.findViewById(R.id.filter_select_match);
		View line = dView.findViewById(R.id.match_line);
		// The match-selection row and its divider are hidden; onClick has no case for that row.
		filterSelectMatch.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		View filterScoreLive = dView.findViewById(R.id.filter_score_live);
		View filterScoreResult = dView.findViewById(R.id.filter_score_result);
		View filterBetRecord = dView.findViewById(R.id.filter_bet_record);
		View filterPlayIntroduce = dView.findViewById(R.id.filter_play_introduce);

		filterShowList.setOnClickListener(this);
		filterSelectMatch.setOnClickListener(this);
		filterScoreLive.setOnClickListener(this);
		filterScoreResult.setOnClickListener(this);
		filterBetRecord.setOnClickListener(this);
		filterPlayIntroduce.setOnClickListener(this);

		// Each option carries the popup as its tag, while onClick itself uses the popu field
		// instead.
		filterShowList.setTag(popu);
		filterSelectMatch.setTag(popu);
		filterScoreLive.setTag(popu);
		filterScoreResult.setTag(popu);
		filterBetRecord.setTag(popu);
		filterPlayIntroduce.setTag(popu);
	}
	private void showGuessSorce(){
		View dView = View.inflate(this, R.layout.haomen_guess_sorce_introduce,
				null);
		RelayoutTool.relayoutViewHierarchy(dView,
				JC258.screenWidthScale);
		// The dialog is built from the layout through UiHelper; the OK button only dismisses it.
		final Dialog dialog = UiHelper.buildFullScreenDialog(this, dView);
		View okButton = dView.findViewById(R.id.play_method_d_ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Supplies the three guessing pages; the title array length sets the page count, so adding a
	 * title needs a matching case in getItem.
	 */
	private class NavigationAdapter extends FragmentStatePagerAdapter {
        /**
         * 导航标签
         */
        private final String[] TITLES = {"猜比分","猜一场","猜两场"};

        public NavigationAdapter(FragmentManager fm) {
			super(fm);
		}
        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {

			// Each case reads the activity's current index and list. Position stays between 0 and
			// 2 because getCount returns 3, so the null default is not reached.
			Fragment fragment = null;
			switch (position) {
	        case 0:
	            fragment = HaoMenGuessSorceFragment.newInstance(index);
	            break;
	        case 1:
	        	fragment = HaoMenGuessOneFragment.newInstance(index, list);
	            break;
	        case 2:
	        	fragment = HaoMenGuessTwoFragment.newInstance(index, list);
	            break;
	        }
	        return fragment;
		}
    }
}
