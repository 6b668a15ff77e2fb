/*
 * Lets the signed-in user view and edit the bank account used for withdrawals. onCreate loads the
 * bank record through GetBankInfo; when it returns, setData fills the form from it, with the real
 * name and account number masked. The loaded BankInfoEntity, held in originalBankInfo, is the
 * shared state: the bank, province and city pickers write into it directly, and Save copies the
 * text fields into it, checks it and sends it through GetModifyBank. Until the load returns,
 * originalBankInfo is null and every click is ignored.
 */
package cn.jc258.android.ui.activity.withdraw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import cn.jc258.android.ui.activity.newversion.CallCenterActivity;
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

/**
 * Handles its own row and Save clicks through onClick, and fills every picker dialog through one
 * SingleDialogAdapter.
 */
public class BankInfoActivity extends BaseActivity implements OnClickListener {

	private TextView tv_bankinfo_name;
	private EditText et_bankinfo_bankname; // 开户银行
	private EditText et_bankinfo_idcard; // 银行帐号
	private EditText et_bankinfo_password;
	private TextView et_bankinfo_bank;
	private TextView et_bankinfo_province;
	private TextView et_bankinfo_city;
	private Button bt_bankinfo_save;
	private LinearLayout ll_bankinfo_bank;
	private LinearLayout ll_bankinfo_province;
	private LinearLayout ll_bankinfo_city;
	/**
	 * The pid of the chosen province, set by setData or the province picker. getServiceCity needs
	 * it to find the matching city list.
	 */
	private String user_province_id;
	private String user_city_id;
	/**
	 * Name of the bank last picked in the dialog; only used to show the choice.
	 */
	private String user_bank;
	/**
	 * Province list loaded once from assets in onCreate and reused by getServiceProvince while it
	 * is non-empty.
	 */
	private List<Province> provinceList = new ArrayList<Province>();
	private List<City> cityList = new ArrayList<City>();
	private List<Bank> bankList = new ArrayList<Bank>();

