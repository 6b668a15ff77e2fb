/*
 * Lets the user pick score outcomes for one cached match, size the stake in shares and submit a
 * single bet order. The static index picks the match from CacheDao's list, and SetData shows that
 * match and clears every selection. Each of the nine toggle buttons calls a SetX method that adds
 * or removes its block's scores and odds in two places: the flat list used for bonus maths, and a
 * SelectItem attached to selectMatch. SetTvShow then writes the new share count into the multiple
 * box, whose TextWatcher turns it into a yuan total and calls SetBonus, which uses GetBonus to
 * show the lowest and highest payout. CommitBet turns selectMatch into the order strings and sends
 * them through JcRequestProxy, resetting the screen on success.
 */
package cn.jc258.android.ui.activity.tabfragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.calcu.SelectItem;
import cn.jc258.android.entity.calcu.SelectMatch;
import cn.jc258.android.entity.sys.BetOrder;
import cn.jc258.android.entity.worldcup.WorldMatch;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.ReqBetHaoMenGuessSorce;
import cn.jc258.android.ui.activity.newversion.LoginActivity2;
import cn.jc258.android.ui.activity.tabversion.HaoMenbetActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.adapter.GuessOneNbaMatchAdapter;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.ui.widget.CircleImageView;
import cn.jc258.android.util.ImageDownUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click listener for every button, dispatching in onClick by view id. Selection state
 * lives in three places that must stay in step: the is_*_select flags, the odds in list together
 * with bet, and the SelectItem blocks attached to selectMatch.
 */
