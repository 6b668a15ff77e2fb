/*
 * Displays a paged list of PlanShow records fetched with GetPlanShowList, narrowed by three popup
 * filters (strategy, privacy, lottery type) and a user-name search from the header button. Every
 * filter change calls getData(false), which resets paging so that requestData fetches page 1 and
 * replaces the list. Pull-to-refresh and the footer button go through doRefreshOnPullDown to
 * getData(true), which fetches page + 1 and appends it. The request callback stores the reported
 * page and totalPages; getData, the listeners and PlanAdapter.setDatas all read these to choose
 * the next request and to show or hide the load button. Tapping a row opens the detail screen for
 * that row's project_id.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.GetExploitsUtil2;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.PopWindows2;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

public class PlanShowActivity2 extends BaseActivity implements OnClickListener {
	
	/**
	 * 晒单详情界面
	 */
	public static final int INTENT_REQUEST_CODE_DETAIL = 200;
	/**
	 * Shared-preferences key; onCreate stores false under it each time this screen is created.
	 */
	public static final String ISRESUSEVIEW = "is-resuse-view";
	
	
	
	private PullRefreshListView plan_list = null;
	/**
	 * Created at field initialisation, but setDatas touches progress_bar and load_btn, which are
	 * only assigned in onCreate, so no data may reach it before the footer is set up.
	 */
	private PlanAdapter mAdapter = new PlanAdapter();
	private List<PlanShow> plans;
	/**
	 * Holds the filter values passed to every GetPlanShowList request; the fields stay null until
	 * a filter or search sets them.
	 */
	private Search sharch;

	private ProgressBar progress_bar;
	private TextView load_btn;
	private View footView;
	/**
	 * Last page number reported by a response; 0 means nothing is loaded yet, and requests always
	 * ask for page + 1.
	 */
	private int page = 0;
	/**
	 * Page count from the last response. It starts at 1 so that the first request passes getData's
	 * page + 1 <= totalPages check; 0 means no record matched.
	 */
	private int totalPages = 1;
	/**
	 * Counts doRefreshOnPullDown calls only up to 1, so the user-name filter is cleared on the
	 * first call and kept afterwards.
	 */
	int sss=0;
	
	private LinearLayout act_plan_title_button_celue;
	private LinearLayout act_plan_title_button_zhuangtai;
	private LinearLayout act_plan_title_button_caizhong;
	
	private TextView act_plan_title_button_celue_text;
	private TextView act_plan_title_button_zhuangtai_text;
	private TextView act_plan_title_button_caizhong_text;
	
	private LinearLayout act_plan_bg ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_plan_list2);
		sharch = new Search();
		// commit writes the flag synchronously before the screen builds its views.
		SharedPreferences.Editor editor = JC258.getSharedPreferences().edit();
		editor.putBoolean(PlanShowActivity2.ISRESUSEVIEW , false);
		editor.commit();
		// Order matters: initWidget assigns plan_list, and the footer and listeners below
		// dereference it.
		initHeader();
		getControl();
		initWidget();
		plans = new ArrayList<PlanShow>();
		page = 0;
		totalPages = 1;
		footView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewfootlayout, null);
		// Scales the footer's dimensions by the screen width factor, as getView does for rows.
		RelayoutTool.relayoutViewHierarchy(footView, JC258.screenWidthScale);
		progress_bar = (ProgressBar) footView.findViewById(R.id.load_progress_bar);
		load_btn = (TextView) footView.findViewById(R.id.load_Btn);
		plan_list.addFooterView(footView);
		// 进入晒单详细信息页面
		plan_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's header row takes position 0, so adapter index is position - 1; a tap
				// on the footer row falls past the data and is ignored.
				if (position - 1 >= mAdapter.getCount()) {
					return;
				}
				PlanShow planShow = mAdapter.getItem(position - 1);
				Intent intent = new Intent(getApplicationContext(), PlanShowInfoActivity2.class);
				intent.putExtra("plan-showinfo-pid", planShow.project_id);
				startActivity(intent);
			}
		});

		/**
		 * 设置下拉刷新事件
		 */
		plan_list.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {	
				
				// Equal when the last page is already shown (for example 3 of 3), or when both are
				// 0 after an empty result. In that case the list reloads from page 1 with the name
				// filter dropped; otherwise the next page is appended.
				if(totalPages == page){
					sharch.userName = null;
					getData(false);
					// Called here because getData(false) passes refreshAddMore false, so the
					// request callback will not end the refresh itself.
					plan_list.notifyRefreshComplete();
				}else{			
					doRefreshOnPullDown();
				}
				
			}
		});

		/**
		 * 设置脚部事件
		 */
		load_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button is hidden for the duration of the load. In the "all loaded" branch
				// nothing shows it again, so it stays hidden.
				load_btn.setVisibility(View.GONE);
				progress_bar.setVisibility(View.VISIBLE);
				if (page >= totalPages) {
					progress_bar.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "数据已全部加载", Toast.LENGTH_SHORT).show();
				} else {
					doRefreshOnPullDown();
				}
			}
		});
		getData(false);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Resets all three filters to the empty key and their labels to the "all" texts, the same
    	// values as the first entries of the picker lists, then reloads from page 1.
    	if(requestCode == PlanShowActivity2.INTENT_REQUEST_CODE_DETAIL){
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
	 * 上下拉刷新
	 */
	private void doRefreshOnPullDown() {			
		// Only the first pull or load-more clears a user-name search; later ones keep whatever
		// name was set since.
		if(sss == 0){
			sharch.userName = null;
			sss++;
		}
		getData(true);
	}


	/**
	 * 请求晒单列表数据
	 * 
	 * @param refreshAddMore
	 */
	private void requestData(final boolean refreshAddMore) {
		// Asks for the page after the last loaded one; the response's getPage() then becomes the
		// new page value.
		GetPlanShowList request = new GetPlanShowList(PlanShowActivity2.this, sharch.userName, page + 1, sharch.lotteryType, sharch.privacyType,
				sharch.startegyType);
		final GetPlanShowList tempRequest = request;
		Runnable callback = new Runnable() {

			@Override
			public void run() {
				// Runs once the request completes. totalPages 0 means no record matches: the list is
				// emptied, and setDatas hides the load button; page is only advanced when pages exist.
				totalPages = tempRequest.getTotalPage();
				if (totalPages == 0) {
					Toast.makeText(getApplicationContext(), "暂无晒单跟单信息", Toast.LENGTH_SHORT).show();
					mAdapter.setDatas(new ArrayList<PlanShow>(), true);
				} else {
					Log.d("当前页数totalPages============", totalPages + "");
					page = tempRequest.getPage();
					Log.d("当前页数page============", page + "");
					plans = tempRequest.getPlanShows();
					// An empty page with pages reported and a user-name filter set triggers a reload
					// from page 1 with that filter dropped; the empty result is still passed to the
					// adapter below.
					if(plans.size() < 1 && sharch.userName != null){
						Toast.makeText(PlanShowActivity2.this, "没有符合条件的晒单记录", Toast.LENGTH_SHORT).show();
						sharch.userName = null;
						getData(false);
					}
					if (plans != null && !plans.isEmpty()) {
						mAdapter.setDatas(plans, refreshAddMore ? false : true);
					} else {
						mAdapter.setDatas(new ArrayList<PlanShow>(), refreshAddMore ? false : true);
					}
					if (refreshAddMore)
						plan_list.notifyRefreshComplete();
				}
			}
		};
		// The first flag is true for fresh loads and false for appended pages; the proxy runs the
		// request and invokes callback when it finishes.
		JcRequestProxy proxy = new JcRequestProxy(PlanShowActivity2.this, request, callback, (!refreshAddMore), false);
		proxy.execute();
	}

	/**
	 * 设置标题信息
	 */
	private void initHeader() {
		setHeaderTitle("晒单跟单");
		showLeftButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightButton("", new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopWindows2 popWindows = new PopWindows2(getApplicationContext());
				popWindows.showPopWindows(v, new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						// The popup's message object, converted to text, becomes the user-name
						// filter, and the list reloads from page 1 with it.
						String str = msg.obj.toString();
						sharch.userName = str;
						getData(false);
						return false;
					}
				});
			}
		}, R.drawable.app_header_right_img_search);
	}
	
	/**
	 * 获取控件
	 */
	private void getControl(){
		act_plan_title_button_celue = (LinearLayout)findViewById(R.id.act_plan_title_button_celue);
		act_plan_title_button_zhuangtai = (LinearLayout)findViewById(R.id.act_plan_title_button_zhuangtai);
		act_plan_title_button_caizhong = (LinearLayout)findViewById(R.id.act_plan_title_button_caizhong);
		
		act_plan_title_button_celue_text = (TextView)findViewById(R.id.act_plan_title_button_celue_text);
		act_plan_title_button_zhuangtai_text= (TextView)findViewById(R.id.act_plan_title_button_zhuangtai_text);
		act_plan_title_button_caizhong_text= (TextView)findViewById(R.id.act_plan_title_button_caizhong_text);
		act_plan_bg = (LinearLayout)findViewById(R.id.act_plan_bg);
		
		// For app types 4, 5 and 6 only, the page background takes a different colour.
		if(JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6){
			act_plan_bg.setBackgroundColor(getResources().getColor(R.color.act_gdsd_bg_new));
		}
		
		act_plan_title_button_celue.setOnClickListener(this);
		act_plan_title_button_zhuangtai.setOnClickListener(this);
		act_plan_title_button_caizhong.setOnClickListener(this);	
	}

	/**
	 * 定义控件
	 */
	private void initWidget() {
		plan_list = (PullRefreshListView) findViewById(R.id.plan_list);
		plan_list.setAdapter(mAdapter);
	}

	/**
	 * 加载晒单列表数据
	 * 
	 * @param addMore
	 */
	private void getData(boolean addMore) {
		// A fresh load forgets the current paging so the request below fetches page 1 and replaces
		// the list.
		if (!addMore) {
			page = 0;
			totalPages = 1;
		}
		// requestData runs asynchronously, so the checks below still see the page and totalPages
		// values from before this request.
		if (page + 1 <= totalPages) {
			requestData(addMore);
		}
		// Reached with addMore true when pages were loaded but only one exists. Example: page 1,
		// totalPages 1 means page 1 is fetched again and replaces the list, since the flag passed
		// becomes false.
		if (page != 0 && totalPages == 1) {
			page = 0;
			requestData(addMore ? false : true);
		}
		// With no matches nothing is requested, so the pull-refresh indicator is ended here.
		if (totalPages == 0) {
			plan_list.notifyRefreshComplete();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_plan_title_button_celue:
			PopWindows2 popWindows = new PopWindows2(getApplicationContext());
			popWindows.showPopWindows(v, getStrategyTypeList(), 0, 0,new Handler.Callback() {
				@Override                      
				public boolean handleMessage(Message msg) {
					SpinnerInfo spinnerInfo = (SpinnerInfo)msg.obj;
					// A request is sent only when the picked name differs from the current label,
					// so choosing the same entry again does nothing.
					if(spinnerInfo !=null && !act_plan_title_button_celue_text.getText().toString().trim().equals(spinnerInfo.name)){
						act_plan_title_button_celue_text.setText(spinnerInfo.name);
						sharch.startegyType = spinnerInfo.key;
						getData(false);
					}
					
					return false;
				}
			});
			break;
			
		case R.id.act_plan_title_button_zhuangtai:
			PopWindows2 popWindows2 = new PopWindows2(getApplicationContext());
			popWindows2.showPopWindows(v, getPrivacyTypeList(), 0, 0,new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					SpinnerInfo spinnerInfo = (SpinnerInfo)msg.obj;
					// Same rule as the strategy picker: reload only when the privacy choice
					// changes.
					if(spinnerInfo !=null && !act_plan_title_button_zhuangtai_text.getText().toString().trim().equals(spinnerInfo.name)){
						act_plan_title_button_zhuangtai_text.setText(spinnerInfo.name);
						sharch.privacyType = spinnerInfo.key;
						getData(false);
					}
					return false;					
				};
			});
			break;
		
		case R.id.act_plan_title_button_caizhong:
			PopWindows2 popWindows3 = new PopWindows2(getApplicationContext());
			popWindows3.showPopWindows(v, getLotteryTypeList(), 0, 0, new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					SpinnerInfo spinnerInfo = (SpinnerInfo)msg.obj;
					// Same rule for the lottery picker: reload only when the choice changes.
					if(spinnerInfo !=null && !act_plan_title_button_caizhong_text.getText().toString().trim().equals(spinnerInfo.name)){
						act_plan_title_button_caizhong_text.setText(spinnerInfo.name);
						sharch.lotteryType = spinnerInfo.key;
						getData(false);
					}
					
					return false;
				};

				
			});;
			break;
		}		
	}
		
	/**
	 * 获取策略类型模板
	 * @return
	 */
	private List<SpinnerInfo> getStrategyTypeList(){
		/*
		策略类型
		1. 高额风险区
		2. 稳健回报区
		3. 2元经济区
		*/
		List<SpinnerInfo> spinnerInfoList = new ArrayList<SpinnerInfo>();
		// The empty key is the "all" choice; each picker list starts with one, and
		// onActivityResult restores it.
		SpinnerInfo spinnerInfo =  new SpinnerInfo("", "全部策略");
		spinnerInfoList.add(spinnerInfo);
		SpinnerInfo spinnerInfo1 =  new SpinnerInfo("3", "2元经济区");
		spinnerInfoList.add(spinnerInfo1);
		SpinnerInfo spinnerInfo2 =  new SpinnerInfo("2", "稳健回报区");
		spinnerInfoList.add(spinnerInfo2);
		SpinnerInfo spinnerInfo3 =  new SpinnerInfo("1", "高额风险区");
		spinnerInfoList.add(spinnerInfo3);
		return spinnerInfoList;
	}
	
	/**
	 * 获取状态模板
	 * @return
	 */
	private List<SpinnerInfo> getPrivacyTypeList(){
		/*
		保密状态
		1保密、公开：2
		*/
		List<SpinnerInfo> spinnerInfoList = new ArrayList<SpinnerInfo>();
		SpinnerInfo spinnerInfo =  new SpinnerInfo("","全部状态");
		spinnerInfoList.add(spinnerInfo);
		SpinnerInfo spinnerInfo1 =  new SpinnerInfo("1", "保密");
		spinnerInfoList.add(spinnerInfo1);
		SpinnerInfo spinnerInfo2 =  new SpinnerInfo("2", "公开");
		spinnerInfoList.add(spinnerInfo2);
		
		return spinnerInfoList;
	}
	
	/**
	 * 彩种模板
	 * @return
	 */
	private List<SpinnerInfo> getLotteryTypeList(){
		/*
		彩种编码		原彩种
		football	足球
		basketball	篮球
		*/
		List<SpinnerInfo> spinnerInfoList = new ArrayList<SpinnerInfo>();
		SpinnerInfo spinnerInfo =  new SpinnerInfo("","全部彩种");
		spinnerInfoList.add(spinnerInfo);
		SpinnerInfo spinnerInfo1 =  new SpinnerInfo("football", "竞彩足球");
		spinnerInfoList.add(spinnerInfo1);
		SpinnerInfo spinnerInfo2 =  new SpinnerInfo("basketball", "竞彩篮球");
		spinnerInfoList.add(spinnerInfo2);
		return spinnerInfoList;
	}
	
	
	
	
	
	
	
	class PlanAdapter extends BaseAdapter {
		private List<PlanShow> datas = new ArrayList<PlanShow>();

		/**
		 * With clear false the new rows are appended after the current ones, which is how later
		 * pages join earlier ones; with clear true the list is replaced.
		 */
		public void setDatas(List<PlanShow> newDatas, boolean clear) {
			if (clear) {
				this.datas.clear();
			}
			this.datas.addAll(newDatas);
			this.notifyDataSetChanged();
			progress_bar.setVisibility(View.GONE);
			// Visibility depends only on totalPages, not on page. With 3 pages the button stays
			// visible even after page 3 arrives, and the click handler then reports that all data
			// is loaded.
			if(totalPages == 1 || totalPages == 0)
				load_btn.setVisibility(View.GONE);
			else
				load_btn.setVisibility(View.VISIBLE);
		}

		@Override
		public int getCount() {
			return this.datas.size();
		}

		@Override
		public PlanShow getItem(int position) {
			return this.datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change when the list is replaced.
			return position;
		}

		/**
		 * 列表单个数据
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are; only a newly inflated row is rescaled.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.act_plan_list_item2, null);
				RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
			}
			ImageView act_plan_list_item_play_type_icon = (ImageView)convertView.findViewById(R.id.act_plan_list_item_play_type_icon); 
			TextView act_plan_list_item_play_type = (TextView)convertView.findViewById(R.id.act_plan_list_item_play_type);
			TextView act_plan_list_item_beishu = (TextView)convertView.findViewById(R.id.act_plan_list_item_beishu);
			TextView act_plan_list_item_fuqiren = (TextView)convertView.findViewById(R.id.act_plan_list_item_fuqiren);
			LinearLayout act_plan_list_item_dengji = (LinearLayout)convertView.findViewById(R.id.act_plan_list_item_dengji);
			TextView act_plan_list_item_danzhu = (TextView)convertView.findViewById(R.id.act_plan_list_item_danzhu);
			TextView act_plan_list_item_ticeng = (TextView)convertView.findViewById(R.id.act_plan_list_item_ticeng);
			TextView act_plan_list_item_play_name = (TextView)convertView.findViewById(R.id.act_plan_list_item_play_name);
			PlanShow planShow = datas.get(position);
			String name = planShow.user_name;
			// Masks the user name. One character is shown as is; 2 to 4 characters get "***"
			// appended ("ab" gives "ab***"); 5 or more keep the first four ("abcdefg" gives
			// "abcd***"); an empty name shows "***".
			int length = name.length();
			String userName ="";
			if(length == 1){
				userName = name;
			}else if(length < 5){
				userName = name+"***";
			}else if(length >= 5){
				userName = name.charAt(0)+""+name.charAt(1)+""+name.charAt(2)+""+name.charAt(3)+"***";
			}
			Lg.d("test", "=====planShow.lottery_name====="+planShow.lottery_name);
			if(!CheckUtil.isEmpty(planShow.lottery_name)){
				// lottery_name is expected as two space-separated parts, play name then play type;
				// with no space the play type is left empty.
				String strs[] = planShow.lottery_name.toString().split(" ");
				Lg.d("test", "=====strs====="+strs.length);
				act_plan_list_item_play_name.setText(strs[0]);
				act_plan_list_item_play_type.setText(strs.length > 1 ? strs[1] : "");
			} else {
				act_plan_list_item_play_name.setText("");
				act_plan_list_item_play_type.setText("");
			}
			
			act_plan_list_item_beishu.setText(planShow.follow_mul+"倍");
			act_plan_list_item_fuqiren.setText(userName);
			// The cast truncates, so 2.9 shows as "2元".
			act_plan_list_item_danzhu.setText((int)planShow.unit_amt+"元");
			act_plan_list_item_ticeng.setText(planShow.royalty_rate+"%");
			// Any lottery name containing the football text gets the football icon; every other
			// name, including an empty one, gets the basketball icon.
			if(planShow.lottery_name.indexOf("足球") != -1){
				act_plan_list_item_play_type_icon.setBackgroundResource(R.drawable.act_pli2_img_football);
			}else{
				act_plan_list_item_play_type_icon.setBackgroundResource(R.drawable.act_pli2_img_basketball);
			}
			// Recycled rows still hold the previous record's exploits view; clearing it first
			// keeps views from piling up.
			if(act_plan_list_item_dengji.getChildCount() > 0){
				act_plan_list_item_dengji.removeAllViews();
			}
			act_plan_list_item_dengji.addView(GetExploitsUtil2.getExploitsView(getApplicationContext(), planShow.exploits));
			
			return convertView;
		}
	}
	
	
	/**
	 * 请求参数信息
	 * 
	 */
	class Search {
		/**
		 * These fields are passed straight to GetPlanShowList. The three type fields hold picker
		 * keys, and userName is set only by the header search.
		 */
		public String userName;
		public String lotteryType;
		public String privacyType;
		public String startegyType;
	}
}
