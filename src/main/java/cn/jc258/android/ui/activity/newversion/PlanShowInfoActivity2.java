/*
 * Shows the details of one shared bet plan, identified by an id read from the launching Intent,
 * and lets a logged-in user follow it at a chosen multiple. onCreate binds the views and starts
 * the detail request. That request's callback stores planShowDetail and calls setMessage, which
 * fills the summary fields and builds one row per game through setGameList. The multiple EditText
 * is the shared state: the TextWatcher, the plus and minus layouts, setGenDanMoney and the follow
 * dialog all read its text. Confirming the follow dialog sends ReqPlanShowFollow, and on success a
 * flag is written to shared preferences.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.BetRecordGame;
import cn.jc258.android.entity.user.PlanShowDetail;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetPlanShowDetail;
import cn.jc258.android.net.user.ReqPlanShowFollow;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.GetExploitsUtil2;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.ShareUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.DateUtil;
import com.fenrovik.lib.util.NumberUtil;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.List;

/**
 * The activity itself is the click listener only for the plus and minus layouts; every other view
 * gets an anonymous listener.
 */
public class PlanShowInfoActivity2 extends BaseActivity implements OnClickListener{
	
	/**
	 * 方案的id
	 */
	public static final String PLANSHOWINFO_ID = "plan-showinfo-pid";

	/**
	 * Stays null until the detail request's callback receives a non-null detail, so the share
	 * button, the follow button and onMultipleChanged all check it before use.
	 */
	private PlanShowDetail planShowDetail = null;

	/**
	 * Holds a single view built by GetExploitsUtil2; setMessage clears it before adding, so the
	 * icons are not stacked again when setMessage runs twice.
	 */
	private LinearLayout act_plan_info_basket_zhanji_icon;

	private LinearLayout act_plan_info_foot_zhanji_icon;
	
	private  LinearLayout act_pi2_llayout_reduce;
	
	private  LinearLayout act_pi2_llayout_plus;
	
	private TextView act_plan_info_fqsj;

	private TextView act_plan_info_jssj;

	private TextView act_plan_info_tcbl;

	private TextView act_plan_info_tzje;

	private TextView act_plan_info_hbl;

	private TextView act_plan_info_bs;

	private TextView act_plan_info_ggfs;

	private TextView act_plan_info_yjjj;
	private TextView act_plan_info_touzhuneirong;
	
	private TextView act_plan_info_title;
	
	private TextView act_plan_info_faqiren;
	
	private TextView act_plan_info_zhuangtai;	
	
	private LinearLayout act_plan_info_touzhuneirong_layout;
	
	private LinearLayout act_plan_info_touzhuneirong_layout_title;
	
	private Button act_plan_info_ok_button;	
	
	private TextView act_plan_info_unit_amt;
	
	private TextView act_plan_info_beishu;	
	
	private LinearLayout plan_show_info_paly_type;
	
	private View  plan_show_info_paly_view;
	
	/**
	 * Its text is the follow multiple that every amount calculation reads; the watcher and the
	 * plus and minus handlers keep it between 1 and 99999, but it can still be empty.
	 */
	private EditText act_plan_info_gendan_beishu;
	/**
	 * Stays -1 when the Intent carries no id, and is then still passed to the detail and follow
	 * requests.
	 */
	private long projectId = -1;

