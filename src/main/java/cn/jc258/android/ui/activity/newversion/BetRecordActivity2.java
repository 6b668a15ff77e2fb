/*
 * Shows the user's betting history in three tabs (all, win and world cup) on two ListViews that
 * are swapped by visibility. The all and win tabs share one adapter and one set of paging fields:
 * page, totalPages and isRuning. The world cup tab has its own list, adapter and paging fields:
 * curPage, totalPage and isBusy. Each page is fetched through JcRequestProxy, whose callback
 * stores the paging numbers from the reply and adds the rows, and each list's scroll listener asks
 * for the next page when its last row comes into view. A filter dialog sets the type and date
 * strings sent with the all-bets request, and its confirm button restarts that list from page 1.
 */
package cn.jc258.android.ui.activity.newversion;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.BetRecord;
import cn.jc258.android.entity.worldcup.GyjLog;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.ChangedRecordList2;
import cn.jc258.android.net.user.GetBetRecordList2;
import cn.jc258.android.net.user.GetUserBonus;
import cn.jc258.android.net.worldcup.GetGyjLogs;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.PreferencesUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 投注记录
 ***/

public class BetRecordActivity2 extends BaseActivity implements OnClickListener {
    /**
     * Intent extra holding one of the TYPE constants; when it is missing, onCreate falls back to
     * TYPE_ALL.
     */
    public static final String INTENT_EXTRA_RECORD_TYPE = "record_type";
    public static final int TYPE_ALL = 0; // 只查询彩票投注记录
    public static final int TYPE_WIN = 1; // 查询中奖记录
    /**
     * The three TYPE values also serve as indexes into act_bet_record_button and as the num that
     * onClick passes to changeButtonDown.
     */
    public static final int TYPE_WORLD_CUP = 2;

    /**
     * Tab buttons in TYPE order (all, win, world cup). getControl fills the array before anything
     * reads it.
     */
    private Button[] act_bet_record_button = new Button[3];
    private Button act_bet_record_all_button;
    private Button act_bet_record_wan_button;
    private Button act_bet_record_worldcup_button;
    private ListView bet_record_list = null;
    /**
     * Adapter shared by the all and win tabs. onClick clears it before switching between them, so
     * rows from one tab never mix with the other.
     */
    private PlanAdapter mNormalAdapter = new PlanAdapter();
    /**
     * Current tab; the normal list's scroll listener reads it to choose which request initData
     * sends.
     */
    private int type = TYPE_ALL;
    /**
     * Last page number of the normal list as reported back by the server. 0 means nothing is
     * loaded yet, and each request asks for page + 1.
     */
    private int page = 0;

    /**
     * Starts at 1 so the guard page + 1 > totalPages lets the first request through; each reply
     * replaces it with the server's count.
     */
    private int totalPages = 1;
    /**
     * Set when a normal-list request is sent and cleared in its callback. While it is set, the
     * scroll listener sends nothing, which keeps one page from being requested twice.
     */
    private boolean isRuning = false;
    private RelativeLayout app_header_rlayout_right;
    /**
     * Built on the first opening and then only shown and cancelled, so its buttons keep their
     * selected state between openings.
     */
    private Dialog changeBallTypeDialog = null;
    /**
     * Pending date choice in the dialog: 0 all time, 1 last week, 2 last month, 3 last three
     * months.
     */
    private int selectTime = 0;
    /**
     * Pending type choice in the dialog: 0 for the all button, 1 for color_foot, 2 for
     * color_break.
     */
    private int colorKindOf = 0;
    private int confirmedTime = 0, confirmedColor = 0; // the choices the last confirm applied

    /**
     * Bonus text from GetUserBonus; it stays null until that request returns.
     */
    private String bonus = null;
    private TextView act_bet_record_list_header_text;
    private TextView tv_no_data;
    private LinearLayout act_bet_record_list_header_lay;
    /**
     * Header row of bet_record_list. It counts in totalItemCount, so the scroll listener can load
     * even while the adapter holds no rows.
     */
    private View handerView;
    /**
     * Date range sent with GetBetRecordList2 as yyyy-MM-dd strings, and both are empty for no
     * range. Only initBetData sends them; initChangedData does not.
     */
    private String start_time = "";
    private String end_time = "";
    /**
     * Type filter for GetBetRecordList2: empty for all, "0" from color_foot and "1" from
     * color_break.
     */
    private String typeLt = "";
    private int changeType = 0;

