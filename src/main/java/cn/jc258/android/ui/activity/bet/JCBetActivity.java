/*
 * Drives the sports-lottery betting screen: it loads the match list for one lottery type, lets the
 * user pick options per match, and submits the chosen matches as a bet order. The ViewPager holds
 * two pages. Page MAIN_VIEW is an expandable list of matches grouped by date. Page BASKET_VIEW is
 * the bet slip with pass methods, multiple, plan sharing and the prize card. Selection state lives
 * in the shared OptionsDataHolder, which the two page adapters, the option dialogs and doCalculate
 * all read. Each selection change reruns doCalculate, which builds a BetOrder, prices it in a
 * background CalculateTask and caches the resulting CalcuHelper in mCalcuHelper. doBet and
 * commitBet later submit that cached order.
 */
package cn.jc258.android.ui.activity.bet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.entity.SpinnerInfo;
import cn.jc258.android.entity.sys.Analyse;
import cn.jc258.android.entity.sys.BetOrder;
import cn.jc258.android.entity.sys.MatchData;
import cn.jc258.android.entity.sys.OddsLotteryMap;
import cn.jc258.android.entity.sys.Recommend;
import cn.jc258.android.entity.user.PrizeCardInfo;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetMatchDataV2;
import cn.jc258.android.net.sys.GetMatchesAnalyse;
import cn.jc258.android.net.sys.ReqBet;
import cn.jc258.android.net.user.ApplyPrizeCard;
import cn.jc258.android.net.user.GetPrizeCards;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.other.IntroduceActivity;
import cn.jc258.android.ui.activity.plan.PlanShowActivity;
import cn.jc258.android.ui.activity.record.BetRecordActivity;
import cn.jc258.android.ui.activity.result.ScoreLiveActivity;
import cn.jc258.android.ui.activity.result.ScoreResultActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabLoginActivity;
import cn.jc258.android.ui.helper.OptionColorHelper;
import cn.jc258.android.ui.helper.OptionsBinder.OnOptionSelectChangedListener;
import cn.jc258.android.ui.helper.OptionsDataHolder;
import cn.jc258.android.ui.helper.OptionsDataHolder.OnSelectMatchChangedListener;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.ui.widget.PullRefreshExpListView;
import cn.jc258.android.util.CalcuHelper;
import cn.jc258.android.util.PopWindows;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.NumberUtil;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JCBetActivity extends BaseActivity implements OnClickListener {

	/**
	 * Page indexes inside mViewPager; currentView holds one of these and most click handlers
	 * branch on it.
	 */
	protected static final int MAIN_VIEW = 0;
	protected static final int BASKET_VIEW = 1;
	
	/**
	 * Request code for MatchFilterActivity; onActivityResult accepts its answer only when the
	 * result code is 222.
	 */
	public static final int REQUEST_CODE_FILTER = 102;
	
	protected int currentView = MAIN_VIEW;
	
	protected OptionsDataHolder mOptionsDataHolder;
	
	protected ViewPager mViewPager = null;
	
	/**
	 * Extra keys read in onCreate and written by goNewPlayMethod when the activity restarts itself
	 * for another play method.
	 */
	public static final String INTENT_KEY_LOTTERY_ID = "lottery_id";
	public static final String INTENT_KEY_LOTTERY_SINGLE = "lottery_is_single_pass";
	
	/**
	 * Defaults to 18 and is overwritten from the intent; initEnv also forces any unknown id back
	 * to 18. Ids below 24 count as football and 24 and up as basketball.
	 */
	protected int lotteryId = 18;
	protected int lotteryMatchItemLayout = R.layout.item_list_match_l18;
	protected int lotteryBasketItemLayout = R.layout.item_list_basket_l18;
	/**
	 * Stays 0 unless initEnv finds a dialog layout; a non-zero value switches the match rows to
	 * the collapsed style that opens options in a dialog.
	 */
	protected int lotteryDialogLayout = 0;
	
	protected boolean showOptionsWithDialog = false;
	
	protected boolean single_pass = false;
	
	/**
	 * Every match of the current lottery, in server order; the Integer indexes used throughout
	 * (filters, groups, selections, tags) are positions in this list.
	 */
	protected List<MatchData> allMatches = new ArrayList<MatchData>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout is set before initEnv and initWidget because initWidget looks up views in it and
		// builds the pager that calls back into initMainWidget and initBasketView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jc_bet);
		
		Intent intent = getIntent();
		// The lottery id must be read before OptionsDataHolder is built, since the holder is
		// constructed for that id; initEnv may still change an unknown id to 18 afterwards.
		lotteryId = intent.getIntExtra(INTENT_KEY_LOTTERY_ID, lotteryId);
		single_pass = intent.getBooleanExtra(INTENT_KEY_LOTTERY_SINGLE, false);
		
		mOptionsDataHolder = new OptionsDataHolder(lotteryId);
		
		initEnv();
		initWidget();
		initData();
		
		touchable = true;
		
		// The gesture guide appears until the user taps it once, because only that tap stores the
		// shared flag.
		if (!SharedDao.getBoolean("has_show_guesture_to_bet")) {
			showGuesture();
		}
	}
	
	private void showGuesture(){
		// Picks the football or basketball guide image from the lottery id and shows it as a
		// full-screen dialog; tapping anywhere on it both closes the dialog and records that the
		// guide was seen.
		View dView = View.inflate(this, R.layout.gesture_guide_bet, null);
    	View guesture_guide_bet_view = dView.findViewById(R.id.guesture_guide_bet_view);
    	if(isPlayingFootball()){
    		guesture_guide_bet_view.setBackgroundResource(R.drawable.gesture_foot);
    	}else{
    		guesture_guide_bet_view.setBackgroundResource(R.drawable.gesture_basket);
    	}
    	RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
    	final Dialog dialog = UiHelper.buildFullScreenDialog(this, dView);
    	dView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.cancel();
				SharedDao.trueBoolean("has_show_guesture_to_bet");
			}
    		
    	});
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch is passed down to the views first. The value returned is the inverse of
		// touchable, which CalculateTask and doRefreshOnPullDown set to false while they run.
		super.dispatchTouchEvent(ev);
		return !touchable;
	}
	
	/**
	 * Cleared while a pull-down refresh or a calculation without a progress dialog runs, and set
	 * back to true when it finishes.
	 */
	private boolean touchable = true;
	
	private void initEnv(){
		// Chooses the row layouts for the match list and the bet slip. Ids 19, 21, 22, 23, 26 and
		// 28 share the collapsed layouts, and these same six ids are the ones
		// getLotteryDialogLayout maps to a dialog, so the collapsed rows always come with an
		// options dialog.
		switch (lotteryId) {
		
		case 18:
			lotteryMatchItemLayout = R.layout.item_list_match_l18;
			lotteryBasketItemLayout = R.layout.item_list_basket_l18;
			break;
			
		case 20:
			lotteryMatchItemLayout = R.layout.item_list_match_l20;
			lotteryBasketItemLayout = R.layout.item_list_basket_l20;
			break;
			
		case 24:
			lotteryMatchItemLayout = R.layout.item_list_match_l24;
			lotteryBasketItemLayout = R.layout.item_list_basket_l24;
			break;
			
		case 25:
			lotteryMatchItemLayout = R.layout.item_list_match_l25;
			lotteryBasketItemLayout = R.layout.item_list_basket_l25;
			break;
			
		case 27:
			lotteryMatchItemLayout = R.layout.item_list_match_l27;
			lotteryBasketItemLayout = R.layout.item_list_basket_l27;
			break;
			
		case 19:
		case 28:
		case 22:
		case 21:
		case 23:
		case 26:
			lotteryMatchItemLayout = R.layout.item_list_match_l_close;
			lotteryBasketItemLayout = R.layout.item_list_basket_l_close;
			break;
			
		default:
			// An unrecognised id is replaced by 18 here, so everything later in the activity works
			// with a known id.
			lotteryId = 18;
			lotteryMatchItemLayout = R.layout.item_list_match_l18;
			lotteryBasketItemLayout = R.layout.item_list_basket_l18;
			break;
		}
		
		// Uses the id after the switch above, so a replaced id looks up the layout for 18, which
		// has none.
		lotteryDialogLayout = getLotteryDialogLayout(lotteryId);
		if (lotteryDialogLayout != 0) {
			showOptionsWithDialog = true;
		}
	}

	private int getLotteryDialogLayout(int lotteryId){
		// Returns 0 for ids without a dialog layout; initEnv uses that 0 to keep options inline in
		// the rows.
		int result = 0;
		switch (lotteryId) {
		case 19:
			result = R.layout.play_method_d_19;
			break;
			
		case 21:
			result = R.layout.play_method_d_21;
			break;
			
		case 22:
			result = R.layout.play_method_d_22;
			break;
			
		case 23:
			result = R.layout.play_method_d_23;
			break;
			
		case 26:
			result = R.layout.play_method_d_26;
			break;
			
		case 28:
			result = R.layout.play_method_d_28;
			break;
		}
		return result;
	}
	
	private View ball_image = null;
	private View ball_linear = null;
	private TextView ball_match_count = null;
	
	private void initWidget(){
		mViewPager = (ViewPager) findViewById(R.id.jc_bet_views);
		// The pager adapter builds both pages and hands them to initMainWidget and initBasketView;
		// adapter, filter and slip fields are null until that happens.
		mViewPager.setAdapter(new JCBetPagerAdapter(this));
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Updates currentView before the refresh so the handlers below and the selection
				// callbacks see the new page.
				currentView = position;
				switch (position) {
				case MAIN_VIEW:
					updateMainViewDataSetChanged();
					break;
					
				case BASKET_VIEW:
					// Entering the slip revalidates pass methods through getPassMethods and
					// reprices with a progress dialog, because options may have changed on the
					// match list.
					updatePassMethodText();
					doCalculate(true);
					break;
					
				}
				// The ball sits to the right while the match list is shown and moves left on the
				// slip page.
				if(position == MAIN_VIEW){
					moveBallToRight();
				}else{
					moveBallToLeft();
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		ball_linear = findViewById(R.id.ball_linear);
		// Starts on the right because the pager opens on MAIN_VIEW.
		moveBallToRight();
		
		ball_image = findViewById(R.id.ball_image);
		if(isPlayingFootball()){
			ball_image.setBackgroundResource(R.drawable.football);
		}else{
			ball_image.setBackgroundResource(R.drawable.basketball);
		}
		ball_image.setOnClickListener(this);
		
		ball_match_count = (TextView) findViewById(R.id.ball_match_count);
	}
	
	private boolean isPlayingFootball(){
		return isFootballLottery(lotteryId);
	}
	
	private boolean isFootballLottery(int lotteryId){
		// Football ids are those below 24, e.g. 20 is football and 25 is basketball; the ball
		// icon, titles, filter type and dan limits all branch on this.
		return lotteryId < 24;
	}
	
	private void moveBallToRight(){//573
		// Scroll offsets are in design units multiplied by the screen width scale, as RelayoutTool
		// does for the inflated layouts, so the ball lands at the same relative place on every
		// screen.
		ball_linear.scrollTo(-(int)(573 * JC258.screenWidthScale), 0);
	}
	
	private void moveBallToLeft(){//20
		ball_linear.scrollTo((int)(20 * JC258.screenWidthScale), 0);
	}
	
	private void rotateBall(){
		
		// The rotation pivots on the centre of the ball view, read from its current size, and the
		// ball spins two full turns in one second.
		float centerX = ball_image.getWidth() / 2f;
		float centerY = ball_image.getHeight() / 2f;
		
		RotateAnimation rotateAnimation = new RotateAnimation(0, 720, centerX, centerY);
		rotateAnimation.setDuration(1000);
		
		ball_image.startAnimation(rotateAnimation);
	}
	
	/**
	 * Called with the selected match count after each selection change and with 0 after a
	 * pull-down refresh, and each call spins the ball.
	 */
	protected void updateBallText(int count){
		ball_match_count.setText(""+count);
		rotateBall();
	}
	
	/**
	 * Data loading starts only after initWidget, because the request callback fills adapters built
	 * by the pager.
	 */
	private void initData(){
		requestMatchData();
	}
	
	@Override
	public void onClick(View v) {
		// One handler serves the slip buttons, the ball, both page headers and the option dialog
		// buttons; for header buttons shared by both pages, currentView decides what happens.
		switch (v.getId()) {
		case R.id.basket_bt_add_edit:
			mViewPager.setCurrentItem(MAIN_VIEW, true);
			break;
			
		case R.id.select_pass_method:
			showPassSelectDialog();
			break;
			
		case R.id.basket_multiple_minus:
			doReduceMultiple(v);
			break;
			
		case R.id.basket_multiple_add:
			doAddMultiple(v);
			break;
			
		case R.id.bet_show_plan:
			// The plan button toggles: if no plan is set it opens the setup dialog, otherwise it
			// clears the plan settings.
			if(is_bask == 0){
				showPlanShowDialog();
			}else{
				clearPlanShow();
			}
			break;
			
		case R.id.bet_prize_card:
			doApplayPrizeCard();
			break;
			
		case R.id.bet_basket_detail:
			goBetDetail();
			break;
			
		case R.id.match_bet_bt_submit:
			doBet();
			break;
			
		case R.id.ball_image:
			// Tapping the ball switches to the other page.
			if(currentView == MAIN_VIEW){
				mViewPager.setCurrentItem(BASKET_VIEW, true);
			}else{
				mViewPager.setCurrentItem(MAIN_VIEW, true);
			}
			break;
			
		/********************** MAIN WIDGET *************************/
		case R.id.app_header_title:
			showChangeMethodDialog();
			break;
		case R.id.app_header_rlayout_left:
			// Back closes the activity only from the match list; from the slip it returns to the
			// list.
			if(currentView == MAIN_VIEW){
				finish();
			}else{
				mViewPager.setCurrentItem(MAIN_VIEW, true);
			}
			break;
		case R.id.app_header_right_button:
			if(currentView == MAIN_VIEW){
				showMatchFilterPopu(v);
			}else{
				doCleanAllSelectMatches();
			}
			break;
			
		/********************** DIALOG ***************************/
		case R.id.play_method_d_ok:
			
			// The dialog comes from the button tag set in fillMatchData4Dialog. Buffered option
			// changes are committed first, so the dan check, pass text and price below all see the
			// new choices.
			Dialog okDialog = (Dialog) v.getTag();
			mOptionsDataHolder.flushOptionsViewsBuffer();
			if(currentView == BASKET_VIEW){
				// check if dan count is valid, if not clear all dans
				if(!checkIfDanCountValid()){
					// The dialog may have changed which lotteries are selected and therefore the
					// dan limit; if the limit dropped, all dans were cleared and the slip rows
					// must redraw.
					mSelectAdapter.notifyDataSetChanged();
				}
				updatePassMethodText();
				// This first calculation runs without a progress dialog; on the slip page a second
				// one with a progress dialog follows once the dialog is closed.
				doCalculate(false);
			}
			okDialog.cancel();
			
			switch (currentView) {
			case MAIN_VIEW:
				updateMainViewDataSetChanged();
				break;
				
			case BASKET_VIEW:
				doCalculate(true);
				break;

			}
			// Releases the guard in doOpenLotteryDialog so the next row can open its dialog.
			isDialogVisible = false;
			break;
			
		case R.id.play_method_d_cancel:
			Dialog cancelDialog = (Dialog) v.getTag();
			// Cancel drops the buffered choices, so the holder keeps the selections it had before
			// the dialog opened.
			mOptionsDataHolder.clearOptionsBuffer();
			cancelDialog.cancel();
			isDialogVisible = false;
			break;
		}
	}
	
	private void doCleanAllSelectMatches(){
		// The first listener is the dismiss button and does nothing; only the confirm listener
		// clears all dans and every selected match and then reprices.
		UiHelper.buildCustomAffirmDialog(this, "提示", "是否删除全部比赛？", new OnClickListener(){

			@Override
			public void onClick(View v) {
			}
			
		}, new OnClickListener(){

			@Override
			public void onClick(View v) {
				mOptionsDataHolder.clearAllDan();
				cleanSelectMatches();
				doCalculate(false);
			}
			
		});
	}
	
	/*********************************** CHANGE METHOD **************************************/
	
	private int changeMethodDialogLayout = 0;
	/**
	 * Ids of the play-method buttons for the current app type; the button at position i carries
	 * tag i, which doChangeMethod decodes.
	 */
	private int[] dialogMethodViews = null;
	private Dialog changeMethodDialog = null;
	
	protected void showChangeMethodDialog(){
		// Layout and button ids both come from JC258.app_type: 3 gives the basketball list, 2 the
		// football list, and any other value the mixed list.
		changeMethodDialogLayout = getChangeMethodDialogLayout();
		dialogMethodViews = getChangeMethodDialogViews();
		
		View dView = View.inflate(this, changeMethodDialogLayout, null);
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
		changeMethodDialog = UiHelper.buildDialog(this, dView);
		
		View cancel = dView.findViewById(R.id.change_method_cancel);
		cancel.setOnClickListener(dialogOnClickListener);
		
		// Mixed app types show a radio switch between the football and basketball panels, starting
		// on the panel that matches the current lottery.
		if(JC258.app_type == 0 || JC258.app_type == 1 || JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6){
			RadioGroup change_play_radio_layout = (RadioGroup) dView.findViewById(R.id.change_play_radio_layout);
			final View footViews = dView.findViewById(R.id.change_play_foot_layout);
			final View basketViews = dView.findViewById(R.id.change_play_basket_layout);
			
			if(isPlayingFootball()){
				change_play_radio_layout.check(R.id.change_play_radio_foot);
				footViews.setVisibility(View.VISIBLE);
			}else{
				change_play_radio_layout.check(R.id.change_play_radio_basket);
				basketViews.setVisibility(View.VISIBLE);
			}
			
			change_play_radio_layout.setOnCheckedChangeListener(new OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.change_play_radio_basket:
						basketViews.setVisibility(View.VISIBLE);
						footViews.setVisibility(View.GONE);
						break;
					case R.id.change_play_radio_foot:
						footViews.setVisibility(View.VISIBLE);
						basketViews.setVisibility(View.GONE);
						break;
					}
				}
				
			});
		}
		
		// Each lottery takes two adjacent buttons, pass play then single pass. In the mixed layout
		// the basketball buttons follow all football ones. Example: lottery index 1 in single-pass
		// mode marks button 3; for basketball the football array length is added.
		int lIndex = getLotteryIndex(lotteryId) * 2;
		if(single_pass){
			lIndex ++;
		}
		if(JC258.app_type == 0 || JC258.app_type == 1 || JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6){
			if(!isPlayingFootball()){
				lIndex += AppCfg.dialogMethodViews_football.length;
			}
		}
		
		for(int i = 0; i < dialogMethodViews.length; i++){
			View view = dView.findViewById(dialogMethodViews[i]);
			view.setOnClickListener(dialogOnClickListener);
			view.setTag(i);
			if(i == lIndex){
				view.setSelected(true);
			}
		}
		
	}
	
	/**
	 * Closes the method dialog on any click. A click on the already selected button, or on cancel,
	 * changes nothing; any other button passes its position tag to doChangeMethod.
	 */
	private OnClickListener dialogOnClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			if(changeMethodDialog != null){
				changeMethodDialog.cancel();
				changeMethodDialog = null;
			}
			
			if(!v.isSelected()){
				int id = v.getId();
				switch (id) {
				case R.id.change_method_cancel:
					break;
				default:
					int tag = Integer.parseInt(v.getTag().toString());
					
					for(int btId : dialogMethodViews){
						v.setSelected(btId == id);
					}
					
					doChangeMethod(tag);
					break;
				}
			}
		}
		
	};
	
	private void doChangeMethod(int tag){
		boolean isSingle = true;
		boolean selectFoot = true;
		
		// App type 3 lists only basketball methods. In the mixed types, tags from the football
		// array length up belong to basketball and are shifted back to start at 0.
		if(JC258.app_type == 3){
			selectFoot = false;
		}else if(JC258.app_type == 0 || JC258.app_type == 1 || JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6){
			if(tag >= AppCfg.dialogMethodViews_football.length){
				tag -= AppCfg.dialogMethodViews_football.length;
				selectFoot = false;
			}
		}
		
		// Decodes the tag built in showChangeMethodDialog: index = tag / 2 and single pass when
		// the tag is odd. Example: tag 5 gives lottery index 2 in single-pass mode.
		int lotteryIndex = tag / 2;
		isSingle = tag % 2 == 1;
		
		final int lotteryId;
		boolean single_pass = isSingle;
		
		int tempId;
		if(selectFoot){
			tempId = AppCfg.FOOT_IDS[lotteryIndex];
		}else{
			tempId = AppCfg.BASKET_IDS[lotteryIndex];
		}
		lotteryId = tempId;
		
		// Changing the method restarts the activity and loses every selection, so the user is
		// asked to confirm only when something is selected.
		if(mOptionsDataHolder.getSelectIndexes().isEmpty()){
			goNewPlayMethod(lotteryId, single_pass);
		}else{
			UiHelper.buildCustomAffirmDialog(this, "提示", "更换玩法后，您的投注选项将不会被保存！", new OnClickListener(){

				@Override
				public void onClick(View v) {
				}
				
			}, new OnClickListener(){

				@Override
				public void onClick(View v) {
					goNewPlayMethod(lotteryId, single_pass);
				}
				
			});
		}
	}
	
	private void goNewPlayMethod(int lotteryId, boolean singlePass){
		// Restarts this same class with the new extras and finishes the current instance, so all
		// state is rebuilt from onCreate.
		Intent intent = new Intent(this, getClass());
		intent.putExtra(INTENT_KEY_LOTTERY_ID, lotteryId);
		intent.putExtra(INTENT_KEY_LOTTERY_SINGLE, singlePass);
		startActivity(intent);
		finish();
	}
	
	/*********************************** FILTER **************************************/
	
	private void goBetRecord() {
		// Bet records need a session; without one the user is sent to login, whose result (request
		// 101) reloads the prize card info.
		if (JC258.sid == null) {
			goLogin();
		} else {
			Intent intent = new Intent(getApplicationContext(), BetRecordActivity.class);
			intent.putExtra("record_type", 0);
			startActivity(intent);
		}
	}
	
	private void goShowFollowList(){
		Intent intent = new Intent(this, PlanShowActivity.class);
		startActivity(intent);
	}
	
	private void goScoreLive(){
		Intent intent = new Intent(this, ScoreLiveActivity.class);
		intent.putExtra("lottery_id", lotteryId);
		intent.putExtra("score_flag", 200);
		startActivity(intent);
	}
	
	private void goScoreResult(){
		Intent intent = new Intent(this, ScoreResultActivity.class);
		intent.putExtra("lottery_id", lotteryId);
		intent.putExtra("score_flag", 201);
		startActivity(intent);
	}
	
	private void goMatchSelectActivity(){
		// The full match list is handed over through CacheDao rather than the intent. The filter
		// screen answers with the indexes to keep, which onActivityResult passes to
		// doFilterChanged.
		Intent intent = new Intent(this, MatchFilterActivity.class);
		CacheDao.cacheAllMatches(allMatches);
		intent.putExtra("lottery_type", getLotteryType());
		startActivityForResult(intent, REQUEST_CODE_FILTER);
	}

	private void goIntroduceActivity(){
        Intent intent = new Intent(this, IntroduceActivity.class);
        intent.putExtra("lottery_id", lotteryId);
        intent.putExtra("show_join", false);
        startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		
		case REQUEST_CODE_FILTER:
			// Only result code 222 carries a filter; any other result leaves the current filter in
			// place.
			if(resultCode == 222){
				List<Integer> selectIndexes = data.getIntegerArrayListExtra("select_match_indexes");
				if(selectIndexes != null){
					Log.d("tg", "BaseJCActivity/onActivityResult/"+selectIndexes.size());
					doFilterChanged(selectIndexes);
				}
			}
			break;
			
		case 101:
			// Request 101 is the login started by goLogin; after it the prize card state is
			// fetched again, because it depends on the session.
			requestPrizeCardInfo();
			break;
		}
	}
	
	private void showMatchFilterPopu(View anchor){
		View dView = View.inflate(this, R.layout.popu_select_match, null);
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
		// Each popup entry carries the popup in its tag so filterListener can close it before
		// navigating.
		PopupWindow popu = UiHelper.showPopup(this, anchor, dView, 0, (int)(-9*JC258.screenWidthScale));
		
		View v1 = dView.findViewById(R.id.filter_show_list);
		View v2 = dView.findViewById(R.id.filter_select_match);
		View v3 = dView.findViewById(R.id.filter_score_live);
		View v4 = dView.findViewById(R.id.filter_score_result);
		View v5 = dView.findViewById(R.id.filter_bet_record);
		View v6 = dView.findViewById(R.id.filter_play_introduce);
		
		v1.setOnClickListener(filterListener);
		v2.setOnClickListener(filterListener);
		v3.setOnClickListener(filterListener);
		v4.setOnClickListener(filterListener);
		v5.setOnClickListener(filterListener);
		v6.setOnClickListener(filterListener);
		
		v1.setTag(popu);
		v2.setTag(popu);
		v3.setTag(popu);
		v4.setTag(popu);
		v5.setTag(popu);
		v6.setTag(popu);
	}
	
	private OnClickListener filterListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			int id = v.getId();
			PopupWindow popu = (PopupWindow) v.getTag();
			popu.dismiss();
			
			switch (id) {
			case R.id.filter_show_list:
				goShowFollowList();
				break;
				
			case R.id.filter_play_introduce:
				goIntroduceActivity();
				break;
				
			case R.id.filter_select_match:
				goMatchSelectActivity();
				break;
				
			case R.id.filter_score_live:
				goScoreLive();
				break;
				
			case R.id.filter_score_result:
				goScoreResult();
				break;
				
			case R.id.filter_bet_record:
				goBetRecord();
				break;
			}
			
		}
		
	};
	
	/********************************* PASS METHOD ********************************/
	
	private int[] passRes = new int[]{
			R.id.select_pass_2, R.id.select_pass_3, R.id.select_pass_4,
			R.id.select_pass_5, R.id.select_pass_6, R.id.select_pass_7,
			R.id.select_pass_8
	};
	/**
	 * The pass sizes the user chose, each the number of matches per combination (2 means 2串1). It
	 * stays null until getPassMethods first fills it and is replaced whenever a stored entry
	 * becomes invalid.
	 */
	private int[] passMethod = null;
	
	private void showPassSelectDialog(){
		// Pass methods exist only in pass play with at least two matches selected; otherwise a
		// toast explains why the dialog does not open.
		if(single_pass){
			UiHelper.toast(this, "单关模式下不可选过关！");
			return;
		}
		
		int sCount = mOptionsDataHolder.getSelectIndexes().size();
		if(sCount < 2){
			UiHelper.toast(this, "至少选两场比赛才能选择过关方式！");
			return;
		}
		
		View dView = View.inflate(this, R.layout.dialog_select_pass_method, null);
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
		Dialog dialog = UiHelper.buildDialog(this, dView);
		
		View select_pass_cancel = dView.findViewById(R.id.select_pass_cancel);
		View select_pass_ok = dView.findViewById(R.id.select_pass_ok);
		
		select_pass_cancel.setOnClickListener(selectPassListener);
		select_pass_ok.setOnClickListener(selectPassListener);
		select_pass_cancel.setTag(dialog);
		select_pass_ok.setTag(dialog);
		
		// The largest pass is the dan limit plus one, capped by the number of selected matches.
		// Example: 3 matches with a limit of 7 allows 2串1 and 3串1, so two checkboxes appear.
		int maxPass = getMaxDanCount() + 1;
		if(maxPass > sCount){
			maxPass = sCount;
		}
		
		int[] tempPass = getPassMethods();
		int dan = getDanCount();
		for(int i = 0; i < maxPass - 1; i++){
			CheckBox cb = (CheckBox) dView.findViewById(passRes[i]);
			cb.setVisibility(View.VISIBLE);
			
			// Checkbox i stands for pass size i + 2 and starts checked when that size is already
			// chosen.
			if(inArray(tempPass, i+2)){
				cb.setChecked(true);
			}
			
			// Pass sizes up to the dan count are disabled and unchecked. Example: with 2 dans,
			// checkbox 0 (size 2) is locked off, because getPassMethods treats a pass not above
			// the dan count as invalid.
			if(i < dan - 1){
				cb.setChecked(false);
				cb.setClickable(false);
				cb.setEnabled(false);
			}
		}
	}
	
	private boolean inArray(int[] arr, int tar){
		boolean found = false;
		for(int i : arr){
			if(i == tar){
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Treats the arrays as sets of equal length: {2,3} and {3,2} are the same, while {2} and {2,3}
	 * are not.
	 */
	private boolean isSame(int[] first, int[] second){
		boolean same = false;
		if(first.length == second.length){
			same = true;
			for(int i : first){
				if(!inArray(second, i)){
					same = false;
					break;
				}
			}
		}
		return same;
	}
	
	/**
	 * Single pass always yields {1}. In pass play the stored passMethod is kept only if every
	 * entry lies between 2 and maxPass and is above the dan count; otherwise it is replaced by
	 * {maxPass}.
	 */
	protected int[] getPassMethods(){
		int[] passes = null;
		if(single_pass){
			passes = new int[1];
			passes[0] = 1;
		}else{
			int sCount = mOptionsDataHolder.getSelectIndexes().size();
			int dan = getDanCount();
			// Example: 4 selected matches, dan limit 7 and 1 dan give maxPass = 4; stored {2,3}
			// stays. With 2 dans, the 2 is no longer above the dan count and the result becomes
			// {4}.
			int maxPass = getMaxDanCount() + 1;
			if(maxPass > sCount){
				maxPass = sCount;
			}
			
			if(passMethod != null){
				for(int pass : passMethod){
					// check if pass method is valid
					if(pass > maxPass || pass < 2 || pass <= dan){
						passMethod = new int[1];
						passMethod[0] = maxPass;
						break;
					}
				}
			}else{
				// With no choice yet, the default is the single largest allowed pass.
				passMethod = new int[1];
				passMethod[0] = maxPass;
			}
			
			passes = passMethod;
		}
		return passes;
	}
	
	private OnClickListener selectPassListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			Dialog dialog = (Dialog) v.getTag();
			int id = v.getId();
			switch (id) {
			case R.id.select_pass_ok:
				List<Integer> checked = new ArrayList<Integer>();
				CheckBox cb;
				// Reads every checkbox, including hidden ones, and records checked boxes as pass
				// sizes i + 2.
				for(int i = 0; i < passRes.length; i++){
					cb = (CheckBox) dialog.findViewById(passRes[i]);
					if(cb.isChecked()){
						checked.add(i+2);
					}
				}
				int size = checked.size();
				// Breaking here skips the dialog cancel below, so an empty choice keeps the dialog
				// open after the toast.
				if(size == 0){
					UiHelper.toast(JCBetActivity.this, "过关模式投注必须选择过关方式！");
					break;
				}
				int[] tempPass = new int[size];
				for(int i = 0; i < size; i++){
					tempPass[i] = checked.get(i);
				}
				
				// Repricing runs only when the chosen set really changed.
				if(!isSame(tempPass, passMethod)){
					passMethod = tempPass;
					updatePassMethodText();
					doCalculate(true);
				}
				
			// A valid OK falls through into this case, so the dialog closes both after OK and
			// after cancel.
			default:
				dialog.cancel();
				break;
			}
			
		}
		
	};
	
	/**
	 * Clears every dan when the selected lotteries now allow fewer dans than are set, and reports
	 * false so the caller can redraw the slip.
	 */
	private boolean checkIfDanCountValid(){
		int maxDan = getMaxDanCount();
		int dan = getDanCount();
		
		boolean valid = true;
		if(maxDan < dan){
			mOptionsDataHolder.clearAllDan();
			valid = false;
		}
		
		return valid;
	}

	/********************************* PLAN SHOW *********************************/
	
	protected int is_bask = 0;
	/**
	 * Plan-sharing settings written into the order by commitBet: is_bask 1 means a plan is shown,
	 * comm_pct is the commission percent and privacy_type is 3 or 9 as listed by
	 * getTypeSpinnerInfo.
	 */
	protected int comm_pct = 0;
	protected int privacy_type = 3;
	
	/**
	 * Working values for the open plan dialog; they are copied into the fields above only on OK,
	 * so cancel leaves the current plan unchanged.
	 */
	private int temp_comm_pct = 0;
	private int temp_privacy_type = 3;
	
	private void clearPlanShow(){
		is_bask = 0;
		comm_pct = 0;
		privacy_type = 3;
		updatePlanView();
	}
	
	private void showPlanShowDialog(){
		View dView = View.inflate(this, R.layout.dialog_show_plan, null);
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
		Dialog dialog = UiHelper.buildDialog(this, dView);
		
		Button show_plan_ratio = (Button) dView.findViewById(R.id.show_plan_ratio);
		View show_plan_type = dView.findViewById(R.id.show_plan_type);
		View show_plan_cancel = dView.findViewById(R.id.show_plan_cancel);
		View show_plan_ok = dView.findViewById(R.id.show_plan_ok);
		
		show_plan_ratio.setOnClickListener(showPlanListener);
		show_plan_type.setOnClickListener(showPlanListener);
		show_plan_cancel.setOnClickListener(showPlanListener);
		show_plan_ok.setOnClickListener(showPlanListener);
		
		show_plan_ratio.setTag(dialog);
		show_plan_type.setTag(dialog);
		show_plan_cancel.setTag(dialog);
		show_plan_ok.setTag(dialog);
		
		// Every dialog opening resets the ratio to 2%, while the working privacy type keeps its
		// last picked value.
		show_plan_ratio.setText("2%");
		temp_comm_pct = 2;
	}
	
	private OnClickListener showPlanListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			int id = v.getId();
			Dialog dialog = (Dialog) v.getTag();
			switch (id) {
			case R.id.show_plan_ratio:
				showRatioSpinner(dialog, v);
				break;
				
			case R.id.show_plan_type:
				showTypeSpinner(dialog, v);
				break;
				
			case R.id.show_plan_cancel:
				dialog.cancel();
				break;
				
			case R.id.show_plan_ok:
				is_bask = 1;
				comm_pct = temp_comm_pct;
				privacy_type = temp_privacy_type;
				updatePlanView();
				dialog.cancel();
				break;
			}
		}
		
	};
	
	private void showRatioSpinner(final Dialog dialog, View view){
		// The popup passes the chosen SpinnerInfo in msg.obj; arg1 holds the numeric value to
		// store.
		Handler.Callback callback = new Callback(){

			@Override
			public boolean handleMessage(Message msg) {
				SpinnerInfo info = (SpinnerInfo) msg.obj;
				Button button = (Button) dialog.findViewById(R.id.show_plan_ratio);
				button.setText(info.name);
				temp_comm_pct = info.arg1;
				return false;
			}
			
		};
		
		new PopWindows(this).showPopWindows(view, getRatioSpinnerInfo(), R.drawable.act_login_input_bg, 0, callback);
	}
	
	private void showTypeSpinner(final Dialog dialog, View view){
		Handler.Callback callback = new Callback(){

			@Override
			public boolean handleMessage(Message msg) {
				SpinnerInfo info = (SpinnerInfo) msg.obj;
				Button button = (Button) dialog.findViewById(R.id.show_plan_type);
				button.setText(info.name);
				temp_privacy_type = info.arg1;
				return false;
			}
			
		};
		
		new PopWindows(this).showPopWindows(view, getTypeSpinnerInfo(), R.drawable.act_login_input_bg, 0, callback);
	}
	
	private List<SpinnerInfo> getRatioSpinnerInfo(){
		List<SpinnerInfo> infos = new ArrayList<SpinnerInfo>();
		String name;
		SpinnerInfo info;
		// Offers commissions from 0% to 5%, each item's arg1 holding the plain number.
		for(int i = 0; i < 6; i++){
			name = i+"%";
			info = new SpinnerInfo(name, name);
			info.arg1 = i;
			infos.add(info);
		}
		return infos;
	}
	
	private List<SpinnerInfo> getTypeSpinnerInfo(){
		List<SpinnerInfo> infos = new ArrayList<SpinnerInfo>();
		// Two privacy choices whose arg1 codes, 3 and 9, become privacy_type; updatePlanView
		// treats 9 as public and anything else as secret.
		String name = "保密";
		SpinnerInfo info = new SpinnerInfo(name, name);
		info.arg1 = 3;
		infos.add(info);
		name = "公开";
		info = new SpinnerInfo(name, name);
		info.arg1 = 9;
		infos.add(info);
		return infos;
	}
	
	private void updatePlanView(){
		// Marks the plan button and shows the ratio and privacy text when a plan is set; otherwise
		// it clears both texts.
		if(is_bask == 1){
			bet_show_plan.setSelected(true);
			bet_shaidan_ratio.setText("提成比例"+comm_pct+"%");
			if(privacy_type == 9){
				bet_shaidan_type.setText("公开");
			}else{
				bet_shaidan_type.setText("保密");
			}
		}else{
			bet_show_plan.setSelected(false);
			bet_shaidan_ratio.setText("");
			bet_shaidan_type.setText("");
		}
	}
	
	/*********************************** DIALOG ***************************************/
	
	private void requestXiJianData(){
		// Asks for analysis and recommendation data covering every loaded match. Dates lose their
		// dashes and are joined with a trailing comma, as are the unique JCodes; sets keep each
		// value once.
		if(!allMatches.isEmpty()){
			Set<String> dateSet = new HashSet<String>();
			Set<String> jcodeSet = new HashSet<String>();
			for(MatchData match : allMatches){
				dateSet.add(match.GameDate.replace("-", ""));
				jcodeSet.add(match.JCode);
			}
			
			StringBuffer dates = new StringBuffer();
			StringBuffer jcodes = new StringBuffer();
			for(String date : dateSet){
				dates.append(date).append(",");
			}
			for(String jcode : jcodeSet){
				jcodes.append(jcode).append(",");
			}
			
			final GetMatchesAnalyse request = new GetMatchesAnalyse(this, getLotteryType(), dates.toString(), jcodes.toString());
			Runnable callback = new Runnable(){

				@Override
				public void run() {
					// Analyses are keyed by GameNo and recommendations by MatchCode. The list rows
					// look them up by GameNum and JCode to decide whether the two link icons are
					// shown.
					List<Analyse> analyseList = request.getAnalyses();
					if(analyseList != null && !analyseList.isEmpty()){
						for(Analyse ana : analyseList){
							analyseMap.put(ana.GameNo, ana);
						}
					}
					
					List<Recommend> recommendList = request.getRecommends();
					if(recommendList != null && !recommendList.isEmpty()){
						for(Recommend rec : recommendList){
							recommendMap.put(rec.MatchCode, rec);
						}
					}
					
					// The rows were drawn before this data arrived, so the list is refreshed to
					// reveal the icons.
					mMatchAdapter.notifyDataSetChanged();
				}
			};
			
			JcRequestProxy proxy = new JcRequestProxy(this, request, callback, false, false);
			proxy.execute();
		}
	}
	
	private Map<Integer, Analyse> analyseMap = new HashMap<Integer, Analyse>();
	private Map<String, Recommend> recommendMap = new HashMap<String, Recommend>();

	private void gotoXI(int matchIndex){
		// Opens the analysis page only when data exists for the match's GameNum; the page address
		// is built from the analysis Mid and Lid and sent to XiJianActivity.
		MatchData match = allMatches.get(matchIndex);
		Analyse ana = analyseMap.get(Integer.parseInt(match.GameNum));
		if(ana != null){
			String url = "http://m.betting-info.example/info/analyse2?matchid=" + ana.Mid + "&lid=" + ana.Lid;
			Intent intent = new Intent(this, XiJianActivity.class);
			intent.putExtra("xi__jian_url", url);
			startActivity(intent);
		}
	}
	
	private void gotoJIAN(int matchIndex){
		// Same flow for recommendations, looked up by the match JCode.
		MatchData match = allMatches.get(matchIndex);
		Recommend rec = recommendMap.get(match.JCode);
		if(rec != null){
			String url = "http://m.betting-info.example/News/EventRecommend2?id=" + rec.Id + "&match_code="+ rec.MatchCode;
			Intent intent = new Intent(this, XiJianActivity.class);
			intent.putExtra("xi__jian_url", url);
			startActivity(intent);
		}
	}
	
	private OnClickListener itemElementsListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Each clickable row element carries its match index as the tag, set in fillView,
			// fillClosedItem or BetSelectAdapter.getView.
			int index = (Integer) v.getTag();
			
			switch (id) {
			case R.id.bet_option_open:
				Log.d("tg", "BaseJCActivity/click OPEN DIALOG on index/"+index);
				doOpenLotteryDialog(index);
				break;
				
			case R.id.match_delete:
				Log.d("tg", "BaseJCActivity/click DELETE on index/"+index);
				deleteMatch(index);
				// Deleting from the slip reprices right away with a progress dialog.
				doCalculate(true);
				break;
				
			case R.id.match_jian:
				Log.d("tg", "BaseJCActivity/click JIAN on index/"+index);
				gotoJIAN(index);
				break;
				
			case R.id.match_xi:
				Log.d("tg", "BaseJCActivity/click XI on index/"+index);
				gotoXI(index);
				break;
			}
		}
		
	};
	
	/*************************************************************************/
	/*                                                                       */
	/*                              請求數據                                  */
	/*                                                                       */
	/*************************************************************************/
	
	/*	
	 * 請求賽事數據
	   */
	private void requestMatchData(){
		// Loads the matches for the current lottery and pass mode. When the list is null nothing
		// changes; an empty list shows a toast and still resets the list.
		final GetMatchDataV2 request = new GetMatchDataV2(JCBetActivity.this, lotteryId, single_pass);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				List<MatchData> matches = request.getMatches();
				if (matches != null) {
					Log.d("tg", "FootJCActivity/matches/count/" + matches.size());
					if (matches.isEmpty()) {
						UiHelper.toast(JCBetActivity.this, "暂无赛事信息！");
					}
					
					// The list is refilled in place because both adapters and all stored indexes
					// refer to allMatches.
					allMatches.clear();
					allMatches.addAll(matches);
					
					// Analysis data is requested before the list is rebuilt; its callback
					// refreshes the list again when it returns.
					requestXiJianData();
					
					doResetMatchesList();
					
				}
			}
		};
		
		JcRequestProxy proxy = new JcRequestProxy(JCBetActivity.this, request, callback, true, false);
		proxy.execute();
	}
	
	private boolean isDialogVisible = false;
	
	private void doOpenLotteryDialog(int matchIndex){
		// Guards against opening two option dialogs at once; the OK and cancel handlers and the
		// key listener below release it.
		if(!isDialogVisible){
			isDialogVisible = true;
			View dView = View.inflate(this, lotteryDialogLayout, null);
			RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
			Dialog dialog = UiHelper.buildDialog(this, dView);
			
			dialog.setOnKeyListener(new OnKeyListener(){

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Any key event, including back, releases the guard and lets the dialog handle
					// the key as usual.
					isDialogVisible = false;
					return false;
				}
				
			});
			
			// Passes null for the match so fillMatchData4Dialog reads it from allMatches by index.
			fillMatchData4Dialog(dialog, dView, null, lotteryId, matchIndex);
		}
	}
	
	/****************************** MATCH ****************************************/
	
	void initMainWidget(View main){
		// Called by the pager adapter once the list page is inflated; only after this do
		// bet_match_list, mMatchAdapter and the selection listener exist.
		mainView = main;
		initMainHeader();
		
		bet_match_list = (PullRefreshExpListView) main.findViewById(R.id.bet_match_list);
		mMatchAdapter = new MainMatchAdapter();
		bet_match_list.setAdapter(mMatchAdapter);
		// From now on every selection change in the holder reaches OnSelectChangedListener.
		mOptionsDataHolder.setOnSelectMatchChangedListener(onSelectChangedListener);
		
		bet_match_list.setonRefreshListener(new PullRefreshExpListView.OnRefreshListener(){

			@Override
			public void onRefresh() {
				doRefreshOnPullDown();
			}
			
		});
		
	}
	
	private void doRefreshOnPullDown(){
		// Same request as requestMatchData but without a progress dialog. The ball count resets to
		// 0, and touchable is cleared until the callback runs.
		final GetMatchDataV2 request = new GetMatchDataV2(JCBetActivity.this, lotteryId, single_pass);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				List<MatchData> matches = request.getMatches();
				if (matches != null) {
					Log.d("tg", "FootJCActivity/matches/count/" + matches.size());
					if (matches.isEmpty()) {
						UiHelper.toast(JCBetActivity.this, "暂无赛事信息！");
					}
					
					allMatches.clear();
					allMatches.addAll(matches);
					updateBallText(0);
					
					requestXiJianData();
					
					doResetMatchesList();
					
				}
				
				// Runs even when the request returned no list, so the pull-down indicator and
				// touch always recover.
				bet_match_list.onRefreshComplete();
				touchable = true;
			}
		};
		
		JcRequestProxy proxy = new JcRequestProxy(JCBetActivity.this, request, callback, false, false);
		touchable = false;
		proxy.execute();
	}
	
	private void initMainHeader(){
		initHeaderStyle(mainView);
		
		RelativeLayout leftButton = (RelativeLayout) mainView.findViewById(R.id.app_header_rlayout_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		
		RelativeLayout app_header_rlayout_right = (RelativeLayout) mainView.findViewById(R.id.app_header_rlayout_right);
		View v_img = mainView.findViewById(R.id.app_header_v_img);
		v_img.setVisibility(View.VISIBLE);
		v_img.setBackgroundResource(R.drawable.app_header_right_img_list);
		
		app_header_rlayout_right.setVisibility(View.VISIBLE);
		app_header_rlayout_right.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				showMatchFilterPopu(v);
			}
			
		});
		
		TextView titleText = (TextView) mainView.findViewById(R.id.app_header_title);
		// The title is set from the lottery index in the football or basketball name table, with a
		// pass-mode suffix added by changeTitle.
		changeTitle(getLotteryIndex(lotteryId));
		titleText.setGravity(Gravity.CENTER);
		titleText.setOnClickListener(this);
		if(useCupStyle()){
			titleText.setBackgroundResource(R.drawable.icon_change_lottery_up_2);
		}else{
			titleText.setBackgroundResource(R.drawable.act_jcbet_title_center_up);
		}
	}
	
	private void changeTitle(int lotteryIndex){
		StringBuffer title = new StringBuffer();
		if(isPlayingFootball()){
			title.append(AppCfg.FOOT_NAMES[lotteryIndex]);
		}else{
			title.append(AppCfg.BASKET_NAMES[lotteryIndex]);
		}
		// Ids 19 and 28 show no single-pass or pass-play suffix; every other id gets one.
		if(lotteryId != 19 && lotteryId != 28){
			if(single_pass){
				title.append("/单关");
			}else{
				title.append("/过关");
			}
		}
		
		TextView titleText = (TextView) mainView.findViewById(R.id.app_header_title);
		titleText.setText(title.toString());
	}
	
	protected View mainView = null;
	protected PullRefreshExpListView bet_match_list = null;
	protected MainMatchAdapter mMatchAdapter = null;
	/**
	 * Date groups shown by the match list, rebuilt from allMatches and matchIndexesFilter by
	 * grouping().
	 */
	protected List<MatchGroup> matchGroups = new ArrayList<MatchGroup>();
	
	/**
	 * Indexes into allMatches that the list may show. doResetMatchesList fills it with every
	 * index; a filter result from MatchFilterActivity replaces it.
	 */
	protected List<Integer> matchIndexesFilter = new ArrayList<Integer>();		
	
	private void doResetMatchesList(){
		int size = allMatches.size();
		
		// default filter
		matchIndexesFilter.clear();
		// After a reload the filter covers every match again, so an older filter never points past
		// the new list.
		for(int i = 0; i < size; i++){
			matchIndexesFilter.add(i);
		}
		
		grouping();

		// The holder is reset for the new list, which drops all earlier selections, since their
		// indexes may now refer to other matches.
		mOptionsDataHolder.initOptions(allMatches, lotteryId);
		mMatchAdapter.notifyDataSetChanged();
		if(size > 0){
			// Football opens only the first date group and basketball opens all groups.
			if(isPlayingFootball()){
				bet_match_list.expandGroup(0);
			}else{
				for(int i = 0; i < mMatchAdapter.getGroupCount(); i++){
					bet_match_list.expandGroup(i);
				}
			}
		}
	}
	
	private void doFilterChanged(List<Integer> newFilter){
		if(newFilter != null){
			matchIndexesFilter.clear();
			matchIndexesFilter.addAll(newFilter);
		}
		// Regrouping only changes what is shown; selections on matches that are now hidden stay in
		// the holder.
		grouping();
		mMatchAdapter.notifyDataSetChanged();
	}

	private void updateMainViewDataSetChanged(){
		mMatchAdapter.notifyDataSetChanged();
	}
	
	class OnSelectChangedListener implements OnSelectMatchChangedListener, OnOptionSelectChangedListener {

		@Override
		public boolean beforeSelectChanged(View view, int matchIndex,boolean isSelected) {
			boolean canUpdate = true;
			if(isSelected){
				// The limit is 12 for both sports. A match already selected may always change, so
				// options can be edited at the limit; only a thirteenth new match is refused.
				int maxSelectCount = 12;
				if(!isPlayingFootball()){
					maxSelectCount = 12;
				}
				canUpdate = mOptionsDataHolder.getSelectIndexes().size() < maxSelectCount;
				canUpdate = canUpdate || mOptionsDataHolder.hasSelect(matchIndex);
				if(!canUpdate){
					UiHelper.toast(JCBetActivity.this, "最多投注" + maxSelectCount + "场！");
				}
			}
			return canUpdate;
		}

		@Override
		public boolean beforeDanSelectChanged(View view, int matchIndex, boolean isSelected) {
			boolean canUpdate = true;
			if(isSelected){
				// A new dan must stay below the dan limit and must not make every selected match a
				// dan. Example: with 3 matches and 2 dans already set, a third dan is refused.
				canUpdate = getDanCount() < getMaxDanCount();
				if(!canUpdate){
					UiHelper.toast(JCBetActivity.this, "胆码的个数最多为" + getMaxDanCount() + "！");
				}else{
					canUpdate = mOptionsDataHolder.getDanCount() != mOptionsDataHolder.getSelectIndexes().size() - 1;
					if(!canUpdate){
						UiHelper.toast(JCBetActivity.this, "胆码不能全选中！");
					}
				}
			}
			
			return canUpdate;
		}

		@Override
		public void onDanSelectChanged(View view, int matchIndex, boolean isSelected) {
			// Dan changes alter the allowed passes and the price, so on the slip both are
			// refreshed without a progress dialog.
			if(currentView == BASKET_VIEW){
				updatePassMethodText();
				doCalculate(false);
			}
		}

		@Override
		public void onSelectMatchChangedListener(List<Integer> selectMatches) {
			if(currentView == BASKET_VIEW){
				updatePassMethodText();
			}
			// The ball shows the number of selected matches on either page.
			updateBallText(selectMatches.size());
			
			StringBuffer sb = new StringBuffer("BaseJCActivity/initMainWidget/selectMatches/");
			for(int i : selectMatches){
				sb.append(i+"-");
			}
			Log.d("tg", sb.toString());
		}

		@Override
		public void onOptionSelectChanged(View view, int matchIndex, boolean isSelected) {
			// Dialog-based lotteries reprice on the dialog's OK instead, because their option
			// changes are buffered until then.
			if(currentView == BASKET_VIEW && !showOptionsWithDialog){
				doCalculate(false);
			}
		}

		@Override
		public int[] getOptionTextUnselectColor(int lotteryId, int position) {
			// Passes both the activity's lottery and the lottery of the option group, since mixed
			// dialogs show groups of several lotteries.
			return OptionColorHelper.getOptionUnselectColors(getResources(), JCBetActivity.this.lotteryId, lotteryId, position);
		}
		
	};

	protected OnSelectChangedListener onSelectChangedListener = new OnSelectChangedListener();
	
	/**
	 * Groups are date groups from matchGroups; each child is an index into allMatches.
	 */
	class MainMatchAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return matchGroups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return matchGroups.get(groupPosition).matchIndexes.size();
		}

		@Override
		public MatchGroup getGroup(int groupPosition) {
			return matchGroups.get(groupPosition);
		}

		@Override
		public Integer getChild(int groupPosition, int childPosition) {
			int index = matchGroups.get(groupPosition).matchIndexes.get(childPosition);
			return index;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are the match GameId, so the stable ids reported below follow matches, not
			// positions.
			return allMatches.get(getChild(groupPosition, childPosition)).GameId;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View result = convertView;
			if(result == null){
				result = View.inflate(JCBetActivity.this, R.layout.item_list_match_date, null);
				RelayoutTool.relayoutViewHierarchy(result, JC258.screenWidthScale);
			}
			
			View bet_main_group_icon = result.findViewById(R.id.bet_main_group_icon);
			if(isExpanded){
				bet_main_group_icon.setBackgroundResource(R.drawable.icon_match_date_close);
			}else{
				bet_main_group_icon.setBackgroundResource(R.drawable.icon_match_date_open);
			}
			
			TextView dateTv = (TextView) result.findViewById(R.id.bet_main_group_date);
			dateTv.setText(getGroup(groupPosition).title);
			return result;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View result = convertView;
			if(result == null){
				// Rows use the layout chosen by initEnv for this lottery; recycled rows are
				// refilled completely in fillView.
				result = View.inflate(JCBetActivity.this, lotteryMatchItemLayout, null);
				RelayoutTool.relayoutViewHierarchy(result, JC258.screenWidthScale);
			}
			
			fillView(result, groupPosition, childPosition);
			return result;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Rows react only through their own buttons, so list item selection is turned off.
			return false;
		}
		
		private void fillView(View mView, int groupPosition, int childPosition){
			int index = getChild(groupPosition, childPosition);
			MatchData match = allMatches.get(index);
			
			TextView match_index = (TextView) mView.findViewById(R.id.match_index);
			TextView match_time = (TextView) mView.findViewById(R.id.match_time);
			TextView match_name = (TextView) mView.findViewById(R.id.match_name);
			
			View match_jian = mView.findViewById(R.id.match_jian);
			View match_xi = mView.findViewById(R.id.match_xi);
			
			// The row shows JCode from its 12th character on and characters 11 to 15 of EndTime;
			// both fields must be at least that long or substring throws.
			match_index.setText(match.JCode.substring(11));
			match_time.setText(match.EndTime.subSequence(11, 16));
			match_name.setText(match.GameName);
			
			View match_hot_icon = mView.findViewById(R.id.match_hot_icon);
			// A TheIndex below 999 marks a featured match; the same threshold places those matches
			// first in MatchGroup.sort.
			if(match.TheIndex < 999){
				match_hot_icon.setVisibility(View.VISIBLE);
			}else{
				match_hot_icon.setVisibility(View.INVISIBLE);
			}
			
			// GameNum must be numeric here, since it is parsed to an int to look up the analysis.
			Analyse ana = analyseMap.get(Integer.parseInt(match.GameNum));
			if(ana == null){
				// Recycled rows must hide the icons again when this match has no data, so both
				// branches set visibility.
				match_xi.setVisibility(View.INVISIBLE);
			}else{
				match_xi.setVisibility(View.VISIBLE);
				match_xi.setOnClickListener(itemElementsListener);
				match_xi.setTag(index);
			}
			
			Recommend rec = recommendMap.get(match.JCode);
			if(rec == null){
				match_jian.setVisibility(View.INVISIBLE);
			}else{
				match_jian.setVisibility(View.VISIBLE);
				match_jian.setOnClickListener(itemElementsListener);
				match_jian.setTag(index);
			}
			
			fillMatchData(mView, match, lotteryId, index);
		}
		
	};
	
	/**
	 * Builds one MatchGroup per date key, the first ten characters of JCode, from the matches that
	 * pass the filter. Keys are sorted as strings; each group is sorted and its title gets the
	 * match count.
	 */
	private void grouping(){
		int size = allMatches.size();
		Map<String, MatchGroup> groupMap = new HashMap<String, JCBetActivity.MatchGroup>();
		List<String> keys = new ArrayList<String>();
		
		for(int i = 0; i < size; i++){
			// contains() on a list makes this quadratic in the number of matches; the boxing
			// matches the list's Integer elements.
			if(matchIndexesFilter.contains(new Integer(i))){
				MatchData match = allMatches.get(i);
				String date = match.JCode.substring(0, 10);
				MatchGroup mGroup = groupMap.get(date);
				if(mGroup == null){
					mGroup = new MatchGroup();
					// The title takes the second character of GameNo after the weekday prefix,
					// then the date key.
					mGroup.title = "星期" + match.GameNo.substring(1, 2) + "，" +date;
					groupMap.put(date, mGroup);
					keys.add(date);
				}
				mGroup.matchIndexes.add(i);
			}
		}
		
		Collections.sort(keys);
		
		matchGroups.clear();
		MatchGroup group;
		for(int k = 0, size2 = keys.size(); k < size2; k++){
			group = groupMap.get(keys.get(k));
			group.sort();
			// Example: a group holding 5 matches gets its title ending with 5场比赛可投注.
			group.title += "， "+ group.matchIndexes.size() + "场比赛可投注";
			matchGroups.add(group);
		}
	}
	
	class MatchGroup {
		String title = null;
		List<Integer> matchIndexes = new ArrayList<Integer>();
		
		/**
		 * Featured matches (TheIndex below 999) come first; the rest follow, ordered by GameNum as
		 * strings, so "10" sorts before "9".
		 */
		public void sort(){
			Collections.sort(matchIndexes, new Comparator<Integer>(){

				@Override
				public int compare(Integer lhs, Integer rhs) {
					MatchData ml = allMatches.get(lhs);
					MatchData mr = allMatches.get(rhs);
					return ml.TheIndex < 999 && mr.TheIndex >= 999 ? -1 : 
							ml.TheIndex >= 999 && mr.TheIndex < 999 ? 1 : 
								ml.GameNum.compareTo(mr.GameNum);
				}
				
			});
		}
	}
	
	private void fillMatchData(View mView, MatchData match, int lotteryId, int index){
		
		// BetSelectAdapter passes null and relies on the index lookup here.
		if(match == null){
			match = allMatches.get(index);
		}
		
		TextView match_host = (TextView) mView.findViewById(R.id.match_host);
		TextView match_away = (TextView) mView.findViewById(R.id.match_away);
		TextView match_handicap = (TextView) mView.findViewById(R.id.match_handicap);
		
		match_host.setText(match.HostName);
		match_away.setText(match.AwayName);
		// Only some layouts have a handicap view. Football shows it cut to an int, basketball as a
		// decimal. Lottery 27 is always blue; otherwise negative values are red and others green.
		if(match_handicap != null){
			String handStr;
			if(isPlayingFootball()){
				handStr = "" + (int)match.Handicap;
			}else{
				handStr = "" + match.Handicap;
			}
			match_handicap.setText("" + handStr);
			if(lotteryId == 27){
				match_handicap.setTextColor(getResources().getColor(R.color.basketball_27_handicap_blue));
			}else if(match.Handicap < 0){
				match_handicap.setTextColor(getResources().getColor(R.color.match_handicap_red));
			}else{
				match_handicap.setTextColor(getResources().getColor(R.color.match_handicap_green));
			}
		}
		
		// Inline lotteries show odds and live options in the row; dialog lotteries show a summary
		// text and an open button. this.lotteryId is used instead of the parameter.
		if(!showOptionsWithDialog){
			// fill odds into option views
			fillOdds(mView, match, this.lotteryId);
			
			// bind options views
			bindOptions(mView, match, index, this.lotteryId);
		}else{
			// set dialog clicker and tag
			fillClosedItem(mView, match, this.lotteryId, index);
		}
	}
	
	/**
	 * Fills the option dialog for one match and binds its OK and cancel buttons, which carry the
	 * dialog in their tags for onClick.
	 */
	private void fillMatchData4Dialog(Dialog dialog, View mView, MatchData match, int lotteryId, int index){
		if(match == null){
			match = allMatches.get(index);
		}
		
		TextView match_host = (TextView) mView.findViewById(R.id.match_host);
		TextView match_away = (TextView) mView.findViewById(R.id.match_away);
		
		match_host.setText(match.HostName);
		match_away.setText(match.AwayName);
		
		View play_method_d_cancel = mView.findViewById(R.id.play_method_d_cancel);
		play_method_d_cancel.setOnClickListener(this);
		play_method_d_cancel.setTag(dialog);
		View play_method_d_ok = mView.findViewById(R.id.play_method_d_ok);
		play_method_d_ok.setOnClickListener(this);
		play_method_d_ok.setTag(dialog);
		
		// A match with plain odds binds one option group; a match with only mixed odds fills one
		// sub-panel per lottery it offers.
		if(match.pureOdds != null){
			// fill odds into option views
			fillOdds(mView, match, this.lotteryId);
			
			// bind options views
			bindOptions(mView, match, index, this.lotteryId);
		}else{
			fillMixMatchData4Dialog(mView, match, index);
			
		}
	}
	
	/**
	 * Finds the sub-panel for a lottery through the parallel arrays MIX_ITEM_IDS and MIX_ITEM_RES
	 * and makes it visible. It returns null when the id is absent.
	 */
	protected View getMixItemViewByLotteryId(View parent, int lotteryId){
		View result = null;
		for(int i = 0; i < AppCfg.MIX_ITEM_IDS.length; i++){
			if(AppCfg.MIX_ITEM_IDS[i] == lotteryId){
				int res = AppCfg.MIX_ITEM_RES[i];
				result = parent.findViewById(res);
				result.setVisibility(View.VISIBLE);
				break;
			}
		}
		return result;
	}
	
	private void fillClosedItem(View mView, MatchData match, int lotteryId, int index){
		View bet_option_open = mView.findViewById(R.id.bet_option_open);
		bet_option_open.setOnClickListener(itemElementsListener);
		bet_option_open.setTag(index);
		
		TextView bet_options_text = (TextView) mView.findViewById(R.id.bet_options_text);
		// Shows the holder's summary of chosen options, or a prompt to open the options when
		// nothing is chosen.
		String text = mOptionsDataHolder.getSelectTexts(index);
		if(text == null || text.equals("")){
			bet_options_text.setText("展开投注选项");
		}else{
			bet_options_text.setText(text);
		}
	}
	
	protected void fillOdds(View mView, MatchData match, int lotteryId){
		// Odds entry i goes to the option view OPTIONS_RES[i]; the layout must have at least as
		// many option views as there are odds.
		String[] odds = getOddsByLotteryId(match, lotteryId);
		for(int i = 0, length= odds.length; i < length; i++){
			TextView otv = (TextView) mView.findViewById(AppCfg.OPTIONS_RES[i]).
					findViewById(R.id.bet_option_odd);
			otv.setText(odds[i]);
		}
	}
	
	private String[] getOddsByLotteryId(MatchData match, int lotteryId){
		// Plain odds win over mixed ones. With no plain odds, the first mixed entry for the
		// lottery is used, and the result is null if none matches.
		String[] odds = match.pureOdds;
		if(odds == null){
			for(OddsLotteryMap olm : match.mixOdds){
				if(olm.LotteryId == lotteryId){
					odds = olm.Odds;
					break;
				}
			}
		}
		return odds;
	}
	
	protected void bindOptions(View mView, MatchData match, int mIndex, int lotteryId){
		String[] odds = getOddsByLotteryId(match, lotteryId);
		
		// bind options views
		int count = odds.length;
		int optionId;
		// Collects the option views in odds order so the holder can map each view to one option.
		View[] options = new View[count];
		for(int i = 0; i < count; i++){
			optionId = AppCfg.OPTIONS_RES[i];
			options[i] = mView.findViewById(optionId);
		}
		// In dialog mode the bindings go to a buffer that the OK button flushes and cancel clears;
		// inline rows change the selection directly.
		if(showOptionsWithDialog){
			mOptionsDataHolder.bindOptionsViewsWithBuffer(mView, mIndex, lotteryId, options, onSelectChangedListener);
		}else{
			mOptionsDataHolder.bindOptiosViews(mView, mIndex, lotteryId, options, onSelectChangedListener);
		}
	}

	protected void fillMixMatchData4Dialog(View mView, MatchData match, int index){
		if(isPlayingFootball()){
			fillMixMatchData4Dialog_football(mView, match, index);
		}else{
			fillMixMatchData4Dialog_basket(mView, match, index);
		}
	}
	
	protected void fillMixMatchData4Dialog_football(View mView, MatchData match, int index){
		List<OddsLotteryMap> mixOdds = match.mixOdds;
		if(mixOdds != null && !mixOdds.isEmpty()){
			// Lottery 19's dialog shows the handicap of lottery 20, cut to an int, with the same
			// red and green colours as the list rows.
			if(lotteryId == 19){
				TextView match_handicap = (TextView) mView.findViewById(R.id.match_handicap);
				if(match_handicap != null){
					float handicap = match.getHandicap(20);
					match_handicap.setText("" + (int)handicap);
					if(handicap < 0){
						match_handicap.setTextColor(getResources().getColor(R.color.match_handicap_red));
					}else{
						match_handicap.setTextColor(getResources().getColor(R.color.match_handicap_green));
					}
				}
			}
			for(OddsLotteryMap map : mixOdds){
				// This local id shadows the field, so each sub-panel is filled and bound for its
				// own lottery.
				int lotteryId = map.LotteryId;
				View cView = getMixItemViewByLotteryId(mView, lotteryId);
				fillOdds(cView, match, lotteryId);
				bindOptions(cView, match, index, lotteryId);
			}
		}
	}

	protected void fillMixMatchData4Dialog_basket(View mView, MatchData match, int index){
		
		List<OddsLotteryMap> mixOdds = match.mixOdds;
		if(mixOdds != null && !mixOdds.isEmpty()){
			for(OddsLotteryMap map : mixOdds){
				int lotteryId = map.LotteryId;
				View cView = getMixItemViewByLotteryId(mView, lotteryId);
				// Basketball lotteries 25 and 27 show their own handicap inside their sub-panel,
				// coloured as in fillMatchData.
				if(lotteryId == 25 || lotteryId == 27){
					TextView match_handicap = (TextView) cView.findViewById(R.id.match_handicap);
					if(match_handicap != null){
						float handicap = match.getHandicap(lotteryId);
						match_handicap.setText("" + handicap);
						if(lotteryId == 27){
							match_handicap.setTextColor(getResources().getColor(R.color.basketball_27_handicap_blue));
						}else if(handicap < 0){
							match_handicap.setTextColor(getResources().getColor(R.color.match_handicap_red));
						}else{
							match_handicap.setTextColor(getResources().getColor(R.color.match_handicap_green));
						}
					}
				}
				fillOdds(cView, match, lotteryId);
				
				bindOptions(cView, match, index, lotteryId);
			}
			
		}
	}
	
	/*****************************Basket View **********************************/

	protected View basketView = null;
	
	/**
	 * Bet-slip page widgets, set in initBasketView once the pager inflates the page; they stay
	 * null before that.
	 */
	protected ListView bet_select_list = null;
	
	protected View bet_basket_detail = null;
	
	protected TextView bet_basket_prize = null;
	protected TextView bet_basket_count = null;
	protected TextView bet_basket_money = null;
	
	protected TextView basket_pass_method_text = null;
	
	protected TextView bet_shaidan_ratio = null;
	protected TextView bet_shaidan_type = null;
	
	protected View match_bet_bt_submit = null;
	
	protected View bet_show_plan = null;
	
	protected EditText basket_edit_multiple = null;
	
	protected BetSelectAdapter mSelectAdapter = null;
	/**
	 * Match indexes shown in the slip; doCalculate copies them from the holder each time, so the
	 * holder remains the source of truth.
	 */
	protected List<Integer> selectIndexes = null;
	
	/**
	 * Wires every slip control to this activity's onClick and starts the prize card query; pass
	 * text, plan view and calculation all rely on these fields.
	 */
	void initBasketView(View basket){
		basketView = basket;
		initBasketHeader();
		
		bet_select_list = (ListView) basket.findViewById(R.id.bet_select_list);
		
		bet_basket_prize = (TextView) basket.findViewById(R.id.bet_basket_prize);
		bet_basket_count = (TextView) basket.findViewById(R.id.bet_basket_count);
		bet_basket_money = (TextView) basket.findViewById(R.id.bet_basket_money);
		basket_pass_method_text = (TextView) basket.findViewById(R.id.basket_pass_method_text);
		
		bet_shaidan_ratio = (TextView) basket.findViewById(R.id.bet_shaidan_ratio);
		bet_shaidan_type = (TextView) basket.findViewById(R.id.bet_shaidan_type);
		
		basket_edit_multiple = (EditText) basket.findViewById(R.id.basket_edit_multiple);
		// The watcher keeps the multiple between 1 and 99999 and updates the totals on every edit.
		basket_edit_multiple.addTextChangedListener(new MultipleEditListener());
		
		match_bet_bt_submit = basket.findViewById(R.id.match_bet_bt_submit);
		match_bet_bt_submit.setOnClickListener(this);
		
		bet_basket_detail = basket.findViewById(R.id.bet_basket_detail);
		bet_basket_detail.setOnClickListener(this);
		
		View basket_multiple_minus = basket.findViewById(R.id.basket_multiple_minus);
		basket_multiple_minus.setOnClickListener(this);
		View basket_multiple_add = basket.findViewById(R.id.basket_multiple_add);
		basket_multiple_add.setOnClickListener(this);
		View basket_bt_add_edit = basket.findViewById(R.id.basket_bt_add_edit);
		basket_bt_add_edit.setOnClickListener(this);
		
		View select_pass_method = basket.findViewById(R.id.select_pass_method);
		select_pass_method.setOnClickListener(this);
		
		bet_show_plan = basket.findViewById(R.id.bet_show_plan);
		bet_show_plan.setOnClickListener(this);
		
		mSelectAdapter = new BetSelectAdapter();
		selectIndexes = new ArrayList<Integer>();
		
		bet_select_list.setAdapter(mSelectAdapter);
		
		initPrizeCardViews(basket);
	}
	
	private void initBasketHeader(){
		initHeaderStyle(basketView);
		
		RelativeLayout leftButton = (RelativeLayout) basketView.findViewById(R.id.app_header_rlayout_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		TextView titleText = (TextView) basketView.findViewById(R.id.app_header_title);
		titleText.setText("竞彩投注确认");
	}
	
	class BetSelectAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return selectIndexes.size();
		}

		@Override
		public MatchData getItem(int position) {
			return allMatches.get(selectIndexes.get(position));
		}

		@Override
		public long getItemId(int position) {
			return getItem(position).GameId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Delete buttons carry the match index, not the list position, because
			// itemElementsListener works with match indexes.
			int index = selectIndexes.get(position);

			View result = convertView;
			if(result == null){
				result = View.inflate(JCBetActivity.this, lotteryBasketItemLayout, null);
				RelayoutTool.relayoutViewHierarchy(result, JC258.screenWidthScale);
			}
			
			View match_delete = result.findViewById(R.id.match_delete);
			match_delete.setOnClickListener(itemElementsListener);
			match_delete.setTag(index);
			
			View danView = result.findViewById(R.id.match_dan);
			// Dans only make sense in pass play, so the dan view is hidden in single-pass mode.
			if(single_pass){
				danView.setVisibility(View.INVISIBLE);
			}
			mOptionsDataHolder.bindDanView(index, danView);
			
			fillMatchData(result, null, lotteryId, index);
			
			return result;
		}
		
	};
	
	private void resetSelectData(List<Integer> data){
		selectIndexes.clear();
		selectIndexes.addAll(data);
		mSelectAdapter.notifyDataSetChanged();
	}
	
	private void deleteMatch(int matchIndex){
		mOptionsDataHolder.clearStatesOnIndex(matchIndex);
		// Boxed so the match index is removed by value, not used as a list position.
		selectIndexes.remove(new Integer(matchIndex));
		mSelectAdapter.notifyDataSetChanged();
	}
	
	private void cleanSelectMatches(){
		for(int index : selectIndexes){
			mOptionsDataHolder.clearStatesOnIndex(index);
		}
		selectIndexes.clear();
		mSelectAdapter.notifyDataSetChanged();
	}
	
	private void clearBetBasket(){
		// Runs after a successful bet: clears every selected match, resets the multiple to 1 and
		// reprices, which with nothing selected clears the totals.
		int size = selectIndexes.size();
		int index;
		for(int i = 0; i < size; i++){
			index = selectIndexes.get(i);
			mOptionsDataHolder.clearStatesOnIndex(index);
		}
		selectIndexes.clear();
		mSelectAdapter.notifyDataSetChanged();
		basket_edit_multiple.setText("1");
		doCalculate(false);
	}
	
	private void goBetDetail(){
		// Needs a finished calculation. The order goes through CacheDao, and the pass text loses
		// its five-character prefix written by updatePassMethodText.
		if(mCalcuHelper != null && mCalcuHelper.getBetOrder() != null){
			
			CacheDao.cacheBetOrder(mCalcuHelper.getBetOrder());
			
			int count = selectIndexes.size();
			String passText = basket_pass_method_text.getText().toString().substring(5);
			double prize = 0;
			if (mCalcuHelper != null) {
				prize = mCalcuHelper.getHighestPrize();
			}
			Intent intent = new Intent(this, BetDetailActivity.class);
			intent.putExtra("detail_count", count);
			intent.putExtra("detail_pass", passText);
			intent.putExtra("detail_prize", prize);
			// Passes the same factor that CalculateTask gave CalcuHelper.
			intent.putExtra("detail_prize_factor", getPrizeFactor());
			intent.putExtra("detail_lid", lotteryId);
			startActivity(intent);
		}
	}
	
	private void updatePassMethodText(){
		// Example: passes {2,3} give the prefix followed by 2串1，3串1, with the last separator
		// removed; single pass shows 单关 instead.
		int[] pass = getPassMethods();
		StringBuffer sb = new StringBuffer("过关方式：");
		if(single_pass){
			sb.append("单关");
		}else if(pass[0] > 1){
			for(int p : pass){
				sb.append(p).append("串1，");
			}
		}
		if(sb.toString().endsWith("，")){
			sb.deleteCharAt(sb.length() - 1);
		}
		basket_pass_method_text.setText(sb.toString());
	}
	
	/**
	 * Shows count, money and highest prize from the last calculation, or zeros when mCalcuHelper
	 * is null.
	 */
	private void updateCalculateData(){
		int count = 0;
		int money = 0;
		double prize = 0;
		if (mCalcuHelper != null) {
			count = mCalcuHelper.getBetCount();
			money = mCalcuHelper.getBetMoney();
			prize = mCalcuHelper.getHighestPrize();
			Log.d("tg", "JCBetActivity/prize/"+prize);
		}
		bet_basket_prize.setText(NumberUtil.doubleToString(prize)+"元，明细");
		bet_basket_count.setText("共"+count+"注");
		bet_basket_money.setText("共计"+money + "元");
	}
	
	/**
	 * Builds the order from the holder's selections, the current pass methods and the multiple,
	 * refreshes the slip rows, then prices it in the background or clears the result.
	 */
	private void doCalculate(boolean showProgress){
		BetOrder order = new BetOrder();
		order = mOptionsDataHolder.fillSelectOptions(order);
		order.passMethods = getPassMethods();
		String strMul = basket_edit_multiple.getText().toString();
		// An empty multiple field counts as 1 and is written back, so the parse below always gets
		// digits.
		if(strMul.equals("")){
			basket_edit_multiple.setText("1");
			strMul = "1";
		}
		order.multiple = Integer.parseInt(strMul);
		
		// The slip list is synced here, so any path that reprices also redraws the selected
		// matches.
		resetSelectData(mOptionsDataHolder.getSelectIndexes());
		
		if(order.selectMatches != null && !order.selectMatches.isEmpty()
				&& (selectIndexes.size() >= 2 || single_pass)){
			// Pricing needs at least one match in the order and at least two slip rows, or one in
			// single-pass mode. Otherwise the old result is dropped so doBet cannot submit it.
			CalculateTask task = new CalculateTask(showProgress);
			task.execute(order);
		}else{
			mCalcuHelper = null;
			updateCalculateData();
		}
	}
	
	private void onCalculateFinished(CalcuHelper helper){
		// The cached helper is what doBet, commitBet, goBetDetail and onMultipleChanged read.
		mCalcuHelper = helper;
		updateCalculateData();
	}
	
	private int getDanCount(){
		return mOptionsDataHolder.getDanCount();
	}

	private int getMaxDanCount(){
		// Starts at 7 and takes the smallest per-lottery limit among the selected lotteries.
		// Example: with limits 7 and 3 selected the result is 3; with nothing selected it stays 7.
		int maxDan = 7;
		Set<Integer> selectLotterys = mOptionsDataHolder.getSelectLotteryIds();
		int lMax;
		int[] maxDanCount;
		if(isPlayingFootball()){
			maxDanCount = AppCfg.FOOT_MAX_DAN_COUNT;
		}else{
			maxDanCount = AppCfg.BASKET_MAX_DAN_COUNT;
		}
		for(int lottery : selectLotterys){
			lMax = maxDanCount[getLotteryIndex(lottery)];
			if(maxDan < lMax){
				continue;
			}
			maxDan = lMax;
		}
		return maxDan;
	}
	
	public int getLotteryIndex(int lotteryId){
		// Looks the id up in the football or basketball table depending on this activity's sport,
		// not the id's own sport.
		return isPlayingFootball() ? getIndexInArray(lotteryId, AppCfg.FOOT_IDS) :
			getIndexInArray(lotteryId, AppCfg.BASKET_IDS);
	}
	
	private int getIndexInArray(int tar, int[] src){
		for(int i = 0; i < src.length; i++){
			if(tar == src[i]){
				return i;
			}
		}
		// An id missing from the table maps to index 0, so lookups into the name and dan tables
		// never go out of range.
		return 0;
	}
	
	private void goLogin(){
		Intent intent = new Intent(this, BlueTabLoginActivity.class);
		// Request 101 makes onActivityResult reload the prize card after login.
		startActivityForResult(intent, 101);
	}
	
	private void doBet() {
		// Pass play needs two slip rows and single pass needs one. A bet is sent only after a
		// calculation has finished, so a click during pricing does nothing.
		if (!single_pass && selectIndexes.size() < 2) {
			UiHelper.toast(this, "过关投注，请至少选择2场比赛！");
		}else if(single_pass && selectIndexes.size() < 1){
			UiHelper.toast(this, "单关投注，请至少选择1场比赛！");
		}else{
			if (mCalcuHelper != null) {
				
				if (JC258.sid == null) {
					goLogin();
				} else {
					commitBet();
				}
			}
		}
	}
	
	private void commitBet(){
		// Submits the order cached by the last calculation, so the multiple and selections are
		// those it was priced with, plus any later multiple change from onMultipleChanged.
		BetOrder order = mCalcuHelper.getBetOrder();
		if(order != null && order.selectMatches != null && !order.selectMatches.isEmpty()){
			order.lottery_id = lotteryId;
			order.project_type = 1;
			order.bet_mode = 1;
			order.reserve_flag = 0;
			order.reserve_share = 0;
			order.is_bask = is_bask;
			order.privacy_type = privacy_type;
			order.comm_pct = comm_pct;
			// One share covering the whole bet: the share amount and the total both equal the
			// calculated bet money.
			order.share_cnt = 1;
			order.unit_share_amt = mCalcuHelper.getBetMoney();
			order.init_share = order.share_cnt;
			order.total_amt = order.unit_share_amt;
			order.est_prz = mCalcuHelper.getHighestPrize();
			if(basket_edit_multiple.getText().toString().equals("")){
				basket_edit_multiple.setText("1");
			}
			final ReqBet request = new ReqBet(this, order,single_pass);
			Runnable callback = new Runnable(){
				@Override
				public void run() {
					// On success the slip, dans and plan are reset and the list page is shown; on
					// failure the server message is shown as a toast.
					if (request.isSuccessed()) {
						onBetSuccessed();
					} else {
						UiHelper.toast(JCBetActivity.this, request.getMsg());
					}
				}
			};
			
			JcRequestProxy proxy = new JcRequestProxy(JCBetActivity.this, request, callback, true, false);
			proxy.execute();
		}
	}
	
	private void onBetSuccessed(){
		// Dans are cleared before the basket, and clearBetBasket reprices with nothing selected,
		// which clears the cached result.
		mOptionsDataHolder.clearAllDan();
		clearBetBasket();
		clearPlanShow();
		
		mViewPager.setCurrentItem(MAIN_VIEW, true);
		UiHelper.buildCustomAffirmDialog(this, "提示", "恭喜您投注成功！");
	}

	/*****************************************************************************/
	/*                                                                           */
	/*                             奖卡相关逻辑                                   */
	/*                                                                           */
	/*****************************************************************************/
	
	private View bet_prize_card = null;
	/**
	 * Prize card controls on the slip. The card button stays unclickable until the server reports
	 * an unused card.
	 */
	private TextView bet_prize_card_text = null;
	
	private void initPrizeCardViews(View parent){
		bet_prize_card = parent.findViewById(R.id.bet_prize_card);
		bet_prize_card_text = (TextView) parent.findViewById(R.id.bet_prize_card_text);
		bet_prize_card.setClickable(false);
		bet_prize_card.setOnClickListener(this);
		
		// Queried only with a session; onActivityResult asks again after login.
		requestPrizeCardInfo();
	}
	
	private void requestPrizeCardInfo(){
		if(JC258.sid != null){
			final GetPrizeCards request = new GetPrizeCards(this);
			Runnable callback = new Runnable(){

				@Override
				public void run() {
					PrizeCardInfo info = request.getPrizeCardInfo();
					if(info != null){
						// Three states: card already enabled (selected, disabled), card available
						// (clickable) and no card (disabled).
						if(info.HaveCard){
							if(info.IsApplyCard){
								bet_prize_card.setSelected(true);
								bet_prize_card.setClickable(false);
								bet_prize_card_text.setText("已启用加奖卡");
								bet_prize_card_text.setTextColor(Color.parseColor("#aaa1a1"));
							}else{
								bet_prize_card.setSelected(false);
								bet_prize_card.setClickable(true);
								bet_prize_card_text.setText("加奖卡");
								bet_prize_card_text.setTextColor(Color.parseColor("#674026"));
							}
						}else{
							bet_prize_card.setSelected(false);
							bet_prize_card.setClickable(false);
							bet_prize_card_text.setText("无加奖卡");
							bet_prize_card_text.setTextColor(Color.parseColor("#aaa1a1"));
						}
					}
				}
				
			};
			
			JcRequestProxy proxy = new JcRequestProxy(this, request, callback, false, false);
			proxy.execute();
		}
	}
	
	private void doApplayPrizeCard(){
		// Without a session the button does nothing. Otherwise the user confirms and
		// requestApplayPrizeCard runs from the confirm button only.
		if(JC258.sid != null){
			UiHelper.buildCustomAffirmDialog(this, "启用加奖卡", 
					"竞彩加奖卡开启后24小时内，所有个人代购订单中奖后都会被加奖，您确认现在开启吗？", new OnClickListener(){

						@Override
						public void onClick(View v) {
						}
						
					}, new OnClickListener(){

						@Override
						public void onClick(View v) {
							requestApplayPrizeCard();
						}
						
					});
		}
	}
	
	private void requestApplayPrizeCard(){
		final ApplyPrizeCard request = new ApplyPrizeCard(this);
		Runnable callback = new Runnable(){

			@Override
			public void run() {
				boolean success = request.isApplySuccessed();
				// Success shows the enabled state and a message; failure deselects the button and
				// shows a toast, leaving it clickable.
				if(success){
					bet_prize_card.setSelected(true);
					bet_prize_card.setClickable(false);
					bet_prize_card_text.setText("已启用加奖卡");
					bet_prize_card_text.setTextColor(Color.parseColor("#aaa1a1"));
					UiHelper.buildCustomAffirmDialog(JCBetActivity.this, "加奖卡启用成功", "您启用的加奖卡在24小时内有效。");
				}else{
					bet_prize_card.setSelected(false);
					UiHelper.toast(JCBetActivity.this, "加奖卡启用失败！");
				}
			}
			
		};
		
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.execute();
	}
	
	private int getPrizeFactor(){
		// The factor is 1 only for single pass on lotteries 19 and 28; every other case gets 2.
		int factor = 2;
		if(single_pass && (lotteryId == 19 || lotteryId == 28)){
			factor = 1;
		}
		return factor;
	}
	
	/************************** CALCULATE ****************************/
	
	protected CalcuHelper mCalcuHelper = null;
	
	/**
	 * Prices one BetOrder off the main thread. With showProgress a blocking progress dialog
	 * appears; without it touchable is cleared instead. Both are undone when the task ends.
	 */
	class CalculateTask extends AsyncTask<BetOrder, Void, CalcuHelper>{
		private Dialog dialog = null;
		
		private boolean showProgress = true;
		public CalculateTask(boolean showProgress){
			this.showProgress = showProgress;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(showProgress){
				dialog = UiHelper.showCenterProgressDialog(JCBetActivity.this, null, false);
			}else{
				touchable = false;
			}
		}
		@Override
		protected void onPostExecute(CalcuHelper result) {
			super.onPostExecute(result);
			touchable = true;
			if(dialog != null){
				dialog.cancel();
				dialog = null;
			}
			if(result != null){
				// A null result leaves the previous calculation in place.
				onCalculateFinished(result);
			}
		}
		@Override
		protected CalcuHelper doInBackground(BetOrder... params) {
			// Reads lotteryId and the prize factor from the background thread; both are fixed for
			// this activity instance, since changing method restarts it.
			CalcuHelper helper = new CalcuHelper(params[0], getPrizeFactor(), lotteryId);
			helper.calculate();
			// Mixed lotteries 19 and 28 need the extra mixed-pass calculation after the standard
			// one.
			if(lotteryId == 19 || lotteryId == 28){
				helper.calculateMixPass();
			}
			return helper;
		}
		
	}
	
	/************************* MULTIPLE *********************************/
	
	public void doReduceMultiple(View v){
		// Steps the multiple down, never below 1. Setting the text fires MultipleEditListener,
		// which updates the totals, so no recalculation is started here.
		String text = basket_edit_multiple.getText().toString();
		if(text == null || text.equals("")){
			basket_edit_multiple.setText("1");
		}else{
			int mul = Integer.parseInt(text);
			int newMul = mul - 1;
			if(newMul < 1){
				newMul = 1;
			}
			if(newMul > 99999){
				newMul = 99999;
			}
			basket_edit_multiple.setText(String.valueOf(newMul));
		}
	}
	
	public void doAddMultiple(View v){
		// Steps the multiple up, capped at 99999, the same upper bound the edit watcher enforces.
		String text = basket_edit_multiple.getText().toString();
		if(text == null || text.equals("")){
			basket_edit_multiple.setText("1");
		}else{
			int mul = Integer.parseInt(text);
			int newMul = mul + 1;
			if(newMul < 1){
				newMul = 1;
			}
			if(newMul > 99999){
				newMul = 99999;
			}
			basket_edit_multiple.setText(String.valueOf(newMul));
		}
	}
	
	private void onMultipleChanged(int multiple){
		// Writes the multiple into the cached order only when it lies between 1 and 99999, so
		// commitBet sends it, then refreshes the totals.
		if(mCalcuHelper != null){
			if(multiple > 0 && multiple < 100000){
				mCalcuHelper.getBetOrder().multiple = multiple;
			}
		}
		updateCalculateData();
	}
	
	/**
	 * Keeps the multiple field numeric and within 1 to 99999. Its focus handling takes effect only
	 * if it is also registered as a focus listener.
	 */
	private class MultipleEditListener implements TextWatcher, OnFocusChangeListener {
		int multiple = 1;
		
		@Override
		public void afterTextChanged(Editable text) {
			// Empty text counts as 1 without writing anything, so the user can clear the field
			// while typing.
			if(text.length()==0){
				multiple = 1;
				onMultipleChanged(multiple);
			} else if(text.charAt(0) == '0'){
				// Deleting a leading zero edits the text again, so this method runs once more.
				// Example: 012 becomes 12 and is then handled by the last branch.
				text.delete(0, 1);
			} else if(text.length() > 5 || Integer.parseInt(text.toString()) > 99999){
				basket_edit_multiple.setText("99999");
			} else {
				multiple = Integer.parseInt(text.toString());
				onMultipleChanged(multiple);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				basket_edit_multiple.setHint("");
			}else{
				basket_edit_multiple.setHint("1");
			}
		}
		
	}
	
	protected String getLotteryType(){
		// Sent to MatchFilterActivity and to the analysis request, chosen by the same id-below-24
		// rule as isFootballLottery.
		return isPlayingFootball() ? "football" : "basketball";
	}
	
	protected int getChangeMethodDialogLayout(){
		int layout;
		// App type 3 offers only basketball methods and 2 only football; every other type gets the
		// mixed layout, which the radio switch in showChangeMethodDialog expects.
		switch (JC258.app_type) {
		case 3:
			layout = R.layout.dialog_change_play_basket;
			break;
		case 2:
			layout = R.layout.dialog_change_play_foot;
			break;
		default:
			layout = R.layout.dialog_change_play_mix;
			break;
		}
		return layout;
	}
	
	protected int[] getChangeMethodDialogViews(){
		int[] methodViews;
		
		// Must match getChangeMethodDialogLayout for the same app type, since these ids are looked
		// up inside that layout and their positions are the tags doChangeMethod decodes.
		switch (JC258.app_type) {
		case 3:
			methodViews = AppCfg.dialogMethodViews_basketball;
			break;
		case 2:
			methodViews = AppCfg.dialogMethodViews_football;
			break;
		default:
			methodViews = AppCfg.dialogMethodViews_mix;
			break;
		}
		return methodViews;
	}
	
}
