/*
 * Shows the details of one shared betting plan, whose id arrives in the launching intent, and lets
 * the user follow it at a chosen multiple. onCreate reads the id, sets up the header and views,
 * then starts GetPlanShowDetail through JcRequestProxy. That request's callback stores
 * planShowDetail, and setMessage fills the labels, the exploit icons and one row per game. A
 * watcher on the multiple field keeps its input in range and refreshes the follow amount. The
 * confirm button checks JC258.sid and planShowDetail, asks for confirmation, and then sends
 * ReqPlanShowFollow through followData.
 */
package cn.jc258.android.ui.activity.plan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.BetRecordGame;
import cn.jc258.android.entity.user.PlanShowDetail;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetPlanShowDetail;
import cn.jc258.android.net.user.ReqPlanShowFollow;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.login.LoginActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.GetExploitsUtil;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.ShareUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.DateUtil;
import com.fenrovik.lib.util.NumberUtil;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.List;

public class PlanShowInfoActivity extends BaseActivity {

	/**
	 * Intent extra key that holds the plan id as a long. If the extra is absent, getLongExtra
	 * returns -1.
	 */
	public static final String PLANSHOWINFO_ID = "plan-showinfo-pid";

	/**
	 * Set only by the initData callback, and only when the request returns a detail. It stays null
	 * until then, and each method that reads this field checks it for null first.
	 */
	private PlanShowDetail planShowDetail = null;

	private TextView act_plan_info_title;
	private TextView act_plan_info_faqiren;
	private TextView act_plan_info_zhuangtai;
	private TextView act_plan_info_beishu;
	private TextView act_plan_info_huibao;
	private LinearLayout act_plan_info_foot_zhanji_icon;
	private LinearLayout act_plan_info_basket_zhanji_icon;
	private TextView act_plan_info_message;
	private TextView act_plan_info_touzhuneirong;
	private LinearLayout act_plan_info_touzhuneirong_layout;

	private EditText act_plan_info_gendan_beishu;
	private TextView act_plan_info_unit_amt;
	private Button act_plan_info_ok_button;

