/*
 * Builds a menu screen with a header whose left button closes the activity and whose right button
 * opens CallCenterActivity, plus rows that open other screens or start an update check. onCreate
 * sets the layout first, then initHeader and initWidget attach listeners. The activity itself is
 * the shared click listener for the rows, and onClick dispatches on the clicked view's id. The
 * version label is read from the package manager once during setup, and update checks go through
 * the Umeng update agent, whose listener reports some results as toasts.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.other.AboutActivity;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MoreActivity2 extends BaseActivity implements OnClickListener {

	private LinearLayout more_call_service2;
	private LinearLayout more_about2, more_check_version2, more_software2;
	private TextView more_version_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initWidget, because findViewById returns null for ids that are not in
		// the current layout.
		setContentView(R.layout.act_more2);
		initHeader();
		initWidget();
	}
 
	private void initHeader() {
		setHeaderTitle("更多");
		showLeftButton("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightButton("", new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(), CallCenterActivity.class);
				startActivity(intent);
			}
		},R.drawable.app_header_right_img_kf);
	}

	private void initWidget() {
		more_call_service2 = (LinearLayout) findViewById(R.id.more_call_service2);
		more_about2 = (LinearLayout) findViewById(R.id.more_about2);
		more_check_version2 = (LinearLayout) findViewById(R.id.more_check_version2);
		
		more_software2 = (LinearLayout) findViewById(R.id.more_software2);
		
		more_version_info = (TextView) findViewById(R.id.more_version_info);

		
		// All four rows share this activity as their listener, so a new row needs both a
		// setOnClickListener call here and a matching case in onClick.
		more_call_service2.setOnClickListener(this);
		more_about2.setOnClickListener(this);
		more_check_version2.setOnClickListener(this);
		
		more_software2.setOnClickListener(this);

		PackageInfo info = null;
		// If the lookup throws, info stays null and the fallback below is used.
		try {
			info = getPackageManager().getPackageInfo(
					getApplicationContext().getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Fallback label "V1.0" when no PackageInfo was obtained; otherwise, for example,
		// versionName "2.3.1" is shown as "V2.3.1".
		String versionName = "1.0";
		if (info != null) {
			versionName = info.versionName;
		}
		more_version_info.setText("V" + versionName);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.more_call_service:
			String phone = getResources().getString(R.string.service_phone);
			IntentHelper.toCall(this, phone);
			break;
		case R.id.more_logout:
			// Logout is offered only while a session id exists; the dialog's first listener does
			// nothing, and only the second one logs out.
			if (JC258.sid != null) {
				String title = "提示";
				String content = "确定要退出登录吗？";
				UiHelper.buildCustomAffirmDialog(this, title, content, new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						doLogout();
					}
				});
			}
			break;
		// This row opens the game introduction screen through goIntroduce, not a dialer.
		case R.id.more_call_service2:
			goIntroduce();
			break;
		case R.id.more_about2:
			goAbout();
			break;
		case R.id.more_check_version2:
			doCheckVersion();
			break;
 
		case R.id.more_software2:
			Intent intent_more=new Intent(getApplicationContext(), SoftwareActivity2.class);			
			startActivity(intent_more);
			break;
		default:
			break;
		}
	}

	private void goIntroduce() {
		Intent intent = new Intent(this, GameIntroActivity.class);
		startActivity(intent);
	}

	private void goAbout() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	/**
	 * Clears the cached account and resets JC258.sid, so a later logout click shows no dialog
	 * until a new session id is set.
	 */
	private void doLogout() {
		SharedPreferences sharedPreferences = JC258.getSharedPreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.commit();
		CacheDao.cacheAccount(null);
		JC258.sid = null;
	}

	private void doCheckVersion() {
		Toast.makeText(this, "正在检查更新...", Toast.LENGTH_SHORT).show();
		// Allows the check on any network, not just Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// 强制更新
		UmengUpdateAgent.forceUpdate(this);
		// 自动弹出更新提示
		UmengUpdateAgent.setUpdateAutoPopup(true);

		// Only statuses 1 and 3 produce a toast here; every other status falls through silently,
		// and any update prompt comes from the auto popup enabled above.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 1: // has no update
					Toast.makeText(MoreActivity2.this, "您的版本已是最新版", Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(MoreActivity2.this, "超时", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}

			}
		});
	}

}
