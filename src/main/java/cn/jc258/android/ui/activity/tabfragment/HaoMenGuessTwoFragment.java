/*
 * Shows two football matches side by side, each drawn from one half of a static match list, and
 * turns the user's picks on both into a two-leg combined bet. newInstance stores the list before
 * any view exists. onActivityCreated runs initui and then the first-visible logic in
 * setUserVisibleHint, which splits the list and shows the first playable match of each half. The
 * arrow handlers step through a half, the outcome buttons toggle picks, and each change calls
 * GetTotalBonus to recompute the prize range, the total cost and the legs in selectMatchList.
 * CommitBet reads those results to build and send the order.
 */
package cn.jc258.android.ui.activity.tabfragment;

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
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.calcu.SelectItem;
import cn.jc258.android.entity.calcu.SelectMatch;
import cn.jc258.android.entity.sys.BetOrder;
import cn.jc258.android.entity.worldcup.WorldMatch;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.ReqBetHaoMen;
import cn.jc258.android.ui.activity.newversion.LoginActivity2;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

public class HaoMenGuessTwoFragment extends BaseFragment implements OnClickListener {

	/**
	 * Guards the one-time setup in setUserVisibleHint. It starts true for each new instance and is
	 * cleared after the first visible pass.
	 */
	boolean is_only = true;

	LinearLayout btn_left, btn_right;
	LinearLayout btn_host, btn_ping, btn_away;// 1
	LinearLayout btn_left_two, btn_right_two;
	LinearLayout btn_host_two, btn_ping_two, btn_away_two;// 2
	Button btn_add, btn_delete;

	TextView tv_tips, tv_endtime;// 1
	TextView tv_host_name, tv_away_name;
	TextView tv_host_sl, tv_ping_sl, tv_away_sl;
	TextView tv_tips_two, tv_endtime_two;// 2
	TextView tv_host_name_two, tv_away_name_two;
	TextView tv_host_sl_two, tv_ping_sl_two, tv_away_sl_two;
	TextView tv_no_match, tv_bonus;
	EditText ed_bei;
	Button btn_total_money;
	ScrollView scrollView;

	/**
	 * Each flag mirrors one outcome button's highlight. GetTotalBonus reads only these flags, not
	 * the item lists, to decide which odds count.
	 */
	boolean is_s_select = false;// 1
	boolean is_p_select = false;
	boolean is_f_select = false;
	boolean is_s_select_two = false;// 2
	boolean is_p_select_two = false;
	boolean is_f_select_two = false;

	/**
	 * Results of the last GetTotalBonus run. prz_max holds the top prize times 100, already
	 * rounded. CommitBet sends these values unchanged, so they are only current if GetTotalBonus
	 * ran after the latest pick or multiple change.
	 */
	int i_bei;
	float prz_max;
	int totalM;

	/**
	 * Static fields, so every instance of this fragment shares them. up_index points into the
	 * upper half [0, up_size); down_index points into the lower half [up_size, up_size +
	 * down_size).
	 */
	static int up_index;
	static int down_index;
	static int up_size;
	static int down_size;

	/**
	 * Holds at most two legs, the upper match first. GetTotalBonus appends them; SetData and
	 * SetDataTwo empty the list.
	 */
	List<SelectMatch> selectMatchList = new ArrayList<SelectMatch>();
	SelectMatch selectMatch = new SelectMatch();
	SelectMatch selectMatchTwo = new SelectMatch();
	/**
	 * One reusable item per outcome per panel. A toggle adds or removes that same object, and its
	 * odd is overwritten on each new pick.
	 */
	SelectItem selectItemS = new SelectItem();
	SelectItem selectItemP = new SelectItem();
	SelectItem selectItemF = new SelectItem();
	SelectItem selectItemST = new SelectItem();
	SelectItem selectItemPT = new SelectItem();
	SelectItem selectItemFT = new SelectItem();
	/**
	 * Set by newInstance and read by every instance. A later newInstance call replaces the list
	 * the existing fragments use.
	 */
	private static List<WorldMatch> cacheMatchesTwo;
	/**
	 * Scratch lists that GetTotalBonus refills with each leg's nonzero selected odds in ascending
	 * order.
	 */
	List<Float> list = new ArrayList<Float>();
	List<Float> list_two = new ArrayList<Float>();

	public HaoMenGuessTwoFragment() {
	}

