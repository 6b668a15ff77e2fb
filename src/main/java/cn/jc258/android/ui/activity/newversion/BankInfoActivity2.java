/*
 * Lets a signed-in user view and edit the bank card used for withdrawals: bank, province, city,
 * branch name, card number and withdrawal password. onCreate loads the province list from assets
 * and fetches the saved bank info; the response fills originalBankInfo, which every later step
 * shares. Picker dialogs share one SingleDialogAdapter and write their choices straight into
 * originalBankInfo. Saving copies the text fields into that same object, checks the required
 * fields in a fixed order, then sends it with GetModifyBank. Choosing a province chains straight
 * into the city picker, because the city list is looked up by the chosen province's pid.
 */
package cn.jc258.android.ui.activity.newversion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.Bank;
import cn.jc258.android.entity.user.BankInfoEntity;
import cn.jc258.android.entity.user.City;
import cn.jc258.android.entity.user.Province;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetBankInfo;
import cn.jc258.android.net.user.GetModifyBank;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.tabversion.BlueCallCenterActivity;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.FileUtils;
import com.fenrovik.lib.util.Json2JavaTool;
import com.fenrovik.lib.util.NumberUtil;
import com.fenrovik.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankInfoActivity2 extends BaseActivity implements OnClickListener {
	/** 用户真实姓名 */
	private TextView tv_bankinfo_name;
	/** 所属银行布局 */
	private LinearLayout ll_bankinfo_bank;
	/** 所属银行名称 */
	private TextView et_bankinfo_bank;
	/** 省份布局 */
	private LinearLayout ll_bankinfo_province;
	/** 省份 */
	private TextView et_bankinfo_province;
	/** 城市 */
	private TextView et_bankinfo_city;
	/** 开户银行名称 */
	private EditText et_bankinfo_bankname;
	/** 银行帐号 */
	private EditText et_bankinfo_idcard;
	/** 本站提现密码 */
	private EditText et_bankinfo_password;
	/** 保存按钮 */
	private Button bt_bankinfo_save;
	/** 城市,选择省份后才显示 */
	private TextView act_bank_info_city;
	/** 忘记提现密码 */
	private TextView act_bank_info_forget_pw;
	/** 收款账户查询 */
	private TextView act_bank_info_inquiry;

	/**
	 * One adapter serves all three pickers; showSingleDialog resets it to the wanted list type
	 * before each dialog opens.
	 */
	private SingleDialogAdapter singleDialogAdapter;

	/**
	 * user_province_id is the pid that getServiceCity filters city.json by, so it must be set
	 * before the city dialog opens; user_bank and user_city_id hold the names or ids of the last
	 * choices made in the dialogs.
	 */
	private String user_bank, user_province_id, user_city_id;
	/** 在选完省份后直接进入到选择城市对话框 */
	private boolean isCheck = false;
	/**
	 * Also the cache getServiceProvince returns while it is non-empty.
	 */
	private List<Province> provinceList = new ArrayList<Province>();
	private List<City> cityList = new ArrayList<City>();
	/**
	 * Filled from the banks array of the loaded info in setData; the bank dialog lists exactly
	 * these entries.
	 */
	private List<Bank> bankList = new ArrayList<Bank>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_info2);

		initWidget();
		setWidgetState();

		// Storing the parsed list here means later getServiceProvince calls reuse it instead of
		// re-reading province.json.
		provinceList = getServiceProvince();
		getBankInfo();
	}

	private void setWidgetState() {
		setHeaderTitle("银行信息");

		OnClickListener rtClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				BankInfoActivity2.this.finish();
			}
		};
		showLeftButton("返回", rtClickListener);

		// For app_type 4, 5 or 6 the right header button opens CallCenterActivity; for every other
		// type it opens BlueCallCenterActivity.
		if (JC258.app_type == 4
				|| JC258.app_type == 5
				|| JC258.app_type == 6) {
			showRightButton("", new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BankInfoActivity2.this,
							CallCenterActivity.class);
					startActivity(intent);
				}
			}, R.drawable.app_header_right_img_kf);
		} else {
			showRightButton("", new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BankInfoActivity2.this,
							BlueCallCenterActivity.class);
					startActivity(intent);

				}
			}, R.drawable.app_header_right_img_kf);
		}
	}

	private void initWidget() {
		tv_bankinfo_name = (TextView) findViewById(R.id.tv_bankinfo_name);
		ll_bankinfo_bank = (LinearLayout) findViewById(R.id.ll_bankinfo_bank);
		et_bankinfo_bank = (TextView) findViewById(R.id.et_bankinfo_bank);
		ll_bankinfo_province = (LinearLayout) findViewById(R.id.ll_bankinfo_province);
		et_bankinfo_province = (TextView) findViewById(R.id.et_bankinfo_province);
		et_bankinfo_city = (TextView) findViewById(R.id.et_bankinfo_city);
		et_bankinfo_bankname = (EditText) findViewById(R.id.et_bankinfo_bankname);
		et_bankinfo_idcard = (EditText) findViewById(R.id.et_bankinfo_idcard);
		et_bankinfo_password = (EditText) findViewById(R.id.et_bankinfo_password);
		bt_bankinfo_save = (Button) findViewById(R.id.bt_bankinfo_save);

		act_bank_info_city = (TextView) findViewById(R.id.act_bank_info_city);
		act_bank_info_forget_pw = (TextView) findViewById(R.id.act_bank_info_forget_pw);
		act_bank_info_inquiry = (TextView) findViewById(R.id.act_bank_info_inquiry);

		act_bank_info_inquiry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线

		tv_bankinfo_name.setFocusable(true);
		tv_bankinfo_name.setFocusableInTouchMode(true);
		tv_bankinfo_name.findFocus();
		ll_bankinfo_bank.setOnClickListener(this);
		ll_bankinfo_province.setOnClickListener(this);
		bt_bankinfo_save.setOnClickListener(this);
		act_bank_info_inquiry.setOnClickListener(this);
		act_bank_info_forget_pw.setOnClickListener(this);

		singleDialogAdapter = new SingleDialogAdapter();

		// Added here so typing into the card field works before data arrives; getBankInfo detaches
		// it while the masked number is written.
		et_bankinfo_idcard.addTextChangedListener(bankCardWatcher);
		
		/**
		 * 根据app类型设置不同的颜色
		 */
		if (JC258.app_type != 4
				&& JC258.app_type != 5
				&& JC258.app_type != 6) {
			act_bank_info_forget_pw.setTextColor(getResources().getColor(
					R.color.blue_head_bar_bg));
			bt_bankinfo_save.setBackgroundResource(R.drawable.blue_btn_pressed);
		}

	}

	@Override
	public void onClick(View v) {
		// 银行信息尚未加载完成时不响应
		if (originalBankInfo == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.app_header_left_button:
			finish();
			break;
		case R.id.app_header_right_button: // 电话咨询
			IntentHelper.toCall(this, getResources().getString(R.string.service_phone));
			break;
		case R.id.ll_bankinfo_bank:
			showSingleDialog(et_bankinfo_bank);
			isCheck = false;
			break;
		case R.id.ll_bankinfo_province:
			showSingleDialog(et_bankinfo_province);
			// Set after the dialog is shown, but the dialog does not block, so the flag is true by
			// the time the user picks a province and the city picker opens next.
			isCheck = true;
			break;
		case R.id.bt_bankinfo_save:
			originalBankInfo.bank_details = et_bankinfo_bankname.getText()
					.toString().trim();
			originalBankInfo.province = et_bankinfo_province.getText()
					.toString().trim();
			originalBankInfo.city = et_bankinfo_city.getText().toString()
					.trim();
			// A number still containing "*" is the masked copy set by setData; in that case
			// bank_no keeps the full number loaded from the server.
			String tempBankNo = et_bankinfo_idcard.getText().toString().trim();

			// 如果用户没修改卡号，则不需要提交修改的卡号
			if (tempBankNo == null || !tempBankNo.contains("*")) {
				originalBankInfo.bank_no = tempBankNo;
			}
			originalBankInfo.protected_password = et_bankinfo_password.getText()
					.toString().trim();

			// The first empty field in this order shows its toast and stops the save; only when
			// all six are filled is the request sent.
			if (TextUtils.isEmpty(originalBankInfo.bank_code)) {
				Toast.makeText(this, "请选择所属银行", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(originalBankInfo.province)) {
				Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(originalBankInfo.city)) {
				Toast.makeText(this, "请先选择城市", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(originalBankInfo.bank_details)) {
				Toast.makeText(this, "请输入开户银行名称", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(originalBankInfo.bank_no)) {
				Toast.makeText(this, "请输入银行帐号", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(originalBankInfo.protected_password)) {
				Toast.makeText(this, "请输入本站提现密码", Toast.LENGTH_SHORT).show();
			} else {
				updateBankInfo();
			}

			break;
		case R.id.act_bank_info_inquiry:// 查询账户
			Intent intent = new Intent(this, PueryActivity.class);
			startActivity(intent);
			break;
		case R.id.act_bank_info_forget_pw:// 忘记提现密码
			Intent intent1 = new Intent(this,
					ForgetWithdrawalsPasswordActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	/** 输入银行卡片号的指示 */
	private TextWatcher bankCardWatcher = new TextWatcher() {

		// Any edit to a masked number such as "1234**********5678" wipes the whole field, so the
		// user retypes the full number; the resulting empty text has no "*", so the second
		// callback changes nothing.
		public void afterTextChanged(Editable s) {
			if (s.toString().contains("*")) {
				et_bankinfo_idcard.setText("");
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/** 原始数据 */
	private BankInfoEntity originalBankInfo = null;

	/**
	 * Called with originalBankInfo itself, so newdata and originalBankInfo are the same object
	 * here and the assignments below rewrite it in place.
	 */
	private void setData(BankInfoEntity newdata) {

		bankList.addAll(newdata.banks);
		// An is_complete of 0 shows a two-button dialog; both buttons close this screen, and one
		// first opens CompleteAwardActivity with the user name.
		if (newdata.is_complete == 0) {
			UiHelper.buildCustomAffirmDialog(BankInfoActivity2.this, "提示",
					"请先完善个人资料", new OnClickListener() {

						@Override
						public void onClick(View v) {
							BankInfoActivity2.this.finish();
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(
									getApplicationContext(),
									CompleteAwardActivity.class);
							intent.putExtra("user_name_key", newdata.user_name);
							startActivity(intent);

							BankInfoActivity2.this.finish();
						}
					});
		}
		/**
		 * 使用用户真实姓名，取第一个字做展示 只传输这个字到视图即可
		 */
		if (newdata.real_name != null && newdata.real_name.length() > 0) {
			// Only the first character is shown, e.g. a three-character name becomes its first
			// character followed by "**".
			String real_name		= newdata.real_name.charAt(0) + "**";
			tv_bankinfo_name.setText(real_name);
		}
		// The form is pre-filled only when is_complete is 2; other values leave the fields blank.
		if (newdata.is_complete == 2) {
			String bankName = newdata.bank_code;
			// Replaces the stored bank code with the matching bank's display name; if no bid
			// matches, the raw code is shown.
			for (Bank b : newdata.banks) {
				if (b.bid.equals(newdata.bank_code)) {
					bankName = b.bname;
				}
			}
			String province_id = newdata.bank_code;
			List<Province> provinceList = getServiceProvince();
			// Finds the pid whose pname equals the saved province name, so the city picker can
			// later find that province's cities without the user choosing the province again.
			for (Province p : provinceList) {
				if (p.pname.equals(newdata.province)) {
					province_id = p.pid;
				}
			}
			originalBankInfo.bank_code = StringUtil.isEmpty(newdata.bank_code) ? ""
					: newdata.bank_code;

			if (StringUtil.isEmpty(province_id)) {
				province_id = "";
			}
			user_province_id = province_id;
			originalBankInfo.province = StringUtil.isEmpty(newdata.province) ? ""
					: newdata.province;
			originalBankInfo.city = StringUtil.isEmpty(newdata.city) ? ""
					: newdata.city;
			et_bankinfo_bank.setText(StringUtil.isEmpty(bankName) ? ""
					: bankName);
			if (StringUtil.isEmpty(newdata.province)) {
				et_bankinfo_province.setHint("请选择");
			} else {
				et_bankinfo_province
						.setText(StringUtil.isEmpty(newdata.province) ? ""
								: newdata.province);
			}
			act_bank_info_city.setVisibility(View.VISIBLE);
			et_bankinfo_city.setText(StringUtil.isEmpty(newdata.city) ? ""
					: newdata.city);
			et_bankinfo_bankname
					.setText(StringUtil.isEmpty(newdata.bank_details) ? ""
							: newdata.bank_details);
			// Masks the card number to its first and last four characters with ten stars between,
			// e.g. "1234567812345678" becomes "1234**********5678"; bank_no needs at least four
			// characters for both substring calls.
			String	b	=	newdata.bank_no.substring(0, 4);
			String	e	=	newdata.bank_no.substring(newdata.bank_no.length()-4,newdata.bank_no.length());
			String	idCard	=	b+"**********"+e;
			et_bankinfo_idcard.setText(idCard);
		}

	}

	private void getBankInfo() {
		final GetBankInfo get = new GetBankInfo(this);
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// The runnable reads the response from get and touches views, so it depends on the
				// proxy running it after the request.
				originalBankInfo = get.getBankInfoEntity();
				if (originalBankInfo != null) {
					// The watcher is detached so that writing the masked number in setData does
					// not trigger its "*" rule and clear the field at once.
					et_bankinfo_idcard
							.removeTextChangedListener(bankCardWatcher);
					setData(originalBankInfo);
					et_bankinfo_idcard.addTextChangedListener(bankCardWatcher);
				} else {
					originalBankInfo = new BankInfoEntity();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, get, r, true, false);
		proxy.execute();
	}

	// 更新银行信息
	private void updateBankInfo() {
		final GetModifyBank update = new GetModifyBank(this, originalBankInfo);
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// Only a successful request shows the toast and closes the screen; otherwise the
				// form stays open with the user's input.
				if (update.getIsRequestOk()) {
					Toast.makeText(BankInfoActivity2.this, "修改成功",
							Toast.LENGTH_SHORT).show();
					BankInfoActivity2.this.finish();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, update, r, true, false);
		proxy.execute();
	}

	/** 显示单选对话框 */
	private void showSingleDialog(final TextView textView) {
		String title = "";
		// The TextView passed in picks which list the adapter shows and which fields the chosen
		// row updates.
		if (textView.getId() == R.id.et_bankinfo_province) {
			title = "选择省份";
			List<Province> provinceList = getServiceProvince();
			singleDialogAdapter.resetProvinceList(SingleDialogAdapter.PROVINCE,
					provinceList);
		} else if (textView.getId() == R.id.et_bankinfo_city) {
			// City needs a province first, both as the dialog's guard and because getServiceCity
			// returns an empty list while user_province_id is empty.
			if (TextUtils.isEmpty(originalBankInfo.province)) {
				Toast.makeText(getApplicationContext(), "请先选择省份",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				title = "选择城市";
				List<City> cityList = getServiceCity();
				singleDialogAdapter.resetCity(SingleDialogAdapter.CITY,
						cityList);
			}
		} else if (textView.getId() == R.id.et_bankinfo_bank) {
			title = "选择银行";
			singleDialogAdapter.resetBank(SingleDialogAdapter.BANK, bankList);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		// Row 0 is shown as pre-checked; a choice is applied only when a row is tapped, while
		// Cancel leaves everything unchanged.
		builder.setSingleChoiceItems(singleDialogAdapter, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (textView.getId() == R.id.et_bankinfo_province) {
							// Changing province discards the old city both on screen and in
							// originalBankInfo, so saving needs a new city choice.
							et_bankinfo_city.setText("");
							user_province_id = ((Province) singleDialogAdapter
									.getItem(which)).pid;
							originalBankInfo.province = ((Province) singleDialogAdapter
									.getItem(which)).pname;
							originalBankInfo.city = null;
							textView.setText(originalBankInfo.province);
						} else if (textView.getId() == R.id.et_bankinfo_city) {
							user_city_id = ((City) singleDialogAdapter
									.getItem(which)).cid;
							originalBankInfo.city = ((City) singleDialogAdapter
									.getItem(which)).cname;
							textView.setText(originalBankInfo.city);
						} else if (textView.getId() == R.id.et_bankinfo_bank) {
							// bank_code is what the save validation checks and sends; user_bank is
							// only the name shown.
							originalBankInfo.bank_code = ((Bank) singleDialogAdapter
									.getItem(which)).bid;
							user_bank = ((Bank) singleDialogAdapter
									.getItem(which)).bname;
							textView.setText(user_bank);
						}
						dialog.dismiss();
						act_bank_info_city.setVisibility(View.VISIBLE);
						// 判断是否是省份
						if (isCheck) {
							isCheck = false;
							showSingleDialog(et_bankinfo_city);
						} else {
							dialog.dismiss();
						}
					}
				});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/** 读取省份列表 */
	private List<Province> getServiceProvince() {
		List<Province> provincData;
		// Uses the cached list while non-empty; otherwise parses province.json, and on a JSON
		// error returns an empty list.
		if (provinceList != null && provinceList.size() > 0) {
			provincData = provinceList;
		} else {
			provincData = new ArrayList<Province>();
			String json = FileUtils.getFromAssets("province.json", this);
			try {
				JSONArray jsonArray = new JSONArray(json);
				provincData = Json2JavaTool.toJavaList(Province.class,
						jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return provincData;
	}

	/** 读取所选省份下的城市列表 */
	private List<City> getServiceCity() {
		List<City> cityData = new ArrayList<City>();
		if (!TextUtils.isEmpty(user_province_id)) {
			// city.json is an array of objects, each with a pid and a "city" array; only the first
			// entry whose pid matches is used, and no match yields an empty list.
			String json = FileUtils.getFromAssets("city.json", this);
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String pid = jsonObject.optString("pid");
					if (user_province_id.equals(pid)) {
						List<City> citys = Json2JavaTool.toJavaList(City.class,
								jsonObject.getJSONArray("city"));
						cityData.addAll(citys);
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cityData;
	}

	/**
	 * type picks which of the three lists getCount, getItem and getView read; each reset call sets
	 * the type and clears the other lists.
	 */
	private class SingleDialogAdapter extends BaseAdapter {

		public static final int PROVINCE = 100;
		public static final int CITY = 101;
		public static final int BANK = 102;
		private int type;
		private List<Province> provinceList = new ArrayList<Province>();
		private List<City> cityList = new ArrayList<City>();
		private List<Bank> bankList = new ArrayList<Bank>();

		public void resetProvinceList(int type, List<Province> provinceList) {
			this.type = type;
			this.provinceList = provinceList;
			// The lists held here can be the activity's own objects, e.g. provinceList is the
			// cache from getServiceProvince, so clearing them also empties that cache and the next
			// call re-reads the asset.
			cityList.clear();
			notifyDataSetChanged();
		}

		public void resetCity(int type, List<City> cityList) {
			this.type = type;
			this.cityList = cityList;
			provinceList.clear();
			notifyDataSetChanged();
		}

		public void resetBank(int type, List<Bank> bankList) {
			this.type = type;
			this.bankList = bankList;
			provinceList.clear();
			cityList.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (type == PROVINCE) {
				return provinceList.size();
			} else if (type == CITY) {
				return cityList.size();
			} else if (type == BANK) {
				return bankList.size();
			} else {
				// Before any reset call type is 0, so the adapter reports no rows.
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if (type == PROVINCE) {
				return provinceList.get(position);
			} else if (type == CITY) {
				if (position <= cityList.size()) {
					return cityList.get(position);
				}
				return null;
			} else if (type == BANK) {
				return bankList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is, and only its text is replaced below.
			TextView textView = null;
			if (convertView == null) {
				textView = new TextView(getApplicationContext());
				// Sizes scale with screen width, e.g. a scale of 1.0 gives 20 px padding and 26 px
				// text, a scale of 1.5 gives 30 px and 39 px.
				int paddding = NumberUtil
						.convertFloatToInt(20.0F * JC258.screenWidthScale);
				int textSize = NumberUtil
						.convertFloatToInt(26.0F * JC258.screenWidthScale);
				textView.setPadding(paddding, paddding, paddding, paddding);
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			} else {
				textView = (TextView) convertView;
			}
			if (type == PROVINCE) {
				textView.setText(provinceList.get(position).pname);
			} else if (type == CITY) {
				textView.setText(cityList.get(position).cname);
			} else if (type == BANK) {
				textView.setText(bankList.get(position).bname);
			}
			return textView;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// For request code 101 the bank info is fetched again, but only when JC258.sid is set.
		case 101:
			if (JC258.sid != null) {
				getBankInfo();
			}
			break;

		default:
			break;
		}
	};

}
