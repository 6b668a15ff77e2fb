/*
 * Lists every VIP level returned by the server and marks the level passed in by the caller under
 * INTENT_VIP. onCreate reads that level into mVip before initData, because the request callback's
 * setData and addAllVip compare each row against it. The header shows the matching level's name
 * and description, the caller's icon and the server's tip text. Tapping any row opens
 * VipRankInfoActivity for that row's level and name.
 */
package cn.jc258.android.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.VipInfo;
import cn.jc258.android.entity.user.VipLevelDetail;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetVipPrivilegeShow;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.List;

/**
 * VIP会员等级
 * 
 * 
 */
public class VipRankActivity extends BaseActivity {

	/**
	 * The same key string is used by VipPrivilegeActivity when it starts this screen.
	 */
	public static final String INTENT_VIP = "intent-vip";
	
	// 全局
	private int mVip = -2;
	
	// 会员列表
	private LinearLayout act_vip_rank_all_layout;
	// 选中VIP等级
	private TextView act_vip_rank_card_text;
	// 选中ImageView
	private ImageView act_vip_rank_card_image;
	// 选中说明
	private TextView act_vip_rank_card_shuoming_text;
	private TextView act_vip_rank_card_shuoming_message;
	// 提示
	private TextView act_vip_rank_tishi_message;

	// VIP图标
	private int[] vipImages = { R.drawable.vip__1, R.drawable.vip_0,
			R.drawable.vip_1, R.drawable.vip_2, R.drawable.vip_3,
			R.drawable.vip_4, R.drawable.vip_5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_rank);
		
		// -2 is used when no extra is given. It lies outside the icon range -1 to 5, so no icon is
		// set. A row is marked as current only if the server returns a level equal to it.
		this.mVip = getIntent().getIntExtra(INTENT_VIP, -2);

		this.initHeader();
		// 获得控件
		this.getControl();

		this.initData();
	}
	
	/**
	 * 初始化页头
	 */
	private void initHeader() {
		this.setHeaderTitle("会员等级说明");
		showLeftButton("返回", new View.OnClickListener() {
			public void onClick(View v) {
				VipRankActivity.this.finish();
			}
		});
	}

	/**
	 * 获得控件
	 */
	private void getControl() {
		// 选中VIP等级
		act_vip_rank_card_text = (TextView) findViewById(R.id.act_vip_rank_card_text);
		// 选中ImageView
		act_vip_rank_card_image = (ImageView) findViewById(R.id.act_vip_rank_card_image);
		// 选中说明
		act_vip_rank_card_shuoming_text = (TextView) findViewById(R.id.act_vip_rank_card_shuoming_text);
		act_vip_rank_card_shuoming_message = (TextView) findViewById(R.id.act_vip_rank_card_shuoming_message);
		// 提示
		act_vip_rank_tishi_message = (TextView) findViewById(R.id.act_vip_rank_tishi_message);
		// 所有等级
		act_vip_rank_all_layout = (LinearLayout) findViewById(R.id.act_vip_rank_all_layout);
	}
	
	/**
	 * 设置VIP数据
	 * @param vipLevelDetail
	 */
	private void setData(VipLevelDetail vipLevelDetail) {
		if (vipLevelDetail != null) {
			if (mVip >= -1 && mVip <= 5) {
				// Shifts the level by one to index the icon array, so level -1 maps to 0 and level
				// 5 to 6. The range check keeps other values out of the array.
				act_vip_rank_card_image.setImageResource(vipImages[mVip + 1]);
			}
			
			// 当前提示
			act_vip_rank_tishi_message.setText(vipLevelDetail.less_money_description);
			
			// 设置VIP等级列表
			addAllVip(vipLevelDetail.vip_info);
		}
	}
	
	/**
	 * A null or empty list leaves the layout unchanged. Each row whose level equals mVip also
	 * writes the header texts, so if several rows match, the last one's name and description
	 * remain.
	 */
	private void addAllVip(final List<VipInfo> vip_info) {
		if (vip_info != null && vip_info.size() != 0) {
			act_vip_rank_all_layout.removeAllViews();
			for (int i = 0; i < vip_info.size(); i++) {
				View view = View.inflate(getApplicationContext(), R.layout.activity_vip_rank_item, null);
				RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
				
				TextView vip_rank_now_dengji = (TextView) view.findViewById(R.id.vip_rank_now_dengji);
				TextView vip_rank_now_dengji_icon = (TextView) view.findViewById(R.id.vip_rank_now_dengji_icon);
				TextView vip_rank_card_name = (TextView) view.findViewById(R.id.vip_rank_card_name);
				View vip_rank_item_line = (View) view.findViewById(R.id.vip_rank_item_line);
				VipInfo vipInfo = vip_info.get(i);
				vip_rank_card_name.setText(vipInfo.name);
				
				// 是否是当前登录用户
				if (vipInfo.vip == mVip) {
					// 设置到当前
					act_vip_rank_card_text.setText("我的等级：" + vipInfo.name);
					act_vip_rank_card_shuoming_text.setText(vipInfo.name + " 特权说明：");
					act_vip_rank_card_shuoming_message.setText(vipInfo.description);
					vip_rank_now_dengji.setVisibility(View.VISIBLE);
					vip_rank_now_dengji_icon.setVisibility(View.VISIBLE);
				}
				
				// 横线
				if (i == vip_info.size() - 1) {
					// 最后一个隐藏
					vip_rank_item_line.setVisibility(View.GONE);
				}
				
				// The row index is stored as the tag and parsed back on click. It selects the
				// level number and name that are passed to the detail screen.
				view.setTag(i);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int id = Integer.parseInt(v.getTag().toString());
						int vip = vip_info.get(id).vip;
						String vipName = vip_info.get(id).name;
						
						// 查看VIP详情
						Intent intent = new Intent(getApplicationContext(), VipRankInfoActivity.class);
						intent.putExtra(VipRankInfoActivity.RANKINFO_INTENT_VIP, vip);
						intent.putExtra(VipRankInfoActivity.RANKINFO_INTENT_VIP_NAME, vipName);
						startActivity(intent);
					}
				});
				act_vip_rank_all_layout.addView(view);
			}
		}
	}

	private void initData() {
		// Here 0 and true are passed, while VipRankInfoActivity passes the chosen level and false.
		// The result here supplies both the tip text and the full level list.
		final GetVipPrivilegeShow request = new GetVipPrivilegeShow(this, 0, true);
		Runnable callback = new Runnable() {
			public void run() {
				VipLevelDetail vipLevelDetail = request.getVipDetail();
				if (vipLevelDetail != null) {
					setData(vipLevelDetail);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.execute();
	}

}
