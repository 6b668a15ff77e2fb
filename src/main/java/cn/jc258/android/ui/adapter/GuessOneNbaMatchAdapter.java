/*
 * Drives a five-page pager for one basketball match: three betting pages built from one shared
 * layout, then a recommendation web page and an analysis web page, plus the comment posting and
 * like requests that go with them. Each page view is inflated once, cached in views and refreshed
 * by updateItemView whenever resetData switches the current match. On a betting page, an
 * OptionsManager built on each refresh holds the picked options. The multiple field and the plus
 * and minus controls feed caculateMoney and caculateExpectPrize, and the confirm control opens a
 * dialog whose buy action reaches the BetCommitListener. Per-match option states and comment lists
 * live in matchesDataMap, keyed by the match object.
 */
package cn.jc258.android.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.entity.sys.HandicapLotteryMap;
import cn.jc258.android.entity.worldcup.Comment;
import cn.jc258.android.entity.worldcup.CommentsData;
import cn.jc258.android.entity.worldcup.NbaMatch;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.worldcup.AddComment;
import cn.jc258.android.net.worldcup.DoSupportComment;
import cn.jc258.android.net.worldcup.GetComments;
import cn.jc258.android.ui.activity.worldcup.GuessOneMatchActivity;
import cn.jc258.android.ui.activity.worldcup.OptionsHolder;
import cn.jc258.android.ui.activity.worldcup.OptionsManager;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.ui.widget.DialogUtil;
import cn.jc258.android.ui.widget.PullListView;
import cn.jc258.android.util.Lg;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.NumberUtil;
import com.fenrovik.lib.util.RelayoutTool;
import com.fenrovik.lib.util.RelayoutViewTool;
import com.fenrovik.lib.util.StringUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuessOneNbaMatchAdapter extends PagerAdapter {

	/**
	 * URL prefixes to which the current match's GameCode is appended, loading the recommendation
	 * page (position 3) and the analysis page (position 4).
	 */
	public static String RECOMMEN_WEB = "http://m.lottery.example/Nba/ReCommendList?gameCode=";
	public static String BATTLEH_WEB = "http://m.lottery.example/Nba/DataScore?gameId=";

	/**
	 * Play codes for the three betting pages. They are passed to OptionsManager and also compared
	 * with HandicapLotteryMap.LotteryId to find the point value shown on the two-option pages.
	 */
	public static final int PAGE_CSF = 25;
	public static final int PAGE_CSFC = 26;
	public static final int PAGE_CDXF = 27;

	private BetCommitListener betCommitListener;

	private GuessOneMatchActivity mActivity = null;

	private NbaMatch curMatch = null; // 当前竞彩对阵
	/**
	 * One cached root view per page position 0 to 4. A slot stays null until instantiateItem first
	 * builds it, and updateItemView skips null slots.
	 */
	private View[] views = new View[5];
	private OptionsHolder mOptionsHolder = null; // 当前竞彩的玩法选项

	/**
	 * 数据的动态部分
	 */
	private Map<NbaMatch, MatchDynamicData> matchesDataMap = new HashMap<NbaMatch, GuessOneNbaMatchAdapter.MatchDynamicData>();

	private AlertDialog shareDialog = null;
	/**
	 * Shared handles to the twelve cells of the PAGE_CSFC page, filled each time that page is
	 * bound. Index i lines up with OptionsManager.oStates[i] and Odds[i]; 0 to 5 are bound to
	 * host-side ids and 6 to 11 to guest-side ids.
	 */
	private TextView[] txts_sfc_title = new TextView[12];
	private LinearLayout[] llayouts_sfc_odds = new LinearLayout[12];
	private TextView[] txts_sfc_odds = new TextView[12];
	/**
	 * True until the PAGE_CSFC page is bound once. That first bind forces the host tab; later
	 * binds keep whichever tab the cached view already has selected.
	 */
	private boolean isFirst = true;
	/**
	 * Host-side and away-side comment lists; getCurCommentsAdapterByType maps comment type 1 to
	 * the first and type 2 to the second.
	 */
	private CommentListAdapter hostCommentAdapter = new CommentListAdapter();
	private CommentListAdapter awayCommentAdapter = new CommentListAdapter();
	private View single_match_pager_take_comment = null;// 评论的布局
	private EditText single_make_comm_edit = null;// 发表评论

	/**
	 * 主客战意
	 */
	private PullListView page_comm_list_host = null;
	private PullListView page_comm_list_away = null;

	/**
	 * 评论的联系列表项的监听器
	 */
	private AdapterView.OnItemClickListener commentItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Rows built by CommentListAdapter.getView carry their Comment as the tag, so a click
			// on a row without such a tag does nothing.
			Object tag = view.getTag();
			if (tag != null && tag instanceof Comment) {
				Comment comm = (Comment) tag;
				doSupportComment(comm, view);
			}
		}
	};

	/**
	 * @param context
	 *            上下文
	 * @param betCommitListener
	 *            投注点击监听器
	 */
	public GuessOneNbaMatchAdapter(GuessOneMatchActivity context, BetCommitListener betCommitListener) {
		mActivity = context;
		this.betCommitListener = betCommitListener;
	}

	/**
	 * 重新填充数据
	 * 
	 * @param match
	 *            当前比赛
	 */
	public void resetData(NbaMatch match) {
		// Entries are created the first time a match is seen and are not removed in this class, so
		// a match's option states and comment lists survive switching away and back.
		curMatch = match;
		if (matchesDataMap.get(match) == null) {
			matchesDataMap.put(match, new MatchDynamicData());
		}
		// notifyDataSetChanged lets the pager re-read getCount, which goes from 0 to 5 once a
		// match is set. The loop then refreshes the views already cached, because instantiateItem
		// refreshes a page only when it attaches it.
		notifyDataSetChanged();
		for (int i = 0; i < 5; i++) {
			updateItemView(i);
		}
	}

	/**
	 * 重新填充玩法栏的选中状态
	 * 
	 * @param oStates
	 *            当前对阵选中状态
	 */
	public void resetOptionsState(boolean[] oStates) {
		// Requires resetData to have run for curMatch first; otherwise the map lookup yields null
		// and this assignment throws.
		matchesDataMap.get(curMatch).oStates = oStates; // 选项卡状态缓存
		if (mOptionsHolder != null) {
			mOptionsHolder.setOptionStates(oStates); // 选项卡状态,随时可以取 H
		}
		updateSelectTextViewShowing(oStates); // 选项显示文本 H
	}

	@Override
	public int getCount() {
		// No pages exist until resetData supplies a match.
		return curMatch == null ? 0 : 5;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A page is built only the first time its position is requested; later calls reuse the
		// cached view and just refresh it. Positions 0 to 2 share the betting layout and differ
		// only in the play code that updateItemView passes.
		View view = views[position];
		if (view == null) {
			switch (position) {
			case 0:
				view = View.inflate(mActivity, R.layout.item_csf, null);
				break;
			case 1:
				view = View.inflate(mActivity, R.layout.item_csf, null);
				break;
			case 2:
				view = View.inflate(mActivity, R.layout.item_csf, null);
				break;
			case 3:
				view = inflateExplertView(mActivity, curMatch);
				break;
			case 4:
				view = inflateAnalyzeView(mActivity, curMatch);
				break;

			default:
				break;
			}
			// Scales the newly built hierarchy to the screen width once; cached views are reused
			// without scaling again.
			RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
			views[position] = view;
		}

		updateItemView(position);
		container.addView(view);
		// The page key is the boxed position, not the view; isViewFromObject maps it back through
		// the views array.
		return position;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays cached in views for the next instantiateItem.
		container.removeView(views[position]);
	}

	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		return view.equals(views[(Integer) arg1]);
	}

	public void updateItemView(int position) {
		// 更新缓存试图
		Lg.d(this, "update item view position/" + position);
		// Position 1 is bound to PAGE_CDXF and position 2 to PAGE_CSFC, so page order does not
		// follow the constants' numeric order. Pages 3 and 4 reload their web content for curMatch
		// on every call.
		if (views[position] != null) {
			switch (position) {
			case 0:
				updateBetView(views[0], PAGE_CSF);
				break;
			case 1:
				updateBetView(views[1], PAGE_CDXF);
				break;
			case 2:
				updateBetView(views[2], PAGE_CSFC);
				break;
			case 3:
				updateExplerView(views[3], curMatch);
				break;
			case 4:
				updateAnalyzeView(views[4], curMatch);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 计算预计的可以赢取奖金金额，如果有同样选项赔率的取其中一个项赔率, 预计可赢奖金=最大赔率*投注金额*奖金优化值
	 * 
	 * @param muti
	 *            倍数
	 * @param optionsManager
	 *            匹配器
	 * @return 预计可赢取的奖金
	 */
	private double caculateExpectPrize(int muti, OptionsManager optionsManager) {
		// Takes the highest odd among the selected options rather than a sum. With odds 1.50 and
		// 2.10 selected and multiple 10, max_odd is 2.10 and the value passed on is 2.10 × 0.87 ×
		// 2 × 10 = 36.54. With nothing selected, max_odd stays 0 and the result is 0.
		double prize = 0D;
		if (optionsManager == null) {
			prize = 0D;
		} else {
			double max_odd = 0D;
			for (int i = 0; i < optionsManager.oStates.length; i++) {
				// 选项被选中
				if (optionsManager.oStates[i]) {
					// Odds are held as strings; a non-numeric entry at a selected index makes
					// parseDouble throw.
					double odd = Double.parseDouble(optionsManager.oddEntity.Odds[i]);
					Lg.d("tg", "test=====>odd=====>" + odd);
					if (odd > max_odd) {
						max_odd = odd;
					}
				}
			}
			// 最大赔率*最多投注金额*奖金优化值
			Lg.d("tg", "test======>max_odd" + max_odd + "*0.87*2muti==" + muti);
			// The product goes to NumberUtil, with 2 as the second argument, before being
			// returned.
			prize = NumberUtil.getDoubleFromDoubletRoundHalfUp1(max_odd * 0.87 * 2 * muti, 2);
		}
		return prize;
	}

	/**
	 * 计算投注金额,预计选中一个选项2元
	 * 
	 * @param muti
	 *            倍数
	 * @param optionsManager
	 *            匹配器
	 * @return 投注金额
	 */
	private int caculateMoney(int muti, OptionsManager optionsManager) {
		// Each selected option costs 2 per unit of multiple, so two options at multiple 10 give 10
		// × 2 + 10 × 2 = 40. Unlike caculateExpectPrize, there is no null check here, so
		// optionsManager must be non-null.
		int money = 0;
		for (int i = 0; i < optionsManager.oStates.length; i++) {
			// 选项被选中
			if (optionsManager.oStates[i]) {
				money = money + (muti * 2);
			}
		}
		return money;
	}

	/**
	 * 检查这个匹配器的选项是否有被选中
	 * 
	 * @param optionsManager
	 *            匹配器
	 * @return
	 */
	private boolean checkIsSelected(OptionsManager optionsManager) {
		boolean isSelected = false;
		// Stops at the first true state; an empty oStates array yields false.
		for (boolean item : optionsManager.oStates) {
			if (item) {
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}

	/**
	 * 更新投注板块
	 * 
	 * @param view
	 *            试图
	 * @param page
	 *            页位置
	 */
	private void updateBetView(View view, final int page) {
		// A new OptionsManager is made on every refresh, and its oStates are rebuilt from the
		// selected flags of the cached layouts; this is how picks persist across refreshes of the
		// same view. Every listener below is set again on each refresh and captures this new
		// manager.
		final OptionsManager optionsManager = new OptionsManager(page, curMatch);
		LinearLayout item_llayout_content = (LinearLayout) view.findViewById(R.id.item_llayout_content);
		final TextView item_txt_info = (TextView) view.findViewById(R.id.item_txt_info);

		// 无盘口
		if (optionsManager.oddEntity == null) {
			// When this play has no odds, the info text replaces the whole betting area and none
			// of the controls are wired.
			item_txt_info.setVisibility(View.VISIBLE);
			item_llayout_content.setVisibility(View.GONE);
		} else { // 有投注盘口时
			final LinearLayout item_csf_llayout_csf = (LinearLayout) view.findViewById(R.id.item_csf_llayout_csf);
			final LinearLayout item_csf_llayout_csfc = (LinearLayout) view.findViewById(R.id.item_csf_llayout_csfc);
			final TextView item_csf_txt_tips = (TextView) view.findViewById(R.id.item_csf_txt_tips);
			final TextView item_csf_txt_info = (TextView) view.findViewById(R.id.item_csf_txt_info);
			final LinearLayout item_csf_llayout_prize = (LinearLayout) view.findViewById(R.id.item_csf_llayout_prize);
			final TextView item_csf_txt_bet_money = (TextView) view.findViewById(R.id.item_csf_txt_bet_money);
			final TextView item_csf_txt_expect_money = (TextView) view.findViewById(R.id.item_csf_txt_expect_money);

			if (curMatch.SportteryExtend != null) {
				item_csf_txt_tips.setText(curMatch.SportteryExtend.Tips);
			}

			final EditText item_csf_et_input = (EditText) view.findViewById(R.id.item_csf_et_input);
			item_csf_et_input.setClickable(false);
			// The watcher added by the previous update of the cached view is removed before this
			// one is added, so only the current OptionsManager is used.
			TextWatcher watcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Normalises the multiple after every edit, including edits made by setText
					// from the buttons. A leading zero is deleted and the method returns; that
					// deletion fires the watcher again, so '007' becomes '7' over repeated passes.
					// The length test runs before parseInt, so parseInt never sees more than five
					// digits, and anything longer is replaced with '99999'.
					if (s.length() != 0) {
						if (s.charAt(0) == '0') {
							s.delete(0, 1);
							return;
						} else {
							if (s.length() > 5 || Integer.parseInt(s.toString()) > 99999) {
								item_csf_et_input.setText("99999");
							}
						}
					}

					// With no option picked, both totals read 0. Otherwise an empty field is
					// filled with '10', which re-enters this watcher, and the totals are
					// recomputed from the field.
					if (!checkIsSelected(optionsManager)) {
						item_csf_txt_info.setVisibility(View.VISIBLE);
						item_csf_llayout_prize.setVisibility(View.GONE);
						item_csf_txt_bet_money.setText("0");
						item_csf_txt_expect_money.setText("0");
					} else {
						
						String mutiStr = item_csf_et_input.getText().toString();
						if (mutiStr == null || mutiStr.equals("")) {
							item_csf_et_input.setText("10");
						}
						int muti = Integer.parseInt(item_csf_et_input.getText().toString());
						item_csf_txt_info.setVisibility(View.GONE);
						item_csf_llayout_prize.setVisibility(View.VISIBLE);
						item_csf_txt_bet_money.setText("" + caculateMoney(muti, optionsManager));
						item_csf_txt_expect_money.setText("" + caculateExpectPrize(muti, optionsManager));
					}

				}
			};
			Object oldWatcher = item_csf_et_input.getTag();
			if (oldWatcher instanceof TextWatcher) {
				item_csf_et_input.removeTextChangedListener((TextWatcher) oldWatcher);
			}
			item_csf_et_input.setTag(watcher);
			item_csf_et_input.addTextChangedListener(watcher);

			// 减按钮
			LinearLayout item_csf_llayout_jian = (LinearLayout) view.findViewById(R.id.item_csf_llayout_jian);
			// Halves the multiple, rounding down, but never below the floor bs, which is 10 for
			// most plays and 1 for PAGE_CSFC. For example, 25 becomes 12, then 10, and then stays
			// 10. An empty field becomes '10' instead of being halved.
			item_csf_llayout_jian.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!checkIsSelected(optionsManager)) {
						Toast.makeText(mActivity, "请您先投注！", Toast.LENGTH_SHORT).show();
						item_csf_txt_info.setVisibility(View.VISIBLE);
						item_csf_llayout_prize.setVisibility(View.GONE);
					} else {
						String mutiStr = item_csf_et_input.getText().toString();
						if (mutiStr == null || mutiStr.equals("")) {
							item_csf_et_input.setText("10");
						} else {
							int muti = Integer.parseInt(item_csf_et_input.getText().toString());
							int bs = 10;
							if (page == PAGE_CSFC) {
								bs = 1;
							}
							if (muti <= bs) {
								item_csf_et_input.setText("" + bs);
							} else {
								int m = (int) (muti / 2);
								if (m <= bs) {
									item_csf_et_input.setText("" + bs);
								} else {
									item_csf_et_input.setText("" + m);
								}
							}
						}
						// The setText calls above have already run the watcher; the totals are
						// recomputed here as well, and the cursor is moved to the end of the new
						// text.
						item_csf_txt_info.setVisibility(View.GONE);
						item_csf_llayout_prize.setVisibility(View.VISIBLE);
						int muti = Integer.parseInt(item_csf_et_input.getText().toString());
						item_csf_txt_bet_money.setText("" + caculateMoney(muti, optionsManager));
						item_csf_txt_expect_money.setText("" + caculateExpectPrize(muti, optionsManager));
						// 设置光标位置
						item_csf_et_input.setSelection(item_csf_et_input.getText().toString().length());
					}
				}
			});

			LinearLayout item_csf_llayout_jia = (LinearLayout) view.findViewById(R.id.item_csf_llayout_jia);
			// Doubles the multiple: 10, 20, 40 and so on. A value of 0 or less resets to the floor
			// (1 for PAGE_CSFC, else 10), and a value above 99999 becomes 99999. A doubled value
			// past 99999, such as 60000 becoming 120000, is cut back to 99999 by the watcher's
			// six-digit check.
			item_csf_llayout_jia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!checkIsSelected(optionsManager)) {
						Toast.makeText(mActivity, "请您先投注！", Toast.LENGTH_SHORT).show();
						item_csf_txt_info.setVisibility(View.VISIBLE);
						item_csf_llayout_prize.setVisibility(View.GONE);
					} else {
						String mutiStr = item_csf_et_input.getText().toString();
						if (mutiStr == null || mutiStr.equals("")) {
							item_csf_et_input.setText("10");
						} else {
							int muti = Integer.parseInt(item_csf_et_input.getText().toString());
							// 最多最大投注金额为99999
							if (muti <= 0) {// 当前输入法数字不合理的时候
								if (page == PAGE_CSFC)
									item_csf_et_input.setText("1");
								else {
									item_csf_et_input.setText("10");
								}
							} else {
								if (muti > 99999) {
									item_csf_et_input.setText("99999");
								} else {
									item_csf_et_input.setText("" + (muti * 2));
								}
							}
						}
						item_csf_txt_info.setVisibility(View.GONE);
						item_csf_llayout_prize.setVisibility(View.VISIBLE);
						int muti = Integer.parseInt(item_csf_et_input.getText().toString());
						item_csf_txt_bet_money.setText("" + caculateMoney(muti, optionsManager));
						item_csf_txt_expect_money.setText("" + caculateExpectPrize(muti, optionsManager));
						// 设置光标位置
						item_csf_et_input.setSelection(item_csf_et_input.getText().toString().length());
					}
				}
			});

			TextView item_csf_txt_prize_details = (TextView) view.findViewById(R.id.item_csf_txt_prize_details);
			item_csf_txt_prize_details.setText(Html.fromHtml("<u>奖金明细</u>"));
			// Validates the input, then hands the multiple, the money text and the prize text to
			// the listener. bs starts at 1 and is raised only in the empty-field branch, so with a
			// non-empty field only multiples below 1 are rejected. Nothing is sent if the money or
			// prize text is empty.
			item_csf_txt_prize_details.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击奖金明细
					if (betCommitListener != null) {
						String mutiStr = item_csf_et_input.getText().toString();
						int bs = 1;
						if (mutiStr == null || mutiStr.equals("")) {
							if (page == PAGE_CSFC) {
								bs = 1;
							} else {
								bs = 10;
							}
							UiHelper.toast(mActivity, "投注失败：最小投注倍数为" + bs + "倍！");
						} else {
							int mutiple = Integer.parseInt(item_csf_et_input.getText().toString());
							if (mutiple < bs) {
								UiHelper.toast(mActivity, "投注失败：最小投注倍数为" + bs + "倍！");
							} else {
								String moneyStr = item_csf_txt_bet_money.getText().toString();
								if (moneyStr == null || moneyStr.equals("")) {
								} else {
									int money = Integer.parseInt(moneyStr);
									String prizeStr = item_csf_txt_expect_money.getText().toString();
									if (prizeStr == null || prizeStr.equals("")) {

									} else {
										float prize = Float.parseFloat(prizeStr);
										betCommitListener.doClickPrizeDetails(optionsManager, mutiple, money, prize);
									}
								}
							}
						}
					}
				}
			});

			// 按钮的监听
			View item_csf_txt_confirm = (View) view.findViewById(R.id.item_csf_txt_confirm);
			// Checks in order that at least one option is picked, that the multiple is non-empty,
			// and that it meets the play's minimum (1 for PAGE_CSFC, 10 otherwise). Money and
			// prize are read back from the text views the calculators last wrote rather than
			// recomputed here.
			item_csf_txt_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (curMatch != null && optionsManager != null) {
						if (!hasCurBet(optionsManager)) {
							UiHelper.toast(mActivity, "投注失败：请至少选择一个投注选项！");
						} else {
							String mutiStr = item_csf_et_input.getText().toString();
							if (mutiStr == null || mutiStr.equals("")) {
								int bs = 10;
								if (page == PAGE_CSFC) {
									bs = 1;
								}
								UiHelper.toast(mActivity, "投注失败：最小投注倍数为" + bs + "倍！");
							} else {
								int mutiple = Integer.parseInt(item_csf_et_input.getText().toString());
								if (page == PAGE_CSFC) {
									if (mutiple < 1) {
										UiHelper.toast(mActivity, "投注失败：最小投注倍数为1倍！");
										return;
									}

								} else {
									// 最小投注倍数为10倍
									if (mutiple < 10) {
										UiHelper.toast(mActivity, "投注失败：最小投注倍数为10倍！");
										return;
									}
								}

								String moneyStr = item_csf_txt_bet_money.getText().toString();
								if (moneyStr == null || moneyStr.equals("")) {
								} else {
									int money = Integer.parseInt(moneyStr);
									String prizeStr = item_csf_txt_expect_money.getText().toString();
									if (prizeStr == null || prizeStr.equals("")) {
									} else {
										float prize = Float.parseFloat(prizeStr);
										doClickBet(mutiple, money, prize, optionsManager);
									}
								}
							}
						}
					}
				}
			});

			// PAGE_CSF and PAGE_CDXF show a two-option panel built from Odds[0] and Odds[1];
			// PAGE_CSFC shows the twelve-cell panel instead.
			if (page != PAGE_CSFC) {
				item_csf_llayout_csf.setVisibility(View.VISIBLE);
				item_csf_llayout_csfc.setVisibility(View.GONE);

				final TextView item_csf_zs_odds = (TextView) view.findViewById(R.id.item_csf_zs_odds);
				final TextView item_csf_ks_odds = (TextView) view.findViewById(R.id.item_csf_ks_odds);
				item_csf_zs_odds.setText(optionsManager.oddEntity.Odds[0]);
				item_csf_ks_odds.setText(optionsManager.oddEntity.Odds[1]);

				TextView item_csf_point = (TextView) view.findViewById(R.id.item_csf_point);
				final LinearLayout item_csf_llayout_zs = (LinearLayout) view.findViewById(R.id.item_csf_llayout_zs);
				final LinearLayout item_csf_llayout_ks = (LinearLayout) view.findViewById(R.id.item_csf_llayout_ks);

				final TextView item_csf_txt_zs_title = (TextView) view.findViewById(R.id.item_csf_txt_zs_title);
				final TextView item_csf_txt_ks_title = (TextView) view.findViewById(R.id.item_csf_txt_ks_title);
				TextView item_csf_txt_point_title = (TextView) view.findViewById(R.id.item_csf_txt_point_title);

				if (page == PAGE_CSF) {
					item_csf_txt_point_title.setText("让分");
				} else if (page == PAGE_CDXF) {
					item_csf_txt_point_title.setText("设分");
				}

				item_csf_txt_zs_title.setText(optionsManager.TXT_TITLE[0]);
				item_csf_txt_ks_title.setText(optionsManager.TXT_TITLE[1]);

				// 对于曾经记录的内容---恢复；对于初始化投注时---保存于optionsManager中
				if (optionsManager != null) {
					// Copies the cached layouts' selected flags into the new manager, so picks
					// made before this refresh are still counted by the totals and the confirm
					// checks.
					optionsManager.oStates[0] = item_csf_llayout_zs.isSelected();
					optionsManager.oStates[1] = item_csf_llayout_ks.isSelected();
				}

				// Toggles option 0, changing the layout's selected flag, oStates[0] and the text
				// colours together. An empty multiple is first filled with '10'. If the toggle
				// leaves nothing picked, the field is cleared and the totals reset to 0; otherwise
				// the totals are recomputed.
				item_csf_llayout_zs.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (item_csf_llayout_zs.isSelected()) {
							item_csf_llayout_zs.setSelected(false);
							optionsManager.oStates[0] = false;
							item_csf_txt_zs_title.setTextColor(mActivity.getResources().getColor(com.welmebex.mp.pay.R.color.white));
							item_csf_zs_odds.setTextColor(mActivity.getResources().getColor(com.welmebex.mp.pay.R.color.white));

						} else {
							item_csf_llayout_zs.setSelected(true);
							optionsManager.oStates[0] = true;
							item_csf_txt_zs_title.setTextColor(mActivity.getResources().getColor(R.color.act_gom_csf_select));
							item_csf_zs_odds.setTextColor(mActivity.getResources().getColor(R.color.act_gom_csf_select));
						}
						String mutiStr = item_csf_et_input.getText().toString();
						if (mutiStr == null || mutiStr.equals("")) {
							item_csf_et_input.setText("10");
						}

						// 设置光标位置
						item_csf_et_input.setSelection(item_csf_et_input.getText().toString().length());

						if (!checkIsSelected(optionsManager)) {
							item_csf_txt_info.setVisibility(View.VISIBLE);
							item_csf_llayout_prize.setVisibility(View.GONE);
							item_csf_et_input.setText("");
							item_csf_txt_bet_money.setText("0");
							item_csf_txt_expect_money.setText("0");
						} else {
							int muti = Integer.parseInt(item_csf_et_input.getText().toString());
							item_csf_txt_info.setVisibility(View.GONE);
							item_csf_llayout_prize.setVisibility(View.VISIBLE);
							item_csf_txt_bet_money.setText("" + caculateMoney(muti, optionsManager));
							item_csf_txt_expect_money.setText("" + caculateExpectPrize(muti, optionsManager));
						}
					}
				});

				// Same toggle for option 1, keeping oStates[1] in step with the layout's selected
				// flag.
				item_csf_llayout_ks.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (item_csf_llayout_ks.isSelected()) {
							item_csf_llayout_ks.setSelected(false);
							optionsManager.oStates[1] = false;
							item_csf_txt_ks_title.setTextColor(mActivity.getResources().getColor(com.welmebex.mp.pay.R.color.white));
							item_csf_ks_odds.setTextColor(mActivity.getResources().getColor(com.welmebex.mp.pay.R.color.white));
						} else {
							item_csf_llayout_ks.setSelected(true);
							optionsManager.oStates[1] = true;
							item_csf_txt_ks_title.setTextColor(mActivity.getResources().getColor(R.color.act_gom_csf_select));
							item_csf_ks_odds.setTextColor(mActivity.getResources().getColor(R.color.act_gom_csf_select));
						}
						String mutiStr = item_csf_et_input.getText().toString();
						if (mutiStr == null || mutiStr.equals("")) {
							item_csf_et_input.setText("10");
						}
						// 设置光标位置
						item_csf_et_input.setSelection(item_csf_et_input.getText().toString().length());

						if (!checkIsSelected(optionsManager)) {
							item_csf_txt_info.setVisibility(View.VISIBLE);
							item_csf_llayout_prize.setVisibility(View.GONE);
							item_csf_et_input.setText("");
							item_csf_txt_bet_money.setText("0");
							item_csf_txt_expect_money.setText("0");
						} else {
							int muti = Integer.parseInt(item_csf_et_input.getText().toString());
							item_csf_txt_info.setVisibility(View.GONE);
							item_csf_llayout_prize.setVisibility(View.VISIBLE);
							item_csf_txt_bet_money.setText("" + caculateMoney(muti, optionsManager));
							item_csf_txt_expect_money.setText("" + caculateExpectPrize(muti, optionsManager));
						}

					}
				});

				// 尝试加载让分或设分的数值
				for (int i = 0; i < curMatch.Handicaps.size(); i++) {
					HandicapLotteryMap handicapLotteryMap = curMatch.Handicaps.get(i);
					if (page == PAGE_CSF && handicapLotteryMap.LotteryId == PAGE_CSF) {
						item_csf_point.setText("" + handicapLotteryMap.Handicap);
						break;
					} else if (page == PAGE_CDXF && handicapLotteryMap.LotteryId == PAGE_CDXF) {
						item_csf_point.setText("" + handicapLotteryMap.Handicap);
						break;
					}
				}
			} else {
				// 比分玩法
				item_csf_llayout_csf.setVisibility(View.GONE);
				item_csf_llayout_csfc.setVisibility(View.VISIBLE);

				final TextView item_csfc_txt_host_name = (TextView) view.findViewById(R.id.item_csfc_txt_host_name);
				final TextView item_csfc_txt_guest_name = (TextView) view.findViewById(R.id.item_csfc_txt_guest_name);
				final LinearLayout item_csfc_llayout_host = (LinearLayout) view.findViewById(R.id.item_csfc_llayout_host);
				final LinearLayout item_csfc_llayout_guest = (LinearLayout) view.findViewById(R.id.item_csfc_llayout_guest);

				// The index order here fixes which oStates and Odds slot each cell stands for; the
				// title, odds and layout arrays must keep the same order.
				txts_sfc_title[0] = (TextView) view.findViewById(R.id.item_csfc_txt_1_5_title_h);
				txts_sfc_title[1] = (TextView) view.findViewById(R.id.item_csfc_txt_6_10_title_h);
				txts_sfc_title[2] = (TextView) view.findViewById(R.id.item_csfc_txt_11_15_title_h);
				txts_sfc_title[3] = (TextView) view.findViewById(R.id.item_csfc_txt_16_20_title_h);
				txts_sfc_title[4] = (TextView) view.findViewById(R.id.item_csfc_txt_21_25_title_h);
				txts_sfc_title[5] = (TextView) view.findViewById(R.id.item_csfc_txt_26_title_h);
				txts_sfc_title[6] = (TextView) view.findViewById(R.id.item_csfc_txt_1_5_title_g);
				txts_sfc_title[7] = (TextView) view.findViewById(R.id.item_csfc_txt_6_10_title_g);
				txts_sfc_title[8] = (TextView) view.findViewById(R.id.item_csfc_txt_11_15_title_g);
				txts_sfc_title[9] = (TextView) view.findViewById(R.id.item_csfc_txt_16_20_title_g);
				txts_sfc_title[10] = (TextView) view.findViewById(R.id.item_csfc_txt_21_25_title_g);
				txts_sfc_title[11] = (TextView) view.findViewById(R.id.item_csfc_txt_26_title_g);

				txts_sfc_odds[0] = (TextView) view.findViewById(R.id.item_csfc_txt_1_5_odds_h);
				txts_sfc_odds[1] = (TextView) view.findViewById(R.id.item_csfc_txt_6_10_odds_h);
				txts_sfc_odds[2] = (TextView) view.findViewById(R.id.item_csfc_txt_11_15_odds_h);
				txts_sfc_odds[3] = (TextView) view.findViewById(R.id.item_csfc_txt_16_20_odds_h);
				txts_sfc_odds[4] = (TextView) view.findViewById(R.id.item_csfc_txt_21_25_odds_h);
				txts_sfc_odds[5] = (TextView) view.findViewById(R.id.item_csfc_txt_26_odds_h);
				txts_sfc_odds[6] = (TextView) view.findViewById(R.id.item_csfc_txt_1_5_odds_g);
				txts_sfc_odds[7] = (TextView) view.findViewById(R.id.item_csfc_txt_6_10_odds_g);
				txts_sfc_odds[8] = (TextView) view.findViewById(R.id.item_csfc_txt_11_15_odds_g);
				txts_sfc_odds[9] = (TextView) view.findViewById(R.id.item_csfc_txt_16_20_odds_g);
				txts_sfc_odds[10] = (TextView) view.findViewById(R.id.item_csfc_txt_21_25_odds_g);
				txts_sfc_odds[11] = (TextView) view.findViewById(R.id.item_csfc_txt_26_odds_g);

				llayouts_sfc_odds[0] = (LinearLayout) view.findViewById(R.id.item_csfc_llayout_1_5_h);
				llayouts_sfc_odds[1] = (LinearLayout) view.findViewById(R.id.item_csfc_llayout_6_10_h);
				llayouts_sfc_odds[2] = (LinearLayout) view.findViewById(R.id.item_csfc_llayout_11_15_h);
				llayouts_sfc_odds[3] = (LinearLayout) view.findViewById(R.id.item_csfc_llayout_16_20_h);
				llayouts_sfc_odds[4] = (LinearLayout) view.findViewById(R.id.item_csfc_llayout_21_25_h);
				llayouts_sfc_odds[5] = (LinearLayout) view.findViewById(R.id.item_csfc_llayout_26_h);
				llayouts_sfc_odds[6] = (LinearLayout) view.findViewById(R.id.item_csfc_llayout_1_5_g);
				llayouts_sfc_odds[7] = (LinearLayout) view.findViewById(R.id.item_csfc_llayout_6_10_g);
				llayouts_sfc_odds[8] = (LinearLayout) view.findViewById(R.id.item_csfc_llayout_11_15_g);
				llayouts_sfc_odds[9] = (LinearLayout) view.findViewById(R.id.item_csfc_llayout_16_20_g);
				llayouts_sfc_odds[10] = (LinearLayout) view.findViewById(R.id.item_csfc_llayout_21_25_g);
				llayouts_sfc_odds[11] = (LinearLayout) view.findViewById(R.id.item_csfc_llayout_26_g);

				// Each cell toggles its own slot through the captured index finalI. Clearing the
				// last pick empties the multiple field; a pick made while the field is empty sets
				// it to '10' before the totals are computed. setSfcOdds then repaints all twelve
				// cells from oStates.
				for (int i = 0; i < llayouts_sfc_odds.length; i++) {
					final int finalI = i;
					final LinearLayout llayout = llayouts_sfc_odds[i];
					llayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (llayout.isSelected()) {
								llayout.setSelected(false);
								optionsManager.oStates[finalI] = false;
							} else {
								llayout.setSelected(true);
								optionsManager.oStates[finalI] = true;
							}

							if (!checkIsSelected(optionsManager)) {
								item_csf_txt_info.setVisibility(View.VISIBLE);
								item_csf_llayout_prize.setVisibility(View.GONE);
								item_csf_et_input.setText("");
							} else {
								item_csf_txt_info.setVisibility(View.GONE);
								item_csf_llayout_prize.setVisibility(View.VISIBLE);
								// 设置光标位置
								String mutiStr = item_csf_et_input.getText().toString();
								if (mutiStr == null || mutiStr.equals("")) {
									item_csf_et_input.setText("10");
								}

								item_csf_et_input.setSelection(item_csf_et_input.getText().toString().length());
								int muti = Integer.parseInt(item_csf_et_input.getText().toString());
								item_csf_txt_bet_money.setText("" + caculateMoney(muti, optionsManager));
								item_csf_txt_expect_money.setText("" + caculateExpectPrize(muti, optionsManager));
							}

							// 将选中状态，显示
							setSfcOdds(txts_sfc_odds, txts_sfc_title, llayouts_sfc_odds, optionsManager);

						}
					});
				}

				item_csfc_txt_host_name.setText(curMatch.HostNameTitle);
				// The host and guest tabs exclude each other: selecting one shows its six cells
				// and hides the other's. A tap on the tab that is already selected does nothing.
				item_csfc_txt_host_name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!item_csfc_txt_host_name.isSelected()) {
							item_csfc_txt_host_name.setSelected(true);
							item_csfc_txt_guest_name.setSelected(false);
							item_csfc_llayout_host.setVisibility(View.VISIBLE);
							item_csfc_llayout_guest.setVisibility(View.GONE);
							item_csfc_txt_host_name.setTextColor(mActivity.getResources().getColor(R.color.item_csfc_font_selected));
							item_csfc_txt_guest_name.setTextColor(mActivity.getResources().getColor(com.welmebex.mp.pay.R.color.white));

							// 将选中状态，显示
							setSfcOdds(txts_sfc_odds, txts_sfc_title, llayouts_sfc_odds, optionsManager);
						}
					}
				});

				item_csfc_txt_guest_name.setText(curMatch.AwayNameTitle);
				item_csfc_txt_guest_name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!item_csfc_txt_guest_name.isSelected()) {
							item_csfc_txt_host_name.setSelected(false);
							item_csfc_txt_guest_name.setSelected(true);
							item_csfc_llayout_host.setVisibility(View.GONE);
							item_csfc_llayout_guest.setVisibility(View.VISIBLE);
							item_csfc_txt_guest_name.setTextColor(mActivity.getResources().getColor(R.color.item_csfc_font_selected));
							item_csfc_txt_host_name.setTextColor(mActivity.getResources().getColor(com.welmebex.mp.pay.R.color.white));
							// 将选中状态，显示
							setSfcOdds(txts_sfc_odds, txts_sfc_title, llayouts_sfc_odds, optionsManager);
						}
					}
				});

				// 加载选中信息
				for (int i = 0; i < llayouts_sfc_odds.length; i++) {
					Lg.d("tg", "====" + "llayouts_sfc_odds====" + i + "====>" + llayouts_sfc_odds[i].isSelected());
					optionsManager.oStates[i] = llayouts_sfc_odds[i].isSelected();
				}

				if (isFirst) {
					isFirst = false;
					item_csfc_txt_host_name.setSelected(true);
					item_csfc_txt_guest_name.setSelected(false);
					item_csfc_txt_host_name.setTextColor(mActivity.getResources().getColor(R.color.item_csfc_font_selected));
					item_csfc_txt_guest_name.setTextColor(mActivity.getResources().getColor(com.welmebex.mp.pay.R.color.white));
					item_csfc_llayout_host.setVisibility(View.VISIBLE);
					item_csfc_llayout_guest.setVisibility(View.GONE);
				} else {
					if (item_csfc_txt_host_name.isSelected()) {
						item_csfc_txt_host_name.setSelected(true);
						item_csfc_txt_guest_name.setSelected(false);
						item_csfc_txt_host_name.setTextColor(mActivity.getResources().getColor(R.color.item_csfc_font_selected));
						item_csfc_txt_guest_name.setTextColor(mActivity.getResources().getColor(com.welmebex.mp.pay.R.color.white));
						item_csfc_llayout_host.setVisibility(View.VISIBLE);
						item_csfc_llayout_guest.setVisibility(View.GONE);
					} else {
						item_csfc_txt_host_name.setSelected(false);
						item_csfc_txt_guest_name.setSelected(true);
						item_csfc_llayout_host.setVisibility(View.GONE);
						item_csfc_llayout_guest.setVisibility(View.VISIBLE);
						item_csfc_txt_guest_name.setTextColor(mActivity.getResources().getColor(R.color.item_csfc_font_selected));
						item_csfc_txt_host_name.setTextColor(mActivity.getResources().getColor(com.welmebex.mp.pay.R.color.white));
					}
				}

				// Final repaint so that the odds text, colours and selected flags match oStates
				// after rebinding.
				setSfcOdds(txts_sfc_odds, txts_sfc_title, llayouts_sfc_odds, optionsManager);
			}
		}

	}

	/**
	 * 比分投注时，选中选项时的字体颜色显示
	 * 
	 * @param txts
	 *            数字赔率
	 * @param txts_title
	 *            标题
	 * @param llayouts
	 *            点选的整体布局
	 * @param optionsManager
	 *            选项管理器
	 */
	private void setSfcOdds(TextView[] txts, TextView[] txts_title, LinearLayout[] llayouts, OptionsManager optionsManager) {
		// Needs at least twelve odds entries and twelve states to match the arrays. Each odd is
		// shown in brackets, for example '(3.25)'. Selected cells get the selected colour on both
		// odd and title, the rest get the default colour. Each layout's selected flag is set from
		// its state, so the next rebuild of oStates reads the same picks.
		if (optionsManager != null) {
			for (int i = 0; i < txts.length; i++) {
				txts[i].setText("(" + optionsManager.oddEntity.Odds[i] + ")");
				Lg.d("tg", "=====optionsManager.oStates[i]=====" + optionsManager.oStates[i]);
				if (optionsManager.oStates[i]) {
					txts[i].setTextColor(mActivity.getResources().getColor(R.color.item_csfc_font_selected));
					txts_title[i].setTextColor(mActivity.getResources().getColor(R.color.item_csfc_font_selected));
				} else {
					txts[i].setTextColor(mActivity.getResources().getColor(R.color.item_csfc_font_default));
					txts_title[i].setTextColor(mActivity.getResources().getColor(R.color.item_csfc_font_default));
				}

				llayouts[i].setSelected(optionsManager.oStates[i]);
			}
		}
	}

	/**
	 * 更新选项栏文本显示
	 * 
	 * @param oStates
	 *            选项选中状态
	 */
	private void updateSelectTextViewShowing(boolean[] oStates) {
	}

	/**
	 * 投注前，确认投注信息界面
	 * 
	 * @param mutiple
	 *            投注倍数
	 * @param money
	 *            投注金额
	 * @param prize
	 *            预计获得奖金
	 * @param optionsManager
	 *            投注信息匹配器
	 */
	private void doClickBet(int mutiple, int money, float prize, OptionsManager optionsManager) {
		// Only the buy button has an effect: it forwards the values the dialog reports to
		// BetCommitListener.doClickCommit. Cancel and back do nothing here.
		DialogUtil.getInstance().showBetCommitDialog(mActivity, curMatch, optionsManager, mutiple, money, prize,
				new DialogUtil.BetCommitDialogListener() {

					@Override
					public void doClickBtnCancle() {

					}

					@Override
					public void doClickBtnBuy(NbaMatch nbaMatch, OptionsManager optionsManager, int mutiple, int money, float prize) {
						if (betCommitListener != null) {
							Lg.d("tg", "=====data1=====>nbaMatch===" + nbaMatch.toString() + "/noptionsManager==>" + optionsManager);
							betCommitListener.doClickCommit(optionsManager, mutiple, money, prize);
						}
					}

					@Override
					public void doClickBtnBack() {
					}
				});

	}

	/**
	 * Same test as checkIsSelected: true if any option in the manager is picked.
	 */
	public boolean hasCurBet(OptionsManager optionsManager) {
		boolean result = false;
		for (boolean sta : optionsManager.oStates) {
			if (sta) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 用户在输入评论的同时，如果键盘被隐藏了
	 */
	public void doOnKeyboardHide() {
		// Called when the soft keyboard hides, so the comment editor collapses along with it.
		Lg.d(this, "doOnKeyboardHide/");
		showTakeCommentLayout(false);
	}

	/**
	 * 显示用户评论的编辑样式
	 * 
	 * @param show
	 */
	private void showTakeCommentLayout(boolean show) {
		// Returns without effect while either comment view is null. Showing focuses the edit field
		// before asking for the keyboard; hiding dismisses the keyboard before the layout is
		// hidden.
		if (single_match_pager_take_comment == null || single_make_comm_edit == null) {
			return;
		}
		if (show) {
			single_match_pager_take_comment.setVisibility(View.VISIBLE);
			single_make_comm_edit.requestFocus();
			UiHelper.showSoftInput(mActivity, single_make_comm_edit);
		} else {
			UiHelper.hideSoftInput(mActivity, single_make_comm_edit);
			single_match_pager_take_comment.setVisibility(View.GONE);
		}
	}

	/**
	 * 发表评论，如果昵称不满意的，会弹出修改昵称框
	 * 
	 * @param type
	 */
	private void doAddComment(final int type, final String content) {
		// The IP sent with a comment comes from Wi-Fi when that yields one, otherwise from the
		// first non-loopback interface address; it can still end up null.
		String ip = null;
		ip = getWifi();
		if (StringUtil.isEmpty(ip))
			ip = getGPRS();
		final String fIp = ip;
		String nickname = SharedDao.getNickName();
		// If no nickname is stored, or it is shorter than 3 characters, the nickname dialog opens
		// and the comment is posted only after a valid name is saved. Otherwise the comment is
		// posted at once.
		if (StringUtil.isEmpty(nickname) || nickname.length() < 3) {
			shareDialog = new AlertDialog.Builder(mActivity).create();
			shareDialog.setView(View.inflate(mActivity, R.layout.dialog_set_user_nickname, null));
			shareDialog.show();
			// After show(), the window's content is replaced with dView, so the controls wired
			// below are the ones inside dView.
			Window window = shareDialog.getWindow();
			View dView = (View) View.inflate(mActivity, R.layout.dialog_set_user_nickname, null);
			window.setContentView(dView);
			final EditText et_my_nickname = (EditText) dView.findViewById(R.id.et_my_nickname);
			Button select_pass_cancel = (Button) dView.findViewById(R.id.select_pass_cancel);
			Button select_pass_ok = (Button) dView.findViewById(R.id.select_pass_ok);

			RelayoutViewTool.relayoutViewWithScale(dView, JC258.screenWidthScale);

			select_pass_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shareDialog.dismiss();
				}
			});
			select_pass_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String nickname = et_my_nickname.getText().toString();
					// Accepts 3 to 10 characters with no whitespace. A name is rejected when
					// stripping whitespace changes its length, so 'ab c' fails while 'abcd'
					// passes.
					if (nickname.length() < 3 || nickname.length() > 10) {
						UiHelper.toast(mActivity, "昵称要是3-10个字符！");
					} else {
						// 检查是否有空字符串
						if (nickname.length() == nickname.replaceAll("\\s+", "").length()) {
							SharedDao.saveNickName(nickname);
							postComment(getCurCommentsByType(type), curMatch.GameCode, type, content, nickname, fIp, getCurCommentsAdapterByType(type));
							shareDialog.dismiss();
						} else {
							UiHelper.toast(mActivity, "昵称不能包含空字符！");
						}
					}
				}
			});

		} else {
			postComment(getCurCommentsByType(type), curMatch.GameCode, type, content, nickname, fIp, getCurCommentsAdapterByType(type));
		}

	}

	/**
	 * 根据评论的类型取对应的评论列表
	 * 
	 * @param type
	 * @return 指定类型的评论列表
	 */
	private List<Comment> getCurCommentsByType(int type) {
		// Type 1 maps to the current match's host comments and type 2 to its away comments; any
		// other type returns null.
		List<Comment> result = null;
		switch (type) {
		case 1:
			result = matchesDataMap.get(curMatch).hostComments;
			break;
		case 2:
			result = matchesDataMap.get(curMatch).awayComments;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 根据评论的类型取对应的评论列表匹配器
	 * 
	 * @param type
	 * @return 对应的评论列表匹配器
	 */
	private BaseAdapter getCurCommentsAdapterByType(int type) {
		BaseAdapter result = null;
		switch (type) {
		case 1:
			result = hostCommentAdapter;
			break;
		case 2:
			result = awayCommentAdapter;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 添加对应的评论
	 * 
	 * @param comments
	 *            评论列表
	 * @param gameCode
	 * @param type
	 * @param content
	 * @param nickname
	 * @param ip
	 * @param refreshAdapter
	 */
	private void postComment(final List<Comment> comments, final String gameCode, final int type, final String content, String nickname, final String ip,
			final BaseAdapter refreshAdapter) {
		// On success the list is fetched again from page 1 instead of the new comment being
		// appended locally; a failed post leaves the list unchanged.
		final AddComment request = new AddComment(mActivity, gameCode, type, content, nickname, ip);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				if (request.isSuccess()) {
					reqComments(comments, gameCode, type, refreshAdapter, null);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(mActivity, request, callback, true, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
	}

	/**
	 * 重新请求评论的数据
	 * 
	 * @param gameCode
	 * @param type
	 * @param finishTask
	 */
	private void reqComments(final List<Comment> comments, final String gameCode, final int type, final BaseAdapter refreshAdapter,
			final Runnable finishTask) {
		// Always asks for page 1. The shared list is cleared and refilled in place only when the
		// result holds at least one comment, so an empty or failed response keeps the old entries;
		// finishTask runs in every case.
		final GetComments request = new GetComments(mActivity, gameCode, type, 1);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				CommentsData result = request.getResult();
				if (result != null && result.Data != null && result.Data.size() > 0) {
					comments.clear();
					comments.addAll(result.Data);
					refreshAdapter.notifyDataSetChanged();
				}
				if (finishTask != null) {
					finishTask.run();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(mActivity, request, callback, false, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
	}

	/**
	 * 对评论表示支持
	 * 
	 * @param comment
	 * @param itemView
	 */
	private void doSupportComment(final Comment comment, final View itemView) {
		// Keeps the match as it was at click time in a local variable that shadows the field.
		final NbaMatch curMatch = this.curMatch; // 点赞时的对阵
		final DoSupportComment request = new DoSupportComment(mActivity, comment.CommentId);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				// On success the count is incremented locally and written into the clicked row,
				// without fetching the list again; on failure the request's message is shown.
				if (request.isSuccess()) {
					comment.Approver += 1;
					TextView textView = (TextView) itemView.findViewById(R.id.single_comment_zan);
					textView.setText("" + comment.Approver);
				} else {
					UiHelper.toast(mActivity, request.getMessage());
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(mActivity, request, callback, false, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();

	}

	private View inflateAnalyzeView(final Context context, final NbaMatch match) {
		View view = View.inflate(context, R.layout.view_single_analyse, null);
		RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);

		// JavaScript is enabled, and navigation stays inside this WebView. Any page whose URL
		// starts with INTERRUPT_URL is stopped and opened in WebActivity with that URL instead.
		WebView analyse_webView = (WebView) view.findViewById(R.id.analyse_webView);
		analyse_webView.setBackgroundColor(mActivity.getResources().getColor(R.color.item_csfc_bottom_bg));
		analyse_webView.getSettings().setJavaScriptEnabled(true);
		analyse_webView.setWebViewClient(new WebViewClient() {
			private static final String INTERRUPT_URL = "http://m.lottery.example/info/analyse2";

			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				view.loadUrl(url);
				return true;
			};

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.startsWith(INTERRUPT_URL)) {
					view.stopLoading();
					toWebActivity("match_analyse_detail", url);
				} else {
					super.onLoadResource(view, url);
				}
			}
		});

		TextView single_web_text_matchresult = (TextView) view.findViewById(R.id.single_web_text_matchresult);
		TextView single_web_text_rank = (TextView) view.findViewById(R.id.single_web_text_rank);
		TextView single_web_text_teamlist = (TextView) view.findViewById(R.id.single_web_text_teamlist);
		TextView single_web_text_champ = (TextView) view.findViewById(R.id.single_web_text_champ);
		TextView single_web_text_schedule = (TextView) view.findViewById(R.id.single_web_text_schedule);

		analyse_webView.loadUrl(BATTLEH_WEB + match.GameCode);
		Lg.d("tg", "====test====BATTLEH_WEB===" + BATTLEH_WEB + match.GameCode);

		single_web_text_matchresult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// These five entries open WebActivity with only a key and no URL value, unlike
				// toWebActivity, which passes both.
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "match_web");
				context.startActivity(intent);
			}
		});

		single_web_text_rank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "rank_web");
				context.startActivity(intent);
			}
		});

		single_web_text_teamlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "teamlist_web");
				context.startActivity(intent);
			}
		});

		single_web_text_champ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "champ_web");
				context.startActivity(intent);
			}
		});

		single_web_text_schedule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "schedule_web");
				context.startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * 打开网页的通用方法
	 * 
	 * @param title
	 *            界面标题
	 * @param url
	 *            网页地址
	 */
	private void toWebActivity(String title, String url) {
		// Passes a key and a URL as extras; the keys used in this class are 'match_analyse_detail'
		// and 'match_explert_recommend'.
		Intent intent = new Intent(mActivity, WebActivity.class);
		intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, title);
		intent.putExtra(WebActivity.INTENT_EXTRA_WEB_VALUE, url);
		mActivity.startActivity(intent);
	}

	private void updateAnalyzeView(View view, NbaMatch match) {
		WebView analyse_webView = (WebView) view.findViewById(R.id.analyse_webView);
		// Reloads the analysis page for the given match on every refresh of position 4, so
		// switching matches changes its content.
		analyse_webView.loadUrl(BATTLEH_WEB + match.GameCode);
	}

	private View inflateExplertView(Context context, final NbaMatch match) {
		View view = View.inflate(context, R.layout.item_web, null);
		RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
		WebView item_webView = (WebView) view.findViewById(R.id.item_webView);
		item_webView.setBackgroundColor(mActivity.getResources().getColor(R.color.item_csfc_bottom_bg));
		item_webView.getSettings().setJavaScriptEnabled(true);
		item_webView.setWebViewClient(new WebViewClient() {
			// Pages whose URL starts with this prefix are stopped and opened in WebActivity
			// instead of inside the pager.
			private static final String INTERRUPT_URL = "http://m.lottery.example/WorldCup/ReCommendDetail?";

			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				view.loadUrl(url);
				return true;
			};

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.startsWith(INTERRUPT_URL)) {
					view.stopLoading();
					toWebActivity("match_explert_recommend", url);
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}
		});

		item_webView.loadUrl(RECOMMEN_WEB + match.GameCode);
		Lg.d("tg", "====test====RECOMMEN_WEB===" + RECOMMEN_WEB + match.GameCode);
		return view;
	}

	private void updateExplerView(View view, NbaMatch match) {
		WebView item_webView = (WebView) view.findViewById(R.id.item_webView);
		// Reloads the recommendation page for the given match on every refresh of position 3.
		item_webView.loadUrl(RECOMMEN_WEB + match.GameCode);
	}

	/**
	 * 获取wifi
	 * 
	 * @return
	 */
	private String getWifi() {
		WifiManager wifiManager = (WifiManager) mActivity.getSystemService(mActivity.WIFI_SERVICE);
		// Returns null when Wi-Fi is off or has no address, so the caller can try another source.
		if (!wifiManager.isWifiEnabled()) {
			return null;
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// getIpAddress packs the address into an int; 0 means no address has been assigned.
		int ipAddress = wifiInfo.getIpAddress();
		if (ipAddress == 0) {
			return null;
		}
		String ip = intToIp(ipAddress);
		Lg.i(this, "ip = " + ip);
		return ip;
	}

	private String intToIp(int i) {
		// Reads the int low byte first, so 0x0101A8C0 gives 192.168.1.1. Masking with 0xFF after
		// each shift keeps every part between 0 and 255, including the sign-extended top byte.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	/**
	 * 获取GPRS
	 * 
	 * @return
	 */
	private String getGPRS() {
		try {
			// Returns the first non-loopback address in enumeration order, which may be an IPv6
			// address. It returns null if there is none or if listing the interfaces throws.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String ip_gprs = inetAddress.getHostAddress().toString();
						Lg.i(this, "ip_gprs = " + ip_gprs);
						return ip_gprs;
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断昵称是否合理
	 * 
	 * @param temo
	 * @return
	 */
	private boolean isWord(String temo) {
		// Matches 3 to 30 characters, each an ASCII letter, a digit or a CJK ideograph in the
		// range U+4E00 to U+9FA5.
		return temo.matches("[a-zA-Z0-9\u4E00-\u9FA5]{3,30}");
	}

	/**
	 * 是否有选中 竞彩期次的所有对阵
	 * 
	 * @return
	 */
	public boolean hasSelectForAll() {
		// True if any match cached in matchesDataMap has a true entry in its oStates; in this
		// class those states are written only by resetOptionsState.
		boolean result = false;
		Collection<MatchDynamicData> values = matchesDataMap.values();
		for (MatchDynamicData data : values) {
			for (boolean state : data.oStates) {
				if (state) {
					result = true;
					break;
				}
			}
			if (result)
				break;
		}
		return result;
	}

	/**
	 * Receives the final bet and the prize-detail request. Both get the OptionsManager of the page
	 * the user acted on, together with the multiple, money and expected prize read from that page.
	 */
	public interface BetCommitListener {
		void doClickCommit(OptionsManager optionsManager, int mutiple, int money, float prize);

		void doClickPrizeDetails(OptionsManager optionsManager, int mutiple, int money, float prize);
	}

	/**
	 * 评论列表适配器
	 */
	class CommentListAdapter extends BaseAdapter {

		/**
		 * Row source. resetData swaps in the caller's list itself, so later changes to that list
		 * appear after notifyDataSetChanged.
		 */
		List<Comment> datas = new ArrayList<Comment>();

		public void resetData(List<Comment> newData) {
			datas = newData;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Comment getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the comment's CommentId as the row id.
			return getItem(position).CommentId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// New rows are inflated and scaled once; recycled rows are rebound without scaling
				// again.
				view = View.inflate(mActivity, R.layout.item_list_single_commet, null);
				RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
			}

			TextView single_comment_nick = (TextView) view.findViewById(R.id.single_comment_nick);
			TextView single_comment_zan = (TextView) view.findViewById(R.id.single_comment_zan);
			TextView single_comment_content = (TextView) view.findViewById(R.id.single_comment_content);

			Comment comm = getItem(position);
			single_comment_nick.setText(comm.NickName);
			single_comment_zan.setText("" + comm.Approver);
			single_comment_content.setText(comm.Content);
			view.setTag(comm);// 存入tag，方便支持评论
			return view;
		}

	}

	/**
	 * 当前场次的响应缓存，包含玩法选项的状态
	 */
	class MatchDynamicData {

		/**
		 * Per-match cache holding the option states set by resetOptionsState and the host and away
		 * comment lists that reqComments clears and refills in place.
		 */
		private boolean[] oStates = new boolean[3]; // 当前对阵选中状态
		private List<Comment> hostComments = new ArrayList<Comment>();
		private List<Comment> awayComments = new ArrayList<Comment>();

	}

}
