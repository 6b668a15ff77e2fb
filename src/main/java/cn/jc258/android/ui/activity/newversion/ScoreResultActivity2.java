/*
 * Shows finished match results for either football or basketball lotteries, filtered by lottery
 * type and by one of seven recent dates. getContentView binds the two filter labels and the list,
 * and initData builds the date choices and lottery names. Each sport switch resets the labels,
 * installs a fresh ResultAdapter and requests results for the current lotteryId and startDate. The
 * request callback appends to the shared datas list that ResultAdapter reads. Picking an entry in
 * either popup goes through switchToLottery or switchToDate, and only a real change triggers a
 * reload.
 */
package cn.jc258.android.ui.activity.newversion;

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

public class ScoreResultActivity2 extends BaseScoreLiveResultActivity2 implements OnClickListener{
	/**
	 * Ids of the five buttons in the lottery popup; index i shows texts[i] and selects ids[i], and
	 * the fifth is hidden for basketball.
	 */
	private static final int[] POPU_LOTTERY_BTS = new int[]{
		R.id.result_lottery_01,
		R.id.result_lottery_02,
		R.id.result_lottery_03,
		R.id.result_lottery_04,
		R.id.result_lottery_05
	};
	private View result_spinner_lottery_linear = null;
	private TextView result_spinner_lottery = null;
	private TextView result_spinner_date = null;
	
	private ListView result_list = null;

	/**
	 * Shared by the request callback, which fills it, and ResultAdapter, which reads it; every new
	 * request clears it.
	 */
	private List<MatchResult> datas = new ArrayList<MatchResult>();
	
	private ResultAdapter rAdapter = null;
	
	/**
	 * The selected date, always one of sevenDays, passed to GetMatchesResult.
	 */
	private String startDate = null;
	private String[] sevenDays = null;
	/**
	 * Copies of the AppCfg name arrays with their last entry removed.
	 */
	private String[] footNames = null;
	private String[] basketNames = null;
	
	@Override
	protected View getContentView() {
		View view = View.inflate(this, R.layout.act_score_result2, null);

		// Scales the inflated hierarchy by the screen-width factor, as every inflated view here
		// is.
		RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
		
		result_spinner_lottery_linear = view.findViewById(R.id.result_spinner_lottery_linear);
		result_spinner_lottery = (TextView) view.findViewById(R.id.result_spinner_lottery);
		result_spinner_date = (TextView) view.findViewById(R.id.result_spinner_date);
		
		result_spinner_lottery_linear.setOnClickListener(this);
		result_spinner_date.setOnClickListener(this);
		
		result_list = (ListView) view.findViewById(R.id.result_list);
	
		return view;
	}

	@Override
	protected void initData() {
		// sevenDays must exist before resetDateFilter indexes it, and resetDateFilter writes to
		// result_spinner_date, so getContentView must already have run.
		sevenDays = getLast7Days();
		resetDateFilter();
		
		footNames = copyArrNoLast(AppCfg.FOOT_NAMES);
		basketNames = copyArrNoLast(AppCfg.BASKET_NAMES);
		
	}
	/**
	 * Before noon sevenDays starts at yesterday, so index 0 is yesterday; after noon it starts at
	 * today, so index 1 is yesterday. When both run in the same half-day, the default date is
	 * yesterday either way.
	 */
	private void resetDateFilter() {
		int index = 1;
		if(Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM){
			index = 0;
		}
		startDate = sevenDays[index];
		result_spinner_date.setText(sevenDays[index]);
	}
	
	/**
	 * The date falls back to its default only when the sport changed; the lottery label is
	 * refreshed on every call from the index of lotteryId.
	 */
	private void resetFilters(boolean ballChanged) {
		if(ballChanged){
			resetDateFilter();
		}
		
		int index = getLotteryIndex(lotteryId);
		if(isFootball){
			result_spinner_lottery.setText(footNames[index]);
		}else{
			result_spinner_lottery.setText(basketNames[index]);
		}
	}
	