	private TextView act_plan_info_huibao;

	
	/**
	 * Reassigned for every row in setGameList, so after the loop it points at the last row's view;
	 * the per-row listeners look views up in the txts arrays by tag instead.
	 */
	private TextView act_bet_gamelist_item_game_touzhu_text1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_plan_info2);
		// Falls back to -1 when the extra is missing.
		projectId = getIntent().getLongExtra(PLANSHOWINFO_ID, -1);
		
		initHeader();
		// getControl must run before the next lines because it assigns act_plan_info_ok_button,
		// which is dereferenced below, and the views that setMessage writes to.
		getControl();
		initData(projectId);
		act_plan_info_ok_button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				doOnFollowClick();
			}
		});
		
	}
	
	/**
	 * 处理跟单事件
	 */
	private void doOnFollowClick()
	{
		// A null sid means no login; the dialog's first button does nothing and the second opens
		// LoginActivity2.
		if (JC258.sid == null) {
			UiHelper.buildCustomAffirmDialog(PlanShowInfoActivity2.this, "登录", "尚未登录，不能跟单",
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									PlanShowInfoActivity2.this,
									LoginActivity2.class);
							startActivity(intent);
						}
					});
		} else if (planShowDetail != null) {
			// Reached only once the detail has loaded; before that, tapping follow does nothing.
			final String s = act_plan_info_gendan_beishu.getText().toString();
			String str = s;
			// An empty field is treated as multiple 1 and written back, which also fires the
			// TextWatcher and refreshes the amount.
			if (str == null || str.length() == 0) {
				str = "1";
				act_plan_info_gendan_beishu.setText(str);
			}
			final int multiple = Integer.parseInt(str);
			// Multiplies before truncating, e.g. unit_amt 2.5 and multiple 3 gives (int)7.5 = 7.
			final int totalMoney = (int) (planShowDetail.unit_amt * multiple);
			String message = "单倍金额：" + (int) planShowDetail.unit_amt
					+ " 元，跟单倍数：" + multiple + " 倍，总金额：" + totalMoney + " 元，是否跟单？";
			UiHelper.buildCustomAffirmDialog(PlanShowInfoActivity2.this, "跟单确认", message,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The follow request is sent only from the confirm button; cancel does
							// nothing.
							followData(projectId, multiple);
						}
					});
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initHeader() {
		setHeaderTitle("晒单跟单详情");
		showLeftButton("返回", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Empty label; the share icon drawable is shown instead.
		showRightButton("", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The share text needs the loaded detail; tapping before it arrives does
				// nothing.
				if (planShowDetail == null) {
					return;
				}
				StringBuffer content = new StringBuffer();
				// Text is lottery name, "-", project id, a fixed suffix and the share url, passed
				// unchanged to ShareUtil.
				content.append(planShowDetail.lottery_name).append("-")
						.append(planShowDetail.project_id).append("分享-示例应用")
						.append(planShowDetail.share_url);
				ShareUtil.getInstance(PlanShowInfoActivity2.this).doShare(content.toString());
			}
		}, R.drawable.app_header_right_img_share);
	}
	
	/**
	 * 晒单
	 */
	private void toSharePlan(){
		if(planShowDetail==null) {
			Lg.d("=======", "======planShowDetail == null");
		} else {
			StringBuffer content = new StringBuffer();
			content.append(planShowDetail.lottery_name).append("-").append(planShowDetail.project_id).append("分享-示例应用").append(planShowDetail.share_url);
		}
	}

	
	/**
	 * Binds every view field, gives the follow button initial focus, and attaches the plus, minus
	 * and text-change listeners.
	 */
	private void getControl() {
		act_plan_info_beishu = (TextView) findViewById(R.id.act_plan_info_beishu);
		act_plan_info_huibao = (TextView) findViewById(R.id.act_plan_info_huibao);
		act_plan_info_title = (TextView) findViewById(R.id.act_plan_info_title);
		act_plan_info_faqiren = (TextView) findViewById(R.id.act_plan_info_faqiren);
		act_plan_info_zhuangtai = (TextView) findViewById(R.id.act_plan_info_zhuangtai);
		act_plan_info_foot_zhanji_icon = (LinearLayout)findViewById(R.id.act_plan_info_foot_zhanji_icon);
		act_plan_info_basket_zhanji_icon = (LinearLayout)findViewById(R.id.act_plan_info_basket_zhanji_icon);
		act_plan_info_touzhuneirong = (TextView) findViewById(R.id.act_plan_info_touzhuneirong);
		act_plan_info_touzhuneirong_layout = (LinearLayout) findViewById(R.id.act_plan_info_touzhuneirong_layout);
		act_plan_info_touzhuneirong_layout_title=(LinearLayout)findViewById(R.id.act_plan_info_touzhuneirong_layout_title);
		act_plan_info_unit_amt=(TextView)findViewById(R.id.act_plan_info_unit_amt);
		act_plan_info_gendan_beishu=(EditText) findViewById(R.id.act_plan_info_gendan_beishu);
		act_plan_info_ok_button=(Button) findViewById(R.id.act_plan_info_ok_button);
		plan_show_info_paly_type = (LinearLayout) findViewById(R.id.plan_show_info_paly_type);
		plan_show_info_paly_view = (View) findViewById(R.id.plan_show_info_paly_view);
		
		// Making the button focusable in touch mode and requesting focus keeps the initial focus
		// off the multiple EditText.
		act_plan_info_ok_button.setFocusable(true);
		act_plan_info_ok_button.setFocusableInTouchMode(true);
		act_plan_info_ok_button.requestFocus();
		
		act_plan_info_fqsj = (TextView) findViewById(R.id.act_plan_info_fqsj);
		act_plan_info_jssj = (TextView) findViewById(R.id.act_plan_info_jssj);
		act_plan_info_tcbl = (TextView) findViewById(R.id.act_plan_info_tcbl);
		act_plan_info_tzje = (TextView) findViewById(R.id.act_plan_info_tzje);
		act_plan_info_hbl = (TextView) findViewById(R.id.act_plan_info_hbl);
		act_plan_info_bs = (TextView) findViewById(R.id.act_plan_info_bs);
		act_plan_info_ggfs = (TextView) findViewById(R.id.act_plan_info_ggfs);
		act_plan_info_yjjj = (TextView) findViewById(R.id.act_plan_info_yjjj);
		
		act_pi2_llayout_reduce = (LinearLayout)findViewById(R.id.act_pi2_llayout_reduce);
		
		act_pi2_llayout_plus = (LinearLayout)findViewById(R.id.act_pi2_llayout_plus);
		// Both layouts are dispatched by id in onClick below.
		act_pi2_llayout_reduce.setOnClickListener(this);
		act_pi2_llayout_plus.setOnClickListener(this);
		
		act_plan_info_gendan_beishu.addTextChangedListener(new TextWatcher()
		{
			// Last multiple accepted by the watcher; onMultipleChanged ignores it and
			// setGenDanMoney re-reads the field text.
			private int multiple = 1;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable str) {
				// An empty field is left empty; the amount is refreshed from the field, which
				// setGenDanMoney reads as 0.
				if (str.length() == 0) {
					multiple = 1;
					onMultipleChanged(multiple);
				} else if (str.charAt(0) == '0') {
					// 第一个字段不能输入0
					str.delete(0, 1);
				} else if (str.length() > 5 || Integer.parseInt(str.toString()) > 99999) {
					// The length test runs first, so parseInt is never given more than 5 digits
					// and cannot overflow. setText fires this watcher again with "99999", which
					// then falls to the last branch.
					act_plan_info_gendan_beishu.setText("99999");
				} else {
					// Deleting a leading '0' above changes the Editable and re-enters this method,
					// so "05" becomes "5" and ends here.
					multiple = Integer.parseInt(str.toString());
					onMultipleChanged(multiple);
				}
			}
		});
	}

	/**
	 * Refreshes the follow amount only after the detail has loaded, because setGenDanMoney
	 * dereferences planShowDetail.
	 */
	private void onMultipleChanged(int multiple)
	{
		if (planShowDetail != null) {
			setGenDanMoney();
		}
	}

	
	/**
	 * @Description:填充数据
	 * @param planShowDetail
	 */
	private void setMessage(PlanShowDetail planShowDetail) {
		// Masks the user name: length 1 is kept as is, lengths 2 to 4 get "***" appended ("ab"
		// becomes "ab***"), and 5 or more keep the first four characters ("abcdefg" becomes
		// "abcd***"). An empty name becomes "***"; a null name throws.
		String userName = "";
		String name = planShowDetail.user_name;
		int length = name.length();
		if (length == 1) {
			userName = name;
		} else if (length < 5) {
			userName = name + "***";
		} else if (length >= 5) {
			userName = "" + name.charAt(0) + name.charAt(1) + name.charAt(2)
					+ name.charAt(3) + "***";
		}
		
		act_plan_info_title.setText("方案号：" + planShowDetail.project_id);
		Lg.d(">>>>>>>>>>",
				"=====跟单倍数:planShowDetail.follow_mul====>"
						+ planShowDetail.follow_mul);
		act_plan_info_beishu.setText("跟单倍数：" + planShowDetail.follow_mul);
		
		Lg.d(">>>>>>>>>>",
				"planShowDetail.returns====>"
						+ planShowDetail.returns);
		act_plan_info_faqiren.setText(userName);
		act_plan_info_zhuangtai.setText(planShowDetail.status);
		
		if(act_plan_info_foot_zhanji_icon.getChildCount()>0){
			act_plan_info_foot_zhanji_icon.removeAllViews();
		}
		act_plan_info_foot_zhanji_icon.addView(GetExploitsUtil2.getExploitsView(
				getApplicationContext(),planShowDetail.ft_exploits));
		
		if(act_plan_info_basket_zhanji_icon.getChildCount()>0){
			act_plan_info_basket_zhanji_icon.removeAllViews();
		}
		act_plan_info_basket_zhanji_icon.addView(GetExploitsUtil2.getExploitsView(
				getApplicationContext(),planShowDetail.bk_exploits));
		
		
		// The time strings are parsed as long values, so non-numeric text throws
		// NumberFormatException.
		String timeUp = DateUtil.getSimpleStringFormLong(Long.parseLong(planShowDetail.begin_time));
		String timeEnd = DateUtil.getSimpleStringFormLong(Long.parseLong(planShowDetail.end_time));
		act_plan_info_fqsj.setText(timeUp);
		act_plan_info_jssj.setText(timeEnd);
		act_plan_info_tcbl.setText(planShowDetail.royalty_rate + "%");
		
		// The cast drops any fraction of the total amount.
		act_plan_info_tzje.setText((int) planShowDetail.total_amt + "元");
		
		act_plan_info_hbl.setText(planShowDetail.returns + "倍");
		act_plan_info_bs.setText("" + planShowDetail.multiple);
		act_plan_info_ggfs.setText(planShowDetail.pass_mode);
		act_plan_info_yjjj.setText(planShowDetail.est_prz + "元");
		
		// Shows the follow amount for whatever multiple is already in the field, now that the
		// detail is set.
		setGenDanMoney();

		// Only the exact string "true" shows the game list. Any other value hides the list title,
		// shrinks the content layout's height to 10 times the screen scale, and shows the isView
		// text itself as the message.
		if (!planShowDetail.isView.equals("true")) {
			act_plan_info_touzhuneirong_layout_title.setVisibility(LinearLayout.GONE);
			LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) act_plan_info_touzhuneirong_layout.getLayoutParams();
			lay.height=NumberUtil.convertFloatToInt(10*JC258.screenWidthScale);
			act_plan_info_touzhuneirong.setText(planShowDetail.isView);
		} else {
			act_plan_info_touzhuneirong_layout_title.setVisibility(LinearLayout.VISIBLE);
			act_plan_info_touzhuneirong.setText("");
			// 设置赛事列表
			if (planShowDetail.lottery_name.indexOf("混合过关")!=-1||planShowDetail.lottery_name.indexOf("混合投注")!=-1) {
				setGameList(planShowDetail.gameList,true);
			} else {
				setGameList(planShowDetail.gameList,false);
			}
		}
	}
	
	/**
	 * An empty field counts as 0. The cast applies to unit_amt before multiplying, e.g. unit_amt
	 * 2.5 and multiple 3 gives 2 * 3 = 6.
	 */
	private void setGenDanMoney(){
		String s = act_plan_info_gendan_beishu.getText().toString();
		String str = s;
		int beishu = 0;
		if (str != null && str.length() > 0) {
			beishu = Integer.parseInt(str);
		}

		
		act_plan_info_unit_amt.setText((int)planShowDetail.unit_amt*beishu+"元");
	}
	
	/**
	 * 设置赛程列表
	 * 
	 * @param gameList
	 *            比赛列表
	 */
	private void setGameList(List<BetRecordGame> gameList, boolean isHunhe) {
		// A null or empty list returns before clearing, so any rows from an earlier call stay.
		if (gameList == null || gameList.size() == 0) {
			return;
		}

		// Clears old rows so a repeated setMessage does not duplicate them.
		act_plan_info_touzhuneirong_layout.removeAllViews();
		
		// Indexed like gameList; each view's tag holds its row index so the shared listeners can
		// find that row's views.
		final TextView[] txts = new TextView[gameList.size()];
		final TextView[] txts1 = new TextView[gameList.size()];
		for (int i = 0; i < gameList.size(); i++) {
			final int finalI = i;
			View view = View.inflate(getApplicationContext(),
					R.layout.act_bet_detail_game_list_item_new, null);
			// Scales the inflated row to the screen before it is added.
			RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
			LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.act_bbdglin_llayout);
			TextView act_bet_gamelist_item_dan = (TextView) view
					.findViewById(R.id.act_bet_gamelist_item_dan);
			TextView act_bdglin_txt_cc = (TextView) view
					.findViewById(R.id.act_bdglin_txt_cc);
			TextView act_bet_gamelist_item_game_name = (TextView) view
					.findViewById(R.id.act_bet_gamelist_item_game_name);
			
			TextView act_bet_gamelist_item_play_type = (TextView)view.findViewById(R.id.act_bet_gamelist_item_play_type);
			
			LinearLayout act_bet_gamelist_item_play_type_lay = (LinearLayout)view.findViewById(R.id.act_bet_gamelist_item_play_type_lay);
			
			View act_bet_gamelist_item_play_type_view = (View)view.findViewById(R.id.act_bet_gamelist_item_play_type_view);
			/**
			 * 投注内容
			 */
			act_bet_gamelist_item_game_touzhu_text = (TextView) view
					.findViewById(R.id.act_bet_gamelist_item_game_touzhu_text);

			act_bet_gamelist_item_game_touzhu_text2 = (TextView) view.findViewById(R.id.act_bet_gamelist_item_game_touzhu_text2);
			txts1[finalI] = act_bet_gamelist_item_game_touzhu_text2;

			act_bet_gamelist_item_game_touzhu_text1 = (TextView) view
					.findViewById(R.id.act_bet_gamelist_item_game_touzhu_text1);
			txts[finalI] = act_bet_gamelist_item_game_touzhu_text1;
			/**
			 * 彩果
			 */
			TextView act_bet_gamelist_item_game_caiguo_text = (TextView) view
					.findViewById(R.id.act_bet_gamelist_item_game_caiguo_text);

			// Tapping the expanded text hides it and shows text2 for the same row.
			act_bet_gamelist_item_game_touzhu_text1.setTag(finalI);

			act_bet_gamelist_item_game_touzhu_text1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (Integer) v.getTag();
					txts[tag].setVisibility(View.GONE);
					txts1[tag].setVisibility(View.VISIBLE);
				}
			});

			BetRecordGame choiceGame = gameList.get(i);

			/**
			 * 场次号
			 */
			String xq = choiceGame.gameNo.substring(0, 2);
			String hm = choiceGame.gameNo.substring(2);
			act_bdglin_txt_cc.setText(Html.fromHtml(xq + "\n" + hm));
			/**
			 * 赛事名称,精确比分
			 */
			String score = "vs";
			// Falls back to "vs" when there is no score yet.
			if (choiceGame.score != null && choiceGame.score.length() > 0) {
				score = choiceGame.score;
			}
			act_bet_gamelist_item_game_name.setText(choiceGame.host + "\n"
					+ score + "\n" + choiceGame.away);

			// INVISIBLE keeps the marker's space so the columns stay aligned across rows.
			if (choiceGame.isDan.equals("true")) {
				act_bet_gamelist_item_dan.setVisibility(View.VISIBLE);
			} else {
				act_bet_gamelist_item_dan.setVisibility(View.INVISIBLE);
			}
			if (isHunhe) {
				act_bet_gamelist_item_play_type.setVisibility(View.VISIBLE);
				/**
				 * 某一场比赛，具体玩法，只在混合投注中显示
				 */
				act_bet_gamelist_item_play_type.setText(choiceGame.playType);
			} else {
				act_bet_gamelist_item_play_type.setVisibility(View.INVISIBLE);
				// For non-mixed plays this also hides the list-level play-type header and its
				// divider; it is repeated for each row.
				plan_show_info_paly_type.setVisibility(View.GONE);
				plan_show_info_paly_view.setVisibility(View.GONE);
				act_bet_gamelist_item_play_type_lay.setVisibility(View.GONE);
				act_bet_gamelist_item_play_type_view.setVisibility(View.GONE);
			}

			// Writes a placeholder into the game object and greys the bet and result texts.
			if (choiceGame.result == null || choiceGame.result.length() == 0) {
				choiceGame.result = "暂无彩果";
				act_bet_gamelist_item_game_touzhu_text
						.setTextColor(Color.parseColor("#c7c7c7"));
				act_bet_gamelist_item_game_caiguo_text.setTextColor(Color
						.parseColor("#c7c7c7"));
			}
			// Bet items and results are both comma-separated lists; each item is later joined with
			// "<br>" so it gets its own line.
			String[] voteItems = choiceGame.voteItem.split(",");
			Lg.d("test", "======voteItems=====>"+voteItems.length);
			String[] results = choiceGame.result.split(",");
			String voteItemBF = "";
			String voteItemBF1="";
			String resultBF1="";
			String resultBF = "";

			// With more than three bet items, the first three go to the collapsed text and items
			// from index 3 onward go to text1. Tapping the collapsed text toggles which one is
			// shown.
			if (voteItems.length > 3) {
				// The tag lets the toggle listener find this row in txts and txts1.
				act_bet_gamelist_item_game_touzhu_text.setTag(finalI);

				act_bet_gamelist_item_game_touzhu_text.setOnClickListener(new OnClickListener() {
					boolean isMore = false;

					@Override
					public void onClick(View v) {
						int tag = (Integer) v.getTag();
						isMore = !isMore;
						if (isMore) {
							txts[tag].setVisibility(View.VISIBLE);
							txts1[tag].setVisibility(View.GONE);
						} else {
							txts[tag].setVisibility(View.GONE);
							txts1[tag].setVisibility(View.VISIBLE);
						}
					}
				});

				// Joining and re-splitting the first three items gives exactly voteItems[0..2].
				String betMore = voteItems[0] + "," + voteItems[1] + "," + voteItems[2];

				String[] betMores = betMore.split(",");
				// "False" means not yet drawn: items are listed in grey with no hit marking.
				if (choiceGame.isMatch.equals("False")) {//未开奖
					for(int z=0;z<betMores.length;z++){
						if (z == betMores.length-1)
						{
							voteItemBF += betMores[z];
						}
						else
						{
							voteItemBF += betMores[z] + "<br>";
						}
						
						act_bet_gamelist_item_game_touzhu_text2.setVisibility(View.VISIBLE);
						act_bet_gamelist_item_game_touzhu_text.setTextColor(Color.parseColor("#c7c7c7"));
						act_bet_gamelist_item_game_touzhu_text2.setTextColor(Color.parseColor("#c7c7c7"));
						act_bet_gamelist_item_game_touzhu_text1.setTextColor(Color.parseColor("#c7c7c7"));
					}
					
					for(int z=0;z<results.length;z++){
						if (z == results.length-1)
						{
							resultBF1 += results[z];
						}
						else
						{
							resultBF1 += results[z] + "<br>";
						}
						
						act_bet_gamelist_item_game_caiguo_text.setTextColor(Color.parseColor("#c7c7c7"));
					}
						
				}else{//已开奖
					// A bet item counts as a hit when its text contains any result as a substring,
					// and that result is marked too. E.g. items ["A(1.5)","B"] and results ["A"]
					// mark item 0 and result 0.
					boolean[] vB = new boolean[betMores.length];

					boolean[] rB = new boolean[results.length];
					for (int a1 = 0; a1 < betMores.length; a1++) {
						for (int j = 0; j < results.length; j++) {
							if (betMores[a1].indexOf(results[j]) != -1) {
								vB[a1] = true;
								rB[j] = true;
							}
						}
					}
					// Hits are wrapped in the highlight colour and misses in grey, with "<br>"
					// after every item but the last; text2 is coloured to match the last item.
					for (int j = 0; j < vB.length; j++) {
						if (vB[j]) {
							if (j == vB.length - 1)
							{
								voteItemBF += "<font color='#d6502c'>"+ betMores[j] + "</font>";
								act_bet_gamelist_item_game_touzhu_text2.setVisibility(View.VISIBLE);
								act_bet_gamelist_item_game_touzhu_text2.setTextColor(Color.parseColor("#d6502c"));
							}
							else
								voteItemBF += "<font color='#d6502c'>"+ betMores[j] + "<br>" + "</font>";
						} else {
							if (j == vB.length - 1)
							{
								voteItemBF += "<font color='#c7c7c7'>" + betMores[j] + "</font>";
								act_bet_gamelist_item_game_touzhu_text2.setVisibility(View.VISIBLE);
								act_bet_gamelist_item_game_touzhu_text2.setTextColor(Color.parseColor("#c7c7c7"));
							}
							else
								voteItemBF += "<font color='#c7c7c7'>" + betMores[j] + "<br>" + "</font>";
						}
					}
					// Builds the result column HTML with the same colouring from rB.
					for (int j = 0; j < rB.length; j++) {
						if (rB[j]) {
							if (j == rB.length - 1)
								resultBF1 += "<font color='#d6502c'>" + results[j] + "</font>";
							else
								resultBF1 += "<font color='#d6502c'>" + results[j] + "<br>" + "</font>";
						} else 
						{
							
							if (j == rB.length - 1)
								resultBF1 += "<font color='#c7c7c7'>" + results[j]+"<br>" + "</font>";
							else
								resultBF1 += "<font color='#c7c7c7'>" + results[j] + "</font>";
						}
					}
						
				}
				
				// The collapsed text always shows the first three items.
				act_bet_gamelist_item_game_touzhu_text.setText(Html.fromHtml(voteItemBF));
				

				String betEnd = "";
				Lg.d("test", "======>voteItems.length111=====>"+voteItems.length);
				// Starts at index 3, after the three collapsed items. Example: "a,b,c,d" gives
				// "a,b,c" collapsed and "d" expanded.
				for (int b1 = 3; b1 < voteItems.length; b1++) {
					
					Lg.d("test", "======>voteItems.["+b1+"]=====>"+voteItems[b1]);
					if (b1 == voteItems.length - 1) {
						betEnd += voteItems[b1];
					} else {
						betEnd += voteItems[b1] + ",";
					}
				}
				Lg.d("test", "======>gggg=====>"+betEnd);
				// With exactly four items, betEnd is one item and the split gives a one-element
				// array.
				String[] betEnds = betEnd.split(",");

				Lg.d("test", "======>ffffff=====>"+betEnds.length);
				if (choiceGame.isMatch.equals("False")) {//未开奖
					
					for(int z=0;z<betEnds.length;z++){
						if (z == betEnds.length-1)
						{
							voteItemBF1 += betEnds[z];
						}
						else
						{
							voteItemBF1 += betEnds[z] + "<br>";
						}
						
						act_bet_gamelist_item_game_touzhu_text2.setVisibility(View.VISIBLE);
						act_bet_gamelist_item_game_touzhu_text.setTextColor(Color.parseColor("#c7c7c7"));
						act_bet_gamelist_item_game_touzhu_text2.setTextColor(Color.parseColor("#c7c7c7"));
						act_bet_gamelist_item_game_touzhu_text1.setTextColor(Color.parseColor("#c7c7c7"));
					}
					
					for(int z=0;z<results.length;z++){
						if (z == results.length-1)
						{
							resultBF += results[z];
						}
						else
						{
							resultBF += results[z] + "<br>";
						}
						
						act_bet_gamelist_item_game_caiguo_text.setTextColor(Color.parseColor("#c7c7c7"));
					}
				} else {
					boolean[] vB = new boolean[betEnds.length];
					boolean[] rB = new boolean[results.length];
					
					for (int b1 = 0; b1 < betEnds.length; b1++) {

						// For expanded items containing "(", only the text before the first "(" is
						// matched against results, e.g. "X(2.10)" is compared as "X".
						if (indexOfString(betEnds[b1], "(")) {
							String[] strings = betEnds[b1].split("\\(");

							for (int r2 = 0; r2 < results.length; r2++) {
								if (strings[0].indexOf(results[r2]) != -1) {
									vB[b1] = true;
									rB[r2] = true;
								}
							}
						} else {
							for (int r2 = 0; r2 < results.length; r2++) {
								if (betEnds[b1].indexOf(results[r2]) != -1) {
									vB[b1] = true;
									rB[r2] = true;
								}
							}
						}

					}

					for (int v = 0; v < vB.length; v++) {
						if (vB[v]) {
							if (v == vB.length - 1)
								voteItemBF1 += "<font color='#d6502c'>" + betEnds[v] + "</font>";
							else
								voteItemBF1 += "<font color='#d6502c'>"
										+ betEnds[v] + "<br>" + "</font>";
						} else {
							if (v == vB.length - 1)
								voteItemBF1 += "<font color='#c7c7c7'>"
										+ betEnds[v] + "</font>";
							else
								voteItemBF1 += "<font color='#c7c7c7'>"
										+ betEnds[v] + "<br>" + "</font>";
						}
					}

					for (int r = 0; r < rB.length; r++) {
						if (rB[r]) {
							if (r == rB.length - 1)
								resultBF += "<font color='#d6502c'>"
										+ results[r] + "</font>";
							else
								resultBF += "<font color='#d6502c'>"
										+ results[r] + "<br>" + "</font>";
						} else {
							if (r == rB.length - 1)
								resultBF += "<font color='#c7c7c7'>"
										+ results[r] + "<br>" + "</font>";
							else
								resultBF += "<font color='#c7c7c7'>"
										+ results[r] + "</font>";
						}
					}
				}
				
				// The expanded text shows items from index 3 onward; the result column takes
				// resultBF1 from the first pass.
				act_bet_gamelist_item_game_touzhu_text1.setText(Html.fromHtml(voteItemBF1));
				act_bet_gamelist_item_game_caiguo_text.setText(Html.fromHtml(resultBF1));
				
			} else {
				// With three items or fewer, everything goes into the single bet text and no
				// toggle listener is attached.
				if (choiceGame.isMatch.equals("False")) {
					for(int z=0;z<voteItems.length;z++){
						
						if (z == voteItems.length - 1)
						{
							voteItemBF += voteItems[z];
						}
						else
						{
							voteItemBF += voteItems[z] + "<br>";
						}
						
						act_bet_gamelist_item_game_touzhu_text.setTextColor(Color.parseColor("#c7c7c7"));
						act_bet_gamelist_item_game_touzhu_text1.setTextColor(Color.parseColor("#c7c7c7"));
					}
					
					for(int z=0;z<results.length;z++){
						if (z == results.length-1)
						{
							resultBF += results[z];
						}
						else
						{
							resultBF += results[z] + "<br>";
						}
						
						act_bet_gamelist_item_game_caiguo_text.setTextColor(Color.parseColor("#c7c7c7"));
					}
					
				} else {
					// Same substring matching as above, over all bet items.
					boolean[] vB = new boolean[voteItems.length];

					boolean[] rB = new boolean[results.length];
					for (int b = 0; b < voteItems.length; b++) {
						for (int r = 0; r < results.length; r++) {
							if (voteItems[b].indexOf(results[r]) != -1) {
								vB[b] = true;
								rB[r] = true;
							}
						}
					}

					for (int v = 0; v < vB.length; v++) {
						if (vB[v]) {
							if (v == vB.length - 1)
								voteItemBF += "<font color='#d6502c'>" + voteItems[v] + "</font>";
							else
								voteItemBF += "<font color='#d6502c'>" + voteItems[v] + "<br>" + "</font>";
						} else {
							if (v == vB.length - 1)
								voteItemBF += "<font color='#c7c7c7'>" + voteItems[v] + "</font>";
							else
								voteItemBF += "<font color='#c7c7c7'>"+ voteItems[v] + "<br>" + "</font>";							
						}
					}

					for (int r = 0; r < rB.length; r++) {
						if (rB[r]) {
							if (r == rB.length - 1)
								resultBF += "<font color='#d6502c'>" + results[r] + "</font>";
							else
								resultBF += "<font color='#d6502c'>" + results[r] + "<br>" + "</font>";
						} else {
							if (r == rB.length - 1)
								resultBF += "<font color='#c7c7c7'>" + results[r] + "<br>" + "</font>";
							else
								resultBF += "<font color='#c7c7c7'>" + results[r] + "</font>";
						}
					}
				}
				// Html.fromHtml renders the font colours and "<br>" breaks built above.
				act_bet_gamelist_item_game_touzhu_text.setText(Html.fromHtml(voteItemBF));
				act_bet_gamelist_item_game_caiguo_text.setText(Html.fromHtml(resultBF));
			}

			// Rows are added in gameList order.
			act_plan_info_touzhuneirong_layout.addView(view);
		}
	}

	
	
	
	
	
	/**
	 * @Description:根据id初始化当前Activity的信息
	 * @param projectId
	 *            方案Id
	 */
	private void initData(long projectId) {

		// The request is built with the application context; the activity is handed to the proxy
		// separately.
		final GetPlanShowDetail request = new GetPlanShowDetail(getApplicationContext(), projectId);

		// Runs after the request completes; a null detail leaves the screen unfilled and
		// planShowDetail null.
		final Runnable callback = new Runnable() {

			@Override
			public void run() {
				planShowDetail = request.getPlanDetail();
				if (planShowDetail != null) {
					setMessage(planShowDetail);
				} 
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.execute();
	}

	private TextView act_bet_gamelist_item_game_touzhu_text2;
	private TextView act_bet_gamelist_item_game_touzhu_text;

	/**
	 * 判断字符串中是否包含目标字符串
	 * 
	 * @param src
	 *            源
	 * @param dest
	 *            目标
	 * @return 是否包含
	 */
	public static boolean indexOfString(String src, String dest) {
		// Equivalent to src.contains(dest); a null src throws.
		boolean flag = false;
		if (src.indexOf(dest) != -1) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Sends the follow request with the project id and the confirmed multiple.
	 */
	private void followData(long projectId, int multiple){
		final ReqPlanShowFollow request = new ReqPlanShowFollow(
				getApplicationContext(), projectId, multiple);
		final Runnable callback = new Runnable() {
			@Override
			public void run() {
				// On failure the callback shows nothing.
				boolean isSuccessed = request.isSuccessed();
				if (isSuccessed) {
					SharedPreferences preferences = JC258.getSharedPreferences();
					SharedPreferences.Editor editor = preferences
							.edit();
					// commit writes synchronously and returns only after the flag is stored.
					editor.putBoolean("is-resuse-view", true);
					editor.commit();
					 UiHelper.buildCustomAffirmDialog(
								PlanShowInfoActivity2.this, "提示", "恭喜您跟单成功！");
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.execute();
	}

	@Override
	public void onClick(View v) {
		// Routes only the minus and plus layouts registered in getControl.
		switch (v.getId()) {
		case R.id.act_pi2_llayout_reduce:
			doReduce();
			break;
		case R.id.act_pi2_llayout_plus:
			doPlus();
			break;
		default:
			break;
		}
	}
	/**
	 * Resets a blank field (after trimming, as judged by CheckUtil) to "1" so the parse in
	 * doReduce and doPlus has digits.
	 */
	private void checkInput()
	{
		String numStr = act_plan_info_gendan_beishu.getText().toString().trim();
		if (CheckUtil.isEmpty(numStr)){
			act_plan_info_gendan_beishu.setText("1");
		}
	}
	private void doReduce()
	{
		checkInput();
		
		// Never goes below 1: a field holding 1 stays 1.
		int num = Integer.parseInt(act_plan_info_gendan_beishu.getText().toString().trim());
		if (num>1){
			num = num -1;
		}
		// setText fires the TextWatcher, which refreshes the follow amount.
		act_plan_info_gendan_beishu.setText(""+num);
	}
	
	private void doPlus()
	{
		checkInput();
		
		int num = Integer.parseInt(act_plan_info_gendan_beishu.getText().toString().trim());
		// Stops at 99999, the same cap the TextWatcher enforces.
		if (num<99999){
			num = num + 1;
		}
		act_plan_info_gendan_beishu.setText(""+num);
	}
}
