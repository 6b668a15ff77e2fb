/*
 * Customer-service screen with two tabs: a help-topic list loaded page by page through GetHelp,
 * and a feedback form sent through PutFeedBack. It also offers a phone-call entry and an
 * online-chat entry. Page loads start in onCreate, on scrolling to the bottom, and on switching to
 * the help tab, and all three share page, isLoading, isEnd and list_userHelp. Each request is
 * wrapped in a JcRequestProxy together with a Runnable that reads the result from the request
 * object and updates the views. Tapping a help topic opens RegisterProtocalActivity with the topic
 * title and a detail URL.
 */
package cn.jc258.android.ui.activity.tabversion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.entity.UserHelpEntity;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetHelp;
import cn.jc258.android.net.sys.PutFeedBack;
import cn.jc258.android.ui.activity.newversion.RegisterProtocalActivity;
import cn.jc258.android.ui.adapter.UseHelpAdapter;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.util.CheckUtil;

import com.zaldaria.android.mix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服中心
 */
public class BlueCallCenterActivity extends cn.jc258.android.ui.activity.BaseActivity implements View.OnClickListener {

    private LinearLayout ll_use_help, ll_callback;
    private View call_center_top_line;
    private View call_center_top_line2;
    private LinearLayout ll_page_callback;
    private EditText et_center__call;
    private TextView call_center_commit;
    private TextView tv_call_help;
    private TextView tv_callback;
    private TextView tv_call_lottery;
    private TextView tv_call_cash;
    private TextView call_center_mobile;
    private TextView call_center_onlinekefu;
    private LinearLayout ll_to_cash;
    private ListView lv_call_center_help;
    private LinearLayout ll_page_help;
    private UseHelpAdapter useHelpAdapter;

    /**
     * Holds every loaded page in order, and the adapter is reset from it after each load.
     */
    private List<UserHelpEntity> list_userHelp = new ArrayList<UserHelpEntity>();
    /**
     * Holds only the page returned by the most recent request.
     */
    private List<UserHelpEntity> list_temp = new ArrayList<UserHelpEntity>();
    /**
     * The next page to request, starting at 1. It advances only when a non-empty page arrives, and
     * per_page fixes the page size at 10.
     */
    int page = 1;
    int per_page = 10;