	/**
	 * Starts the request with the current lotteryId and startDate, then clears and redraws the
	 * list. The callback appends non-empty results and notifies the adapter; an empty or null
	 * result leaves the list empty and shows a toast.
	 */
	private void requestMatchResults(){
		final GetMatchesResult request = new GetMatchesResult(this, lotteryId, startDate, null);
		Runnable callback = new Runnable(){
			@Override
			public void run() {
				List<MatchResult> results = request.getResults();
				if (results != null && !results.isEmpty()) {
					
					datas.addAll(results);
					
					rAdapter.notifyDataSetChanged();
				}else{
					UiHelper.toast(ScoreResultActivity2.this, "暂无相关数据，请稍候再试 !");
				}
			}};
		JcRequestProxy proxy = new JcRequestProxy(ScoreResultActivity2.this, request, callback, true, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
		
		datas.clear();
		rAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void switchToFoot(boolean ballChanged){
		
		resetFilters(ballChanged);
		
		// Football rows open the match analysis page; basketball removes this listener and instead
		// sets a toggle on some rows in getBasketResultView.
		result_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				gotoXI(rAdapter.getItem(position));
			}
		});

		// A new adapter is set on each switch, so rows inflated with the other sport's layout are
		// not handed back as convertView.
		rAdapter = new ResultAdapter();
		result_list.setAdapter(rAdapter);
		
