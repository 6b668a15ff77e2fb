/*
 * Inflates the "more" tab, shows the app version, and sends taps on its rows to online chat, a
 * phone call, info screens, an update check, registration or login. The register and login rows
 * are hidden when CacheDao holds an account and shown otherwise. The same check runs again when
 * the static receiver gets a "last_login_user" broadcast. Because that receiver is static, it
 * reaches the rows through the static btn_reg and btn_login fields and the static isActive flag.
 * So it changes views only after onActivityCreated has run at least once.
 */
package cn.jc258.android.ui.activity.tabfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.ui.activity.other.AboutActivity;
import cn.jc258.android.ui.activity.other.IntroduceEntryActivity;
import cn.jc258.android.ui.activity.other.SoftwareActivity;
import cn.jc258.android.ui.activity.tabversion.BlueRegisterActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabLoginActivity;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.util.CheckUtil;

import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;
import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;
import java.util.Map;

public class BlueMoreFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Static so the static SetView can reach them; each initWidget call overwrites them with the
	 * rows of the newest view.
	 */
	static LinearLayout btn_reg;
	static LinearLayout  btn_login;
	/**
	 * Action name that BlueNbaBetHomeFragment's receiver compares broadcast actions against to
	 * refresh its header.
	 */
	public static String EXIT_LOGIN = "exit_login";
	/**
	 * Starts at 0 and is set to 1 in onActivityCreated; the receiver ignores broadcasts while it
	 * is 0, when btn_login and btn_reg are still unassigned.
	 */
	private static int isActive ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, then scaled by RelayoutTool using the scale field; context is
		// kept for the click handlers and Toasts.
		rootView = inflater.inflate(R.layout.blue_layout_more, null);
		RelayoutTool.relayoutViewHierarchy(rootView, scale);
		context = getActivity();
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set just before initWidget assigns the static rows that the receiver will touch.
		isActive = 1;
		initWidget();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	
	
	private void initWidget(){
		final TextView textView=(TextView)rootView.findViewById(R.id.blue_more_tv_version);
	    // Any exception from getVersionName is printed and the layout's own text stays.
	    try {
			textView.setText("当前V"+getVersionName());
		} catch (Exception e)

		{
			e.printStackTrace();
		}
		
		LinearLayout btn_online = (LinearLayout) rootView.findViewById(R.id.btn_more_online_kefu); //在线客服
		LinearLayout btn_call = (LinearLayout) rootView.findViewById(R.id.btn_more_call_kefu); // 电话客服
		LinearLayout btn_introduce = (LinearLayout) rootView.findViewById(R.id.btn_more_introduce);		
		LinearLayout btn_about =(LinearLayout) rootView.findViewById(R.id.btn_more_about);// 关于我们
		LinearLayout btn_version =(LinearLayout) rootView.findViewById(R.id.btn_more_version);//检测软件版本
		 btn_reg =(LinearLayout) rootView.findViewById(R.id.btn_more_reg);//  注册
		 btn_login =(LinearLayout) rootView.findViewById(R.id.btn_more_login);//  登录
		LinearLayout btn_findsoft =(LinearLayout) rootView.findViewById(R.id.btn_more_findsoft);//  手机软件
	
		//判断是否已经登录 如果登录 隐藏登录信息
		Account account = CacheDao.getAccount();
		// A non-empty cached account counts as logged in, so both entry rows are hidden.
		if(!CheckUtil.isEmpty(account)){
			btn_login.setVisibility(View.GONE);
			btn_reg.setVisibility(View.GONE);
		}else{
			btn_login.setVisibility(View.VISIBLE);
			btn_reg.setVisibility(View.VISIBLE);
		}
		btn_online.setOnClickListener(this);
		btn_call.setOnClickListener(this);
		btn_introduce.setOnClickListener(this);
		btn_about.setOnClickListener(this);
		btn_version.setOnClickListener(this);
		btn_reg.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_findsoft.setOnClickListener(this);
	}
	
	//监听登录页的登录广播 然后更新view
	public static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// The action string here is the same text that BlueNbaBetHomeFragment uses as its
			// shared-preferences key for the last login user.
			if (intent.getAction().equals("last_login_user") && isActive ==1) {
				SetView();
			}
		}
	};
	
  /**
   * Repeats initWidget's visibility rule, so the rows match the cache after a login that happens
   * elsewhere.
   */
  private static void SetView(){
	  Account account = CacheDao.getAccount();
	  if(!CheckUtil.isEmpty(account)){
		  btn_login.setVisibility(View.GONE);
		  btn_reg.setVisibility(View.GONE);
	  }else{
		  btn_login.setVisibility(View.VISIBLE);
		  btn_reg.setVisibility(View.VISIBLE);
	  }
  }
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_more_online_kefu:
			ChatOnlineKefu();
			break;
		case R.id.btn_more_call_kefu:
			// The number comes from a string resource and is handed to IntentHelper.toCall.
			String tel = getResources().getString(R.string.service_phone);
			IntentHelper.toCall(context, tel);
			break;
		case R.id.btn_more_introduce:
			Intent intent = new Intent(context,IntroduceEntryActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_more_version:
			doCheckVersion();
			break;
		case R.id.btn_more_about:
			Intent intent1 = new Intent(context,AboutActivity.class);
			startActivity(intent1);
			break;
		case R.id.btn_more_findsoft://手机软件
			Intent intent2 = new Intent(context,SoftwareActivity.class);
			startActivity(intent2);
			break;
		case R.id.btn_more_reg:
			Intent intent3 = new Intent(context, BlueRegisterActivity.class);
			startActivity(intent3);
			break;
		case R.id.btn_more_login:
			Intent intent4 = new Intent(context, BlueTabLoginActivity.class);
			startActivity(intent4);
			break;
		default:
			break;
		}
	}
	
	//检查升级
	private void doCheckVersion() {
		// The update agent is set to check on any network, forced to check now, and allowed to pop
		// up its own dialog; the listener is registered after the check starts.
		Toast.makeText(context, "正在检查更新...", Toast.LENGTH_SHORT).show();
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.forceUpdate(context);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Status 1 shows an already-latest message and 3 a timeout message; any other
				// status shows nothing here.
				switch (updateStatus) {
				case 1:
					Toast.makeText(context, "您的版本已是最新版", Toast.LENGTH_SHORT)
							.show();
					break;
				case 3:
					Toast.makeText(context, "超时", Toast.LENGTH_SHORT).show();
					break;

				}

			}
		});
	}
	
	//点击在线客服
	private void ChatOnlineKefu() {

		// 配置MCOnlineConfig
		MCOnlineConfig onlineConfig = new MCOnlineConfig();
		// 配置MCUserConfig
		MCUserConfig mcUserConfig = new MCUserConfig();
		// 预设置用户名、电话
		Map<String, String> userInfo = new HashMap<String, String>();
		// The preset user map and the extra-parameter map go to setUserInfo before the
		// conversation screen opens with a default online config.
		userInfo.put("realName", "real_name");
		userInfo.put("tel", "130000000");
		// 自定义用户参数
		Map<String, String> userInfoExtra = new HashMap<String, String>();
		userInfoExtra.put("extra_key", "extra_value");
		userInfoExtra.put("gold", "10000");
		mcUserConfig.setUserInfo(context, userInfo, userInfoExtra, null);
		MCClient.getInstance().startMCConversationActivity(onlineConfig);
	}	
}