	/**
	 * Holds -1 when the extra was missing, and that value is passed on unchanged to both requests.
	 */
	private long projectId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_plan_info);
		projectId = getIntent().getLongExtra(PLANSHOWINFO_ID, -1);
		initHeader();
		// Must run before initData, because the fetch callback writes into the views found here.
		// The button listener registered below also needs act_plan_info_ok_button to be assigned
		// already.
		getControl();
		initData(projectId);

		act_plan_info_ok_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doOnFollowClick();
			}

		});
	}

	/**
	 * Follows the plan in three stages: a login check, a check that the detail has loaded, then a
	 * confirmation dialog whose second listener sends the follow request.
	 */
	private void doOnFollowClick() {
		// When JC258.sid is null, a dialog appears whose first listener does nothing and whose
		// second opens LoginActivity; the method returns without following.
		if (null == JC258.sid) {
			UiHelper.buildCustomAffirmDialog(PlanShowInfoActivity.this, "登录",
					"尚未登录，不能跟单", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									PlanShowInfoActivity.this,
									LoginActivity.class);
							PlanShowInfoActivity.this.startActivity(intent);
						}
					});
			return;
		}
		// If the detail has not arrived yet, the click does nothing and no dialog appears.
		if (planShowDetail == null) {
			return;
		}
		String str = act_plan_info_gendan_beishu.getText().toString();
		// Empty text counts as multiple 1 and is written back. The setText call also fires the
		// watcher, so the displayed amount refreshes.
		if (null == str || str.length() == 0) {
			str = "1";
			act_plan_info_gendan_beishu.setText(str);
		}
		// Declared final because the confirm listener captures it. The watcher keeps digit-only
		// text between 1 and 99999.
		final int multiple = Integer.parseInt(str);
		// Here the double unit amount is multiplied first and then truncated. For example, 1.5 × 4
		// gives 6.0, which becomes 6, while the unit amount in the message is truncated on its own
		// to 1.
		int money = (int) (planShowDetail.unit_amt * multiple);
		String alertText = "单倍金额：" + (int) planShowDetail.unit_amt
				+ " 元，跟单倍数：" + multiple + " 倍，总金额：" + money + " 元，是否跟单？";

		UiHelper.buildCustomAffirmDialog(PlanShowInfoActivity.this, "跟单确认",
				alertText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends the id taken from the intent, not planShowDetail.project_id.
						followData(projectId, multiple);
					}
				});
	}

	/**
	 * The left button closes the screen and the right button shares the loaded plan.
	 */
	private void initHeader() {
		this.setHeaderTitle("晒单跟单详情");
		this.showLeftButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlanShowInfoActivity.this.finish();
			}

		});
		this.showRightButton("分享", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the detail arrives, the share button does nothing.
				if (planShowDetail == null) {
					return;
				}
				// The share text is the lottery name, "-", the project id, a fixed suffix and then
				// share_url. No separator is placed before the URL.
				StringBuffer shareContent = new StringBuffer();
				shareContent.append(planShowDetail.lottery_name).append("-")
						.append(planShowDetail.project_id).append("分享-星河彩票")
						.append(planShowDetail.share_url);
				ShareUtil.getInstance(PlanShowInfoActivity.this).doShare(
						shareContent.toString());
			}
		});
	}

	/** 分享方案 */
	private void toSharePlan() {
		if (planShowDetail == null) {
			Lg.d("=======", "======planShowDetail == null");
			return;
		}
		StringBuffer shareContent = new StringBuffer();
		shareContent.append(planShowDetail.lottery_name).append("-")
				.append(planShowDetail.project_id).append("分享-星河彩票")
				.append(planShowDetail.share_url);
	}

	/**
	 * Looks up every view field and installs the watcher that keeps the multiple field within
	 * range.
	 */
	private void getControl() {
		act_plan_info_beishu = (TextView) findViewById(R.id.act_plan_info_beishu);
		act_plan_info_huibao = (TextView) findViewById(R.id.act_plan_info_huibao);

		act_plan_info_title = (TextView) findViewById(R.id.act_plan_info_title);
		act_plan_info_faqiren = (TextView) findViewById(R.id.act_plan_info_faqiren);
		act_plan_info_zhuangtai = (TextView) findViewById(R.id.act_plan_info_zhuangtai);

		act_plan_info_foot_zhanji_icon = (LinearLayout) findViewById(R.id.act_plan_info_foot_zhanji_icon);
		act_plan_info_basket_zhanji_icon = (LinearLayout) findViewById(R.id.act_plan_info_basket_zhanji_icon);
		act_plan_info_message = (TextView) findViewById(R.id.act_plan_info_message);

		act_plan_info_touzhuneirong = (TextView) findViewById(R.id.act_plan_info_touzhuneirong);
		act_plan_info_touzhuneirong_layout = (LinearLayout) findViewById(R.id.act_plan_info_touzhuneirong_layout);

		act_plan_info_unit_amt = (TextView) findViewById(R.id.act_plan_info_unit_amt);

		act_plan_info_gendan_beishu = (EditText) findViewById(R.id.act_plan_info_gendan_beishu);
		act_plan_info_ok_button = (Button) findViewById(R.id.act_plan_info_ok_button);

		act_plan_info_gendan_beishu
				.addTextChangedListener(new TextWatcher() {
					// Holds the last multiple that was passed to onMultipleChanged.
					private int multiple = 1;

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable str) {
						// Empty text refreshes the amount for one multiple and leaves the field
						// empty.
						if (str.length() == 0) {
							multiple = 1;
							onMultipleChanged(multiple);
						} else if (str.charAt(0) == '0') {
							str.delete(0, 1);
						} else if (str.length() > 5 || Integer.parseInt(str.toString()) > 99999) {
							act_plan_info_gendan_beishu.setText("99999");
						} else {
							multiple = Integer.parseInt(str.toString());
							onMultipleChanged(multiple);
						}
					}
				});
	}

	/**
	 * 跟单倍数改变时刷新跟单金额
	 */
	private void onMultipleChanged(int multiple) {
		// Recomputes the amount by rereading the field's current text in setGenDanMoney.
		setGenDanMoney();
	}

	/**
	 * Fills every detail label from the fetched plan. It also rebuilds the exploit icons and the
	 * bet-content area, so calling it again replaces the earlier views.
	 */
	private void setMessage(PlanShowDetail planShowDetail) {
		String userName = "";
		String _userName = planShowDetail.user_name;
		// Masks the user name. A one-character name stays as it is, and names of 0 to 4 characters
		// get "***" appended, so "ab" becomes "ab***" and an empty name becomes "***". Longer
		// names keep their first four characters, so "abcdefg" becomes "abcd***".
		int length = _userName.length();
		if (length == 1) {
			userName = _userName;
		} else if (length < 5) {
			userName = _userName + "***";
		} else if (length >= 5) {
			userName = "" + _userName.charAt(0) + _userName.charAt(1)
					+ _userName.charAt(2) + _userName.charAt(3) + "***";
		}

		act_plan_info_title.setText("方案号：" + planShowDetail.project_id);

		Lg.d(">>>>>>>>>>", "=====跟单倍数:planShowDetail.follow_mul====>"
				+ planShowDetail.follow_mul);
		act_plan_info_beishu.setText("跟单倍数：" + planShowDetail.follow_mul);

		Lg.d(">>>>>>>>>>", "planShowDetail.returns====>"
				+ planShowDetail.returns);
		act_plan_info_huibao.setText("回报率：" + planShowDetail.returns + "倍");

		act_plan_info_faqiren.setText(Html
				.fromHtml("<font color='#5a4e4b'>发起人：</font><font color='#3771c9'>"
						+ userName + "</font>"));
		act_plan_info_zhuangtai.setText(Html
				.fromHtml("<font color='#5a4e4b'>状态：</font><font color='#3771c9'>"
						+ planShowDetail.status + "</font>"));
		String beginTimeStr = "";
		String endTimeStr = "";

		// Clears the icons from any earlier fill so they do not stack up.
		if (act_plan_info_foot_zhanji_icon.getChildCount() > 0) {
			act_plan_info_foot_zhanji_icon.removeAllViews();
		}
		act_plan_info_foot_zhanji_icon.addView(GetExploitsUtil.getExploitsView(
				getApplicationContext(), planShowDetail.ft_exploits));
		if (act_plan_info_basket_zhanji_icon.getChildCount() > 0) {
			act_plan_info_basket_zhanji_icon.removeAllViews();
		}
		act_plan_info_basket_zhanji_icon.addView(GetExploitsUtil
				.getExploitsView(getApplicationContext(),
						planShowDetail.bk_exploits));

		// begin_time and end_time hold numeric strings; they are parsed as long and formatted by
		// DateUtil.
		beginTimeStr = DateUtil.getSimpleStringFormLong(Long
				.parseLong(planShowDetail.begin_time));

		endTimeStr = DateUtil.getSimpleStringFormLong(Long
				.parseLong(planShowDetail.end_time));

		act_plan_info_message
				.setText(Html
						.fromHtml("<font color='#5a4e4b'>发起时间："
								+ beginTimeStr
								+ "</font><br><font color='#5a4e4b'>结束时间："
								+ endTimeStr
								+ "</font><br><font color='#5a4e4b'>提成比例：</font><b><font color='#d6502c'>"
								+ planShowDetail.royalty_rate
								+ "%</font></b><br><font color='#5a4e4b'>投注金额：</font><b><font color='#d6502c'>"
								+ (int) planShowDetail.total_amt
								+ "元</font></b><br><font color='#5a4e4b'>倍数：</font><b><font color='#d6502c'>"
								+ planShowDetail.multiple
								+ "</font></b>&nbsp&nbsp&nbsp&nbsp"
								+ "<font color='#5a4e4b'>本票最高预计奖金：</font><b><font color='#d6502c'>"
								+ planShowDetail.est_prz
								+ "元</font></b><br><font color='#5a4e4b'>过关方式：</font><b><font color='#d6502c'>"
								+ planShowDetail.pass_mode + "</font></b>"));

		// Earlier watcher calls returned early while the detail was null. Now that the field is
		// set, the amount is shown for the current multiple.
		setGenDanMoney();
		// The comparison with "true" is exact. Any other isView text is shown after the
		// bet-content label, the layout height becomes 10 × JC258.screenWidthScale rounded, and no
		// game rows are built.
		if (!planShowDetail.isView.equals("true")) {
			act_plan_info_touzhuneirong_layout.setBackgroundColor(0xdcd4c9);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) act_plan_info_touzhuneirong_layout
					.getLayoutParams();
			lp.height = NumberUtil.convertFloatToInt(10f
					* JC258.screenWidthScale);

			act_plan_info_touzhuneirong.setText("投注内容：" + planShowDetail.isView);
		} else {
			act_plan_info_touzhuneirong.setText("投注内容：");
			act_plan_info_touzhuneirong_layout.setBackgroundColor(0xffefeeea);

			// isHunhe is true when the lottery name contains "混合过关", and it makes each row show
			// its play type.
			setGameList(planShowDetail.gameList, planShowDetail.lottery_name
					.indexOf("混合过关") != -1 ? true : false);
		}

		act_plan_info_message.setFocusable(true);
		act_plan_info_message.setFocusableInTouchMode(true);
		act_plan_info_message.requestFocus();
	}

	/**
	 * Called by the watcher and by setMessage. It returns until the detail has arrived.
	 */
	private void setGenDanMoney() {
		if (planShowDetail == null) {
			return;
		}
		int multiple = 1;
		String str = act_plan_info_gendan_beishu.getText().toString();
		if (null != str && str.length() > 0) {
			multiple = Integer.parseInt(str);
		}

		// The cast binds to unit_amt before the multiply, so the fraction is dropped first. For
		// example, 2.5 × 3 shows 6 here, while the confirm dialog totals 7. Empty text counts as
		// one multiple.
		act_plan_info_unit_amt.setText(Html
				.fromHtml("<font color='#5a4e4b'>跟单金额：</font><b><font color='#d6502c'>"
						+ (int) planShowDetail.unit_amt * multiple
						+ "元</font></b>"));
	}

	/**
	 * For a null or empty list, the method returns before removeAllViews, so the layout keeps its
	 * current children. Otherwise it inflates one row per game, scales the row with RelayoutTool,
	 * fills it and appends it.
	 */
	private void setGameList(List<BetRecordGame> list, boolean isHunhe) {
		if (list == null || list.size() == 0)
			return;
		act_plan_info_touzhuneirong_layout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			View view = View.inflate(getApplicationContext(),
					R.layout.act_bet_detail_game_list_item, null);

			RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);

			TextView act_bet_gamelist_item_dan = (TextView) view
					.findViewById(R.id.act_bet_gamelist_item_dan);
			TextView act_bet_gamelist_item_game_name = (TextView) view
					.findViewById(R.id.act_bet_gamelist_item_game_name);
			TextView act_bet_gamelist_item_play_type = (TextView) view
					.findViewById(R.id.act_bet_gamelist_item_play_type);
			TextView act_bet_gamelist_item_game_touzhu_text = (TextView) view
					.findViewById(R.id.act_bet_gamelist_item_game_touzhu_text);
			TextView act_bet_gamelist_item_game_caiguo_text = (TextView) view
					.findViewById(R.id.act_bet_gamelist_item_game_caiguo_text);
			TextView act_bet_gamelist_item_game_bifen = (TextView) view
					.findViewById(R.id.act_bet_gamelist_item_game_bifen);
			View act_bet_detail_item_line = view
					.findViewById(R.id.act_bet_detail_item_line);
			BetRecordGame game = list.get(i);
			act_bet_gamelist_item_game_name.setText("" + game.gameNo + " "
					+ game.host + " VS " + game.away);
			// 胆
			if (game.isDan.equals("true")) {
				act_bet_gamelist_item_dan.setVisibility(View.VISIBLE);
			} else {
				act_bet_gamelist_item_dan.setVisibility(View.INVISIBLE);
			}
			if (isHunhe) {
				act_bet_gamelist_item_play_type.setVisibility(View.VISIBLE);
				act_bet_gamelist_item_play_type.setText("玩法：" + game.playType);
			} else {
				act_bet_gamelist_item_play_type.setVisibility(View.GONE);
			}

			// 比分处理
			if (game.score != null && game.score.length() > 0) {
				act_bet_gamelist_item_game_bifen.setText("比分 " + game.score);
			} else {
				act_bet_gamelist_item_game_bifen.setText("暂无比分");
			}

			// 彩果处理 result=""暂无彩果结果
			if (game.result == null || game.result.length() == 0) {
				game.result = "暂无彩果";
			}
			String[] voteItems = game.voteItem.split(",");
			String[] resultItems = game.result.split(",");
			String _voteItem = "";
			String _result = "";
			// When isMatch is exactly "False", the items are listed as plain text separated by two
			// spaces. Any other value colours the matching items.
			if (game.isMatch.equals("False")) {
				// isMatch 为 False 时显示纯文本
				for (int j = 0; j < voteItems.length; j++) {
					_voteItem += voteItems[j] + "  ";
				}
				for (int j = 0; j < resultItems.length; j++) {
					_result += resultItems[j] + "  ";
				}
			} else {
				// A vote item counts as matched when it contains any result item as a substring,
				// and that result item is marked as well. For example, votes "3,1" with result "3"
				// mark "3" in both columns (#d6502c) and leave "1" in #5a4e4b. Because this is a
				// substring test, a vote of "10" also matches a result of "1".
				boolean[] voteItemIsRight = new boolean[voteItems.length];
				boolean[] resultItemIsRight = new boolean[resultItems.length];
				for (int j = 0; j < voteItems.length; j++) {
					for (int k = 0; k < resultItems.length; k++) {
						if (voteItems[j].indexOf(resultItems[k]) != -1) {
							voteItemIsRight[j] = true;
							resultItemIsRight[k] = true;
						}
					}
				}
				for (int j = 0; j < voteItemIsRight.length; j++) {
					if (voteItemIsRight[j]) {
						_voteItem += "<font color='#d6502c'>" + voteItems[j]
								+ "</font>&nbsp&nbsp";
					} else {
						_voteItem += "<font color='#5a4e4b'>" + voteItems[j]
								+ "</font>&nbsp&nbsp";
					}
				}
				for (int j = 0; j < resultItemIsRight.length; j++) {
					if (resultItemIsRight[j]) {
						_result += "<font color='#d6502c'>" + resultItems[j]
								+ "</font>&nbsp&nbsp";
					} else {
						_result += "<font color='#5a4e4b'>" + resultItems[j]
								+ "</font>&nbsp&nbsp";
					}
				}
			}

			act_bet_gamelist_item_game_touzhu_text.setText(Html
					.fromHtml(_voteItem));

			act_bet_gamelist_item_game_caiguo_text
					.setText(Html.fromHtml(_result));
			// The last row hides its divider line.
			if (i == list.size() - 1) {
				act_bet_detail_item_line.setVisibility(View.GONE);
			}
			act_plan_info_touzhuneirong_layout.addView(view);
		}
	}

	/**
	 * Builds the detail request with the application context and runs it through JcRequestProxy.
	 * When it finishes, the callback stores the result and fills the screen; a null result leaves
	 * the screen unfilled.
	 */
	private void initData(long projectId) {
		final GetPlanShowDetail request = new GetPlanShowDetail(
				getApplicationContext(), projectId);
		Runnable callback = new Runnable() {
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

	/**
	 * Sends the follow request with the chosen multiple. On success, the callback sets
	 * "is-resuse-view" to true in JC258's shared preferences and then shows a success dialog.
	 * Otherwise the callback shows nothing.
	 */
	private void followData(long projectId, int multiple) {
		final ReqPlanShowFollow request = new ReqPlanShowFollow(
				getApplicationContext(), projectId, multiple);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				boolean isSuccessed = request.isSuccessed();// 标记跟单是否成功
				if (isSuccessed) {
					SharedPreferences sharedPreferences = JC258
							.getSharedPreferences();
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("is-resuse-view", true);
					// commit writes synchronously, so the flag is stored before the success dialog
					// opens.
					editor.commit();
					UiHelper.buildCustomAffirmDialog(PlanShowInfoActivity.this,
							"提示", "恭喜您跟单成功！");
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.execute();
	}
}