    /**
     * isLoading blocks a second request while one is pending, and isEnd stops further requests
     * once an empty page has been returned.
     */
    private boolean isLoading = false;
    private boolean isEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_call_center_layout);
        initHeader();
        initWidget();
        // Loads page 1 at once, so the help tab has content before any scrolling.
        initDate(page, per_page);
    }

    private void initHeader() {
        showLeftButton("", new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setHeaderTitle("客服中心");
    }

    private void initWidget() {
        ll_use_help       = (LinearLayout) findViewById(R.id.ll_use_help);
        ll_callback       = (LinearLayout) findViewById(R.id.ll_callback);
        tv_call_help      = (TextView) findViewById(R.id.tv_call_help);
        tv_callback       = (TextView) findViewById(R.id.tv_callback);
        call_center_top_line = (View) findViewById(R.id.call_center_top_line);
        call_center_top_line2 = (View) findViewById(R.id.call_center_top_line2);
        ll_page_help       = (LinearLayout) findViewById(R.id.ll_page_help);
        ll_page_callback   = (LinearLayout) findViewById(R.id.ll_page_callback);
        call_center_commit = (TextView) findViewById(R.id.call_center_commit);
        et_center__call    = (EditText) findViewById(R.id.et_center__call);
        tv_call_lottery    = (TextView) findViewById(R.id.tv_call_lottery);
        call_center_mobile = (TextView) findViewById(R.id.call_center_mobile);
        call_center_onlinekefu = (TextView) findViewById(R.id.call_center_onlinekefu);

        lv_call_center_help = (ListView) findViewById(R.id.lv_call_center_help);
        useHelpAdapter = new UseHelpAdapter(this);

        ll_use_help.setOnClickListener(this);
        ll_callback.setOnClickListener(this);
        call_center_commit.setOnClickListener(this);
        call_center_mobile.setOnClickListener(this);
        call_center_onlinekefu.setOnClickListener(this);
        lv_call_center_help.setAdapter(useHelpAdapter);
        lv_call_center_help.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. With firstVisibleItem 5, visibleItemCount 5
                // and totalItemCount 10, the sum reaches the total and the next page is requested.
                // totalItemCount > 0 keeps an empty list from firing, and the two flags stop
                // duplicate or useless requests.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0 && !isEnd && !isLoading) {
                    initDate(page, per_page);
                }
            }
        });
        // 客服帮助
        lv_call_center_help.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Topics lacking an id or a title are ignored. Otherwise the id goes into the
                // detail URL and the title is passed alongside it.
                if (!CheckUtil.isEmpty(list_userHelp.get(position).content.id) && !CheckUtil.isEmpty(list_userHelp.get(position).content.title)) {
                    String url = "http://m.helpdesk.example/PlayHelp/UseHelpDetail?id=" + list_userHelp.get(position).content.id+"&code=cjwtjd";
                    String title = list_userHelp.get(position).content.title;
                    Intent intent = new Intent(BlueCallCenterActivity.this, RegisterProtocalActivity.class);
                    intent.putExtra("football_concede",title);
                    intent.putExtra("football_point",url);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initDate(final int _page, int per_page) {
        // Set before the request starts, so scroll events during the load do not start another
        // request for the same page.
        isLoading = true;
        // _page only selects which page this request fetches, while the callback advances the page
        // field itself.
        final GetHelp request = new GetHelp(this, _page, per_page);
        Runnable callBack = new Runnable() {
            @Override
            public void run() {
                list_temp = request.getUserHelp();
                isLoading = false;
                // A null or empty result marks the end without advancing page. Loading resumes
                // only when the help tab resets isEnd.
                if (CheckUtil.isEmpty(list_temp)) {
                    isEnd = true;
                } else {
                    page++;
                    list_userHelp.addAll(list_temp);
                }
                // The adapter is refreshed only when something has been loaded, so an empty first
                // result leaves it as it was.
                if (!CheckUtil.isEmpty(list_userHelp)) {
                    useHelpAdapter.resetData(list_userHelp);
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callBack, true, false);
        proxy.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_use_help:      //使用帮助
                tv_call_help.setTextColor(getResources().getColor(R.color.blue_yellow));
                tv_callback.setTextColor(getResources().getColor(R.color.act_call_center_head_font_no));
                call_center_top_line.setVisibility(View.VISIBLE);
                call_center_top_line2.setVisibility(View.INVISIBLE);
                ll_page_help.setVisibility(View.VISIBLE);
                ll_page_callback.setVisibility(View.GONE);
                // Switching back to the help tab restarts from page 1, and from a list not at its end.
                isEnd = false;
                page = 1;
                // The old rows are dropped before page 1 is reloaded, so the fresh pages are not
                // appended after the earlier ones.
                list_userHelp.clear();
                initDate(page, per_page);
                break;
            case R.id.ll_callback:      //意见反馈

                // Only swaps the highlighting and the visible page; no data is loaded for the
                // feedback tab.
                tv_call_help.setTextColor(getResources().getColor(R.color.act_call_center_head_font_no));
                tv_callback.setTextColor(getResources().getColor(R.color.blue_yellow));
                call_center_top_line.setVisibility(View.INVISIBLE);
                call_center_top_line2.setVisibility(View.VISIBLE);
                ll_page_help.setVisibility(View.GONE);
                ll_page_callback.setVisibility(View.VISIBLE);
                break;
            case R.id.call_center_onlinekefu:      //在线客服
                ChatOnlineKefu();
                break;
            case R.id.call_center_mobile:      //电话客服
                String phone = getResources().getString(R.string.service_phone);
                IntentHelper.toCall(this, phone);
                break;
            case R.id.call_center_commit:      //提交反馈

                // Text made only of whitespace counts as empty and shows the prompt toast.
                // Non-empty text is sent as typed, untrimmed.
                if (!CheckUtil.isEmpty(et_center__call.getText().toString().trim())) {
                    reqFeedBack(et_center__call.getText().toString());
                } else {
                    Toast.makeText(BlueCallCenterActivity.this, "请输入您的反馈意见！", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * 反馈意见接口
     */
    private void reqFeedBack(String feedback) {
        final PutFeedBack request = new PutFeedBack(this, feedback);
        Runnable callBack = new Runnable() {
            @Override
            public void run() {
                // Only state 1 clears the input and thanks the user. Any other state leaves the
                // text in place and shows no message.
                if (request.getFeedBackState() == 1) {
                    et_center__call.setText("");
                    Toast.makeText(BlueCallCenterActivity.this, "感谢您的反馈，我们会立即处理！", Toast.LENGTH_SHORT).show();
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callBack, true, false);
        proxy.execute();
    }
}
