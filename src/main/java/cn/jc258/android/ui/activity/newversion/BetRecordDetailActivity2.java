/*
 * Shows the full detail of one bet order. onCreate reads the order id, product name and time from
 * the Intent, binds the widgets, then starts a GetBetRecordDetail request through JcRequestProxy.
 * Its callback stores the result in betRecord and calls setData, which fills the summary fields.
 * setData then either builds one row per game through setGameList or shows a single text line. The
 * share and continue buttons read the betRecord and lotteryId state that the callback leaves
 * behind, and each game row's expand/collapse handlers find their views through the txts/txts1
 * arrays, using the row index stored as a view tag.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.BetRecordDetail;
import cn.jc258.android.entity.user.BetRecordGame;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetBetRecordDetail;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.ShareUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.NumberUtil;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.List;

/**
 * Screen state lives in instance fields that are filled in a fixed order: Intent extras first,
 * then widgets in initWidget, then order data once the network callback fires.
 */
public class BetRecordDetailActivity2 extends BaseActivity {

	/**
	 * Callers put the order id, product name and order time under these keys; onCreate reads all
	 * three back.
	 */
	public static final String INTENT_KEY_ORDER_ID = "record_order_id";
	public static final String INTENT_KEY_ORDER_PNAME = "record_order_pname";
	public static final String INTENT_KEY_ORDER_TIME = "record_order_time";
	/**
	 * orderPName picks the icon and popup heading by a substring test, and orderTime is shown as
	 * given rather than taken from the fetched detail.
	 */
	private String orderPName,orderTime;
	

	/**
	 * Stays null until the request callback delivers a detail; the share handler checks it before
	 * building text.
	 */
	private BetRecordDetail betRecord = null;
	
	/**
	 * Copied from the fetched detail in setData and handed to JCBetActivity2 by the continue
	 * button; it keeps Java's default 0 if that button is tapped before data arrives.
	 */
	private int lotteryId;
	

	/**
	 * Container for the per-game rows; setData and setGameList clear it with removeAllViews before
	 * adding new content.
	 */
	private LinearLayout  act_bet_recort_detail_betdetail;
	
	private RelativeLayout  act_bet_recort_detail_chupiao;

	//投注详情控件
	private TextView  act_bet_recort_detail_total_money,
	act_bet_record_detail_color_kind_text,
	act_bet_record_detail_time,
	act_bet_record_detail_orderId,
	act_bet_record_detail_invest_money,
	act_bet_record_detail_theory_money,
	act_bet_record_detail_get_money,
	act_bet_record_detail_clearance_way,
	act_bet_recort_detail_mingxi_detail,
	act_bet_record_detail_prompt;

	private View act_bet_recort_detail_mingxi_detail_view,
	detail_mingxi_line;
	
	/**
	 * Header label for the play-type column; setGameList hides it when the order is not a mixed
	 * one.
	 */
	private TextView act_bet_recort_detail_paly;
	private View act_bet_recort_detail_paly_view1;
	private View act_bet_recort_detail_paly_view2;

	private ImageView act_bet_record_detail_icon;
	
	private LinearLayout  act_bet_record_detail_share;

	private LinearLayout act_bet_record_detail_continue;

	/**
	 * txts holds each row's touzhu_text1 view and txts1 its touzhu_text2 view, both indexed by row
	 * position; click handlers read the row index from the clicked view's tag to pick which pair
	 * to toggle.
	 */
	private TextView[] txts;
	private TextView[] txts1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initWidget, because every findViewById below resolves
		// against it.
		setContentView(R.layout.act_bet_recort_detail2);

		// Declared final so the anonymous ticket-list listener can capture the id; it is also
		// passed to initData.
		final String orderId = getIntent().getStringExtra(INTENT_KEY_ORDER_ID);
		orderPName = getIntent().getStringExtra(INTENT_KEY_ORDER_PNAME);
		orderTime = getIntent().getStringExtra(INTENT_KEY_ORDER_TIME);
		// The Intent extras must be read before initWidget, which calls indexOf on orderPName, and
		// initData runs last because its callback writes into the widgets bound there.
		initHeader();
		initWidget();
		initData(orderId);

