/*
 * Shows the details of one bet order, identified by the order id passed in the launching Intent.
 * onCreate wires the header and views, then initData fetches the order through GetBetRecordDetail
 * and JcRequestProxy. The callback stores the result in betRecord and hands it to setData, which
 * renders the HTML summary, the prize breakdown and either the per-game list or a text message.
 * betRecord stays null until that callback runs, so the share button does nothing before the data
 * arrives. Tapping the ticket row opens BetRecordTicketsInfoActivity with the same order id.
 */
package cn.jc258.android.ui.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.BetRecordDetail;
import cn.jc258.android.entity.user.BetRecordGame;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetBetRecordDetail;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.util.ShareUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.NumberUtil;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.List;

public class BetRecordDetailActivity extends BaseActivity {

    /**
     * Extra key under which callers put the order id; onCreate reads it back with getStringExtra.
     */
    public static final String INTENT_KEY_ORDER_ID = "record_order_id";
    private TextView act_bet_recort_detail_orderdetail;
    private LinearLayout act_bet_recort_detail_betdetail;
    private RelativeLayout act_bet_recort_detail_chupiao;
    private TextView act_bet_recort_detail_total_money;
    private TextView act_bet_recort_detail_mingxi;
    private View detail_mingxi_line;
    private TextView act_bet_recort_detail_mingxi_detail;
    /**
     * Written by the request callback in initData and read by the share button, which treats null
     * as "not loaded yet".
     */
    private BetRecordDetail betRecord = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bet_recort_detail);
        // The id is read before the request starts and is also captured by the ticket-row
        // listener, so both use the same order.
        String orderId = getIntent().getStringExtra(INTENT_KEY_ORDER_ID);
        initHeader();
        initWidget();
        initData(orderId);
        // The listener is independent of the loaded data, so it works even if the detail request
        // fails; the ticket screen repeats its own null/empty check on the id.
        act_bet_recort_detail_chupiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BetRecordTicketsInfoActivity.class);
                intent.putExtra(BetRecordTicketsInfoActivity.TICKETS_INTENT, orderId);
                startActivity(intent);
            }
        });
    }

    private void initHeader() {
        setHeaderTitle("258投注详情");
        showLeftButton("返回", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightButton("分享", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (betRecord == null) {
                    return;
                }
                StringBuffer content = new StringBuffer();
                // The shared text is the lottery name, a dash, the order id, a fixed label and the
                // share URL, concatenated with no separator before the URL.
                content.append(betRecord.lname).append("-").append(betRecord.id).append("分享-竞彩258").append(betRecord.share_url);
                ShareUtil.getInstance(BetRecordDetailActivity.this).doShare(content.toString());
            }
        });
    }

    private void toShareRecord() {
        if (betRecord != null) {
            StringBuffer content = new StringBuffer();
            content.append(betRecord.lname).append("-").append(betRecord.id).append("分享-竞彩258").append(betRecord.share_url);
        }
    }

    private void initWidget() {
        act_bet_recort_detail_orderdetail = (TextView) findViewById(R.id.act_bet_recort_detail_orderdetail);
        act_bet_recort_detail_betdetail = (LinearLayout) findViewById(R.id.act_bet_recort_detail_betdetail);
        act_bet_recort_detail_chupiao = (RelativeLayout) findViewById(R.id.act_bet_recort_detail_chupiao);
        act_bet_recort_detail_total_money = (TextView) findViewById(R.id.act_bet_recort_detail_total_money);
        act_bet_recort_detail_mingxi = (TextView) findViewById(R.id.act_bet_recort_detail_mingxi);
        detail_mingxi_line = findViewById(R.id.detail_mingxi_line);
        act_bet_recort_detail_mingxi_detail = (TextView) findViewById(R.id.act_bet_recort_detail_mingxi_detail);
    }

    private void setData(BetRecordDetail betRecord) {

        // Order summary as HTML for Html.fromHtml: labels in #5a4e4b, with the bet amount in
        // #d6502c.
        String orderdetail_str = "<font color='#5a4e4b'>订单号：" + betRecord.id + "<br>彩种：" + betRecord.lname + "<br>玩法：" + betRecord.rule + "<br>投注金额：</font><font color='#d6502c'>" + betRecord.betAmt + "元</font>" + "<br><font color='#5a4e4b'>预计奖金：" + betRecord.estPrz + "元</font>";
        // The winnings line is added only for a positive prize, so an order that has not won shows
        // no "中奖金额" row.
        if (betRecord.przamt > 0) {
            orderdetail_str += "<br><font color='#5a4e4b'>中奖金额：</font><font color='#d6502c'>" + betRecord.przamt + "元</font>";
        }

        act_bet_recort_detail_orderdetail.setText(Html.fromHtml(orderdetail_str));

        String total_money_str = "<font color='#5a4e4b'>奖金总计：</font><font color='#d6502c'>￥" + betRecord.totalPrz + "元</font>";
        String jian_jin_str = "<font color='#5a4e4b'>奖金：</font><font color='#d6502c'>￥" + betRecord.przamt + "元</font>";
        String incamt_str = "&nbsp&nbsp<font color='#5a4e4b'>+258加奖：</font><font color='#d6502c'>￥" + betRecord.incamt + "元</font>";
        String baskamt_str = "&nbsp&nbsp<font color='#5a4e4b'>+晒单提成：</font><font color='#d6502c'>￥" + betRecord.baskamt + "元</font>";
        String be_bask_str = "&nbsp&nbsp<font color='#5a4e4b'>-跟单佣金：</font><font color='#43a635'>￥" + betRecord.be_bask + "元</font>";
        String comm_amt_str = "<font color='#5a4e4b'><br>其中发起人提成：</font><font color='#d6502c'>￥" + betRecord.comm_amt + "元</font>";
        String share_amt_str = "<font color='#5a4e4b'>，每份派奖金额：</font><font color='#d6502c'>￥" + betRecord.share_amt + "元/份</font>";

//        从多种可能独挑一种是决定生不生成的问题
        String out_te_str = "";

        // Picks the breakdown line. With projectType "1" and isBask set, it shows prize, then the
        // 258 bonus only when incamt > 0, then the bask commission. Otherwise, when be_bask > 0,
        // it shows prize, the optional bonus, then the follow commission. Otherwise, when incamt >
        // 0, it shows prize plus bonus. Any other case leaves the string empty. Example: isBask
        // false, be_bask 0, incamt 5 gives "奖金 … +258加奖 ￥5元". Any other projectType always shows
        // prize, initiator commission and per-share payout.
        if (betRecord.projectType.equals("1")) {
            if (betRecord.isBask) {
//                来自晒单
                out_te_str += jian_jin_str;
                if (Double.valueOf(betRecord.incamt) > 0) {
                    out_te_str += incamt_str;
                }
                out_te_str += baskamt_str;

            } else {
//                非晒单
                if (!betRecord.isBask && Double.valueOf(betRecord.be_bask) > 0) {
//                 跟过单
                    out_te_str += jian_jin_str;
                    if (Double.valueOf(betRecord.incamt) > 0) {
                        out_te_str += incamt_str;
                    }
                    out_te_str += be_bask_str;
                } else if (!betRecord.isBask && Double.valueOf(betRecord.be_bask) <= 0 && Double.valueOf(betRecord.incamt) > 0) {
//                   发起单
                    out_te_str += (jian_jin_str + incamt_str);
                }

            }


        } else {
//            合买单
            out_te_str = jian_jin_str + comm_amt_str + share_amt_str;
        }

        act_bet_recort_detail_total_money.setText(Html.fromHtml(total_money_str));

        // An empty breakdown hides both the text and its divider instead of leaving a blank row.
        if (out_te_str.length() > 0) {
            act_bet_recort_detail_mingxi.setText(Html.fromHtml(out_te_str));
        } else {
            act_bet_recort_detail_mingxi.setVisibility(View.GONE);
            detail_mingxi_line.setVisibility(View.GONE);
        }

        String przValue = betRecord.przValue;
        // Puts a blank line after each full-width semicolon so each prize entry sits in its own
        // paragraph, e.g. "A；B" becomes "A；\n\nB".
        String przValue_over = przValue.replace("；", "；\n\n");
        act_bet_recort_detail_mingxi_detail.setText(przValue_over);

        // isView doubles as a flag and a message. The exact string "true" shows the game list. Any
        // other value is itself displayed as the body text.
        if (betRecord.isView.equals("true")) {
            // A lottery name containing "混合过关" marks a mixed-pass bet, whose rows must show each
            // game's play type.
            boolean isHunhe = betRecord.lname.indexOf("混合过关") != -1;
            setGameList(betRecord.gameList, isHunhe);
        } else {
            // Cleared first so the message is the only child of the container.
            act_bet_recort_detail_betdetail.removeAllViews();
            // Height, left padding and pixel text size are design values multiplied by
            // JC258.screenWidthScale, e.g. 87 × 0.5 gives a 43 or 44 px row, depending on how
            // NumberUtil.convertFloatToInt rounds.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, NumberUtil.convertFloatToInt(87 * JC258.screenWidthScale));
            TextView textView = new TextView(getApplicationContext());
            textView.setLayoutParams(params);
            textView.setPadding(NumberUtil.convertFloatToInt(20 * JC258.screenWidthScale), 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(betRecord.isView);
            textView.setTextColor(0xff403f3d);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberUtil.convertFloatToInt(28 * JC258.screenWidthScale));
            act_bet_recort_detail_betdetail.addView(textView);
        }

    }

    /**
     * Fills the bet-detail container with one inflated row per game. A null or empty list returns
     * without clearing the container, so whatever it already held stays visible.
     */
    private void setGameList(List<BetRecordGame> gameList, boolean isHunhe) {
        if (gameList != null) {

            if (gameList.size() != 0) {

                final int itemCount = gameList.size();

                act_bet_recort_detail_betdetail.removeAllViews();
                for (int i = 0; i < itemCount; i++) {

                    View view = View.inflate(getApplicationContext(),
                            R.layout.act_bet_detail_game_list_item, null);
                    // Rescales the freshly inflated row by the screen-width factor before its
                    // texts are set.
                    RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);

                    TextView act_bet_gamelist_item_dan = (TextView) view
                            .findViewById(R.id.act_bet_gamelist_item_dan);
                    TextView act_bet_gamelist_item_game_name = (TextView) view
                            .findViewById(R.id.act_bet_gamelist_item_game_name);
                    TextView act_bet_gamelist_item_play_type = (TextView) view
                            .findViewById(R.id.act_bet_gamelist_item_play_type);
                    TextView act_bet_gamelist_item_game_touzhu_text = (TextView) view
                            .findViewById(R.id.act_bet_gamelist_item_game_touzhu_text);
                    TextView act_bet_gamelist_item_game_caiguo_text = (TextView) view
                            .findViewById(R.id.act_bet_gamelist_item_game_caiguo_text);
                    TextView act_bet_gamelist_item_game_bifen = (TextView) view
                            .findViewById(R.id.act_bet_gamelist_item_game_bifen);
                    View act_bet_detail_item_line = view.findViewById(R.id.act_bet_detail_item_line);
                    BetRecordGame game = gameList.get(i);
                    act_bet_gamelist_item_game_name.setText(game.gameNo + " " + game.host
                            + " VS " + game.away);
                    // INVISIBLE rather than GONE keeps the banker marker's space, so game names
                    // stay aligned across rows.
                    if (game.isDan.equals("true")) {
                        act_bet_gamelist_item_dan.setVisibility(View.VISIBLE);
                    } else {
                        act_bet_gamelist_item_dan.setVisibility(View.INVISIBLE);
                    }

                    if (isHunhe) {
                        act_bet_gamelist_item_play_type.setVisibility(View.VISIBLE);
                        act_bet_gamelist_item_play_type.setText("玩法：" + game.playType);
                    } else {
                        act_bet_gamelist_item_play_type.setVisibility(View.GONE);
                    }


                    if (game.score != null && game.score.length() > 0) {
                        act_bet_gamelist_item_game_bifen.setText("比分：" + game.score);
                    } else {
                        act_bet_gamelist_item_game_bifen.setText("暂无比分");
                    }
                    // The placeholder is written back into the game object, so it also goes
                    // through the split and match steps below.
                    if (game.result == null || game.result.length() == 0) {
                        game.result = "暂无彩果";
                    }

                    String[] voteItems = game.voteItem.split(",");
                    // Strips every "@" and then splits on "/" or "|" (the regex is a character
                    // class). For example, "A/B|C" gives A, B, C.
                    String resultTem = game.result.replaceAll("@", "");
                    String[] results = resultTem.split("[/|]");

                    String voteItemBF = "";
                    String resultBF = "";

                    // The exact string "False" means no highlighting, and the pieces are joined as
                    // plain text with two spaces after each.
                    if (game.isMatch.equals("False")) {
                        for (int v = 0; v < voteItems.length; v++) {
                            voteItemBF += voteItems[v] + "  ";
                        }
                        for (int r = 0; r < results.length; r++) {
                            resultBF += results[r] + "  ";
                        }

                    } else {

                        // mark the vote items and results that match each other
                        boolean[] vB = new boolean[voteItems.length];
                        boolean[] rB = new boolean[results.length];

                        for (int v = 0; v < voteItems.length; v++) {
                            for (int r = 0; r < results.length; r++) {
                                if (voteItems[v].indexOf(results[r]) != -1) {
                                    vB[v] = true;
                                    rB[r] = true;
                                }
                            }
                        }

                        // Matched pieces are drawn in #d6502c and unmatched ones in #5a4e4b, each
                        // followed by two HTML spaces.
                        for (int vbi = 0; vbi < vB.length; vbi++) {
                            if (vB[vbi]) {
                                voteItemBF += "<font color='#d6502c'>" + voteItems[vbi] + "</font>&nbsp&nbsp";
                            } else {
                                voteItemBF += "<font color='#5a4e4b'>" + voteItems[vbi] + "</font>&nbsp&nbsp";
                            }
                        }

                        for (int rbi = 0; rbi < rB.length; rbi++) {
                            if (rB[rbi]) {
                                resultBF += "<font color='#d6502c'>" + results[rbi] + "</font>&nbsp&nbsp";
                            } else {
                                resultBF += "<font color='#5a4e4b'>" + results[rbi] + "</font>&nbsp&nbsp";
                            }
                        }

                    }

                    act_bet_gamelist_item_game_touzhu_text.setText(Html.fromHtml(voteItemBF));
                    act_bet_gamelist_item_game_caiguo_text.setText(Html.fromHtml(resultBF));


                    // Only the last row drops its divider, so no line is drawn under the final
                    // game.
                    if (i == itemCount - 1) {
                        act_bet_detail_item_line.setVisibility(View.GONE);
                    }

                    act_bet_recort_detail_betdetail.addView(view);
                }


            }
        }


    }

    /**
     * A null or empty id sends no request, and the screen keeps its layout defaults.
     */
    private void initData(String orderId) {
        if (orderId != null && orderId.length() != 0) {
            final GetBetRecordDetail detailRequest = new GetBetRecordDetail(this, orderId);
            Runnable callback = new Runnable() {

                @Override
                public void run() {
                    // Assigned even when null, so the share button stays inert after a failed
                    // load.
                    betRecord = detailRequest.getDetail();
                    if (betRecord != null) {
                        // setData runs from this callback once the request has finished, and it is
                        // the only path that fills the views.
                        setData(betRecord);
                    }
                }
            };
            JcRequestProxy dataRequest = new JcRequestProxy(this, detailRequest, callback, true, false);
            dataRequest.execute();
        }
    }
}
