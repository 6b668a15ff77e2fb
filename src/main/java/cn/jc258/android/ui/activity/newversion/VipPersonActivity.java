/*
 * Shows a server-supplied list of member offers and routes a tap on one to the matching action.
 * The adapter is attached before the request starts, so the callback can fill it. operate_status
 * decides the route: 0 starts an in-app action named by app_operate, 1 opens the item's url in
 * WebActivity, and any other value opens the url in an external browser through
 * AppCfg.ANDROID_BROWER. The recharge and bet targets depend on JC258.app_type.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.entity.sys.RegSuccessNetInfo;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetVipPersonList;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.bet.JCBetActivity;
import cn.jc258.android.ui.activity.tabversion.BlueRechargeActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.adapter.RegSucccessInfoAdapter;

import com.zaldaria.android.mix.R;

import java.util.ArrayList;
import java.util.List;

public class VipPersonActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView lv_activity;
	private RegSucccessInfoAdapter infoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_person);
		initHeader();
		lv_activity = (ListView) findViewById(R.id.listView);
		lv_activity.setOnItemClickListener(this);
		infoAdapter = new RegSucccessInfoAdapter(this);
		lv_activity.setAdapter(infoAdapter);

		requestDescription();
	}

	private void initHeader() {
		setHeaderTitle("会员专享");
		showLeftButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right header button shows only the customer-service icon, with empty text, and
		// always opens CallCenterActivity.
		showRightButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// 客服
					Intent intent = new Intent(VipPersonActivity.this,
							CallCenterActivity.class);
					startActivity(intent);
				
			}
		}, R.drawable.app_header_right_img_kf);
	}

	private void requestDescription() {
		final GetVipPersonList request = new GetVipPersonList(this);
		final Runnable callback = new Runnable() {
			@Override
			public void run() {
				// The new list is replaced at once by the request result. Only a non-empty result
				// resets the adapter, so a null or empty reply leaves the list as it was.
				List<RegSuccessNetInfo> mData = new ArrayList<RegSuccessNetInfo>();
				mData = request.GetDescriptionList();
				if (mData != null && mData.size() != 0) {
					// 更新UI展示数据
					infoAdapter.resetData(mData);
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true,
				false);
		// The prompt must be set before execute so that it shows during this request.
		proxy.setProgressPrompt("请求中，请稍候...");
		proxy.execute();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RegSuccessNetInfo regSuccessInfo = infoAdapter.getItem(position);
		// If app_operate matches none of "charge", "init_profile" or "bet", the tap does nothing.
		if (regSuccessInfo.operate_status == 0) { // 有操作启动应用内操作
			if (regSuccessInfo.app_operate.equals("charge")) {
				// 立即充值跳转
				Intent intent;
				// app_type 4, 5 and 6 use RechargeActivity2; every other value uses
				// BlueRechargeActivity.
				if (JC258.app_type == 4 || JC258.app_type == 5  || JC258.app_type == 6) {
					intent = new Intent(this, RechargeActivity2.class);
				} else {
					intent = new Intent(this, BlueRechargeActivity.class);
				}
				startActivity(intent);
			} else if (regSuccessInfo.app_operate.equals("init_profile")) { // 需要完善资料添加奖金
				Intent intent = new Intent(this, CompleteAwardActivity.class);
				startActivity(intent);
			} else if (regSuccessInfo.app_operate.equals("bet")) { // 直接进入购彩
				Intent intent;
				// The bet route: app_type 4 or 5 opens JCBetActivity2 with lottery 18, 6 opens
				// JCBetActivity2 with 25, 0, 1 or 2 open JCBetActivity with 18, and any other
				// value opens JCBetActivity with 25.
				if (JC258.app_type == 4 || JC258.app_type == 5) { // 跳入独立版足球
					intent = new Intent(this, JCBetActivity2.class);
					intent.putExtra("lottery_id", 18);
					startActivity(intent);
				} else if(JC258.app_type == 6){//跳入篮彩页面
					intent=new Intent(this,JCBetActivity2.class);
					intent.putExtra("lottery_id", 25);
					startActivity(intent);
				}else {
					if(JC258.app_type==0||JC258.app_type==2||JC258.app_type==1){//竞彩
						intent = new Intent(this, JCBetActivity.class);
						intent.putExtra("lottery_id", 18);
						startActivity(intent);
					}else{
						intent = new Intent(this, JCBetActivity.class);
							intent.putExtra("lottery_id", 25);
							startActivity(intent);
					}
					
				}
			}
		} else if (regSuccessInfo.operate_status == 1) { // 应用内链接跳转
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY,
					"key_vip_special");
			intent.putExtra(WebActivity.INTENT_EXTRA_WEB_VALUE,
					regSuccessInfo.url);
			startActivity(intent);
		} else { // 其余状态跳转到外部浏览器
			// 跳转到外部浏览器展示
			String url = AppCfg.ANDROID_BROWER + "?cid=" + JC258.cid + "&url="
					+ Uri.encode(regSuccessInfo.url);
			Intent intent = new Intent();
			// This action string is the value of Intent.ACTION_VIEW, so the system chooses an app
			// to open the link.
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		}
	}

}