		// Opens DetailBillActivity with the order id under the "tickets-intent" key; this works
		// before the detail loads, since it only uses the Intent's id.
		act_bet_recort_detail_chupiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),DetailBillActivity.class);
				intent.putExtra("tickets-intent",orderId);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化头
	 */
	private void initHeader(){
		setHeaderTitle("258投注详情");
		// The left header button simply finishes the activity.
		showLeftButton("返回", new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void toShareRecord(){
		if(betRecord != null){
			StringBuffer content = new StringBuffer();
			content.append(betRecord.lname).append("-").append(betRecord.id).append("分享-竞彩258").append(betRecord.share_url);
		}
	}
	
	
	/**
	 * Binds every summary view, wires the prompt, share and continue click handlers, and picks the
	 * order icon; it has no dependency on the fetched data.
	 */
	private void initWidget() {

		act_bet_recort_detail_betdetail = (LinearLayout) findViewById(R.id.act_bet_recort_detail_betdetail);
		act_bet_recort_detail_chupiao = (RelativeLayout) findViewById(R.id.act_bet_recort_detail_chupiao);
		act_bet_recort_detail_total_money = (TextView) findViewById(R.id.act_bet_recort_detail_total_money);

		detail_mingxi_line = findViewById(R.id.detail_mingxi_line);
		act_bet_recort_detail_mingxi_detail = (TextView) findViewById(R.id.act_bet_recort_detail_mingxi_detail);
		act_bet_recort_detail_mingxi_detail_view = findViewById(R.id.act_bet_recort_detail_mingxi_detail_view);
		
		act_bet_recort_detail_paly_view1 = findViewById(R.id.act_bet_recort_detail_paly_view1);
		act_bet_recort_detail_paly_view2 = findViewById(R.id.act_bet_recort_detail_paly_view2);
		act_bet_recort_detail_paly = (TextView) findViewById(R.id.act_bet_recort_detail_paly);
		
		act_bet_record_detail_icon = (ImageView) findViewById(R.id.act_bet_record_detail_icon);

		act_bet_record_detail_color_kind_text = (TextView) findViewById(R.id.act_bet_record_detail_color_kind_text);
		act_bet_record_detail_time = (TextView) findViewById(R.id.act_bet_record_detail_time);
		act_bet_record_detail_orderId = (TextView) findViewById(R.id.act_bet_record_detail_orderId);
		act_bet_record_detail_invest_money = (TextView) findViewById(R.id.act_bet_record_detail_invest_money);
		act_bet_record_detail_theory_money = (TextView) findViewById(R.id.act_bet_record_detail_theory_money);
		act_bet_record_detail_get_money = (TextView) findViewById(R.id.act_bet_record_detail_get_money);
		act_bet_record_detail_prompt = (TextView) findViewById(R.id.act_bet_record_detail_prompt);
		act_bet_record_detail_clearance_way = (TextView) findViewById(R.id.act_bet_record_detail_clearance_way);	
		
		// Underlining the prompt makes it read as a tappable link that opens the explanation
		// popup.
		act_bet_record_detail_prompt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		act_bet_record_detail_prompt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				showLotteryPopuSpinner(act_bet_record_detail_prompt);
				
			}
		});

		act_bet_record_detail_share = (LinearLayout) findViewById(R.id.act_bet_record_detail_share);
		// The share text is the product name, a dash, the order id, a fixed suffix and the share
		// URL, with no separator before the URL; for example, name "X", id 42 and URL "u" give
		// "X-42" + suffix + "u".
		act_bet_record_detail_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// 订单详情尚未加载时不分享
				if (betRecord == null) {
					return;
				}

				StringBuffer content = new StringBuffer();
				content.append(betRecord.lname).append("-").append(betRecord.id).append("分享-竞彩258").append(betRecord.share_url);
				ShareUtil.getInstance(BetRecordDetailActivity2.this).doShare(content.toString());
				
				
			}
		});

		act_bet_record_detail_continue = (LinearLayout) findViewById(R.id.act_bet_record_detail_continue);
		// Starts JCBetActivity2 with the lotteryId copied from the loaded order under the
		// "lottery_id" key, so the user can bet again on the same lottery.
		act_bet_record_detail_continue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(BetRecordDetailActivity2.this, JCBetActivity2.class);
				intent.putExtra("lottery_id", lotteryId);
				startActivity(intent);
			}
		});


		// The icon is chosen from the Intent product name: names containing the football marker
		// get the football drawable, and every other name, basketball included, gets the
		// basketball drawable.
		if(orderPName.indexOf("足球")!=-1){
			act_bet_record_detail_icon.setBackgroundResource(R.drawable.act_record_footbal_ball1);
		}else{
			act_bet_record_detail_icon.setBackgroundResource(R.drawable.act_bet_record_basketball);
		}
	}

 
	/**
	 * 设置订单视图
	 * 
	 * @param betRecord
	 */
	private void setData(BetRecordDetail betRecord) {
		// Saved for the continue button, which runs after this method.
		lotteryId = betRecord.lotteryId;
		act_bet_record_detail_color_kind_text.setText(betRecord.lname);
		// The displayed time comes from the Intent extra, not from the fetched record.
		act_bet_record_detail_time.setText(orderTime);
		act_bet_record_detail_orderId.setText(betRecord.id + "");
		act_bet_record_detail_clearance_way.setText(betRecord.rule);
		act_bet_record_detail_invest_money.setText(betRecord.betAmt + "元");
		act_bet_record_detail_theory_money.setText(betRecord.estPrz + "元");

		act_bet_record_detail_get_money.setText(betRecord.przamt + "元");

		String orderdetailStr = "<font color='#5a4e4b'>订单号：" + betRecord.id + "<br>彩种：" + betRecord.lname + "<br>玩法：" + betRecord.rule + "<br>投注金额：</font><font color='#d6502c'>"
		+ betRecord.betAmt + "元</font><br><font color='#5a4e4b'>预计奖金：" + betRecord.estPrz + "元</font>";

		if (betRecord.przamt > 0) {
			orderdetailStr += "<br><font color='#5a4e4b'>中奖金额：</font><font color='#d6502c'>" + betRecord.przamt + "元</font>";
		}

		// Rendered through Html.fromHtml so the label shows black and the amount orange in one
		// TextView.
		String totalPrz = "<font color='#000000'>奖金总计：</font><font color='#ff5908'>" + betRecord.totalPrz + "元</font>";

		act_bet_recort_detail_total_money.setText(Html.fromHtml(totalPrz));

		// 如果有明细
		String detail = betRecord.przValue.replace("；","；\n");
		if (TextUtils.isEmpty(detail)) {
			act_bet_recort_detail_mingxi_detail.setVisibility(View.GONE);
			act_bet_recort_detail_mingxi_detail_view.setVisibility(View.GONE);
		} else {
			act_bet_recort_detail_mingxi_detail.setText(detail);
		}
		
		
		// 如果是普通投注彩种表示
		if(betRecord.isView.equals("true")){
			
			// An order counts as mixed when its lottery name contains either of the two mixed-play
			// markers; that flag decides whether each game row shows its play type.
			if(betRecord.lname.indexOf("混合过关")!=-1 || betRecord.lname.indexOf("混合投注")!=-1 ){
				setGameList(betRecord.gameList,true);
			}else{
				setGameList(betRecord.gameList,false);
			}

			
		} else{ // 如果是其他彩种表示
			// When isView is anything other than "true", its own text is shown as one row in place
			// of the game list.
			act_bet_recort_detail_betdetail.removeAllViews();
			
			// Sizes are design pixels multiplied by JC258.screenWidthScale; at scale 0.5 the row
			// height is 43.5 before NumberUtil converts it to an int.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NumberUtil.convertFloatToInt(87*JC258.screenWidthScale));
			TextView textView = new TextView(getApplicationContext());
			textView.setLayoutParams(params);
			textView.setPadding(NumberUtil.convertFloatToInt(20*JC258.screenWidthScale), 0, 0, 0);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setText(betRecord.isView);
			textView.setTextColor(0xff403f3d);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberUtil.convertFloatToInt(28 * JC258.screenWidthScale));
			act_bet_recort_detail_betdetail.addView(textView);					
		}

	}
	
	
	/**
	 * 显示过关奖金计算说明弹窗
	 * 
	 * @param anchor
	 */
	private void showLotteryPopuSpinner(View anchor) {
		
		// The popup layout is rescaled by screenWidthScale before being shown, so its design-pixel
		// sizes match the current screen.
		View dView = View.inflate(this, R.layout.popu_act_bet_record_detail, null);
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
		// Anchored to the tapped prompt with a horizontal offset of -40 scaled pixels and no
		// vertical offset.
		UiHelper.showPopup(this, anchor, dView, (int)(-40*JC258.screenWidthScale), (int) (0*JC258.screenWidthScale));
		TextView popu_act_bet_record_detail_text=(TextView) dView.findViewById(R.id.popu_act_bet_record_detail_text);

		
		// The heading follows the same product-name test used for the order icon in initWidget.
		if(orderPName.indexOf("足球")!=-1){
			popu_act_bet_record_detail_text.setText("竞彩足球-过关奖金计算：");
		}else{
			popu_act_bet_record_detail_text.setText("竞彩篮球-过关奖金计算：");
		}
		
	}
	
	
	/**
	 * These hold the views of the row most recently inflated in setGameList and are overwritten on
	 * each loop pass; the click handlers find their rows through tags and the arrays instead.
	 */
	private TextView act_bet_gamelist_item_game_touzhu_text;
	private TextView act_bet_gamelist_item_game_touzhu_text1;
	private TextView act_bet_gamelist_item_game_touzhu_text2;
	private TextView act_bet_gamelist_item_game_caiguo_text;
	
	/**
	 * 设置比赛列表
	 * 
	 * @param
	 */
	private void setGameList(final List<BetRecordGame> gameList,boolean isHunhe) {
		// A null or empty list returns early, leaving whatever the container already held.
		if (gameList == null || gameList.size() == 0) {
			return;
		}
		act_bet_recort_detail_betdetail.removeAllViews();
		// Both arrays are sized to the game count, so every tag value 0..n-1 set below is a valid
		// index.
		txts =new TextView[gameList.size()];
		txts1 =new TextView[gameList.size()];
		
		for (int i = 0; i < gameList.size(); i++) {
			// Both copies equal the loop index and become the row tags read back by the click
			// handlers.
			final int finalI=i;
			final int finalMore=i;
			final View view = View.inflate(getApplicationContext(), R.layout.act_bet_detail_game_list_item2, null);
			RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
			TextView act_bet_gamelist_item_dan = (TextView) view.findViewById(R.id.act_bet_gamelist_item_dan);
			TextView act_bet_gamelist_item_game_name = (TextView) view.findViewById(R.id.act_bet_gamelist_item_game_name);
			
			TextView act_bet_gamelist_item_play_type = (TextView) view.findViewById(R.id.act_bet_gamelist_item_play_type);
			
			
			LinearLayout act_bet_gamelist_item_game_touzhu_lay = (LinearLayout) view.findViewById(R.id.act_bet_gamelist_item_game_touzhu_lay);
			act_bet_gamelist_item_game_touzhu_text = (TextView) view.findViewById(R.id.act_bet_gamelist_item_game_touzhu_text);
			
			
				act_bet_gamelist_item_game_touzhu_text1 = (TextView) view.findViewById(R.id.act_bet_gamelist_item_game_touzhu_text1);
				act_bet_gamelist_item_game_touzhu_text2 = (TextView) view.findViewById(R.id.act_bet_gamelist_item_game_touzhu_text2);
				// txts1[i] and txts[i] point at the same row views as the two fields above, so the
				// handlers can reach this row after the loop moves on.
				txts1[i]= (TextView) view.findViewById(R.id.act_bet_gamelist_item_game_touzhu_text2);
				txts[i]= (TextView) view.findViewById(R.id.act_bet_gamelist_item_game_touzhu_text1);

		
		
			act_bet_gamelist_item_game_caiguo_text = (TextView) view.findViewById(R.id.act_bet_gamelist_item_game_caiguo_text);
			TextView act_bet_gamelist_item_game_bifen = (TextView) view.findViewById(R.id.act_bet_gamelist_item_game_bifen);
			TextView act_bet_gamelist_item_game_host = (TextView) view.findViewById(R.id.act_bet_gamelist_item_game_host);
			TextView act_bet_gamelist_item_game_away = (TextView) view.findViewById(R.id.act_bet_gamelist_item_game_away);
			
			
			View act_bet_gamelist_item_play_type_view1 = view.findViewById(R.id.act_bet_gamelist_item_play_type_view1);
			View act_bet_gamelist_item_play_type_view2 = view.findViewById(R.id.act_bet_gamelist_item_play_type_view2);
			
			// The tag is the row position, which the handlers unbox with an Integer cast to index
			// txts and txts1.
			act_bet_gamelist_item_game_touzhu_text.setTag(finalI);
			act_bet_gamelist_item_game_touzhu_text1.setTag(finalMore);
			
			
			final BetRecordGame betRecordGame = gameList.get(i);
			// gameNo is shown as two lines split after its first two characters; for example,
			// "AB123" becomes "AB" and "123". gameNo must hold at least two characters, or
			// substring throws.
			String strName = betRecordGame.gameNo.substring(0, 2);
			String strName1 = betRecordGame.gameNo.substring(2);

			act_bet_gamelist_item_game_name.setText(strName + "\n" + strName1);
			act_bet_gamelist_item_game_host.setText(betRecordGame.host);
			act_bet_gamelist_item_game_away.setText(betRecordGame.away);
			// INVISIBLE rather than GONE keeps the marker's space, so rows with and without it
			// stay aligned.
			if (betRecordGame.isDan.equals("true")) {
				act_bet_gamelist_item_dan.setVisibility(View.VISIBLE);
			} else {
				act_bet_gamelist_item_dan.setVisibility(View.INVISIBLE);
			}
			
			
			// Non-mixed orders hide the per-row play type, the header play label and one divider;
			// play_type_view2 and paly_view2 stay visible.
			if(isHunhe){
				act_bet_gamelist_item_play_type.setText(betRecordGame.playType+"");

			}else{
				act_bet_gamelist_item_play_type.setVisibility(View.GONE);
				act_bet_recort_detail_paly.setVisibility(View.GONE);
				act_bet_recort_detail_paly_view1.setVisibility(View.GONE);
				act_bet_gamelist_item_play_type_view1.setVisibility(View.GONE);
				
			}
			
			// A missing or empty score shows "VS" instead.
			if(betRecordGame.score!=null && betRecordGame.score.length()>0){
				act_bet_gamelist_item_game_bifen.setText(betRecordGame.score+"");
			}else {
				act_bet_gamelist_item_game_bifen.setText("VS");
			}

			// An empty result is replaced with a fixed placeholder, and the check just below greys
			// out the bet and result text for it.
			if(betRecordGame.result == null || betRecordGame.result.length()==0){
				betRecordGame.result = "无";
			}


			if(betRecordGame.result.equals("无")){
				act_bet_gamelist_item_game_touzhu_text.setTextColor(Color.parseColor("#5a4e4b"));
				act_bet_gamelist_item_game_caiguo_text.setTextColor(Color.parseColor("#5a4e4b"));
			}


			// voteItem is a comma-separated list of picks, each possibly followed by a bracketed
			// part that the matching ignores.
			String[] voteItems0 = betRecordGame.voteItem.split(",");

			Log.d("xxxxxxxxxxxx----------", betRecordGame.voteItem + voteItems0.length);

			String voteItem1 = "";
			String voteItem2 = "";

			// Every "@" is stripped, then the result is split on "/" or "|"; for example, "3@/1"
			// becomes "3/1", then ["3", "1"].
			String resultTem=betRecordGame.result.replaceAll("@","");

			String[] results = resultTem.split("[/|]");


			// Picks whose text before "(" contains a result go into voteItem1, the rest into
			// voteItem2. Because a pick already placed is skipped on later passes, the first
			// result compared decides its group. For example, picks ["3(1.5)","1(3.2)","0(4.0)"]
			// with result ["1"] give "1(3.2),3(1.5),0(4.0),".
			for (int v = 0; v < voteItems0.length; v++) {
				for (int r = 0; r < results.length; r++) {
					if(voteItems0[v].split("\\(")[0].indexOf(results[r]) != -1){
						if(voteItem1.indexOf(voteItems0[v]) == -1 && voteItem2.indexOf(voteItems0[v]) == -1){
							voteItem1 += voteItems0[v] + ",";

						}
					}else{
						if(voteItem1.indexOf(voteItems0[v]) == -1 && voteItem2.indexOf(voteItems0[v]) == -1){
							voteItem2 += voteItems0[v] + ",";
						}
					}
				}
			}

			String voteItem3=voteItem1 + voteItem2;

			// String.split drops trailing empty strings, so the trailing comma adds no extra
			// element.
			String[] voteItems = voteItem3.split(",");
			Log.d("xxxxxxxxxxxx--------22--", ""+voteItem3 + voteItems.length+"");
			
			
			String voteItemBF="";
			String voteItemBF1="";
		
			String resultBF1="";
			String resultBF="";
			
			String resultBF1_="";
			String resultBF_="";

				
					// Every row's second bet view collapses on tap: it hides txts[tag] and shows
					// txts1[tag].
					act_bet_gamelist_item_game_touzhu_text1.setOnClickListener(new OnClickListener() {
					boolean isMore=false;
					@Override
					public void onClick(View view) {
						final int tag=(Integer) view.getTag();
						
							txts[tag].setVisibility(View.GONE);
							txts1[tag].setVisibility(View.VISIBLE);
				}
			});
	
				// With more than three picks, the first three go in touzhu_text and the rest in
				// touzhu_text1, with a toggle between them; three or fewer all go in touzhu_text.
				if (voteItems.length > 3) {
					
					// isMore belongs to each row's listener and starts false, so the first tap
					// shows txts[tag] and hides txts1[tag], and the next tap reverses that.
					act_bet_gamelist_item_game_touzhu_text.setOnClickListener(new OnClickListener() {
						boolean isMore=false;
						@Override
						public void onClick(View view) {
							final int tag=(Integer) view.getTag();
							isMore=!isMore;
								if (isMore) {
									
									txts[tag].setVisibility(View.VISIBLE);
									txts1[tag].setVisibility(View.GONE);    
									
								} else {
			                		
									txts[tag].setVisibility(View.GONE);
									txts1[tag].setVisibility(View.VISIBLE);

						}
					}
				});
				
					
					
					String eeee = "";
					
					// Rebuilds the first three reordered picks, so hits come before misses.
					eeee=voteItems[0] +","+voteItems[1] +","+voteItems[2];
					Log.d("eeee-------------",voteItems[0] +","+voteItems[1] +","+voteItems[2]);

					String[] ddddd = eeee.split(",");
					

					// When isMatch is "False", picks and results are listed plainly in grey;
					// otherwise each pick and result is coloured by whether it matched.
					if(betRecordGame.isMatch.equals("False")){
						
						// Picks are joined with <br>, with none after the last one.
						for(int v=0;v<ddddd.length;v++){
							
							if (v == ddddd.length-1) {
								
								voteItemBF+=ddddd[v]+"";
								
							}else{
								voteItemBF+=ddddd[v]+""+"<br>";
							}

								
							act_bet_gamelist_item_game_touzhu_text2.setVisibility(View.VISIBLE);
							act_bet_gamelist_item_game_touzhu_text2.setTextColor(Color.parseColor("#5a4e4b"));
							act_bet_gamelist_item_game_touzhu_text.setTextColor(Color.parseColor("#5a4e4b"));
							act_bet_gamelist_item_game_touzhu_text1.setTextColor(Color.parseColor("#5a4e4b"));

							
						}
						
					
						// Each result is followed by <br> in both branches, so the list ends with
						// a break.
						for(int r=0;r<results.length;r++){
							
							if (r == results.length-1) {
								
								resultBF1+=results[r]+"<br>";
								
							}else{
								resultBF1+=results[r]+"<br>";
							}

												
						 	act_bet_gamelist_item_game_caiguo_text.setTextColor(Color.parseColor("#5a4e4b"));
							
						}
					
					}else{
						
						// vB[v] marks a pick whose text before "(" contains some result, and rB[r]
						// marks a result that some pick contains; one pick can flag several
						// results.
						boolean[] vB = new boolean[ddddd.length];
						boolean[] rB = new boolean[results.length];

						for (int v = 0; v < ddddd.length; v++) {
							for (int r = 0; r < results.length; r++) {
								if (ddddd[v].split("\\(")[0].indexOf(results[r]) != -1) {
									vB[v] = true;
									rB[r] = true;
								}
							}
						}
						
						
						

						// Matched picks are red and unmatched ones grey. The last pick also makes
						// touzhu_text2 visible, coloured to match that pick.
						for (int vb = 0; vb < vB.length; vb++) {
							if (vB[vb]) {
								if (vb == vB.length -1) {
									
									voteItemBF = voteItemBF+"<font color='#d6502c'>" + ddddd[vb] + "</font>";
									
									act_bet_gamelist_item_game_touzhu_text2.setVisibility(View.VISIBLE);
									act_bet_gamelist_item_game_touzhu_text2.setTextColor(Color.parseColor("#d6502c"));
								}else{
									voteItemBF = voteItemBF+"<font color='#d6502c'>" + ddddd[vb] + "<br>" + "</font>";
								}
							} else {
								
								if (vb == vB.length -1) {
									
									voteItemBF = voteItemBF+"<font color='#5a4e4b'>" + ddddd[vb] + "</font>";
									
									act_bet_gamelist_item_game_touzhu_text2.setVisibility(View.VISIBLE);
									act_bet_gamelist_item_game_touzhu_text2.setTextColor(Color.parseColor("#5a4e4b"));
								}else{
									voteItemBF = voteItemBF+"<font color='#5a4e4b'>" + ddddd[vb] + "<br>" + "</font>";
								}

								}
							}

						
						// Matched results go into resultBF1 and unmatched ones into resultBF1_;
						// joining them later lists the hits first.
						for (int r = 0; r < rB.length; r++) {
							if (rB[r]) {

								if (r == rB.length -1) {
									
									resultBF1 = resultBF1+"<font color='#d6502c'>" + results[r] + "<br>" + "</font>";

									
								}else{
									resultBF1 = resultBF1+"<font color='#d6502c'>" + results[r] + "<br>" + "</font>";
								}

							} else {
								
								if (r == rB.length -1) {
									
									resultBF1_ = resultBF1_+"<font color='#5a4e4b'>" + results[r] + "<br>" + "</font>";

									
								}else{
									resultBF1_ = resultBF1_+"<font color='#5a4e4b'>" + results[r] + "<br>" + "</font>";
								}

							}
						}
						
					}

					
					Log.d("voteItemBF----------- aaaaaa", voteItemBF+"");
					// Renders the first three picks in the main bet view.
					act_bet_gamelist_item_game_touzhu_text.setText(Html.fromHtml(voteItemBF));

					String gggg="";
					// The picks from index 3 onward are joined with commas; for example, five
					// picks a..e give "d,e".
					for (int w = 3; w < voteItems.length; w++) {
						if (w == voteItems.length - 1) {
							gggg += voteItems[w];
						} else {
							gggg += voteItems[w] + ",";

						}
					}
					
					
					String[] ffff = gggg.split(",");
					
							

							// The remaining picks get the same plain-or-coloured treatment into
							// voteItemBF1 and resultBF.
							if(betRecordGame.isMatch.equals("False")){
								
								for(int v=0;v<ffff.length;v++){
									
									if (v == ffff.length-1) {
										
										voteItemBF1+=ffff[v]+"";
										
									}else{
										voteItemBF1+=ffff[v]+""+"<br>";
									}

										
									act_bet_gamelist_item_game_touzhu_text2.setVisibility(View.VISIBLE);
									act_bet_gamelist_item_game_touzhu_text2.setTextColor(Color.parseColor("#5a4e4b"));
									act_bet_gamelist_item_game_touzhu_text.setTextColor(Color.parseColor("#5a4e4b"));
									act_bet_gamelist_item_game_touzhu_text1.setTextColor(Color.parseColor("#5a4e4b"));

									
								}
								
							
								for(int r=0;r<results.length;r++){
									
									if (r == results.length-1) {
										
										resultBF+=results[r]+"<br>";
										
									}else{
										resultBF+=results[r]+"<br>";
									}

														
								 	act_bet_gamelist_item_game_caiguo_text.setTextColor(Color.parseColor("#5a4e4b"));
									
								}
							
							}else{

				
								boolean[] vB = new boolean[ffff.length];
								boolean[] rB = new boolean[results.length];
								
								
								for (int v = 0; v < ffff.length; v++) {
									
									// Picks with a "(" are matched on the text before it; picks
									// without one are matched on their whole text.
									if (indexOfString(ffff[v],"(")) {
										String[] strings =ffff[v].split("\\(");
										for (int r = 0; r < results.length; r++) {
											if (strings[0].indexOf(results[r]) != -1) {
												vB[v] = true;
												rB[r] = true;
											}
										}
									
									}else{
										for (int r = 0; r < results.length; r++) {
											if (ffff[v].indexOf(results[r]) != -1) {
												vB[v] = true;
												rB[r] = true;
											}
										}
									}
								}
								
								

								for (int vb = 0; vb < vB.length; vb++) {
									if (vB[vb]) {
										if (vb == vB.length -1) {
											
											voteItemBF1 = voteItemBF1+"<font color='#d6502c'>" + ffff[vb] + "</font>";
											
											
										}else{
											voteItemBF1 = voteItemBF1+"<font color='#d6502c'>" + ffff[vb] + "<br>" + "</font>";
										}
									} else {
										
										if (vb == vB.length -1) {
											
											voteItemBF1 = voteItemBF1+"<font color='#5a4e4b'>" + ffff[vb] + "</font>";
											
										}else{
											voteItemBF1 = voteItemBF1+"<font color='#5a4e4b'>" + ffff[vb] + "<br>" + "</font>";
										}

										}
									}

								
								for (int r = 0; r < rB.length; r++) {
									if (rB[r]) {

										if (r == rB.length -1) {
											
											resultBF = resultBF+"<font color='#d6502c'>" + results[r] + "<br>" + "</font>";

											
										}else{
											resultBF = resultBF+"<font color='#d6502c'>" + results[r] + "<br>" + "</font>";
										}

									} else {
										
										if (r == rB.length -1) {
											
											resultBF_ = resultBF_+"<font color='#5a4e4b'>" + results[r] + "<br>" + "</font>";

											
										}else{
											resultBF_ = resultBF_+"<font color='#5a4e4b'>" + results[r] + "<br>" + "</font>";
										}

									}
								}
								
							}

						
					Log.d("voteItemBF1----------------bbbbbbb ", voteItemBF1+"");
					// The result column shows the results classified in the first-three pass, hits
					// first and then misses.
					resultBF1=resultBF1+resultBF1_;
					act_bet_gamelist_item_game_touzhu_text1.setText(Html.fromHtml(voteItemBF1));
					act_bet_gamelist_item_game_caiguo_text.setText(Html.fromHtml(resultBF1));

			} else {

				// Three or fewer picks: everything goes in the main bet view using the same
				// matching rules.
				if(betRecordGame.isMatch.equals("False")){
					
					for(int v=0;v<voteItems.length;v++){
						
						if (v == voteItems.length-1) {
							
							voteItemBF+=voteItems[v]+"";
							
						}else{
							voteItemBF+=voteItems[v]+""+"<br>";
						}

						act_bet_gamelist_item_game_touzhu_text.setTextColor(Color.parseColor("#5a4e4b"));
						act_bet_gamelist_item_game_touzhu_text1.setTextColor(Color.parseColor("#5a4e4b"));

						
					}
					
				
					for(int r=0;r<results.length;r++){
						
						if (r == results.length-1) {
							
							resultBF+=results[r]+"<br>";
							
						}else{
							resultBF+=results[r]+"<br>";
						}

											
					 	act_bet_gamelist_item_game_caiguo_text.setTextColor(Color.parseColor("#5a4e4b"));
						
					}
				
				}else{
	
		
					// Same flagging as above: a pick is marked when its text before "(" contains a
					// result, and that result is marked too.
					boolean[] vB = new boolean[voteItems.length];
					boolean[] rB = new boolean[results.length];

					
					
					for (int v = 0; v < voteItems.length; v++) {
						
						if (indexOfString(voteItems[v],"(")) {
							String[] strings =voteItems[v].split("\\(");
							for (int r = 0; r < results.length; r++) {
								if (strings[0].indexOf(results[r]) != -1) {
									vB[v] = true;
									rB[r] = true;
								}
							}
						
						}else{
							for (int r = 0; r < results.length; r++) {
								if (voteItems[v].indexOf(results[r]) != -1) {
									vB[v] = true;
									rB[r] = true;
								}
							}
						}
					}
					
					

					for (int vb = 0; vb < vB.length; vb++) {
						if (vB[vb]) {
							if (vb == vB.length -1) {
								
								voteItemBF = voteItemBF+"<font color='#d6502c'>" + voteItems[vb] + "</font>";
								
								
							}else{
								voteItemBF = voteItemBF+"<font color='#d6502c'>" + voteItems[vb] + "<br>" + "</font>";
							}
						} else {
							if (vb == vB.length -1) {
								
								voteItemBF = voteItemBF+"<font color='#5a4e4b'>" + voteItems[vb] + "</font>";
								
								
							}else{
								voteItemBF = voteItemBF+"<font color='#5a4e4b'>" + voteItems[vb] + "<br>" + "</font>";
							}
						}
					}

					
					for (int r = 0; r < rB.length; r++) {
						if (rB[r]) {

							if (r == rB.length -1) {
								
								resultBF = resultBF+"<font color='#d6502c'>" + results[r] + "<br>" + "</font>";

								
							}else{
								resultBF = resultBF+"<font color='#d6502c'>" + results[r] + "<br>" + "</font>";
							}

						} else {
							
							if (r == rB.length -1) {
								
								resultBF_ = resultBF_+"<font color='#5a4e4b'>" + results[r] + "<br>" + "</font>";

								
							}else{
								resultBF_ = resultBF_+"<font color='#5a4e4b'>" + results[r] + "<br>" + "</font>";
							}

						}
					}
					
				}

				
				Log.d("voteItemBF-----------ccccccccc ", voteItemBF+"");
				// Matched results are placed before unmatched ones in the result column.
				resultBF=resultBF+resultBF_;
				act_bet_gamelist_item_game_touzhu_text.setText(Html.fromHtml(voteItemBF));
				act_bet_gamelist_item_game_caiguo_text.setText(Html.fromHtml(resultBF));


			}


			// Rows are appended in list order, so the display follows gameList.
			act_bet_recort_detail_betdetail.addView(view);

		}
	}


	//判断src中是否包含dest
	public static boolean indexOfString(String src, String dest){
		// A plain substring test: true when dest occurs anywhere in src; a null src throws.
		boolean flag = false;

		if(src.indexOf(dest) !=-1) flag = true;

		return flag;
	}

	
	/**
	 *  获取数据并初始化
	 *  
	 * @param orderId
	 */
	private void initData(final String orderId) {

		// With no order id, no request is made and the screen keeps its layout defaults.
		if(orderId==null || orderId.length() == 0){
			return;
		}

		// The request object is final so the callback can read its parsed detail after the proxy
		// runs it.
		final GetBetRecordDetail request = new GetBetRecordDetail(this, orderId);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				// betRecord is stored before setData, so the share handler can use it once the
				// order has been shown; a null detail leaves the screen untouched.
				betRecord = request.getDetail();
				if (betRecord != null) {
					setData(betRecord);
				}
			}
		};
		// JcRequestProxy executes the request and then runs the callback; the two boolean flags
		// are passed through as given.
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.execute();

	}
}
