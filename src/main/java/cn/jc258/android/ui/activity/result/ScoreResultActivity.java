/*
 * Shows finished match results for one lottery and one day, with a popup to pick the lottery and
 * another to pick one of seven recent dates. Either change, or a sport switch through switchToFoot
 * or switchToBasket, ends in requestMatchResults. That method sends a GetMatchesResult request for
 * lotteryId and startDate, clears the shared datas list, and lets the callback append the rows.
 * ResultAdapter renders datas with a football or basketball row layout depending on isFootball.
 * Football rows open an analysis page on tap, and basketball rows expand a long result line on
 * tap.
 */
package cn.jc258.android.ui.activity.result;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.entity.sys.MatchResult;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetMatchesResult;
import cn.jc258.android.ui.activity.bet.XiJianActivity;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScoreResultActivity extends BaseScoreLiveResultActivity implements OnClickListener {

	/**
	 * The five popup label ids, in the same order as the name and id arrays they are paired with
	 * in showLotteryPopuSpinner; basketball hides the fifth.
	 */
	private static final int[] POPU_LOTTERY_BTS = { R.id.result_lottery_01, R.id.result_lottery_02,
			R.id.result_lottery_03, R.id.result_lottery_04, R.id.result_lottery_05 };

	private View result_spinner_lottery_linear = null;

	private TextView result_spinner_lottery = null;

	private TextView result_spinner_date = null;

	private ListView result_list = null;

	/**
	 * Shared with ResultAdapter, which reads it directly. requestMatchResults clears it and its
	 * callback fills it.
	 */
	private List<MatchResult> datas = new ArrayList<MatchResult>();
	private ResultAdapter rAdapter = null;

	/**
	 * The yyyy-MM-dd day sent with each request; switchToDate refetches only when it changes.
	 */
	private String startDate = null;
	private String[] sevenDays = null;
	private String[] footNames = null;
	private String[] basketNames = null;

	@Override
	protected View getContentView() {
		View v = View.inflate(this, R.layout.act_score_result, null);
		// The same relayout call is applied to every inflated layout and popup here, so sizes
		// follow JC258.screenWidthScale.
		RelayoutTool.relayoutViewHierarchy(v, JC258.screenWidthScale);

		result_spinner_lottery_linear = v.findViewById(R.id.result_spinner_lottery_linear);
		result_spinner_lottery = (TextView) v.findViewById(R.id.result_spinner_lottery);
		result_spinner_date = (TextView) v.findViewById(R.id.result_spinner_date);

		result_spinner_lottery_linear.setOnClickListener(this);
		result_spinner_date.setOnClickListener(this);

		result_list = (ListView) v.findViewById(R.id.result_list);

		return v;
	}

	@Override
	protected void initData() {
		// sevenDays must be built before resetDateFilter indexes into it, and resetDateFilter also
		// needs result_spinner_date from getContentView.
		sevenDays = getLast7Days();
		resetDateFilter();
		// The spinner shows every configured name except the last; the configured arrays must hold
		// at least one entry or the copy size goes negative.
		footNames = copyArrNoLast(AppCfg.FOOT_NAMES);
		basketNames = copyArrNoLast(AppCfg.BASKET_NAMES);
	}

	private void resetDateFilter() {
		// Both branches select yesterday. Before noon sevenDays already starts at yesterday, so
		// index 0 is used. After noon sevenDays[0] is today, so index 1 is used.
		int index = 1;
		Calendar c = Calendar.getInstance();
		int ap = c.get(Calendar.AM_PM);
		if (ap == Calendar.AM) {
			index = 0;
		}
		startDate = sevenDays[index];
		result_spinner_date.setText(sevenDays[index]);
	}

	private void resetFilters(boolean ballChanged) {

		// The date goes back to the default only on a sport change; a lottery change within the
		// same sport keeps the chosen day.
		if (ballChanged) {
			resetDateFilter();
		}

		// getLotteryIndex's result indexes the trimmed name arrays, so it must stay below their
		// length.
		int index = getLotteryIndex(lotteryId);
		if (isFootball) {
			result_spinner_lottery.setText(footNames[index]);
		} else {
			result_spinner_lottery.setText(basketNames[index]);
		}

	}

	private void requestMatchResults() {
		final GetMatchesResult request = new GetMatchesResult(this, lotteryId, startDate, null);
		Runnable callback = new Runnable() {

			@Override
			public void run() {
				List<MatchResult> results = request.getResults();
				if (results == null || results.isEmpty()) {
					UiHelper.toast(ScoreResultActivity.this, "暂无相关数据，请稍候再试 !");
				} else {
					datas.addAll(results);
					rAdapter.notifyDataSetChanged();
				}
			}
		};
		// The callback runs with the request's results; an empty or null result only shows a toast
		// and leaves the list empty.
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();

		// Rows from the previous filter are dropped here; new ones arrive only through the
		// callback's addAll.
		datas.clear();
		rAdapter.notifyDataSetChanged();
	}

	@Override
	protected void switchToFoot(boolean ballChanged) {
		resetFilters(ballChanged);

		// The listener goes through rAdapter when a row is tapped, so it sees the adapter created
		// on the next line.
		result_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotoXI(rAdapter.getItem(position));
			}
		});
		// A fresh adapter is set on every sport switch; setAdapter resets the list's recycled
		// views, so a row inflated for the other sport's layout is never handed back as
		// convertView.
		rAdapter = new ResultAdapter();
		result_list.setAdapter(rAdapter);

		requestMatchResults();

	}

	@Override
	protected void switchToBasket(boolean ballChanged) {
		resetFilters(ballChanged);

		// Basketball rows get no item listener; their only tap handling is the expand toggle set
		// in getBasketResultView.
		result_list.setOnItemClickListener(null);
		rAdapter = new ResultAdapter();
		result_list.setAdapter(rAdapter);

		requestMatchResults();

	}

	private void switchToLottery(int lotteryId) {
		// Picking the lottery already shown does nothing.
		if (lotteryId != this.lotteryId) {
			changeLottery(lotteryId);
		}
	}

	private void switchToDate(String date) {
		// date must be non-null. Picking the day already shown does not refetch.
		if (!date.equals(startDate)) {
			this.startDate = date;
			requestMatchResults();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.result_spinner_lottery_linear:
			showLotteryPopuSpinner(result_spinner_lottery_linear);
			break;
		case R.id.result_spinner_date:
			showDatePopuSpinner(result_spinner_date);
			break;
		}
	}

	private void showDatePopuSpinner(final View anchor) {
		showPopuSpinner(anchor, sevenDays, new OnSpinnerItemClickListener() {
			@Override
			public void onSpinnerItemClick(int position, final String text) {
				((TextView) anchor).setText(text);
				switchToDate(text);
			}
		});
	}

	// Before noon the list starts from yesterday
	private String[] getLast7Days() {
		String[] result = new String[7];
		long now = System.currentTimeMillis();
		// 86,400,000 ms fits in an int, and the largest step, 6 × dayMil = 518,400,000, stays
		// below the int limit.
		final int dayMil = 1000 * 60 * 60 * 24;
		Calendar c = Calendar.getInstance();
		int ap = c.get(Calendar.AM_PM);
		if (ap == Calendar.AM) {
			now = now - dayMil;
		}
		for (int i = 0; i < 7; i++) {
			// Each entry steps back one whole day of milliseconds, formatted in the default time
			// zone. For example, in the afternoon entry 0 is today and entry 6 is six days ago.
			result[i] = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now - (dayMil * i)));
		}
		return result;
	}

	private void showLotteryPopuSpinner(View anchor) {

		String[] texts;
		int[] ids;
		if (isFootball) {
			texts = footNames;
			ids = AppCfg.FOOT_IDS;
		} else {
			texts = basketNames;
			ids = AppCfg.BASKET_IDS;
		}

		// The array is copied to a final local so the click listeners created in the loop can
		// capture it.
		final int[] lotteryIds = ids;

		View dView = View.inflate(this, R.layout.popu_result_select_lottery, null);

		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);

		// The popup is moved 40 design pixels left of the anchor, scaled by screen width.
		final PopupWindow popu = UiHelper.showPopup(this, anchor, dView, (int) (-40 * JC258.screenWidthScale),
				(int) (0 * JC258.screenWidthScale));

		for (int i = 0; i < POPU_LOTTERY_BTS.length; i++) {
			TextView tv = (TextView) dView.findViewById(POPU_LOTTERY_BTS[i]);
			// In basketball mode the fifth label is hidden and never indexed, so the basketball
			// arrays need only four entries while football needs five.
			if (!isFootball && i == POPU_LOTTERY_BTS.length - 1) {
				tv.setVisibility(View.GONE);
			} else {
				final int position = i;
				tv.setText(texts[i]);
				// The label matching the current lotteryId is drawn selected.
				if (ids[i] == lotteryId) {
					tv.setSelected(true);
				} else {
					tv.setSelected(false);
				}
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup is dismissed before switching, and switchToLottery ignores a
						// tap on the current lottery.
						popu.dismiss();
						switchToLottery(lotteryIds[position]);
					}
				});
			}
		}

	}

	private String[] copyArrNoLast(String[] src) {
		String[] result = new String[src.length - 1];
		for (int i = 0; i < result.length; i++) {
			result[i] = src[i];
		}
		return result;
	}

	private void showPopuSpinner(View anchor, String[] texts, OnSpinnerItemClickListener listener) {

		View dView = View.inflate(this, R.layout.popu_spinner_list, null);

		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);

		// The SpinnerAdapter gets the popup so any item tap can dismiss it before calling the
		// listener.
		PopupWindow popu = UiHelper.showPopup(this, anchor, dView, 0, (int) (0 * JC258.screenWidthScale));

		ListView listView = (ListView) dView.findViewById(R.id.spinner_list);

		SpinnerAdapter adapter = new SpinnerAdapter(popu, texts, listener);

		listView.setAdapter(adapter);

	}

	private void gotoXI(MatchResult result) {
		// A null row is ignored.
		if (result != null) {
			// The analysis page is chosen by the match's matchid and lid and is handed to
			// XiJianActivity as an extra.
			String url = "http://m.sportsinfo.example/info/analyse2?matchid=" + result.matchid + "&lid=" + result.lid;
			Intent intent = new Intent(this, XiJianActivity.class);
			intent.putExtra("xi__jian_url", url);
			startActivity(intent);
		}
	}

	public interface OnSpinnerItemClickListener {
		void onSpinnerItemClick(int position, String text);
	}

	/**
	 * Backs the one-column popup list; each tap dismisses its popup and reports the row's position
	 * and text.
	 */
	class SpinnerAdapter extends BaseAdapter {
		private PopupWindow pw = null;
		private String[] datas = null;
		private OnSpinnerItemClickListener listener = null;

		public SpinnerAdapter(PopupWindow popu, String[] datas, OnSpinnerItemClickListener listener) {
			this.pw = popu;
			this.datas = datas;
			this.listener = listener;
		}

		@Override
		public int getCount() {
			return datas.length;
		}

		@Override
		public String getItem(int position) {
			return datas[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are always TextViews created below, so the cast holds.
			TextView view = (TextView) convertView;

			if (view == null) {
				view = new TextView(ScoreResultActivity.this);
				// A height of 58, text size 26 and padding 10 are design pixels, scaled by the
				// relayout call in the same way as inflated layouts.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 58);
				view.setLayoutParams(lp);
				view.setGravity(Gravity.CENTER_VERTICAL);
				view.setPadding(10, 0, 0, 0);
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
				view.setTextColor(Color.parseColor("#5e584f"));
				RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
				view.setClickable(false);
			}

			final String text = getItem(position);
			view.setText(text);
			// The listener is rebuilt on every bind because a recycled view now stands for a
			// different position and text.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pw != null) {
						pw.dismiss();
					}
					if (listener != null) {
						listener.onSpinnerItemClick(position, text);
					}
				}
			});

			return view;
		}
	}

	class ResultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public MatchResult getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The layout follows the current sport, matching the adapter that was set when that
			// sport was chosen.
			return isFootball ? getFootResultView(position, convertView, parent) : getBasketResultView(position,
					convertView, parent);
		}

		public View getFootResultView(int position, View convertView, ViewGroup parent) {
			View result = convertView;
			if (result == null) {
				result = View.inflate(ScoreResultActivity.this, R.layout.item_list_result_foot, null);
				RelayoutTool.relayoutViewHierarchy(result, JC258.screenWidthScale);
			}

			MatchResult match = getItem(position);

			TextView result_score_2 = (TextView) result.findViewById(R.id.result_score_2);
			// A missing or empty half-time score leaves the field blank rather than showing empty
			// parentheses.
			if (match.HalfScore == null || match.HalfScore.length() == 0) {
				result_score_2.setText("");
			} else {
				result_score_2.setText("(" + match.HalfScore + ")");
			}

			return fillResultView(result, match);
		}

		public View getBasketResultView(int position, View convertView, ViewGroup parent) {
			View result = convertView;
			if (result == null) {
				result = View.inflate(ScoreResultActivity.this, R.layout.item_list_result_basket, null);
				RelayoutTool.relayoutViewHierarchy(result, JC258.screenWidthScale);
			}

			MatchResult match = getItem(position);

			result = fillResultView(result, match);

			final TextView result_text = (TextView) result.findViewById(R.id.result_text);
			final TextView result_text_2 = (TextView) result.findViewById(R.id.result_text_2);

			// The result text comes from fillResultView with separators already turned into
			// spaces. For example, "A B C D" shows "A B..." on the first line and "C D " on the
			// hidden second line.
			final String[] rs = result_text.getText().toString().split(" ");
			if (rs.length > 2) {
				result_text.setText(rs[0] + " " + rs[1] + "...");
				StringBuffer sb = new StringBuffer();
				for (int i = 2; i < rs.length; i++) {
					sb.append(rs[i]).append(" ");
				}
				result_text_2.setText(sb.toString());

				result.setOnClickListener(new OnClickListener() {

					// Each bind creates a new listener, so the toggle starts collapsed, which
					// matches the GONE set after this branch.
					boolean showLine2 = false;

					@Override
					public void onClick(View v) {
						showLine2 = !showLine2;
						if (showLine2) {
							result_text.setText(rs[0] + " " + rs[1]);
							result_text_2.setVisibility(View.VISIBLE);
						} else {
							result_text.setText(rs[0] + " " + rs[1] + "...");
							result_text_2.setVisibility(View.GONE);
						}
					}
				});
			} else {
				// A recycled row may still carry the toggle of another match
				result.setOnClickListener(null);
			}

			// Every bind starts collapsed, even when a recycled row was expanded.
			result_text_2.setVisibility(View.GONE);

			return result;
		}

		public View fillResultView(View result, MatchResult match) {
			TextView result_match_index = (TextView) result.findViewById(R.id.result_match_index);
			TextView result_match_time = (TextView) result.findViewById(R.id.result_match_time);
			TextView result_match_name = (TextView) result.findViewById(R.id.result_match_name);
			TextView result_host = (TextView) result.findViewById(R.id.result_host);
			TextView result_text = (TextView) result.findViewById(R.id.result_text);
			TextView result_score = (TextView) result.findViewById(R.id.result_score);
			TextView result_away = (TextView) result.findViewById(R.id.result_away);
			TextView result_last_odd = (TextView) result.findViewById(R.id.result_last_odd);
			result_match_index.setText(match.GameNo);
			// GameTime must be at least 16 characters; from a "yyyy-MM-dd HH:mm:ss" shaped value
			// this keeps "HH:mm".
			result_match_time.setText(match.GameTime.substring(11, 16));
			result_match_name.setText(match.GameName);
			result_score.setText(match.FinishScore);
			result_away.setText(match.AwayName);
			result_last_odd.setText(match.EndOdd);

			String rText;
			// PrzHandicap wins when non-empty; otherwise CalHandicap is shown, which may be null.
			if (match.PrzHandicap != null && match.PrzHandicap.length() > 0)
				rText = match.PrzHandicap;
			else
				rText = match.CalHandicap;

			if (rText != null) {
				// "@" is removed, and "|" must be escaped because replaceAll takes a regex. For
				// example, "a|b@" becomes "a b"; basketball rows later split this on spaces.
				rText = rText.replaceAll("@", "").replaceAll("\\|", " ");
			}
			result_text.setText(rText);

			StringBuffer hostText = new StringBuffer(match.HostName);
			// Only lottery 20 appends the handicap to the host name. A value starting with "-"
			// gets one color and any other value gets the other.
			if (lotteryId == 20) {
				if (match.Handicap != null && match.Handicap.startsWith("-")) {
					hostText.append("(<font color='#d6502c'>");
				} else {
					hostText.append("(<font color='#60c277'>");
				}
				hostText.append(match.Handicap).append("</font>)");
			}
			// The host name is parsed as HTML so the font tag above takes effect.
			result_host.setText(Html.fromHtml(hostText.toString()));
			return result;
		}
	}

}
