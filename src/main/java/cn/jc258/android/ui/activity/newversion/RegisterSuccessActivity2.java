/*
 * Guide page shown after registration: it shows the cached account's user name, fills a list with
 * guide entries fetched from the server, and offers a skip link that closes the page. Tapping an
 * entry routes on operate_status: 0 opens a native screen chosen by app_operate and
 * JC258.app_type, 1 opens the entry's url in WebActivity, and any other value opens
 * AppCfg.ANDROID_BROWER with the cid and the encoded url in a VIEW intent. The list stays empty
 * until the request's callback hands its result to the adapter.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.sys.RegSuccessNetInfo;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetDescription;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.bet.JCBetActivity;
import cn.jc258.android.ui.activity.tabversion.BlueRechargeActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.adapter.RegSucccessInfoAdapter;
import cn.jc258.android.util.CheckUtil;

import com.zaldaria.android.mix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册成功引导页
 */
public class RegisterSuccessActivity2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lv_activity;
	private TextView tv_register_success_user_name;// 注册的用户名
	private TextView tv_register_success_skip;// 跳过

	private RegSucccessInfoAdapter infoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_register_successful);

		initHeader();
		initWidget();
		initRegName();

		requestDescription();
	}

	/**
	 * 初始化名字
	 */
	private void initRegName() {
		
		// CacheDao.getAccount() must return an account here, since its field is read directly; an
		// empty name leaves the label's layout text in place.
		String user_name = CacheDao.getAccount().user_name;

		if (!CheckUtil.isEmpty(user_name)) {
			tv_register_success_user_name.setText(user_name);
		}
	}

	/**
	 * 初始化头部
	 */
	private void initHeader() {
		setHeaderTitle("用户注册");
	}

	/**
	 * 初始化组件
	 */
	private void initWidget() {
		tv_register_success_user_name = (TextView) findViewById(R.id.tv_register_success_user_name);
		tv_register_success_skip = (TextView) findViewById(R.id.tv_register_success_skip);

		// For app_type 4 or 6 the skip link keeps its layout colour; every other type gets
		// blue_head_bar_bg.
		if (JC258.app_type == 4 || JC258.app_type == 4
				|| JC258.app_type == 6) {

		}
		else {
			tv_register_success_skip.setTextColor(getResources().getColor(R.color.blue_head_bar_bg));
		}

		lv_activity = (ListView) findViewById(R.id.lv_reg_success);
		lv_activity.setOnItemClickListener(this);

		// The adapter starts empty; requestDescription fills it later.
		infoAdapter = new RegSucccessInfoAdapter(this);
		lv_activity.setAdapter(infoAdapter);

		// 注册点击事件
		tv_register_success_skip.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch (resId) {
			case R.id.tv_register_success_skip: {
				finish();
				break;
			}

			default:
				break;
		}
	}

	/**
	 * The request is final so the callback can read its parsed list after JcRequestProxy has run
	 * it; a null or empty result leaves the list unchanged.
	 */
	private void requestDescription() {
		final GetDescription request = new GetDescription(this);
		Runnable callback = new Runnable() {

			@Override
			public void run() {

				// The empty list is replaced at once by the request's result.
				List<RegSuccessNetInfo> infos = new ArrayList<RegSuccessNetInfo>();
				infos = request.GetDescriptionList();

				if (infos == null || infos.size() == 0)
					return;

				infoAdapter.resetData(infos);
			}

		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.setProgressPrompt("正在请求账户信息，请稍候...");
		proxy.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For status 0, app_operate is compared with equals, so a null app_operate throws; an
		// unrecognised value does nothing and the page stays open.
		RegSuccessNetInfo info = infoAdapter.getItem(position);
		// 跳转Native
		if (info.operate_status == 0) {
			Intent intent = null;
			// app_type 4, 5 or 6 opens RechargeActivity2 and any other type opens
			// BlueRechargeActivity; this page is closed either way.
			if (info.app_operate.equals("charge")) {
				// 充值跳转充值页面
				if (JC258.app_type == 4 || JC258.app_type == 5
						|| JC258.app_type == 6) {
					intent = new Intent(this, RechargeActivity2.class);
				}
				else {
					intent = new Intent(this, BlueRechargeActivity.class);
				}
				startActivity(intent);
				finish();
			}
			else if (info.app_operate.equals("init_profile")) {
				intent = new Intent(this, CompleteAwardActivity.class);
			   startActivity(intent);
			   finish();
			}
			else if (info.app_operate.equals("bet")) {

				// app_type 4 or 5 opens JCBetActivity2 with lottery_id 18, 6 opens JCBetActivity2
				// with 25, 0, 1 or 2 opens JCBetActivity with 18, and any other type opens
				// JCBetActivity with 25.
				if (JC258.app_type == 4 || JC258.app_type == 5) {
					intent = new Intent(this, JCBetActivity2.class);
					intent.putExtra("lottery_id", 18);// lottery_id -->
														// 根据彩种传递不同标识
				}

				else if (JC258.app_type == 6) {
					intent = new Intent(this, JCBetActivity2.class);
					intent.putExtra("lottery_id", 25);// lottery_id -->
														// 根据彩种传递不同标识
				}

				else if (JC258.app_type == 0 || JC258.app_type == 2
						|| JC258.app_type == 1) {
					intent = new Intent(this, JCBetActivity.class);
					intent.putExtra("lottery_id", 18);// lottery_id --> 根据彩种传递不同标识
				}

				else {
					// 如果不是以上几个彩种则默认跳转到原方案
					intent = new Intent(this, JCBetActivity.class);
					intent.putExtra("lottery_id", 25);// lottery_id --> 根据彩种传递不同标识
				}
				startActivity(intent);
				finish();
			}

		}
		// web跳转
		else if (info.operate_status == 1) {
			// This page is not finished here, so back from the web page returns to the list.
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "key_vip_special");
			intent.putExtra(WebActivity.INTENT_EXTRA_WEB_VALUE, info.url);
			startActivity(intent);
		}
		else {
			// info.url is encoded, so any query characters in it stay inside the url parameter.
			String url = AppCfg.ANDROID_BROWER + "?cid=" + JC258.cid + "&url=" + Uri.encode(info.url);
			Intent audition = new Intent();
			// A plain VIEW intent hands the URL to whatever app handles it; if none does,
			// startActivity throws ActivityNotFoundException.
			audition.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			audition.setData(content_url);
			startActivity(audition);
		}
	}
}
