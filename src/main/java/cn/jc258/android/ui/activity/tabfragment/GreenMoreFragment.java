/*
 * Builds the "more" tab: the app version, customer service by online chat or phone, introduction,
 * about and software pages, an update check, and login and register buttons shown only while no
 * account is cached. The login and register views are kept in static fields so that the static
 * broadcast receiver can toggle them from outside the fragment. EXIT_LOGIN hides the buttons only
 * once isMenuActive has been set by a created fragment, while EXIT_LOGIN_TRUE shows them without
 * that check. The view is inflated once and reused, and every button goes through one onClick.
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
import cn.jc258.android.ui.activity.newversion.LoginActivity2;
import cn.jc258.android.ui.activity.newversion.UserRegisterActivity;
import cn.jc258.android.ui.activity.other.AboutActivity;
import cn.jc258.android.ui.activity.other.IntroduceEntryActivity;
import cn.jc258.android.ui.activity.other.SoftwareActivity;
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

public class GreenMoreFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Set to 1 in onActivityCreated and never reset here, so once any instance has been created,
	 * every later EXIT_LOGIN broadcast hides the buttons.
	 */
	private static int isMenuActive = 0;
	//退出登录
	public static String EXIT_LOGIN = "exit_login";
	//退出登录成功
	public static String EXIT_LOGIN_TRUE = "exit_login_true";
	
	/**
	 * Static so the static receiver can reach it; together with btn_reg it refers to the views of
	 * whichever instance ran initWidget last.
	 */
	static LinearLayout btn_login;
	//注册
	static LinearLayout btn_reg;
	
	/**
	 * 广播接收器，根据登录状态切换登录、注册按钮的显示
	 */
	public static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		// Any other action is ignored. EXIT_LOGIN_TRUE skips the isMenuActive check, so it relies
		// on initWidget having already assigned both buttons.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(EXIT_LOGIN)) {
				if (isMenuActive == 1) {
					btn_login.setVisibility(View.GONE);
					btn_reg.setVisibility(View.GONE);
				}
			}else if(action.equals(EXIT_LOGIN_TRUE)){
				btn_login.setVisibility(View.VISIBLE);
				btn_reg.setVisibility(View.VISIBLE);
			}  
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and its relayout scaling is applied only on the first call; later
		// calls reuse the same view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.green_layout_more, null);
			RelayoutTool.relayoutViewHierarchy(rootView, scale);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A reused view may still be attached to its old container and must be detached before it
		// is returned, because an Android view can have only one parent.
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		context = getActivity();
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Marks the tab as created so that later EXIT_LOGIN broadcasts act on the buttons.
		isMenuActive = 1;
		initWidget();
	}
	
	/**
	 * 初始化界面参数
	 */
	private void initWidget() {
		
		TextView textView = (TextView) rootView.findViewById(R.id.blue_more_tv_version);
		// Any failure while reading or showing the version is only printed, and the text keeps
		// what the layout defines.
		try {
			textView.setText("当前V"+getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		LinearLayout btn_online = (LinearLayout) rootView.findViewById(R.id.btn_more_online_kefu);
		LinearLayout btn_call_kefu = (LinearLayout) rootView.findViewById(R.id.btn_more_call_kefu);
		LinearLayout btn_introduce = (LinearLayout) rootView.findViewById(R.id.btn_more_introduce);
		LinearLayout btn_about = (LinearLayout) rootView.findViewById(R.id.btn_more_about);
		LinearLayout btn_version = (LinearLayout) rootView.findViewById(R.id.btn_more_version);
		btn_reg = (LinearLayout) rootView.findViewById(R.id.btn_more_reg);
		btn_login = (LinearLayout) rootView.findViewById(R.id.btn_more_login);
		LinearLayout btn_findsoft = (LinearLayout)rootView.findViewById(R.id.btn_more_findsoft);
		
		// The starting visibility comes from the cached account; broadcasts can change it
		// afterwards.
		Account account = CacheDao.getAccount();
		if(!CheckUtil.isEmpty(account)){//登录了
			btn_login.setVisibility(View.GONE);
			btn_reg.setVisibility(View.GONE);
		}else{//没有登录
			btn_login.setVisibility(View.VISIBLE);
			btn_reg.setVisibility(View.VISIBLE);
		}
		
		btn_online.setOnClickListener(this);
		btn_call_kefu.setOnClickListener(this);
		btn_introduce.setOnClickListener(this);
		btn_about.setOnClickListener(this);
		btn_version.setOnClickListener(this);
		btn_reg.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_findsoft.setOnClickListener(this);
	}
	
	/**
	 * <p>功能:显示登录、注册按钮</p><br>
	 */
	private void SetView(){

		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				btn_login.setVisibility(View.VISIBLE);
				btn_reg.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_more_online_kefu:
				ChatOnlineKefu();
				break;
			case R.id.btn_more_call_kefu:
				String phone = getResources().getString(R.string.service_phone);
				IntentHelper.toCall(context, phone);
				break;
			case R.id.btn_more_introduce:
				intent = new Intent(context, IntroduceEntryActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_more_version:
				doCheckVersion();
				break;
			case R.id.btn_more_about:
				intent = new Intent(context, AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_more_findsoft:
				intent = new Intent(context, SoftwareActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_more_reg:
				intent = new Intent(context,UserRegisterActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_more_login:
				intent = new Intent(context,LoginActivity2.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 检查版本
	 */
	private void doCheckVersion() {
		Toast.makeText(context, "正在检查更新...", Toast.LENGTH_SHORT).show();
		/*------------------------ 友盟版本检测 -------------------------*/
		
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// forceUpdate runs before the auto-popup and listener settings that follow it are applied.
		UmengUpdateAgent.forceUpdate(context);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Only status 1 (no update) and status 3 (timeout) produce a toast; any other
				// status is passed over here.
				switch (updateStatus) {
				case 1: // has no update
					Toast.makeText(context, "您的版本已是最新版", Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(context, "超时", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		});
	}
	
	 /**
     * 联系在线客服
     */
    private void ChatOnlineKefu(){
		MCOnlineConfig onlineConfig = new MCOnlineConfig();
		//用户参数集对象
		MCUserConfig mcUserConfig = new MCUserConfig();
		
		// The user details and extra map sent to the chat are fixed values, not read from the
		// cached account; both are handed to setUserInfo before the conversation screen opens.
		Map <String, String> userInfo = new HashMap<String, String>();
		userInfo.put("realName", "real_name");
		userInfo.put("tel", "130000000");
		
		Map <String, String> userInfoExtra = new HashMap<String, String>();
		userInfoExtra.put("extra_key", "extra_value");
		userInfoExtra.put("gold", "10000");
		
		mcUserConfig.setUserInfo(context, userInfo, userInfoExtra, null);
		//打开客服对话界面
		MCClient.getInstance().startMCConversationActivity(onlineConfig);
    }
}