	/**
	 * Stores the list in a static field rather than fragment arguments; sectionNumber is not
	 * stored anywhere.
	 */
	public static HaoMenGuessTwoFragment newInstance(int sectionNumber, List<WorldMatch> list) {
		HaoMenGuessTwoFragment fragment = new HaoMenGuessTwoFragment();
		cacheMatchesTwo = list;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation. Detaching it from its old parent is
		// required, because Android throws if a view that already has a parent is added to the new
		// container.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_hao_men_guess_two, null);
			RelayoutTool.relayoutViewHierarchy(rootView, scale);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		this.context = getActivity();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initui must run first so scrollView is set. Re-sending a true hint repeats the
		// first-visible setup that was skipped if the hint arrived before the view existed.
		initui();
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Runs once per instance, the first time the page is shown, because is_only is cleared at
		// the end. Needs initui done, and a null cacheMatchesTwo counts as empty.
		if (isVisibleToUser && is_only && scrollView != null) {
			// Splits the list into two halves, the larger half on top. For 4 matches, up_size=2,
			// down_size=2 and the lower half starts at 2. For 5 matches, up_size=3, down_size=2
			// and down_index=3. In both cases the lower half starts at up_size.
			int lsize = cacheMatchesTwo == null ? 0 : cacheMatchesTwo.size();
			if (lsize >= 2) {
				if (lsize % 2 == 0) {
					up_size = lsize / 2;
					down_size = lsize / 2;
					up_index = 0;
					down_index = down_size;
				} else {
					up_size = (lsize / 2) + 1;
					down_size = lsize - up_size;
					up_index = 0;
					down_index = down_size + 1;
				}

				// Matches with SpfGameId 0 are skipped. If no upper match is playable, SetData is
				// never called and up_index ends at up_size.
				for (int i = up_index; i < up_size; i++) {
					if (cacheMatchesTwo.get(i).SpfGameId == 0) {
						up_index++;
						continue;
					} else {
						SetData();
						break;
					}
				}
				// Same scan over the lower half. If every lower match has SpfGameId 0, down_index
				// ends at the list size and the lower panel keeps its layout defaults.
				for (int k = down_index; k < lsize; k++) {
					if (cacheMatchesTwo.get(k).SpfGameId == 0) {
						down_index++;
						continue;
					} else {
						SetDataTwo();
						break;
					}
				}
			} else {
				// Fewer than two matches cannot form a pair, so the bet area is hidden and the
				// empty-state text is shown.
				scrollView.setVisibility(View.GONE);
				tv_no_match.setVisibility(View.VISIBLE);
			}

			is_only = false;
		}
	}

	/**
	 * Looks up every view by id and routes all buttons to onClick. The multiple field gets a
	 * watcher that validates each edit.
	 */
	private void initui() {

		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		tv_no_match = (TextView) rootView.findViewById(R.id.tv_no_match_show);

		tv_tips = (TextView) rootView.findViewById(R.id.tv_guesstwo_tips_one);
		tv_endtime = (TextView) rootView.findViewById(R.id.tv_guesstwo_endtime_one);

		btn_left = (LinearLayout) rootView.findViewById(R.id.btn_haomen_left);
		btn_right = (LinearLayout) rootView.findViewById(R.id.btn_haomen_right);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);

		tv_host_name = (TextView) rootView.findViewById(R.id.tv_haomen_host_name);
		tv_away_name = (TextView) rootView.findViewById(R.id.tv_haomen_away_name);
		tv_host_sl = (TextView) rootView.findViewById(R.id.tv_haomen_host_sl);
		tv_ping_sl = (TextView) rootView.findViewById(R.id.tv_haomen_ping_sl);
		tv_away_sl = (TextView) rootView.findViewById(R.id.tv_haomen_away_sl);

		btn_host = (LinearLayout) rootView.findViewById(R.id.btn_support_host);
		btn_ping = (LinearLayout) rootView.findViewById(R.id.btn_support_ping);
		btn_away = (LinearLayout) rootView.findViewById(R.id.btn_support_away);
		btn_host.setOnClickListener(this);
		btn_ping.setOnClickListener(this);
		btn_away.setOnClickListener(this);

		tv_tips_two = (TextView) rootView.findViewById(R.id.tv_guesstwo_tips_two);
		tv_endtime_two = (TextView) rootView.findViewById(R.id.tv_guesstwo_endtime_two);

		btn_left_two = (LinearLayout) rootView.findViewById(R.id.btn_haomen_left_two);
		btn_right_two = (LinearLayout) rootView.findViewById(R.id.btn_haomen_right_two);
		btn_left_two.setOnClickListener(this);
		btn_right_two.setOnClickListener(this);

		tv_host_name_two = (TextView) rootView.findViewById(R.id.tv_haomen_host_name_two);
		tv_away_name_two = (TextView) rootView.findViewById(R.id.tv_haomen_away_name_two);
		tv_host_sl_two = (TextView) rootView.findViewById(R.id.tv_haomen_host_sl_two);
		tv_ping_sl_two = (TextView) rootView.findViewById(R.id.tv_haomen_ping_sl_two);
		tv_away_sl_two = (TextView) rootView.findViewById(R.id.tv_haomen_away_sl_two);

		btn_host_two = (LinearLayout) rootView.findViewById(R.id.btn_support_host_two);
		btn_ping_two = (LinearLayout) rootView.findViewById(R.id.btn_support_ping_two);
		btn_away_two = (LinearLayout) rootView.findViewById(R.id.btn_support_away_two);
		btn_host_two.setOnClickListener(this);
		btn_ping_two.setOnClickListener(this);
		btn_away_two.setOnClickListener(this);

