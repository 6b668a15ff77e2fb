/*
 * Implements the "more" menu, with every row routed through one onClick. The rows call the service
 * number, open the play introduction and about screens, check for an app update, list recommended
 * software and log out. initWidget also reads the installed package's version name into the footer
 * text. Logout is offered only while JC258.sid is set; on confirmation it clears the cached
 * account and the session id.
 */
package cn.jc258.android.ui.activity.other;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds one view per menu row. Each is bound in initWidget with this activity as its click
	 * listener.
	 */
	private View more_call_service, more_play_incroduce, more_about,
			more_check_version, more_soft_more,more_logout;
	private TextView more_version_info = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more);
		initHeader();
		initWidget();

	}

	private void initHeader() {
		setHeaderTitle("更多");
		showLeftButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWidget() {
		more_call_service = findViewById(R.id.more_call_service);

		more_play_incroduce = findViewById(R.id.more_play_incroduce);
		more_about = findViewById(R.id.more_about);
		more_check_version = findViewById(R.id.more_check_version);
		more_soft_more = findViewById(R.id.more_soft_more);
		more_logout = findViewById(R.id.more_logout);
		more_call_service.setOnClickListener(this);
		more_play_incroduce.setOnClickListener(this);
		more_about.setOnClickListener(this);
		more_check_version.setOnClickListener(this);
		more_soft_more.setOnClickListener(this);
		more_logout.setOnClickListener(this);
		more_version_info = (TextView) findViewById(R.id.more_version_info);

		// If the package lookup throws, packageInfo stays null and the footer shows "1.0". A
		// version name of 2.3 would instead give "JC258 Android版本\nV2.3".
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(
					getApplicationContext().getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = "1.0";
		if (packageInfo != null) {
			version = packageInfo.versionName;
		}
		more_version_info.setText("JC258 Android版本\nV" + version);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.more_call_service:
			// The service number is read from a string resource, so it can be changed without code
			// edits.
			String phone = getResources().getString(R.string.service_phone);
			IntentHelper.toCall(this, phone);
			break;
		case R.id.more_play_incroduce:
			goIntroduce();
			break;
		case R.id.more_about:
			goAbout();
			break;
		case R.id.more_check_version:
			doCheckVersion();
			break;
		case R.id.more_soft_more:
			Intent intent_more = new Intent(getApplicationContext(),
					SoftwareActivity.class);
			startActivity(intent_more);
			break;
		case R.id.more_logout:
			// With no session id this row does nothing. With one, a confirmation dialog is built:
			// its first listener does nothing and its second runs doLogout.
			if (JC258.sid != null){
				UiHelper.buildCustomAffirmDialog(this, "提示", "确定要退出登录吗？", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						doLogout();
					}
				});
			}
			break;
		}

	}

	private void goIntroduce() {
		Intent intent = new Intent(this, IntroduceEntryActivity.class);
		startActivity(intent);
	}

	private void goAbout() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	// 退出登录
	private void doLogout(){
		// Clears the cached account, then the session id. Once sid is null, a later tap on the
		// logout row shows no dialog.
		SharedPreferences sharedPreferences = JC258.getSharedPreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.commit();
		CacheDao.cacheAccount(null);
		JC258.sid = null;
	}
	
	private void doCheckVersion() {
		// 检测版本更新
		Toast.makeText(this, "正在检查更新...", Toast.LENGTH_SHORT).show();
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.forceUpdate(this);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 1: // has no update
					Toast.makeText(MoreActivity.this, "您的版本已是最新版",
							Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(MoreActivity.this, "超时", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		});
	}
}
