/*
 * Lets the user spread a stake over every combination of a cached bet order, choose one of three
 * distribution strategies, adjust multiples per combination, and submit the resulting order.
 * onCreate takes the order from CacheDao, reads the stake and order parameters from the intent,
 * and has GetDataList build two parallel lists by index. In matchList, each entry is one
 * combination carrying its halved prize and display text; in bonus_list, each entry carries that
 * combination's multiple. GetTotalBonus turns the two lists into the sorted payout list floatList
 * and the min~max payout text. The adapter, the buttons and DoCommit all read and write these same
 * shared fields.
 */
package cn.jc258.android.ui.activity.tabversion;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.calcu.BetCombin;
import cn.jc258.android.entity.calcu.SelectItem;
import cn.jc258.android.entity.calcu.SelectMatch;
import cn.jc258.android.entity.sys.BetOrder;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.ReqBet;
import cn.jc258.android.ui.activity.newversion.LoginActivity2;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.CheckUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.NumberUtil;
import com.fenrovik.lib.util.RelayoutTool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class JcBetBonusYouActivity extends cn.jc258.android.ui.activity.BaseActivity implements View.OnClickListener {

	
	/**
	 * Key of the int extra holding the starting stake; GetIntentData divides it by the "mulibt"
	 * string extra to get count.
	 */
	public static final String INTENT_EXTRA_MONEY = "bet_money";
	/**
	 * Taken from CacheDao in onCreate; GetDataList reads its betCombins and DoCommit fills in and
	 * submits this same object.
	 */
	private BetOrder worder = null;
	public  final class ViewHolder{
		public Button btn_add;
		public Button btn_delete;
		public TextView detail_bei;
		public TextView detail_info;
		public TextView detail_prize;
	}
	
	Button btn_add, btn_delete,btn_commit;
	EditText ed_money;
	/**
	 * countM is the current total stake shown in ed_money; count starts as the minimum stake shown
	 * in tv_biao_money and is reloaded from that view or set to countM by several handlers.
	 */
	int count,countM,rq_state;
	RelativeLayout btn_back;
	LinearLayout layout_change;
	TextView btn_pl,btn_bl,btn_br,tv_total_money,tv_bonus,tv_biao_money;
	ExpandableListView listView;
	
	/**
	 * Set to 0 after GetBonus, 1 after GetBonusFromHot with "clod", 2 with "hot", and 4 after a
	 * user edit of the stake; submit refuses while it is 4.
	 */
	int state;
	/**
	 * True once the user touches the stake field or the top add/delete buttons, so the next text
	 * change zeroes every multiple; strategy and row buttons clear it first so their own setText
	 * calls keep the multiples.
	 */
	boolean item_touch=false;
	
	BonusAdapter bonusAdapter;
	/**
	 * matchList holds one entry per combination whose jc_bonus is half its prize; bonus_list
	 * holds, at the same index, an entry whose jc_bonus is the multiple.
	 */
	List<SelectMatch> matchList;
	List<SelectMatch> bonus_list;
	
	/**
	 * Copied from the intent and written into the order by DoCommit; rq_state is compared with
	 * RQSTATE_RQ and RQSTATE_FRQ to pick lottery_id.
	 */
	int lotteryId,comm_pct,pass_size,is_bask,privacy_type,unit_share_amt,RQSTATE_RQ,RQSTATE_FRQ;
	boolean single_pass = false;
	String show_plan_ratio;
	/**
	 * Sorted nonzero payouts from the latest GetTotalBonus; DoCommit takes its last, largest
	 * element as the estimated prize.
	 */
	List<Float> floatList = new ArrayList<Float>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jc_bet_bonus_you);
        worder = CacheDao.getBetOrder();
        // GetIntentData must set countM before GetDataList uses countM/2, and GetDataList must
        // fill bonus_list before initui calls GetTotalBonus.
        GetIntentData();
        GetDataList();
		initui();
	}
	private void GetIntentData() {
		Intent intent = getIntent();
		countM = intent.getIntExtra(INTENT_EXTRA_MONEY, 0);
		String mulibt = intent.getStringExtra("mulibt");
		int b = Integer.parseInt(mulibt);
		// Integer division of the stake by the parsed multiple, e.g. stake 20 with "mulibt" "10"
		// gives count 2.
		count = countM / b;
		
		lotteryId = intent.getIntExtra("lotteryId", 0);
		unit_share_amt = intent.getIntExtra("unit_share_amt", 0);
		is_bask = intent.getIntExtra("is_bask",0);
		privacy_type = intent.getIntExtra("privacy_type",0);
		comm_pct = intent.getIntExtra("comm_pct",0);
		rq_state = intent.getIntExtra("rq_state",0);
		RQSTATE_RQ = intent.getIntExtra("RQSTATE_RQ",0);
		RQSTATE_FRQ = intent.getIntExtra("RQSTATE_FRQ",0);
		// Defaults to true when the extra is absent, which sends DoCommit down the
		// lotteryId-as-given branches.
		single_pass  = intent.getBooleanExtra("single_pass", true) ;
		show_plan_ratio = intent.getStringExtra("show_plan_ratio");
		// Read from "passres"; when above 1 the two GetBonusFromHot buttons show a dialog instead
		// of optimizing.
		pass_size = intent.getIntExtra("passres", 0);
	}
	private void initui() {
		
		btn_back = (RelativeLayout) findViewById(R.id.app_header_rlayout_left);
		btn_back.setOnClickListener(this);
		
		layout_change = (LinearLayout) findViewById(R.id.layout_change);
		btn_pl = (TextView) findViewById(R.id.btn_jcbetbest_pj);
		btn_bl = (TextView) findViewById(R.id.btn_jcbetbest_bl);
		btn_br = (TextView) findViewById(R.id.btn_jcbetbest_br);
		
		btn_pl.setOnClickListener(this);
		btn_bl.setOnClickListener(this);
		btn_br.setOnClickListener(this);
		
		listView = (ExpandableListView) findViewById(R.id.lv_best);
		bonusAdapter = new BonusAdapter();
		listView.setAdapter(bonusAdapter);
		
		tv_biao_money = (TextView) findViewById(R.id.ed_jcbetbest_moneyTwo);
		// This text is parsed back as the minimum stake by the watcher and by several button
		// handlers.
		tv_biao_money.setText(""+count);
		
		ed_money = (EditText)findViewById(R.id.ed_jcbetbest_money);
		// Returning false lets the EditText still handle the touch; the listener only marks later
		// text changes as coming from the user.
		ed_money.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				item_touch = true;
				return false;
			}
		});
		ed_money.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			// The parameter is named bcount so that count here refers to the field, which is
			// refreshed from tv_biao_money on user edits.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int bcount, int after) {
				if(item_touch==true){
					count = Integer.parseInt(tv_biao_money.getText().toString());
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Parsed text becomes countM, e.g. "05" is rewritten to "5", which re-enters this
				// watcher, and 120000 is clamped to 99998 with the cursor set after its 5 digits;
				// totals then read 0 until a strategy is reapplied.
				if(s.toString()!=null && !s.toString().equals("")){
					int th = Integer.valueOf(s.toString());
					if (s.toString().startsWith("0")) {
						if (s.length() > 1) {
							ed_money.setText(""+th);
						}
					}
					else if(th>99998){
						UiHelper.toast(JcBetBonusYouActivity.this, "投注金额需在"+count+"~99998元之间");
						ed_money.setText("99998");
						tv_total_money.setText("99998");
						th = 99998;
						ed_money.setSelection(5);
					}
					countM = th;
					tv_total_money.setText("0");
					tv_bonus.setText("0" + "元");
				}
				// Zeroing every multiple and setting state 4 forces the user to rerun a strategy
				// before submitting an edited stake.
				if(bonus_list!=null && item_touch==true){
					layout_change.setBackgroundResource(R.drawable.ic_jcbetbest_nom);
					state=4;
					for (int i = 0; i < bonus_list.size(); i++) {
						bonus_list.get(i).setJc_bonus(0);
					}
					bonusAdapter.notifyDataSetChanged();
				}
			}
		});
		
		btn_add = (Button)findViewById(R.id.btn_m_add);
		btn_delete = (Button)findViewById(R.id.btn_m_delete);
		btn_add.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		
		// These must be found before ed_money.setText below, because that call runs
		// afterTextChanged, which writes to both views.
		tv_total_money = (TextView) findViewById(R.id.tv_jcbetbest_total_money);
		tv_bonus = (TextView)findViewById(R.id.tv_jcbetbest_bonus);
		
		// item_touch is still false here, so the watcher leaves the multiples alone; GetTotalBonus
		// then overwrites the totals it reset.
		ed_money.setText(""+countM);
		tv_total_money.setText(""+count);

		btn_commit = (Button) findViewById(R.id.match_bet_bt_submit);
		btn_commit.setOnClickListener(this);
		
		GetTotalBonus();
	}
	
	
	/**
	 * Each payout is matchList's halved prize times the multiple times 2, rounded to two decimals,
	 * e.g. prize 3.25 with multiple 4 gives 26.0; the sorted nonzero payouts give the displayed
	 * range.
	 */
	private void GetTotalBonus(){
		if(floatList != null)
			floatList.clear();
		for (int i = 0; i < bonus_list.size(); i++) {
		    
                float prize = matchList.get(i).getJc_bonus();
                float num = (float)NumberUtil.getDoubleFromDoubletRoundHalfUp(bonus_list.get(i).getJc_bonus() * prize * 2, 2);
                floatList.add(num);
		}
		Collections.sort(floatList);
		// drop zero prizes, restarting the scan after each removal
		for (int i = 0; i < floatList.size(); i++) {
			if(floatList.get(i) == 0)
			{
				floatList.remove(i);
				i=-1;
			}
		}
		if(floatList != null && floatList.size() != 0)
		{
		    // Float.toString switches to exponent notation from 10,000,000 upward, so
		    // BigDecimal.toPlainString keeps large payouts in plain digits.
		    if(floatList.get(0) > 10000 * 1000 || floatList.get(floatList.size() - 1) > 10000 * 1000)
		    {
		        BigDecimal bd_small = new BigDecimal(floatList.get(0));
		        BigDecimal bd_bid = new BigDecimal(floatList.get(floatList.size()-1));
		        tv_bonus.setText(bd_small.toPlainString() + "~" + bd_bid.toPlainString() + "元");
		    }else{
		        tv_bonus.setText(floatList.get(0) + "~" + floatList.get(floatList.size()-1) + "元");
		    }
			// The stake total shows countM only while some payout is nonzero; with every multiple
			// at zero both labels read 0.
			tv_total_money.setText(""+countM);
		}else{
			tv_bonus.setText("0" + "元");
			tv_total_money.setText("0");
		}
	}
	
	/**
	 * Builds one SelectMatch per combination, then sorts them and computes the initial multiples
	 * with GetBonus on half the stake.
	 */
	private void GetDataList(){
		
		matchList = new ArrayList<SelectMatch>();
		
		for(BetCombin comb:worder.betCombins){
		
			List<SelectMatch> matchCombin = comb.matchCombin;
			StringBuffer sb_mix = new StringBuffer();
			StringBuffer bet_buff = new StringBuffer();
			SelectMatch selectMatch = new SelectMatch();
			String pass_rule = null;
		for (int i = 0; i < matchCombin.size(); i++) {
			SelectMatch match = matchCombin.get(i);
			SelectItem selectItem = new SelectItem();
			Set<Integer> ids = match.selectItems.keySet();
			int lotteryId = 0;
			// The loop leaves lotteryId at the last key of selectItems, and only the first
			// SelectItem under that key is used.
			for(int id:ids){
				lotteryId = id;
			}
			long gameId = match.getGameIdByLotteryId(lotteryId);
			// Each match adds "gameId^GameNo^Handicap:[text]/" to the vote content; the trailing
			// "/" is removed when the content is stored.
			bet_buff.append(gameId).append("^").append(match.GameNo).append("^").append(match.Handicap).append(":");
				
				bet_buff.append("[");
				List<SelectItem> siList = match.selectItems.get(lotteryId);
				
				// Only the first two matches go into the summary, each as "GameNo(text)" plus a
				// newline; the final newline is removed when stored.
				if(i < 2){
					sb_mix.append(match.GameNo);
					sb_mix.append("(").append(siList.get(0).text).append(")\n");
				}
				bet_buff.append(siList.get(0).text).append("]");
				bet_buff.append("/");
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append(siList.get(0).text).append(" ").append("(").append(siList.get(0).odd);
					stringBuffer.append(")");
					// Each child row item carries the GameNo as text, "text (odd)" as odd, and the
					// team names; getChildView displays these.
					selectItem.text = match.GameNo;
					selectItem.odd = stringBuffer.toString();
					selectItem.hostname = match.HostName;
					selectItem.awayname = match.AwayName;
					selectMatch.selectItemList.add(selectItem);
			}
			// The prize is halved and rounded, e.g. comb.prize 7.3 gives 3.65; the strategies
			// divide by this value and GetTotalBonus multiplies it back by 2.
			float prize = (float)NumberUtil.getDoubleFromDoubletRoundHalfUp((comb.prize / 2.0), 2);
			// The pass rule is "N串1" for combination sizes 2 to 8; any other size leaves it null.
			switch (matchCombin.size()) {
			case 2:
				pass_rule = "2串1";
				break;
			case 3:
				pass_rule = "3串1";
				break;
			case 4:
				pass_rule = "4串1";
				break;
			case 5:
				pass_rule = "5串1";
				break;
			case 6:
				pass_rule = "6串1";
				break;
			case 7:
				pass_rule = "7串1";
				break;
			case 8:
				pass_rule = "8串1";
				break;
			default:
				break;
			}
			selectMatch.setJc_bonus(prize);
			selectMatch.setJc_smix(sb_mix.deleteCharAt(sb_mix.length()-1).toString());
			selectMatch.setVotecontent(bet_buff.deleteCharAt(bet_buff.length()-1).toString());
			selectMatch.setPass_rule(pass_rule);
			matchList.add(selectMatch);
		}
		// Prizes are compared by value, and equal prizes are then ordered by the summary text.
		// The result is an ascending prize order, which
		// GetBonusFromHot's "hot" index 0 depends on.
		Comparator<SelectMatch> comparator = new Comparator<SelectMatch>() {
			@Override
			public int compare(SelectMatch s1, SelectMatch s2) {
				if(s1.getJc_bonus() != s2.getJc_bonus())
				return Float.compare(s1.getJc_bonus(), s2.getJc_bonus());
				else
					return s1.getJc_smix().compareTo(s2.getJc_smix());
			}
		};
		Collections.sort(matchList, comparator);
		
		
		// Half the stake because each multiple costs 2, e.g. stake 20 gives 10 multiples to
		// spread.
		bonus_list = GetBonus(matchList, countM/2);
	}
	
	// Spreads the total multiple over the combinations in inverse proportion to their odds
	private List<SelectMatch> GetBonus(List<SelectMatch> przamtList,int total){
		List<SelectMatch> floatList = new ArrayList<SelectMatch>();
		
		float a,b,sum;
		b=0;
		for (int i = 0; i < przamtList.size(); i++) {
			b=b+(float)(1/przamtList.get(i).getJc_bonus());
		}
		
		// With b the sum of 1/prize, a/prize makes multiple times prize equal across combinations,
		// e.g. prizes 2 and 4 with total 10 give b 0.75, a 13.33 and shares 6.67 and 3.33.
		a=(float)(total/b);
		
		for (int i = 0; i < przamtList.size(); i++) {
			SelectMatch select = new SelectMatch();
			float bs = (float)(a/przamtList.get(i).getJc_bonus());
			select.setJc_bonus(bs);
			floatList.add(select);
		}
		
		sum = 0;
		for (int i = 0,sum1 = floatList.size(); i <sum1 ; i++) {
			SelectMatch selectMatch = new SelectMatch();
			// Rounding to whole multiples with a floor of 1 keeps every combination bet, e.g. 6.67
			// and 3.33 become 7 and 3, summing to exactly 10.
			float f2 =  Math.max(1, Math.round(floatList.get(i).getJc_bonus()));
			selectMatch.setJc_bonus(f2);
			floatList.set(i, selectMatch);
			sum += f2;
		}
		// f is the excess of the rounded sum over total; an excess is removed one multiple at a
		// time from entries above 1 in repeated passes, and when every entry is 1 the loop ends
		// with the sum still above total.
		float f = sum - total;
		if(f > 0){
			boolean hasOp;
			do {
				hasOp = false;
				for (int i = 0,sum1 = floatList.size(); i <sum1 ; i++) {
					if(floatList.get(i).getJc_bonus()>1){
						SelectMatch selectMatch = new SelectMatch();
						float f2 = floatList.get(i).getJc_bonus() -1;
						selectMatch.setJc_bonus(f2);
						floatList.set(i, selectMatch);
						f = f-1;
						if(f == 0){
							return floatList;
						}
						hasOp = true;
					}
				}
			} while (hasOp);
			
		}else if (f <0){
			for (int i = 0,so = floatList.size(); i <so ; i++) {
				SelectMatch selectMatch = new SelectMatch();
				float f2 = floatList.get(i).getJc_bonus() +1;
				selectMatch.setJc_bonus(f2);
				floatList.set(i, selectMatch);
				f = f+1;
				if(f == 0){
					break;
				}
			}
		}
		
		return floatList;
	}
	
	// Gives every combination at least enough multiple to cover the stake; any surplus goes to the
	// first ("hot") or the last combination
	private List<SelectMatch> GetBonusFromHot(List<SelectMatch> przamtList,int total,String surplus){
		List<SelectMatch> floatList = new ArrayList<SelectMatch>();
		float a,sum;
		// ceil(2*total / (2*prize)) is the fewest multiples whose payout reaches the stake, e.g.
		// prizes 2.5 and 5 with total 10 give 4 and 2.
		a=2*total;
		sum=0;
		
		for (int i = 0; i < przamtList.size(); i++) {
			SelectMatch select = new SelectMatch();
			float bs = (float)Math.ceil(a/(2*przamtList.get(i).getJc_bonus()));
			select.setJc_bonus(bs);
			floatList.add(select);
			sum = sum+bs;
		}
		float bl,lo;
		// Too many multiples: each entry is cut toward its share total/sum, by at least 1 and at
		// most the remaining excess lo, and only while it stays at least 1, e.g. 10 and 5 with
		// total 6 become 4 and 2.
		if(sum>total){
			bl= (float)(total)/sum;
			
			double cur;
			lo = sum-total;
			for (int i = 0,so = floatList.size(); i <so ; i++) {
				cur = Math.floor(floatList.get(i).getJc_bonus()*bl);
				cur = Math.min(lo, Math.max(1, floatList.get(i).getJc_bonus()-cur));
				if(cur<floatList.get(i).getJc_bonus()){
					SelectMatch selectMatch = new SelectMatch();
					float f2 = (float)(floatList.get(i).getJc_bonus()-cur);
					selectMatch.setJc_bonus(f2);
					floatList.set(i, selectMatch);
					lo = (float)(lo-cur);
				}
				if(lo<=0){
					return floatList;
				}
			}
			
			// Any excess left after the proportional pass is removed one multiple at a time from
			// entries above 1.
			if(lo>0){
				boolean hasOp;
				do {
					hasOp = false;
					for (int i = 0,so = floatList.size(); i <so ; i++) {
						if(floatList.get(i).getJc_bonus()>1){
							SelectMatch selectMatch = new SelectMatch();
							float f2 = floatList.get(i).getJc_bonus()-1;
							selectMatch.setJc_bonus(f2);
							floatList.set(i, selectMatch);
							lo = lo-1;
							hasOp = true;
						}
						if(lo<=0){
							return floatList;
						}
					}
				} while (hasOp);
			}
		}else{
			lo = total-sum;
			if(lo>0){
				// The callers pass string literals, and identical literals are the same interned
				// object, so "hot" matches here and gives the leftover to index 0, the lowest
				// prize; "clod" gives it to the last, highest prize.
				if(surplus=="hot"){
					SelectMatch selectMatch = new SelectMatch();
					float f2 = floatList.get(0).getJc_bonus()+lo;
					selectMatch.setJc_bonus(f2);
					floatList.set(0, selectMatch);
				}else{
					SelectMatch selectMatch = new SelectMatch();
					float f2 = floatList.get(floatList.size()-1).getJc_bonus()+lo;
					selectMatch.setJc_bonus(f2);
					floatList.set(floatList.size()-1, selectMatch);
				}
			}
		}
		
		return floatList;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			
		case R.id.app_header_rlayout_left:
			finish();
			break;
			
		case R.id.btn_m_add:
			item_touch = true;
			// An odd stake moves to the next even value, an even stake below the minimum jumps to
			// count, and otherwise 2 is added, e.g. 7 to 8, 6 with count 10 to 10, 10 to 12.
			if(countM%2!=0){
				countM++;
			}else if(countM < count){
				countM = count;
			}else {
				countM += 2;
			}
			ed_money.setText(""+countM);
			break;
		case R.id.btn_m_delete:
			item_touch = true;
			// The minimum is re-read from the label; a stake at or below it is refused, otherwise
			// an odd stake drops by 1 and an even one by 2.
			count = Integer.parseInt(tv_biao_money.getText().toString());
			if(countM<=count){
				UiHelper.toast(JcBetBonusYouActivity.this, "必须是大于"+countM+"的偶数");
				break;
			}
			if(countM%2!=0){
				countM--;
			}else {
				countM -= 2;
			}
			
			ed_money.setText(""+countM);
			break;
			
		case R.id.btn_jcbetbest_pj:
			state = 0;
			// Cleared before setText so the watcher keeps the multiples that the strategy is about
			// to replace.
			item_touch = false;
			layout_change.setBackgroundResource(R.drawable.ic_jcbetbest_left);
			int coun = Integer.parseInt(tv_biao_money.getText().toString());
			// A stake below the minimum or an empty field is reset to the minimum before
			// optimizing.
			if (countM < coun || ed_money.getText().toString().equals("")) {
				UiHelper.toast(this, "请输入1倍以上的金额才能优化");
				ed_money.setText("" + coun);
				countM = coun;
			}
			if (bonus_list != null) {
				// An odd stake drops by 1 so countM/2 covers the whole stake, e.g. 21 becomes 20,
				// giving 10 multiples.
				if (countM % 2 != 0) {
					countM--;
					ed_money.setText("" + countM);
				}
				bonus_list.clear();
				bonus_list = GetBonus(matchList, countM / 2);
				bonusAdapter.notifyDataSetChanged();
				
				GetTotalBonus();
				
			}
			break;
		case R.id.btn_jcbetbest_bl:
		    // Multi-size pass bets only allow GetBonus; the dialog returns without touching state
		    // or the lists.
		    if(pass_size > 1){
		        UiHelper.showAlertDialog2(JcBetBonusYouActivity.this, "", "您好，组合过关只支持平均优化", "确定", "", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null, false);
		        return ;
		    }
			state = 1;
			item_touch = false;
			layout_change.setBackgroundResource(R.drawable.ic_jcbetbest_center);
			int coun2 = Integer.parseInt(tv_biao_money.getText().toString());
			if (countM < coun2 || ed_money.getText().toString().equals("")) {
				UiHelper.toast(this, "请输入1倍以上的金额才能优化");
				ed_money.setText("" + coun2);
				countM = coun2;
			}
			if(bonus_list != null){
				if (countM % 2 != 0) {
					countM--;
					ed_money.setText("" + countM);
				}
				bonus_list.clear();
				bonus_list = GetBonusFromHot(matchList,countM/2,"clod");
				bonusAdapter.notifyDataSetChanged();
				GetTotalBonus();
			}
			
			break;
		case R.id.btn_jcbetbest_br:
		    if(pass_size > 1){
                UiHelper.showAlertDialog2(JcBetBonusYouActivity.this, "", "您好，组合过关只支持平均优化", "确定", "", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null, false);
                return ;
            }
			state = 2;
			item_touch = false;
			layout_change.setBackgroundResource(R.drawable.ic_jcbetbest_right);
			int coun3 = Integer.parseInt(tv_biao_money.getText().toString());
			if (countM < coun3 || ed_money.getText().toString().equals("")) {
				UiHelper.toast(this, "请输入1倍以上的金额才能优化");
				ed_money.setText("" + coun3);
				countM = coun3;
			}
			if(bonus_list != null){
				if (countM % 2 != 0) {
					countM--;
					ed_money.setText("" + countM);
				}
				bonus_list.clear();
				bonus_list = GetBonusFromHot(matchList,countM/2,"hot");
				bonusAdapter.notifyDataSetChanged();
				GetTotalBonus();
			}
			
			
			break;
		case R.id.match_bet_bt_submit:
			// state starts at 0, so the multiples GetBonus computed in onCreate can be submitted
			// without pressing a strategy button.
			if (count == 0) {
				UiHelper.toast(this, "请输入投注金额");
				return;
			}else if(state==4){
				UiHelper.toast(this, "请优化后再进行投注");
			}else {
				DoCommit();
			}
			
			break;
		default:
			break;
		}
	}
	
	private void DoCommit() {
		// Without a session id, the login screen opens and nothing is submitted.
		if(JC258.sid==null)
		{
			Intent intent = new Intent(this, LoginActivity2.class);
			startActivityForResult(intent, 101);
		}
		else
		{
			BetOrder order = worder;
			if (order == null || order.selectMatches == null || order.selectMatches.isEmpty())
				return;
			
			// For lotteries 18 and 20 in non-single pass, rq_state decides the submitted id: 20
			// for RQSTATE_RQ, 18 for RQSTATE_FRQ, and 19 otherwise.
			if ((lotteryId == 18 || lotteryId == 20) && !single_pass) {
                if (rq_state == RQSTATE_RQ) {
                    order.lottery_id = 20;
                    
                } else if (rq_state == RQSTATE_FRQ) {
                    
                    order.lottery_id = 18;
                    
                } else {
                    
                    order.lottery_id = 19;
                }
            }else{
                order.lottery_id = lotteryId;
            }
			order.project_type = 1;
			order.bet_mode = 1;
			order.reserve_flag = 0;
			order.reserve_share = 0;
			order.is_bask = is_bask;
			order.privacy_type = privacy_type;
			order.comm_pct = comm_pct;
			if ((lotteryId == 19 ) ||
					((lotteryId == 18 ||lotteryId == 20 ) && !single_pass)) {
			    // The commission is replaced by the first character of show_plan_ratio parsed as a
			    // single digit.
			    if(!CheckUtil.isEmpty(show_plan_ratio)){
			        order.comm_pct = Integer.parseInt(show_plan_ratio.substring(0, 1));
			    }
            }
			// The whole stake goes as one share of amount countM; the per-combination multiples
			// travel in selectMatches_youhua.
			order.multiple = 1;
			order.share_cnt = 1;
			order.unit_share_amt = countM;
			order.init_share = order.share_cnt;
			order.total_amt = countM;
			
			// The largest payout from the last GetTotalBonus, rounded to two decimals, becomes the
			// estimated prize.
			order.est_prz = ((float) Math.round(floatList.get(floatList.size()-1)*100))/100.0;
			order.selectMatches_youhua = bonus_list;
			order.selectMatches_noyouhua= matchList;
			
			if ((lotteryId == 18 || lotteryId == 20) && !single_pass) {
			    order.isFootBallSpfAll = true;
            }else{
                order.isFootBallSpfAll = false;
            }
			
			Log.d("test", "====commitBet====>" + order.toString());
			final ReqBet request = new ReqBet(this, order , single_pass);
			// Runs after the request finishes; success shows the confirmation dialog, and failure
			// toasts the message from the request.
			Runnable callback = new Runnable() {
				@Override
				public void run() {
					if (request.isSuccessed())
						onBetSuccessed();
					else
						UiHelper.toast(JcBetBonusYouActivity.this, request.getMsg());
				}
			};
			JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
			proxy.execute();
		
		}
	
	}
	private void onBetSuccessed() {
	
		// Confirming sets result code 2222 on the calling screen and closes this one.
		UiHelper.buildCustomAffirmDialog(this, "提示", "恭喜您投注成功！", null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					Intent intent = new Intent();
					setResult(2222, intent);
					finish();
			}
		});
	
	}
	
	/**
	 * Group counts come from bonus_list and child counts from matchList, so both lists must stay
	 * the same length and order.
	 */
	class BonusAdapter extends BaseExpandableListAdapter {
		
		@Override
		public int getGroupCount() {
			return bonus_list.size();
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			return matchList.get(groupPosition).selectItemList.size();
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return bonus_list.get(groupPosition);
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return bonus_list.get(groupPosition).selectItemList.get(childPosition);
		}
		
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		
		@Override
		public boolean hasStableIds() {
			return true;
		}
		
		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
			
			View view = convertView;
			if(view == null)
			{
				view = View.inflate(JcBetBonusYouActivity.this, R.layout.jcbonus_you_item_layout, null);
				RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
			}
			TextView detail_info = (TextView) view.findViewById(R.id.detail_info);
			final TextView detail_prize = (TextView) view.findViewById(R.id.detail_prize);
			final TextView detail_bei = (TextView) view.findViewById(R.id.ed_jcbetbest_money);
			final TextView btn_add = (TextView) view.findViewById(R.id.btn_bei_add);
			final TextView btn_delete = (TextView) view.findViewById(R.id.btn_bei_delete);
			final ImageView img_state = (ImageView) view.findViewById(R.id.img_state);
			LinearLayout btn_state = (LinearLayout) view.findViewById(R.id.btn_state);
			// Listeners are rebound on every bind so they capture the current position; expanding
			// or collapsing rebinds the row and refreshes isExpanded.
			btn_state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isExpanded) {
						listView.collapseGroup(groupPosition);
					} else {
						listView.expandGroup(groupPosition);
					}
				}
			});
			final SelectMatch selectMatchOne = matchList.get(groupPosition);
			final SelectMatch selectMatch = bonus_list.get(groupPosition);
			String str_split = selectMatchOne.getJc_smix();
			detail_info.setText(str_split);
			detail_bei.setText(""+(int)selectMatch.getJc_bonus());
			// Row payout is the halved prize times the multiple times 2, shown through BigDecimal
			// from 10,000,000 upward to avoid exponent text.
			float prize = (float)NumberUtil.getFloatFromFloatRoundHalfUp(((selectMatchOne.getJc_bonus() * selectMatch.getJc_bonus() * 2)), 2);
			if(prize > 10000*1000)
            {
                BigDecimal bd_prize = new BigDecimal(prize);
                detail_prize.setText(bd_prize.toPlainString());
            }else{
                detail_prize.setText(""+prize);
            }
			
			btn_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// One more multiple costs 2, so countM grows by 2 and count follows it;
					// item_touch is cleared so the setText keeps the multiples.
					if (countM < 99998) {
						item_touch = false;
						float bei = selectMatch.getJc_bonus();
						float old_pei=selectMatchOne.getJc_bonus();
						bei += 1;
						countM = countM + 2;
						count = countM;
						ed_money.setText(""+countM);
						
						detail_bei.setText("" + (int) bei);
						// The multiple is stored into the bonus_list entry itself, and
						// GetTotalBonus runs after setText to restore the totals the watcher
						// reset.
						selectMatch.setJc_bonus(bei);
						
						GetTotalBonus();
						
						float prize = (float)NumberUtil.getDoubleFromDoubletRoundHalfUp((old_pei * bei * 2), 2);
						detail_prize.setText(""+prize);
					} else {
						UiHelper.toast(JcBetBonusYouActivity.this, "投注金额不能超过99998元");
					}
				}
			});
			
			btn_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					float bei = selectMatch.getJc_bonus();
					// A multiple may fall to 0; GetTotalBonus then drops that zero payout from the
					// displayed range.
					if (bei > 0 && countM > 0) {
						item_touch = false;
						float old_pei=selectMatchOne.getJc_bonus();
						bei -= 1;
						countM -= 2;
						count = countM;
						ed_money.setText(""+countM);
						
						detail_bei.setText("" + (int) bei);
						selectMatch.setJc_bonus(bei);
						
						GetTotalBonus();
						
						float prize = (float)NumberUtil.getDoubleFromDoubletRoundHalfUp((old_pei * bei * 2), 2);
						detail_prize.setText(""+prize);
					}
				}
			});
			
			if (isExpanded == true) {
				img_state.setBackgroundResource(R.drawable.ic_green_youhua_up);
			} else {
				img_state.setBackgroundResource(R.drawable.ic_green_youhua_down);
			}
			
			return view;
		}
		
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = View.inflate(JcBetBonusYouActivity.this, R.layout.jcbonus_you_item_child_layout, null);
				RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
			}
			TextView tv_no = (TextView) view.findViewById(R.id.tv_child_no);
			TextView tv_hostname = (TextView) view.findViewById(R.id.tv_child_hostname);
			TextView tv_awayname = (TextView) view.findViewById(R.id.tv_child_awayname);
			TextView tv_odd = (TextView) view.findViewById(R.id.tv_child_odd);
			
			// Child rows come from matchList's items, built in GetDataList with number, team names
			// and "text (odd)".
			SelectMatch selectMatch = matchList.get(groupPosition);
			SelectItem selectItem = selectMatch.selectItemList.get(childPosition);
			tv_no.setText(selectItem.text);
			tv_hostname.setText(selectItem.hostname);
			tv_awayname.setText(selectItem.awayname);
			tv_odd.setText(selectItem.odd);
			
			return view;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}
}
