/*
 * Shows the signed-in user's VIP status: one request fills the user header, a list of privilege
 * rows and a list of card rows, and each row can start further actions. onCreate binds the views
 * first and then starts the load. The load's callback stores the result in vipPrivilege and passes
 * it to updateView, which runs setUserInfo, addTQView and addCardView in that order. A privilege
 * toggle sends its own request and flips that Privilege's enabled flag only when the server
 * reports success. Taps on the VIP card area do nothing until vipPrivilege is stored, and then
 * open a level screen chosen by JC258.app_type.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.Card;
import cn.jc258.android.entity.user.Privilege;
import cn.jc258.android.entity.user.VipPrivilege;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetVipPrivilege;
import cn.jc258.android.net.user.UpdateVipPrivilege;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.account.VipRankActivity;
import cn.jc258.android.ui.helper.ImageStuffer;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VipPrivilegeActivity2 extends BaseActivity {
	private TextView act_vip_dengji_text = null;	// 等级
	private LinearLayout act_vip_vipka_layout = null;	// vip根布局
	private TextView act_vip_vipka_text = null;		// VIP卡
	private ImageView act_vip_vipka_img = null;		// VIP卡图片等级
	private TextView act_vip_user_name = null;		// 名字
	private TextView act_vip_user_num = null;		// VIP号码
	private TextView act_vip_user_money = null;		// 需要消费
	private TextView act_vip_user_money2 = null;	// 有效消费
	private TextView act_vip_tequan_text = null;		// 特权text
	private LinearLayout act_vip_tequan_layout = null;	// 特权layout
	private TextView act_vip_kapian_text = null;		// 卡片text
	private LinearLayout act_vip_kapian_layout = null;	// 卡片layout
	private int vipImages[] = {R.drawable.vip__1,R.drawable.vip_0,R.drawable.vip_1,R.drawable.vip_2,R.drawable.vip_3,
			R.drawable.vip_4,R.drawable.vip_5};
	/**
	 * Big card images, indexed by VIP level plus one, so level -1 maps to index 0 and level 5 maps
	 * to index 6.
	 */
	private int vipBigImages[] = {R.drawable.vip_img__1,R.drawable.vip_img_0,R.drawable.vip_img_1,R.drawable.vip_img_2,R.drawable.vip_img_3,
			R.drawable.vip_img_4,R.drawable.vip_img_5};
	private ImageStuffer stuffer = null;
	/**
	 * Set only by the load callback, and only to a non-null result; the card-area click reads it.
	 */
	private VipPrivilege vipPrivilege;
	public static final int INTENT_RESP_GO_BET = 401;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_vip_privilege2);
		initHeader();
		// The layout must be set before getControl looks up views, and views must be bound before
		// initData, because its callback writes into them.
		getControl();
		stuffer = ImageStuffer.getInstance(this);
		initData();
		act_vip_vipka_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A null vipPrivilege means the load has not delivered data yet, so the tap is
				// ignored.
				if (vipPrivilege != null) {
					// App types 4, 5 and 6 open VipRankActivity2 with its INTENT_VIP key. Every
					// other type opens VipRankActivity with the same "intent-vip" string written
					// out.
					if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
						Intent intent = new Intent(getApplicationContext(), VipRankActivity2.class);
						intent.putExtra(VipRankActivity2.INTENT_VIP, vipPrivilege.vip);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getApplicationContext(), VipRankActivity.class);
						intent.putExtra("intent-vip", vipPrivilege.vip);
						startActivity(intent);
					}
					
				}
			}
		});
	}

	private void initHeader() {
		setHeaderTitle("VIP特权");
		showLeftButton("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {
				VipPrivilegeActivity2.this.finish();
			}
		});
	}
	
	private void getControl(){
		act_vip_dengji_text = (TextView) findViewById(R.id.act_vip_dengji_text);
		act_vip_vipka_layout = (LinearLayout) findViewById(R.id.act_vip_vipka_layout);
		act_vip_vipka_text = (TextView) findViewById(R.id.act_vip_vipka_text);
		act_vip_vipka_img = (ImageView) findViewById(R.id.act_vip_vipka_img);
		act_vip_user_name = (TextView) findViewById(R.id.act_vip_user_name);
		act_vip_user_num = (TextView) findViewById(R.id.act_vip_user_num);
		act_vip_user_money = (TextView) findViewById(R.id.act_vip_user_money);
		act_vip_user_money2 = (TextView) findViewById(R.id.act_vip_user_money2);
		act_vip_tequan_text = (TextView) findViewById(R.id.act_vip_tequan_text);
		act_vip_tequan_layout = (LinearLayout) findViewById(R.id.act_vip_tequan_layout);
		act_vip_kapian_text = (TextView) findViewById(R.id.act_vip_kapian_text);
		act_vip_kapian_layout = (LinearLayout) findViewById(R.id.act_vip_kapian_layout);
	}
	
	private void setUserInfo(VipPrivilege vipPrivilege){
		act_vip_user_name.setText(vipPrivilege.user_name);
		act_vip_user_num.setText(vipPrivilege.vip_name + ": " + vipPrivilege.vip_card);
		// less_money_description is six leading characters, then text split around "元". Text not
		// in that form is shown as it stands.
		String less_money_description = vipPrivilege.less_money_description;
		// Example: for "ABCDEF12元xyz" the part after six characters is "12元xyz", which splits to
		// ["12", "xyz"]. The first view then gets "ABCDEF", and the second shows "12" in orange
		// followed by "元xyz". The -1 limit keeps a trailing empty part, so "ABCDEF12元" still
		// yields two parts.
		String less_money_descriptionStr2[] = less_money_description.length() >= 6
				? less_money_description.substring(6).split("元", -1) : null;
		if (less_money_descriptionStr2 != null && less_money_descriptionStr2.length >= 2) {
			act_vip_user_money.setText(less_money_description.substring(0, 6));
			act_vip_user_money2.setText(Html.fromHtml("<font color='#ff5908'>" + less_money_descriptionStr2[0] + "</font>元" + less_money_descriptionStr2[1]));
		} else {
			act_vip_user_money.setText(less_money_description);
		}
		// Levels outside -1..5 leave the card image as the layout supplies it, which also keeps
		// the array index in range.
		if (vipPrivilege.vip >= -1 && vipPrivilege.vip <= 5) {
			act_vip_vipka_img.setImageResource(vipBigImages[vipPrivilege.vip + 1]);
		}
	}
	
	/**
	 * Rebuilds the privilege list: the count goes into the header text, old rows are removed, and
	 * one inflated row is added per Privilege. A null or empty list only sets the count to zero
	 * and leaves any earlier rows in place.
	 */
	private void addTQView(final List<Privilege> privilegeList){
		if (privilegeList != null && privilegeList.size() != 0) {
			act_vip_tequan_text.setText(privilegeList.size() + "项特权");
			act_vip_tequan_layout.removeAllViews();
			for(int i = 0;i < privilegeList.size();i++){
				View view = View.inflate(getApplicationContext(), R.layout.act_tq_view2, null);
				// Scales the new row by the app's screen width factor before it is filled and
				// added.
				RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
				TextView act_tq_view_title_message = (TextView) view.findViewById(R.id.act_tq_view_title_message);
				
				final Button act_tq_view_open_button = (Button) view.findViewById(R.id.act_tq_view_open_button);
				Log.d("tg", "Young===/ " + privilegeList.get(0).enabled);
				// The button label mirrors the server flag: an enabled privilege shows the close
				// label and a disabled one shows the enable label. The click handler reads this
				// label back.
				if (privilegeList.get(i).enabled) {
					act_tq_view_open_button.setText("关闭");
				} else {
					act_tq_view_open_button.setText("启用");
				}
				LinearLayout act_tq_view_line = (LinearLayout) view.findViewById(R.id.act_tq_view_line);
				Privilege privilege = privilegeList.get(i);
				
				String msg = "";
				// Only descriptions ending in "</p>\r\n" are reformatted; substring drops the
				// three leading characters and that six-character tail. Any other description
				// leaves msg empty, so the title shows nothing. Example: "<p>Name：Text</p>\r\n"
				// becomes "Name：Text".
				if (privilege.description!= null && privilege.description.endsWith("</p>\r\n")) {
					msg = privilege.description.substring(3, privilege.description.length() - 6);
					String dest = "";  
			        if (msg!=null) {  
			            // 去掉所有空白字符
			            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			            Matcher m = p.matcher(msg);  
			            dest = m.replaceAll("");  
			        }
					
			        // The text splits on the full-width colon. The first part is shown black
			        // followed by " : ", and the second part is shown grey, e.g. "Name" and
			        // "Text".
			        String str[] = dest.split("：");
					msg = "<font color='#000000'>" + str[0] + " : </font><font color='#a6a6a6'>" + str[1] + "</font>";
				}
				
				act_tq_view_title_message.setText(Html.fromHtml(msg));
				// Rows whose privilege is not customizable get no button, so they cannot be
				// toggled.
				if(privilege.permit_customized == true){
					act_tq_view_open_button.setVisibility(View.VISIBLE);
				}else{
					act_tq_view_open_button.setVisibility(View.GONE);
				}
				//最后一个时候
				if(i == privilegeList .size() - 1){
					act_tq_view_line.setVisibility(View.INVISIBLE);
				}
				// The row index is kept in the tag so the click handler can look up the Privilege
				// in privilegeList.
				act_tq_view_open_button.setTag(i);
				act_tq_view_open_button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 这里要和服务器通信
						String buttonTxt = act_tq_view_open_button.getText().toString();
						// The label is flipped before the update request is sent, so the new state
						// shows at once.
						if ("启用".equals(buttonTxt)) {
							act_tq_view_open_button.setText("关闭");
						} else if ("关闭".equals(buttonTxt)) {
							act_tq_view_open_button.setText("启用");
						}
						// The index comes back from the tag as a string and selects the Privilege
						// whose code is sent.
						int tag = Integer.parseInt(v.getTag().toString());
						Privilege privilege = privilegeList.get(tag);
						updateVipPrivilege(privilege);
					}
				});
				act_vip_tequan_layout.addView(view);
			}
		} else {
			act_vip_tequan_text.setText("0项特权");
		}
		
	}
	
	/**
	 * Rebuilds the card list the same way as addTQView: the count goes in the header, old rows are
	 * removed, and one row is added per Card. A null or empty list only sets the count to zero.
	 */
	private void addCardView(final List<Card> cardList){
		if (cardList != null && cardList.size() != 0) {
			act_vip_kapian_text.setText(cardList.size() + "张卡片");
			act_vip_kapian_layout.removeAllViews();
			for(int i = 0;i < cardList.size();i++){
				View view = View.inflate(getApplicationContext(), R.layout.act_card_view2, null);
				RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
				final Button act_card_view_button = (Button) view.findViewById(R.id.act_card_view_button);
				TextView act_card_view_title_name = (TextView) view.findViewById(R.id.act_card_view_title_name);
				TextView act_card_view_title_time = (TextView) view.findViewById(R.id.act_card_view_title_time);
				TextView act_card_view_message = (TextView) view.findViewById(R.id.act_card_view_message);
				LinearLayout act_card_view_line = (LinearLayout) view.findViewById(R.id.act_card_view_line);
				Card card = cardList.get(i);
				// Only cards of type "award" get the bet label. Other types keep the label from
				// the row layout, and the click handler treats that label as a recharge action.
				if (!"chs".equals(card.type) && "award".equals(card.type)) {
					// 赠金卡
					act_card_view_button.setText("去投注");
				}
				// Status sets the row's look. Expired hides the button and greys the time. In use,
				// and any other status, shows the button with green text; any other status is
				// labelled as unused.
				if(card.status.equals("已过期")){
					act_card_view_button.setVisibility(View.GONE);
					act_card_view_title_name.setText(Html.fromHtml("<font color='#000000'>"+card.name+":</font><font color='#a6a6a6'>已过期</font>"));
					act_card_view_title_time.setTextColor(Color.parseColor("#a6a6a6"));
				}else if(card.status.equals("使用中")){
					act_card_view_button.setVisibility(View.VISIBLE);
					act_card_view_title_name.setText(Html.fromHtml("<font color='#000000'>"+card.name+":</font><font color='#0a7d58'>使用中</font>"));
					act_card_view_title_time.setTextColor(Color.parseColor("#0a7d58"));
				}else{
					act_card_view_button.setVisibility(View.VISIBLE);
					act_card_view_title_name.setText(Html.fromHtml("<font color='#000000'>"+card.name+":</font><font color='#0a7d58'>未使用</font>"));
					act_card_view_title_time.setTextColor(Color.parseColor("#0a7d58"));
				}
				act_card_view_title_time.setText(card.expired_at);
				act_card_view_message.setText(card.description);
				if(i == cardList.size() -1){
					act_card_view_line.setVisibility(View.INVISIBLE);
				}
				act_card_view_button.setTag(i);
				act_card_view_button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The action depends on the button's label, not on the card: the bet label
						// opens the bet screen, and any other label opens the recharge screen.
						if ("去投注".equals(act_card_view_button.getText().toString())) {
							// For app type 6 the bet screen opens with lottery_id 25, for the others
							// with id 18.
							if (JC258.app_type == 6) {
								Intent intent = new Intent(VipPrivilegeActivity2.this, JCBetActivity2.class);
								intent.putExtra("lottery_id", 25);
								startActivity(intent);
							} else {
								startActivity(new Intent(VipPrivilegeActivity2.this, JCBetActivity2.class).putExtra("lottery_id", 18));
							}
						} else {
							Intent intent = new Intent(getApplicationContext(), RechargeActivity2.class);
							startActivity(intent);
						}
					}
				});
				act_vip_kapian_layout.addView(view);
			}
		} else {
			act_vip_kapian_text.setText("0张卡片");
		}
		
	}
	private void initData(){
		
		// The callback runs after the request completes. A null result leaves every view as the
		// layout set it.
		final GetVipPrivilege request = new GetVipPrivilege(this);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				vipPrivilege = request.getVIP();
				if(vipPrivilege != null){
					updateView(vipPrivilege);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request,callback, true, false);
		proxy.execute();
	}
	
	/**
	 * Toggles one privilege on the server by its code. The callback flips enabled on the same
	 * object held in the list, and only when isSuccessed reports true.
	 */
	private void updateVipPrivilege(final Privilege privilege) {
		final UpdateVipPrivilege request = new UpdateVipPrivilege(this, privilege.code);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				if (request.isSuccessed()) {
					privilege.enabled = !privilege.enabled;
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request,callback, true, false);
		proxy.execute();
	}
	
	/**
	 * Fills the header, then the privilege rows, then the card rows, all from one VipPrivilege.
	 */
	private void updateView(VipPrivilege vipPrivilege){
		setUserInfo(vipPrivilege);
		addTQView(vipPrivilege.vfuncs);
		addCardView(vipPrivilege.cards);
	}
}