	private SingleDialogAdapter singleDialogAdapter;
	/**
	 * Clears the account field as soon as its text contains '*', so a masked number is never
	 * edited in place and the user types a full new one.
	 */
	private TextWatcher bankCardWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// 如果用户输入了*, 清空已有内容.
			if (s.toString().contains("*")) {
				et_bankinfo_idcard.setText("");
			}
		}
	};
	/**
	 * Stays null until the GetBankInfo callback runs. It is then never null again, because a
	 * failed load puts an empty entity here.
	 */
	private BankInfoEntity originalBankInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_info);

		// Views must be bound before the header is set up and before the request callback writes
		// into them.
		initWidget();
		setWidgetState();
		// Loads the province list before the request, because setData looks up the province id
		// from this list.
		provinceList = getServiceProvince();
		getBankInfo();
	}

	private void setWidgetState() {
		setHeaderTitle("银行信息");
		showLeftButton("返回", new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// For these two app_type values the header's right button opens the in-app call center;
		// otherwise it dials the service phone string.
		if (JC258.app_type == 4 || JC258.app_type == 6) {
			showRightButton("", new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BankInfoActivity.this,
							CallCenterActivity.class);
					startActivity(intent);
				}
			}, R.drawable.app_header_right_img_kf);
		} else {
			showRightButton("", new OnClickListener() {
				@Override
				public void onClick(View v) {
					String phone = getResources().getString(
							R.string.service_phone);
					IntentHelper.toCall(BankInfoActivity.this, phone);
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
		ll_bankinfo_city = (LinearLayout) findViewById(R.id.ll_bankinfo_city);
		et_bankinfo_city = (TextView) findViewById(R.id.et_bankinfo_city);
		et_bankinfo_bankname = (EditText) findViewById(R.id.et_bankinfo_bankname);
		et_bankinfo_idcard = (EditText) findViewById(R.id.et_bankinfo_idcard);
		et_bankinfo_password = (EditText) findViewById(R.id.et_bankinfo_password);
		bt_bankinfo_save = (Button) findViewById(R.id.bt_bankinfo_save);

		// Making the name label focusable lets it hold focus in place of the edit texts.
		tv_bankinfo_name.setFocusable(true);
		tv_bankinfo_name.setFocusableInTouchMode(true);
		tv_bankinfo_name.findFocus();

		ll_bankinfo_bank.setOnClickListener(this);
		ll_bankinfo_province.setOnClickListener(this);
		ll_bankinfo_city.setOnClickListener(this);
		bt_bankinfo_save.setOnClickListener(this);
		singleDialogAdapter = new SingleDialogAdapter();
		// The watcher is attached here, and getBankInfo takes it off and puts it back around
		// setData.
		et_bankinfo_idcard.addTextChangedListener(bankCardWatcher);
	}

	@Override
	public void onClick(View v) {
		// originalBankInfo为null时，表示银行信息的请求尚未返回
		if (originalBankInfo != null) {
			// The header cases below take effect only if those header buttons send their clicks to
			// this listener.
			switch (v.getId()) {
			case R.id.ll_bankinfo_bank:
				showSingleDialog((TextView) et_bankinfo_bank);
				break;
			case R.id.ll_bankinfo_province:
				showSingleDialog((TextView) et_bankinfo_province);
				break;
			case R.id.ll_bankinfo_city:
				showSingleDialog((TextView) et_bankinfo_city);
				break;
			// Copies the free-text fields into the shared entity. Bank code, province and city
			// were already written there by the pickers or setData.
			case R.id.bt_bankinfo_save:
				// 以前获取到的有用户的基本信息, 原样传
				originalBankInfo.bank_details = et_bankinfo_bankname.getText()
						.toString().trim();
				originalBankInfo.province = et_bankinfo_province.getText()
						.toString().trim();
				originalBankInfo.city = et_bankinfo_city.getText()
						.toString().trim();
				String tempBankNo = et_bankinfo_idcard.getText().toString()
						.trim();
				// 如果不含有*，才用新的帐号
				if (tempBankNo != null && !tempBankNo.contains("*")) {
					originalBankInfo.bank_no = tempBankNo;
				}
				originalBankInfo.protected_password = et_bankinfo_password
						.getText().toString().trim();
				// Checks run in screen order and stop at the first empty field: bank, province,
				// city, branch name, account, withdrawal password. The request is sent only when
				// all six are filled.
				if (TextUtils.isEmpty(originalBankInfo.bank_code)) {
					Toast.makeText(BankInfoActivity.this, "请选择所属银行", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(originalBankInfo.province)) {
					Toast.makeText(BankInfoActivity.this, "请先选择省份", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(originalBankInfo.city)) {
					Toast.makeText(BankInfoActivity.this, "请先选择城市", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(originalBankInfo.bank_details)) {
					Toast.makeText(BankInfoActivity.this, "请输入开户银行名称",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(originalBankInfo.bank_no)) {
					Toast.makeText(BankInfoActivity.this, "请输入银行帐号", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(originalBankInfo.protected_password)) {
					Toast.makeText(BankInfoActivity.this, "请输入本站提现密码",
							Toast.LENGTH_SHORT).show();
				} else {
					updateBankInfo();
				}

				break;

			case R.id.app_header_left_button:
				finish();
				break;
			case R.id.app_header_right_button:
				IntentHelper.toCall(BankInfoActivity.this, getResources()
						.getString(R.string.service_phone));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A single adapter that serves the province, city or bank list, depending on the type set by
	 * the last reset call. Any other type gives a count of 0.
	 */
	private class SingleDialogAdapter extends BaseAdapter {

		public static final int PROVINCE = 100;
		public static final int CITY = 101;
		public static final int BANK = 102;
		private int type;
		private List<Province> provinceList = new ArrayList<Province>();
		private List<City> cityList = new ArrayList<City>();
		private List<Bank> bankList = new ArrayList<Bank>();

		/**
		 * Each reset keeps the list passed in rather than a copy. So the clear() calls in the
		 * other reset methods empty whatever list was passed in last, which may be the activity's
		 * own list.
		 */
		public void resetProvinceList(int type, List<Province> provinceList) {
			this.type = type;
			this.provinceList = provinceList;
			this.cityList.clear();
			notifyDataSetChanged();
		}

		/**
		 * After a province dialog, this clears the activity's provinceList. getServiceProvince
		 * then finds it empty and reads the assets file again.
		 */
		public void resetCity(int type, List<City> cityList) {
			this.type = type;
			this.cityList = cityList;
			this.provinceList.clear();
			notifyDataSetChanged();
		}

		public void resetBank(int type, List<Bank> bankList) {
			this.type = type;
			this.bankList = bankList;
			this.provinceList.clear();
			this.cityList.clear();
			notifyDataSetChanged();
		}

		/**
		 * Count, item and view all branch on the same type, so the three always read from the same
		 * list.
		 */
		@Override
		public int getCount() {
			if (type == PROVINCE) {
				return provinceList.size();
			} else if (type == CITY) {
				return cityList.size();
			} else if (type == BANK) {
				return bankList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (type == PROVINCE) {
				return provinceList.get(position);
			} else if (type == CITY) {
				return cityList.get(position);
			} else if (type == BANK) {
				return bankList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = null;
			// Builds a new row only when none is recycled, so styling is applied once per
			// TextView.
			if (convertView == null) {
				textView = new TextView(getApplicationContext());
				// Padding and text size are scaled by screen width. For example, at a scale of 1.5
				// the padding is 30 px and the text size is 39 px.
				int padding = NumberUtil.convertFloatToInt(20 * JC258.screenWidthScale);
				int textSize = NumberUtil.convertFloatToInt(26 * JC258.screenWidthScale);
				textView.setPadding(padding, padding, padding, padding);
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

	private void setData(final BankInfoEntity bankInfoEntity) {
		// bankList is replaced, not appended to, so a reload from onActivityResult lists each bank once.
		bankList.clear();
		bankList.addAll(bankInfoEntity.banks);

		// An is_complete value of 0 means the profile must be completed first. The dialog offers
		// two choices: one closes this screen, and the other opens PerfectMyinfoActivity with the
		// user name and then closes this screen.
		if (bankInfoEntity.is_complete == 0) {
			UiHelper.buildCustomAffirmDialog(BankInfoActivity.this, "提示",
					"请先完善个人资料", new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getApplicationContext(),
									PerfectMyinfoActivity.class);
							intent.putExtra("perfect-name", bankInfoEntity.user_name);
							startActivity(intent);
							finish();
						}
					});
		}

		if (bankInfoEntity.real_name != null
				&& bankInfoEntity.real_name.length() > 0) {
			// Only the first character of the real name is shown. For example, "Wang" is displayed
			// as "W**".
			String showName = bankInfoEntity.real_name.charAt(0) + "**";
			tv_bankinfo_name.setText(showName);
		}
		// Only when is_complete is 2 is the saved bank data copied into the form.
		if (bankInfoEntity.is_complete == 2) {

			// Shows the bank's name rather than its code when a bank in the list has a matching
			// bid. If none matches, the raw code is shown.
			String bankName = bankInfoEntity.bank_code;
			for (Bank bank : bankInfoEntity.banks) {
				if (bank.bid.equals(bankInfoEntity.bank_code)) {
					bankName = bank.bname;
				}
			}

			String province_id = bankInfoEntity.bank_code;
			List<Province> provinceList = getServiceProvince();
			for (Province province : provinceList) {
				if (province.pname.equals(bankInfoEntity.province)) {
					province_id = province.pid;
				}
			}

			// setData is called with originalBankInfo itself, so these assignments change the
			// entity's own null fields to "".
			originalBankInfo.bank_code = StringUtil
					.isEmpty(bankInfoEntity.bank_code) ? ""
					: bankInfoEntity.bank_code;
			user_province_id = StringUtil.isEmpty(province_id) ? ""
					: province_id;
			originalBankInfo.province = StringUtil
					.isEmpty(bankInfoEntity.province) ? ""
					: bankInfoEntity.province;
			originalBankInfo.city = StringUtil.isEmpty(bankInfoEntity.city) ? ""
					: bankInfoEntity.city;
			et_bankinfo_bank.setText(StringUtil.isEmpty(bankName) ? ""
					: bankName);
			et_bankinfo_province
					.setText(StringUtil.isEmpty(bankInfoEntity.province) ? ""
							: bankInfoEntity.province);
			et_bankinfo_city
					.setText(StringUtil.isEmpty(bankInfoEntity.city) ? ""
							: bankInfoEntity.city);
			et_bankinfo_bankname
					.setText(StringUtil.isEmpty(bankInfoEntity.bank_details) ? ""
							: bankInfoEntity.bank_details);
			// Keeps the first and last four characters around ten stars. For example,
			// "6222021234567890" becomes "6222**********7890". The '*' in the result is what the
			// Save check uses to spot an unchanged number.
			String b = bankInfoEntity.bank_no.substring(0, 4);
			String e = bankInfoEntity.bank_no.substring(
					bankInfoEntity.bank_no.length() - 4,
					bankInfoEntity.bank_no.length());
			String idCard = b + "**********" + e;
			et_bankinfo_idcard.setText(idCard);
		}
	}

	private void getBankInfo() {

		final GetBankInfo request = new GetBankInfo(BankInfoActivity.this);

		Runnable callback = new Runnable() {

			@Override
			public void run() {

				// This runs as the request callback. originalBankInfo is set here and nowhere else
				// before the first click can be handled.
				originalBankInfo = request.getBankInfoEntity();

				if (originalBankInfo != null) {
					// The watcher is taken off while setData writes the masked number; otherwise
					// the '*' would make it clear the field straight away.
					et_bankinfo_idcard.removeTextChangedListener(bankCardWatcher);
					setData(originalBankInfo);
					et_bankinfo_idcard.addTextChangedListener(bankCardWatcher);
				} else {
					// 获取失败时使用空的银行信息
					originalBankInfo = new BankInfoEntity();
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.execute();
	}

	private void updateBankInfo() {

		final GetModifyBank request = new GetModifyBank(BankInfoActivity.this,
				originalBankInfo);

		Runnable callback = new Runnable() {

			@Override
			public void run() {

				// The screen closes only on success. On failure it stays open with the entered
				// values kept in originalBankInfo.
				if (request.getIsRequestOk()) {
					Toast.makeText(BankInfoActivity.this, "修改成功",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.execute();
	}

	/**
	 * Opens a single-choice dialog for the tapped field, with its list and title chosen by the
	 * TextView's id.
	 */
	private void showSingleDialog(final TextView textView) {
		String title = "";
		if (textView.getId() == R.id.et_bankinfo_province) {
			title = "选择省份";
			final List<Province> provinceList = getServiceProvince();
			singleDialogAdapter.resetProvinceList(
					SingleDialogAdapter.PROVINCE, provinceList);
		} else if (textView.getId() == R.id.et_bankinfo_city) {
			// The city picker needs a province first. Without one, it shows a toast and returns
			// before any dialog is built.
			if (TextUtils.isEmpty(originalBankInfo.province)) {
				Toast.makeText(getApplicationContext(), "请先选择省份",
						Toast.LENGTH_SHORT).show();
				return;
			}
			title = "选择城市";
			final List<City> cityList = getServiceCity();
			singleDialogAdapter.resetCity(SingleDialogAdapter.CITY, cityList);
		} else if (textView.getId() == R.id.et_bankinfo_bank) {
			title = "选择银行";
			singleDialogAdapter.resetBank(SingleDialogAdapter.BANK, bankList);
		}

		// The initial checked item is always 0. A tap writes the choice into originalBankInfo and
		// the label, and closes the dialog.
		new AlertDialog.Builder(this).setTitle(title)
				.setSingleChoiceItems(singleDialogAdapter, 0, new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Picking a province clears the city in both the label and the entity, so
						// a city from another province cannot be saved. Save then asks for a city
						// again.
						if (textView.getId() == R.id.et_bankinfo_province) {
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
							originalBankInfo.bank_code = ((Bank) singleDialogAdapter
									.getItem(which)).bid;
							user_bank = ((Bank) singleDialogAdapter
									.getItem(which)).bname;
							textView.setText(user_bank);
						}
						dialog.dismiss();
					}}).setNegativeButton("取消", null).show();
	}

	/**
	 * Returns the cached list while it has entries; otherwise it parses province.json from assets.
	 * If the JSON cannot be parsed, the result is an empty list.
	 */
	private List<Province> getServiceProvince() {

		List<Province> provinceList;

		if (this.provinceList != null && this.provinceList.size() > 0) {
			provinceList = this.provinceList;
		} else {
			provinceList = new ArrayList<Province>();

			String str = FileUtils.getFromAssets("province.json", this);
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(str);
				provinceList = (List<Province>) Json2JavaTool.toJavaList(
						Province.class, jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return provinceList;
	}

	/**
	 * Returns the cities of the province in user_province_id, taken from city.json. If no province
	 * id is set, no entry matches, or parsing fails, the result is an empty list.
	 */
	private List<City> getServiceCity() {

		List<City> cityList = new ArrayList<City>();
		if (!TextUtils.isEmpty(user_province_id)) {

			String str = FileUtils.getFromAssets("city.json", this);
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(str);

				// Stops at the first entry whose "pid" equals the chosen id. For example, with id
				// "3", only the "city" array of the object with pid "3" is converted.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String pid = jsonObject.optString("pid");
					if (user_province_id.equals(pid)) {
						List<City> citys = (List<City>) Json2JavaTool
								.toJavaList(City.class,
										jsonObject.getJSONArray("city"));
						cityList.addAll(citys);
						break;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return cityList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For request code 101, the bank data is reloaded only if a session id exists.
		if(requestCode==101) {
			if(JC258.sid!=null) {
				getBankInfo();	
			}
		}
	}

}
