/*
 * Shows the same server-supplied member offer list as the newer screen, with different routing.
 * The customer-service button opens CallCenterActivity or BlueCallCenterActivity depending on
 * JC258.app_type. In-app actions open RechargeActivity or ReviseMyinfoActivity, and a bet or any
 * unrecognised app_operate opens HomeActivity, so every tap leads somewhere. Web links open in
 * WebActivity (operate_status 1) or in an external browser for other status values.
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
import cn.jc258.android.ui.activity.account.RechargeActivity;
import cn.jc258.android.ui.activity.entry.HomeActivity;
import cn.jc258.android.ui.activity.tabversion.BlueCallCenterActivity;
import cn.jc258.android.ui.activity.withdraw.ReviseMyinfoActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.adapter.RegSucccessInfoAdapter;

import com.zaldaria.android.mix.R;

import java.util.ArrayList;
import java.util.List;

public class VipPersonOldVerActivity extends BaseActivity implements AdapterView.OnItemClickListener{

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
		showLeftButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only app_type 4 and 6 get CallCenterActivity; every other value, 5 included, gets
		// BlueCallCenterActivity, with the same icon either way.
		if (JC258.app_type == 4 || JC258.app_type == 6) {
			showRightButton("", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 客服
					Intent intent = new Intent(VipPersonOldVerActivity.this,
							CallCenterActivity.class);
					startActivity(intent);

				}
			}, R.drawable.app_header_right_img_kf);
		} else {
			showRightButton("", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 客服
					Intent intent = new Intent(VipPersonOldVerActivity.this,
							BlueCallCenterActivity.class);
					startActivity(intent);

				}
			}, R.drawable.app_header_right_img_kf);
		}
	}

	private void requestDescription() {
		final GetVipPersonList request = new GetVipPersonList(this);
		final Runnable callback = new Runnable() {
			@Override
			public void run() {
				// Only a non-empty result replaces the rows, so a null or empty reply keeps the
				// current list.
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
		// Set before execute so the prompt covers this request.
		proxy.setProgressPrompt("请求中，请稍候...");
		proxy.execute();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RegSuccessNetInfo regSuccessInfo = infoAdapter.getItem(position);
		if (regSuccessInfo.operate_status == 0) { // 有操作启动应用内操作
			// Unlike the newer screen, these targets do not depend on app_type.
			if (regSuccessInfo.app_operate.equals("charge")) {
				// 立即充值跳转
				Intent intent_rechage = new Intent(this, RechargeActivity.class);
				startActivity(intent_rechage);
			} else if (regSuccessInfo.app_operate.equals("init_profile")) { // 需要完善资料添加奖金
				Intent intent = new Intent(this, ReviseMyinfoActivity.class);
				startActivity(intent);
			} else if (regSuccessInfo.app_operate.equals("bet")) { // 直接进入购彩
				// "bet" has no betting screen here; it goes to HomeActivity, the same as the
				// fallback below.
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
			}else { // 其他操作回到首页
				Intent intent_home = new Intent(this, HomeActivity.class);
				startActivity(intent_home);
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
			// The action string equals Intent.ACTION_VIEW, so the system picks the app that opens
			// the link.
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		}
	}

}
