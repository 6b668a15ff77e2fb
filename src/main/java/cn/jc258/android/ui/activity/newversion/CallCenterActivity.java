/*
 * Shows a two-tab customer service screen: a help tab with a paged list of help entries loaded
 * from the server, and a feedback tab with a text box, plus buttons for the ChatOnlineKefu action
 * and a phone call. Paging state (page, per_page, isLoading, isEnd) is shared by initDate, its
 * callback, the list's scroll listener and the help-tab click. initDate sets isLoading. Its
 * callback clears isLoading, advances page and appends to list_userHelp. The scroll listener asks
 * for the next page only while neither flag blocks it. Tapping a help entry opens its detail page
 * in RegisterProtocalActivity, and feedback text goes out through reqFeedBack.
 */
package cn.jc258.android.ui.activity.newversion;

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
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.adapter.UseHelpAdapter;
import cn.jc258.android.ui.helper.IntentHelper;
import cn.jc258.android.util.CheckUtil;

import com.zaldaria.android.mix.R;

import java.util.ArrayList;
import java.util.List;

public class CallCenterActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_use_help, ll_callback;
    private TextView tv_call_help, tv_callback, call_center_commit, call_center_onlinekefu, call_center_mobile;
    private TextView tv_call_cash, tv_call_lottery;
    private View call_center_top_line, call_center_top_line2;
    private LinearLayout ll_page_help, ll_page_callback;
    private EditText et_center__call;

    private LinearLayout ll_to_cash;
    private ListView lv_call_center_help;
    private UseHelpAdapter useHelpAdapter;


    /**
     * list_userHelp accumulates every page received so far and is the list the adapter is reset
     * to, so ListView positions index into it; list_temp holds only the most recent page.
     */
    private List<UserHelpEntity> list_userHelp = new ArrayList<UserHelpEntity>();
    private List<UserHelpEntity> list_temp = new ArrayList<UserHelpEntity>();

    /**
     * page is the next page number to request, starting at 1. It advances only when a page comes
     * back non-empty, so an empty load leaves it unchanged. per_page stays at 10.
     */
    int page = 1;
    int per_page = 10;
    /**
     * isLoading is true from the moment initDate issues a request until its callback runs, which
     * keeps the scroll listener from firing overlapping requests. isEnd is set once a page comes
     * back empty and blocks scroll loading until the help tab is tapped again.
     */
    private boolean isLoading = false;
    private boolean isEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_call_center);
        initHeader();
        initWidget();
        // The first page is requested at once, so the help list fills without any user action.
        initDate(page, per_page);
    }

    private void initHeader() {
        showLeftButton("", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        setHeaderTitle("客服中心");
    }

    private void initWidget() {
        ll_use_help = (LinearLayout) findViewById(R.id.ll_use_help);
        ll_callback = (LinearLayout) findViewById(R.id.ll_callback);
        tv_call_help = (TextView) findViewById(R.id.tv_call_help);
        tv_callback = (TextView) findViewById(R.id.tv_callback);
        call_center_top_line = findViewById(R.id.call_center_top_line);
        call_center_top_line2 = findViewById(R.id.call_center_top_line2);
        ll_page_help = (LinearLayout) findViewById(R.id.ll_page_help);
        ll_page_callback = (LinearLayout) findViewById(R.id.ll_page_callback);


        call_center_commit = (TextView) findViewById(R.id.call_center_commit);
        et_center__call = (EditText) findViewById(R.id.et_center__call);

        tv_call_lottery = (TextView) findViewById(R.id.tv_call_lottery);
        call_center_onlinekefu = (TextView) findViewById(R.id.call_center_onlinekefu);
        call_center_mobile = (TextView) findViewById(R.id.call_center_mobile);

        lv_call_center_help = (ListView) findViewById(R.id.lv_call_center_help);
        useHelpAdapter = new UseHelpAdapter(this);

        ll_use_help.setOnClickListener(this);
        ll_callback.setOnClickListener(this);

        call_center_commit.setOnClickListener(this);
        call_center_onlinekefu.setOnClickListener(this);
        call_center_mobile.setOnClickListener(this);

        lv_call_center_help.setAdapter(useHelpAdapter);
        lv_call_center_help.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the last item becomes visible
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    // onScroll fires repeatedly while the last row stays visible, so this guard is
                    // what limits it to one request per page. For example, with 10 rows loaded and
                    // 6 visible from index 4, 4 + 6 == 10 and page 2 is requested. The
                    // totalItemCount > 0 test keeps an empty list from triggering a load before
                    // the first page arrives.
                    if (!isEnd && !isLoading) {
                        initDate(page, per_page);
                    }
                }

            }
        });

        lv_call_center_help.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Entries with an empty id or title are ignored. Otherwise the id is put into the
                // detail URL, and the title and URL are passed to RegisterProtocalActivity under
                // these two extra keys.
                if (!CheckUtil.isEmpty(list_userHelp.get(position).content.id) && !CheckUtil.isEmpty(list_userHelp.get(position).content.title)) {
                    String url = "http://m.helpsite.example/PlayHelp/UseHelpDetail?id=" + list_userHelp.get(position).content.id + "&code=cjwtjd";
                    String title = list_userHelp.get(position).content.title;
                    Intent m_Intent = new Intent(CallCenterActivity.this, RegisterProtocalActivity.class);
                    m_Intent.putExtra("football_concede", title);
                    m_Intent.putExtra("football_point", url);
                    startActivity(m_Intent);
                }
            }
        });

    }

    /**
     * Requests one page of help entries. The callback, not this method, advances page, so callers
     * pass the current page field as _page.
     */
    private void initDate(int _page, int per_page) {
        isLoading = true;
        final GetHelp request = new GetHelp(this, _page, per_page);
        Runnable callBack = new Runnable() {

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // An empty result marks the end of the list, and a non-empty one is appended while
                // page moves on. For example, after pages 1 and 2 of 10 entries each,
                // list_userHelp holds 20 entries and page is 3.
                list_temp = request.getUserHelp();
                isLoading = false;
                if (CheckUtil.isEmpty(list_temp)) {
                    isEnd = true;
                } else {
                    page++;
                    list_userHelp.addAll(list_temp);
                }
                // The adapter is reset only when there is something to show, so an empty result
                // leaves the adapter's current rows in place.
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

        int id = v.getId();
        switch (id) {
            // Selecting the help tab restyles the header and restarts paging from page 1. It
            // clears the accumulated list first so entries are not duplicated when page 1 comes
            // back.
            case R.id.ll_use_help:
                tv_call_help.setTextColor(getResources().getColor(R.color.act_call_center_head_font_choose));
                tv_callback.setTextColor(getResources().getColor(R.color.act_call_center_head_font_no));
                call_center_top_line.setVisibility(View.VISIBLE);
                call_center_top_line2.setVisibility(View.INVISIBLE);
                ll_page_help.setVisibility(View.VISIBLE);
                ll_page_callback.setVisibility(View.GONE);
                page = 1;
                isEnd = false;
                list_userHelp.clear();
                initDate(page, per_page);

                break;
            // The feedback tab only switches styling and visibility; the help list and its paging
            // state are left as they were.
            case R.id.ll_callback:
                tv_call_help.setTextColor(getResources().getColor(R.color.act_call_center_head_font_no));
                tv_callback.setTextColor(getResources().getColor(R.color.act_call_center_head_font_choose));
                call_center_top_line.setVisibility(View.INVISIBLE);
                call_center_top_line2.setVisibility(View.VISIBLE);
                ll_page_help.setVisibility(View.GONE);
                ll_page_callback.setVisibility(View.VISIBLE);
                break;

            case R.id.call_center_onlinekefu:
                ChatOnlineKefu();
                break;

            case R.id.call_center_mobile:

                // The number comes from the service_phone string resource and is handed to
                // IntentHelper.toCall.
                String phone = this.getResources().getString(R.string.service_phone);
                IntentHelper.toCall(CallCenterActivity.this, phone);
                break;


            case R.id.call_center_commit:
                // Blank or whitespace-only input is rejected with a toast; otherwise the untrimmed
                // text is sent.
                if (!CheckUtil.isEmpty(et_center__call.getText().toString().trim())) {
                    reqFeedBack(et_center__call.getText().toString());
                } else {
                    Toast.makeText(this, "请输入您的反馈意见！", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    private void reqFeedBack(String feedback) {
        final PutFeedBack request = new PutFeedBack(this, feedback);
        Runnable callBack = new Runnable() {

            @Override
            public void run() {
                // Only a state of 1 clears the box and thanks the user. Any other state leaves the
                // text in place so it can be sent again.
                if (request.getFeedBackState() == 1) {
                    et_center__call.setText("");
                    Toast.makeText(CallCenterActivity.this, "感谢您的反馈，我们会立即处理！", Toast.LENGTH_SHORT).show();
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callBack, true, false);
        proxy.execute();
    }

}
