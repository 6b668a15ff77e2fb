/*
 * Shows a paged, pull-refreshable list of shared lottery plans that can be filtered by initiator
 * name, strategy, status and lottery type, and opens a detail screen for a tapped row. All filter
 * values live in one Search object that every request reads. A filter change, a return from the
 * detail screen or a set resume flag calls getData(false), which resets paging and asks for page
 * 1; a pull-down calls getData(true), which asks for the next page. requestData sends the request
 * through JcRequestProxy, and its callback updates page, totalPages and the adapter rows,
 * replacing rows on a fresh load and appending them on a next-page load.
 */
package cn.jc258.android.ui.activity.plan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.SpinnerInfo;
import cn.jc258.android.entity.user.PlanShow;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetPlanShowList;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.widget.PullRefreshListView;
import cn.jc258.android.ui.widget.PullRefreshListView.OnRefreshListener;
import cn.jc258.android.util.GetExploitsUtil;
import cn.jc258.android.util.PopWindows;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单跟单
 * 
 */
public class PlanShowActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Request code for the detail screen; onActivityResult matches on it to reset every filter and
	 * reload.
	 */
	public static final int INTENT_REQUEST_CODE_DETAIL = 200;

	/** 策略 状态 彩种 */
	private LinearLayout act_plan_title_button_celue , act_plan_title_button_zhuangtai , act_plan_title_button_caizhong;
	
	/**
	 * Labels of the three filter buttons; each filter callback compares a choice against this
	 * text, so a label also records the current selection.
	 */
	private TextView act_plan_title_button_celue_text , act_plan_title_button_zhuangtai_text , act_plan_title_button_caizhong_text;
	
	private PullRefreshListView plan_list = null;
	private PlanAdapter mAdapter = new PlanAdapter();

	/**
	 * Last page the server reported as loaded; 0 means nothing is loaded, so the next request asks
	 * for page 1.
	 */
	private int page = 0;
	/**
	 * Starts at 1 so that the first getData passes its page + 1 <= totalPages check.
	 */
	private int totalPages = 1;
	private List<PlanShow> plans ;
	/**
	 * Shared filter state read by every request and changed by the header search, the filter
	 * popups and the detail-screen reset.
	 */
	private Search sharch;
	
	/**
	 * Preference key; when it holds true, onResume clears it and reloads page 1.
	 */
	public static final String ISRESUSEVIEW = "is-resuse-view";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_plan_list);
		
		sharch = new Search();
		
		// 这里实现双重清除
		SharedPreferences.Editor editor = JC258.getSharedPreferences().edit();
		// onResume always runs after onCreate, so a true value left in the preference would
		// trigger a second page-1 load on top of the one below.
		editor.putBoolean(ISRESUSEVIEW, false);
		editor.commit();
		
		initHeader();
		getControl();
		initWidget();
		
		page = 0;
		totalPages = 1;
		
		plan_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is one ahead of the adapter index, so a tap at position 1
				// opens adapter row 0.
				int itemPosition = position - 1;
				PlanShow planShow = mAdapter.getItem(itemPosition);
				Intent intent = new Intent(getApplicationContext(), PlanShowInfoActivity.class);
				intent.putExtra("plan-showinfo-pid", planShow.project_id);
				startActivityForResult(intent, INTENT_REQUEST_CODE_DETAIL);
			}
		});
		// A pull-down loads the next page and appends it, or reloads page 1 when the list has only
		// one page (see getData).
		plan_list.setonRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				doRefreshOnPullDown();
			}
		});
		
		getData(false);
	}
	
	/**
	 * Any result from the detail screen, whatever its result code, puts all filters back to their
	 * "all" entries with matching labels and reloads page 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ( requestCode == INTENT_REQUEST_CODE_DETAIL ) {
			// Null, not "", is what the request callback treats as no initiator filter.
			sharch.userName = null;
			sharch.lotteryType = "";
			act_plan_title_button_caizhong_text.setText("全部彩种");
			sharch.privacyType = "";
			act_plan_title_button_zhuangtai_text.setText("全部状态");
			sharch.startegyType = "";
			act_plan_title_button_celue_text.setText("全部策略");
			getData(false);
		}
	}
	
	/**
	 * Counts pulls only up to 1, so the initiator filter is dropped on the first pull-down alone;
	 * later pulls keep a name typed into the search afterwards.
	 */
	int sss = 0;
	private void doRefreshOnPullDown() {
		if ( sss == 0 ) {
			sharch.userName = null;
			sss++;
		}
		getData(true);
	}
	
	private void requestData(final boolean refreshAddMore) {
        // Always asks for the page after the current one; getData sets page to 0 first whenever
        // page 1 is wanted.
        final GetPlanShowList request = new GetPlanShowList(
                this, sharch.userName, page + 1,
                sharch.lotteryType,
                sharch.privacyType,
                sharch.startegyType); 
        Runnable callback = new Runnable() {

            @Override
            public void run() {
                // The server's total page count replaces the local one on every response; a total
                // of 0 clears the rows and skips the page and list updates.
                totalPages = request.getTotalPage();
                if(totalPages==0){
                    mAdapter.setDatas(new ArrayList<PlanShow>(), true);
                    Toast.makeText(getApplicationContext(), "暂无晒单跟单信息", Toast.LENGTH_SHORT).show();
                }else{
                    Log.d("当前页数totalPages============",totalPages+"");
                    // The page number comes from the response, so getData's checks on the next
                    // call work on the server's view of paging.
                    page = request.getPage();
                    Log.d("当前页数page============",page+"");
                    plans = request.getPlanShows();
                    // An empty page with an initiator filter set drops that filter and reloads from
                    // page 1 with the other filters kept.
                    if ( plans.size() < 1 && PlanShowActivity.this.sharch.userName != null ) {
						Toast.makeText(PlanShowActivity.this, "没有符合条件的晒单记录", Toast.LENGTH_SHORT).show();
						PlanShowActivity.this.sharch.userName = null;
						getData(false);
					}
                    // With refreshAddMore false the adapter is cleared first, so a fresh load with
                    // no rows leaves the list empty; with true the rows are appended.
                    if (plans==null||plans.isEmpty()) {
                        mAdapter.setDatas(new ArrayList<PlanShow>(), refreshAddMore ? false : true);
                    }else {
                        mAdapter.setDatas(plans, refreshAddMore ? false : true);
                    }
                    // The pull-down spinner is stopped by every load a pull starts: a next page, or
                    // the first page a pull on a one-page list reloads.
                    if(refreshAddMore || page == 1) {
                        plan_list.notifyRefreshComplete();
                    }
                }
            }
            
        };
        // Runs the request, and the proxy runs the callback above once it finishes.
        JcRequestProxy proxy = new JcRequestProxy(
                this, request, callback, !refreshAddMore, false);
        proxy.execute();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		if ( JC258.getSharedPreferences().getBoolean(ISRESUSEVIEW, false) ) {
			// 这里实现双重清除
			SharedPreferences.Editor editor = JC258.getSharedPreferences().edit();
			editor.putBoolean(ISRESUSEVIEW, false);
			editor.commit();
			getData(false);
		}
	}
	
	/**
	 * Sets the title and a back button that finishes the screen, and sets up a right button whose
	 * icon depends on useStyle() and which opens the initiator search.
	 */
	private void initHeader(){
		setHeaderTitle("晒单跟单");		
		showLeftButton("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		int rightButtonBg = R.drawable.app_header_right_img_search;
		if ( useStyle() == 1 ) {
			rightButtonBg = R.drawable.header_right_search_up_2;
		}
		showRightButton("", new OnClickListener() {


			@Override
			public void onClick(View v) {	//发起者搜索
				PopWindows popWindows = new PopWindows(getApplicationContext());
				popWindows.showPopWindows(v, new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {
						// The text from the search popup becomes the initiator filter, and the
						// other three filters stay as they are for the page-1 reload.
						String str = msg.obj.toString();
						PlanShowActivity.this.sharch.userName = str;
						getData(false);
						return false;
					}
				});
			}
		} , rightButtonBg);
	}
	
	/**
	 * Binds the three filter buttons and their labels, and routes each button's clicks to onClick
	 * below.
	 */
	private void getControl(){
		act_plan_title_button_celue = (LinearLayout) findViewById(R.id.act_plan_title_button_celue);
		act_plan_title_button_zhuangtai = (LinearLayout) findViewById(R.id.act_plan_title_button_zhuangtai);
		act_plan_title_button_caizhong = (LinearLayout) findViewById(R.id.act_plan_title_button_caizhong);
		
		act_plan_title_button_celue_text = (TextView) findViewById(R.id.act_plan_title_button_celue_text);
		act_plan_title_button_zhuangtai_text = (TextView) findViewById(R.id.act_plan_title_button_zhuangtai_text);
		act_plan_title_button_caizhong_text = (TextView) findViewById(R.id.act_plan_title_button_caizhong_text);
		
		act_plan_title_button_celue.setOnClickListener(this);
		act_plan_title_button_zhuangtai.setOnClickListener(this);
		act_plan_title_button_caizhong.setOnClickListener(this);
		
	}
	
	private void initWidget(){
		plan_list = (PullRefreshListView)findViewById(R.id.plan_list);

		plan_list.setAdapter(mAdapter);
	}
	
	/**
	 * Every call either resets paging and requests page 1 (addMore false) or requests the next
	 * page when one remains; requestData is asynchronous, so the checks below use the page and
	 * totalPages left by the previous response.
	 */
	private void getData(boolean addMore){
		if (!addMore) {
			page = 0;
			totalPages = 1;
		}
		// Example: with page 1 of totalPages 3, a pull asks for page 2; with page 3 of 3 nothing
		// is requested and the else-if below stops the spinner.
		if ((page + 1) <= totalPages) {
			requestData(addMore);
		}
		// A pull on a one-page list reloads page 1 with the flag reversed, so its rows replace the
		// old ones; its answer, a first page, stops the spinner.
		if (page != 0) {
			if (totalPages == 1) {
				page = 0;
				requestData(addMore ? false : true);
			} else if (totalPages > 1 && page >= totalPages) {
				plan_list.notifyRefreshComplete();
			}
		}
		// Only reachable with addMore true, since a fresh load resets totalPages to 1; after an
		// empty result a pull requests nothing and only stops the spinner.
		if (totalPages == 0) {
			plan_list.notifyRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		// All three filters follow one pattern: a popup of choices, and when the chosen name
		// differs from the label, the label and Search key are updated and page 1 is reloaded;
		// choosing the current entry does nothing.
		switch (v.getId()) {
		case R.id.act_plan_title_button_celue: // 策略
			PopWindows popWindows = new PopWindows(getApplicationContext());
			popWindows.showPopWindows(v, getStrategyTypeList(),R.drawable.common_spinner_plan_bg, 13,new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					SpinnerInfo str = (SpinnerInfo) msg.obj;
					if ( str != null ) {
						// The comparison is by display name, so the label text set in
						// onActivityResult must match the "all" names in the lists below.
						if ( !act_plan_title_button_celue_text.getText().toString().trim().equals(str.name) ) {
							act_plan_title_button_celue_text.setText(str.name);
							sharch.startegyType = str.key;
							PlanShowActivity.this.getData(false);
						}
					}
					return false;
				}
			});
			break;
		case R.id.act_plan_title_button_zhuangtai: // 状态
			PopWindows popWindows2 = new PopWindows(getApplicationContext());
			popWindows2.showPopWindows(v, getPrivacyTypeList(),R.drawable.common_spinner_plan_bg, 13,new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					SpinnerInfo str = (SpinnerInfo) msg.obj;
					if ( str != null ) {
						if ( !act_plan_title_button_zhuangtai_text.getText().toString().trim().equals(str.name) ) {
							act_plan_title_button_zhuangtai_text.setText(str.name);
							sharch.privacyType = str.key;
							PlanShowActivity.this.getData(false);
						}
					}
					return false;
				}
			});
			break;
		case R.id.act_plan_title_button_caizhong: // 彩种
			PopWindows popWindows3 = new PopWindows(getApplicationContext());
			popWindows3.showPopWindows(v, getLotteryTypeList(),R.drawable.common_spinner_plan_bg, 13,new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					SpinnerInfo str = (SpinnerInfo) msg.obj;
					if ( str != null ) {
						if ( !act_plan_title_button_caizhong_text.getText().toString().trim().equals(str.name) ) {
							act_plan_title_button_caizhong_text.setText(str.name);
							sharch.lotteryType = str.key;
							PlanShowActivity.this.getData(false);
						}
					}
					return false;
				}
			});
			break;
		default:
			break;
		}
	}
	
	/** 策略 */
	private List<SpinnerInfo> getStrategyTypeList() {
		// Entry 0 has key "", the value onActivityResult also sets for this filter.
		List<SpinnerInfo> list = new ArrayList<SpinnerInfo>();
		SpinnerInfo spinnerInfo;
		
		spinnerInfo = new SpinnerInfo("", "全部策略");
		list.add(spinnerInfo);
		
		spinnerInfo = new SpinnerInfo("1", "2元经济区");
		list.add(spinnerInfo);
		
		spinnerInfo = new SpinnerInfo("2", "稳健回报区");
		list.add(spinnerInfo);
		
		spinnerInfo = new SpinnerInfo("3", "高额风险区");
		list.add(spinnerInfo);

		return list;
	}
	
	/** 状态 */
	private List<SpinnerInfo> getPrivacyTypeList() {
		List<SpinnerInfo> list = new ArrayList<SpinnerInfo>();
		SpinnerInfo spinnerInfo;
		
		spinnerInfo = new SpinnerInfo("", "全部状态");
		list.add(spinnerInfo);
		
		spinnerInfo = new SpinnerInfo("1", "保密");
		list.add(spinnerInfo);
		
		spinnerInfo = new SpinnerInfo("2", "公开");
		list.add(spinnerInfo);

		return list;
	}
	
	/** 彩种 */
	private List<SpinnerInfo> getLotteryTypeList() {
		List<SpinnerInfo> list = new ArrayList<SpinnerInfo>();
		SpinnerInfo spinnerInfo;
		
		spinnerInfo = new SpinnerInfo("", "全部彩种");
		list.add(spinnerInfo);
		
		spinnerInfo = new SpinnerInfo("football", "竞彩足球");
		list.add(spinnerInfo);
		
		spinnerInfo = new SpinnerInfo("basketball", "竞彩篮球");
		list.add(spinnerInfo);

		return list;
	}
	
	/**
	 * Holds the rows shown by plan_list; requestData's callback is the only code here that fills
	 * it, through setDatas.
	 */
	class PlanAdapter extends BaseAdapter {
		private List<PlanShow> datas = new ArrayList<PlanShow>();

		/**
		 * With clear true the old rows are removed before newDatas are added, which replaces the
		 * list; with false the rows are appended, as for a next page.
		 */
		public void setDatas(List<PlanShow> newDatas, boolean clear) {
			if(clear) {
				datas.clear();
			}
			datas.addAll(newDatas);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public PlanShow getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions; the item click handler works from the position instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflation and screen-scale relayout happen only for new views; a recycled
			// convertView is reused as it is.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.act_plan_list_item, null);
				RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
			}
			
			ImageView act_plan_list_item_play_type_icon = (ImageView) convertView.findViewById(R.id.act_plan_list_item_play_type_icon);
			TextView act_plan_list_item_play_type = (TextView) convertView.findViewById(R.id.act_plan_list_item_play_type);
			TextView act_plan_list_item_beishu = (TextView) convertView.findViewById(R.id.act_plan_list_item_beishu);
			TextView act_plan_list_item_fuqiren = (TextView) convertView.findViewById(R.id.act_plan_list_item_fuqiren);
			LinearLayout act_plan_list_item_dengji = (LinearLayout) convertView.findViewById(R.id.act_plan_list_item_dengji);
			TextView act_plan_list_item_danzhu = (TextView) convertView.findViewById(R.id.act_plan_list_item_danzhu);
			TextView act_plan_list_item_ticeng = (TextView) convertView.findViewById(R.id.act_plan_list_item_ticeng);

			PlanShow planShow =  datas.get(position);
			
			// 发起人用户名只显示前四位，其余用***遮挡
			String name = "";
			String planShow_user_name = planShow.user_name;
			int userNameLength = planShow_user_name.length();
			// Example: "a" shows as "a", "abc" as "abc***", "abcdefg" as "abcd***"; an empty name
			// falls into the second branch and shows as "***".
			if (userNameLength == 1) {
				name = planShow_user_name;
			}else if(userNameLength < 5){
				name = planShow_user_name + "***";
			}else if(userNameLength>=5){
				name = name + planShow_user_name.charAt(0) + planShow_user_name.charAt(1) + planShow_user_name.charAt(2) +planShow_user_name.charAt(3) + "***";
			}
			
			act_plan_list_item_play_type.setText(planShow.lottery_name);
			act_plan_list_item_beishu.setText("跟单倍数：" + planShow.follow_mul + "倍");
			act_plan_list_item_fuqiren.setText(Html.fromHtml("<font color='#5a4e4b'>发起：</font><font color='#3771c9'>" + name + "</font>"));
			// The int cast keeps any fractional part of the unit amount out of the displayed text.
			act_plan_list_item_danzhu.setText(Html.fromHtml("<font color='#5a4e4b'>单注：</font><b><font color='#d6502c'>" + (int)planShow.unit_amt + "元</font></b>"));
			act_plan_list_item_ticeng.setText(Html.fromHtml("<font color='#5a4e4b'>提成：</font><b><font color='#d6502c'>" + planShow.royalty_rate + "%</font></b>"));
			
			// Any lottery name without 足球 gets the basketball icon.
			if ( planShow.lottery_name.indexOf("足球")!=-1 ) {
				act_plan_list_item_play_type_icon.setBackgroundResource(R.drawable.common_football_icon);
			}else {
				act_plan_list_item_play_type_icon.setBackgroundResource(R.drawable.common_basketball_icon);
			}
			
			// A recycled row still holds the previous row's exploits view, so it is removed before
			// the new one is added.
			if (act_plan_list_item_dengji.getChildCount() > 0) {
				act_plan_list_item_dengji.removeAllViews();
			}
			
			act_plan_list_item_dengji.addView(GetExploitsUtil.getExploitsView(getApplicationContext(), planShow.exploits));
			
			return convertView;
		}
	}
	
	/**
	 * All four fields start as null; the popups set "" for their "all" entries, and a null
	 * userName means no initiator filter.
	 */
	class Search {
		public String userName; // 发起人
		public String lotteryType; // 彩种
		public String privacyType; // 状态
		public String startegyType; // 策略
	}
	
}
