/*
 * Shows bet records in one of three tabs (all records, winning records, and GyjLog entries for the
 * world-cup tab), loading each page from the server through JcRequestProxy with a Runnable
 * callback. Two ListViews share the screen, and only one is visible at a time, picked by the type
 * field. onClick sets type before changeButtonDown highlights a button and triggers a reload. The
 * first two tabs share PlanAdapter and the page/totalPages/isRuning paging state. The world-cup
 * tab uses GyjAdapter over gyjDatas with its own curPage/totalPage/isBusy state, and scrolling to
 * the bottom of either list requests the next page.
 */
package cn.jc258.android.ui.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.BetRecord;
import cn.jc258.android.entity.worldcup.GyjLog;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.ChangedRecordList;
import cn.jc258.android.net.user.GetBetRecordList;
import cn.jc258.android.net.worldcup.GetGyjLogs;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.util.PreferencesUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

public class BetRecordActivity extends BaseActivity implements View.OnClickListener {
	private Button act_bet_record_all_button,act_bet_record_wan_button,act_bet_record_worldcup_button;
	/**
	 * Indexed by tab number 0..2, matching the TYPE_ constants, so getControl and changeButtonDown
	 * can select a button by index.
	 */
	private Button[] act_bet_record_button = new Button[3];
	
	private ListView bet_record_list = null;
	private PlanAdapter mNormalAdapter = new PlanAdapter();
	
	public static final int TYPE_ALL = 0;
	public static final int TYPE_WIN = 1;
	public static final int TYPE_WORLD_CUP = 2;
	private int type = 0;
	/**
	 * page is the last page loaded, with 0 meaning none; totalPages starts at 1 so the first
	 * request passes the guard in initBetData/initChangedData.
	 */
	private int page = 0;
	private int totalPages = 1;
	/**
	 * Set while a normal-list request is in flight, so the scroll listener does not start a
	 * duplicate request.
	 */
	private boolean isRuning = false;
	
	public static final String INTENT_EXTRA_RECORD_TYPE = "record_type";

	private ListView bet_record_list_worldcup = null;
	private List<GyjLog> gyjDatas = new ArrayList<GyjLog>();
	private GyjAdapter mWorldcupAdapter = new GyjAdapter();
	/**
	 * World-cup paging state, kept separate from page/totalPages so switching tabs does not
	 * disturb the other list's position.
	 */
	private int curPage = 0;
	private int totalPage = 1;
	private boolean isBusy = false;
	
