/*
 * Shows a breakdown of the expected prize for the current bet order: a header with the match
 * count, the play type and the total prize, then one row per bet combination. The order is taken
 * from CacheDao and the header values from intent extras. getIntentData picks which combination
 * list on the order feeds DetailAdapter. Each row's pass text, match and option text and prize are
 * built once per position and kept in a cache.
 */
package cn.jc258.android.ui.activity.bet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class BetDetailActivity extends BaseActivity {

	private TextView bet_detail_count = null;
	private TextView bet_detail_pass_method = null;
	private TextView bet_detail_prize = null;
	private ListView bet_detail_list = null;

	private BetOrder order = null;

	/**
	 * Rows shown by the adapter. It stays null until getIntentData picks one of the order's two
	 * lists.
	 */
	private List<BetCombin> betCombins;

	public static final String INTENT_EXTRA_COUNT = "detail_count";
	public static final String INTENT_EXTRA_PRIZE = "detail_prize";
	public static final String INTENT_EXTRA_PASS = "detail_pass";
	public static final String INTENT_EXTRA_LOOTID = "detail_lid";
	public static final String INTENT_EXTRA_PRIZE_FACTOR = "detail_prize_factor";

	/**
	 * The amount per bet shown at the end of each row's detail text. It is replaced by the intent
	 * extra, which also falls back to 2.
	 */
	private int prizeFactor = 2;// 默认2

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_bet_detail);
		initHeader();
		// The order comes through the CacheDao handoff rather than the intent. Without it there is
		// nothing to list, so the screen closes before any widget is touched.
		order = CacheDao.getBetOrder();
		if (order == null) {
			finish();
			return;
		}
		// 取出后清空缓存
		CacheDao.cacheBetOrder(null);

		// Order matters here. getIntentData writes to the header TextViews and reads order, and
		// the adapter reads betCombins, so the widgets must be bound and the list chosen before
		// setAdapter.
		initWidget();
		getIntentData();
		bet_detail_list.setAdapter(new DetailAdapter());
	}

	/**** 界面初始化 *****/
	private void initHeader() {
		showLeftButton("返回", new View.OnClickListener() {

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
		bet_detail_count.setText("您共选择：" + count + "场比赛 ");
		bet_detail_pass_method.setText("所选玩法：" + passText);
		bet_detail_prize.setText("预计奖金：" + NumberUtil.doubleToString(prize) + "元");
		prizeFactor = intent.getIntExtra(INTENT_EXTRA_PRIZE_FACTOR, 2);
		int lid = intent.getIntExtra(INTENT_EXTRA_LOOTID, 0);

		// Lottery ids 19 and 28 read the mix-pass combinations. Every other id reads the plain
		// list, including the default 0 used when the extra is missing.
		if (lid == 19 || lid == 28) {
			betCombins = order.betCombinsMixPass;
		} else {
			betCombins = order.betCombins;
		}
	}

	/**** 适配器 *****/
	class DetailAdapter extends BaseAdapter {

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

		/**
		 * Holds the formatted text for one row, so scrolling back to a position doesn't rebuild
		 * its strings.
		 */
		class ItemInfo {
			String passText = null;
			String detailInfo = null;
			double prize = 0;
		}

		/**
		 * Keyed by list position and never cleared. This matches betCombins, which is not replaced
		 * after the adapter is set.
		 */
		private Map<Integer, ItemInfo> cacheData = new HashMap<Integer, BetDetailActivity.DetailAdapter.ItemInfo>();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View result = convertView;

			// A recycled row is reused as is; only a freshly inflated row needs the screen-width
			// relayout.
			if (null == result) {
				result = View.inflate(BetDetailActivity.this, R.layout.item_list_bet_detail, null);
				RelayoutTool.relayoutViewHierarchy(result, JC258.screenWidthScale);
			}

			TextView detail_pass_method = (TextView) result.findViewById(R.id.detail_pass_method);
			TextView detail_info = (TextView) result.findViewById(R.id.detail_info);
			TextView detail_prize = (TextView) result.findViewById(R.id.detail_prize);

			ItemInfo itemInfo = cacheData.get(position);
			if (itemInfo == null) {
				BetCombin comb = getItem(position);
				// 处理passMethod
				String passText = comb.passMethod + "串1";
				if ("1串1".equals(passText)) {
					passText = "单关";
				}

				// 处理detail_info
				List<SelectMatch> matchCombin = comb.matchCombin;
				StringBuffer sb = new StringBuffer();
				Set<Integer> ids = null;
				// Builds text such as GameNo(option)GameNo(option)... A match whose chosen key has
				// no list adds only its GameNo, and only the first SelectItem of each list is
				// used.
				for (SelectMatch match : matchCombin) {
					sb.append(match.GameNo);

					// 遍历，使用最后一个来作为投注选项
					ids = match.selectItems.keySet();
					int lotteryId = 0;
					// Keeps whichever key comes last in the key set's iteration order. With an
					// empty map, lotteryId stays 0.
					for (int id : ids) {
						lotteryId = id;
					}
					List<SelectItem> siList = match.selectItems.get(lotteryId);

					if (siList != null) {
						sb.append("(").append(siList.get(0).text).append(")x");
					}
				}
				// Ends the text with, for example, "5倍x2元" for a multiple of 5 and the default
				// factor.
				sb.append(order.multiple).append("倍x" + prizeFactor + "元");
				// 处理预计奖金
				double prize = NumberUtil.getDoubleFromDoubletRoundHalfUp1(comb.prize * order.multiple, 2);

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

	}
}
