/*
 * Shows the user's profile with the real name and ID number masked. initData fetches the profile
 * through GetProfileInfo and JcRequestProxy, and the callback passes a non-null result to
 * initUserInfo. The save view only closes the screen. The static helpers convertName, convertId
 * and convertMobile do the masking and are public for use by other code.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jc258.android.entity.user.ProfileInfoEntity;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetProfileInfo;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.util.StringUtil;

import com.zaldaria.android.mix.R;

public class ModifyInfoActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_modify_password;
	private EditText et_modify_mail;
	private TextView tv_modify_info_user;
	private TextView tv_modify_real_name;
	private TextView tv_modify_id;
	private TextView tv_act_modify_save;
	private TextView tv_modify_bottom_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modify_info);
		initHeader();
		initWidget();
		// initData comes last because its callback writes into the views that initWidget looks up.
		initData();
	}

	private void initData() {
		final GetProfileInfo request = new GetProfileInfo(this);
		Runnable callback = new Runnable() {

			@Override
			public void run() {
				ProfileInfoEntity profileInfoEntity = request
						.getProfileInfo();
				if (profileInfoEntity != null) {
					initUserInfo(profileInfoEntity);
				}
			}

		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.execute();
	}

	private void initUserInfo(ProfileInfoEntity profileInfoEntity) {
		// Each field is set only when non-empty, so a missing value leaves the layout's text.
		if (!TextUtils.isEmpty(profileInfoEntity.user_name))
			tv_modify_info_user.setText(profileInfoEntity.user_name);

		if (!TextUtils.isEmpty(profileInfoEntity.real_name))
			tv_modify_real_name.setText(convertName(profileInfoEntity.real_name));

		if (!TextUtils.isEmpty(profileInfoEntity.id_card))
			tv_modify_id.setText(convertId(profileInfoEntity.id_card));
	}

	private void initHeader() {
		showLeftButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setHeaderTitle("个人资料");
		showRightButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						CallCenterActivity.class);
				startActivity(intent);
			}
		}, R.drawable.app_header_right_img_kf);

	}

	private void initWidget() {
		tv_modify_info_user = (TextView) findViewById(R.id.tv_modify_info_user);
		tv_modify_real_name = (TextView) findViewById(R.id.tv_modify_real_name);
		tv_modify_id = (TextView) findViewById(R.id.tv_modify_id);
		tv_act_modify_save = (TextView) findViewById(R.id.tv_act_modify_save);
		tv_modify_bottom_info = (TextView) findViewById(R.id.tv_modify_bottom_info);
		tv_modify_bottom_info
				.setText("如有疑问请登录lottery-site.example申请重置\n或致电客服：400-000-0000");
		tv_act_modify_save.setOnClickListener(this);

	}

	/**
	 * Returns null for empty input. A 2-character name has its second character starred; names of
	 * 3 or 4 characters have their last two starred; other lengths come back unchanged. For
	 * example, "AB" becomes "A*".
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

	/**
	 * Only an 18-character value is masked. substring(4,15) covers 11 characters, so the first 4
	 * and last 3 stay visible and the middle is replaced by 11 stars. Empty input gives null.
	 */
	public static String convertId(String txt_id) {
		String id = null;
		if (!StringUtil.isEmpty(txt_id)) {
			String temp = txt_id.replaceAll("", "");

			if (temp.length() == 18) {
				id = temp.replace(temp.substring(4, 15), "***********");
			} else {
				id = temp;
			}
		}
		return id;
	}

	/**
	 * An 11-character number has positions 4 to 6 replaced by four stars, so the result is 12
	 * characters long. Longer or shorter numbers above 7 characters keep the first 3 and last 4
	 * with length minus 7 stars between, so 10 characters get 3 stars. Numbers of 7 or fewer
	 * characters are unchanged, and empty input gives null.
	 */
	public static String convertMobile(String txt_num) {
		String mobile = null;
		String mixStar = "";
		if (!StringUtil.isEmpty(txt_num)) {
			String temp = txt_num.replaceAll("", "");
			if (temp.length() == 11) {
				mobile = temp.replace(temp.substring(4, 7), "****");
			} else if (temp.length() > 7 && temp.length() != 11) {
				int length = temp.length();
				String before3 = temp.substring(0, 3);
				String end4 = temp.substring(length - 4, length);
				for (int i = 0; i < length - 7; i++) {
					String middle = "*";
					mixStar += middle;
				}
				mobile = before3 + mixStar + end4;
			} else if (temp.length() <= 7) {
				mobile = temp;
			}
		}
		return mobile;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_act_modify_save:
			// Save only closes the screen; this method sends nothing.
			finish();
			break;

		}
	}
}
