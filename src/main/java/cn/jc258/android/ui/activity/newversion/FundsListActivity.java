/*
 * Shows the user's funds records as a paged list and lets them filter the list by period and by
 * record category, each through a dialog that is built the first time it is needed. Pages of 20
 * rows come from GetFundsList, run through JcRequestProxy. getDate asks for page + 1 as long as
 * that does not pass totalPages, and its callback stores the returned page and total, then either
 * replaces or appends the adapter's rows. The scroll listener drives loading as the end of the
 * list comes into view, and isRuning stops it from sending a second request meanwhile. Tapping a
 * button in either dialog changes the pending fields and request strings at once, but only that
 * dialog's confirm button resets paging, clears the list and fetches again.
 */
package cn.jc258.android.ui.activity.newversion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.funds.FundsListLogsEntity;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetFundsList;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.tabversion.BlueCallCenterActivity;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FundsListActivity extends BaseActivity {

	private LinearLayout top_change_bar;

	private Dialog changeBallTypeDialog = null;
	/**
	 * Category dialog, built once like the time dialog and then shown again on later taps.
	 */
	private Dialog changeBallTypeDialogType = null;

	private LinearLayout act_funds_list_business_time, act_funds_list_detail_type;
	private TextView act_funds_list_business_time_text, act_funds_list_detail_type_text;

	private ListView act_funds_listView;
	private FundsListAdapter adapter;

	/**
	 * Pending category from the type dialog: 0 to 5, or 7 for the last button, and never 6.
	 */
	private int detailType = 0;
	/**
	 * Pending period from the time dialog: 0 all, 1 week, 2 one month, 3 three months. The same
	 * value indexes the cancel button's array.
	 */
	private int businessTime = 0;
	private int confirmedTime = 0; // the choice the last confirm applied
	private int confirmedType = 0; // the category the last confirm applied
	/**
	 * Last page the server reported as loaded. 0 means none yet, so the next request asks for page
	 * 1 and setData replaces the rows instead of appending.
	 */
	private int page = 0;
	/**
	 * Page count from the last reply. Starting at 1 lets the first request pass getDate's bound.
	 */
	private int totalPages = 1;
	/**
	 * Set while a request is out so the scroll listener does not start a second fetch; the request
	 * callback clears it.
	 */
	private boolean isRuning = false;

	/**
	 * Filter strings sent with every GetFundsList request. The "all" choices set them to empty
	 * strings.
	 */
	private String deal_type = "";
	private String start_time = "";
	private String end_time = "";

	/**
	 * Labels written into the filter bar when a dialog's confirm button is tapped.
	 */
	private String detail_type_text = "全部";
	private String business_time_text = "全部";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_funds_list);
		setWidgetState();
		setIntiWidget();
		// No request is made here. The first fetch comes from the scroll listener in
		// setIntiWidget.
		page = 0;
		totalPages = 1;
	}

	private void setWidgetState() {
		setHeaderTitle("资金明细");

		showLeftButton("", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// app_type values 4, 5 and 6 open CallCenterActivity; any other value opens
		// BlueCallCenterActivity. Both use the same icon.
		if (JC258.app_type != 4 && JC258.app_type != 5
				&& JC258.app_type != 6) {
			showRightButton("", new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(FundsListActivity.this, BlueCallCenterActivity.class);
					startActivity(intent);
				}
			}, R.drawable.app_header_right_img_kf);
		} else {
			showRightButton("", new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(FundsListActivity.this, CallCenterActivity.class);
					startActivity(intent);
				}
			}, R.drawable.app_header_right_img_kf);
		}

	}

	private void setIntiWidget() {
		top_change_bar = (LinearLayout) findViewById(R.id.top_change_bar);
		act_funds_list_detail_type_text = (TextView) findViewById(R.id.act_funds_list_detail_type_text);
		act_funds_list_business_time_text = (TextView) findViewById(R.id.act_funds_list_business_time_text);
		act_funds_list_business_time = (LinearLayout) findViewById(R.id.act_funds_list_business_time);
		act_funds_list_detail_type = (LinearLayout) findViewById(R.id.act_funds_list_detail_type);

		// The header is rescaled to the screen width, and addHeaderView is called before
		// setAdapter, which older Android versions require.
		View handerView = View.inflate(this, R.layout.act_funds_list_hander,
				null);
		RelayoutTool.relayoutViewHierarchy(handerView, JC258.screenWidthScale);

		act_funds_listView = (ListView) findViewById(R.id.act_funds_listView);
		act_funds_listView.addHeaderView(handerView);
		adapter = new FundsListAdapter(this);
		act_funds_listView.setAdapter(adapter);

		// 添加滚动事件
		act_funds_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			}

			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Holds when the last row is visible. The header counts in totalItemCount, so this
				// also holds while the adapter is empty, which is how the first page gets
				// requested. getDate itself stops once page reaches totalPages.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount
						&& totalItemCount > 0
						&& !FundsListActivity.this.isRuning) {
					getDate();
				}
			}

		});

		act_funds_list_business_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showChangeBallTypeDialogTime();
			}
		});

		act_funds_list_detail_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showChangeBallTypeDialogType();
			}
		});

		// Only app types other than 4, 5 and 6 get the blue filter bar.
		if (JC258.app_type != 4 && JC258.app_type != 5
				&& JC258.app_type != 6 ) {
			top_change_bar.setBackgroundColor(getResources().getColor(
					R.color.navige_bar_bg_blue));
		}
	}

	/**
	 * Sets end_time to today as yyyy-MM-dd. Each time button except "all" calls this just before
	 * computing start_time.
	 */
	private void getTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		end_time = sDateFormat.format(new java.util.Date());
		Log.d("time", "日期：" + end_time);
	}

	/**
	 * Sets start_time to seven days before today. It subtracts 7 from the day and, when the result
	 * drops below 1, adds the length of the previous month. Example: day 3 of month 3 in a
	 * non-leap year gives -4, then month 2, plus 28, so day 24 of month 2.
	 */
	private void getLastWeek() {
		Date date = new Date();
		int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
		int month = Integer.parseInt(new SimpleDateFormat("MM").format(date));
		int day = Integer.parseInt(new SimpleDateFormat("dd").format(date)) - 7;

		if (day < 1) {

			month--;

			// Month 0 means December of the year before. For example, day 5 of month 1 gives -2 +
			// 31 = day 29 of month 12.
			if (month == 0) {
				month = 12;
				year--;
			}

			if (month == 4 || month == 6 || month == 9 || month == 11) {
				day += 30;
			} else if (month == 1 || month == 3 || month == 5 || month == 7
					|| month == 8 || month == 10 || month == 12) {
				day += 31;
			} else if (month == 2) {

				// && binds tighter than ||, so this is the Gregorian leap-year test: divisible by
				// 400, or divisible by 4 but not by 100.
				if ((year % 400 == 0) || (year % 4 == 0) && (year % 100 != 0)) {
					day += 29;
				} else {
					day += 28;
				}

			}

		}

		String y = year + "";
		String m = "";
		String d = "";

		// Pads month and day to two digits so start_time has the same yyyy-MM-dd shape as
		// end_time.
		if (month < 10) {
			m = "0" + month;
		} else {
			m = month + "";
		}

		if (day < 10) {
			d = "0" + day;
		} else {
			d = day + "";
		}

		start_time = y + "-" + m + "-" + d;
		Log.d("lastTime", "上一周：" + end_time);
	}

	/**
	 * Sets start_time to the same day allMonth months back. When the month falls to zero or below,
	 * whole years are taken off. For example, month 1 minus 3 gives -2: yearFlag is 2/12 + 1 = 1
	 * and monthFlag is 2, so the result is month 10 of the previous year; month 0 gives month 12.
	 */
	private void getLastMouth(int allMonth) {
		Date date = new Date();
		int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
		int month = Integer.parseInt(new SimpleDateFormat("MM").format(date)) - allMonth;
		int day = Integer.parseInt(new SimpleDateFormat("dd").format(date));

		if (month <= 0) {
			int yearFlag = (month * -1) / 12 + 1; // 需要减少的年数
			int monthFlag = ((month * -1) % 12);
			year = year - yearFlag;
			month = 12 - monthFlag;
		} else {
			// Only when the target month is still in the current year is a day past 28 cut to that
			// month's length. For example, day 31 going back one month from month 5 becomes day 30
			// of month 4, and February gets 28 or 29 by the leap rule.
			if (day > 28) {
				if (month == 2) {

					if ((year % 400 == 0) || (year % 4 == 0) && (year % 100 != 0)) {
						day = 29;
					} else {
						day = 28;
					}

				} else if (month == 4 || month == 6 || month == 9 || month == 11) {
					if (day == 31) {
						day = 30;
					}
				}
			}
		}
		String y = year + "";
		String m = "";
		String d = "";
		if (month < 10) {
			m = "0" + month;
		} else {
			m = month + "";
		}
		if (day < 10) {
			d = "0" + day;
		} else {
			d = day + "";
		}
		start_time = y + "-" + m + "-" + d;
		Log.d("lastTime", allMonth + "个月：" + end_time);
	}

	/**
	 * Requests the page after the last loaded one, 20 rows, with the current filter strings. After
	 * page 3 of 3 the check is 4 <= 3, so scrolling further sends nothing.
	 */
	private void getDate() {
		if ((page + 1) <= totalPages) {
			this.isRuning = true;

			final GetFundsList request = new GetFundsList(this, page + 1, 20,
					deal_type, start_time, end_time);

			Runnable callBack = new Runnable() {

				@Override
				public void run() {
					// Both counters are taken from the reply, so page follows what the server
					// returned rather than what was asked for.
					totalPages = request.getTotalPages();
					page = request.getPage();
					List<FundsListLogsEntity> funds = request
							.getFundsListEntity();
					isRuning = false;
					// A null or empty list leaves the rows unchanged, although page and totalPages
					// have already been updated.
					if (funds != null && !funds.isEmpty()) {
						setData(funds);
					}
				}
			};

			JcRequestProxy req = new JcRequestProxy(this, request,
					callBack, true, false);
			req.execute();
		}
	}

	private void setData(List<FundsListLogsEntity> funds) {
		// Page 1 replaces all rows, which is the path a reload after confirm takes; later pages
		// are appended.
		if (page == 1) {
			adapter.resteDate(funds);
		} else {
			adapter.addDatas(funds);
		}
	}

	private void showChangeBallTypeDialogTime() {
		// The dialog is built once and reused. Cancel taps back the choice the last confirm
		// applied, so the buttons and the time filter stay as it set them.
		if (changeBallTypeDialog != null) {
			changeBallTypeDialog.show();
		} else {
			final View dView = View.inflate(this, R.layout.act_funds_time, null);
			RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
			changeBallTypeDialog = UiHelper.buildDialog(this, dView);

			View cancel = dView.findViewById(R.id.act_funds_list_time_cancel);
			final Button act_funds_list_time_all = (Button) dView.findViewById(R.id.act_funds_list_time_all);
			final Button act_funds_list_time_week = (Button) dView.findViewById(R.id.act_funds_list_time_week);
			final Button act_funds_list_time_mouth = (Button) dView.findViewById(R.id.act_funds_list_time_mouth);
			final Button act_funds_list_time_mouths = (Button) dView.findViewById(R.id.act_funds_list_time_mouths);
			Button act_funds_list_time_confirm = (Button) dView.findViewById(R.id.act_funds_list_time_confirm);

			if (JC258.app_type != 4 && JC258.app_type != 5
					&& JC258.app_type != 6) {
				act_funds_list_time_confirm
						.setBackgroundResource(R.drawable.blue_btn_pressed);
			}

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Replays a click on the button at confirmedTime. That re-runs the button's
					// handler, which rewrites businessTime, the label text and both time strings.
					// For the week and month choices the dates are recomputed from today.
					new Button[] { act_funds_list_time_all, act_funds_list_time_week, act_funds_list_time_mouth, act_funds_list_time_mouths }[confirmedTime].performClick();
					changeBallTypeDialog.cancel();
				}
			});

			// businessTime is written only by this dialog's own handlers, so on this first build
			// it is still 0 and the "all" button starts selected.
			switch (businessTime) {
			case 0:
				act_funds_list_time_all.setSelected(true);
				break;
			case 1:
				act_funds_list_time_week.setSelected(true);
				break;
			case 2:
				act_funds_list_time_mouth.setSelected(true);
				break;
			case 3:
				act_funds_list_time_mouths.setSelected(true);
				break;
			default:
				break;
			}

			act_funds_list_time_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Emptying both time strings removes the date range from later requests.
					act_funds_list_time_all.setSelected(true);
					act_funds_list_time_week.setSelected(false);
					act_funds_list_time_mouth.setSelected(false);
					act_funds_list_time_mouths.setSelected(false);
					businessTime = 0;
					start_time = "";
					end_time = "";
					business_time_text = "全部";
				}
			});

			act_funds_list_time_week.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					act_funds_list_time_week.setSelected(true);
					act_funds_list_time_all.setSelected(false);
					act_funds_list_time_mouth.setSelected(false);
					act_funds_list_time_mouths.setSelected(false);
					businessTime = 1;
					// getTime has to run as well, because the "all" handler may have left end_time
					// empty.
					getTime();
					getLastWeek();
					business_time_text = "一周";
				}
			});

			act_funds_list_time_mouth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					act_funds_list_time_mouth.setSelected(true);
					act_funds_list_time_all.setSelected(false);
					act_funds_list_time_week.setSelected(false);
					act_funds_list_time_mouths.setSelected(false);
					businessTime = 2;
					getTime();
					getLastMouth(1);
					business_time_text = "一月";
				}
			});

			act_funds_list_time_mouths.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					act_funds_list_time_mouths.setSelected(true);
					act_funds_list_time_all.setSelected(false);
					act_funds_list_time_week.setSelected(false);
					act_funds_list_time_mouth.setSelected(false);
					businessTime = 3;
					getTime();
					getLastMouth(3);
					business_time_text = "三月";
				}
			});

			act_funds_list_time_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only confirm commits the choice. It records the pending value for cancel to
					// restore and resets paging so the reply goes through setData's page-1 replace
					// path. It also clears the shown rows and fetches at once instead of waiting
					// for a scroll.
					changeBallTypeDialog.cancel();
					confirmedTime = businessTime;
					page = 0;
					totalPages = 1;
					adapter.clear();
					act_funds_list_business_time_text.setText(business_time_text);
					getDate();
				}
			});

		}
	}

	/**
	 * Follows the same build-once pattern as the time dialog, for the record category. deal_type
	 * carries the chosen code string into GetFundsList.
	 */
	private void showChangeBallTypeDialogType() {
		if (changeBallTypeDialogType != null) {
			changeBallTypeDialogType.show();
		} else {
			final View dView = View.inflate(this, R.layout.act_funds_type, null);
			RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
			changeBallTypeDialogType = UiHelper.buildDialog(this, dView);

			View cancel = dView.findViewById(R.id.act_funds_list_type_cancel);
			final Button act_funds_list_type_all = (Button) dView.findViewById(R.id.act_funds_list_type_all);
			final Button act_funds_list_type_lottery = (Button) dView.findViewById(R.id.act_funds_list_type_lottery);
			final Button act_funds_list_type_recharge = (Button) dView.findViewById(R.id.act_funds_list_type_recharge);
			final Button act_funds_list_type_withdraw = (Button) dView.findViewById(R.id.act_funds_list_type_withdraw);
			final Button act_funds_list_type_send_prize = (Button) dView.findViewById(R.id.act_funds_list_type_send_prize);
			final Button act_funds_list_type_envelopes = (Button) dView.findViewById(R.id.act_funds_list_type_envelopes);
			final Button act_funds_list_type_other = (Button) dView.findViewById(R.id.act_funds_list_type_other);
			Button act_funds_list_type_confirm = (Button) dView.findViewById(R.id.act_funds_list_type_confirm);

			if (JC258.app_type != 4 && JC258.app_type != 5
					&& JC258.app_type != 6) {
				act_funds_list_type_confirm
						.setBackgroundResource(R.drawable.blue_btn_pressed);
			}

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The null at index 6 makes each position equal the detailType value its
					// button sets, with 7 for the last button. detailType is never 6, so the null
					// entry is never clicked.
					new Button[] { act_funds_list_type_all, act_funds_list_type_lottery, act_funds_list_type_recharge, act_funds_list_type_withdraw, act_funds_list_type_send_prize, act_funds_list_type_envelopes, null, act_funds_list_type_other }[confirmedType].performClick();
					changeBallTypeDialogType.cancel();
				}
			});

			// As with the time dialog, detailType is still 0 on this first build, so the "all"
			// button is the one selected.
			switch (detailType) {
			case 0:
				act_funds_list_type_all.setSelected(true);
				break;
			case 1:
				act_funds_list_type_lottery.setSelected(true);
				break;
			case 2:
				act_funds_list_type_recharge.setSelected(true);
				break;
			case 3:
				act_funds_list_type_withdraw.setSelected(true);
				break;
			case 4:
				act_funds_list_type_send_prize.setSelected(true);
				break;
			case 5:
				act_funds_list_type_envelopes.setSelected(true);
				break;
			case 7:
				act_funds_list_type_other.setSelected(true);
				break;
			default:
				break;
			}

			act_funds_list_type_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					act_funds_list_type_all.setSelected(true);
					act_funds_list_type_lottery.setSelected(false);
					act_funds_list_type_recharge.setSelected(false);
					act_funds_list_type_withdraw.setSelected(false);
					act_funds_list_type_send_prize.setSelected(false);
					act_funds_list_type_envelopes.setSelected(false);
					act_funds_list_type_other.setSelected(false);

					// The "all" choice sends an empty deal_type.
					detailType = 0;
					deal_type = "";
					detail_type_text = "全部";
				}
			});

			act_funds_list_type_lottery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					act_funds_list_type_all.setSelected(false);
					act_funds_list_type_lottery.setSelected(true);
					act_funds_list_type_recharge.setSelected(false);
					act_funds_list_type_withdraw.setSelected(false);
					act_funds_list_type_send_prize.setSelected(false);
					act_funds_list_type_envelopes.setSelected(false);
					act_funds_list_type_other.setSelected(false);

					detailType = 1;
					// Each category button sets its own code string, separate from its detailType
					// number. A new button needs both values, plus matching entries in the cancel
					// array and in the switch.
					deal_type = "30";
					detail_type_text = "购彩";
				}
			});

			act_funds_list_type_recharge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					act_funds_list_type_all.setSelected(false);
					act_funds_list_type_lottery.setSelected(false);
					act_funds_list_type_recharge.setSelected(true);
					act_funds_list_type_withdraw.setSelected(false);
					act_funds_list_type_send_prize.setSelected(false);
					act_funds_list_type_envelopes.setSelected(false);
					act_funds_list_type_other.setSelected(false);

					detailType = 2;
					deal_type = "10";
					detail_type_text = "充值";
				}
			});

			act_funds_list_type_withdraw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					act_funds_list_type_all.setSelected(false);
					act_funds_list_type_lottery.setSelected(false);
					act_funds_list_type_recharge.setSelected(false);
					act_funds_list_type_withdraw.setSelected(true);
					act_funds_list_type_send_prize.setSelected(false);
					act_funds_list_type_envelopes.setSelected(false);
					act_funds_list_type_other.setSelected(false);

					detailType = 3;
					deal_type = "20";
					detail_type_text = "提现";
				}
			});

			act_funds_list_type_send_prize.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					act_funds_list_type_all.setSelected(false);
					act_funds_list_type_lottery.setSelected(false);
					act_funds_list_type_recharge.setSelected(false);
					act_funds_list_type_withdraw.setSelected(false);
					act_funds_list_type_send_prize.setSelected(true);
					act_funds_list_type_envelopes.setSelected(false);
					act_funds_list_type_other.setSelected(false);

					detailType = 4;
					deal_type = "32";
					detail_type_text = "派奖";
				}
			});

			act_funds_list_type_envelopes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					act_funds_list_type_all.setSelected(false);
					act_funds_list_type_lottery.setSelected(false);
					act_funds_list_type_recharge.setSelected(false);
					act_funds_list_type_withdraw.setSelected(false);
					act_funds_list_type_send_prize.setSelected(false);
					act_funds_list_type_envelopes.setSelected(true);
					act_funds_list_type_other.setSelected(false);

					detailType = 5;
					deal_type = "14";
					detail_type_text = "红包";
				}
			});

			act_funds_list_type_other.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					act_funds_list_type_all.setSelected(false);
					act_funds_list_type_lottery.setSelected(false);
					act_funds_list_type_recharge.setSelected(false);
					act_funds_list_type_withdraw.setSelected(false);
					act_funds_list_type_send_prize.setSelected(false);
					act_funds_list_type_envelopes.setSelected(false);
					act_funds_list_type_other.setSelected(true);

					detailType = 7;
					deal_type = "0";
					detail_type_text = "其他";
				}
			});

			act_funds_list_type_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					changeBallTypeDialogType.cancel();
					// Runs the same commit sequence as the time dialog's confirm, applied to the
					// category. The time strings are sent as they currently stand.
					confirmedType = detailType;
					page = 0;
					totalPages = 1;
					adapter.clear();
					act_funds_list_detail_type_text.setText(detail_type_text);
					getDate();
				}
			});
		}
	}

}
