/*
 * Loads a paged list of GyjLog betting records and shows each record as a row in a ListView.
 * onCreate sets up the header and the list, then asks for the first page. Each reqData call sends
 * a GetGyjLogs request for page curPage + 1 through JcRequestProxy, and its callback appends the
 * results to datas and refreshes GyjAdapter. Scrolling to the last row calls reqData again. The
 * curPage, totalPage and isBusy fields decide whether another request may start.
 */
package cn.jc258.android.ui.activity.record;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.worldcup.GyjLog;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.worldcup.GetGyjLogs;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

public class GyjRecordActivity extends BaseActivity {

    private ListView bet_record_list_worldcup = null;

    /**
     * Backing list shared by the request callback, which only appends to it, and GyjAdapter, which
     * reads it; rows keep the order in which pages arrived.
     */
    private List<GyjLog> datas = new ArrayList<GyjLog>();
    private GyjAdapter mAdapter = new GyjAdapter();

    /**
     * Number of pages loaded so far; the next request asks for curPage + 1, so the first request
     * asks for page 1.
     */
    private int curPage = 0;
    /**
     * Starts at 1 so the first request passes the guard in reqData; each response with a positive
     * total page count replaces it.
     */
    private int totalPage = 1;
    /**
     * Set while a request is in flight so repeated scroll events cannot start overlapping requests
     * for the same page.
     */
    private boolean isBusy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gyj_record_list);
        initHeader();
        initWidget();
        reqData();
    }

    private void initHeader() {
        setHeaderTitle("冠亚军投注记录");
        showLeftButton("返回", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void initWidget() {
        bet_record_list_worldcup = (ListView) findViewById(R.id.bet_record_list_worldcup);
        bet_record_list_worldcup.setAdapter(mAdapter);
        bet_record_list_worldcup.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滚动到底部时加载下一页
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    reqData();
                }

            }
        });

    }

    private void reqData() {
        // Stops once every page is loaded: with curPage 2 and totalPage 2, 3 <= 2 is false and
        // nothing is sent.
        if (curPage + 1 <= totalPage && !isBusy) {
            isBusy = true;
            final GetGyjLogs request = new GetGyjLogs(this, curPage + 1);
            Runnable callback = new Runnable() {

                @Override
                public void run() {
                    int tempPages = request.getTotalPages();
                    // A non-positive page count leaves totalPage, curPage and the list unchanged,
                    // so the same page is asked for again on the next scroll.
                    if (tempPages > 0) {
                        totalPage = tempPages;
                        List<GyjLog> result = request.getGyjLogs();
                        if (result != null && result.size() > 0) {
                            // curPage moves on only when the page had rows, so an empty page is
                            // requested again rather than skipped.
                            curPage++;
                            datas.addAll(result);
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                    // Cleared whatever the outcome so the next scroll to the bottom can send a
                    // request.
                    isBusy = false;

                }
            };
            JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
            proxy.execute();
        }

    }

    class GyjAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public GyjLog getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, because records have no separate numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Rows are inflated and rescaled only when no recycled view is given; a recycled view
            // was already scaled when it was first inflated.
            if (view == null) {
                view = View.inflate(GyjRecordActivity.this, R.layout.item_gyj_record_log, null);
                RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
            }
            TextView gyj_play_method = (TextView) view.findViewById(R.id.gyj_play_method);
            TextView gyj_create_time = (TextView) view.findViewById(R.id.gyj_create_time);
            TextView gyj_teams = (TextView) view.findViewById(R.id.gyj_teams);
            TextView gyj_total_money = (TextView) view.findViewById(R.id.gyj_total_money);
            TextView gyj_order_id = (TextView) view.findViewById(R.id.gyj_order_id);
            TextView gyj_multiple_num = (TextView) view.findViewById(R.id.gyj_multiple_num);
            TextView gyj_odd = (TextView) view.findViewById(R.id.gyj_odd);
            TextView gyj_payoff = (TextView) view.findViewById(R.id.gyj_payoff);

            GyjLog log = getItem(position);

            gyj_play_method.setText("彩种：" + log.play_method);
            // For a value in yyyy-MM-dd HH:mm:ss form, characters 5 to 15 keep MM-dd HH:mm and
            // drop the year and seconds. A string shorter than 16 characters throws.
            gyj_create_time.setText("认购时间：" + log.created_at.substring(5, 16));
            gyj_teams.setText("投注内容：" + log.team);
            // Html.fromHtml lets the amount and its unit render in red inside the same TextView as
            // the plain label.
            gyj_total_money.setText(Html.fromHtml("投注金额：<font color=\"#cc2e2e\">"
                    + log.total_money + "元</font>"));
            gyj_order_id.setText("订单号：" + log.id);
            gyj_multiple_num.setText("倍数：" + log.mnum + "倍");

            gyj_odd.setText("赔率：" + log.odds);
            // is_changed decides the last line: when it is true, the payoff amount is shown in
            // red; otherwise the status text is shown in green.
            if (log.is_changed) {
                gyj_payoff.setText(Html.fromHtml("中奖：<font color=\"#cc2e2e\">" + log.payoff
                        + "元</font>"));
            } else {
                gyj_payoff.setText(Html.fromHtml("中奖：<font color=\"#419354\">" + log.status
                        + "</font>"));
            }

            return view;
        }

    }

}
