/*
 * Shows the signed-in user's profile details: the user name, a masked real name and a masked ID
 * card number. onCreate sets the layout, configures the header, binds the views, and then sends a
 * GetProfileInfo request through JcRequestProxy; its callback fills the views through initUserInfo
 * when a profile is returned. If the real name is empty, a dialog offers to open
 * CompleteAwardActivity instead. The static convert methods mask parts of names, ID numbers and
 * phone numbers for display. The header's service button and the return button's background both
 * depend on JC258.app_type.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.ProfileInfoEntity;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetProfileInfo;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.tabversion.BlueCallCenterActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.StringUtil;

import com.zaldaria.android.mix.R;

public class PersonalInfoActivity extends BaseActivity implements
		OnClickListener {

	private TextView tv_personal_info, tv_act_personal_info_return;
	private TextView tv_personal_info_name, tv_personal_info_uid;
	public final static String INTENT_ENTITY = "intent_entity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_personal_info);
		initHeader();
		initWidget();
		reqUserInfo();

	}

	private void reqUserInfo() {
		// Final so the callback can read this same request's parsed result.
		final GetProfileInfo request = new GetProfileInfo(this);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				ProfileInfoEntity profileInfoEntity = request.getProfileInfo();
				// A null profile leaves every field as laid out and shows no dialog.
				if (profileInfoEntity != null) {
					initUserInfo(profileInfoEntity);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.execute();
	}

	private void initUserInfo(final ProfileInfoEntity profileInfoEntity) {
		// 设置用户名
		OnClickListener listener_persion = new OnClickListener() {
			
			// Closes this screen; it is passed below as the dialog's first button, so declining to
			// complete the profile also leaves the page.
			@Override
			public void onClick(View v) {
				finish();				
			}
		};
		if (!TextUtils.isEmpty(profileInfoEntity.user_name)) {
			tv_personal_info.setText("用户名：" + profileInfoEntity.user_name);
		} else {
			// With no user name, the label still shows its prefix.
			tv_personal_info.setText("用户名：");
		}

		// 设置姓名
		if (!TextUtils.isEmpty(profileInfoEntity.real_name)) {
			String true_name = convertName(profileInfoEntity.real_name);
			tv_personal_info_name.setText(true_name);
		} else {
			// With no real name, the name field keeps its layout text and a dialog appears; its
			// second button opens CompleteAwardActivity with the user name under "user_name_key"
			// and finishes this screen.
			OnClickListener listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							CompleteAwardActivity.class);					
					intent.putExtra("user_name_key",profileInfoEntity.user_name);
					startActivity(intent);
					finish();
				}
			};

			UiHelper.buildCustomAffirmDialog(this, "提示", "请先完善个人资料",
					listener_persion, listener);
		}

		// 身份证
		if (!TextUtils.isEmpty(profileInfoEntity.id_card)) {
			String id_card = convertId(profileInfoEntity.id_card);
			tv_personal_info_uid.setText(id_card);

		}

		// 手机号码
		if (!TextUtils.isEmpty(profileInfoEntity.mobile)) {
			convertMobile(profileInfoEntity.mobile);
		}

	}

	private void initHeader() {
		setHeaderTitle("查看领奖信息");
		showLeftButton("",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		OnClickListener listener = null;

		// App types 4, 5 and 6 get CallCenterActivity behind the service button, and every other
		// type gets BlueCallCenterActivity; initWidget uses the same test to choose the return
		// button's background.
		if (JC258.app_type == 4 || JC258.app_type == 5
				|| JC258.app_type == 6) {
			listener = new OnClickListener() {
				@Override
				public void onClick(View v) {					
					Intent intent = new Intent(PersonalInfoActivity.this,
							CallCenterActivity.class);
					startActivity(intent);
				}
			};
			showRightButton("", listener,
					R.drawable.app_header_right_img_kf);
		} else {
			listener = new OnClickListener() {
				@Override
				public void onClick(View v) {					
					Intent intent = new Intent(PersonalInfoActivity.this,
							BlueCallCenterActivity.class);
					startActivity(intent);
				}
			};
			showRightButton("", listener,
					R.drawable.app_header_right_img_kf);
		}

	}

	private void initWidget() {

		tv_personal_info = (TextView) findViewById(R.id.tv_personal_info);
		tv_personal_info_name = (TextView) findViewById(R.id.tv_personal_info_name);
		tv_personal_info_uid = (TextView) findViewById(R.id.tv_personal_info_uid);
		tv_act_personal_info_return = (TextView) findViewById(R.id.tv_act_personal_info_return);

		tv_act_personal_info_return.setOnClickListener(this);

		// The blue pressed background is used only outside app types 4 to 6.
		if (!(JC258.app_type == 4 || JC258.app_type == 5
				|| JC258.app_type == 6)) {
			tv_act_personal_info_return
					.setBackgroundResource(R.drawable.blue_btn_pressed);
		}

	}

	/**
	 * Masks a name by its length: length 2 keeps the first character, length 3 keeps the first
	 * character, and length 4 keeps the first two. For "ABC", substring(1,3) is "BC", so the
	 * result is "A**". Other lengths pass through unchanged, and input rejected by
	 * StringUtil.isEmpty returns null.
	 */
	public static String convertName(String txt_name) {
		String name = null;
		if (!StringUtil.isEmpty(txt_name)) {
			String temp = txt_name.replaceAll("", "");
			if (temp.length() == 2) {
				name = temp.replace(temp.substring(1, 2), "*");
			} else if (temp.length() == 3) {
				name = temp.replace(temp.substring(1, 3), "**");
			} else if (temp.length() == 4) {
				name = temp.replace(temp.substring(2, 4), "**");
			} else {
				name = temp;
			}
		}

		return name;
	}

	public static String convertId(String txt_id) {
		String id = null;
		if (!StringUtil.isEmpty(txt_id)) {
			String temp = txt_id.replaceAll("", "");
			// Only 18-character IDs are masked: substring(4,15) covers 11 characters, which become
			// 11 stars, so the first four and last three stay visible. Other lengths are returned
			// as given.
			if (temp.length() == 18) {
				id = temp.replace(temp.substring(4, 15), "***********");
			} else {
				id = temp;
			}
		}
		return id;
	}

	public static String convertMobile(String txt_num) {
		String mobile = null;
		String mixStar = "";
		if (!StringUtil.isEmpty(txt_num)) {
			String temp = txt_num.replaceAll("", "");
			// For 11 characters, substring(4,7) is replaced by four stars, so "13812345678"
			// becomes "1381****5678".
			if (temp.length() == 11) {
				mobile = temp.replace(temp.substring(4, 7), "****");
			} else if (temp.length() > 7 && temp.length() != 11) {
				int length = temp.length();
				String before3 = temp.substring(0, 3);
				String end4 = temp.substring(length - 4, length);
				for (int i = 0; i < length - 7; i++) {
					String middle = "*";
					mixStar = mixStar + middle;
				}
				mobile = before3 + mixStar + end4;
			} else if (temp.length() <= 7) {
				mobile = temp;
			}
		}
		return mobile;
	}

	@Override
	public void onClick(View view) {
		// Only the return button is registered with this listener, in initWidget, and it closes
		// the screen just as the header's left button does.
		int id = view.getId();
		switch (id) {
		case R.id.tv_act_personal_info_return:
			this.finish();
			break;
		default:
			break;
		}
	}
}