    /**
     * Raw preference text. Boolean.parseBoolean is true only for "true" in any case, so the empty
     * default hides the world cup tab.
     */
    private String is_show_gyj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bet_record_list2);
        // 获取从其他页面跳转过来
        type = getIntent().getIntExtra(INTENT_EXTRA_RECORD_TYPE, TYPE_ALL);
        is_show_gyj = PreferencesUtil.getPreferences("is_show_gyj", "");
        // initHeader must run before getControl, because getControl uses app_header_rlayout_right,
        // which initHeader looks up.
        initHeader(type);
        getControl();
        // No request is sent here. The first page comes from the normal list's scroll listener
        // once the list with its header is laid out.
        initWidget();
        page = 0;
        totalPages = 1; // 为了第一次点击加载数据。
        if (!Boolean.parseBoolean(is_show_gyj)) {
            act_bet_record_worldcup_button.setVisibility(View.GONE);
        }

        // The bonus request runs alongside the first page load, and it returns at once when no
        // account is cached.
        getUserBonus();// 中奖记录
    }

    /**
     * Wires the back and filter buttons and sets the title for the starting tab. TYPE_WORLD_CUP
     * matches no case, so it gets no title here and the filter button's visibility is left
     * unchanged.
     */
    private void initHeader(int _type) {
        showLeftButton("返回", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right header button opens the filter dialog. It is made visible only for TYPE_ALL,
        // because the filter reaches only initBetData.
        showRightButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangeBallTypeDialog();
            }
        }, R.drawable.app_header_right_img_select);
        app_header_rlayout_right = (RelativeLayout) findViewById(R.id.app_header_rlayout_right);

        switch (_type) {
            case TYPE_ALL:
                setHeaderTitle("投注记录");
                app_header_rlayout_right.setVisibility(View.VISIBLE);
                break;
            case TYPE_WIN:
                setHeaderTitle("中奖记录");
                app_header_rlayout_right.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Looks up the three tab buttons, marks the one for the starting type as chosen and registers
     * this activity as the click listener for all three.
     */
    private void getControl() {
        act_bet_record_button[0] = act_bet_record_all_button = (Button) findViewById(R.id.act_bet_record_all_button);

        act_bet_record_button[1] = act_bet_record_wan_button = (Button) findViewById(R.id.act_bet_record_wan_button);
        act_bet_record_button[2] = act_bet_record_worldcup_button = (Button) findViewById(R.id.act_bet_record_worldcup_button);

        // Maps the starting type to its button index. For TYPE_WORLD_CUP the header button is left
        // as initHeader set it.
        int num = 0;
        switch (type) {
            case TYPE_ALL:
                num = 0;
                app_header_rlayout_right.setVisibility(View.VISIBLE);
                break;
            case TYPE_WIN:
                num = 1;
                app_header_rlayout_right.setVisibility(View.GONE);
                break;
            case TYPE_WORLD_CUP:
                num = 2;
                break;
        }
        // The button is marked selected and disabled, as after a tap, without loading any data.
        // The scroll listener loads the first page.
        act_bet_record_button[num].setSelected(true);
        act_bet_record_button[num].setEnabled(false);
        act_bet_record_button[num].setTextColor(Color.parseColor("#f9df33"));
        act_bet_record_all_button.setOnClickListener(this);
        act_bet_record_wan_button.setOnClickListener(this);
        act_bet_record_worldcup_button.setOnClickListener(this);

    }

    /**
     * Makes button num the chosen one and resets every other button to enabled, unselected and
     * white. This re-enables the button disabled for an earlier tab. The load runs only when
     * button num was not already selected, so each call starts at most one list.
     */
    private void changeButtonDown(int num) {
        for (int i = 0; i < act_bet_record_button.length; i++) {
            if (i == num && !act_bet_record_button[i].isSelected()) {
                act_bet_record_button[i].setSelected(true);
                act_bet_record_button[i].setTextColor(Color.parseColor("#f9df33"));
                // onClick has already set type, so type decides which list is loaded.
                if (type != TYPE_WORLD_CUP) {// 切换到普通投注订单列表
                    doSelectNormalRecord();
                } else {// 切换到世界杯投注订单列表
                    doSelectWorldcupRecord();
                }
            } else if (i != num) {
                act_bet_record_button[i].setEnabled(true);
                act_bet_record_button[i].setSelected(false);
                act_bet_record_button[i].setTextColor(Color.parseColor("#ffffff"));
            }

        }

    }

    /**
     * 切换到普通投注订单列表
     */
    private void doSelectNormalRecord() {
        // Resets paging so that initData asks for page 1. When that reply reports page 1, setData
        // replaces the rows.
        bet_record_list_worldcup.setVisibility(View.GONE);
        bet_record_list.setVisibility(View.VISIBLE);
        page = 0;
        totalPages = 1;
        initData(type);
    }

    /**
     * 切换到世界杯投注订单列表
     */
    private void doSelectWorldcupRecord() {
        bet_record_list.setVisibility(View.GONE);
        bet_record_list_worldcup.setVisibility(View.VISIBLE);
        // The world cup list is cleared and starts again from page 1.
        curPage = 0;
        gyjDatas.clear();
        mWorldcupAdapter.notifyDataSetChanged();
        reqGyjData();
    }

    /**
     * 更改购彩记录的类型
     */
    private void showChangeBallTypeDialog() {
        // Later openings reuse the built dialog, so the selection switches below run only once,
        // when it is first built.
        if (null != changeBallTypeDialog) {
            changeBallTypeDialog.show();
        } else {
            // The dialog view is scaled with the same screen factor as the list rows before the
            // dialog is built around it.
            View dView = View.inflate(this, R.layout.act_bet_record_list_select, null);
            RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
            changeBallTypeDialog = UiHelper.buildDialog(this, dView);
            View cancel = dView.findViewById(R.id.act_bet_record_list_cancel);

            final Button act_bet_record_list_color_all = (Button) dView.findViewById(R.id.act_bet_record_list_color_all);
            final Button act_bet_record_list_color_foot = (Button) dView.findViewById(R.id.act_bet_record_list_color_foot);
            final Button act_bet_record_list_color_break = (Button) dView.findViewById(R.id.act_bet_record_list_color_break);

            final Button act_bet_record_list_time_all = (Button) dView.findViewById(R.id.act_bet_record_list_time_all);
            final Button act_bet_record_list_time_week = (Button) dView.findViewById(R.id.act_bet_record_list_time_week);
            final Button act_bet_record_list_time_mouth = (Button) dView.findViewById(R.id.act_bet_record_list_time_mouth);
            final Button act_bet_record_list_time_mouths = (Button) dView.findViewById(R.id.act_bet_record_list_time_mouths);

            final Button act_bet_record_list_confirm = (Button) dView.findViewById(R.id.act_bet_record_list_confirm);

            // 选择器点击
            cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog without reloading, and taps back the choices the
                    // last confirm applied, so typeLt, start_time and end_time stay as it set them.
                    new Button[] { act_bet_record_list_color_all, act_bet_record_list_color_foot, act_bet_record_list_color_break }[confirmedColor].performClick();
                    new Button[] { act_bet_record_list_time_all, act_bet_record_list_time_week, act_bet_record_list_time_mouth, act_bet_record_list_time_mouths }[confirmedTime].performClick();
                    changeBallTypeDialog.cancel();
                }
            });

            // 数据加载上次选择状态
            switch (colorKindOf) {
                case 0:
                    act_bet_record_list_color_all.setSelected(true);
                    break;
                case 1:
                    act_bet_record_list_color_foot.setSelected(true);
                    break;
                case 2:
                    act_bet_record_list_color_break.setSelected(true);
                    break;
            }

            switch (selectTime) {
                case 0:
                    act_bet_record_list_time_all.setSelected(true);
                    break;
                case 1:
                    act_bet_record_list_time_week.setSelected(true);
                    break;
                case 2:
                    act_bet_record_list_time_mouth.setSelected(true);

                    break;
                case 3:
                    act_bet_record_list_time_mouths.setSelected(true);
                    break;
            }

            // Each type button selects itself, clears the other two and sets colorKindOf and
            // typeLt. Nothing is requested until confirm.
            act_bet_record_list_color_all.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    act_bet_record_list_color_all.setSelected(true);
                    act_bet_record_list_color_foot.setSelected(false);
                    act_bet_record_list_color_break.setSelected(false);
                    colorKindOf = 0;
                    typeLt = "";

                }
            });
            act_bet_record_list_color_foot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    act_bet_record_list_color_foot.setSelected(true);
                    act_bet_record_list_color_all.setSelected(false);
                    act_bet_record_list_color_break.setSelected(false);
                    colorKindOf = 1;
                    typeLt = "0";
                }
            });
            act_bet_record_list_color_break.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    act_bet_record_list_color_break.setSelected(true);
                    act_bet_record_list_color_all.setSelected(false);
                    act_bet_record_list_color_foot.setSelected(false);
                    colorKindOf = 2;
                    typeLt = "1";
                }
            });

            // The all-time button clears both dates, so the request carries no range.
            act_bet_record_list_time_all.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    act_bet_record_list_time_all.setSelected(true);
                    act_bet_record_list_time_week.setSelected(false);
                    act_bet_record_list_time_mouth.setSelected(false);
                    act_bet_record_list_time_mouths.setSelected(false);
                    selectTime = 0;
                    start_time = "";
                    end_time = "";
                }
            });
            // Each dated button sets end_time to today through getTime and start_time through
            // getLastWeek or getLastMouth. The start is computed from the current date, not from
            // end_time.
            act_bet_record_list_time_week.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    act_bet_record_list_time_week.setSelected(true);
                    act_bet_record_list_time_all.setSelected(false);
                    act_bet_record_list_time_mouth.setSelected(false);
                    act_bet_record_list_time_mouths.setSelected(false);
                    selectTime = 1;
                    getTime();
                    getLastWeek();
                }
            });
            // One month back through getLastMouth(1), with the day clamped to the end of that
            // month.
            act_bet_record_list_time_mouth.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    act_bet_record_list_time_mouth.setSelected(true);
                    act_bet_record_list_time_all.setSelected(false);
                    act_bet_record_list_time_week.setSelected(false);
                    act_bet_record_list_time_mouths.setSelected(false);
                    selectTime = 2;
                    getTime();
                    getLastMouth(1);
                }
            });
            // Three months back through getLastMouth(3).
            act_bet_record_list_time_mouths.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    act_bet_record_list_time_mouths.setSelected(true);
                    act_bet_record_list_time_all.setSelected(false);
                    act_bet_record_list_time_week.setSelected(false);
                    act_bet_record_list_time_mouth.setSelected(false);
                    selectTime = 3;
                    getTime();
                    getLastMouth(3);
                }
            });

            // Confirm stores the pending choices as the ones cancel restores, then restarts the
            // all-bets list. It sets page to 0 and totalPages to 1 so the guard passes, clears the
            // rows and has initBetData ask for page 1 with the new filters.
            act_bet_record_list_confirm.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    changeBallTypeDialog.cancel();
                    confirmedColor = colorKindOf;
                    confirmedTime = selectTime;
                    page = 0;
                    totalPages = 1;
                    mNormalAdapter.clear();
                    initBetData();
                }
            });

        }

    }

    /**
     * Sets up the normal list with its header, adapter and paging scroll listener, then does the
     * same for the world cup list.
     */
    private void initWidget() {

        handerView = View.inflate(this, R.layout.act_bet_record_list_header, null);
        RelayoutTool.relayoutViewHierarchy(handerView, JC258.screenWidthScale);
        bet_record_list = (ListView) findViewById(R.id.bet_record_list);

        bet_record_list.addHeaderView(handerView);

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        act_bet_record_list_header_text = (TextView) handerView.findViewById(R.id.act_bet_record_list_header_text);
        act_bet_record_list_header_lay = (LinearLayout) handerView.findViewById(R.id.act_bet_record_list_header_lay);
        bet_record_list.setAdapter(mNormalAdapter);
        bet_record_list.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row, header included, is in view. Example: a header plus 10
                // rows with 7 visible from index 4 gives 4 + 7 = 11 = totalItemCount, so the next
                // page is requested unless one is already in flight.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0 && !isRuning) {
                    initData(type);
                }
            }
        });

        // 世界杯投注日志
        initWidget_worldcup();
    }

    /**
     * page already holds the number from the reply. Page 1 replaces the rows, as after a tab
     * switch or a confirm, and any later page adds to them.
     */
    private void setData(List<BetRecord> records) {
        if (page == 1) {
            mNormalAdapter.resetDatas(records);
        } else {
            mNormalAdapter.addDatas(records);
        }
    }

    /**
     * Sends the next-page request for the given tab and shows the matching list. For the normal
     * tabs it first hides the bonus header, and the reply shows it again once rows arrive.
     */
    private void initData(int _type) {
        switch (_type) {
            case TYPE_WIN:
                app_header_rlayout_right.setVisibility(View.GONE);
                act_bet_record_list_header_lay.setVisibility(View.GONE);
                bet_record_list.setVisibility(View.VISIBLE);
                bet_record_list_worldcup.setVisibility(View.GONE);
                initChangedData();
                break;
            case TYPE_ALL:
                app_header_rlayout_right.setVisibility(View.VISIBLE);
                act_bet_record_list_header_lay.setVisibility(View.GONE);
                bet_record_list.setVisibility(View.VISIBLE);
                bet_record_list_worldcup.setVisibility(View.GONE);
                initBetData();
                break;
            case TYPE_WORLD_CUP:
                bet_record_list.setVisibility(View.GONE);
                bet_record_list_worldcup.setVisibility(View.VISIBLE);
                reqGyjData();
                break;
        }
    }

    /**
     * Fetches the user's bonus and shows it in the list header. Nothing is sent when no account is
     * cached.
     */
    private void getUserBonus() {

        if (CheckUtil.isEmpty(CacheDao.getAccount())) {// 未登录
            Log.d("BetRecrodActivity2.java---getUserBonus()", "getUserB");
            return;
        }

        final GetUserBonus request = new GetUserBonus(this);
        final Runnable callback = new Runnable() {

            @Override
            public void run() {
                bonus = request.getBonus();
                Log.d("test@@@@@@@@@@@@@@ bonus", "=====getUserBonus=====.bonus=====>" + bonus);
                // The header is shown only for a value that is not null, not the text "null", not
                // empty and not "0". Example: "12.5" shows as "12.5元".
                if (!"null".equals(bonus) && !TextUtils.isEmpty(bonus) && bonus.length() != 0 && !bonus.equals("0")) {
                    act_bet_record_list_header_lay.setVisibility(View.VISIBLE);
                    act_bet_record_list_header_text.setText(bonus + "元");

                    Lg.d("test", "=====getUserBonus=====.bonus=====>22222====>" + act_bet_record_list_header_text.getText().toString());
                } else {
                    act_bet_record_list_header_lay.setVisibility(View.GONE);
                }

            }
        };
        final JcRequestProxy proxy = new JcRequestProxy(this, request, callback, false, false);
        proxy.execute();
    }

    /**
     * Loads the next page of all bets with the current filters. Once every page is in, it only
     * shows the header and returns, so scrolling past the end sends nothing. Example: after page 3
     * of 3, 3 + 1 > 3 stops it.
     */
    private void initBetData() {
        if ((page + 1) > totalPages) {
            act_bet_record_list_header_lay.setVisibility(View.VISIBLE);
            return;
        }

        isRuning = true;
        // Asks for page + 1, but the callback stores the page number from the reply, not this one.
        final GetBetRecordList2 request = new GetBetRecordList2(this, page + 1, start_time, end_time, typeLt);
        final Runnable callback = new Runnable() {

            @Override
            public void run() {
                totalPages = request.getTotalPages();
                page = request.getPage();
                List<BetRecord> records = request.getBetRecords();

                // isRuning is cleared before the empty check, so even an empty reply lets a later
                // scroll try again.
                isRuning = false;
                // An empty page shows the no-data text and leaves the adapter's rows as they were.
                if (null == records || records.isEmpty()) {
                    act_bet_record_list_header_lay.setVisibility(View.GONE);
                    bet_record_list_worldcup.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                    return;
                }
                tv_no_data.setVisibility(View.GONE);

                act_bet_record_list_header_lay.setVisibility(View.VISIBLE);

                setData(records);
            }
        };
        final JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.execute();

    }

    /**
     * Paging works as in initBetData, but for the win tab: no filters are sent, and only rows with
     * przStatus 2 are kept from each page.
     */
    private void initChangedData() {
        if ((page + 1) > totalPages) {
            act_bet_record_list_header_lay.setVisibility(View.VISIBLE);
            return;
        }

        isRuning = true;
        final ChangedRecordList2 request = new ChangedRecordList2(this, page + 1);
        final Runnable callback = new Runnable() {

            @Override
            public void run() {
                totalPages = request.getTotalPages();
                page = request.getPage();
                List<BetRecord> records = request.getBetRecords();

                isRuning = false;
                if (null == records || records.isEmpty()) {
                    act_bet_record_list_header_lay.setVisibility(View.GONE);
                    bet_record_list.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                } else {
                    // The filtering happens here, so a page may give fewer rows or none. page
                    // still moves on to the server's number, and the next load asks for the page
                    // after it.
                    List<BetRecord> winRecords = new ArrayList<BetRecord>();
                    for (BetRecord record : records) {
                        if (record.przStatus == 2) {
                            // 已中奖
                            winRecords.add(record);
                        }
                    }

                    tv_no_data.setVisibility(View.GONE);

                    act_bet_record_list_header_lay.setVisibility(View.VISIBLE);
                    setData(winRecords);
                }
            }
        };
        final JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.execute();

    }

    /**
     * Holds the normal list's rows. resetDatas, addDatas and clear each notify the list after
     * changing them.
     */
    class PlanAdapter extends BaseAdapter {
        private List<BetRecord> datas = new ArrayList<BetRecord>();

        /**
         * Clears and then refills through addDatas, so the list is notified once, with the new
         * rows already in place.
         */
        public void resetDatas(List<BetRecord> newDatas) {
            datas.clear();
            addDatas(newDatas);
        }

        public void addDatas(List<BetRecord> newDatas) {
            datas.addAll(newDatas);
            notifyDataSetChanged();
        }

        public void clear() {
            datas.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public BetRecord getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given. The child views are looked up again on every
            // call.
            if (null == convertView) {
                convertView = View.inflate(getApplicationContext(), R.layout.act_bet_record_item2, null);
                RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
            }

            RelativeLayout act_bet_record_item_play_type_rel = (RelativeLayout) convertView.findViewById(R.id.act_bet_record_item_play_type_rel);
            ImageView act_bet_record_item_play_type_icon = (ImageView) convertView.findViewById(R.id.act_bet_record_item_play_type_icon);
            TextView act_bet_record_item_play_type = (TextView) convertView.findViewById(R.id.act_bet_record_item_play_type);
            TextView act_bet_record_item_time = (TextView) convertView.findViewById(R.id.act_bet_record_item_time);
            TextView act_bet_record_item_touzhujine = (TextView) convertView.findViewById(R.id.act_bet_record_item_touzhujine);
            TextView act_bet_record_item_zhongjiang = (TextView) convertView.findViewById(R.id.act_bet_record_item_zhongjiang);

            final BetRecord betRecord = datas.get(position);

            // Names containing 足球 get the football icon, and every other name gets the basketball
            // icon.
            if (betRecord.pname.indexOf("足球") != -1) {
                act_bet_record_item_play_type_icon.setBackgroundResource(R.drawable.act_record_footbal_ball1);
            } else {
                act_bet_record_item_play_type_icon.setBackgroundResource(R.drawable.act_bet_record_basketball);
            }

            // Splits the name with a dash after its second character, so "ABCDE" shows as
            // "AB-CDE". The name needs at least two characters.
            act_bet_record_item_play_type.setText(betRecord.pname.substring(0, 2) + "-" + betRecord.pname.substring(2));

            act_bet_record_item_time.setText(betRecord.time);

            // The amount text is parsed and cast to int, which drops any decimals: "12.80" shows
            // as 12元.
            float total = Float.parseFloat(betRecord.totalAmt);
            act_bet_record_item_touzhujine.setText(Html.fromHtml("<font color='#c7c7c7'>投注金额 </font><b><font color='#c7c7c7'>" + (int) total + "元</font></b>"));
            // Status 2 shows the prize amount with 元 in one colour. Any other status shows przAmt
            // alone in another colour.
            if (betRecord.przStatus == 2) {// 中彩
                act_bet_record_item_zhongjiang.setText(Html.fromHtml("<font color='#c7c7c7'>奖金 </font><b><font color='#ff5908'>" + betRecord.przAmt + "元</font></b>"));
            } else {
                act_bet_record_item_zhongjiang.setText(Html.fromHtml("<font color='#c7c7c7'>奖金 </font><b><font color='#20a678'>" + betRecord.przAmt + "</font></b>"));
            }
            // The listener below uses the captured betRecord to identify the row, not this tag.
            act_bet_record_item_play_type_rel.setTag(position);

            // Tapping the play-type area opens BetRecordDetailActivity2 with the order id, name
            // and time.
            act_bet_record_item_play_type_rel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(BetRecordActivity2.this, BetRecordDetailActivity2.class);
                    intent.putExtra("record_order_id", betRecord.id);
                    intent.putExtra("record_order_pname", betRecord.pname);
                    intent.putExtra("record_order_time", betRecord.time);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.act_bet_record_all_button:
                // Disabling the tapped button blocks repeat taps. changeButtonDown enables the
                // other buttons again.
                act_bet_record_all_button.setEnabled(false);
                act_bet_record_wan_button.setEnabled(true);
                app_header_rlayout_right.setVisibility(View.VISIBLE);
                changeType = 0;
                type = TYPE_ALL;
                mNormalAdapter.clear();
                changeButtonDown(0);
                break;
            case R.id.act_bet_record_wan_button:
                act_bet_record_wan_button.setEnabled(false);
                act_bet_record_all_button.setEnabled(true);
                app_header_rlayout_right.setVisibility(View.GONE);
                changeType = 1;
                type = TYPE_WIN;
                mNormalAdapter.clear();
                changeButtonDown(1);
                break;
            // The world cup tab keeps the normal adapter's rows. doSelectWorldcupRecord empties
            // only the world cup list.
            case R.id.act_bet_record_worldcup_button:
                act_bet_record_worldcup_button.setEnabled(false);
                type = TYPE_WORLD_CUP;// 设置世界杯投注记录数据
                changeButtonDown(2);
                break;
        }

    }

    /**
     * Sets end_time to today's date as yyyy-MM-dd, using the default time zone and locale.
     */
    private void getTime() {
        // 获取当前日期
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 定义日期的格式
        end_time = sDateFormat.format(new Date()); // 以当天日期为例，需要格式化一下
        Log.d("time", "日期：" + end_time);
    }

    /**
     * Sets start_time to the date seven days before today, working out the month and year borrow
     * by hand.
     */
    private void getLastWeek() {
        Date date = new Date();

        // Year, month and day are read as numbers from separate formats of the same Date.
        int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
        int month = Integer.parseInt(new SimpleDateFormat("MM").format(date));
        int day = Integer.parseInt(new SimpleDateFormat("dd").format(date));
        // 计算上一周，只需要把当前日期的天数减去7天，但是有几个特殊情况需要考虑进去：

        // 1、当前日期的”天“小于等于7天的时候，天数将为负数或零；

        // 2、需要考虑到上一个月的天数。
        day = day - 7;

        // Example: month 3, day 5 gives 5 - 7 = -2. The month becomes 2, and in a leap year -2 +
        // 29 = 27, so the start is day 27 of month 2. On day 1 of month 1, the month wraps to 12
        // of the year before and 1 - 7 + 31 = 25.
        if (day < 1) { // 减下来当天数将小于1的时候，需要考虑上一个月份
            --month;

            if (month == 0) { // 上一个月份为12的时候，年份需要-1
                --year;
                month = 12;
            }

            // 上一个月份为4、6、9、11的时候，加上30天
            if (month == 4 || month == 6 || month == 9 || month == 11) {
                day += 30;
            }
            // 上一个月份为1、3、5、7、8、10、12的时候，加上31天
            else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                day += 31;
            }
            // 上一个月份为2月的时候，按闰年加上29/28天
            else if (month == 2) {
                if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)) {
                    day += 29;
                } else {
                    day += 28;
                }
            }
        }
        // Month and day are zero-padded to two digits to match the yyyy-MM-dd form of end_time.
        // The year is written as it is.
        String ys = year + "";
        String ms = month + "";
        String ds = day + "";
        if (month < 10) {
            ms = "0" + month;
        }
        if (day < 10) {
            ds = "0" + day;
        }
        start_time = ys + "-" + ms + "-" + ds;
        Log.d("lastTime", "上一周：" + end_time);
    }

    /**
     * 获取几个月前的时间
     */
    private void getLastMouth(int allMonth) {
        Date date = new Date();

        int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
        int month = Integer.parseInt(new SimpleDateFormat("MM").format(date));
        month = month - allMonth;
        int day = Integer.parseInt(new SimpleDateFormat("dd").format(date));
        // A zero or negative month wraps into an earlier year. Example: month 2 minus 3 gives -1,
        // which becomes 1; y = 1/12 + 1 = 1, 1 % 12 = 1, the year drops by one and the month
        // becomes 12 - 1 = 11. Month 3 minus 3 gives 0, which becomes month 12 of the year before.
        if (month <= 0) {
            month = -month;
            int y = month / 12 + 1;
            // 先得出多个月 换成年+月
            month = month % 12;
            year = year - y;
            month = -month + 12;

        } else if (day > 28) {
            if (month == 2) {
                if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)) {
                    day = 29;
                } else {
                    day = 28;
                }
            } else if ((month == 4 || month == 6 || month == 9 || month == 11) && day == 31) {
                day = 30;
            }
        }
        String ys = year + "";
        String ms = month + "";
        String ds = day + "";
        if (month < 10) {
            ms = "0" + month;
        }
        if (day < 10) {
            ds = "0" + day;
        }
        start_time = ys + "-" + ms + "-" + ds;
        Log.d("lastTime", allMonth + "个月：" + end_time);
    }

    /**
     * World cup log list, swapped with bet_record_list by visibility.
     */
    private ListView bet_record_list_worldcup = null;
    /**
     * Rows for GyjAdapter. The adapter reads this activity list directly, so every change must be
     * followed by notifyDataSetChanged.
     */
    private List<GyjLog> gyjDatas = new ArrayList<GyjLog>();
    private GyjAdapter mWorldcupAdapter = new GyjAdapter();
    private int curPage = 0; // 当前请求的页码
    /**
     * Paging for the world cup list is kept apart from page and totalPages. Entering the tab starts
     * it again from page 1.
     */
    private int totalPage = 1;// 总之页数
    /**
     * Set before a world cup request and cleared in its callback, whatever the reply held.
     */
    private boolean isBusy = false; // 是否繁忙

    /**
     * This list has no header, so its scroll listener never loads while it holds no rows. The
     * first page comes from doSelectWorldcupRecord or initData, and reqGyjData does the busy and
     * last-page checks itself.
     */
    private void initWidget_worldcup() {
        bet_record_list_worldcup = (ListView) findViewById(R.id.bet_record_list_worldcup);
        bet_record_list_worldcup.setAdapter(mWorldcupAdapter);
        bet_record_list_worldcup.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0) {
                    reqGyjData();
                }

            }
        });
    }

    /**
     * 世界杯投注日志数据请求
     */
    private void reqGyjData() {
        // Goes ahead only when another page is left and no request is in flight. Example: curPage
        // 2 and totalPage 2 give 3 > 2, so it returns.
        if (!(curPage + 1 <= totalPage && !isBusy)) {
            return;
        }
        isBusy = true;
        final GetGyjLogs request = new GetGyjLogs(this, curPage + 1);
        final Runnable callback = new Runnable() {

            @Override
            public void run() {
                // A reply without a positive page count changes nothing except clearing isBusy.
                int tempPages = request.getTotalPages();
                if (tempPages > 0) {
                    totalPage = tempPages;
                    List<GyjLog> result = request.getGyjLogs();
                    // curPage moves on only when rows arrive, so an empty reply leaves it in place
                    // and the next call asks for the same page again.
                    if (null != result && result.size() > 0) {
                        curPage += 1;
                        gyjDatas.addAll(result);
                        mWorldcupAdapter.notifyDataSetChanged();
                    }
                }
                // Cleared on every reply, so the next scroll can load again.
                isBusy = false;
            }
        };
        final JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.execute();
    }

    /**
     * 世界杯投注日志适配器
     */
    class GyjAdapter extends BaseAdapter {

        /**
         * Counts the activity's gyjDatas, so the count follows whatever reqGyjData and
         * doSelectWorldcupRecord have put there.
         */
        @Override
        public int getCount() {
            return gyjDatas.size();
        }

        @Override
        public GyjLog getItem(int position) {
            return gyjDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given. The child views are looked up again on every
            // call.
            View view = convertView;
            if (null == view) {
                view = View.inflate(BetRecordActivity2.this, R.layout.item_gyj_record_log, null);
                RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
            }

            // Item 控件
            TextView gyj_play_method = (TextView) view.findViewById(R.id.gyj_play_method);// 彩种
            TextView gyj_create_time = (TextView) view.findViewById(R.id.gyj_create_time);// 认购时间
            TextView gyj_teams = (TextView) view.findViewById(R.id.gyj_teams);// 投注对阵
            TextView gyj_total_money = (TextView) view.findViewById(R.id.gyj_total_money);// 投注金额
            TextView gyj_order_id = (TextView) view.findViewById(R.id.gyj_order_id);// 订单号
            TextView gyj_multiple_num = (TextView) view.findViewById(R.id.gyj_multiple_num);// 倍数
            TextView gyj_odd = (TextView) view.findViewById(R.id.gyj_odd);// 赔率
            TextView gyj_payoff = (TextView) view.findViewById(R.id.gyj_payoff);// 中奖

            // 对象操作
            GyjLog log = getItem(position);

            gyj_play_method.setText("彩种：" + log.play_method);
            // Shows characters 5 to 15 of created_at. For a time laid out as yyyy-MM-dd HH:mm:ss
            // that is MM-dd HH:mm, so the text needs at least 16 characters.
            gyj_create_time.setText("认购时间：" + log.created_at.substring(5, 16));
            gyj_teams.setText("投注内容：" + log.team);
            gyj_total_money.setText(Html.fromHtml("投注金额：<font color=\"#cc2e2e\">" + log.total_money + "元</font>"));
            gyj_order_id.setText("订单号：" + log.id);
            gyj_multiple_num.setText("倍数：" + log.mnum + "倍");
            gyj_odd.setText("赔率：" + log.odds);
            // Logs with is_changed set show the payoff amount with 元. Others show their status
            // text in a different colour.
            if (log.is_changed) {
                gyj_payoff.setText(Html.fromHtml("中奖：<font color=\"#cc2e2e\">" + log.payoff + "元</font>"));
            } else {
                gyj_payoff.setText(Html.fromHtml("中奖：<font color=\"#419354\">" + log.status + "</font>"));
            }

            return view;
        }

    }

}