		btn_add = (Button) rootView.findViewById(R.id.btn_haomen_bei_add);
		btn_delete = (Button) rootView.findViewById(R.id.btn_haomen_bei_delete);
		btn_add.setOnClickListener(this);
		btn_delete.setOnClickListener(this);

		ed_bei = (EditText) rootView.findViewById(R.id.ed_guesstwo_bei);
		ed_bei.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Setting text from inside this watcher fires it again, so each rewritten value
				// goes through these checks once more. For example, "00" becomes "0", which then
				// becomes "1".
				if (s.toString() != null && !s.toString().equals("")) {
					// 首位数字不能为0
					int th = s.length() > 4 ? 10000 : Integer.valueOf(s.toString());
					if (s.toString().startsWith("0")) {
						UiHelper.toast(context, "首位数字不能为0");
						// A multi-digit value with a leading zero is replaced by its parsed value,
						// which drops the zeros; for example, "07" becomes "7". A lone "0" becomes
						// "1".
						if (s.toString().length() > 1) {
							ed_bei.setText(th + "");
						} else {
							ed_bei.setText("1");
							ed_bei.setSelection(1);
						}
					} else {
						if (th < 1) {
							UiHelper.toast(context, "投注倍数需在1~9999倍之间");
							ed_bei.setText("1");
						} else if (th > 9999) {
							UiHelper.toast(context, "投注倍数需在1~9999倍之间");
							ed_bei.setText("9999");
							ed_bei.setSelection(4);
						} else {
							// Only an in-range value triggers the total recompute; every other
							// branch rewrites the text and waits for the next pass.
							GetTotalBonus();
							ed_bei.setSelection(s.length());
						}
					}
				}
			}
		});

		tv_bonus = (TextView) rootView.findViewById(R.id.tv_haomen_bonus);
		btn_total_money = (Button) rootView.findViewById(R.id.tv_haomen_total_money);
		btn_total_money.setOnClickListener(this);

	}

	/**
	 * Loads the match at up_index into the upper panel and clears its three picks. SpfOdds
	 * positions 0, 1 and 2 feed the host, draw and away buttons, here and in GetTotalBonus.
	 */
	private void SetData() {

		tv_tips.setText(cacheMatchesTwo.get(up_index).SportteryExtend.Tips);
		tv_endtime.setText(cacheMatchesTwo.get(up_index).EndTime + "截止");

		tv_host_name.setText(cacheMatchesTwo.get(up_index).HostName);
		tv_away_name.setText(cacheMatchesTwo.get(up_index).AwayName);
		tv_host_sl.setText("主胜" + cacheMatchesTwo.get(up_index).SpfOdds[0]);
		tv_ping_sl.setText("平" + cacheMatchesTwo.get(up_index).SpfOdds[1]);
		tv_away_sl.setText("客胜" + cacheMatchesTwo.get(up_index).SpfOdds[2]);

		btn_host.setBackgroundResource(R.drawable.green_haomen_nom);
		tv_host_name.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		is_s_select = false;
		btn_ping.setBackgroundResource(R.drawable.green_haomen_nom);
		is_p_select = false;
		btn_away.setBackgroundResource(R.drawable.green_haomen_nom);
		tv_away_name.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		is_f_select = false;

		tv_bonus.setText("");
		// Setting the multiple to 10 fires the watcher, which calls GetTotalBonus. Because the
		// upper flags were just cleared, that call only resets the bonus and price labels.
		ed_bei.setText("10");
		btn_total_money.setText("请选择比赛结果");

		// Clears both legs from the list, not just the upper one. GetTotalBonus re-adds the lower
		// leg, still after the upper one, once both panels have picks again.
		selectMatchList.clear();
		selectMatch.selectItemList.clear();

	}

	/**
	 * Same reset for the lower panel at down_index. It leaves the multiple field as it is.
	 */
	private void SetDataTwo() {

		tv_tips_two.setText(cacheMatchesTwo.get(down_index).SportteryExtend.Tips);
		tv_endtime_two.setText(cacheMatchesTwo.get(down_index).EndTime + "截止");

		tv_host_name_two.setText(cacheMatchesTwo.get(down_index).HostName);
		tv_away_name_two.setText(cacheMatchesTwo.get(down_index).AwayName);
		tv_host_sl_two.setText("主胜" + cacheMatchesTwo.get(down_index).SpfOdds[0]);
		tv_ping_sl_two.setText("平" + cacheMatchesTwo.get(down_index).SpfOdds[1]);
		tv_away_sl_two.setText("客胜" + cacheMatchesTwo.get(down_index).SpfOdds[2]);

		btn_host_two.setBackgroundResource(R.drawable.green_haomen_nom);
		tv_host_name_two.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		is_s_select_two = false;
		btn_ping_two.setBackgroundResource(R.drawable.green_haomen_nom);
		is_p_select_two = false;
		btn_away_two.setBackgroundResource(R.drawable.green_haomen_nom);
		tv_away_name_two.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		is_f_select_two = false;

		tv_bonus.setText("");
		btn_total_money.setText("请选择比赛结果");

		selectMatchList.clear();
		selectMatchTwo.selectItemList.clear();

	}

	/**
	 * Dispatches every button in the fragment by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_haomen_left:
			// If the upper leg has picks, navigation waits for the confirm dialog. The first
			// listener does nothing; the second performs the same move as the branch without a
			// dialog.
			if (selectMatch.selectItemList.size() != 0) {
				UiHelper.buildCustomAffirmDialog(context, "提示", "更换玩法后，您的投注选项将不会被保存！", new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Going left from slot 0, or from past the end after a failed scan, wraps
						// to the last upper slot and walks down past unplayable matches. With
						// up_size=3 the move goes to slot 2, or to slot 1 if slot 2 has SpfGameId
						// 0. If no upper match is playable, up_index becomes up_size and the panel
						// is left unchanged.
						if (up_index == 0 || up_index >= up_size) {
							// wrap around to the last match of the upper half
							up_index = up_size - 1;
							for (int i = 0; i < up_size && cacheMatchesTwo.get(up_index).SpfGameId == 0; i++) {
								up_index--;
							}
							if (up_index < 0) {
								up_index = up_size;
							} else {
								SetData();
							}
						} else {
							// Otherwise the index steps back and scans downward for a playable
							// match. It wraps from -1 to up_size-1, and the scan is bounded by
							// up_size iterations.
							up_index--;
							for (int i = 0; i < up_size; i++) {
								if (up_index < 0) {
									up_index = up_size - 1;
								} else {
									if (cacheMatchesTwo.get(up_index).SpfGameId != 0) {
										break;
									} else {
										up_index--;
									}
								}
							}
							SetData();
						}

					}
				});
			} else {
				if (up_index == 0 || up_index >= up_size) {
					// wrap around to the last match of the upper half
					up_index = up_size - 1;
					for (int i = 0; i < up_size && cacheMatchesTwo.get(up_index).SpfGameId == 0; i++) {
						up_index--;
					}
					if (up_index < 0) {
						up_index = up_size;
					} else {
						SetData();
					}
				} else {
					up_index--;
					for (int i = 0; i < up_size; i++) {
						if (up_index < 0) {
							up_index = up_size - 1;
						} else {
							if (cacheMatchesTwo.get(up_index).SpfGameId != 0) {
								break;
							} else {
								up_index--;
							}
						}
					}
					SetData();
				}
			}

			break;
		case R.id.btn_haomen_right:
			if (selectMatch.selectItemList.size() != 0) {
				UiHelper.buildCustomAffirmDialog(context, "提示", "更换玩法后，您的投注选项将不会被保存！", new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Moving forward wraps to 0 after the last upper slot. The skip loops below
						// stay within the upper half, wrapping to 0 there too.
						if (up_index == up_size - 1) {
							up_index = 0;
							for (int i = 0; i < up_size && cacheMatchesTwo.get(up_index).SpfGameId == 0; i++) {
								if (up_index != up_size - 1) {
									up_index++;
								} else {
									up_index = 0;
								}
							}
							SetData();
						} else {
							up_index++;
							for (int i = 0; i < up_size && cacheMatchesTwo.get(up_index).SpfGameId == 0; i++) {
								if (up_index != up_size - 1) {
									up_index++;
								} else {
									up_index = 0;
								}
							}
							SetData();
						}

					}
				});
			} else {
				// Going right from the last upper slot restarts at 0. Otherwise the index
				// advances. In both cases the scan skips SpfGameId 0 and wraps within the upper
				// half.
				if (up_index == up_size - 1) {
					up_index = 0;
					for (int i = 0; i < up_size && cacheMatchesTwo.get(up_index).SpfGameId == 0; i++) {
						if (up_index != up_size - 1) {
							up_index++;
						} else {
							up_index = 0;
						}
					}
					SetData();
				} else {
					up_index++;
					for (int i = 0; i < up_size && cacheMatchesTwo.get(up_index).SpfGameId == 0; i++) {
						if (up_index != up_size - 1) {
							up_index++;
						} else {
							up_index = 0;
						}
					}
					SetData();
				}
			}
			break;
		case R.id.btn_support_host:
			// The odd is copied into the item when picked so CommitBet can send it. The bonus math
			// reads the odds again from the cached match.
			if (!is_s_select) {
				btn_host.setBackgroundResource(R.drawable.green_haomen_select);
				tv_host_name.setTextColor(getResources().getColor(R.color.green_tab_text_select));
				is_s_select = true;
				selectItemS.odd = cacheMatchesTwo.get(up_index).SpfOdds[0];
				selectItemS.text = "胜";
				selectMatch.selectItemList.add(selectItemS);
			} else {
				btn_host.setBackgroundResource(R.drawable.green_haomen_nom);
				tv_host_name.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_s_select = false;
				selectMatch.selectItemList.remove(selectItemS);
			}
			GetTotalBonus();
			break;
		case R.id.btn_support_ping:
			if (!is_p_select) {
				btn_ping.setBackgroundResource(R.drawable.green_haomen_select);
				is_p_select = true;
				selectItemP.odd = cacheMatchesTwo.get(up_index).SpfOdds[1];
				selectItemP.text = "平";
				selectMatch.selectItemList.add(selectItemP);
			} else {
				btn_ping.setBackgroundResource(R.drawable.green_haomen_nom);
				is_p_select = false;
				selectMatch.selectItemList.remove(selectItemP);
			}
			GetTotalBonus();
			break;
		case R.id.btn_support_away:
			if (!is_f_select) {
				btn_away.setBackgroundResource(R.drawable.green_haomen_select);
				tv_away_name.setTextColor(getResources().getColor(R.color.green_tab_text_select));
				is_f_select = true;
				selectItemF.odd = cacheMatchesTwo.get(up_index).SpfOdds[2];
				selectItemF.text = "负";
				selectMatch.selectItemList.add(selectItemF);
			} else {
				btn_away.setBackgroundResource(R.drawable.green_haomen_nom);
				tv_away_name.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_f_select = false;
				selectMatch.selectItemList.remove(selectItemF);
			}
			GetTotalBonus();
			break;
		case R.id.btn_haomen_bei_delete:
			// Steps the multiple down by one without going below 1. The new text fires the
			// watcher, which recomputes the totals as well. An empty field is reset to 1.
			String bei2 = ed_bei.getText().toString();
			if (bei2 != null && !bei2.equals("")) {
				int xx2 = Integer.parseInt(bei2);
				xx2--;
				if (xx2 < 1) {
					UiHelper.toast(context, "投注倍数需在1~9999倍之间");
				} else {
					ed_bei.setText(xx2 + "");
					GetTotalBonus();
				}
			} else {
				ed_bei.setText("1");
			}
			break;
		case R.id.btn_haomen_bei_add:
			// Steps the multiple up by one, up to 9999, in the same way as the minus button.
			String bei = ed_bei.getText().toString();
			if (bei != null && !bei.equals("")) {
				int xx = Integer.parseInt(bei);
				xx++;
				if (xx > 9999) {
					UiHelper.toast(context, "投注倍数需在1~9999倍之间");
				} else {
					ed_bei.setText(xx + "");
					GetTotalBonus();
				}
			} else {
				ed_bei.setText("1");
			}
			break;

		case R.id.tv_haomen_total_money:
			// A null session id sends the user to log in. Otherwise the button's prompt text,
			// which GetTotalBonus and the SetData methods write when a leg has no pick, blocks
			// submission.
			if (JC258.sid == null) {
				Intent intent = new Intent(context, LoginActivity2.class);
				startActivity(intent);
			} else {
				if (btn_total_money.getText().toString().equals("请选择比赛结果")) {
					UiHelper.toast(context, "请选择比赛结果");
				} else {
					CommitBet();
				}
			}
			break;

		case R.id.btn_haomen_left_two:
			// Lower-panel navigation follows the same confirm-then-move pattern as the upper
			// arrows.
			if (selectMatchTwo.selectItemList.size() != 0) {
				UiHelper.buildCustomAffirmDialog(context, "提示", "更换玩法后，您的投注选项将不会被保存！", new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The wrap branch is taken when down_index is at most up_size, the first
						// lower slot. The index jumps to the last match, up_size + down_size - 1,
						// which equals the list size minus one.
						if ((down_index == down_size) && (down_index == down_size + 1) || (down_index <= up_size)) {
							// wrap around to the last match of the lower half
							down_index = up_size + down_size - 1;
							for (int i = 0; i < down_size && cacheMatchesTwo.get(down_index).SpfGameId == 0; i++) {
								down_index--;
							}
							SetDataTwo();
						} else {
							down_index--;
							for (int i = 0; i < down_size; i++) {
								// Below the lower half the index resets to its first slot. For an
								// even list, down_size equals up_size; for an odd list, down_size
								// + 1 equals up_size. With 5 matches both give 3.
								if (down_index < up_size) {
									if ((cacheMatchesTwo.size() % 2) == 0) {
										down_index = down_size;
									} else {
										down_index = down_size + 1;
									}
								} else {
									if (cacheMatchesTwo.get(down_index).SpfGameId != 0) {
										break;
									} else {
										down_index--;
									}
								}
							}
							SetDataTwo();
						}

					}
				});
			} else {
				if ((down_index == down_size) && (down_index == down_size + 1) || (down_index <= up_size)) {
					// wrap around to the last match of the lower half
					down_index = up_size + down_size - 1;
					for (int i = 0; i < down_size && cacheMatchesTwo.get(down_index).SpfGameId == 0; i++) {
						down_index--;
					}
					SetDataTwo();
				} else {
					down_index--;
					for (int i = 0; i < down_size; i++) {
						if (down_index < up_size) {
							if ((cacheMatchesTwo.size() % 2) == 0) {
								down_index = down_size;
							} else {
								down_index = down_size + 1;
							}
						} else {
							if (cacheMatchesTwo.get(down_index).SpfGameId != 0) {
								break;
							} else {
								down_index--;
							}
						}
					}
					SetDataTwo();
				}
			}

			break;
		case R.id.btn_support_host_two:

			if (!is_s_select_two) {
				btn_host_two.setBackgroundResource(R.drawable.green_haomen_select);
				tv_host_name_two.setTextColor(getResources().getColor(R.color.green_tab_text_select));
				is_s_select_two = true;
				selectItemST.odd = cacheMatchesTwo.get(down_index).SpfOdds[0];
				selectItemST.text = "胜";
				selectMatchTwo.selectItemList.add(selectItemST);
			} else {
				btn_host_two.setBackgroundResource(R.drawable.green_haomen_nom);
				tv_host_name_two.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_s_select_two = false;
				selectMatchTwo.selectItemList.remove(selectItemST);
			}
			GetTotalBonus();

			break;
		case R.id.btn_support_ping_two:

			if (!is_p_select_two) {
				btn_ping_two.setBackgroundResource(R.drawable.green_haomen_select);
				is_p_select_two = true;
				selectItemPT.odd = cacheMatchesTwo.get(down_index).SpfOdds[1];
				selectItemPT.text = "平";
				selectMatchTwo.selectItemList.add(selectItemPT);
			} else {
				btn_ping_two.setBackgroundResource(R.drawable.green_haomen_nom);
				is_p_select_two = false;
				selectMatchTwo.selectItemList.remove(selectItemPT);
			}
			GetTotalBonus();

			break;
		case R.id.btn_support_away_two:

			if (!is_f_select_two) {
				btn_away_two.setBackgroundResource(R.drawable.green_haomen_select);
				tv_away_name_two.setTextColor(getResources().getColor(R.color.green_tab_text_select));
				is_f_select_two = true;
				selectItemFT.odd = cacheMatchesTwo.get(down_index).SpfOdds[2];
				selectItemFT.text = "负";
				selectMatchTwo.selectItemList.add(selectItemFT);
			} else {
				btn_away_two.setBackgroundResource(R.drawable.green_haomen_nom);
				tv_away_name_two.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_f_select_two = false;
				selectMatchTwo.selectItemList.remove(selectItemFT);
			}
			GetTotalBonus();

			break;

		case R.id.btn_haomen_right_two:
			if (selectMatchTwo.selectItemList.size() != 0) {
				UiHelper.buildCustomAffirmDialog(context, "提示", "更换玩法后，您的投注选项将不会被保存！", new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Going right from the last match wraps to the first lower slot. The scan
						// then skips SpfGameId 0, wrapping again at the end, and is bounded by the
						// list size.
						if (down_index == up_size + down_size - 1) {
							// wrap around to the first match of the lower half
							if ((cacheMatchesTwo.size() % 2) == 0) {
								down_index = down_size;
							} else {
								down_index = down_size + 1;
							}
							for (int i = 0; i < cacheMatchesTwo.size() && cacheMatchesTwo.get(down_index).SpfGameId == 0; i++) {
								if (down_index != up_size + down_size - 1) {
									down_index++;
								} else {
									if ((cacheMatchesTwo.size() % 2) == 0) {
										down_index = down_size;
									} else {
										down_index = down_size + 1;
									}
								}
							}
							SetDataTwo();
							SetDataTwo();
						} else {
							down_index++;
							for (int i = 0; i < cacheMatchesTwo.size() && cacheMatchesTwo.get(down_index).SpfGameId == 0; i++) {
								if (down_index != up_size + down_size - 1) {
									down_index++;
								} else {
									if ((cacheMatchesTwo.size() % 2) == 0) {
										down_index = down_size;
									} else {
										down_index = down_size + 1;
									}
								}
							}
							SetDataTwo();
						}

					}
				});
			} else {
				if (down_index == up_size + down_size - 1) {
					// wrap around to the first match of the lower half
					if ((cacheMatchesTwo.size() % 2) == 0) {
						down_index = down_size;
					} else {
						down_index = down_size + 1;
					}
					for (int i = 0; i < cacheMatchesTwo.size() && cacheMatchesTwo.get(down_index).SpfGameId == 0; i++) {
						if (down_index != up_size + down_size - 1) {
							down_index++;
						} else {
							if ((cacheMatchesTwo.size() % 2) == 0) {
								down_index = down_size;
							} else {
								down_index = down_size + 1;
							}
						}
					}
					SetDataTwo();
				} else {
					down_index++;
					for (int i = 0; i < cacheMatchesTwo.size() && cacheMatchesTwo.get(down_index).SpfGameId == 0; i++) {
						if (down_index != up_size + down_size - 1) {
							down_index++;
						} else {
							if ((cacheMatchesTwo.size() % 2) == 0) {
								down_index = down_size;
							} else {
								down_index = down_size + 1;
							}
						}
					}
					SetDataTwo();
				}
			}
			break;

		}
	}

	/**
	 * Computes the prize range and cost of the two-leg bet. Each leg needs at least one pick;
	 * otherwise the labels fall back to the prompt.
	 */
	private void GetTotalBonus() {

		if ((!is_s_select && !is_p_select && !is_f_select) || (!is_s_select_two && !is_p_select_two && !is_f_select_two)) {
			tv_bonus.setText("");
			btn_total_money.setText("请选择比赛结果");
		} else {
			// Reads the multiple and writes "1" back if the field is empty. Other non-numeric text
			// is not handled here.
			String s_bei = ed_bei.getText().toString();
			if (s_bei != null && !s_bei.equals("") && s_bei != "") {
				i_bei = Integer.parseInt(s_bei);
			} else {
				ed_bei.setText("1");
				i_bei = 1;
			}
			float s_one = 0, p_one = 0, f_one = 0, s_two = 0, p_two = 0, f_two = 0;
			// Appends each leg only when the list length shows it is missing: the upper leg at
			// size 0, the lower leg at size 1. This keeps the upper match first.
			if (is_s_select || is_p_select || is_f_select) {
				if (selectMatchList.size() == 0) {
					selectMatch.GameId = cacheMatchesTwo.get(up_index).SpfGameId;
					selectMatch.GameNo = cacheMatchesTwo.get(up_index).GameNo;
					selectMatch.Handicap = cacheMatchesTwo.get(up_index).Handicap;
					selectMatchList.add(selectMatch);
				}
			}
			if (is_s_select_two || is_p_select_two || is_f_select_two) {

				if (selectMatchList.size() == 1) {
					selectMatchTwo.GameId = cacheMatchesTwo.get(down_index).SpfGameId;
					selectMatchTwo.GameNo = cacheMatchesTwo.get(down_index).GameNo;
					selectMatchTwo.Handicap = cacheMatchesTwo.get(down_index).Handicap;
					selectMatchList.add(selectMatchTwo);
				}

			}

			// Unselected outcomes stay at 0, so they can be dropped after sorting.
			if (is_s_select) {
				s_one = Float.parseFloat(cacheMatchesTwo.get(up_index).SpfOdds[0]);
			}
			if (is_p_select) {
				p_one = Float.parseFloat(cacheMatchesTwo.get(up_index).SpfOdds[1]);
			}
			if (is_f_select) {
				f_one = Float.parseFloat(cacheMatchesTwo.get(up_index).SpfOdds[2]);
			}
			if (is_s_select_two) {
				s_two = Float.parseFloat(cacheMatchesTwo.get(down_index).SpfOdds[0]);
			}
			if (is_p_select_two) {
				p_two = Float.parseFloat(cacheMatchesTwo.get(down_index).SpfOdds[1]);
			}
			if (is_f_select_two) {
				f_two = Float.parseFloat(cacheMatchesTwo.get(down_index).SpfOdds[2]);
			}

			// Bubble-sorts each leg's three odds in ascending order. After the zeros are removed,
			// the first entry is that leg's lowest pick and the last entry its highest.
			float[] arr = { s_one, p_one, f_one };
			float[] arrtwo = { s_two, p_two, f_two };
			for (int i = 0; i < (arr.length - 1); i++) {

				for (int j = 0; j < arr.length - i - 1; j++) {

					if (arr[j] > arr[j + 1]) {

						float temp = arr[j];
						arr[j] = arr[j + 1];
						arr[j + 1] = temp;
					}
				}
			}
			for (int i = 0; i < (arrtwo.length - 1); i++) {

				for (int j = 0; j < arrtwo.length - i - 1; j++) {

					if (arrtwo[j] > arrtwo[j + 1]) {

						float temp = arrtwo[j];
						arrtwo[j] = arrtwo[j + 1];
						arrtwo[j + 1] = temp;
					}
				}
			}
			list.clear();
			list_two.clear();
			for (int i = 0; i < arr.length; i++) {
				if (arr[i] != 0) {
					list.add(arr[i]);
				}
			}
			for (int i = 0; i < arrtwo.length; i++) {
				if (arrtwo[i] != 0) {
					list_two.add(arrtwo[i]);
				}
			}
			float min = 0, max = 0;
			float mintwo = 0, maxtwo = 0;
			// With one pick, min and max are the same odd. With two or three picks, they are the
			// first and last entries.
			if (list.size() == 1) {
				max = list.get(0);
				min = list.get(0);
			} else if (list.size() == 2) {
				min = list.get(0);
				max = list.get(1);
			} else if (list.size() == 3) {
				min = list.get(0);
				max = list.get(2);
			}
			if (list_two.size() == 1) {
				maxtwo = list_two.get(0);
				mintwo = list_two.get(0);
			} else if (list_two.size() == 2) {
				mintwo = list_two.get(0);
				maxtwo = list_two.get(1);
			} else if (list_two.size() == 3) {
				mintwo = list_two.get(0);
				maxtwo = list_two.get(2);
			}
			// The prize is the product of the two legs' odds times the multiple times 2. For
			// example, upper picks 1.5 and 3.2, lower pick 2.1 and multiple 10 give 1.5*2.1*10*2 =
			// 63.0 and 3.2*2.1*10*2 = 134.4.
			float bonusMin = min * mintwo * i_bei * 2;
			float bonusMax = max * maxtwo * i_bei * 2;
			// Rounds to hundredths by scaling by 100. prz_max keeps the scaled value, 13440 in the
			// example above, and CommitBet divides it back.
			float m = Math.round(bonusMin * 100);
			prz_max = Math.round(bonusMax * 100);
			tv_bonus.setText((m / 100.0) + "元" + "~" + (prz_max / 100.0) + "元");
			// One combination per pair of picks, at 2 per unit of multiple. Two upper picks, one
			// lower pick and multiple 10 cost 2*1*10*2 = 40.
			totalM = list.size() * list_two.size() * i_bei * 2;
			btn_total_money.setText("总计：" + totalM + "元" + "  立即购买");
		}

	}

	/**
	 * Requires both legs to be in selectMatchList with at least one pick each; the label check in
	 * onClick ensures this.
	 */
	private void CommitBet() {

		StringBuffer sbuff_content = new StringBuffer();
		StringBuffer sbuff_odds = new StringBuffer();

		List<Long> gameid_list = new ArrayList<Long>();

		// Each leg adds "/GameId^GameNo^Handicap:[text,text]" to the content and
		// "/GameId:[odd,odd]" to the odds. The trailing comma is deleted before each closing
		// bracket.
		for (int i = 0; i < selectMatchList.size(); i++) {
			gameid_list.add(selectMatchList.get(i).GameId);

			sbuff_content.append("/");
			sbuff_content.append(selectMatchList.get(i).GameId);
			sbuff_content.append("^");
			sbuff_content.append(selectMatchList.get(i).GameNo);
			sbuff_content.append("^");
			sbuff_content.append(selectMatchList.get(i).Handicap);

			sbuff_content.append(":[");
			sbuff_odds.append("/");
			sbuff_odds.append(selectMatchList.get(i).GameId);
			sbuff_odds.append(":[");

			for (int j = 0; j < selectMatchList.get(i).selectItemList.size(); j++) {
				sbuff_content.append(selectMatchList.get(i).selectItemList.get(j).text);
				sbuff_content.append(",");
				sbuff_odds.append(selectMatchList.get(i).selectItemList.get(j).odd);
				sbuff_odds.append(",");
			}

			sbuff_content.deleteCharAt(sbuff_content.length() - 1);
			sbuff_odds.deleteCharAt(sbuff_odds.length() - 1);

			sbuff_content.append("]");
			sbuff_odds.append("]");
		}

		BetOrder order = new BetOrder();
		order.lottery_id = 18;
		// The rule string combines the fixed two-leg label with the multiple and the total from
		// the last GetTotalBonus run.
		order.bet_rule = "2串1:" + i_bei + ":" + totalM;
		order.project_type = 1;
		order.bet_mode = 1;
		// Removing the leading slash leaves the legs separated by "/", as in
		// "id1^no1^h1:[t1,t2]/id2^no2^h2:[t3]".
		order.project_content = sbuff_content.deleteCharAt(0).toString();
		order.multiple = i_bei;
		order.total_amt = totalM;
		order.share_cnt = 1;
		order.unit_share_amt = totalM;
		order.init_share = 1;
		order.privacy_type = 3;
		order.reserve_flag = 0;
		order.reserve_share = 0;
		order.comm_pct = 0;
		order.vote_odds = sbuff_odds.deleteCharAt(0).toString();
		order.is_bask = 0;
		// Converts the scaled, rounded maximum back to the displayed two-decimal value.
		order.est_prz = prz_max / 100.0;
		order.gameno_list = gameid_list;
		order.is_single = 0;

		final ReqBetHaoMen request = new ReqBetHaoMen(context, order, false);
		// The proxy runs this callback when the request finishes. On success both panels are
		// reset; on failure the request's message is shown.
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
		JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
		proxy.execute();
	}

	/**
	 * Reloads both current matches, which clears all picks, legs and totals, and then shows a
	 * confirmation dialog.
	 */
	private void onBetSuccessed() {
		SetData();
		SetDataTwo();
		UiHelper.buildCustomAffirmDialog(context, "提示", "恭喜您投注成功！");
	}

}
