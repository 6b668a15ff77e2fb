/*
 * Bet-confirmation screen. It reads the lottery id and the single-pass flag from the intent and
 * sets up a list with an inflated header row. The list uses a BetSelectAdapter, which maps list
 * positions through selectIndexes into allMatches. Tapping the up arrow builds a bottom dialog
 * showing the bet count, total money and highest prize from mCalcuHelper, or zeros when no helper
 * is set. initWidget must run before setInitState, because the click listener is attached to a
 * view that initWidget binds.
 */
package cn.jc258.android.ui.activity.newversion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.sys.MatchData;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.helper.OptionsDataHolder;
import cn.jc258.android.ui.widget.UIDialogUtil;
import cn.jc258.android.util.CalcuHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.NumberUtil;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

public class ConfirmBetActivity extends BaseActivity implements
		OnClickListener {
	public static final String INTENT_KEY_LOTTERY_ID = "lottery_id";
	public static final String INTENT_KEY_LOTTERY_SINGLE = "lottery_is_single_pass";
	/** 比赛查看对话框 **/
	private ImageView act_bet_basket_dialog_down_img;
	private Dialog showDialog = null;
	private ImageView bet_select_dialog_up;
	/**
	 * Every match on offer. selectIndexes stores positions into this list, not match ids.
	 */
	protected List<MatchData> allMatches = new ArrayList<MatchData>();
	private ListView bet_select_list;

	/** 
	 * 选择数据<br>
	 * 存储着 {@link #allMatches} 的索引 id
	 */
	protected List<Integer> selectIndexes = null;
	
	protected BetSelectAdapter mSelectAdapter = null;
	
	/** 彩种 id */
	protected int lotteryId = 18;
	protected OptionsDataHolder mOptionsDataHolder = new OptionsDataHolder(lotteryId);

	/** 倍数 */
	protected EditText basket_edit_multiple = null;

	/** 
	 * 是否是单关  <br>
	 */
	protected boolean single_pass = false;
	
	/** 购彩框xml文件id */
	protected int lotteryDialogLayout = 0;


	/**
	 * Summary views inside the dialog. They stay null until ShowDialog inflates it, so
	 * updateCalculateData can run only after that.
	 */
	protected TextView bet_basket_count = null;
	
	/** 计算数据加载类 */
	protected CalcuHelper mCalcuHelper = null;
	protected TextView bet_basket_prize = null;
	protected TextView bet_basket_money = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_jc_bet_basket2);
		{
			Intent intent = getIntent();
			// A missing lottery extra keeps the default 18; a missing single-pass flag means
			// false.
			lotteryId = intent.getIntExtra(INTENT_KEY_LOTTERY_ID, lotteryId);
			single_pass = intent.getBooleanExtra(INTENT_KEY_LOTTERY_SINGLE, false);
		}

		// Header first, then widgets, then setInitState, which needs bet_select_dialog_up from
		// initWidget.
		setWidgetState();
		initWidget();
		setInitState();
	}
	
	private void setWidgetState() {
		setHeaderTitle("投注确认");
		showLeftButton("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	private void initWidget() {
		this.basket_edit_multiple = (EditText) findViewById(R.id.basket_edit_multiple);
		this.bet_select_dialog_up = (ImageView) findViewById(R.id.bet_select_dialog_up);
		bet_select_list = (ListView) findViewById(R.id.bet_select_list);
		{
			// The header row is scaled by screenWidthScale and added before setAdapter, the order
			// older ListView versions require for header views.
			View handerView = View.inflate(this, R.layout.act_bet_basket_hander, null);
			RelayoutTool.relayoutViewHierarchy(handerView, JC258.screenWidthScale);
			this.bet_select_list.addHeaderView(handerView);
		}
		
		mSelectAdapter = new BetSelectAdapter();
		bet_select_list.setAdapter(mSelectAdapter);
		
		// Read by the adapter's getItem and getView to turn a row position into an allMatches
		// index.
		selectIndexes = new ArrayList<Integer>();
	}

	private void setInitState() {
    	this.bet_select_dialog_up.setOnClickListener(this);
    }

    /**
     * Each call inflates and builds a fresh dialog, rebinds the three summary TextViews to it and
     * fills them. The down arrow dismisses that dialog.
     */
    private void ShowDialog() {
		View dialogView = View.inflate(this,R.layout.act_bet_basket_dialog,null);
		RelayoutTool.relayoutViewHierarchy(dialogView, JC258.screenWidthScale);
		showDialog = UIDialogUtil.getInstance().buildDialog(this, dialogView, Gravity.BOTTOM, R.style.dialog_style, true);
		act_bet_basket_dialog_down_img = (ImageView) dialogView.findViewById(R.id.act_bet_basket_dialog_down_img);
		act_bet_basket_dialog_down_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog.dismiss();
			}
		});
		
		bet_basket_count = (TextView) dialogView.findViewById(R.id.bet_basket_count);
		bet_basket_prize = (TextView) dialogView.findViewById(R.id.bet_basket_prize);
		bet_basket_money = (TextView) dialogView.findViewById(R.id.bet_basket_money);
		
		updateCalculateData();
	}
	
	
    
    /**
     * 当勾选的比赛变化后，更新显示。<br>
     * 此方法会计算注数、金额、最高奖金。
     */
	private void updateCalculateData() {
		// Example: a helper that reports 3 bets, 6 money and a prize of 12.5 gives "共3注", "共计6元",
		// and NumberUtil.doubleToString(12.5) followed by "元，明细".
		int betCount = 0;
		int betMoney = 0;
		double highestPrize = 0;

		// While mCalcuHelper is null, all three values stay at zero.
		if (mCalcuHelper != null) {
			betCount = mCalcuHelper.getBetCount();
			betMoney = mCalcuHelper.getBetMoney();
			highestPrize = mCalcuHelper.getHighestPrize();
			Log.d("tg", "JCBetActivity2/prize/" + highestPrize);
		}

		// 最高奖金
		this.bet_basket_prize.setText(NumberUtil.doubleToString(highestPrize) + "元，明细");

		// 注数
		this.bet_basket_count.setText("共" + betCount + "注");
		
		// 金额
		this.bet_basket_money.setText("共计" + betMoney + "元");
	}
    
    
	/**
	 * 获取用于计算奖金的因子<br>
	 * 单关的字玩法不一样。
	 */
	private int getPrizeFactor() {
		// Returns 1 only for a single-pass bet whose lottery id is none of 18, 20, 21, 22, 23 or
		// 26. A single pass with id 19 gives 1; the same with id 18, or any bet that is not
		// single-pass, gives 2.
		return single_pass && (lotteryId != 21) && (lotteryId != 26)
				&& (lotteryId != 18) && (lotteryId != 20)
				&& (lotteryId != 22) && (lotteryId != 23) ? 1 : 2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择比赛
		case R.id.bet_select_dialog_up:
			ShowDialog();
			break;
		default:
			break;
		}

	}
    
	/**
	 * Row p stands for allMatches.get(selectIndexes.get(p)), and its item id is that match's
	 * GameId.
	 */
	class BetSelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public MatchData getItem(int position) {
			return allMatches.get(selectIndexes.get(position));
		}

		@Override
		public long getItemId(int position) {
			return getItem(position).GameId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int matchIndex = selectIndexes.get(position);
			View retView = convertView;
			// The row layout is inflated and scaled only when no recycled view is passed in; a
			// recycled view is returned as it is.
			if (retView == null) {
				retView = View.inflate(ConfirmBetActivity.this, R.layout.item_list_basket2_l18, null);
				RelayoutTool.relayoutViewHierarchy(retView, JC258.screenWidthScale);
			}

			return retView;
		}
	}
}
