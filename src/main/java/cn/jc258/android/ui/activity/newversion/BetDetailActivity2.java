/*
 * Shows the prize breakdown of a bet order as one row per bet combination. The order is taken from
 * CacheDao in onCreate, while the match count, pass text, total prize, prize factor and lottery id
 * come from the intent. getIntentData picks which combination list of the order to show, and
 * DetailAdapter builds each row's text once and keeps it by position.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.calcu.BetCombin;
import cn.jc258.android.entity.calcu.SelectItem;
import cn.jc258.android.entity.calcu.SelectMatch;
import cn.jc258.android.entity.sys.BetOrder;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.NumberUtil;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BetDetailActivity2 extends BaseActivity {
	public static final String INTENT_EXTRA_COUNT = "detail_count";
	public static final String INTENT_EXTRA_PASS = "detail_pass";
	public static final String INTENT_EXTRA_PRIZE = "detail_prize";
	
	public static final String INTENT_EXTRA_LOOTID = "detail_lid";

	public static final String INTENT_EXTRA_PRIZE_FACTOR = "detail_prize_factor";
	
	private TextView bet_detail_count = null;
	private TextView bet_detail_pass_method = null;
	private TextView bet_detail_prize = null;
	private ListView bet_detail_list = null;

	private BetOrder order = null;
	private List<BetCombin> betCombins;

	/**
	 * Defaults to 2 and is used only in each row's text, not in the prize figure.
	 */
	private int prizeFactor = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bet_detail2);
		initHeader();

		// The order is read from the cache and null is cached in its place; with no order the
		// screen closes before any widget is looked up.
		order = CacheDao.getBetOrder();
		if (order == null) {
			finish();
			return;
		}
		CacheDao.cacheBetOrder(null);
		initWidget();
		// Must follow initWidget because it writes into the header text views.
		getIntentData();

		bet_detail_list.setAdapter(new DetailAdapter());
	}

	private void initHeader() {
		showLeftButton("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setHeaderTitle("奖金明细");
	}

	private void initWidget() {
		bet_detail_count = (TextView) findViewById(R.id.bet_detail_count);
		bet_detail_pass_method = (TextView) findViewById(R.id.bet_detail_pass_method);
		bet_detail_prize = (TextView) findViewById(R.id.bet_detail_prize);
		bet_detail_list = (ListView) findViewById(R.id.bet_detail_list);		
	}

	private void getIntentData() {
		Intent intent = getIntent();
		int count = intent.getIntExtra(INTENT_EXTRA_COUNT, 0);
		String passText = intent.getStringExtra(INTENT_EXTRA_PASS);
		double prize = intent.getDoubleExtra(INTENT_EXTRA_PRIZE, 0);
		bet_detail_count.setText(count + "场");
		bet_detail_pass_method.setText(passText);
		bet_detail_prize.setText(NumberUtil.doubleToString(prize) + "元");

		prizeFactor = intent.getIntExtra(INTENT_EXTRA_PRIZE_FACTOR, 2);
		
		int lid = intent.getIntExtra(INTENT_EXTRA_LOOTID, 0);
		// Lottery ids 19 and 28, or the betting screen's static selectspfall flag, select the
		// mixed-pass combinations; any other id uses the plain list.
		if (lid == 19 || lid == 28 || JCBetActivity2.selectspfall) {
			betCombins = order.betCombinsMixPass;
		} else {
			betCombins = order.betCombins;
		}
	}

	class DetailAdapter extends BaseAdapter {
		/**
		 * Row text is computed once per position and kept, which works because betCombins does not
		 * change after onCreate.
		 */
		private Map<Integer, ItemInfo> cacheData = new HashMap<Integer, ItemInfo>();
		
		@Override
		public int getCount() {
			return betCombins.size();
		}

		@Override
		public BetCombin getItem(int position) {
			return betCombins.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View result = convertView;
			if (result == null) {
				result = View.inflate(BetDetailActivity2.this,
						R.layout.item_list_bet_detail2, null);
				RelayoutTool.relayoutViewHierarchy(result, JC258.screenWidthScale);
			}
			TextView detail_pass_method = (TextView) result
					.findViewById(R.id.detail_pass_method);
			TextView detail_info = (TextView) result
					.findViewById(R.id.detail_info);
			TextView detail_prize = (TextView) result
					.findViewById(R.id.detail_prize);
			
			ItemInfo itemInfo = cacheData.get(position);
			if(itemInfo == null)
			{
				BetCombin comb = getItem(position);
				// The pass method is followed by "串1", and a result of "1串1" is shown as "单关"; for
				// example, a pass method of 3 gives "3串1".
				String passText = comb.passMethod + "串1";
				if ("1串1".equals(passText)) {
					passText = "单关";
				}
				List<SelectMatch> matchCombin = comb.matchCombin;
				StringBuffer sb = new StringBuffer();
				for (SelectMatch match : matchCombin) {
					sb.append(match.GameNo);
					// lotteryId ends as the last key the iteration yields, and the first select
					// item under that key becomes the match's text; a match with no list under
					// that key adds only its game number.
					Set<Integer> ids = match.selectItems.keySet();
					int lotteryId = 0;
					for (Integer id : ids) {
						lotteryId = id;
					}
					List<SelectItem> siList = match.selectItems.get(lotteryId);
					if (siList != null) {
						sb.append("(").append(siList.get(0).text).append(")x");
					}
				}
				// Example of a finished line: two matches, multiple 4 and factor 2 give
				// "A(x)xB(y)x4倍x2元", where A and B are game numbers and x and y are item texts.
				sb.append(order.multiple).append(
						"倍x" + prizeFactor + "元");
				
				// The row prize is the combination's prize times the order multiple, passed to
				// NumberUtil with 2 as its second argument; 3.5 times 4 gives 14.0.
				double prize = NumberUtil
						.getDoubleFromDoubletRoundHalfUp1(comb.prize
								* order.multiple, 2);
				itemInfo = new ItemInfo();
				itemInfo.passText = passText;
				itemInfo.detailInfo = sb.toString();
				itemInfo.prize = prize;
				
				cacheData.put(position, itemInfo);
			}
			
			detail_pass_method.setText(itemInfo.passText);
			detail_info.setText(itemInfo.detailInfo);
			detail_prize.setText(NumberUtil.doubleToString(itemInfo.prize));
			return result;
		}
		
		class ItemInfo
		{
			String passText = null;
			String detailInfo = null;
			double prize = 0;
		}
		
	}
}