public class HaoMenGuessSorceFragment extends BaseFragment implements
		OnClickListener {

	/**
	 * Filled from CacheDao in onActivityCreated; every lookup goes through
	 * cacheMatches.get(index), so it must be non-empty with index in range before initui runs.
	 */
	List<WorldMatch> cacheMatches;
	
	Button btn_buy;
	Button btn_host_one,btn_host_two,btn_host_three,btn_host_more,btn_ping;
	Button btn_add,btn_delete;
	Button btn_away_one,btn_away_two,btn_away_three,btn_away_more;
	
	CircleImageView img_host;
	CircleImageView img_away;
	
	TextView tv_tips; // 页头提示栏
	TextView tv_host_name;
	TextView tv_away_name;
	TextView tv_bonus;
	TextView tv_endtime;   //截至时间
	
	LinearLayout btn_left;
	LinearLayout btn_right;
	LinearLayout btn_fenxi; //分析 
	LinearLayout btn_peil;  //赔率
	LinearLayout btn_tj;   //专家推荐
	LinearLayout btn_introduce;
	
	EditText ed_toal_money; //要改动的总倍数
	
	/**
	 * Written by the TextWatcher as shares × 2 and read by SetTvShow's caption; CommitBet sends it
	 * as the order total and halves it back into a share count.
	 */
	int totalM ;//最终总金额
	/**
	 * Always equals list.size(): each SetX changes both by the same 3, 4 or 5, and a 胜其他/负其他 odd
	 * handed on by passOther stays in list. It is therefore one share per chosen score, the floor
	 * that the delete and buy handlers enforce.
	 */
	int bet;// 最低可投注注数
	
	/**
	 * Each flag mirrors its button's highlight. onClick flips it before calling the matching SetX,
	 * which reads it to choose add or remove, and reads the sibling flags to decide whether this
	 * block carries the shared 'other' outcome.
	 */
	boolean is_host_one_select = false;
	boolean is_host_two_select = false;
	boolean is_host_three_select = false;
	boolean is_host_more_select = false;
	boolean is_ping_select = false;
	boolean is_away_one_select = false;
	boolean is_away_two_select = false;
	boolean is_away_three_select = false;
	boolean is_away_more_select = false;
	
	/**
	 * Static, so one value is shared by every instance and the latest newInstance call sets it;
	 * the left and right handlers move it and wrap it around cacheMatches.
	 */
	static int index;
	
	/**
	 * Highest payout from the latest SetBonus call; CommitBet sends it as est_prz.
	 */
	float prz_max;
	
	/**
	 * Flat odds of every chosen score across all blocks. SetBonus sorts it in place, which does
	 * not disturb the SetX removals because they go by value through remove(Object) on the boxed
	 * Float, taking out the first equal entry.
	 */
	List<Float>list = new ArrayList<Float>();
	
	/**
	 * Holds selectMatch once CommitBet has stamped it with the match ids; SetData empties it so
	 * the next commit stamps the current match again.
	 */
	List<SelectMatch> selectMatchList = new ArrayList<SelectMatch>();
	/**
	 * The single SelectMatch whose selectItemList collects the chosen SelectItem blocks in click
	 * order; passOther and the order strings both follow that order.
	 */
	SelectMatch  selectMatch = new SelectMatch();
	
	/**
	 * Stores match_index in the static index rather than in the fragment's arguments, so it
	 * applies to whichever instance next reads index.
	 */
	public static HaoMenGuessSorceFragment newInstance(int match_index) {
		HaoMenGuessSorceFragment f = new HaoMenGuessSorceFragment();
		index = match_index;
		return f;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in rootView and reused when the view is created again, so the
		// relayout with scale runs once per hierarchy.
		if (rootView == null){
			rootView = inflater.inflate(R.layout.fragment_hao_men_guess_sorce,
					null);
			RelayoutTool.relayoutViewHierarchy(rootView, scale);
		}
		// A reused rootView may still be attached to the previous container; it is detached first
		// because Android will not add a view that already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// context is set here, before onActivityCreated, and is later used by toasts, dialogs,
		// image loading and intents.
		context = getActivity();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cache must be loaded before initui because initui ends in SetData, which reads
		// cacheMatches.get(index).
		cacheMatches = CacheDao.getHaoMenMatches();
		initui();
	}
	
	private void initui() {
		
		tv_tips = (TextView) rootView.findViewById(R.id.tv_guessone_tips);
		tv_endtime = (TextView) rootView.findViewById(R.id.tv_guessone_endtime);
		btn_left = (LinearLayout) rootView.findViewById(R.id.btn_haomen_left);
		btn_right = (LinearLayout) rootView.findViewById(R.id.btn_haomen_right);
		
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		
		img_host = (CircleImageView) rootView.findViewById(R.id.haomen_flag_host);
		img_away = (CircleImageView) rootView.findViewById(R.id.haomen_flag_away);
		
		tv_host_name = (TextView) rootView.findViewById(R.id.tv_haomen_host_name);
		tv_away_name = (TextView) rootView.findViewById(R.id.tv_haomen_away_name);
		
		tv_bonus = (TextView) rootView.findViewById(R.id.tv_haomen_bonus);
		
		btn_host_one = (Button) rootView.findViewById(R.id.btn_guess_sorce_host_one);
		btn_host_two = (Button) rootView.findViewById(R.id.btn_guess_sorce_host_two);
		btn_host_three= (Button) rootView.findViewById(R.id.btn_guess_sorce_host_three);
		btn_host_more = (Button) rootView.findViewById(R.id.btn_guess_sorce_host_more);
		
		btn_host_one.setOnClickListener(this);
		btn_host_two.setOnClickListener(this);
		btn_host_three.setOnClickListener(this);
		btn_host_more.setOnClickListener(this);
		
		btn_away_one = (Button) rootView.findViewById(R.id.btn_guess_sorce_away_one);
		btn_away_two = (Button) rootView.findViewById(R.id.btn_guess_sorce_away_two);
		btn_away_three = (Button) rootView.findViewById(R.id.btn_guess_sorce_away_three);
		btn_away_more = (Button) rootView.findViewById(R.id.btn_guess_sorce_away_more);
		
		btn_away_one.setOnClickListener(this);
		btn_away_two.setOnClickListener(this);
		btn_away_three.setOnClickListener(this);
		btn_away_more.setOnClickListener(this);
		
		btn_ping = (Button) rootView.findViewById(R.id.btn_guess_sorce_ping);
		btn_ping.setOnClickListener(this);
		
		ed_toal_money = (EditText) rootView.findViewById(R.id.ed_haomen_bei);
		// Only afterTextChanged does work. It runs for typing and for every setText on this box in
		// the class, so any code that sets the box also recomputes totalM, the buy caption and the
		// bonus range.
		ed_toal_money.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
				// Empty text is skipped entirely, leaving totalM and the caption as they were.
				if (s.toString() != null && !s.toString().equals("")) {

					// Parsed before the leading-zero check, so '05' gives 5 and '0' gives 0.
					int tatMoeny = Integer.valueOf(s.toString());

					if (s.toString().startsWith("0")) {
						UiHelper.toast(context, "首位数字不能为0");
						// With more than one digit, the box is rewritten without the leading
						// zeros. That setText re-enters this watcher with the clean text before
						// the lines below run, so '007' ends as 7 shares and a 14 yuan caption.
						if(s.length() >1){
							ed_toal_money.setText(""+tatMoeny);
							btn_buy.setText("总计："+ (tatMoeny*2)+"元   立即购买");
							SetBonus(tatMoeny);
						}else {
							// A lone '0' becomes the minimum bet, again through a nested watcher
							// call. With nothing chosen (bet 0) the '0' stays and totalM ends as
							// 0.
							if (bet != 0) {
								ed_toal_money.setText(""+ bet);
								tatMoeny = bet;
								btn_buy.setText("总计："+ (bet*2)+"元   立即购买");
								SetBonus(bet);
								ed_toal_money.setSelection(ed_toal_money.getText().toString().length());
							}
						}
					} else {
						// Only the upper limit is checked here; typed values below bet are
						// accepted and are caught later by the delete and buy handlers. For
						// example, 60000 is replaced by 49999, shown as 99998 yuan, with the
						// cursor moved to the end.
						if (tatMoeny > 49999) {
							UiHelper.toast(context, "投注注数需在" + bet + "~49999注之间");
							ed_toal_money.setText("49999");
							tatMoeny = 49999;
							btn_buy.setText("总计：99998元   立即购买");
							SetBonus(49999);
							ed_toal_money.setSelection(5);
						} else {
							btn_buy.setText("总计：" + tatMoeny * 2 + "元   立即购买");
							SetBonus(tatMoeny);
						}
					}
					// Two yuan per share, so 4 shares give a totalM of 8.
					totalM = tatMoeny*2;
				}
			}
		});
		btn_add = (Button) rootView.findViewById(R.id.btn_haomen_bei_add);
		btn_delete = (Button) rootView.findViewById(R.id.btn_haomen_bei_delete);
		
		btn_add.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		
		btn_buy = (Button) rootView.findViewById(R.id.tv_haomen_total_money);
		btn_buy.setOnClickListener(this);
		
		btn_fenxi = (LinearLayout) rootView.findViewById(R.id.btn_haomen_fenxi);
		btn_peil = (LinearLayout) rootView.findViewById(R.id.btn_haomen_peilv);
		btn_tj = (LinearLayout) rootView.findViewById(R.id.btn_haomen_zjtj);
		btn_introduce = (LinearLayout)rootView.findViewById(R.id.btn_haomen_introduce);
		
		btn_fenxi.setOnClickListener(this);
		btn_peil.setOnClickListener(this);
		btn_tj.setOnClickListener(this);
		btn_introduce.setOnClickListener(this);
		
		// SetData must come last. It calls ed_toal_money.setText, whose watcher writes to btn_buy,
		// so every view including btn_buy has to be bound first.
		SetData();
	}

	/**
	 * Shows the match at index and returns the screen to an empty state: every toggle
	 * unhighlighted and unflagged, bet and list emptied, and every SelectItem and selectMatch
	 * emptied. It runs at start, after switching matches and after a successful bet.
	 */
	private void SetData(){
		tv_tips.setText(cacheMatches.get(index).SportteryExtend.Tips);
		tv_endtime.setText(cacheMatches.get(index).EndTime + "截止");
		
		
		ImageDownUtil.SetImageForUrl(context, cacheMatches.get(index).HostPic, img_host);
		ImageDownUtil.SetImageForUrl(context, cacheMatches.get(index).AwayPic, img_away);
		
		tv_host_name.setText(cacheMatches.get(index).HostName);
		tv_away_name.setText(cacheMatches.get(index).AwayName);
		
		btn_host_one.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
		btn_host_one.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		is_host_one_select = false;
		btn_host_two.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
		btn_host_two.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		is_host_two_select = false;
		btn_host_three.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
		btn_host_three.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		is_host_three_select = false;
		btn_host_more.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
		btn_host_more.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		is_host_more_select = false;
		
		btn_ping.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
		btn_ping.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		is_ping_select = false;
		
		btn_away_one.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
		btn_away_one.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		is_away_one_select = false;
		btn_away_two.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
		btn_away_two.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		is_away_two_select = false;
		btn_away_three.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
		btn_away_three.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		is_away_three_select = false;
		btn_away_more.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
		btn_away_more.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		is_away_more_select = false;
		
		bet = 0;
		list.clear();
		tv_bonus.setText("");
		// Setting '4' fires the watcher (totalM becomes 8, and the bonus stays blank because list
		// is empty). The next line then replaces the caption the watcher wrote with the
		// choose-a-result prompt; in the reverse order the 8 yuan caption would remain.
		ed_toal_money.setText("4");
		btn_buy.setText("请选择比赛结果");
		
		// Clearing here also drops a match stamped by an earlier CommitBet, so after a match
		// switch the next commit stamps the newly shown match's ids.
		selectMatchList.clear();
		selectMatch.selectItemList.clear();
		
		// Each block's score labels and odds are emptied so that the next toggle starts from zero
		// entries.
		selectItemAOne.oddlist.clear();
		selectItemAOne.testlist.clear();
		
		selectItemAThree.oddlist.clear();
		selectItemAThree.testlist.clear();
		
		selectItemATwo.oddlist.clear();
		selectItemATwo.testlist.clear();
		
		selectItemAMore.testlist.clear();
		selectItemAMore.oddlist.clear();
		
		selectItemPing.oddlist.clear();
		selectItemPing.testlist.clear();
		
		selectItemHOne.testlist.clear();
		selectItemHOne.oddlist.clear();
		
		selectItemHThree.oddlist.clear();
		selectItemHThree.testlist.clear();
		
		selectItemHTwo.oddlist.clear();
		selectItemHTwo.testlist.clear();
		
		selectItemHMore.oddlist.clear();
		selectItemHMore.testlist.clear();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_haomen_left:
			// A non-empty list means scores are chosen, so switching asks first. Only the second
			// listener passed to the dialog switches matches; the first does nothing.
			if (list.size() != 0) {
				UiHelper.buildCustomAffirmDialog(context, "提示",
						"更换玩法后，您的投注选项将不会被保存！",
						new OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Moves back one match, wrapping from the first to the last; an
								// index outside the list also lands on the last.
								if (index != 0 && index < cacheMatches.size()) {
									index--;
								} else {
									index = cacheMatches.size() - 1;
								}
								SetData();
							}
						});
			} else {
				if (index != 0 && index < cacheMatches.size()) {
					index--;
				} else {
					index = cacheMatches.size() - 1;
				}
				SetData();
			}
			break;
		case R.id.btn_haomen_right:
			if (list.size() != 0) {
				UiHelper.buildCustomAffirmDialog(context, "提示",
						"更换玩法后，您的投注选项将不会被保存！",
						new OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Moves forward one match, wrapping from the last to the first.
								if (index != cacheMatches.size() - 1) {
									index++;
								} else {
									index = 0;
								}
								SetData();
							}
						});
			} else {
				if (index != cacheMatches.size() - 1) {
					index++;
				} else {
					index = 0;
				}
				SetData();
			}
			break;
		// The decrement stops at bet, the per-score minimum: with bet 7 and the box at '7' it only
		// shows a toast. The setText below re-runs the watcher, so the caption and bonus lines
		// after it repeat what the watcher has just done.
		case R.id.btn_haomen_bei_delete:
			String cou_d = ed_toal_money.getText().toString();
			if (cou_d != null && !cou_d.equals("")) {
				int count_d = Integer.parseInt(cou_d);
				count_d--;
				if (count_d < bet) {
					UiHelper.toast(context, "投注注数需在" + bet + "~49999注之间");
				} else {
					ed_toal_money.setText("" + count_d);
					btn_buy.setText("总计："+ (count_d*2)+"元   立即购买");
					SetBonus(count_d);
				}
			} else {
				// An empty box is refilled with bet, or with 4 when nothing is chosen.
				if (bet != 0) {
					ed_toal_money.setText("" + bet);
				}else {
					ed_toal_money.setText("4");
				}
			}
			break;
		case R.id.btn_haomen_bei_add:
			String cou_a = ed_toal_money.getText().toString();
			if (cou_a != null && !cou_a.equals("")) {
				// No upper check is needed here, because the watcher clamps the value to 49999
				// during setText.
				int count_a = Integer.parseInt(cou_a);
				count_a++;
				ed_toal_money.setText("" + count_a);
				btn_buy.setText("总计："+ (count_a*2)+"元   立即购买");
				SetBonus(count_a);
			} else {
				if (bet != 0) {
					ed_toal_money.setText("" + bet);
				}else {
					ed_toal_money.setText("4");
				}
			}
			break;
		case R.id.tv_haomen_total_money:
			// A null sid sends the user to the login screen instead of placing the bet.
			if (JC258.sid == null) {
				Intent intent = new Intent(context, LoginActivity2.class);
				startActivity(intent);
			}else{
				// Needs at least one chosen score and a share count of at least bet, so that
				// GetBonus can give every score one or more shares. A count below bet is raised to
				// bet instead of being submitted.
				if(list.size() != 0 && list != null){
					String cout_total = ed_toal_money.getText().toString();
					if(cout_total != null  && !cout_total.equals("")){
						int bet_temp = Integer.parseInt(cout_total);
						if(bet_temp < bet){
							UiHelper.toast(context, "投注注数需在" + bet + "~49999注之间");
							ed_toal_money.setText(""+bet);
							btn_buy.setText("总计："+ (bet*2)+"元   立即购买");
							SetBonus(bet);
						}else {
							CommitBet();
						}
					}else {
						UiHelper.toast(context, "请输入注数");
					}
				}else {
					UiHelper.toast(context, "请选择比赛结果");
				}
			}
			break;

			
			//主胜各项按钮
		case R.id.btn_guess_sorce_host_one:
			// Each score button toggles its highlight and flag first; its SetX then reads the new
			// flag to add or remove the block.
			if(!is_host_one_select){
				btn_host_one.setBackgroundResource(R.drawable.green_guess_sorce_left_top);
				btn_host_one.setTextColor(getResources().getColor(R.color.green_tab_text_select));
				is_host_one_select = true;
			}else {
				btn_host_one.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
				btn_host_one.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_host_one_select = false;
			}
			SetHostOne();
			break;
		case R.id.btn_guess_sorce_host_two:
			if(!is_host_two_select){
				btn_host_two.setBackgroundResource(R.drawable.green_guess_sorce_select);
				btn_host_two.setTextColor(getResources().getColor(R.color.green_tab_text_select));
				is_host_two_select = true;
			}else {
				btn_host_two.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
				btn_host_two.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_host_two_select = false;
			}
			
			SetHostTwo();
			break;
		case R.id.btn_guess_sorce_host_three:
			if(!is_host_three_select){
				btn_host_three.setBackgroundResource(R.drawable.green_guess_sorce_left_down);
				btn_host_three.setTextColor(getResources().getColor(R.color.green_tab_text_select));
				is_host_three_select = true;
			}else {
				btn_host_three.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
				btn_host_three.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_host_three_select = false;
			}
			
			SetHostThree();
			break;
		case R.id.btn_guess_sorce_host_more:
			if(!is_host_more_select){
				btn_host_more.setBackgroundResource(R.drawable.green_guess_sorce_select);
				btn_host_more.setTextColor(getResources().getColor(R.color.green_tab_text_select));
				is_host_more_select = true;
			}else {
				btn_host_more.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
				btn_host_more.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_host_more_select = false;
			}
			
			SetHostMore();
			break;
			//双方平按钮
		case R.id.btn_guess_sorce_ping:
			if(!is_ping_select){
				btn_ping.setBackgroundResource(R.drawable.green_guess_sorce_ping_select);
				btn_ping.setTextColor(getResources().getColor(R.color.green_tab_text_select));
				is_ping_select = true;
			}else {
				btn_ping.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
				btn_ping.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_ping_select = false;
			}
			
			SetPing();
			break;
			//客胜各项按钮
		case R.id.btn_guess_sorce_away_one:
			if(!is_away_one_select){
				btn_away_one.setBackgroundResource(R.drawable.green_guess_sorce_select);
				btn_away_one.setTextColor(getResources().getColor(R.color.green_tab_text_select));
				is_away_one_select = true;
			}else {
				btn_away_one.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
				btn_away_one.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_away_one_select = false;
			}
			
			SetAwayOne();
			break;
		case R.id.btn_guess_sorce_away_two:
			if(!is_away_two_select){
				btn_away_two.setBackgroundResource(R.drawable.green_guess_sorce_right_top);
				btn_away_two.setTextColor(getResources().getColor(R.color.green_tab_text_select));
				is_away_two_select = true;
			}else {
				btn_away_two.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
				btn_away_two.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_away_two_select = false;
			}
			
			SetAwayTwo();
			break;
		case R.id.btn_guess_sorce_away_three:
			if(!is_away_three_select){
				btn_away_three.setBackgroundResource(R.drawable.green_guess_sorce_select);
				btn_away_three.setTextColor(getResources().getColor(R.color.green_tab_text_select));
				is_away_three_select = true;
			}else {
				btn_away_three.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
				btn_away_three.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_away_three_select = false;
			}
			
			SetAwayThree();
			break;
		case R.id.btn_guess_sorce_away_more:
			if(!is_away_more_select){
				btn_away_more.setBackgroundResource(R.drawable.green_guess_sorce_right_down);
				btn_away_more.setTextColor(getResources().getColor(R.color.green_tab_text_select));
				is_away_more_select = true;
			}else {
				btn_away_more.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
				btn_away_more.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_away_more_select = false;
			}
			
			SetAwayMore();
			break;
		case R.id.btn_haomen_fenxi:
			// The web pages are keyed by the current match. Analysis and odds append GameId to a
			// HaoMenbetActivity base, while the recommendation page appends GameCode.
			Intent intent = new Intent(context,WebActivity.class);
			intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "key_haomen_fenxi");
			String url_fenxi = HaoMenbetActivity.HAOMEN_FENXI+cacheMatches.get(index).GameId+"&flag=0";
			intent.putExtra(WebActivity.INTENT_EXTRA_WEB_VALUE,url_fenxi);
			startActivity(intent);
			break;
		case R.id.btn_haomen_peilv:
			Intent intent1 = new Intent(context,WebActivity.class);
			intent1.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "key_haomen_peilv");
			String url_peil = HaoMenbetActivity.HAOMEN_PEILV+cacheMatches.get(index).GameId+"&flag=0&target=ep";
			intent1.putExtra(WebActivity.INTENT_EXTRA_WEB_VALUE,url_peil);
			startActivity(intent1);
			break;
		case R.id.btn_haomen_zjtj:
			Intent intent2 = new Intent(context,WebActivity.class);
			intent2.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "key_haomen_tuijian");
			String url_tuijian = GuessOneNbaMatchAdapter.RECOMMEN_WEB+cacheMatches.get(index).GameCode;
			intent2.putExtra(WebActivity.INTENT_EXTRA_WEB_VALUE,url_tuijian);
			startActivity(intent2);
			break;
		case R.id.btn_haomen_introduce:
			showGuessSorce();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the how-to-play layout in a full-screen dialog scaled by the screen width factor; its
	 * OK button dismisses the dialog.
	 */
	private void showGuessSorce() {

		// 游戏玩法界面
		View dView = View.inflate(context,
				R.layout.haomen_guess_sorce_introduce, null);
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
		final Dialog dialog = UiHelper.buildFullScreenDialog(context, dView);
		final View okButton = dView.findViewById(R.id.play_method_d_ok);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	

	/**
	 * One SelectItem per button block, reused for every toggle; testlist holds score labels and
	 * oddlist their odds at the same positions. Field initialisers run at construction, so these
	 * exist before initui's SetData clears them even though they are declared below it.
	 */
	private SelectItem selectItemHOne = new SelectItem();
	private SelectItem selectItemHTwo = new SelectItem();
	private SelectItem selectItemHThree = new SelectItem();
	private SelectItem selectItemHMore = new SelectItem();
	
	private SelectItem selectItemAOne = new SelectItem();
	private SelectItem selectItemATwo = new SelectItem();
	private SelectItem selectItemAThree = new SelectItem();
	private SelectItem selectItemAMore = new SelectItem();
	
	private SelectItem selectItemPing = new SelectItem();
	
	/**
	 * Writes the new minimum share count into the box after a toggle, so any count the user typed
	 * is reset. The setText fires the watcher, which recomputes totalM from the box before the
	 * caption line: bet 0 shows 4 and 8 yuan, bet 7 shows 7 and 14 yuan.
	 */
	private void SetTvShow(){
		totalM = bet * 2;
		if (bet == 0) {
			ed_toal_money.setText("4");
		}else {
			ed_toal_money.setText("" + bet);
		}
		btn_buy.setText("总计：" + totalM + "元   立即购买");
	}
	/**
	 * A block taken off while others of its side stay hands its 胜其他/负其他, when it holds it, to
	 * the first of them chosen, as if they had been picked afresh.
	 */
	private void passOther(SelectItem from, SelectItem... side) {
		// Only a block holding four entries carries the shared outcome, always at position 3.
		// selectItemList is searched in click order, and the first entry that is one of side
		// receives both the label and its odd, keeping testlist and oddlist paired. from is still
		// in selectItemList at this point but is not in side, so it is passed over.
		if (from.testlist.size() < 4) {
			return;
		}
		for (SelectItem to : selectMatch.selectItemList) {
			if (Arrays.asList(side).contains(to)) {
				to.testlist.add(from.testlist.get(3));
				to.oddlist.add(from.oddlist.get(3));
				return;
			}
		}
	}
	/**
	 * Host block 1:0, 2:1, 3:2 uses Odds 0, 2 and 5, plus 胜其他 from Odds 12, which all four host
	 * blocks share. If another host block is already on, only the three scores are added because
	 * 胜其他 is already held; alone, all four go in. Choosing this block first gives bet 4, and a
	 * second host block then adds 3 for bet 7.
	 */
	private void SetHostOne(){
		float host_one_a = Float.parseFloat(cacheMatches.get(index).Odds[0]);
		float host_one_b = Float.parseFloat(cacheMatches.get(index).Odds[2]);
		float host_one_c = Float.parseFloat(cacheMatches.get(index).Odds[5]);
		float host_one_d = Float.parseFloat(cacheMatches.get(index).Odds[12]);

		if (is_host_one_select) {
			if(is_host_two_select || is_host_three_select || is_host_more_select){
				bet += 3;
				list.add(host_one_a);
				list.add(host_one_b);
				list.add(host_one_c);
				
				selectItemHOne.oddlist.add(host_one_a);
				selectItemHOne.oddlist.add(host_one_b);
				selectItemHOne.oddlist.add(host_one_c);
				selectItemHOne.testlist.add("1:0");
				selectItemHOne.testlist.add("2:1");
				selectItemHOne.testlist.add("3:2");

				selectMatch.selectItemList.add(selectItemHOne);
			}else {
				bet += 4;
				list.add(host_one_a);
				list.add(host_one_b);
				list.add(host_one_c);
				list.add(host_one_d);
				
				selectItemHOne.oddlist.add(host_one_a);
				selectItemHOne.oddlist.add(host_one_b);
				selectItemHOne.oddlist.add(host_one_c);
				selectItemHOne.oddlist.add(host_one_d);
				selectItemHOne.testlist.add("1:0");
				selectItemHOne.testlist.add("2:1");
				selectItemHOne.testlist.add("3:2");
				selectItemHOne.testlist.add("胜其他");
				
				selectMatch.selectItemList.add(selectItemHOne);
			}
		} else {
			// The 3-or-4 choice on removal depends on the current flags of the other blocks. While
			// others stay, this block's 胜其他 passes to one of them, so only its three scores go.
			if(is_host_two_select || is_host_three_select || is_host_more_select){
				bet -= 3;
				// Must run before the clear below, since it reads position 3 of this block's
				// lists. Odds 12 stays in list because it now belongs to the receiving block,
				// which matches bet dropping by only 3.
				passOther(selectItemHOne, selectItemHTwo, selectItemHThree, selectItemHMore);
				list.remove(host_one_a);
				list.remove(host_one_b);
				list.remove(host_one_c);
			}else {
				// No other host block is on, so this block holds 胜其他 and all four odds come out,
				// leaving bet at whatever the draw and away blocks hold.
				bet -= 4;
				list.remove(host_one_a);
				list.remove(host_one_b);
				list.remove(host_one_c);
				list.remove(host_one_d);
			}
			
			// Clearing and detaching leave the block ready to be added again from scratch on its
			// next toggle.
			selectItemHOne.oddlist.clear();
			selectItemHOne.testlist.clear();
			selectMatch.selectItemList.remove(selectItemHOne);
		}
		SetTvShow();
	}
	/**
	 * Same scheme as SetHostOne for 2:0, 3:1, 4:2 from Odds 1, 4 and 8, with the shared 胜其他 at
	 * Odds 12.
	 */
	private void SetHostTwo(){
		float host_two_a = Float.parseFloat(cacheMatches.get(index).Odds[1]);
		float host_two_b = Float.parseFloat(cacheMatches.get(index).Odds[4]);
		float host_two_c = Float.parseFloat(cacheMatches.get(index).Odds[8]);
		float host_two_d = Float.parseFloat(cacheMatches.get(index).Odds[12]);

		if (is_host_two_select) {
			if(is_host_one_select || is_host_three_select || is_host_more_select){
				bet += 3;
				list.add(host_two_a);
				list.add(host_two_b);
				list.add(host_two_c);
				
				selectItemHTwo.oddlist.add(host_two_a);
				selectItemHTwo.oddlist.add(host_two_b);
				selectItemHTwo.oddlist.add(host_two_c);
				selectItemHTwo.testlist.add("2:0");
				selectItemHTwo.testlist.add("3:1");
				selectItemHTwo.testlist.add("4:2");

				selectMatch.selectItemList.add(selectItemHTwo);
			}else {
				bet += 4;
				list.add(host_two_a);
				list.add(host_two_b);
				list.add(host_two_c);
				list.add(host_two_d);
				
				selectItemHTwo.oddlist.add(host_two_a);
				selectItemHTwo.oddlist.add(host_two_b);
				selectItemHTwo.oddlist.add(host_two_c);
				selectItemHTwo.oddlist.add(host_two_d);
				selectItemHTwo.testlist.add("2:0");
				selectItemHTwo.testlist.add("3:1");
				selectItemHTwo.testlist.add("4:2");
				selectItemHTwo.testlist.add("胜其他");
				
				selectMatch.selectItemList.add(selectItemHTwo);
			}
		} else {
			if(is_host_one_select || is_host_three_select || is_host_more_select){
				bet -= 3;
				passOther(selectItemHTwo, selectItemHOne, selectItemHThree, selectItemHMore);
				list.remove(host_two_a);
				list.remove(host_two_b);
				list.remove(host_two_c);
			}else {
				bet -= 4;
				list.remove(host_two_a);
				list.remove(host_two_b);
				list.remove(host_two_c);
				list.remove(host_two_d);
			}
			selectItemHTwo.oddlist.clear();
			selectItemHTwo.testlist.clear();
			selectMatch.selectItemList.remove(selectItemHTwo);
		}
		SetTvShow();
	}
	/**
	 * Same scheme as SetHostOne for 3:0, 4:1, 5:2 from Odds 3, 7 and 11, with the shared 胜其他 at
	 * Odds 12.
	 */
	private void SetHostThree(){
		float host_three_a = Float.parseFloat(cacheMatches.get(index).Odds[3]);
		float host_three_b = Float.parseFloat(cacheMatches.get(index).Odds[7]);
		float host_three_c = Float.parseFloat(cacheMatches.get(index).Odds[11]);
		float host_three_d = Float.parseFloat(cacheMatches.get(index).Odds[12]);

		if (is_host_three_select) {
			if(is_host_one_select || is_host_two_select || is_host_more_select){
				bet += 3;
				list.add(host_three_a);
				list.add(host_three_b);
				list.add(host_three_c);
				
				selectItemHThree.oddlist.add(host_three_a);
				selectItemHThree.oddlist.add(host_three_b);
				selectItemHThree.oddlist.add(host_three_c);
				selectItemHThree.testlist.add("3:0");
				selectItemHThree.testlist.add("4:1");
				selectItemHThree.testlist.add("5:2");

				selectMatch.selectItemList.add(selectItemHThree);
			}else {
				bet += 4;
				list.add(host_three_a);
				list.add(host_three_b);
				list.add(host_three_c);
				list.add(host_three_d);
				
				selectItemHThree.oddlist.add(host_three_a);
				selectItemHThree.oddlist.add(host_three_b);
				selectItemHThree.oddlist.add(host_three_c);
				selectItemHThree.oddlist.add(host_three_d);
				selectItemHThree.testlist.add("3:0");
				selectItemHThree.testlist.add("4:1");
				selectItemHThree.testlist.add("5:2");
				selectItemHThree.testlist.add("胜其他");
				
				selectMatch.selectItemList.add(selectItemHThree);
			}
		} else {
			if(is_host_one_select || is_host_two_select || is_host_more_select){
				bet -= 3;
				passOther(selectItemHThree, selectItemHOne, selectItemHTwo, selectItemHMore);
				list.remove(host_three_a);
				list.remove(host_three_b);
				list.remove(host_three_c);
			}else {
				bet -= 4;
				list.remove(host_three_a);
				list.remove(host_three_b);
				list.remove(host_three_c);
				list.remove(host_three_d);
			}
			selectItemHThree.oddlist.clear();
			selectItemHThree.testlist.clear();
			selectMatch.selectItemList.remove(selectItemHThree);
		}
		SetTvShow();
	}
	/**
	 * Same scheme as SetHostOne for 4:0, 5:0, 5:1 from Odds 6, 9 and 10, with the shared 胜其他 at
	 * Odds 12.
	 */
	private void SetHostMore(){
		float host_two_a = Float.parseFloat(cacheMatches.get(index).Odds[6]);
		float host_two_b = Float.parseFloat(cacheMatches.get(index).Odds[9]);
		float host_two_c = Float.parseFloat(cacheMatches.get(index).Odds[10]);
		float host_two_d = Float.parseFloat(cacheMatches.get(index).Odds[12]);

		if (is_host_more_select) {
			if(is_host_one_select || is_host_two_select || is_host_three_select){
				bet += 3;
				list.add(host_two_a);
				list.add(host_two_b);
				list.add(host_two_c);
				
				selectItemHMore.oddlist.add(host_two_a);
				selectItemHMore.oddlist.add(host_two_b);
				selectItemHMore.oddlist.add(host_two_c);
				selectItemHMore.testlist.add("4:0");
				selectItemHMore.testlist.add("5:0");
				selectItemHMore.testlist.add("5:1");

				selectMatch.selectItemList.add(selectItemHMore);
			}else {
				bet += 4;
				list.add(host_two_a);
				list.add(host_two_b);
				list.add(host_two_c);
				list.add(host_two_d);
				
				selectItemHMore.oddlist.add(host_two_a);
				selectItemHMore.oddlist.add(host_two_b);
				selectItemHMore.oddlist.add(host_two_c);
				selectItemHMore.oddlist.add(host_two_d);
				selectItemHMore.testlist.add("4:0");
				selectItemHMore.testlist.add("5:0");
				selectItemHMore.testlist.add("5:1");
				selectItemHMore.testlist.add("胜其他");
				
				selectMatch.selectItemList.add(selectItemHMore);
			}
		} else {
			if(is_host_one_select || is_host_two_select || is_host_three_select){
				bet -= 3;
				passOther(selectItemHMore, selectItemHOne, selectItemHTwo, selectItemHThree);
				list.remove(host_two_a);
				list.remove(host_two_b);
				list.remove(host_two_c);
			}else {
				bet -= 4;
				list.remove(host_two_a);
				list.remove(host_two_b);
				list.remove(host_two_c);
				list.remove(host_two_d);
			}
			selectItemHMore.oddlist.clear();
			selectItemHMore.testlist.clear();
			selectMatch.selectItemList.remove(selectItemHMore);
		}
		SetTvShow();
	}
	
	/**
	 * Draw block with five fixed entries, 0:0 to 3:3 and 平其他, from Odds 13 to 17. No other block
	 * shares them, so it moves bet and list by exactly 5 in either direction.
	 */
	private void SetPing(){
		float host_two_a = Float.parseFloat(cacheMatches.get(index).Odds[13]);
		float host_two_b = Float.parseFloat(cacheMatches.get(index).Odds[14]);
		float host_two_c = Float.parseFloat(cacheMatches.get(index).Odds[15]);
		float host_two_d = Float.parseFloat(cacheMatches.get(index).Odds[16]);
		float host_two_e = Float.parseFloat(cacheMatches.get(index).Odds[17]);

		if (is_ping_select) {
			bet += 5;
			list.add(host_two_a);
			list.add(host_two_b);
			list.add(host_two_c);
			list.add(host_two_d);
			list.add(host_two_e);
			
			selectItemPing.oddlist.add(host_two_a);
			selectItemPing.oddlist.add(host_two_b);
			selectItemPing.oddlist.add(host_two_c);
			selectItemPing.oddlist.add(host_two_d);
			selectItemPing.oddlist.add(host_two_e);
			selectItemPing.testlist.add("0:0");
			selectItemPing.testlist.add("1:1");
			selectItemPing.testlist.add("2:2");
			selectItemPing.testlist.add("3:3");
			selectItemPing.testlist.add("平其他");
			
			selectMatch.selectItemList.add(selectItemPing);
		} else { 
			bet -= 5;
			list.remove(host_two_a);
			list.remove(host_two_b);
			list.remove(host_two_c);
			list.remove(host_two_d);
			list.remove(host_two_e);
			
			selectItemPing.oddlist.clear();
			selectItemPing.testlist.clear();
			selectMatch.selectItemList.remove(selectItemPing);
		}
		SetTvShow();
	}
	
	/**
	 * Away counterpart of SetHostOne: 0:1, 1:2, 2:3 from Odds 18, 20 and 23, with 负其他 at Odds 30
	 * shared among the four away blocks and handed on through passOther.
	 */
	private void SetAwayOne(){
		float host_two_a = Float.parseFloat(cacheMatches.get(index).Odds[18]);
		float host_two_b = Float.parseFloat(cacheMatches.get(index).Odds[20]);
		float host_two_c = Float.parseFloat(cacheMatches.get(index).Odds[23]);
		float host_two_d = Float.parseFloat(cacheMatches.get(index).Odds[30]);

		if (is_away_one_select) {
			if(is_away_two_select || is_away_three_select ||is_away_more_select){
				bet += 3;
				list.add(host_two_a);
				list.add(host_two_b);
				list.add(host_two_c);
				
				selectItemAOne.oddlist.add(host_two_a);
				selectItemAOne.oddlist.add(host_two_b);
				selectItemAOne.oddlist.add(host_two_c);
				selectItemAOne.testlist.add("0:1");
				selectItemAOne.testlist.add("1:2");
				selectItemAOne.testlist.add("2:3");

				selectMatch.selectItemList.add(selectItemAOne);
			}else {
				bet += 4;
				list.add(host_two_a);
				list.add(host_two_b);
				list.add(host_two_c);
				list.add(host_two_d);
				
				selectItemAOne.oddlist.add(host_two_a);
				selectItemAOne.oddlist.add(host_two_b);
				selectItemAOne.oddlist.add(host_two_c);
				selectItemAOne.oddlist.add(host_two_d);
				selectItemAOne.testlist.add("0:1");
				selectItemAOne.testlist.add("1:2");
				selectItemAOne.testlist.add("2:3");
				selectItemAOne.testlist.add("负其他");
				
				selectMatch.selectItemList.add(selectItemAOne);
			}
		} else {
			if(is_away_two_select || is_away_three_select ||is_away_more_select){
				bet -= 3;
				passOther(selectItemAOne, selectItemATwo, selectItemAThree, selectItemAMore);
				list.remove(host_two_a);
				list.remove(host_two_b);
				list.remove(host_two_c);
			}else {
				bet -= 4;
				list.remove(host_two_a);
				list.remove(host_two_b);
				list.remove(host_two_c);
				list.remove(host_two_d);
			}
			selectItemAOne.oddlist.clear();
			selectItemAOne.testlist.clear();
			selectMatch.selectItemList.remove(selectItemAOne);
		}
		SetTvShow();
	}
	/**
	 * Same away scheme for 0:2, 1:3, 2:4 from Odds 19, 22 and 26, with the shared 负其他 at Odds 30.
	 */
	private void SetAwayTwo(){
		float host_two_a = Float.parseFloat(cacheMatches.get(index).Odds[19]);
		float host_two_b = Float.parseFloat(cacheMatches.get(index).Odds[22]);
		float host_two_c = Float.parseFloat(cacheMatches.get(index).Odds[26]);
		float host_two_d = Float.parseFloat(cacheMatches.get(index).Odds[30]);

		if (is_away_two_select) {
			if(is_away_one_select || is_away_three_select ||is_away_more_select){
				bet += 3;
				list.add(host_two_a);
				list.add(host_two_b);
				list.add(host_two_c);
				
				selectItemATwo.oddlist.add(host_two_a);
				selectItemATwo.oddlist.add(host_two_b);
				selectItemATwo.oddlist.add(host_two_c);
				selectItemATwo.testlist.add("0:2");
				selectItemATwo.testlist.add("1:3");
				selectItemATwo.testlist.add("2:4");

				selectMatch.selectItemList.add(selectItemATwo);
			}else {
				bet += 4;
				list.add(host_two_a);
				list.add(host_two_b);
				list.add(host_two_c);
				list.add(host_two_d);
				
				selectItemATwo.oddlist.add(host_two_a);
				selectItemATwo.oddlist.add(host_two_b);
				selectItemATwo.oddlist.add(host_two_c);
				selectItemATwo.oddlist.add(host_two_d);
				selectItemATwo.testlist.add("0:2");
				selectItemATwo.testlist.add("1:3");
				selectItemATwo.testlist.add("2:4");
				selectItemATwo.testlist.add("负其他");
				
				selectMatch.selectItemList.add(selectItemATwo);
			}
		} else {
			if(is_away_one_select || is_away_three_select ||is_away_more_select){
				bet -= 3;
				passOther(selectItemATwo, selectItemAOne, selectItemAThree, selectItemAMore);
				list.remove(host_two_a);
				list.remove(host_two_b);
				list.remove(host_two_c);
			}else {
				bet -= 4;
				list.remove(host_two_a);
				list.remove(host_two_b);
				list.remove(host_two_c);
				list.remove(host_two_d);
			}
			selectItemATwo.oddlist.clear();
			selectItemATwo.testlist.clear();
			selectMatch.selectItemList.remove(selectItemATwo);
		}
		SetTvShow();
	}
	/**
	 * Same away scheme for 0:3, 1:4, 2:5 from Odds 21, 25 and 29, with the shared 负其他 at Odds 30.
	 */
	private void SetAwayThree(){
		float host_two_a = Float.parseFloat(cacheMatches.get(index).Odds[21]);
		float host_two_b = Float.parseFloat(cacheMatches.get(index).Odds[25]);
		float host_two_c = Float.parseFloat(cacheMatches.get(index).Odds[29]);
		float host_two_d = Float.parseFloat(cacheMatches.get(index).Odds[30]);

		if (is_away_three_select) {
			if(is_away_one_select || is_away_two_select ||is_away_more_select){
				bet += 3;
				list.add(host_two_a);
				list.add(host_two_b);
				list.add(host_two_c);
				
				selectItemAThree.oddlist.add(host_two_a);
				selectItemAThree.oddlist.add(host_two_b);
				selectItemAThree.oddlist.add(host_two_c);
				selectItemAThree.testlist.add("0:3");
				selectItemAThree.testlist.add("1:4");
				selectItemAThree.testlist.add("2:5");

				selectMatch.selectItemList.add(selectItemAThree);
			}else {
				bet += 4;
				list.add(host_two_a);
				list.add(host_two_b);
				list.add(host_two_c);
				list.add(host_two_d);
				
				selectItemAThree.oddlist.add(host_two_a);
				selectItemAThree.oddlist.add(host_two_b);
				selectItemAThree.oddlist.add(host_two_c);
				selectItemAThree.oddlist.add(host_two_d);
				selectItemAThree.testlist.add("0:3");
				selectItemAThree.testlist.add("1:4");
				selectItemAThree.testlist.add("2:5");
				selectItemAThree.testlist.add("负其他");
				
				selectMatch.selectItemList.add(selectItemAThree);
			}
		} else {
			if(is_away_one_select || is_away_two_select ||is_away_more_select){
				bet -= 3;
				passOther(selectItemAThree, selectItemAOne, selectItemATwo, selectItemAMore);
				list.remove(host_two_a);
				list.remove(host_two_b);
				list.remove(host_two_c);
			}else {
				bet -= 4;
				list.remove(host_two_a);
				list.remove(host_two_b);
				list.remove(host_two_c);
				list.remove(host_two_d);
			}
			selectItemAThree.oddlist.clear();
			selectItemAThree.testlist.clear();
			selectMatch.selectItemList.remove(selectItemAThree);
		}
		SetTvShow();
	}
	/**
	 * Same away scheme for 0:4, 0:5, 1:5 from Odds 24, 27 and 28, with the shared 负其他 at Odds 30.
	 */
	private void SetAwayMore(){
		float host_two_a = Float.parseFloat(cacheMatches.get(index).Odds[24]);
		float host_two_b = Float.parseFloat(cacheMatches.get(index).Odds[27]);
		float host_two_c = Float.parseFloat(cacheMatches.get(index).Odds[28]);
		float host_two_d = Float.parseFloat(cacheMatches.get(index).Odds[30]);

		if (is_away_more_select) {
			if(is_away_one_select || is_away_two_select ||is_away_three_select){
				bet += 3;
				list.add(host_two_a);
				list.add(host_two_b);
				list.add(host_two_c);
				
				selectItemAMore.oddlist.add(host_two_a);
				selectItemAMore.oddlist.add(host_two_b);
				selectItemAMore.oddlist.add(host_two_c);
				selectItemAMore.testlist.add("0:4");
				selectItemAMore.testlist.add("0:5");
				selectItemAMore.testlist.add("1:5");

				selectMatch.selectItemList.add(selectItemAMore);
			}else {
				bet += 4;
				list.add(host_two_a);
				list.add(host_two_b);
				list.add(host_two_c);
				list.add(host_two_d);
				
				selectItemAMore.oddlist.add(host_two_a);
				selectItemAMore.oddlist.add(host_two_b);
				selectItemAMore.oddlist.add(host_two_c);
				selectItemAMore.oddlist.add(host_two_d);
				selectItemAMore.testlist.add("0:4");
				selectItemAMore.testlist.add("0:5");
				selectItemAMore.testlist.add("1:5");
				selectItemAMore.testlist.add("负其他");
				
				selectMatch.selectItemList.add(selectItemAMore);
			}
		} else {
			if(is_away_one_select || is_away_two_select ||is_away_three_select){
				bet -= 3;
				passOther(selectItemAMore, selectItemAOne, selectItemATwo, selectItemAThree);
				list.remove(host_two_a);
				list.remove(host_two_b);
				list.remove(host_two_c);
			}else {
				bet -= 4;
				list.remove(host_two_a);
				list.remove(host_two_b);
				list.remove(host_two_c);
				list.remove(host_two_d);
			}
			selectItemAMore.oddlist.clear();
			selectItemAMore.testlist.clear();
			selectMatch.selectItemList.remove(selectItemAMore);
		}
		SetTvShow();
	}
	/**
	 * Shows the payout range for tbet shares over the chosen scores. After list is sorted
	 * ascending, GetBonus splits tbet so that lower odds get more shares, and each payout is
	 * shares × odd × 2 yuan. For odds 2.0 and 4.0 with 4 shares, the split is 3 and 1, giving 12.0
	 * and 8.0, shown as 8.0元~12.0元, and prz_max keeps 12.0.
	 */
	private void SetBonus(int tbet) {
		// 排序 最小赔率为最后倍数的元素
		Collections.sort(list);
		List<Float> list1 = GetBonus(list, tbet);
		List<Float> list2 = new ArrayList<Float>();
		for (int i = 0; i < list1.size(); i++) {
			// list and list1 line up index by index because GetBonus builds its result in the
			// order of the list it is given.
			float f = list.get(i);
			f = list1.get(i) * f * 2;
			list2.add(f);
		}
		// 最低奖金
		Collections.sort(list2);

		// Empty when nothing is chosen, because GetBonus then returns an empty list, so the range
		// is blanked.
		if (list2.size() != 0 && list2 != null) {
			float s_small = list2.get(0);
			prz_max = list2.get(list2.size() - 1);
			tv_bonus.setText(s_small + "元~" + prz_max + "元");
		} else {
			tv_bonus.setText("");
		}
	}
	/**
	 * Splits total shares across the given odds so that every payout (share × odd) is about equal,
	 * as whole counts of at least one each. The ideal share for odd o is total divided by (o ×
	 * Σ1/o).
	 */
	private List<Float> GetBonus(List<Float> przamtList, int total) {
		List<Float> floatList = new ArrayList<Float>();
		float b = 0;
		// b is the sum of 1/odd. With an empty list it stays 0, a becomes infinite, and every loop
		// below is skipped, so the result is empty.
		for (int i = 0; i < przamtList.size(); i++) {
			b += 1 / (float) przamtList.get(i);
		}
		// a is the common payout per share. For odds 2.0 and 4.0 with total 4: b = 0.75, a ≈ 5.33,
		// and the ideal shares are about 2.67 and 1.33.
		float a = (float) total / b;
		for (int i = 0; i < przamtList.size(); i++) {
			float bs = a / (float) przamtList.get(i);
			floatList.add(bs);
		}
		float sum = 0;
		for (int i = 0; i < floatList.size(); i++) {
			// Rounded to the nearest whole number but never below one, so the example becomes 3
			// and 1, which sums to 4 and needs no correction.
			float s = Math.max(1, Math.round(floatList.get(i)));
			floatList.set(i, s);
			sum += s;
		}

		float diff = sum - (float) total;
		// Too many shares: repeated passes take one from each entry above 1, in order, until the
		// excess is gone. If every entry reaches 1 first, the loop ends with the sum still above
		// total, which can only happen when total is below the number of odds.
		if (diff > 0) {
			boolean hasOp;
			do {
				hasOp = false;
				for (int i = 0, leng = floatList.size(); i < leng; i++) {
					float s = floatList.get(i);
					if (s > 1) {
						floatList.set(i, s - 1);
						diff--;
						if (diff == 0)
							return floatList;
						hasOp = true;
					}
				}
			} while (hasOp);
		} else if (diff < 0) {
			// Too few shares: one is added to each entry from the start, in a single pass. Three
			// odds of 1.5 with total 4 round to 1, 1, 1, and then the first becomes 2.
			for (int i = 0; i < floatList.size(); i++) {
				floatList.set(i, floatList.get(i) + 1);
				diff++;
				if (diff == 0)
					return floatList;
			}
		}
		return floatList;
	}
	/**
	 * Builds the order from the chosen blocks and sends it; the buy handler calls it only after
	 * checking login, a non-empty selection and a share count of at least bet.
	 */
	private void CommitBet() {
		
		StringBuffer sbuff_content = new StringBuffer();
		StringBuffer sbuff_odds = new StringBuffer();
		// One GameId per match, sent as gameno_list.
		List<Long> gameid_list = new ArrayList<Long>();
		List<Float> listTwo = new ArrayList<Float>();
		
		// selectMatch is stamped with the current match's ids only when the list is empty. After a
		// failed request it stays in the list and is reused, since SetData is the only place that
		// clears it.
		if(selectMatchList.size() == 0){
			selectMatch.GameId = cacheMatches.get(index).GameId;
			selectMatch.GameNo = cacheMatches.get(index).GameNo;
			selectMatch.Handicap = cacheMatches.get(index).Handicap;
			selectMatchList.add(selectMatch);
		}
		for (int i = 0; i < selectMatchList.size(); i++) {
			gameid_list.add(selectMatchList.get(i).GameId);
			// Each match adds '/GameId^GameNo^Handicap:[' to the content and '/GameId:[' to the
			// odds, followed by the labels and odds of every chosen block in click order.
			sbuff_content.append("/").append(selectMatchList.get(i).GameId).append("^")
				.append(selectMatchList.get(i).GameNo).append("^")
				.append(selectMatchList.get(i).Handicap).append(":").append("[");
			
			sbuff_odds.append("/").append(selectMatchList.get(i).GameId).append(":").append("[");
			for (int j = 0; j < selectMatchList.get(i).selectItemList.size(); j++) {
				for (int k = 0; k < selectMatchList.get(i).selectItemList.get(j).oddlist.size(); k++) {
					// testlist and oddlist are read at the same k, which relies on each SelectItem
					// keeping them the same length and order.
					sbuff_content.append(selectMatchList.get(i).selectItemList.get(j).testlist.get(k)).append(",");
					sbuff_odds.append(selectMatchList.get(i).selectItemList.get(j).oddlist.get(k)).append(",");
					// listTwo collects odds in content order rather than the sorted order of list,
					// so the share split computed from it lines up with the scores in
					// project_content.
					listTwo.add(selectMatchList.get(i).selectItemList.get(j).oddlist.get(k));
				}
			}
			// Removes the trailing comma after the last score. At least one score is present,
			// because a non-empty list means at least one block sits in selectItemList.
			sbuff_content.deleteCharAt(sbuff_content.length() - 1);
			sbuff_odds.deleteCharAt(sbuff_odds.length() - 1);
			sbuff_content.append("]");
			sbuff_odds.append("]");
		}
		BetOrder order = new BetOrder();
		order.lottery_id = 21;
		// The rule string carries the yuan total, e.g. totalM 8 gives '单关:1:8'.
		order.bet_rule = "单关:1:"+totalM;
		order.project_type = 1;
		order.bet_mode = 1;
		// deleteCharAt(0) strips the leading '/'. One host block chosen alone yields content of
		// the form GameId^GameNo^Handicap:[1:0,2:1,3:2,胜其他].
		order.project_content = sbuff_content.deleteCharAt(0).toString();
		order.multiple = 1;
		order.total_amt = totalM;
		order.share_cnt = 1;
		order.unit_share_amt = totalM;
		order.init_share = 1;
		order.privacy_type = 3;
		order.reserve_flag = 0;
		order.reserve_share = 0;
		order.comm_pct = 0;
		// Stripped the same way, giving GameId:[ followed by the four odds separated by commas and
		// a closing bracket in the single-block case.
		order.vote_odds = sbuff_odds.deleteCharAt(0).toString();
		order.is_bask = 0;
		order.est_prz = prz_max;
		order.gameno_list = gameid_list;
		order.is_single = 0;
		order.selectMatches = selectMatchList;
		// totalM / 2 turns yuan back into shares, so list_bei is the per-score share split for the
		// amount being paid. It is computed like the displayed bonus, but over the unsorted odds.
		order.list_bei = GetBonus(listTwo,totalM/2);
		
		// The callback runs when the proxy finishes and reads the outcome from this same request
		// object, which is why the local is final.
		final ReqBetHaoMenGuessSorce request = new ReqBetHaoMenGuessSorce(context, order, false);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				if (request.isSuccessed()) {
					onBetSuccessed();
				} else {
					UiHelper.toast(context, request.getMsg());
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback,
				true, false);
		proxy.execute();
	}

	/**
	 * A successful bet clears every choice through SetData before the confirmation dialog, so a
	 * further buy tap finds no chosen scores.
	 */
	private void onBetSuccessed() {
		SetData();
		UiHelper.buildCustomAffirmDialog(context, "提示", "恭喜您投注成功！");
	}
	
}
