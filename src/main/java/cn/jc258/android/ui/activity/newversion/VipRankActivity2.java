/*
 * Shows the VIP level table for a user whose current level arrives in the intent. onCreate reads
 * that level into mVip, binds the views, and then starts a GetVipPrivilegeShow request. Its
 * callback passes a non-null VipLevelDetail to setData, which fills the hint, name and card number
 * and calls addAllVip to build one row per level. The row whose vip equals mVip fills the top card
 * name and description and shows its current-level mark. Each row opens VipRankInfoActivity for
 * its own level.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.VipInfo;
import cn.jc258.android.entity.user.VipLevelDetail;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetVipPrivilegeShow;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.account.VipRankInfoActivity;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.List;

public class VipRankActivity2 extends BaseActivity {
	private TextView act_vip_rank_card_text;			// 当前等级名称
	private TextView act_vip_rank_card_shuoming_message;	// vip 卡介绍
	private TextView act_vip_rank_tishi_message;			// vip的提示
	private LinearLayout act_vip_rank_all_layout;			// vip的所有等级
	private TextView act_vr2_txt_account_name;
	private TextView act_vr2_txt_card_num;
	/**
	 * -2 is the value used when the intent carries no level. A row is marked current only when its
	 * vip equals this value.
	 */
	private int mVip = -2;
	public static final String INTENT_VIP = "intent-vip";
	private int vipImages[] = {R.drawable.vip__1,R.drawable.vip_0,R.drawable.vip_1,R.drawable.vip_2,R.drawable.vip_3,
			R.drawable.vip_4,R.drawable.vip_5};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_vip_rank2);
		// Must run before initData, because addAllVip compares each row against mVip.
		mVip = getIntent().getIntExtra(INTENT_VIP, -2);
		initHeader();
		getControl();
		initData();
	}

	private void initHeader() {
		setHeaderTitle("会员等级说明");
		showLeftButton("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {
				VipRankActivity2.this.finish();
			}
		});
	}
	
	private void getControl(){
		act_vip_rank_card_text = (TextView) findViewById(R.id.act_vip_rank_card_text);
		act_vr2_txt_account_name = (TextView) findViewById(R.id.act_vr2_txt_account_name);
		act_vr2_txt_card_num = (TextView) findViewById(R.id.act_vr2_txt_card_num);
		act_vip_rank_card_shuoming_message = (TextView) findViewById(R.id.act_vip_rank_card_shuoming_message);
		act_vip_rank_tishi_message = (TextView) findViewById(R.id.act_vip_rank_tishi_message);
		act_vip_rank_all_layout = (LinearLayout) findViewById(R.id.act_vip_rank_all_layout);
	}
	
	private void setData(VipLevelDetail vipLevelDetail){
		if (vipLevelDetail != null) {
			
			// Same format rule as the privilege screen: at least six leading characters, then text
			// split around "元". Text not in that form is shown as it stands.
			String less_money_description = vipLevelDetail.less_money_description;
			// Example: "ABCDEF12元xyz" gives "ABCDEF" plain, then "12" in orange, then "元xyz". Here
			// the six leading characters stay in the same view instead of a separate one.
			String less_money_descriptionStr2[] = less_money_description.length() >= 6
					? less_money_description.substring(6).split("元", -1) : null;
			if (less_money_descriptionStr2 != null && less_money_descriptionStr2.length >= 2) {
				String less_money_descriptionStr1 = less_money_description.substring(0, 6);
				act_vip_rank_tishi_message.setText(Html.fromHtml(
						less_money_descriptionStr1 + "<font color='#ff5908'>"
						+ less_money_descriptionStr2[0] + "</font>元" + less_money_descriptionStr2[1]));
			} else {
				act_vip_rank_tishi_message.setText(less_money_description);
			}
			act_vr2_txt_account_name.setText(vipLevelDetail.user_name);
			act_vr2_txt_card_num.setText(vipLevelDetail.vip_card_no);
			addAllVip(vipLevelDetail.vip_info);
		}
	}
	
	private void addAllVip(final List<VipInfo> vip_info){
		// A null or empty list leaves earlier rows and the top card text untouched.
		if(vip_info != null && vip_info.size() != 0){
			act_vip_rank_all_layout.removeAllViews();
			for(int i = 0; i < vip_info.size();i++){
				View view = View.inflate(getApplicationContext(), R.layout.activity_vip_rank_item2, null);
				RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
				TextView vip_rank_now_dengji = (TextView) view.findViewById(R.id.vip_rank_now_dengji);
				TextView vip_rank_card_name = (TextView) view.findViewById(R.id.vip_rank_card_name);
				View vip_rank_item_line = view.findViewById(R.id.vip_rank_item_line);
				VipInfo vipInfo = vip_info.get(i);
				vip_rank_card_name.setText(vipInfo.name);
				// If no row matches mVip, the top card name and description keep their layout
				// text.
				if(vipInfo.vip == mVip){
					act_vip_rank_card_text.setText(vipInfo.name);
					act_vip_rank_card_shuoming_message.setText(vipInfo.description);
					vip_rank_now_dengji.setVisibility(View.VISIBLE);
				}
				// The last row's divider is removed with GONE, so it takes no space.
				if(i == vip_info.size() -1){
					vip_rank_item_line.setVisibility(View.GONE);
				}
				// The row index is kept in the tag so the click handler can read that row's level
				// and name from vip_info.
				view.setTag(i);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int i = Integer.parseInt(v.getTag().toString());
						int vip = vip_info.get(i).vip;
						String name = vip_info.get(i).name;
						Intent intent = new Intent(getApplicationContext(), VipRankInfoActivity.class);
						intent.putExtra("intent-vip", vip);
						intent.putExtra("intent-vip-name", name);
						startActivity(intent);
					}
				});
				act_vip_rank_all_layout.addView(view);
			}
			
		}
		
	}
	
	private void initData(){
		final GetVipPrivilegeShow request = new GetVipPrivilegeShow(this, 0, true);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				VipLevelDetail vipLevelDetail = request.getVipDetail();
				if(vipLevelDetail != null){
					setData(vipLevelDetail);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request,callback, true, false);
		proxy.execute();
	}
	
	
	
}