	private String is_show_gyj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bet_record_list);
		
		// A missing extra defaults to TYPE_ALL.
		type = getIntent().getIntExtra(INTENT_EXTRA_RECORD_TYPE, 0);
		// Boolean.parseBoolean accepts only "true" (any case), so the empty default or any other
		// value hides the world-cup button below.
		is_show_gyj = PreferencesUtil.getPreferences("is_show_gyj", "");
		initHeader();
		// getControl must run after type is read because it highlights the button for type;
		// initWidget must run before initData, which touches both list views.
		getControl();
		initWidget();
		
		page = 0;
		totalPages = 1;
		if (!Boolean.parseBoolean(is_show_gyj)) {
			type = getIntent().getIntExtra(INTENT_EXTRA_RECORD_TYPE, 0);
			act_bet_record_worldcup_button.setVisibility(View.GONE);
		}
		initData();
	}
	
	private void initHeader() {
		this.setHeaderTitle("投注记录");
		showLeftButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BetRecordActivity.this.finish();
			}
		});
	}
	
	private void getControl() {
		act_bet_record_button[0] = act_bet_record_all_button = (Button)findViewById(R.id.act_bet_record_all_button);
		act_bet_record_button[1] = act_bet_record_wan_button = (Button)findViewById(R.id.act_bet_record_wan_button);
		act_bet_record_button[2] = act_bet_record_worldcup_button = (Button)findViewById(R.id.act_bet_record_worldcup_button);
		
		int num = 0;
		// An unknown type leaves num at 0, so the All button is highlighted.
		switch (type) {
		case TYPE_ALL:
			num = 0;
			break;
		case TYPE_WIN:
			num = 1;
			break;
		case TYPE_WORLD_CUP:
			num = 2;
			break;
		}
		act_bet_record_button[num].setSelected(true);
		act_bet_record_button[num].setTextColor(0xffffffff);
		
		act_bet_record_all_button.setOnClickListener(this);
		act_bet_record_wan_button.setOnClickListener(this);
		act_bet_record_worldcup_button.setOnClickListener(this);
	}
	
	/**
	 * 切换按钮
	 * */
	private void changeButtonDown(int num) {
		for (int i = 0; i < act_bet_record_button.length; i++) {
			// Reloads only when the tapped button was not already selected, so tapping the current
			// tab does nothing; the branch reads type, which onClick has just set.
			if(i == num && !act_bet_record_button[i].isSelected()) {
				act_bet_record_button[i].setSelected(true);
				act_bet_record_button[i].setTextColor(0xffffffff);
				if(type != TYPE_WORLD_CUP) {
					doSelectNormalRecord();
				} else {
					doSelectWorldcupRecord();
				}
			} else if(i != num){
				// Every other button is deselected and its text reset to the unselected colour.
				act_bet_record_button[i].setSelected(false);
				act_bet_record_button[i].setTextColor(0xff674026);
			}
		}
	}

	/** 选择普通记录列表*/
	private void doSelectNormalRecord() {
		bet_record_list_worldcup.setVisibility(View.GONE);
		bet_record_list.setVisibility(View.VISIBLE);
		// Resetting to page 0 makes the next request ask for page 1, and setData then replaces
		// rather than appends.
		page = 0;
		totalPages = 1;
		initData();
	}

	/** 选择冠亚军记录列表*/
	private void doSelectWorldcupRecord() {
		bet_record_list.setVisibility(View.GONE);
		bet_record_list_worldcup.setVisibility(View.VISIBLE);
		// reqGyjData only appends, so the old entries are dropped first to avoid duplicates.
		gyjDatas.clear();
		mWorldcupAdapter.notifyDataSetChanged();
		curPage = 0;
		totalPage = 1;
		reqGyjData();
	}

	
	private void initWidget() {
		bet_record_list = (ListView)findViewById(R.id.bet_record_list);
		bet_record_list.setAdapter(mNormalAdapter);
		bet_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BetRecord record = mNormalAdapter.getItem(position);
				if(record != null) {
					Intent intent = new Intent(BetRecordActivity.this, BetRecordDetailActivity.class);
					intent.putExtra("record_order_id", record.id);
					startActivity(intent);
				}
			}
		});
		bet_record_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row becomes visible; once page reaches totalPages, the load
				// methods make no request.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount> 0 && !isRuning) {
					initData();
				}
			}
		});
		initWidget_worldcup();
	}

	private void setData(List<BetRecord> list) {
		// page has already been overwritten from the response, so page 1 replaces the list and
		// later pages append; for example, after a tab switch, page 0 requests page 1 and the
		// response resets the adapter.
		if(page == 1) {
			mNormalAdapter.resetDatas(list);
		}else {
			mNormalAdapter.addDatas(list);
		}
	}
	private void initData() {
		switch (type) {
		case TYPE_ALL:
			bet_record_list.setVisibility(View.VISIBLE);
			bet_record_list_worldcup.setVisibility(View.GONE);
			initBetData();
			break;
		case TYPE_WIN:
			bet_record_list.setVisibility(View.VISIBLE);
			bet_record_list_worldcup.setVisibility(View.GONE);
			initChangedData();
			break;
		case TYPE_WORLD_CUP:
			bet_record_list.setVisibility(View.GONE);
			bet_record_list_worldcup.setVisibility(View.VISIBLE);
			reqGyjData();
			break;
		}
	}
	
	private void initBetData() {
		// Example: with page 3 and totalPages 3, no request is sent.
		if((page + 1) <= totalPages){
			isRuning = true;
			final GetBetRecordList request = new GetBetRecordList(this,page + 1);
			Runnable callback = new Runnable() {
				public void run() {
					// Paging state and isRuning are updated before the empty check, so an empty
					// page still unblocks further scroll loads.
					totalPages = request.getTotalPages();
					page = request.getPage();
					List<BetRecord> list = request.getBetRecords();
					isRuning = false;
					if (list == null || list.isEmpty()) {
						return;
					}
					setData(list);
				}
			};
			JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
					true, false);
			proxy.execute();
		}
	}
	
	private void initChangedData() {
		if((page + 1) <= totalPages){
			isRuning = true;
			final ChangedRecordList request = new ChangedRecordList(this,page + 1);
			Runnable callback = new Runnable() {
				public void run() {
					totalPages = request.getTotalPages();
					page = request.getPage();
					List<BetRecord> list = request.getBetRecords();
					isRuning = false;
					if (list == null || list.isEmpty()) {
						return;
					}
					// Only records with przStatus 2 are kept; the item view also treats 2 as a
					// win.
					List<BetRecord> winList = new ArrayList<BetRecord>();
					//只显示中奖的数据
					for (BetRecord betRecord : list) {
						if(betRecord.przStatus == 2){
							winList.add(betRecord);
						}
					}
					setData(winList);
					// If a page held no wins and nothing is shown yet, the next page is fetched at
					// once. This repeats until a win appears or the page guard stops it, and the
					// type check stops it after the user leaves this tab.
					if (winList.isEmpty() && mNormalAdapter.getCount() == 0 && type == TYPE_WIN) {
						initChangedData();
					}
				}
			};
			JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
					true, false);
			proxy.execute();
		}
	}
	
	class PlanAdapter extends BaseAdapter{
		private List<BetRecord> datas = new ArrayList<BetRecord>();
		/**
		 * Replaces the contents; addDatas then calls notifyDataSetChanged once for both steps.
		 */
		public void resetDatas(List<BetRecord> list) {
			datas.clear();
			addDatas(list);
		}
		public void addDatas(List<BetRecord> list) {
			datas.addAll(list);
			notifyDataSetChanged();
		}
		public void clear(){
			datas.clear();
			notifyDataSetChanged();
		}
		public int getCount() {
			return datas.size();
		}
		public BetRecord getItem(int position) {
			return datas.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View v, ViewGroup parent) {
			// Recycled rows skip inflation and the screenWidthScale relayout, which are done only
			// once per new row.
			if(v == null){
				v = View.inflate(getApplicationContext(), R.layout.act_bet_record_item, null);
				RelayoutTool.relayoutViewHierarchy(v, JC258.screenWidthScale);
			}
			ImageView act_bet_record_item_play_type_icon = (ImageView)v.findViewById(R.id.act_bet_record_item_play_type_icon);
			TextView act_bet_record_item_play_type = (TextView)v.findViewById(R.id.act_bet_record_item_play_type);
			TextView act_bet_record_item_time = (TextView)v.findViewById(R.id.act_bet_record_item_time);
			TextView act_bet_record_item_touzhujine = (TextView)v.findViewById(R.id.act_bet_record_item_touzhujine);
			TextView act_bet_record_item_zhongjiang = (TextView)v.findViewById(R.id.act_bet_record_item_zhongjiang);
			
			BetRecord betRecord = datas.get(position);
			// Names containing 足球 get the football icon; every other name gets the basketball
			// icon.
			if(betRecord.pname.indexOf("足球") != -1){
				act_bet_record_item_play_type_icon.setBackgroundResource(R.drawable.common_football_icon);
			} else {
				act_bet_record_item_play_type_icon.setBackgroundResource(R.drawable.common_basketball_icon);
			}
			act_bet_record_item_play_type.setText(betRecord.pname);
			act_bet_record_item_time.setText(betRecord.time);
			// totalAmt is truncated to an int for display, so "12.8" shows as 12元; a non-numeric
			// string throws NumberFormatException.
			float total = Float.parseFloat(betRecord.totalAmt);
			act_bet_record_item_touzhujine.setText(Html.fromHtml("<font color='#5a4e4b'>投注：</font><b><font color='#d6502c'>"+(int)total+"元</font></b>"));
			// A winning amount is shown in red with the 元 unit; otherwise przAmt is shown in green
			// with no unit.
			if(betRecord.przStatus == 2) { //中奖			
				act_bet_record_item_zhongjiang.setText(Html.fromHtml("<font color='#5a4e4b'>中奖：</font><b><font color='#d6502c'>"+betRecord.przAmt+"元</font></b>"));
			} else {
				act_bet_record_item_zhongjiang.setText(Html.fromHtml("<font color='#5a4e4b'>中奖：</font><b><font color='#419354'>"+betRecord.przAmt+"</font></b>"));
			}		
			return v;
		}
	}

	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.act_bet_record_all_button:
				type = TYPE_ALL;
				// The list is cleared only when coming from another tab, so the previous tab's
				// rows are not shown while the new data loads.
				if (!act_bet_record_all_button.isSelected()) {
					mNormalAdapter.clear();
				}
				changeButtonDown(0);
				break;
			case R.id.act_bet_record_wan_button:
				type = TYPE_WIN;
				if (!act_bet_record_wan_button.isSelected()) {
					mNormalAdapter.clear();
				}
				changeButtonDown(1);
				break;
			case R.id.act_bet_record_worldcup_button:
				// The normal adapter is not cleared here because doSelectWorldcupRecord clears
				// gyjDatas itself.
				type = TYPE_WORLD_CUP;
				changeButtonDown(2);
				break;
		}
	}

	private void initWidget_worldcup() {
		bet_record_list_worldcup = (ListView) findViewById(R.id.bet_record_list_worldcup);
		bet_record_list_worldcup.setAdapter(mWorldcupAdapter);
		bet_record_list_worldcup.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// There is no busy check here, because reqGyjData tests isBusy itself.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
					reqGyjData();
				}
			}
		});
	}
	
	class GyjAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return gyjDatas.size();
		}

		@Override
		public GyjLog getItem(int position) {
			return gyjDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if(v == null){
				v = View.inflate(BetRecordActivity.this, R.layout.item_gyj_record_log, null);
				RelayoutTool.relayoutViewHierarchy(v, JC258.screenWidthScale);
			}
			TextView gyj_play_method = (TextView)v.findViewById(R.id.gyj_play_method);
			TextView gyj_create_time = (TextView)v.findViewById(R.id.gyj_create_time);
			TextView gyj_teams = (TextView)v.findViewById(R.id.gyj_teams);
			TextView gyj_total_money = (TextView)v.findViewById(R.id.gyj_total_money);
			TextView gyj_order_id = (TextView)v.findViewById(R.id.gyj_order_id);
			TextView gyj_multiple_num = (TextView)v.findViewById(R.id.gyj_multiple_num);
			TextView gyj_odd = (TextView)v.findViewById(R.id.gyj_odd);
			TextView gyj_payoff = (TextView)v.findViewById(R.id.gyj_payoff);
			//设置数据
			GyjLog gyjLog = getItem(position);
			gyj_play_method.setText("彩种：" + gyjLog.play_method);
			// created_at must be at least 16 characters or substring throws; for "2014-06-12
			// 20:00:00" this shows "06-12 20:00".
			gyj_create_time.setText("认购时间：" + gyjLog.created_at.substring(5, 16));
			gyj_teams.setText("投注内容：" + gyjLog.team);
			gyj_total_money.setText(Html.fromHtml("投注金额：<font color=\"#cc2e2e\">" + gyjLog.total_money + "元</font>"));
			gyj_order_id.setText("订单号："+gyjLog.id);
			gyj_multiple_num.setText("倍数：" + gyjLog.mnum+"倍");
			gyj_odd.setText("赔率：" + gyjLog.odds);
			// A changed entry shows the payoff amount in red; otherwise the status text is shown
			// in green.
			if(gyjLog.is_changed){
				gyj_payoff.setText(Html.fromHtml("中奖：<font color=\"#cc2e2e\">" + gyjLog.payoff + "元</font>"));
			} else{
				gyj_payoff.setText(Html.fromHtml("中奖：<font color=\"#419354\">" + gyjLog.status + "</font>"));
			}
			return v;
		}
	}

	private void reqGyjData() {
		// Example: with curPage 2 and totalPage 2, scrolling sends nothing; a second scroll during
		// a request is also ignored while isBusy is set.
		if ((curPage + 1) <= totalPage && !isBusy) {
			isBusy = true;
			final GetGyjLogs request = new GetGyjLogs(this, curPage + 1);
			Runnable callback = new Runnable() {
				public void run() {
					int tempPages = request.getTotalPages();
					// The response is used only when totalPages is positive. curPage advances only
					// on a non-empty result, so a failed page is requested again on the next
					// scroll.
					if (tempPages > 0) {
						totalPage = tempPages;
						List<GyjLog> result = request.getGyjLogs();
						if (result != null && result.size() > 0) {
							curPage++;
							gyjDatas.addAll(result);
							mWorldcupAdapter.notifyDataSetChanged();
						}
					}
					// Cleared on every callback path, so one bad response does not block later
					// loads.
					isBusy = false;
				}
			};
			JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
					true, false);
			proxy.execute();

		}
	}

}