		requestMatchResults();
	}
	
	@Override
	protected void switchToBasket(boolean ballChanged){
		resetFilters(ballChanged);
		
		result_list.setOnItemClickListener(null);
		
		rAdapter = new ResultAdapter();
		result_list.setAdapter(rAdapter);
		
		requestMatchResults();
	}
	
	/**
	 * Picking the lottery already shown does nothing; otherwise changeLottery takes over.
	 */
	private void switchToLottery(int lotteryId){
		if(lotteryId != this.lotteryId){
			changeLottery(lotteryId);
		}
	}
	/**
	 * Picking the current date again does not reload; the lottery filter stays as it is.
	 */
	private void switchToDate(String date) {
		if(!date.equals(startDate)){
			startDate = date;
			
			requestMatchResults();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.result_spinner_lottery_linear:
			showLotteryPopuSpinner(result_spinner_lottery_linear);
			break;
		case R.id.result_spinner_date:
			showDatePopuSpinner(result_spinner_date);
			break;
		}
		
	}
	
	private void showDatePopuSpinner(final View anchor){
		showPopuSpinner(anchor, sevenDays, new OnSpinnerItemClickListener() {
			@Override
			public void onSpinnerItemClick(int position, String text) {
				((TextView)anchor).setText(text);
				switchToDate(text);
			}
		});
	}
	
	/**
	 * Returns seven yyyy-MM-dd strings, newest first, one day apart. At 10:00 index 0 is yesterday
	 * and index 6 is seven days back; at 15:00 index 0 is today. The largest offset, 6 *
	 * 86,400,000 = 518,400,000 ms, still fits in an int.
	 */
	private String[] getLast7Days(){
		String[] result = new String[7];
		long now = System.currentTimeMillis();
		int dayMil = 86400*1000;
		
		// Before noon the list starts from yesterday
		if(Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM){
			now -= dayMil;
		}
		for(int i = 0; i < 7; i++){
			result[i] = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now - i*dayMil));
		}
		return result;
	}

	
	/**
	 * The name and id arrays are picked by sport and indexed in parallel with POPU_LOTTERY_BTS, so
	 * footNames needs five entries and basketNames at least four. The current lottery is marked
	 * selected with a green background; the others get the dark background.
	 */
	private void showLotteryPopuSpinner(final View anchor){
		final String[] texts;
		final int[] ids;
		if(isFootball){
			texts = footNames;
			ids = AppCfg.FOOT_IDS;
		}else{
			texts = basketNames;
			ids = AppCfg.BASKET_IDS;
		}
		final int[] lotteryIds = ids;
		
		View dView = View.inflate(this, R.layout.popu_result_select_lottery2, null);
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
		
		// The popup is shifted 40 px left, scaled by screen width, relative to the anchor.
		final PopupWindow popu = UiHelper.showPopup(this, anchor, dView, (int)(-40*JC258.screenWidthScale), (int)(0*JC258.screenWidthScale));
		
		for(int i = 0; i < POPU_LOTTERY_BTS.length; i++){
			TextView tv = (TextView)dView.findViewById(POPU_LOTTERY_BTS[i]);
			if(!isFootball && i == POPU_LOTTERY_BTS.length-1){
				tv.setVisibility(View.GONE);
			}else{
				tv.setText(texts[i]);
				if(ids[i] == lotteryId){
					tv.setSelected(true);
					tv.setBackgroundColor(Color.parseColor("#0a7452"));
				}else{
					tv.setSelected(false);
					tv.setBackgroundColor(Color.parseColor("#e0000000"));
				}
				// A final copy of i for the click listener; a click first dismisses the popup,
				// then switches lottery.
				final int position = i;
				
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popu.dismiss();
						switchToLottery(lotteryIds[position]);
					}
				});
			}
		}
	}
	
	/**
	 * Returns the first n-1 entries of an n-entry array; an empty array gives a negative size and
	 * throws NegativeArraySizeException.
	 */
	private String[] copyArrNoLast(String[] src){
		String[] result = new String[src.length-1];
		for(int i = 0;i < result.length; i++){
			result[i] = src[i];
		}
		return result;
	}
	
	/**
	 * Backs the date popup: each row is a plain TextView built in code, and a click dismisses the
	 * popup before passing the position and text to the listener.
	 */
	class SpinnerAdapter extends BaseAdapter{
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
			
			TextView view = (TextView) convertView;
			
			if(view == null){
				view = new TextView(ScoreResultActivity2.this);
				// Height, padding and text size are raw pixels here and then go through
				// RelayoutTool with the screen scale.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 58);
				view.setLayoutParams(lp);
				view.setGravity(Gravity.CENTER_VERTICAL);
				view.setPadding(10, 10, 10, 10);
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
				view.setTextColor(Color.parseColor("#88ffffff"));
				view.setBackgroundColor(Color.parseColor("#e0000000"));
				
				RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
				view.setClickable(false);
			}
			
			final String text = getItem(position);
			
			view.setText(text);
			// Set on every getView call, not only on creation, because a recycled row must report
			// its new position and text.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(pw != null){
						pw.dismiss();
					}
					if(listener != null){
						listener.onSpinnerItemClick(position, text);
					}
				}
			});
			
			return view;
		}
	}
	/**
	 * Inflates the list popup at the anchor and fills its list with the given texts; the adapter
	 * holds the popup so a pick can dismiss it.
	 */
	private void showPopuSpinner(View anchor, String[] texts, OnSpinnerItemClickListener listener){
		View dView = View.inflate(this, R.layout.popu_spinner_list2, null);
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
		
		PopupWindow popu = UiHelper.showPopup(this, anchor, dView, 0, (int)(0*JC258.screenWidthScale));
		
		ListView listView = (ListView) dView.findViewById(R.id.spinner_list);
		SpinnerAdapter adapter = new SpinnerAdapter(popu, texts, listener);
		listView.setAdapter(adapter);
	}
	public interface OnSpinnerItemClickListener{
		void onSpinnerItemClick(int position, String text);
	}
	
	/**
	 * Reads the outer datas list and picks the row layout from isFootball at each getView call.
	 */
	class ResultAdapter extends BaseAdapter{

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
			return isFootball ? getFootResultView(position, convertView, parent)
							  : getBasketResultView(position, convertView, parent);
		}
		
		public View getFootResultView(int position, View convertView, ViewGroup parent) {
			View result = convertView;
			
			if(result == null){
				result = View.inflate(ScoreResultActivity2.this, R.layout.item_list_result_foot2, null);
				RelayoutTool.relayoutViewHierarchy(result, JC258.screenWidthScale);
			}
			
			MatchResult match = getItem(position);
			
			TextView result_score_2 = (TextView) result.findViewById(R.id.result_score_2);
			// An empty text is set when there is no half-time score, so a recycled row does not
			// keep the previous score.
			if(match.HalfScore != null && match.HalfScore.length() != 0){
				result_score_2.setText("(" + match.HalfScore + ")");
			}else{
				result_score_2.setText("");
			}

			return fillResultView(result, match);
		}
		
		public View getBasketResultView(int position, View convertView, ViewGroup parent) {
			View result = convertView;
			
			if(result == null){
				result = View.inflate(ScoreResultActivity2.this, R.layout.item_list_result_basket2, null);
				RelayoutTool.relayoutViewHierarchy(result, JC258.screenWidthScale);
			}
			
			MatchResult match = getItem(position);
			
			// The row is filled first, then the result text is split on spaces. For "A B C D",
			// line one shows "A B..." and the hidden line two holds "C D ". A tap toggles between
			// that and "A B" with line two shown.
			View view = fillResultView(result, match);
			
			final TextView result_text = (TextView) view.findViewById(R.id.result_text);
			final TextView result_text_2 = (TextView) view.findViewById(R.id.result_text_2);
			final String[] rs = result_text.getText().toString().split(" ");
			if(rs.length > 2){
				result_text.setText(rs[0]+" "+rs[1]+"...");
				
				StringBuffer sb = new StringBuffer();
				for(int i = 2; i < rs.length; i++){
					sb.append(rs[i]).append(" ");
				}
				result_text_2.setText(sb.toString());
				
				view.setOnClickListener(new OnClickListener() {
					// Each getView call sets a new listener, so the toggle starts collapsed again,
					// which matches hiding line two below.
					boolean showLine2 = false;
					@Override
					public void onClick(View v) {
						showLine2 = !showLine2;
						if(showLine2){
							result_text.setText(rs[0]+" "+rs[1]);
							result_text_2.setVisibility(View.VISIBLE);
						}else{
							result_text.setText(rs[0]+" "+rs[1]+"...");
							result_text_2.setVisibility(View.GONE);
						}
					}
				});
			}else{
				// A recycled row must not keep the previous row's toggle
				view.setOnClickListener(null);
			}
			// Line two is hidden on every bind, so a recycled row that was expanded starts
			// collapsed.
			result_text_2.setVisibility(View.GONE);
			
			return view;
		}

		public View fillResultView(View result, MatchResult match){
			
			TextView result_match_index = (TextView) result.findViewById(R.id.result_match_index);
			TextView result_match_time = (TextView) result.findViewById(R.id.result_match_time);
			TextView result_match_name = (TextView) result.findViewById(R.id.result_match_name);
			
			TextView result_host = (TextView) result.findViewById(R.id.result_host);
			TextView result_text = (TextView) result.findViewById(R.id.result_text);
			TextView result_score = (TextView) result.findViewById(R.id.result_score);
			TextView result_away = (TextView) result.findViewById(R.id.result_away);
			TextView result_last_odd = (TextView) result.findViewById(R.id.result_last_odd);
			
			result_match_index.setText(match.GameNo);
			// For a time laid out as yyyy-MM-dd HH:mm:ss this keeps HH:mm; a value shorter than 16
			// characters throws.
			result_match_time.setText(match.GameTime.substring(11, 16));
			result_match_name.setText(match.GameName);
			
			result_score.setText(match.FinishScore);

			result_away.setText(match.AwayName);
			result_last_odd.setText(match.EndOdd);
			
			String rText;
			// PrzHandicap wins when non-empty, otherwise CalHandicap. Then '@' is removed and '|'
			// turns into a space, so "x|y@" becomes "x y"; the basketball row splits on those
			// spaces.
			if(match.PrzHandicap != null && match.PrzHandicap.length() > 0){
				rText = match.PrzHandicap;
			}else{
				rText = match.CalHandicap;
			}
			if(rText != null){
				rText = rText.replaceAll("@", "").replaceAll("\\|", " ");
			}
			result_text.setText(rText);
			
			StringBuffer hostText = new StringBuffer(match.HostName);
			
			// For lottery 20 the handicap is appended after the host name inside yellow
			// parentheses, as HTML that Html.fromHtml renders.
			if(lotteryId == 20){
				if(match.Handicap != null && match.Handicap.startsWith("-")){
					hostText.append("<font color='#fffd5d'>(</font>")
							.append("<font color='#fffd5d'>");
				}else{
					hostText.append("<font color='#fffd5d'>(</font>")
							.append("<font color='#fffd5d'>");
				}
				hostText.append(match.Handicap).append("</font>")
						.append("<font color='#fffd5d'>)</font>");
			}
			
			
			result_host.setText(Html.fromHtml(hostText.toString()));
			
			return result;
		}
	}

	/**
	 * Builds the analysis URL from the match id and lid and hands it to XiJianActivity in the
	 * "xi__jian_url" extra; a null match is ignored.
	 */
	private void gotoXI(MatchResult result) {
		if (result != null) {
			String url = "http://m.sample-site.example/info/analyse2?matchid="+result.matchid + "&lid="+result.lid;
			Intent intent = new Intent(this, XiJianActivity.class);
			intent.putExtra("xi__jian_url", url);
			startActivity(intent);

		}
		
	}
}
