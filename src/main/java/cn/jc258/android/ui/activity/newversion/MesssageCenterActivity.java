/*
 * Shows a message center as a three-page ViewPager. Page 0 lists the user's inbox messages,
 * fetched page by page from the server. Page 1 is a WebView opened on activity_url, and page 2
 * lists site notices, also fetched page by page. onCreate runs initHeader, initWidget and
 * iniVariable in that order, so the list adapters built in initWidget exist before iniVariable
 * installs the pager adapter whose instantiateItem binds them. Tapping one of the three tab
 * layouts only moves the pager; MyPagerOnPageChangeListener then restyles tabs and header buttons,
 * keeps only the chosen page view in the pager and reloads that tab's data. Message paging state
 * lives in page and totalPages, notice paging in web_int_page, now_page and total_page, and both
 * share the isRuning flag.
 */
package cn.jc258.android.ui.activity.newversion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.entity.McSmsEntity;
import cn.jc258.android.entity.McSubjectEntity;
import cn.jc258.android.entity.WebSiteEntity;
import cn.jc258.android.entity.user.Message;
import cn.jc258.android.entity.user.MessageData;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetUnreadMsgCount;
import cn.jc258.android.net.sys.GetWebsite;
import cn.jc258.android.net.user.GetMessageList;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.adapter.McAfficheAdapter;
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.Lg;
import cn.jc258.android.util.ShareUtil;
import cn.jc258.android.util.StringUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MesssageCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header buttons found in initHeader. The close button appears only while the web tab has
     * history, the share button only on the web tab, and the customer-service button on the other
     * two tabs.
     */
    Button btn_head_close;
    TextView btn_head_share;
    Button btn_head_kefu;

    private ViewPager mViewPager;
    /**
     * Page views indexed by pager position: 0 is the message list, 1 the web page, 2 the notice
     * list. onClick, instantiateItem and onPageSelected all rely on this order.
     */
    private ArrayList<View> mViews;

    private RelativeLayout mc_ll_subject, mc_ll_short_sms;
    private TextView tv_mac_subject, tv_mac_short_sms;
    private View v_mc_green_line_subject, v_mc_green_line_sms;

    //消息中心第三项公告
    private RelativeLayout mc_ll_site_notice;
    private TextView tv_mac_site_notice;
    private View v_mc_green_line_site_notice;

    private TextView tv_mc_new_point;
    private TextView tv_mc_new_sms;

    private List<McSubjectEntity> list_subject = new ArrayList<McSubjectEntity>();
    private List<McSmsEntity> list_sms = new ArrayList<>();

    /**
     * Notices gathered so far; reqestWebSite appends each non-empty page here and hands the whole
     * list to mcAfficheAdapter.
     */
    private List<WebSiteEntity> list_affiche = new ArrayList<>();

    /**
     * Number of the last message page received, starting at 0; requestData asks for page + 1, and
     * only while that is at most totalPages.
     */
    private int page = 0;
    /**
     * Starts at 1 so the first request is allowed before the server has reported a page count.
     */
    private int totalPages = 1;
    /**
     * True while a message or notice request is in flight; it is cleared in the request's success
     * callback.
     */
    private boolean isRuning = false;
    private ListView lv_mc_notice;
    private ProgressBar web_progress_bar = null;
    private WebView wv_mc;

    /**
     * Start page of the web tab, also the URL shared while the WebView has no history.
     */
    String activity_url = AppCfg.ACTIVITY_URL;

    /**
     * Number of the notice page last requested; reset to 1 whenever the notice tab is selected.
     */
    private int web_int_page = 1;

    /**
     * Both are set to true by reqestWebSite when a notice page comes back empty.
     */
    private boolean isLoading = false;
    private boolean isEnd = false;

    private SharedPreferences sharedPreferences = null;

    /**
     * Copies each page title into the header and share_title; it is set on the WebView only after
     * a page has finished loading.
     */
    WebChromeClient webChromeClient;
    /**
     * Index of the last visible notice row, written on every scroll and checked when scrolling
     * stops.
     */
    private int lastVisibleIndex;

    private McAfficheAdapter mcAfficheAdapter;
    private MAdapter mcSmsAdapter;

    /**
     * True only while the web tab is selected; doBack uses it to choose between web history and
     * finishing.
     */
    boolean is_checked_webview = false;
    /**
     * Current and last notice page as reported by the latest GetWebsite response; more pages are
     * requested while now_page < total_page.
     */
    int now_page, total_page;
    /**
     * share_url holds the URL of the last finished web page.
     */
    String share_url, share_title;
    int count_unread;//未读信息数量

    /**
     * share_title is set after iniVariable as the default share and header text, used until the
     * web page reports its own title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mc);
        initHeader();
        initWidget();
        iniVariable();
        share_title = "最新活动";
    }

    /**
     * Message list inside page 0, looked up again each time that page view is added to the pager.
     */
    private ListView lv_mc_sms;

    /**
     * Requests the next message page unless every page the server reported is already loaded; add
     * chooses append or replace. Example: with page 0 and totalPages 1 it asks for page 1; if the
     * reply says total_pages 3, later calls ask for 2 and then 3. Once page is 3, the check 4 <= 3
     * fails and nothing is sent.
     */
    private void requestData(final boolean add) {
        if (page + 1 <= totalPages) {
            // isRuning is set before the request and cleared when it ends, so while a page is in
            // flight the scroll listener will not start another one.
            isRuning = true;
            // The page number is bumped only when the page arrives, so a failed request is asked
            // for again on the next call.
            final GetMessageList request = new GetMessageList(this, page + 1);
            Runnable successed = new Runnable() {
                @Override
                public void run() {
                    isRuning = false;
                    MessageData msgData = request.getMsgData();
                    if (msgData != null) {
                        ++page;
                        Lg.d("smslist:", msgData.toString());
                        // totalPages follows the latest reply, so the limit can change between
                        // pages.
                        totalPages = msgData.total_pages;

                        // An empty or missing message list leaves the adapter untouched, even when
                        // add is false, so a reset that returns no messages keeps the old rows.
                        if (msgData != null && msgData.msgs != null && !msgData.msgs.isEmpty()) {
                            if (add) {
                                mcSmsAdapter.addDatas(msgData.msgs);
                            } else {
                                mcSmsAdapter.resetDatas(msgData.msgs);
                            }
                        }
                    }
                }
            };
            JcRequestProxy proxy = new JcRequestProxy(this, request, successed, true, false);
            proxy.execute();
        }
    }

    /**
     * Inflates the three pages in position order and installs the pager adapter and listener. It
     * then styles the message tab as selected, to match page 0 being shown first.
     */
    private void iniVariable() {
        mViews = new ArrayList<View>();
        mViews.add(getLayoutInflater().inflate(R.layout.act_mc_lv_sms, null));
        mViews.add(getLayoutInflater().inflate(R.layout.item_activity_subject, null));
        mViews.add(getLayoutInflater().inflate(R.layout.act_mc_lv_notice, null));
        mViewPager.setAdapter(new MyPagerAdapter());
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());

        tv_mac_short_sms.setTextColor(getResources().getColor(R.color.act_mc_font_choose));
        tv_mac_subject.setTextColor(getResources().getColor(R.color.act_mc_font_no_choose));
        tv_mac_site_notice.setTextColor(getResources().getColor(R.color.act_mc_font_no_choose));
        v_mc_green_line_subject.setVisibility(View.INVISIBLE);
        v_mc_green_line_sms.setVisibility(View.VISIBLE);
        v_mc_green_line_site_notice.setVisibility(View.INVISIBLE);
        mViewPager.setCurrentItem(0);

        webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title becomes both the header title and the title used by GoShare.
                setHeaderTitle(title);
                share_title = title;
            }
        };
    }


    /**
     * Sets up the header for the message tab. The left button goes through doBack like the system
     * back key, and the three right-hand buttons all route to onClick.
     */
    private void initHeader() {
        setHeaderTitle("消息中心");
        showLeftButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        btn_head_close = (Button) findViewById(R.id.app_header_close);
        btn_head_share = (TextView) findViewById(R.id.app_header_right_button);
        btn_head_kefu = (Button) findViewById(R.id.app_header_right_button_two);
        btn_head_kefu.setVisibility(View.VISIBLE);
        btn_head_share.setOnClickListener(this);
        btn_head_close.setOnClickListener(this);
        btn_head_kefu.setOnClickListener(this);
    }

    /**
     * Looks up the tab views, starts the unread-count request, reads the red-dot flag and creates
     * both list adapters, which the pager pages bind to later.
     */
    private void initWidget() {
        mViewPager = (ViewPager) findViewById(R.id.pager);

        mc_ll_subject = (RelativeLayout) findViewById(R.id.mc_ll_subject);
        mc_ll_short_sms = (RelativeLayout) findViewById(R.id.mc_ll_short_sms);
        mc_ll_site_notice = (RelativeLayout) findViewById(R.id.mc_ll_site_notice);
        tv_mac_subject = (TextView) findViewById(R.id.tv_mac_subject);
        tv_mac_short_sms = (TextView) findViewById(R.id.tv_mac_short_sms);
        tv_mac_site_notice = (TextView) findViewById(R.id.tv_mac_site_notice);

        v_mc_green_line_subject = findViewById(R.id.v_mc_green_line_subject);
        v_mc_green_line_sms = findViewById(R.id.v_mc_green_line_sms);
        v_mc_green_line_site_notice = findViewById(R.id.v_mc_green_line_site_notice);


        tv_mc_new_point = (TextView) findViewById(R.id.tv_mc_new_point);
        tv_mc_new_sms = (TextView) findViewById(R.id.tv_mc_new_sms);

        // The count is kept in count_unread so that opening an unread message can lower it and
        // hide the badge once it reaches zero.
        final GetUnreadMsgCount unreadMsgCount = new GetUnreadMsgCount(this);
        JcRequestProxy proxy = new JcRequestProxy(this, unreadMsgCount, new Runnable() {
            @Override
            public void run() {
                count_unread = unreadMsgCount.getUnreadNumber();
                if (count_unread > 0) {
                    tv_mc_new_sms.setVisibility(View.VISIBLE);
                } else {
                    tv_mc_new_sms.setVisibility(View.GONE);
                }
            }
        }, true, false);
        proxy.execute();

        sharedPreferences = JC258.getSharedPreferences();
        // The notice dot shows only when the stored show_red flag is true; a missing key counts as
        // false.
        boolean is_red = sharedPreferences.getBoolean("show_red", false);
        if (is_red) {
            tv_mc_new_point.setVisibility(View.VISIBLE);
        } else {
            tv_mc_new_point.setVisibility(View.GONE);
        }

        mc_ll_subject.setOnClickListener(this);
        mc_ll_short_sms.setOnClickListener(this);
        mc_ll_site_notice.setOnClickListener(this);

        mcSmsAdapter = new MAdapter();
        mcAfficheAdapter = new McAfficheAdapter(this);
    }

    /**
     * On the web tab with history, steps back one page and shows the close button if more history
     * remains. In every other case the activity finishes.
     */
    private void doBack() {
        if (is_checked_webview) {
            if (wv_mc.canGoBack()) {
                wv_mc.goBack();
                if (wv_mc.canGoBack()) {
                    btn_head_close.setVisibility(View.VISIBLE);
                }
            } else
                finish();
        } else
            finish();
    }

    /**
     * Tab taps only change the pager item; the page change listener does the restyling and
     * loading. The share button sends share_url once the WebView has history, and activity_url
     * otherwise.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.mc_ll_subject:
                Log.d("click-->", "subject");
                mViewPager.setCurrentItem(1);
                break;
            case R.id.mc_ll_short_sms:
                Log.d("click-->", "sms");
                mViewPager.setCurrentItem(0);
                break;
            case R.id.mc_ll_site_notice:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.app_header_close:
                finish();
                break;
            case R.id.app_header_right_button:
                if (wv_mc.canGoBack()) {
                    GoShare(share_title, share_url);
                } else
                    GoShare(share_title, activity_url);
                break;
            case R.id.app_header_right_button_two:
                Intent intent = new Intent(this, CallCenterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Requests one notice page and, on success, stores the server's now_page and total_page for
     * the scroll listener. A null list changes nothing; a non-empty one is appended to
     * list_affiche, and the adapter is reset with the full accumulated list. isRuning is shared
     * with the message requests.
     */
    private void reqestWebSite(int _page) {
        isRuning = true;
        final GetWebsite request = new GetWebsite(this, _page);
        Runnable successed = new Runnable() {
            @Override
            public void run() {
                isRuning = false;

                List<WebSiteEntity> web_temp = new ArrayList<WebSiteEntity>();
                web_temp = request.GetWebsite();
                total_page = request.total_page;
                now_page = request.now_page;
                if (web_temp != null) {
                    if (CheckUtil.isEmpty(web_temp)) {
                        isLoading = true;
                        isEnd = true;
                    } else {
                        list_affiche.addAll(web_temp);
                    }

                    if (!CheckUtil.isEmpty(web_temp))
                        mcAfficheAdapter.resetData(list_affiche);
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, successed, true, false);
        proxy.execute();
    }


    /**
     * isMore false restarts message paging at page 0 with one allowed page, so the next request
     * fetches page 1 and replaces the list. isMore true keeps the counters and appends the next
     * page.
     */
    private void initData(boolean isMore) {
        if (!isMore) {
            page = 0;
            totalPages = 1;
        }
        requestData(isMore);
    }

    //从未读到已读
    public void sortData(List<Message> msgs) {
        // Sorts in place, putting unread messages before read ones and ordering messages with the
        // same read state by ascending inbox id. Example: unread 7, read 2 and unread 3 sort to 3,
        // 7, 2.
        Collections.sort(msgs, new Comparator<Message>() {
            @Override
            public int compare(Message lhs, Message rhs) {
                // The default 1 covers the remaining case, lhs read and rhs unread, and places the
                // read message after the unread one.
                int ret = 1;
                if (!lhs.inbox.has_read && rhs.inbox.has_read) {
                    ret = -1;
                } else if (!lhs.inbox.has_read || rhs.inbox.has_read) {
                    // Reached when both messages share a read state; the id difference gives
                    // ascending id order.
                    ret = (int) (lhs.inbox.id - rhs.inbox.id);
                }
                return ret;
            }
        });
    }

    /**
     * 分享
     */
    private void GoShare(String title, String url) {
        // The share text is a fixed prefix, then the title, a colon and the URL, joined into one
        // string for ShareUtil.
        StringBuffer sb = new StringBuffer();
        sb.append("分享-竞彩258-").append(title + ":").append(url);
        ShareUtil.getInstance(this).doShare(sb.toString());
    }

    /**
     * Routing back through doBack makes the system back key walk web history on the web tab.
     */
    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * Adapter for the message list. It keeps its own list and copies incoming messages into it, so
     * later changes to a caller's list do not reach it.
     */
    class MAdapter extends BaseAdapter {
        private List<Message> datas = new ArrayList<Message>();
        private int resource = R.layout.item_mc_short_sms;

        /**
         * Replaces all rows; the single notifyDataSetChanged happens inside addDatas.
         */
        public void resetDatas(List<Message> newDatas) {
            datas.clear();
            addDatas(newDatas);
        }

        public void addDatas(List<Message> newDatas) {
            datas.addAll(newDatas);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Message getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids shift when the list is reset.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Relayout scaling runs only when a row is first inflated, so each row view is scaled
            // once and then reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(resource, null);
                RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
            }
            TextView tv_mc_sms_new = (TextView) convertView.findViewById(R.id.tv_mc_sms_new);
            TextView tv_txt_mc_sms = (TextView) convertView.findViewById(R.id.tv_txt_mc_sms);
            tv_txt_mc_sms.setText(datas.get(position).inbox.title);
            // Both branches set the badge, because a recycled row still carries the state of the
            // message it showed before.
            if (datas.get(position).inbox.has_read) {
                tv_mc_sms_new.setVisibility(View.GONE);
            } else {
                tv_mc_sms_new.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }


    /**
     * Pager adapter that returns the views in mViews directly. The view itself is the page key,
     * and isViewFromObject compares keys by identity.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Removes the view at position from the pager; the view stays in mViews and can be added
         * again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));

        }

        /**
         * Returning null means the adapter keeps no saved state of its own.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Adds the page view to the container and wires that page up. Page 0 binds the message
         * list and loads its first page, page 1 configures and loads the WebView, and page 2 sets
         * the notice listeners. The container is also stored as mViewPager.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (!CheckUtil.isEmpty(container)) {
                mViewPager = (ViewPager) container;
                if (position == 0) {
                    mViewPager.addView(mViews.get(position));
                    lv_mc_sms = (ListView) mViewPager.findViewById(R.id.lv_mc_sms);
                    lv_mc_sms.setAdapter(mcSmsAdapter);
                    initData(false);
                    lv_mc_sms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Message msg = mcSmsAdapter.getItem(i);
                            if (msg.inbox != null) {
                                Intent intent = new Intent(MesssageCenterActivity.this, MessageDetailActivity.class);
                                intent.putExtra("detail_content", msg.inbox);
                                startActivity(intent);
                                // Only opening an unread message lowers the count, which stops
                                // at zero.
                                if (!msg.inbox.has_read && count_unread > 0) {
                                    count_unread--;
                                    if (count_unread == 0) {
                                        tv_mc_new_sms.setVisibility(View.GONE);
                                    }
                                }
                                // The message is marked read locally after it is opened, and the
                                // redraw hides its unread badge.
                                msg.inbox.has_read = true;
                                mcSmsAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    lv_mc_sms.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int i) {

                        }

                        @Override
                        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                            // The arguments are first visible row, visible row count and total
                            // rows; when first plus visible equals total, the last row is on
                            // screen. Example: first 5, visible 10, total 15 loads the next page.
                            // The total > 0 check skips an empty list.
                            if (i + i1 == i2 && i2 > 0) {
                                Log.d("---------->", "++++++++++");
                                if (!isRuning){
                                    initData(true);
                                }
                            }
                        }
                    });

                } else if (position == 1) {
                    mViewPager.addView(mViews.get(position));

                    // wv_mc is assigned only here, after this page has been instantiated; doBack,
                    // onClick and onPageSelected all read it.
                    wv_mc = (WebView) mViewPager.findViewById(R.id.wv_mc);
                    web_progress_bar = (ProgressBar) mViewPager.findViewById(R.id.web_progress_bar);
                    //1  活动
                    WebSettings s = wv_mc.getSettings();
                    // 设置显示缩放按钮
                    s.setBuiltInZoomControls(true);
                    s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    s.setUseWideViewPort(true);
                    s.setLoadWithOverviewMode(true);
                    s.setSavePassword(true);//设置webview保存密码
                    s.setSaveFormData(true);//设置webview保存表单数据
                    s.setJavaScriptEnabled(true);//设置webview支持javascript

                    wv_mc.requestFocus();
                    wv_mc.getSettings().setJavaScriptEnabled(true);
                    wv_mc.getSettings().setAllowFileAccess(true);//启用或禁止WebView访问文件数据
                    wv_mc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  // 不加载缓存的结果
                    wv_mc.getSettings().setSavePassword(true);
                    wv_mc.getSettings().setSaveFormData(true);
                    // Replaces the whole user agent string with a fixed client name.
                    wv_mc.getSettings().setUserAgentString("is258Client");
                    try {
                        wv_mc.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                                // The progress bar stays visible from page start until
                                // onPageFinished hides it.
                                web_progress_bar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                web_progress_bar.setVisibility(View.GONE);
                                // From the first finished page on, webChromeClient replaces the
                                // alert-handling client set below, which lets page titles reach
                                // the header.
                                wv_mc.setWebChromeClient(webChromeClient);
                                // The last finished URL is what the share button sends once the
                                // WebView has history.
                                share_url = url;
                            }

                            @Override
                            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                super.onReceivedSslError(view, handler, error);
                            }
                        });
                        wv_mc.setWebChromeClient((new WebChromeClient() {
                            // Shows a JavaScript alert as a dialog that can only be closed with
                            // OK, and OK always calls confirm so the page's alert call returns.
                            // Returning true tells the WebView the alert has been handled.
                            @Override
                            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                                new AlertDialog.Builder(MesssageCenterActivity.this)
                                        .setTitle("温馨提示")
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        result.confirm();
                                                    }
                                                })
                                        .setCancelable(false)
                                        .create()
                                        .show();

                                return true;
                            }
                        }));
                        // The cid header is sent only with this first load; pages opened from it
                        // are requested without it.
                        if (!StringUtil.isEmpty(activity_url)) {
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("cid", JC258.cid);
                            wv_mc.loadUrl(activity_url,headers);
                        }
                    } catch (Exception e) {

                    }

                } else if (position == 2) {
                    mViewPager.addView(mViews.get(position));

                    //3  公告
                    lv_mc_notice = (ListView) mViewPager.findViewById(R.id.lv_mc_notice);
                    // A tap opens the notice detail with the adapter's entity at the tapped index,
                    // after checking the row at the same index in list_affiche.
                    lv_mc_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Log.d("网站公告--您click ", "第" + i + "项");
                            if (!CheckUtil.isEmpty(list_affiche.get(i))) {
                                WebSiteEntity webSiteEntity = mcAfficheAdapter.getItem(i);
                                if (!CheckUtil.isEmpty(webSiteEntity)) {
                                    Intent intent = new Intent(MesssageCenterActivity.this, WebSiteDetailActivity.class);
                                    intent.putExtra("intent_key_notice", webSiteEntity);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    // Scroll paging for notices: onScroll records the last visible row. When
                    // scrolling stops on the adapter's last row, the next page is requested while
                    // now_page < total_page; otherwise a toast is shown.
                    lv_mc_notice.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int i) {
                            if (i == SCROLL_STATE_IDLE) {
                                if (lastVisibleIndex == mcAfficheAdapter.getCount() - 1) {//滚动到最后一个
                                    if (now_page < total_page) {
                                        web_int_page++;
                                        reqestWebSite(web_int_page);
                                    } else {
                                        Toast.makeText(MesssageCenterActivity.this, "没有更多了哦", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                            // Example: first visible row 8 with 5 rows visible gives index 12, the
                            // last row of a 13-row adapter.
                            lastVisibleIndex = i + i1 - 1;

                        }
                    });

                }
            }


            return mViews.get(position);
        }
    }

    /**
     * Handles page selection by restyling the header and tabs, keeping only the selected page view
     * in the pager and reloading tab 0 or tab 2.
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

            // Web tab: the share button is shown with text, customer service is hidden, and the
            // header takes the last page title.
            if (i == 1) {
                if (wv_mc.canGoBack())
                    btn_head_close.setVisibility(View.VISIBLE);
                btn_head_kefu.setVisibility(View.GONE);
                btn_head_share.setVisibility(View.VISIBLE);
                btn_head_share.setBackgroundResource(com.welmebex.mp.pay.R.color.transparent);
                btn_head_share.setText("分享");
                is_checked_webview = true;
                setHeaderTitle(share_title);
                tv_mac_subject.setTextColor(MesssageCenterActivity.this.getResources().getColor(R.color.act_mc_font_choose));
                tv_mac_short_sms.setTextColor(MesssageCenterActivity.this.getResources().getColor(R.color.act_mc_font_no_choose));
                tv_mac_site_notice.setTextColor(MesssageCenterActivity.this.getResources().getColor(R.color.act_mc_font_no_choose));
                v_mc_green_line_subject.setVisibility(View.VISIBLE);
                v_mc_green_line_sms.setVisibility(View.INVISIBLE);
                v_mc_green_line_site_notice.setVisibility(View.INVISIBLE);
                // All pager children are removed and only the selected page view is re-added, so
                // the pager holds one page view at a time.
                if (!CheckUtil.isEmpty(mViewPager))
                    mViewPager.removeAllViews();
                mViewPager.addView(mViews.get(i));


            } else if (i == 0) {
                // Message tab: the list is rebound and reloaded from page 1, replacing its rows.
                btn_head_close.setVisibility(View.GONE);
                btn_head_share.setVisibility(View.INVISIBLE);
                btn_head_kefu.setVisibility(View.VISIBLE);
                is_checked_webview = false;
                setHeaderTitle("消息中心");
                tv_mac_subject.setTextColor(MesssageCenterActivity.this.getResources().getColor(R.color.act_mc_font_no_choose));
                tv_mac_short_sms.setTextColor(MesssageCenterActivity.this.getResources().getColor(R.color.act_mc_font_choose));
                tv_mac_site_notice.setTextColor(MesssageCenterActivity.this.getResources().getColor(R.color.act_mc_font_no_choose));
                v_mc_green_line_subject.setVisibility(View.INVISIBLE);
                v_mc_green_line_sms.setVisibility(View.VISIBLE);
                v_mc_green_line_site_notice.setVisibility(View.INVISIBLE);

                mViewPager.removeAllViews();
                mViewPager.addView(mViews.get(i));
                //系统消息显示
                lv_mc_sms = (ListView) mViewPager.findViewById(R.id.lv_mc_sms);
                lv_mc_sms.setAdapter(mcSmsAdapter);
                initData(false);

            } else if (i == 2) {
                btn_head_close.setVisibility(View.GONE);
                btn_head_share.setVisibility(View.INVISIBLE);
                btn_head_kefu.setVisibility(View.VISIBLE);
                is_checked_webview = false;
                setHeaderTitle("消息中心");

                tv_mac_subject.setTextColor(MesssageCenterActivity.this.getResources().getColor(R.color.act_mc_font_no_choose));
                tv_mac_short_sms.setTextColor(MesssageCenterActivity.this.getResources().getColor(R.color.act_mc_font_no_choose));
                tv_mac_site_notice.setTextColor(MesssageCenterActivity.this.getResources().getColor(R.color.act_mc_font_choose));
                v_mc_green_line_subject.setVisibility(View.INVISIBLE);
                v_mc_green_line_sms.setVisibility(View.INVISIBLE);
                v_mc_green_line_site_notice.setVisibility(View.VISIBLE);

                mViewPager.removeAllViews();
                mViewPager.addView(mViews.get(i));
                //公告显示
                lv_mc_notice = (ListView) mViewPager.findViewById(R.id.lv_mc_notice);
                lv_mc_notice.setAdapter(mcAfficheAdapter);
                // Notice paging restarts at page 1; reqestWebSite stores the server's page counts
                // when it answers.
                web_int_page = 1;
                reqestWebSite(web_int_page);
                // ClearData is called with list_affiche right after the first page request is
                // sent; the response is appended in that request's success callback.
                mcAfficheAdapter.ClearData(list_affiche);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

}
